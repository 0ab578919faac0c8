/*
 * Drives the help screen's page index for player 0 only. A and D-pad down go forward and D-pad up
 * goes back, wrapping over four pages. B returns to module 0. Link gives the help renderer a
 * back-reference to this logic.
 */
package com.velvatec.hexminer;

import android.view.KeyEvent;

import com.velvatec.androidtools.ILogic;
import com.velvatec.androidtools.IRenderer;

public class HelpScreenLogic implements ILogic {

	private HelpScreenRenderer renderer;
	private GameState state;
	int page;
	int pages = 4;

	public HelpScreenLogic(GameState st) {
		state = st;
	}

	@Override
	public void Logic(float interpolation) {

	}

	@Override
	public void onKeyDown(int keyCode, int player) {
		if (player == 0) {
			MoveSelector(keyCode);
			if (keyCode == KeyEvent.KEYCODE_BUTTON_A) {
				MovePage(+1);
			}
			if (keyCode == KeyEvent.KEYCODE_BUTTON_B) {
				state.SwitchTo(0);
			}
		}
	}

	private void MoveSelector(int kc) {
		if (kc == KeyEvent.KEYCODE_DPAD_UP)
			MovePage(-1);
		else if (kc == KeyEvent.KEYCODE_DPAD_DOWN)
			MovePage(+1);
	}

	private void MovePage(int jump) {
		// Wraps for steps of one: page 3 + 1 becomes 0, and page 0 - 1 becomes 3.
		page += jump;
		if (page < 0)
			page = pages - 1;
		else if (page > pages - 1)
			page = 0;

	}

	@Override
	public void onKeyUp(int keyCode, int player) {
	}

	@Override
	public void Link(IRenderer r) {
		this.renderer = (HelpScreenRenderer) r;
		this.renderer.logic = this;
	}

	@Override
	public void WasShown(int fromModule) {
	}

}
