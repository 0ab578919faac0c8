/*
 * Draws the in-game scene and HUD through the GL renderer. RenderGL forwards to Render, which,
 * once logic is ready, shifts x by the player's scroll offset and draws the three layers from back
 * to front, putting the ship in after its current layer. It then adds the final-level megastar and
 * dynamic stars and ends with the HUD. LogicGL advances the shared IngameLogic, and logic must be
 * assigned before either runs. The constructor only loads animations; SetResc must run later, once
 * state.screenrectsave and the StartScreenRenderer in state.renderers[0] exist, since it places
 * every HUD image relative to them.
 */
package com.velvatec.hexminer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.Log;

import com.velvatec.androidtools.Animation;
import com.velvatec.androidtools.IRenderer;
import com.velvatec.androidtools.PlacableImage;
import com.velvatec.androidtools.Tools;
import com.velvatec.androidtools.gl.BitmapGL;
import com.velvatec.androidtools.gl.GLGameRenderer;
import com.velvatec.androidtools.gl.GLView;
import com.velvatec.androidtools.gl.IGLGameRenderTarget;

import java.util.Locale;

public class IngameRendererGL implements IRenderer, IGLGameRenderTarget {

	@Override
	public boolean isGl() {
		return true;
	}

	/**
	 * Formats number as three zero-padded digits in the English locale, so 42 becomes "042", and
	 * points the three digit images at the sprite cell and UV of 0, 4 and 2. The loop length comes
	 * from totalstars, so CreateScoreBoard must have run and onboard needs at least three entries.
	 */
	public void SetStarCount(PlacableImage[] onboard, int number) {
		String g = String.format(locale, "%03d", number);

		for (int i = 0; i < totalstars.length; i++) {
			int nr = Integer.parseInt("" + g.charAt(i));

			onboard[i].rect = numbers.GetNumber(nr);
			onboard[i].glrect = numbers.GetNumberUV(nr);

		}

	}

	private GLView glView;

	/**
	 * Loads the ship animations now and sets up the white stroke Paint that every draw call here
	 * passes along; the images that depend on screen size wait for SetResc.
	 */
	public IngameRendererGL(Context context, GameState state, GLView glView) {

		this.glView = glView;
		this.context = context;
		is720 = Tools.Is720(context);
		LoadImages(context);
		p.setARGB(255, 255, 255, 255);
		p.setStyle(Style.STROKE);
		p.setTextSize(20f);
		p.setAntiAlias(false);

		this.state = state;

	}

