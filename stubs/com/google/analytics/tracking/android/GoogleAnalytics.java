/*
 * Stand-in for Google Analytics v2 (com.google.analytics.tracking.android), which no registry
 * serves: holds the app's opt-out, which stops every hit. Only the members that Hex Miner calls.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics instance = new GoogleAnalytics();
	static boolean optOut;

	public static GoogleAnalytics getInstance(Context context) {
		return instance;
	}

	public void setAppOptOut(boolean optOut) {
		GoogleAnalytics.optOut = optOut;
	}
}
