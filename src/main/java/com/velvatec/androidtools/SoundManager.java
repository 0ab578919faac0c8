/*
 * Loads short effects into a SoundPool keyed by asset path and plays them at the volume listed for
 * that path in SoundIndex.volumeMap. Background music uses one looping MediaPlayer, and loading
 * new music stops and releases the previous player.
 */
package com.velvatec.androidtools;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.velvatec.hexminer.SoundIndex;

import java.io.IOException;
import java.util.HashMap;

public class SoundManager {

	private SoundPool soundPool;
	private HashMap<String, Integer> soundPoolMap;
	Context context;

	public SoundManager(Context c) {
		this.context = c;
	}

	public void Load(String[] t) {

		// At most 4 streams play at once. Each Load call builds a new pool and map, so sounds from
		// earlier calls can no longer be played.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<String, Integer>();
		for (int i = 0; i < t.length; i++) {

			try {
				AssetFileDescriptor asset = context.getAssets().openFd(t[i]);
				int sindex = soundPool.load(asset, 1);
				asset.close();
				Log.e("sound", "laoded play" + t[i]+" "+sindex);
				soundPoolMap.put(t[i], sindex);

			} catch (IOException e) {
				// An asset that fails to open is printed and skipped, leaving its path out of the
				// map.
				e.printStackTrace();

			}

		}
	}

	public void Play(String s) {
		// The path must be in both volumeMap and soundPoolMap, since a missing key unboxes null
		// and throws.
		float leftVolume = SoundIndex.volumeMap.get(s);
		float rightVolume = leftVolume;
		  int priority = 1;
		  int no_loop = 0;
		  // a normal playback rate
		  float normal_playback_rate = 1f;
		  soundPool.play(soundPoolMap.get(s),leftVolume, rightVolume,
			       priority, no_loop, normal_playback_rate);
	}

	private MediaPlayer bgmusic;

	public void LoadBgMusic(Context c, String fromAssets) {

		try {
			// Releasing the old player first keeps to one background track at a time.
			if (bgmusic != null) {
				StopBG();
			}
			bgmusic = new MediaPlayer();
			AssetFileDescriptor descriptor = c.getAssets().openFd(fromAssets);
			bgmusic.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();
			float vol = SoundIndex.volumeMap.get(fromAssets);
			// prepare is synchronous and must finish before the volume is set and playback starts.
			// Any failure here is swallowed and the music stays silent.
			bgmusic.prepare();
			bgmusic.setVolume(vol, vol);
			bgmusic.setLooping(true);
			bgmusic.start();

		} catch (Exception e) {
		}

	}

	public void Clear() {
		StopBG();
	}

	public void StopBG() {
		if (bgmusic != null) {
			bgmusic.stop();
			bgmusic.release();
			// Set to null so further StopBG or Clear calls do nothing.
			bgmusic = null; 
		}
	}

}