	@Override
	public void SetResc() {

		pauzedtext = new PlacableImage("buttons/pauzed0001.png", 0, 0, context);
		// Centred horizontally and lifted 100 px above the screen centre, so exittext and ctrler
		// below can be placed from its rect.
		pauzedtext.Place(state.screenrectsave.centerX() - pauzedtext.W2(),
				state.screenrectsave.centerY() - pauzedtext.H2() - 100);
		// The cast requires renderers[0] to be the start-screen renderer, whose exit text width
		// and A-button width position this screen's copies.
		StartScreenRenderer rend = (StartScreenRenderer) state.renderers[0];
		pickupscore = new PlacableImage("buttons/Pickupscore0001.png", 0, 0,
				context);
		pickupscore.Place(state.screenrectsave.right - pickupscore.getWidth(),
				state.screenrectsave.bottom - pickupscore.getHeight());

		// Must follow the placement of pickupscore, since the star digits are offset from its
		// rect, and must precede the zone digits, because it creates numbers.
		CreateScoreBoard();

		exittext = new PlacableImage("buttons/exit0001.png",
				pauzedtext.place.centerX() - rend.exittext.W2(),
				pauzedtext.place.bottom + 100, context);

		ouyaa = new PlacableImage("buttons/OUYA_A.png", exittext.place.left,
				exittext.place.top + rend.ouyaa.getWidth() / 4, context);
		// Halves the A-button icon to half its bitmap size.
		ouyaa.SetWH(ouyaa.bmp.getWidth() / 2, ouyaa.bmp.getHeight() / 2);

		zoneui = new PlacableImage("buttons/ZoneUI0001.png", 0, 0, context);

		zoneui.Place(state.screenrectsave.centerX() - zoneui.W2(),
				state.screenrectsave.top);

		zonepart1 = new PlacableImage("buttons/numbers0001.png", 0, 0, context);
		zonepart2 = new PlacableImage("buttons/numbers0001.png", 0, 0, context);

		// Replaces the whole-sheet rect with the size of one digit cell before Place moves it, so
		// each part shows a single number.
		zonepart1.place = numbers.GetRect();
		zonepart2.place = numbers.GetRect();

		zonepart1.Place(zoneui.place.right - 130, zoneui.place.top + 36);
		zonepart2.Place(zoneui.place.right - 90, zoneui.place.top + 36);
		progressbarfill = new BitmapGL("Progressbarfill.png", context);

		page = new PlacableImage("Help/Helppanel0001.png",
				state.screenrectsave.centerX(),
				state.screenrectsave.centerY(), context);
		Log.d("page", page.place.left + " " + page.place.top + " "
				+ page.place.width() + " " + page.place.height());
		page.SetWH(500, 500);
		Log.d("page", page.place.left + " " + page.place.top + " "
				+ page.place.width() + " " + page.place.height());
		// The help page is forced to 500x500 and then centred on its own place; the logs record
		// its rect before and after each step.
		page.CenterUsePlace();
		Log.d("page", page.place.left + " " + page.place.top + " "
				+ page.place.width() + " " + page.place.height());

		ctrler = new PlacableImage("buttons/controller0001.png",
				pauzedtext.place.left, pauzedtext.place.bottom - 80, context);

		disconnected = new PlacableImage("buttons/disconnected0001.png",
				ctrler.place.left, ctrler.place.bottom - 80, context);

		// Only gets its digit cell and position in SetCtrlNr.
		ctrlnr = new PlacableImage("buttons/numbers0001.png", 0, 0, context);
	}

	/**
	 * Shows the controller number as 1-based, so playerState.index 0 draws the digit 1; needs
	 * SetResc and logic to be set first.
	 */
	public void SetCtrlNr() {
		int nr = logic.playerState.index + 1;
		ctrlnr.place = numbers.GetRect();
		ctrlnr.rect = numbers.GetNumber(nr);
		ctrlnr.glrect = numbers.GetNumberUV(nr);
		ctrlnr.Place(ctrler.place.right - 30, ctrler.place.top + 50);

	}

	/**
	 * Lays out three current-star digits, a gap, then three total digits below pickupscore. With a
	 * 20 px digit, current digits sit at left+30, +50 and +70, and space is 20*3+20 = 80, so
	 * totals sit at left+110, +130 and +150. All start at digit 0, and the slash is centred 8 px
	 * left of the first total digit.
	 */
	private void CreateScoreBoard() {

		slash = new PlacableImage("buttons/slash0001.png", 0, 0, context);
		numbers = new Numberimage(context);

		totalstars = new PlacableImage[3];
		currentstars = new PlacableImage[3];
		for (int i = 0; i < totalstars.length; i++) {

			totalstars[i] = new PlacableImage("buttons/numbers0001.png", 0, 0,
					context);
			currentstars[i] = new PlacableImage("buttons/numbers0001.png", 0, 0,
					context);

			totalstars[i].place = numbers.GetRect();
			currentstars[i].place = numbers.GetRect();

			totalstars[i].rect = numbers.GetNumber(0);
			currentstars[i].rect = numbers.GetNumber(0);

			int start = pickupscore.place.left + 30 + numbers.GetRect().width()
					* i;
			int space = numbers.GetRect().width() * 3 + 20;
			currentstars[i].Place(start, pickupscore.place.top + 58);
			totalstars[i].Place(start + space, pickupscore.place.top + 58);

		}
		slash.CenterTo(totalstars[0].place.left - 8,
				totalstars[2].place.top + 24);

		ouyay = new PlacableImage("buttons/OUYA_Y.png", 0, 0, context);
		ouyay.SetWH(ouyay.bmp.getWidth() / 2, ouyay.bmp.getHeight() / 2);
		ouyay.Place(pickupscore.place.left - ouyay.place.width(),
				pickupscore.place.top);
	}

