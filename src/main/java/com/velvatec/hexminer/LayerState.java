/*
 * Tracks one player's stars on one layer: the picked flags run parallel to the idle and pickup
 * animations, all sized by SetStarCount; ResetLayerState needs the animations already filled.
 */
package com.velvatec.hexminer;

import com.velvatec.androidtools.Animation;

public class LayerState {
	public Animation[] staranim = null;
	public Animation[] starpickanim = null;
	public boolean[] starspicked;

	public void ResetLayerState() {
		for (int j = 0; j < starspicked.length; j++) {
			starspicked[j] = false;
			staranim[j].ResetAnimation();
			starpickanim[j].ResetAnimation();
		}
	}

	public void SetStarCount(int stars) {
		this.starspicked = new boolean[stars];
		staranim = new Animation[stars];
		starpickanim = new Animation[stars];
	}
}
