/*
 * Stand-in for Google Analytics v2's EasyTracker, which no registry here serves. An analytics
 * service is not rebuilt: this only logs which activity started or stopped.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

public class EasyTracker {
	private static final String TAG = "EasyTracker";
	private static final EasyTracker INSTANCE = new EasyTracker();

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	/**
	 * Only logs the class name; the library's EasyTracker can send tracking data to Google
	 * Analytics, which this stub never does.
	 */
	public void activityStart(Activity activity) {
		Log.i(TAG, "start " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "stop " + activity.getClass().getName());
	}
}