	public Animation shipportanim;
	private PlacableImage pickupscore;
	private PlacableImage zoneui;
	private PlacableImage zonepart1;
	private PlacableImage zonepart2;
	private PlacableImage exittext;
	private PlacableImage ouyaa;
	private PlacableImage ouyay;
	private PlacableImage pauzedtext;
	Numberimage numbers;
	private PlacableImage slash;
	BitmapGL progressbarfill;

	public IngameLogic logic;

	private void LoadImages(Context context) {
		shipportanim = new Animation();
		shipportanim.Init("Ship/portin-0-", 30, context);
		shipexplodeanim = new Animation();
		shipexplodeanim.Init("Ship/explode-0-", 13, context);
		megapickanim = new Animation();
		megapickanim.Init("Megapickup/glow-0-", 15, context);
		megapickanim.PlayLoop(false);
		shipanim = new Animation();
		shipanim.Init("Ship/rotate-0-", 30, context);
		shipanim.PlayLoop(false);

		shipexanim = new Animation();
		shipexanim.Init("ShipExhaust/burning-0-", 5, context);
		shipexanim.PlayLoop(false);
	}

	/**
	 * The passed renderer is ignored; Render takes glView.renderer itself and never uses its
	 * Canvas.
	 */
	@Override
	public void RenderGL(GLGameRenderer g, float frametime) {

		Render(null, frametime);
	}

	@Override
	public void LogicGL(float frametime) {
		logic.Logic(frametime);

	}

	@Override
	public void Render(Canvas forgetIt, float frametime) {
		// Nothing is drawn until logic reports ready.
		if (logic.ready) { // canvas is not needed

			GLGameRenderer g = glView.renderer;
			// World x equal to offx lands at the screen's left edge; with left 0 and offx 500,
			// everything shifts 500 px to the left.
			translate = state.screenrect.left - logic.playerState.offx;

			g.translate(translate, 0);
			// Layer 2 is drawn first, so lower-numbered layers cover it.
			RenderLayers(g, 2, 0);
			g.translate(0, 0);

			// Megastar and dynamic stars are drawn only in the final level, after the layers so
			// they sit on top.
			if (state.IsInFinalLevel()) {
				if (state.megastar.render)
					g.drawBitmap(megapickanim.GetFrame(), megapickanim.rect,
							state.megastar.megadist, p);

				RenderDynamicStars(g);
			}
			RenderHud(g);

		}

	}

	/**
	 * Counts down from from to to inclusive; draws nothing if from is below to. The ship goes in
	 * right after its current layer, so nearer layers cover it.
	 */
	private void RenderLayers(GLGameRenderer g, int from, int to) {
		for (int i = from; i >= to; i--) {
			DrawLayer(g, i);
			if (i == logic.playerState.currentlayer)
				RenderPlayerInlayer(g);
		}
	}

	/**
	 * Swaps the scroll translation for one based on screenrect.left while the ship is drawn, then
	 * puts translate back so the remaining layers keep scrolling.
	 */
	private void RenderPlayerInlayer(GLGameRenderer g) {
		g.translate(0, 0);
		g.translate(state.screenrect.left, 0);
		RenderPlayer(g);
		g.translate(-state.screenrect.left, 0);
		g.translate(translate, 0);
	}

	/**
	 * The pause overlay and the disconnected-controller notice appear only while paused; ResetUv
	 * follows the images that carry a glrect UV cell.
	 */
	private void RenderHud(GLGameRenderer g) {
		DrawZoneUI(g);
		RenderScoreBoard(g);
		if (state.pauzed) {
			page.draw(g, p);
			g.drawBitmap(pauzedtext.bmpGL, pauzedtext.rect, pauzedtext.place, p);

			g.drawBitmap(exittext.bmpGL, exittext.rect, exittext.place, p);

			g.drawBitmap(ouyaa.bmpGL, ouyaa.rect, ouyaa.place, p);
			if (!logic.playerState.ctrlconnected) {
				ctrler.draw(g, p);
				disconnected.draw(g, p);
				ctrlnr.draw(g, p);
				g.ResetUv();

			}

		}
	}

	Paint p = new Paint();
	public Context context;

