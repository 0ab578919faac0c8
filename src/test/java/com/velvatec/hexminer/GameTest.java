/*
 * Plays whole scenes of the game under Robolectric through Host. Each test launches MainActivity,
 * presses keys and moves sticks on device 1 or 2, and lets frames pass. It then reads GameState,
 * the player states, the views' visibility, saved preferences, dialogs and log lines. The static
 * helpers are shared: Until waits frame by frame for a condition, StartGame enters a one-player
 * game from the start menu, Place moves the ship, and Keys presses a row of keys on player 1's
 * controller.
 */
package com.velvatec.hexminer;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.velvatec.androidtools.Host;
import com.velvatec.androidtools.Tools;
import com.velvatec.hexminerlib.TopGen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays each part of the game through MainActivity as its host drives it: player 1's controller is
 * device 1, player 2's device 2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class GameTest {

	/**
	 * Runs at most 400 frames and then asserts the condition, so a state that never comes fails
	 * with a message instead of looping for ever. A condition that is already true runs no frame.
	 */
	static void Until(Host host, BooleanSupplier done) {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++)
			host.Frames(1);
		assertTrue("waited 400 frames", done.getAsBoolean());
	}

	/** Start on the start menu; answers player 1 once the ship has warped in. */
	static PlayerState StartGame(Host host) {
		host.Key(1, KEYCODE_BUTTON_A);
		// From here each frame lets 50 ms pass, so the renderer's frame time is 0.05 s, the factor
		// used in the movement checks.
		host.frameMillis = 50;
		PlayerState p = host.state().playerState;
		Until(host, () -> p.lvlintro == 1);
		return p;
	}

	/** Puts the ship over r, in level units. */
	static void Place(PlayerState p, Rect r) {
		// Sets offx so that offx plus px equals r's centre x; py is set directly.
		p.offx = r.centerX() - p.px;
		p.py = r.centerY();
	}

	static void Keys(Host host, int... keyCodes) {
		for (int keyCode : keyCodes)
			host.Key(1, keyCode);
	}

	static SharedPreferences Prefs(Host host) {
		return host.activity.getPreferences(Activity.MODE_PRIVATE);
	}

	@Test
	public void launchShowsTheStartMenuWithMusic() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		Host host = new Host().Launch();

		assertTrue(host.state().currentLogic instanceof StartScreenLogic);
		assertEquals(View.INVISIBLE, host.view().glview.getVisibility());
		assertEquals(View.VISIBLE, host.view().getVisibility());
		// the safe area keeps 3% of the screen free on every side
		assertEquals(new Rect(57, 32, 1862, 1048), host.state().screenrectsave);
		// The last media player created must be the one playing.
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
		assertEquals("com.velvatec.hexminer:raw/key", host.activity.getResources().getResourceName(R.raw.key));
		assertEquals("com.velvatec.hexminer:menu/main", host.activity.getResources().getResourceName(R.menu.main));
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aSmallerDisplayShowsTheWholeBufferScaledDown() throws Exception {
		Host host = new Host();
		// Host.Draw reuses one bitmap, which Launch draws over, so the splash is copied first.
		Bitmap splash = host.Draw().copy(Bitmap.Config.ARGB_8888, false);
		host.Launch();
		// the logo sits in the middle of the 1920x1080 splash
		assertEquals(0xffe8a33d, splash.getPixel(240, 150));
		assertEquals(0xff101a2e, splash.getPixel(20, 20));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void startMenuSelectionWrapsAndBCloses() throws Exception {
		Host host = new Host().Launch();
		StartScreenLogic menu = (StartScreenLogic) host.state().currentLogic;
		// Five entries, 0 to 4, wrap both ways: left from the first gives 4, and two rights from
		// there give 0 and then 1.
		host.Key(1, KEYCODE_DPAD_LEFT);
		assertEquals(4, menu.selected);
		Keys(host, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
		assertEquals(1, menu.selected);
		host.Frames(1);
		// a flick counts once, however long the stick is held
		host.Stick(1, -0.9f, 0);
		host.Frames(3);
		assertEquals(0, menu.selected);
		host.Stick(1, 0, 0);
		host.Frames(1);
		host.Stick(1, -0.9f, 0);
		host.Frames(1);
		assertEquals(4, menu.selected);

		Bitmap screen = host.Draw();
		int y = 758 + 60;
		assertEquals("2 Player highlighted", 0xfff5c518, screen.getPixel(312 + 15, y + 160));
		assertEquals("Start plain", 0xff2c3e70, screen.getPixel(312 + 15, y));

		host.Key(2, KEYCODE_BUTTON_B);
		assertFalse("only player 1 drives the menu", host.activity.isFinishing());
		host.Key(1, KEYCODE_BUTTON_B);
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void onePlayerGame() throws Exception {
		Host host = new Host().Launch();
		GameState state = host.state();
		PlayerState p = StartGame(host);
		IngameLogic logic = (IngameLogic) state.currentLogic;
		assertEquals(View.VISIBLE, host.view().glview.getVisibility());
		Layer layer = state.lvl.layers[0];
		assertTrue(layer.stars.length > 0 && layer.pillars.length > 0);

		float py = p.py;
		host.Stick(1, 0, 1);
		host.Frames(1);
		// One 0.05 s frame with the stick fully down moves the ship 550 * 0.05 = 27.5 units.
		assertEquals(py + 550 * 0.05f, p.py, 0.01);
		host.Stick(1, 0, 0);
		host.Key(1, KEYCODE_BUTTON_L1);
		host.Frames(1);
		assertEquals(1, p.currentlayer);
		host.Key(1, KEYCODE_BUTTON_R1);
		host.Frames(1);
		assertEquals(0, p.currentlayer);

		Place(p, layer.stars[0]);
		host.Frames(1);
		assertEquals(1, p.score);
		assertTrue(p.layerstate[0].starspicked[0]);
		// The star counter shares digit rects: its cell 2 now holds the very rect of digit 1.
		assertSame(logic.renderer.numbers.GetNumber(1), logic.renderer.currentstars[2].rect);

		Place(p, layer.pillars[0]);
		host.Frames(1);
		assertTrue(logic.PlayerIsDying());
		// After the crash the ship warps in again (lvlintro 0) and the level restarts: one death,
		// score back to 0 and the star unpicked. Waiting for lvlintro 1 then lets the ship fly.
		Until(host, () -> p.lvlintro == 0);
		assertEquals(1, p.deaths);
		assertEquals(0, p.score);
		assertFalse(p.layerstate[0].starspicked[0]);
		Until(host, () -> p.lvlintro == 1);

		// Y warps only with more than half the stars
		p.score = state.minscore;
		host.Key(1, KEYCODE_BUTTON_Y);
		assertEquals(1, p.lvlintro);
		// totalscore is the percent of stars picked, truncated: with 16 of 30 stars it would be
		// (int) 53.3 = 53.
		int score = p.score = state.minscore + 1, stars = state.staramount;
		TopGen level = state.gen;
		host.Key(1, KEYCODE_BUTTON_Y);
		assertEquals(2, p.lvlintro);
		Until(host, () -> state.currentlvl == 1);
		assertNotSame(level, state.gen);
		assertEquals(0, state.currentzone);
		assertEquals((int) (score * 100f / stars), p.totalscore);
		assertEquals(0, p.lvlintro);
	}

	@Test
	public void pauseAndAMissingController() throws Exception {
		Host host = new Host().Launch();
		GameState state = host.state();
		PlayerState p = StartGame(host);
		host.Key(1, KEYCODE_BUTTON_THUMBR);
		assertTrue(state.pauzed);
		float offx = p.offx;
		host.Frames(3);
		assertEquals(offx, p.offx, 0);
		host.Key(1, KEYCODE_BUTTON_THUMBR);
		host.Frames(1);
		assertTrue(p.offx > offx);
		Keys(host, KEYCODE_BUTTON_THUMBR, KEYCODE_BUTTON_B);
		assertTrue(state.currentLogic instanceof StartScreenLogic);
		assertEquals(View.INVISIBLE, host.view().glview.getVisibility());

		// 2 Player while player 2's controller is away
		Keys(host, KEYCODE_DPAD_LEFT, KEYCODE_BUTTON_A);
		// Entry 4, 2 Player, was chosen with no input ever from device 2. So the game holds
		// paused, with player 2 marked unconnected and its ship left at lvlintro 0.
		host.Frames(1);
		assertTrue(state.pauzed);
		assertTrue(state.playerState.ctrlconnected);
		assertFalse(state.playerState2.ctrlconnected);
		assertEquals(0, state.playerState2.lvlintro);
	}

	@Test
	public void theFinalZonesMegaPickupEndsTheRunAndTheRecordIsKept() throws Exception {
		Host host = new Host().Launch();
		GameState state = host.state();
		PlayerState p = StartGame(host);
		// Warping from the last level of zone 3 with more than minscore leads into zone 4, which
		// has no stars.
		state.currentzone = 3;
		state.currentlvl = 1;
		p.score = state.minscore + 1;
		host.Key(1, KEYCODE_BUTTON_Y);
		Until(host, () -> state.currentzone == 4 && p.lvlintro == 1);
		assertEquals(0, state.staramount);

		p.px = state.megastar.megadist.centerX();
		p.py = state.megastar.megadist.centerY();
		host.Frames(1);
		assertEquals(40, state.megastar.dynamicstars.size());
		assertEquals(2, p.lvlintro);
		// Picking the mega pickup bursts it into 40 stars and warps the ship out. The game then
		// ends on TheEndLogic, which stores the first record with its 0 deaths.
		Until(host, () -> state.currentLogic instanceof TheEndLogic);
		assertEquals(View.INVISIBLE, host.view().glview.getVisibility());
		assertEquals(p.totalscore, Prefs(host).getInt("topscore", -1));
		assertEquals(0, Prefs(host).getInt("topscoredeaths", -1));

		host.Key(1, KEYCODE_BUTTON_A);
		StartScreenLogic menu = (StartScreenLogic) state.currentLogic;
		assertEquals(p.totalscore, menu.topscore);
	}

	@Test
	public void optionsAreSavedAndComeBackAtTheNextLaunch() throws Exception {
		Host host = new Host().Launch();
		GameState state = host.state();
		// Entry 1 opens the options. Speedsetting takes three values that wrap, so left from 0
		// gives 2.
		Keys(host, KEYCODE_DPAD_RIGHT, KEYCODE_BUTTON_A);
		assertTrue(state.currentLogic instanceof OptionScreenLogic);
		Keys(host, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
		assertEquals(0, state.speedsetting);
		host.Key(1, KEYCODE_DPAD_LEFT);
		assertEquals(2, state.speedsetting);
		Keys(host, KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT);
		assertEquals(0, state.trackingon);
		host.Key(1, KEYCODE_BUTTON_B);
		assertTrue(state.currentLogic instanceof StartScreenLogic);
		assertEquals(2, Prefs(host).getInt("speed", -1));

		// A fresh Host launches a new activity, which reads the saved speed and tracking back.
		host = new Host().Launch();
		assertEquals(2, host.state().speedsetting);
		assertEquals(0, host.state().trackingon);
		PlayerState p = StartGame(host);
		float offx = p.offx;
		host.Frames(1);
		// Speed 2 moves the ship 900 * 0.05 = 45 units forward in each 0.05 s frame.
		assertEquals(offx + 900 * 0.05f, p.offx, 0.01);
	}

	@Test
	public void helpPagesWrapAndBReturns() throws Exception {
		Host host = new Host().Launch();
		GameState state = host.state();
		// Entry 2 opens the help. Its four pages wrap, so up from page 0 gives 3.
		Keys(host, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_BUTTON_A);
		HelpScreenLogic help = (HelpScreenLogic) state.currentLogic;
		host.Key(1, KEYCODE_DPAD_UP);
		assertEquals(3, help.page);
		host.Key(1, KEYCODE_DPAD_DOWN);
		assertEquals(0, help.page);
		host.Key(1, KEYCODE_BUTTON_A);
		assertEquals(1, help.page);
		host.Frames(1);
		host.Key(1, KEYCODE_BUTTON_B);
		assertTrue(state.currentLogic instanceof StartScreenLogic);
	}

	@Test
	public void twoPlayerRace() throws Exception {
		Host host = new Host().Launch();
		GameState state = host.state();
		host.Key(1, KEYCODE_DPAD_LEFT);
		// A centred stick from device 2 before the start marks player 2's controller as present.
		// The race therefore starts unpaused, unlike the 2 Player start in
		// pauseAndAMissingController.
		host.Stick(2, 0, 0);
		host.Key(1, KEYCODE_BUTTON_A);
		TwoPlayerIngameLogic race = (TwoPlayerIngameLogic) state.currentLogic;
		PlayerState p1 = state.playerState, p2 = state.playerState2;
		host.frameMillis = 50;
		Until(host, () -> p1.lvlintro == 1 && p2.lvlintro == 1);
		assertFalse(state.pauzed);

		host.Key(2, KEYCODE_BUTTON_L1);
		host.Stick(2, 0, 1);
		host.Frames(1);
		assertEquals(1, p2.currentlayer);
		assertEquals(0, p1.currentlayer);
		assertTrue(p2.py > p1.py);
		host.Stick(2, 0, 0);
		host.Key(1, KEYCODE_BUTTON_Y);
		assertEquals("no warp in a race", 1, p1.lvlintro);

		p1.score = 3;
		// At the level length player 1 has finished (winner 1), and its offx stays clamped there.
		// Once both are at the end the winner is 3, and the result is 1.
		p1.offx = state.gen.lvllength;
		host.Frames(1);
		assertEquals(1, race.GetWinner());
		assertEquals(state.gen.lvllength, p1.offx, 0);
		p2.offx = state.gen.lvllength;
		host.Frames(1);
		assertEquals(3, race.GetWinner());
		assertEquals(1, race.GetGameResult());

		host.Key(1, KEYCODE_BUTTON_A);
		assertEquals(0, race.GetWinner());
		assertEquals(0, p1.offx, 0);
		p1.offx = p2.offx = state.gen.lvllength;
		host.Key(2, KEYCODE_BUTTON_B);
		assertTrue(state.currentLogic instanceof StartScreenLogic);
	}

	@Test
	public void donateFindsTheShopNotReady() throws Exception {
		Host host = new Host().Launch();
		assertNotNull(host.activity.shop);
		assertNull("launch restores no receipts", ShadowDialog.getLatestDialog());
		// Entry 3, reached by two lefts, asks for a donation. With the shop not ready a dialog
		// says so and nothing is recorded.
		Keys(host, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT, KEYCODE_BUTTON_A);
		assertEquals("Shop not ready, cancelling.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(Prefs(host).getBoolean("hasDonated", false));
	}

	/**
	 * Collects the messages logged under tag GAv2, in log order.
	 */
	static List<String> Hits() {
		List<String> hits = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv2"))
			hits.add(item.msg);
		return hits;
	}

	@Test
	public void analyticsHitsStopOnceOptedOut() throws Exception {
		Host host = new Host().Launch();
		assertTrue(Hits().contains("view screen start tid=UA-00000000-1 an=hexminers av=" + VersionInfo.version
				+ " aip=true secure=true"));
		// In the options these keys opt out of tracking. After that, leaving the options and
		// starting a game send no further hits.
		Keys(host, KEYCODE_DPAD_RIGHT, KEYCODE_BUTTON_A, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_LEFT);
		int sent = Hits().size();
		Keys(host, KEYCODE_BUTTON_B, KEYCODE_DPAD_RIGHT, KEYCODE_BUTTON_A);
		assertEquals(sent, Hits().size());

		// a new process starts opted in, until the saved choice is read
		GoogleAnalytics.getInstance(host.activity).setAppOptOut(false);
		// The new launch logs a session start first, but its last hit is not a start screen view,
		// so the saved opt-out is read before that view would be tracked.
		sent = Hits().size();
		new Host().Launch();
		assertTrue(Hits().get(sent).startsWith("session start"));
		assertFalse(Hits().get(Hits().size() - 1).startsWith("view screen start"));
	}

	@Test
	public void leavingAndReturningRebuildsTheGame() throws Exception {
		Host host = new Host().Launch();
		View first = host.view();
		ViewGroup layout = (ViewGroup) first.getParent();
		// Stopping the activity removes the game view from its layout and empties Tools.cache.
		// Restarting builds a new view, which needs Launch again to reach the start menu.
		host.controller.pause().stop();
		assertEquals(0, layout.getChildCount());
		assertTrue(Tools.cache.isEmpty());
		host.controller.restart().resume();
		assertNotSame(first, host.view());
		host.Launch();
		assertTrue(host.state().currentLogic instanceof StartScreenLogic);
		host.controller.pause().stop().destroy();
	}
}
