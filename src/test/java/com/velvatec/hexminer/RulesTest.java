/*
 * Checks the game's rules piece by piece without playing through the menus. It covers level
 * generation, walls, random ranges, animation timing, digit cells, the stick dead zone, the record
 * rule, the mega pickup, race results and the shop's failure paths. Most tests build the object
 * they check directly and call its methods; raceResults alone launches the game through Host to
 * get a full GameState.
 */
package com.velvatec.hexminer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;

import com.velvatec.androidtools.Animation;
import com.velvatec.androidtools.Host;
import com.velvatec.androidtools.OuyaCtrl;
import com.velvatec.androidtools.ouyashop.VelvaTecPurchase;
import com.velvatec.hexminerlib.Gen;
import com.velvatec.hexminerlib.Pillar;
import com.velvatec.hexminerlib.Random;
import com.velvatec.hexminerlib.TopGen;

import java.nio.FloatBuffer;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import tv.ouya.console.api.Product;

/**
 * The rules that the game rests on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class RulesTest {
	private Context context = RuntimeEnvironment.getApplication();

	/**
	 * Sets the level bounds first and then runs the generation steps in this order. SetPillars
	 * also places stars, since starcount rises when only it runs.
	 */
	private static TopGen Generate() {
		TopGen gen = new TopGen();
		gen.data.LevelBounds = new Rect(0, 0, 1920, 1080);
		gen.init();
		gen.CreateLayoutSize();
		gen.SetPillarTargets();
		gen.SetStarTargets();
		gen.SetPillars();
		return gen;
	}

	@Test
	public void levelLayoutKeepsItsDistances() {
		TopGen gen = Generate();
		int stars = 0;
		for (int layer = 0; layer < 3; layer++) {
			int pillars = 0;
			for (int x = 0; x < gen.layout[layer].length; x++) {
				if (gen.layout[layer][x] == gen.pillartype) {
					pillars++;
					assertEquals("pillars keep 6 cells apart, a layer either side", 1,
							gen.Scan(gen.pillartype, layer, x, 1, 6));
					assertTrue(x >= gen.data.startx);
				} else if (gen.layout[layer][x] == gen.startype) {
					stars++;
					assertEquals("no pillar beside a star", 0, gen.Scan(gen.pillartype, layer, x, 0, 1));
				}
			}
			assertTrue(pillars <= gen.pillartargets[layer] + 1);
			assertTrue(gen.pillartargets[layer] >= 40 && gen.pillartargets[layer] <= 70);
		}
		assertEquals(gen.startarget + 1, stars);
		assertEquals(stars, gen.starcount);
	}

	@Test
	public void generatorsDropFullLayersAndGiveUpOnAFullLayout() throws InterruptedException {
		TopGen gen = new TopGen();
		gen.picklayers = new int[] { 1, 2, Integer.MIN_VALUE };
		// Removing a value shifts the rest left and fills the freed end with MIN_VALUE.
		gen.RemoveFromArray(1, gen.picklayers);
		assertArrayEquals(new int[] { 2, Integer.MIN_VALUE, Integer.MIN_VALUE }, gen.picklayers);

		gen.layout = new short[3][12];
		gen.startarget = 40;
		// A 3 by 12 layout cannot hold 40 stars. The work runs on a daemon thread with a 20 s
		// join, so a placement that never gives up fails the test instead of hanging the run.
		Thread stars = new Thread(gen::SetPillars);
		stars.setDaemon(true);
		stars.start();
		stars.join(20000);
		assertFalse("star placement gives up", stars.isAlive());
		assertTrue(gen.starcount > 0 && gen.starcount < 40);

		Gen pillars = new Gen();
		pillars.init();
		Pillar first = new Pillar();
		first.layer = 2;
		pillars.lvl.pillars.add(first);
		pillars.PlacePillarOnLayer(2);
		assertEquals(2, pillars.lvl.pillars.lastElement().layer);
	}

	@Test
	public void wallsTileTheWholeZoneWithWrapAroundCopies() {
		TopGen gen = Generate();
		Rect[] top = gen.CreateWalls(null, 1, 40, gen, false);
		int x = 0;
		for (Rect r : top) {
			assertEquals(gen.levelheight + 40, r.top);
			// Pieces from x 0 onward must join end to end, from 0 to the zone's full length with
			// the transfer zone. Pieces with a negative left are wrap copies and are skipped.
			if (r.left < 0) {
				// a copy, one zone to the left, of a piece that reaches the transfer border
				assertTrue(r.right + gen.lvllengthwithtransferzone >= gen.lvllengthtransferborder);
				continue;
			}
			assertEquals(x, r.left);
			x = r.right;
		}
		assertEquals(gen.lvllengthwithtransferzone, x);
		assertTrue(top[0].left < 0);

		for (Rect r : gen.CreateWalls(null, 1, 40, gen, true))
			assertEquals(1080 - gen.levelheight - 40, r.bottom);
	}

	@Test
	public void randomRanges() {
		Random r = new Random();
		Set<Integer> inclusive = new HashSet<>(), exclusive = new HashSet<>();
		// 2000 draws make it all but certain that each value in the range shows up. Rand includes
		// its upper bound, EXRand excludes it, and the float Rand yields whole numbers.
		for (int i = 0; i < 2000; i++) {
			inclusive.add(r.Rand(0, 2));
			exclusive.add(r.EXRand(0, 5));
			float f = r.Rand(40f, 100f);
			assertTrue(f >= 40 && f <= 100 && f == Math.round(f));
		}
		assertEquals(Set.of(0, 1, 2), inclusive);
		assertEquals(Set.of(0, 1, 2, 3, 4), exclusive);
	}

	@Test
	public void animationPlaysOnceLoopsAndBackwards() {
		Animation a = new Animation();
		a.Init("pickup/pickup-0-", 10, context);
		assertEquals(new Rect(0, 0, 100, 100), a.rect);
		a.NextFrame(100);
		assertEquals("stopped until played", 0, a.frame);

		a.PlayOnce(false);
		a.NextFrame(30);
		assertEquals(0, a.frame);
		// Time adds up across calls: 30 ms leaves frame 0, and 60 ms in all reaches frame 1. Each
		// frame therefore lasts more than 30 and at most 60 ms, and the asserts below show each 50
		// ms Step call advancing one frame.
		a.NextFrame(30);
		assertEquals(1, a.frame);
		Step(a, 8);
		assertEquals(9, a.frame);
		assertFalse(a.stopped);
		Step(a, 1);
		assertEquals("once holds the last frame", 9, a.frame);
		assertTrue(a.stopped);

		a.PlayLoop(false);
		Step(a, 10);
		assertEquals(0, a.frame);
		assertFalse(a.stopped);

		a.PlayOnce(true);
		assertEquals(9, a.frame);
		Step(a, 9);
		assertEquals(0, a.frame);
		assertFalse(a.stopped);
		Step(a, 1);
		assertEquals(0, a.frame);
		assertTrue(a.stopped);

		for (boolean backward : new boolean[] { false, true }) {
			// PlayMore(2) plays two passes of 10 frames in either direction, then stops on that
			// direction's last frame.
			a.PlayMore(2, backward);
			Step(a, 10);
			assertFalse("more plays on after the first pass", a.stopped);
			Step(a, 10);
			assertEquals(backward ? 0 : 9, a.frame);
			assertTrue(a.stopped);
		}
	}

	private static void Step(Animation a, int frames) {
		for (int i = 0; i < frames; i++)
			a.NextFrame(50);
	}

	@Test
	public void digitCells() {
		Numberimage n = new Numberimage(context);
		assertEquals(new Rect(20, 51, 46, 93), n.GetNumber(1));
		assertEquals("0 is the last cell", new Rect(254, 51, 280, 93), n.GetNumber(0));
		FloatBuffer uv = n.GetNumberUV(1);
		// UVs are the cell's pixel edges divided by 300 and 100, in Plane's corner order. Digit
		// 1's left edge of 20 gives u 20/300 = 0.0667, and its top of 51 gives v 0.51.
		float[] expected = { 20 / 300f, 51 / 100f, 20 / 300f, 93 / 100f, 46 / 300f, 51 / 100f, 46 / 300f, 93 / 100f };
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], uv.get(i), 1e-6);
	}

	@Test
	public void stickDeadZone() {
		// A push of 0.3 or 0.25 on one axis counts as off centre, while 0.17 on both axes does
		// not.
		assertTrue(OuyaCtrl.isStickNotCentered(0, -0.3f));
		assertTrue(OuyaCtrl.isStickNotCentered(0.25f, 0));
		assertFalse(OuyaCtrl.isStickNotCentered(0.17f, 0.17f));
	}

	@Test
	public void aRecordNeedsNoMoreDeathsAndAHigherScore() {
		GameState state = new GameState();
		state.context = Robolectric.setupActivity(Activity.class);
		// A run becomes the record only with no more deaths and a higher score. So 700 with 4
		// deaths loses to 600 with 3, 600 with 2 does not beat 600, and 650 with 2 does.
		assertEquals("first run", 500, Run(state, 500, 3));
		assertEquals(600, Run(state, 600, 3));
		assertEquals("more deaths", 600, Run(state, 700, 4));
		assertEquals("no higher score", 600, Run(state, 600, 2));
		assertEquals(650, Run(state, 650, 2));
	}

	/**
	 * Shows the end screen for the run and reads back the saved topscore, or -1 when none is
	 * stored.
	 */
	private static int Run(GameState state, int score, int deaths) {
		state.playerState.totalscore = score;
		state.playerState.deaths = deaths;
		new TheEndLogic(state).WasShown(1);
		return ((Activity) state.context).getPreferences(Context.MODE_PRIVATE).getInt("topscore", -1);
	}

	@Test
	public void megaStarBurstsIntoFortyMovingStars() {
		MegaStar mega = new MegaStar();
		mega.megadist = new Rect(1700, 440, 1900, 640);
		mega.WasPicked(context);
		assertFalse(mega.render);
		assertEquals(40, mega.dynamicstars.size());
		// One 0.1 s step moves every burst star out of the 100x100 square at the pickup's centre.
		// Each star is now 80 wide, with a speed factor between 4/6 and 10/6.
		mega.AnimframePlus(0.1f);
		for (DynaStar star : mega.dynamicstars) {
			assertTrue(star.starspicked);
			assertTrue(star.speedfactor >= 4 / 6f && star.speedfactor <= 10 / 6f);
			assertNotEquals(new Rect(1750, 490, 1850, 590), star.place);
			assertEquals(80, star.place.width());
		}
		mega.ResetDynamic();
		assertTrue(mega.render);
		assertTrue(mega.dynamicstars.isEmpty());
	}

	@Test
	public void raceResults() throws Exception {
		GameState state = new Host().Launch().state();
		state.Gen(null);
		TwoPlayerIngameLogic race = (TwoPlayerIngameLogic) state.logicmodules[5];
		PlayerState p1 = state.playerState, p2 = state.playerState2;
		int end = state.gen.lvllength;
		// Winner codes as checked here: 0 means no winner yet, 2 means player 2 is at the end, and
		// 12 means player 2 is at the end while player 1 explodes. 3 means both are at the end,
		// and 11 means player 1 is at the end while player 2 explodes.
		p1.lvlintro = p2.lvlintro = 1;
		p1.offx = end - 1;
		assertEquals(0, race.GetWinner());
		p2.offx = end;
		assertEquals(2, race.GetWinner());
		p1.lvlintro = 3;
		assertEquals("player 2 wins while player 1 explodes", 12, race.GetWinner());
		assertEquals(-1, race.GetGameResult());
		p1.offx = end;
		p2.lvlintro = 3;
		assertEquals("both at the end", 3, race.GetWinner());
		p1.score = p2.score = 4;
		assertEquals(0, race.GetGameResult());
		p2.score = 5;
		assertEquals(-1, race.GetGameResult());
		p2.offx = 0;
		assertEquals(11, race.GetWinner());
		assertEquals(1, race.GetGameResult());
	}

	@Test
	public void shopRefusesUnknownProductsAndBuysNothingWithoutAKey() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// An unknown product ends in the purchase problem dialog, and TryBuy by name answers
		// false. Create without a key falls into its catch and answers null.
		activity.shop.TryBuy(activity.shop.getByName("unknown"), activity);
		assertEquals("Problem during purchase",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(activity.shop.TryBuy("unknown"));
		assertNull(VelvaTecPurchase.Create(new Product("hexminer_donation_velvatec", "", 0), null));
	}
}