	/**
	 * In two-player mode the zone bar is drawn 50 px lower. Its fill width is the full length
	 * times the progress ratio: at 0.5 that is 1324.5 on the 720 layout and 883 otherwise. The
	 * Paint is switched to FILL for the bar and back to STROKE.
	 */
	private void DrawZoneUI(GLGameRenderer g) {
		if (logic.twoplayermode)
			g.translate(0, 50);
		zoneui.draw(g, p);

		if (renderzoneui) {
			zonepart1.rect = numbers.GetNumber(state.currentzone);
			zonepart2.rect = numbers.GetNumber(state.currentlvl);
			zonepart1.glrect = numbers.GetNumberUV(state.currentzone);
			zonepart2.glrect = numbers.GetNumberUV(state.currentlvl);

			zonepart1.draw(g, p);
			zonepart2.draw(g, p);

			g.ResetUv();

		}
		p.setStyle(Style.FILL);
		float perc = LvlProgressPercent();
		if (is720) {
			float offx = 2649 * perc;
			g.drawBitmap(progressbarfill, zoneui.place.left + 41,
					zoneui.place.top + 45, offx, 20);
		} else {
			float offx = 1766 * perc;
			g.drawBitmap(progressbarfill, zoneui.place.left + 19,
					zoneui.place.top + 10, offx, 14);

		}
		p.setStyle(Style.STROKE);
		if (logic.twoplayermode)
			g.translate(0, 0);
	}

	/**
	 * Picks which progress-bar geometry DrawZoneUI uses.
	 */
	private boolean is720;

	/**
	 * Ratio of the scroll offset to the level length, clamped to 0..1; offx 3000 with maxdist
	 * 12000 gives 0.25, and a negative offset gives 0.
	 */
	private float LvlProgressPercent() {
		float perc = logic.playerState.offx / state.maxdist;
		if (perc < 0)
			perc = 0;
		else if (perc > 1)
			perc = 1;
		return perc;
	}

	private void RenderScoreBoard(GLGameRenderer g) {

		g.drawBitmap(pickupscore.bmpGL, pickupscore.rect, pickupscore.place, p);

		// The Y-button hint shows only in single-player, once the score exceeds minscore and
		// ouyaytimer passes 1000.
		if (logic.playerState.score > state.minscore && !logic.twoplayermode)
			if (logic.ouyaytimer > 1000)
				g.drawBitmap(ouyay.bmpGL, ouyay.rect, ouyay.place, p);

		for (int i = 0; i < totalstars.length; i++) {
			totalstars[i].draw(g, p);
			currentstars[i].draw(g, p);
		}
		g.ResetUv();
		slash.draw(g, p);

	}

	/**
	 * Picks the ship animation by lvlintro: 1 draws the rotation with the exhaust over it, 0 or 2
	 * the port-in, 3 the explosion, and any other value draws nothing.
	 */
	private void RenderPlayer(GLGameRenderer g) {
		Rect draw = logic.CreatePlayerrectForShipimage();

		if (logic.playerState.lvlintro == 1) {
			g.drawBitmap(shipanim.GetFrame(), shipanim.rect, draw, p);
			g.drawBitmap(shipexanim.GetFrame(), shipexanim.rect, draw, p);
		} else if (logic.playerState.lvlintro == 2
				|| logic.playerState.lvlintro == 0) {
			g.drawBitmap(shipportanim.GetFrame(), shipportanim.rect, draw, p);
		} else if (logic.playerState.lvlintro == 3) {
			g.drawBitmap(shipexplodeanim.GetFrame(), shipexplodeanim.rect, draw,
					p);
		}
	}

	/**
	 * Draws top walls, then bottom walls, then pillars, and finally the stars, so stars appear
	 * over the layer's geometry.
	 */
	private void DrawLayer(GLGameRenderer g, int i) {

		Layer layer = state.lvl.layers[i];

		DrawSmallPillars(layer.spritetop, state.lvl.set.pillarstop[i],
				layer.top, layer.topcap, g, i);

		DrawSmallPillars(layer.spritebottom, state.lvl.set.pillarsbottom[i],
				layer.bottom, layer.bottomcap, g, i);

		DrawPillars(state.lvl.layers[i].spritepillars,
				state.lvl.layers[i].pillars, state.lvl.set.pillars, pillar0, g,
				i);

		RenderStars(g, i);
	}

