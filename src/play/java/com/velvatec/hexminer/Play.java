package com.velvatec.hexminer;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.velvatec.androidtools.Host;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game in its host, on a 1920x1080 landscape display, and plays the input given in
 * the system property play, step by step:
 * <ul>
 * <li>a key name as KeyEvent names it without KEYCODE_ (BUTTON_A, DPAD_LEFT, ...), pressed on
 * player 1's controller, or on player 2's with the prefix 2: (2:BUTTON_A);</li>
 * <li>stick:X,Y moves the left stick of player 1's controller (2:stick:X,Y player 2's);</li>
 * <li>wait:N lets N frames pass.</li>
 * </ul>
 * After each step the canvas view is saved as target/play/NN.png and a line tells what is on
 * screen; in a game it tells each player's state, since no GPU draws the game here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	private static final String[] shipStates = { "warping in", "flying", "warping out", "exploding" };
	private Host host;
	private int step;

	@Test
	public void play() throws Exception {
		host = new Host();
		Show("launch");
		host.Launch();
		Show("loading");
		for (String input : System.getProperty("play", "").trim().split("\\s+")) {
			if (input.isEmpty())
				continue;
			int device = input.startsWith("2:") ? 2 : 1;
			String what = input.substring(device == 2 ? 2 : 0);
			if (what.startsWith("wait:")) {
				host.Frames(Integer.parseInt(what.substring(5)));
			} else if (what.startsWith("stick:")) {
				String[] xy = what.substring(6).split(",");
				host.Stick(device, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
				host.Frames(1);
			} else {
				host.Key(device, KeyEvent.class.getField("KEYCODE_" + what).getInt(null));
				host.Frames(1);
			}
			Show(input);
		}
	}

	private void Show(String input) throws Exception {
		File dir = new File("target/play");
		dir.mkdirs();
		String name = String.format("%02d.png", step++);
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			host.Draw().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		GameState state = host.state();
		String screen = state.currentLogic == null ? "splash" : state.currentLogic.getClass().getSimpleName();
		StringBuilder line = new StringBuilder(name + " after " + input + ": " + screen);
		if (screen.contains("Ingame")) {
			line.append(" zone " + state.currentzone + " level " + state.currentlvl + (state.pauzed ? " paused" : ""));
			Player(line, state, state.playerState);
			if (screen.startsWith("TwoPlayer"))
				Player(line, state, state.playerState2);
		}
		System.out.println(line);
	}

	private void Player(StringBuilder line, GameState state, PlayerState p) {
		line.append(" | player " + (p.index + 1) + ": score " + p.score + "/" + state.staramount + " deaths "
				+ p.deaths + ", ship " + shipStates[p.lvlintro] + " on layer " + p.currentlayer + " at "
				+ (int) p.offx + "," + (int) p.py);
	}
}
