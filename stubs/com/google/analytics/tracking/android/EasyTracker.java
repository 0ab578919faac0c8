/*
 * Stand-in for Google Analytics v2 (com.google.analytics.tracking.android), which no registry
 * serves; analytics is an outside service, so this plain stand-in writes each hit to the log and
 * sends nothing over the network. Only the members that Hex Miner calls.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;

public class EasyTracker {
	private static EasyTracker instance = new EasyTracker();
	private static Tracker tracker = new Tracker();

	public static EasyTracker getInstance() {
		return instance;
	}

	public static Tracker getTracker() {
		return tracker;
	}

	/**
	 * Reads the tracking id from the app's string ga_trackingId and starts the session.
	 */
	public void activityStart(Activity activity) {
		int id = activity.getResources().getIdentifier("ga_trackingId", "string", activity.getPackageName());
		tracker.trackingId = activity.getString(id);
		tracker.Send("session start " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		tracker.Send("session end " + activity.getClass().getSimpleName());
	}
}