	// draw stars
	private void RenderDynamicStars(GLGameRenderer g) {
		for (int j = 0; j < state.megastar.dynamicstars.size(); j++) {
			DynaStar star = state.megastar.dynamicstars.elementAt(j);
			if (!star.starspicked) {
				g.drawBitmap(star.staranim.GetFrame(), star.staranim.rect,
						star.place, p);
			} else if (!star.starpickanim.stopped) {
				g.drawBitmap(star.starpickanim.GetFrame(),
						star.starpickanim.rect, star.place, p);
			}
		}
	}

	private void RenderStars(GLGameRenderer g, int i) {

		// Uses this player's layer state, whose arrays Layer sized to the same star count as the
		// level's star rects.
		LayerState layerState = logic.playerState.layerstate(i);
		for (int j = 0; j < state.lvl.layers[i].stars.length; j++) {
			if (!layerState.starspicked[j]) {
				g.drawBitmap(logic.playerState.layerstate[i].staranim[j]
						.GetFrame(),
						logic.playerState.layerstate[i].staranim[j].rect,
						state.lvl.layers[i].stars[j], p);
			} else if (!logic.playerState.layerstate[i].starpickanim[j].stopped)
				g.drawBitmap(logic.playerState.layerstate[i].starpickanim[j]
						.GetFrame(),
						logic.playerState.layerstate[i].starpickanim[j].rect,
						state.lvl.layers[i].stars[j], p);

		}
	}

	private Rect pillar0 = null;

	/**
	 * Only rects on screen are drawn. The current layer gets a textured sprite at
	 * spritepillars[j]*6+layeri (sprite 2 on layer 1 gives 13) plus its cap, other layers a flat
	 * rect. The loop ends at the first off-screen rect reaching screenright, treating later rects
	 * as further right.
	 */
	private void DrawSmallPillars(int[] spritepillars, BitmapGL cap,
			Rect[] placerects, Rect[] capplacerects, GLGameRenderer g,
			int layeri) {

		for (int j = 0; j < placerects.length; j++) {
			if (logic.playerState.RectInScreen(placerects[j])) {
				if (layeri == logic.playerState.currentlayer) {

					g.drawBitmap(
							state.lvl.set.smallpillars[spritepillars[j] * 6
									+ layeri], state.lvl.set.pillarsmall,
							placerects[j], p);
					g.drawBitmap(cap, state.lvl.set.pillarscap,
							capplacerects[j], p);
				} else {
					g.drawBitmap(state.lvl.set.rectpillars[layeri],
							state.lvl.set.pillarsmall, placerects[j], p);
				}
			} else if (placerects[j].right >= logic.playerState.screenright) {
				break;
			}
		}
	}

	/**
	 * Same culling and early exit as DrawSmallPillars, but with the large pillar sprites and flat
	 * rects, and no caps.
	 */
	private void DrawPillars(int[] spritepillars, Rect[] rects,
			BitmapGL[] pillars, Rect baserect, GLGameRenderer g, int i) {
		for (int j = 0; j < rects.length; j++) {
			if (logic.playerState.RectInScreen(rects[j])) {
				if (i == logic.playerState.currentlayer) {

					g.drawBitmap(pillars
							[((spritepillars[j] * 6 + i))], baserect,
							rects[j], p);
				} else {
					g.drawBitmap(
							state.lvl.set.rectpillarslarge[i],
							baserect, rects[j], p);
				}
			} else if(rects[j].right >= logic.playerState.screenright) {
				break;
			}
		}

	}

	GameState state = null;
	/**
	 * When false, the zone and level digits are skipped and only the zone panel and progress bar
	 * draw.
	 */
	public boolean renderzoneui = true;
	/**
	 * Kept so RenderPlayerInlayer can restore the scroll shift after drawing the ship.
	 */
	public float translate;
	public Animation shipanim;
	private PlacableImage page;
	private PlacableImage ctrler;
	private PlacableImage disconnected;
	private PlacableImage ctrlnr;
	Animation shipexanim;
	Animation shipexplodeanim;
	Animation megapickanim;
	PlacableImage[] totalstars;
	PlacableImage[] currentstars;
	/**
	 * A fixed locale keeps SetStarCount's formatted digits readable by Integer.parseInt.
	 */
	Locale locale = Locale.ENGLISH;

}
