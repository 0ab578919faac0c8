/*
 * Handles the end screen after a finished run. When shown, it compares the run with the best run
 * stored in the activity's preferences and saves the run if it is better. Either A or B from
 * player 0 returns to logic 0.
 */
package com.velvatec.hexminer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.velvatec.androidtools.ILogic;
import com.velvatec.androidtools.IRenderer;

public class TheEndLogic implements ILogic {
	private TheEndRenderer renderer;
	private GameState state;


	public TheEndLogic(GameState state) {
		this.state = state;
	}

	@Override
	public void Link( IRenderer r)
	{
		renderer =  (TheEndRenderer)r;
		renderer.logic = this;

	}

	@Override
	public void onKeyUp(int keyCode, int player) {

	}


	@Override
	public void onKeyDown(int keyCode, int player) {
		if (player == 0) {
			if (keyCode == KeyEvent.KEYCODE_BUTTON_A)
				state.SwitchTo(0);
			if (keyCode == KeyEvent.KEYCODE_BUTTON_B)
				state.SwitchTo(0);
		}
	}
	int topscore, topscoredeaths;

	@Override
	public void WasShown(int prevLogic) {
		

		SharedPreferences prefs = ((Activity)state.context).getPreferences(Context.MODE_PRIVATE);
		// -1 marks that nothing is stored yet. These fields keep the values read here even after a
		// save, so the renderer shows the previous best.
		topscore = prefs.getInt("topscore", -1);
		topscoredeaths = prefs.getInt("topscoredeaths", -1);

		// The run is saved when nothing is stored, or when it has no more deaths and a higher
		// total. For example, a stored 500/3 is replaced by 600/3 but not by 700/4.
		if (
				topscore == -1
				||
				(state.playerState.deaths <= topscoredeaths
				&&
				state.playerState.totalscore > topscore)
			)
		{

			SharedPreferences.Editor e = prefs.edit();
			e.putInt("topscore", state.playerState.totalscore);
			e.putInt("topscoredeaths", state.playerState.deaths);
			e.apply();
		}
	
	}

	@Override
	public void Logic(float frametime) {

	}
}
