package com.velvatec.androidtools;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velvatec.androidtools.gl.GLGameRenderer;
import com.velvatec.hexminer.GameState;
import com.velvatec.hexminer.MainActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Android's part in running the game, here played by Robolectric: it launches MainActivity,
 * hands controller input to it as key and joystick events with their device ids, and drives the
 * frames: it draws the canvas view while that shows, and calls the GL renderer as the GL thread
 * would while the GL view shows.
 */
public class Host {
	public ActivityController<MainActivity> controller;
	public MainActivity activity;
	/** milliseconds between frames */
	public long frameMillis = 16;
	private Bitmap screen;

	public Host() {
		// the device plays whatever sound the game hands it; clips last longer than any session,
		// since each pass of the looping music would double the player's pending messages
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	public CustomDrawableView view() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return (CustomDrawableView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
	}

	public GameState state() {
		return (GameState) view().state;
	}

	/**
	 * The GL surface comes up with the view, the first draw shows the splash and starts the
	 * loader, and the next draw shows the start menu.
	 */
	public Host Launch() throws InterruptedException {
		GLGameRenderer renderer = view().glview.renderer;
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 1920, 1080);
		Draw();
		view().mainloader.join();
		Frames(1);
		return this;
	}

	/**
	 * Draws the canvas view as Android would, and answers what it shows.
	 */
	public Bitmap Draw() {
		if (screen == null) {
			Rect display = Tools.readCurrentResolution(activity);
			screen = Bitmap.createBitmap(display.width(), display.height(), Bitmap.Config.ARGB_8888);
		}
		view().draw(new Canvas(screen));
		return screen;
	}

	public void Frames(int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(frameMillis));
			CustomDrawableView view = view();
			if (view.glview.getVisibility() == View.VISIBLE) {
				view.glview.renderer.onDrawFrame(null);
			}
			if (view.getVisibility() == View.VISIBLE) {
				Draw();
			}
		}
	}

	/**
	 * Presses and releases a key on the controller with that device id.
	 */
	public void Key(int device, int keyCode) {
		long t = SystemClock.uptimeMillis();
		activity.onKeyDown(keyCode, new KeyEvent(t, t, KeyEvent.ACTION_DOWN, keyCode, 0, 0, device, 0));
		shadowOf(Looper.getMainLooper()).idle();
		activity.onKeyUp(keyCode, new KeyEvent(t, t, KeyEvent.ACTION_UP, keyCode, 0, 0, device, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Moves the left stick of the controller with that device id.
	 */
	public void Stick(int device, float x, float y) {
		MotionEvent.PointerProperties[] properties = { new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords() };
		coords[0].setAxisValue(MotionEvent.AXIS_X, x);
		coords[0].setAxisValue(MotionEvent.AXIS_Y, y);
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 1, properties, coords, 0, 0, 1, 1, device, 0,
				InputDevice.SOURCE_JOYSTICK, 0);
		activity.onGenericMotionEvent(e);
		e.recycle();
	}
}
