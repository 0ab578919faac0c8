/*
 * Handles input for the options screen, writing changes into the shared GameState. Player 0 moves
 * a two-row selector, with row 0 for speed and row 1 for tracking; left and right cycle the
 * selected value, and B saves to preferences and switches to logic 0. When adjustingscreen is
 * true, the keys change screenscale instead. Link connects the renderer, which reads
 * optionselected to decide which row to highlight.
 */
package com.velvatec.hexminer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.velvatec.androidtools.ILogic;
import com.velvatec.androidtools.IRenderer;

public class OptionScreenLogic implements ILogic {

	private GameState state;

	@Override
	public void Logic(float seconds) {

	}

	@Override
	public void onKeyUp(int keycode, int player) {
	}

	private void MoveOptionSelect(int d) {
		Log.i("options", "MoveOptionSelect " + d + " " + optionselected);

		// Wraps across the two rows: −1 becomes 1 and 2 becomes 0.
		optionselected += d;
		if (optionselected < 0) {
			optionselected = 1;
		} else if (optionselected > 1) {
			optionselected = 0;
		}
	}

	private void MoveSpeed(int d) {
		// Wraps around screenspeeds; with three entries, −1 becomes 2 and 3 becomes 0.
		state.speedsetting += d;
		if (state.speedsetting < 0) {
			state.speedsetting = state.screenspeeds.length - 1;
		}
		if (state.speedsetting > state.screenspeeds.length - 1) {
			state.speedsetting = 0;
		}
	}

	private void MoveTracking(int d) {
		// Either direction toggles between 0 and 1.
		state.trackingon += d;
		if (state.trackingon < 0) {
			state.trackingon = 1;
		}
		if (state.trackingon > 1) {
			state.trackingon = 0;
		}
		Log.i("tracking",""+ state.trackingon);
	}

	/**
	 * Read by OptionScreenRenderer to choose which row gets the brighter highlight.
	 */
	public int optionselected;

	public OptionScreenLogic(GameState state) {
		this.state = state;

	}

	@Override
	public void onKeyDown(int keycode, int player) {
		// Only player 0 can drive the options screen.
		if (player == 0) {
			Log.i("onKeyDown", "adjustingscreen " + adjustingscreen);
			if (adjustingscreen) {
				// The scale keys are processed before B ends the mode; leaving adjust mode does
				// not save.
				OptionsModeCtrl(keycode);
				if (keycode == KeyEvent.KEYCODE_BUTTON_B) {
					adjustingscreen = false;
				}
			} else {

				MoveSelector(keycode);
				if (keycode == KeyEvent.KEYCODE_BUTTON_A) {
					Select();
				}
				if (keycode == KeyEvent.KEYCODE_BUTTON_B) {
					// Saving happens before the switch, so preferences are written before the
					// screen is left.
					Save();
					state.SwitchTo(0);
				}
			}
		}
	}

	private void Save() {
		// The cast requires state.context to be an Activity, and these preferences are private to
		// that activity.
		SharedPreferences pref = ((Activity) state.context).getPreferences(Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putFloat("screen", state.screenscale);
		edit.putInt("speed", state.speedsetting);
		edit.putInt("trackingon", state.trackingon);
		// A tracking value of 0 opts out of analytics immediately, as well as being stored.
		GoogleAnalytics.getInstance(state.context).setAppOptOut(state.trackingon == 0);
		Log.i("savepref", "saving" + state.screenscale);
		Log.i("savepref", "optout" + (state.trackingon == 0));
		edit.apply();
	}

	private void MoveSelector(int keycode) {
		if (keycode == KeyEvent.KEYCODE_DPAD_UP) {
			MoveOptionSelect(-1);
		} else if (keycode == KeyEvent.KEYCODE_DPAD_DOWN) {
			MoveOptionSelect(1);
		} else {
			if (optionselected == 0) {
				if (keycode == KeyEvent.KEYCODE_DPAD_LEFT) {
					MoveSpeed(-1);
				} else if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					MoveSpeed(1);
				}
			} else if (optionselected == 1) {
				if (keycode == KeyEvent.KEYCODE_DPAD_LEFT) {
					MoveTracking(-1);
				} else if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					MoveTracking(1);
				}
			}
		}
	}

	private void Select() {
	}

	private void ChangeScale(int i) {
		// Steps by 0.01 and is clamped to the range 0.8–1; for example, 0.80 − 0.01 = 0.79 clamps
		// back to 0.8. The screen rect is then recomputed from the new scale.
		state.screenscale += i * .01;
		if (state.screenscale > 1) {
			state.screenscale = 1f;
		} else if (state.screenscale < .8) {
			state.screenscale = .8f;
		}

		state.UpdateScreenRect();
	}

	private void OptionsModeCtrl(int code) {
		if (code == KeyEvent.KEYCODE_DPAD_LEFT) {
			ChangeScale(-1);
		} else if (code == KeyEvent.KEYCODE_DPAD_RIGHT) {
			ChangeScale(1);
		}
		// Up and right enlarge the screen while down and left shrink it; the two separate chains
		// mean one key triggers only one change.
		if (code == KeyEvent.KEYCODE_DPAD_UP) {
			ChangeScale(1);
		} else if (code == KeyEvent.KEYCODE_DPAD_DOWN) {
			ChangeScale(-1);
		}

	}

	boolean adjustingscreen;
	int incr = 14;

	private OptionScreenRenderer renderer;

	private boolean hasDonated;

	@Override
	public void WasShown(int prevLogic) {
		SharedPreferences pref = ((Activity) state.context).getPreferences(Activity.MODE_PRIVATE);
		// Read again every time the screen is shown, defaulting to false.
		hasDonated = pref.getBoolean("hasDonated", false);
		Log.e("pref", "hasDonated" + hasDonated);
	}

	@Override
	public void Link(IRenderer renderer) {
		// The cast requires an OptionScreenRenderer, and the back-reference lets the renderer read
		// optionselected.
		this.renderer = (OptionScreenRenderer) renderer;
		this.renderer.logic = this;
	}

}
