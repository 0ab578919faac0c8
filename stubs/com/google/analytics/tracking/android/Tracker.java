/*
 * Stand-in for Google Analytics v2 (com.google.analytics.tracking.android), which no registry
 * serves: each hit is written to the log (tag GAv2) with what it carries and the tracker's
 * settings, unless the app opted out. Nothing goes over the network. Only the members that Hex
 * Miner calls.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {
	String trackingId;
	private boolean anonymizeIp;
	private String appVersion;
	private String appName;
	private boolean useSecure;

	public String getTrackingId() {
		return trackingId;
	}

	public void setAnonymizeIp(boolean anonymizeIp) {
		this.anonymizeIp = anonymizeIp;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setUseSecure(boolean useSecure) {
		this.useSecure = useSecure;
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Send("event " + category + "/" + action + "/" + label + "/" + value);
	}

	public void sendView(String appScreen) {
		Send("view " + appScreen);
	}

	void Send(String hit) {
		if (!GoogleAnalytics.optOut) {
			Log.i("GAv2", hit + " tid=" + trackingId + " an=" + appName + " av=" + appVersion + " aip="
					+ anonymizeIp + " secure=" + useSecure);
		}
	}
}
