// Stand-in for Google Analytics v2's EasyTracker, which no registry here serves: it sends nothing
// and only logs the activity that it is told of.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

public class EasyTracker {
	private static final EasyTracker INSTANCE = new EasyTracker();

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	/**
	 * Only logs "activityStart" and the class name, the prefix MainTest checks. Unlike the real
	 * tracker, it reads no analytics.xml settings and queues no screen hit.
	 */
	public void activityStart(Activity activity) {
		Log.i("EasyTracker", "activityStart " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.i("EasyTracker", "activityStop " + activity.getClass().getName());
	}
}
