/*
 * Holds up to three layers plus the tile set; GenToLvl builds one Layer per TopGen layout row, so
 * the layout needs at most three rows.
 */
package com.velvatec.hexminer;

import com.velvatec.hexminerlib.TopGen;

public class Lvl {
	public Layer[] layers = new Layer[3];
	TileSet set;

	public void GenToLvl(GameState state, TopGen topgen, int depth) {
		set = state.sets[topgen.tileset];
		for (int i = 0; i < topgen.layout.length; i++) {
			layers[i] = new Layer(state, topgen, i, depth);
		}
	}

}
