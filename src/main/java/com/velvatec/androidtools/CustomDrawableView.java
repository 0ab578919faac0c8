/*
 * Draws the game into a fixed 1920x1080 offscreen bitmap and copies it to the view, scaled to the
 * real display when that display is narrower than 1920. Until the engine state finishes Init on a
 * background thread, the logo splash is drawn instead, and the splash's first Render starts that
 * thread. While running, onDraw ends by posting another invalidate, which forms the frame loop.
 * Key events reach the state only after it is ready.
 */
package com.velvatec.androidtools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.velvatec.androidtools.gl.FrameTimer;
import com.velvatec.androidtools.gl.GLGameRenderer;
import com.velvatec.androidtools.gl.GLView;

public class CustomDrawableView extends View implements Runnable {
	boolean running = false;
	IEngineState state = null;

	private Bitmap bufferBmp;
	private Rect bufferBmpPlace;
	private Rect bufferBmpPlace720;
	private boolean is720;

	FrameTimer timer = new FrameTimer();

	private Paint p;
	/**
	 * Written by the loader thread and read by onDraw on the UI thread, hence volatile.
	 */
	private volatile boolean stateReady;
	public Context context;
	Thread mainloader;
	DGamesLogoScreenRenderer splash;
	Canvas buffer;
    RelativeLayout parentLayout;
    public GLView glview;
	
	public CustomDrawableView(Context c, AttributeSet attr) {
		super(c, attr);
	}

	public CustomDrawableView(Context c, RelativeLayout parentLayout,IEngineState istate,GLGameRenderer glRenderer ) {
		super(c);
		this.context = c;
		this.state = istate;
		
		this.parentLayout = parentLayout;

        // context must be assigned before this call, because Create720buffer reads it for the
        // display size.
        InitDifferentDisplaysHandling(c);
		glview= new GLView(c, glRenderer);
		splash = new DGamesLogoScreenRenderer(this, c);
	}

	private void InitDifferentDisplaysHandling(Context c) {
		is720 = Tools.Is720(c);
		if (is720) {
			// Reports the detected screen class to analytics.
			EasyTracker.getTracker().sendEvent("screentype", "720", "720", 720L);
			Log.e("720", "!!!!2d is set tois720");
		} else {
			EasyTracker.getTracker().sendEvent("screentype", "1020p", "1020p",1020L);
		}
        Create720buffer();
	}



	private void Create720buffer() {
		// the game always renders into a 1080p buffer that is scaled to the screen
		bufferBmp = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);

		bufferBmpPlace = Tools.CreateRect(0, 0, 1920, 1080);
		
		// Destination used when scaling: the full real display, so a 1280x720 screen shrinks the
		// buffer by two thirds.
		bufferBmpPlace720 = Tools.readCurrentResolution(context);

		p = new Paint();

		buffer = new Canvas(bufferBmp);
	}

	
	

	public void StartLoading() {
		mainloader = new Thread(this);
		mainloader.start();
	}

	public void run() {
		try {
			Log.e("loader", "running loader");
			// Runs on the loader thread. If Init throws, the error is logged and stateReady stays
			// false, so the splash keeps showing.
			state.Init(this, context,glview);
			stateReady = true;
			Log.e("loader", "done loader");
		} catch (Exception e) {
			Log.e("loader", "Error " + e.getMessage());
			e.printStackTrace();
		}
	}

	public void start() {
		running = true;
		// Requests only the first draw; each onDraw requests the next one while running is true.
		postInvalidate();
	}

	public void stop() {
		running = false;
	}

	protected void onDraw(Canvas canvas) {  
		if (running) {
			try {
				// Clears the shared buffer to opaque black so the last frame's pixels don't
				// remain.
				buffer.drawARGB(255, 0, 0, 0);
				if (!stateReady) {
					splash.Render(buffer, 0);

				} else {
					ExecGameLoop(buffer);
				}

				if (is720) {
					canvas.drawBitmap(bufferBmp, bufferBmpPlace, bufferBmpPlace720, p);
				} else {
					canvas.drawBitmap(bufferBmp, bufferBmpPlace, bufferBmpPlace, p);
				}

			} catch (Exception e) {
				e.printStackTrace();

			}
			// An exception during a frame is printed and the loop carries on with the next frame.
			postInvalidate();
		}

	}

	
	private void ExecGameLoop(Canvas c) {

		float elapsedTime = timer.UpdateFrameTime();
		state.Loop(c, elapsedTime);

	}

	 
	public void onDestroy() {
		// state can be null when the view was built through the layout constructor.
		if (state != null) {
			state.onDestroy();	
		}
		stop();
	}




	public void onKeyDown(int keyCode, int player) {
		if (stateReady) state.onKeyDown(keyCode,player);
	}


	public void onKeyUp(int keyCode, int player) {
		if (stateReady) state.onKeyUp(keyCode,player);
	}
}
