/*
 * Hosts the game on Android. onCreate installs an empty RelativeLayout, and on OUYA hardware it
 * also creates the donation shop. onStart starts analytics and builds a fresh game view stack
 * inside that layout, and onStop and onDestroy tear it down through KillAll. Key and controller
 * events go to OuyaController first, then to the game view with a player number taken from the
 * device id. The game view and its GL surface share the layout, and GlSetupDone swaps which one is
 * visible on the UI thread.
 */
package com.velvatec.hexminer;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.velvatec.androidtools.CustomDrawableView;
import com.velvatec.androidtools.Tools;
import com.velvatec.androidtools.ouyashop.VelvaTecShop;

import tv.ouya.console.api.OuyaController;
import tv.ouya.console.api.OuyaFacade;

public class MainActivity extends Activity {
	/**
	 * Null before Setup runs and after KillAll; the key handlers check for null, so input arriving
	 * in those windows reaches only OuyaController.
	 */
	private CustomDrawableView view;

	public VelvaTecShop shop;
	private RelativeLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e("memleak", "hexminer onCreate");
		// the shop is only available on OUYA hardware
		if (OuyaFacade.getInstance().isRunningOnOUYAHardware()) {
			// Created before super.onCreate, and left null on other hardware, so any code using
			// shop must handle null.
			shop = new VelvaTecShop(this, new String[] { "hexminer_donation_velvatec" }, R.raw.key);
		}
		super.onCreate(savedInstanceState);

		OuyaController.init(this);

		layout = new RelativeLayout(this);

		setContentView(layout);
	}

	private void Setup() {
		try {
			Log.e("lifecycle", "Setup");
			Log.e("memleak", "hexminer starting alloc");
			// Each call builds a new GameState and renderer, so every onStart begins a fresh game.
			// If construction throws, the catch only logs it and view keeps its previous value,
			// which is null after KillAll.
			view = new CustomDrawableView(this, layout, new GameState(), new HexGLGameRenderer(this));

			RelativeLayout.LayoutParams lp = CreateLayout();
			// The GL surface is added first and the drawable view second with the same full-screen
			// params, so the drawable view sits on top in the RelativeLayout.
			layout.addView(view.glview, lp);
			layout.addView(view,lp);
			view.start();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("error startup ", e.toString());
		}

	}

	private RelativeLayout.LayoutParams CreateLayout() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		Tools.Is720(this);
		return lp;
	}

	@Override
	protected void onStart() {
		super.onStart();
		setupTracking();
		Log.e("lifecycle", "onStart");
		// Runs after setupTracking, so the analytics tracker is configured before the game starts.
		Setup();

	}

	@Override
	protected void onStop() {
		Log.e("lifecycle", "onStop");
		// KillAll runs here and again in onDestroy. The null check skips view teardown the second
		// time, but the OuyaFacade shutdown and removeAllViews run again.
		KillAll();
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	public void KillAll() {
		OuyaFacade.getInstance().shutdown();
		Log.e("lifecycle", "killall");

		if (view != null) {
			view.onDestroy();
			view = null;
		}
		layout.removeAllViews();
	}

	@Override
	protected void onDestroy() {
		Log.e("lifecycle", "onDestroy");
		KillAll();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		OuyaController.onKeyDown(keyCode, event);
		if (view != null) {
			// Game code receives a player number rather than the raw input device id.
			view.onKeyDown(keyCode, OuyaController.getPlayerNumByDeviceId(event.getDeviceId()));
		}
		super.onKeyDown(keyCode, event);
		// The result of super is ignored and true is returned, so every key press is reported as
		// handled.
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		OuyaController.onKeyUp(keyCode, event);
		if (view != null) {
			view.onKeyUp(keyCode, OuyaController.getPlayerNumByDeviceId(event.getDeviceId()));
		}
		super.onKeyUp(keyCode, event);
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	// /////////////////////////////////////////
	// OUYA INPUT

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		boolean handled = OuyaController.onGenericMotionEvent(event);
		return handled || super.onGenericMotionEvent(event);
	}

	public void ChangeViews(final View[] switcher) {
		// Visibility changes are posted to the UI thread, so callers on other threads, such as a
		// GL thread, can use this.
		MainActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e("ChangeViews", String.valueOf(switcher[0]) + " -> " + String.valueOf(switcher[1]));
				switcher[0].setVisibility(View.INVISIBLE);
				switcher[1].setVisibility(View.VISIBLE);
			}
		});

	}

	public void GlSetupDone() {
		// Hides the GL surface and shows the drawable view on top of it. This needs view to be
		// non-null.
		ChangeViews(new View[] { view.glview, view });
	}

	// ////////////////////////////////////////
	// Tracking

	private void setupTracking() {
		Log.i("tracking", "setup tracking");
		EasyTracker.getInstance().activityStart(this);
		Tracker tracker = EasyTracker.getTracker();
		Log.i("tracking", tracker.getTrackingId());
		tracker.setAnonymizeIp(true);

		tracker.setAppVersion(VersionInfo.version);
		tracker.setAppName("hexminers");

		tracker.setUseSecure(true); 

		// The ODK version number is sent both as the event label and as the event value.
		tracker.sendEvent("Ouya", "sdk", "" + OuyaFacade.getOdkVersionNumber(), (long) OuyaFacade.getOdkVersionNumber());
	}

	
}
