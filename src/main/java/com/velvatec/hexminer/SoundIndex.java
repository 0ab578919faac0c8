/*
 * A static registry of sound asset file names and their volumes. Config fills volumeMap using
 * those file-name strings as keys, so lookups must use the same strings. Config must run before
 * any volume is read, and calling it again only overwrites the same keys.
 */
package com.velvatec.hexminer;

import android.content.Context;

import java.util.HashMap;

public class SoundIndex {
	public static String menumusic = "edge_of_infinity_loop_c.wav.mp3";
	public static String pickupsound = "playful_reveal_melodic_11.wav";
	public static String explodesound = "distant_explosion08.wav";
	public static String warpingsound = "warp_whoosh_03.wav";
	public static String[] lvlBGmusic = { "level_five_60_loop.wav.mp3" };
	public static int currentbg;
	/**
	 * Keyed by asset file name.
	 */
	public static HashMap<String, Float> volumeMap = new HashMap<String, Float>();

	public static void Config(Context context) {
		volumeMap.put(SoundIndex.explodesound, 20f);
		volumeMap.put(SoundIndex.pickupsound, .1f);
		volumeMap.put(SoundIndex.warpingsound, .15f);

		volumeMap.put(SoundIndex.menumusic, .21f);
		// Every background track gets the same volume as the menu music.
		for (int i = 0; i < SoundIndex.lvlBGmusic.length; i++) {
			volumeMap.put(SoundIndex.lvlBGmusic[i], .21f);
		}

	}
}
