/*
 * Holds one player's state for a game: position, score, deaths, current layer, and one LayerState
 * for each of three layers. ResetPlayerState returns the player to the start of the level and
 * plays the warp sound. ResetGameState clears the counters that persist across levels.
 * ResetPlayerState needs state.gen, lvl and soundmanager to be ready.
 */
package com.velvatec.hexminer;

import android.graphics.Rect;

public class PlayerState {

	public int index;
	public int currentlayer = 0;
	public float offx = 0;
	public float px = 0;
	public float py = 0;
	public float[] dir = { 0, 0 };

	public int score = 0;
	public int deaths = 0;
	public int totalscore = 0;
	public LayerState[] layerstate = new LayerState[3];

	public int screenleft;
	public int screenright;
	public int nextlayer;
	public int lvlintro;
	public Layer currentLayer;

	public boolean ctrlconnected;

	public PlayerState(int i) {
		index = i;
		for (int j = 0; j < layerstate.length; j++) {
			layerstate[j] = new LayerState();
		}
	}

	public boolean RectInScreen(Rect rect) {
		// Tests horizontal overlap only, including the edges; with screenleft 0 and screenright
		// 1280, a rect from 1280 to 1300 counts as inside.
		return rect.right >= screenleft && rect.left <= screenright;
	}

	public void ResetPlayerState(GameState state) {
		for (int i = 0; i < layerstate.length; i++) {
			layerstate[i].ResetLayerState();
		}
		score = 0;
		// Starts playerw2 + 10 px from the left edge, at the vertical center of the level bounds.
		px = state.playerw2 + 10;
		py = state.gen.data.LevelBounds.centerY();
		offx = 0;
		currentlayer = 0;

		// The reset keeps the currentLayer reference matching index 0.
		currentLayer = state.lvl.layers[currentlayer];
		nextlayer = 0;
		lvlintro = 0;
		state.soundmanager.Play(SoundIndex.warpingsound);

	}

	public void ResetGameState() {
		// Score is reset with each level, but deaths and totalscore are cleared only here.
		deaths = 0;
		totalscore = 0;
	}

	public LayerState layerstate() {
		// Returns the state of the layer the player is currently on.
		return layerstate[currentlayer];
	}

	public LayerState layerstate(int i) {
		return layerstate[i];
	}

}
