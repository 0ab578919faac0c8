/*
 * Builds one level layer from a TopGen layout row. It counts pillar and star cells to size the
 * rect arrays and both players' star state, fills the pillar and star rects, and asks TopGen for
 * the top and bottom wall rects. It then adjusts the star heights against the walls, picks random
 * sprite indices and adds caps. The constructor's order matters: the arrays must exist before
 * SetRects fills them, and the walls before the later steps; CreateCaps reads state.lvl.set.
 */
package com.velvatec.hexminer;

import android.graphics.Rect;
import android.util.Log;

import com.velvatec.androidtools.Tools;
import com.velvatec.hexminerlib.TopGen;

public class Layer {

	public Rect[] pillars = null; // all pillar rects
	public int[] spritepillars = null;

	public Rect[] stars = null;

	public Rect[] top = null;

	// caps
	public Rect[] topcap = null;
	public Rect[] bottom = null;
	public Rect[] bottomcap = null;

	public int[] spritetop = null;
	public int[] spritebottom = null;
	public int depthsize = 0;

	private int layerindex;

	public Layer(GameState state, TopGen tops, int layerindex, int linesdepthval) {
		this.state = state;

		this.depthsize = linesdepthval;
		this.layerindex = layerindex;
		Log.i("layer", "setlayer" + this.layerindex);
		Setarrays(tops, tops.layout[this.layerindex]);

		SetRects(tops, this.layerindex, linesdepthval, state);
		top = tops.CreateWalls(state, this.layerindex, linesdepthval, tops,
				false);
		bottom = tops.CreateWalls(state, this.layerindex, linesdepthval, tops,
				true);

		tops.OffsetStarHeight(top, bottom, stars);
		SetSprites(state, tops);

		CreateCaps();

	}

	/**
	 * Cap height comes from the first top pillar bitmap. A top cap ends 5 px below its wall, so a
	 * wall bottom of 200 with h 40 gives a cap from 165 to 205; a bottom cap starts 5 px above its
	 * wall's top.
	 */
	private void CreateCaps() {

		int h = state.lvl.set.pillarstop[0].getHeight();
		topcap = new Rect[top.length];
		for (int i = 0; i < top.length; i++) {
			topcap[i] = Tools.CreateRect(top[i].left, top[i].bottom + 5 - h,
					top[i].width(), h);
		}
		bottomcap = new Rect[bottom.length];
		for (int i = 0; i < bottom.length; i++) {
			bottomcap[i] = Tools.CreateRect(bottom[i].left, bottom[i].top - 5,
					bottom[i].width(), h);
		}
	}

	/**
	 * Random sprite variants per pillar and wall; the renderer turns each into an index as
	 * value*6+layer.
	 */
	private void SetSprites(GameState state, TopGen tops) {
		TileSet set = state.sets[tops.tileset];
		spritepillars = new int[pillars.length];

		for (int i = 0; i < pillars.length; i++) {
			spritepillars[i] = tops.EXRand(0, set.sets); // this is the index
		}
		spritetop = new int[top.length];
		for (int i = 0; i < top.length; i++) {
			spritetop[i] = tops.EXRand(0, set.smallsets); // this is the index
		}
		spritebottom = new int[bottom.length];
		for (int i = 0; i < bottom.length; i++) {
			spritebottom[i] = tops.EXRand(0, set.smallsets); // this is the
																// index
		}
	}

	/**
	 * Column j sits at unit x=j+10, so with unitpixelvalue 50, j=2 starts at 600 px. Pillars are
	 * inset h at top and bottom, where h grows by linesdepthval per layer, and only their width is
	 * scaled.
	 */
	private void SetRects(TopGen tops, int layerindex, int linesdepthval,
			GameState state) {

		int pi = 0;
		int si = 0;
		float scale = Tools.ScaleForLayer(layerindex);
		// create Pillar rects
		for (int j = 0; j < tops.layout[layerindex].length; j++) {
			int size = (int) (tops.data.unitpixelvalue * scale);

			int x = j + 10;
			int h = (tops.levelheight + layerindex * linesdepthval);

			if (tops.layout[layerindex][j] == tops.pillartype) {
				pillars[pi] = Tools.CreateRect(tops.data.unitpixelvalue * x,
						tops.data.LevelBounds.top + h, size,
						tops.data.LevelBounds.height() - h * 2);
				pi++;
			}
			if (tops.layout[layerindex][j] == tops.startype) {
				float extrascale = 0;
				if (layerindex == 0)
					extrascale = 0.2f;
				CreateStar(tops, state, si, scale, x, extrascale);
				si++;

			}
		}
	}

	/**
	 * Stars start at y 400 before OffsetStarHeight runs; layer 0 stars get 0.2 extra scale. Each
	 * player gets separate animations, so pickups are tracked apart.
	 */
	private void CreateStar(TopGen tops, GameState state, int si,
			float scale, int x, float extrascale) {
		// create a star and its animations for both players
		int starsize = (int) (100 * (extrascale + scale));

		stars[si] = Tools.CreateRect(tops.data.unitpixelvalue * x, 400,
				starsize, starsize);

		state.playerState.layerstate[layerindex].staranim[si] = DynaStar
				.CreateStarAnim(state.context);
		state.playerState2.layerstate[layerindex].staranim[si] = DynaStar
				.CreateStarAnim(state.context);

		state.playerState.layerstate[layerindex].starpickanim[si] = DynaStar
				.CreateStarPickup(state.context);
		state.playerState2.layerstate[layerindex].starpickanim[si] = DynaStar
				.CreateStarPickup(state.context);
	}

	/**
	 * Counts the cells so both players' star state has one slot per star.
	 */
	private void Setarrays(TopGen tops, short[] layout) {

		int starcount = 0;
		int pillarcount = 0;

		for (int j = 0; j < layout.length; j++) {

			if (layout[j] == tops.pillartype) {
				pillarcount++;
			}
			if (layout[j] == tops.startype)
				starcount++;
		}
		pillars = new Rect[pillarcount];
		stars = new Rect[starcount];

		state.playerState.layerstate(layerindex).SetStarCount(starcount);
		state.playerState2.layerstate(layerindex).SetStarCount(starcount);

	}

	private GameState state;

}
