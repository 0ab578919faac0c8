/*
 * Drives the start menu: player 0's D-pad or a flick of the left stick moves a wrapping selection
 * over the five menu buttons, A acts on the selected entry and B finishes the activity. Link wires
 * in the StartScreenRenderer, which reads selected, topscore and topscoredeaths to draw. Link must
 * run before any input arrives, because MoveSelect reads the renderer's texts array. WasShown
 * reloads the stored best run and restarts the menu music.
 */
package com.velvatec.hexminer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;

import com.google.analytics.tracking.android.EasyTracker;
import com.velvatec.androidtools.ILogic;
import com.velvatec.androidtools.IRenderer;
import com.velvatec.androidtools.OuyaCtrl;
import com.velvatec.androidtools.ouyashop.VelvaTecShop;

public class StartScreenLogic implements ILogic {
	private StartScreenRenderer renderer;
	private GameState state;
	/**
	 * Index into the renderer's texts array, from 0 to 4; the renderer highlights the button at
	 * this index.
	 */
	int selected = 0;

	public StartScreenLogic(GameState state) {
		this.state = state;
	}

	@Override
	public void Link(IRenderer r) {
		renderer = (StartScreenRenderer) r;
		renderer.logic = this;
	}

	@Override
	public void Logic(float frametime) {
		if (OuyaCtrl.Connected(0))
		{
			if (OuyaCtrl.isLStickDown(0))
			{
				float dx = OuyaCtrl.getLStickXAxis(0);
				// only react when the stick crosses the threshold, not while it is held
				if (Math.abs(dx) > stickflicktreshhold
						&& Math.abs(prevdx) <= stickflicktreshhold)
				{
					// A value of -0.6 floors to -1 and 0.6 ceils to 1, so each flick moves exactly
					// one step in the direction the stick went.
					if (dx < 0)
						MoveSelect((int)Math.floor(dx));
					else
						MoveSelect((int)Math.ceil(dx));
				}
				prevdx = dx;
			}
			else
			{
				// Clearing prevdx when the stick is released, or when no pad is connected, lets
				// the next push count as a fresh flick.
				prevdx = 0;
			}
		}
		else
		{
			prevdx = 0;
		}
	}

	private static final double stickflicktreshhold = 0.2;
	private double prevdx;

	@Override
	public void onKeyUp(int keyCode, int player) {

	}

	/**
	 * Wraps only to the opposite end, not by modulo. With five entries, 4+1 gives 5, which is past
	 * the last index, so it becomes 0; 0-1 becomes 4.
	 */
	private void MoveSelect(int d) {
		selected += d;
		if (selected < 0)
			selected = renderer.texts.length - 1;
		else if (selected > renderer.texts.length - 1)
			selected = 0;
	}

	@Override
	public void onKeyDown(int keyCode, int player) {
		if (player == 0) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
				MoveSelect(-1);
			else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
				MoveSelect(1);
			if (keyCode == KeyEvent.KEYCODE_BUTTON_A)
				Select();
			if (keyCode == KeyEvent.KEYCODE_BUTTON_B)
				((Activity) state.context).finish();
		}
	}

	/**
	 * Each index matches a texts slot: 0 is start, 1 options, 2 help, 3 the donation purchase and
	 * 4 two-player. Every entry except the donation also sends an analytics event.
	 */
	private void Select() {
		if (selected == 0) {
			EasyTracker.getTracker().sendEvent("gamecycle",
					"start",
					"speed"+state.speedsetting,
					1L);

			state.ResetGameprogress();
			state.SwitchTo(1);
		} else if (selected == 1) {
			EasyTracker.getTracker().sendEvent("gamecycle",
					"options",
					"enter",
					1L);
			state.SwitchTo(3);
		} else if (selected == 2)
		{
			EasyTracker.getTracker().sendEvent("gamecycle",
					"help",
					"enter",
					1L);

			state.SwitchTo(4);
		}else if (selected == 3)
		{
			String raganjdonationname = "hexminer_donation_velvatec";
			// Relies on state.context being a MainActivity that holds the shop.
			VelvaTecShop shop = ((MainActivity)state.context).shop;
			shop.TryBuy(shop.getByName(raganjdonationname), state.context);
		}else if (selected == 4)
		{
			EasyTracker.getTracker().sendEvent("gamecycle",
					"start 2p",
					"speed"+state.speedsetting,
					1L);

			state.ResetGameprogress();
			state.SwitchTo(5);
		}
	}

	int topscore, topscoredeaths;

	@Override
	public void WasShown(int prevLogic) {
		SharedPreferences prefs = ((Activity)state.context).getPreferences(Context.MODE_PRIVATE);
		// The default of 0 means no run is stored, and the renderer hides the score lines while
		// topscore is 0.
		topscore = prefs.getInt("topscore", 0);
		topscoredeaths = prefs.getInt("topscoredeaths", 0);
		Log.d("load scores", ""+topscore+" "+topscoredeaths );

		state.soundmanager.StopBG();
		state.soundmanager.LoadBgMusic(state.context, SoundIndex.menumusic);

	}
}
