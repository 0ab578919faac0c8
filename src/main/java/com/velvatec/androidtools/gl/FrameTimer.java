package com.velvatec.androidtools.gl;

import android.os.SystemClock;

/**
 * Measures the time between frames. The first call answers 0.
 */
public class FrameTimer {
	private long startTime = -1;

	public float UpdateFrameTime() {
		long currentTime = SystemClock.uptimeMillis();
		if (startTime == -1)
			startTime = currentTime;
		// Converted to seconds: 16 ms gives 0.016.
		float elapsedTime = (currentTime - startTime) / 1000f;
		startTime = currentTime;
		return elapsedTime;
	}
}
