// Stand-in for the old Google Analytics SDK's tracker, which no registry serves: page views queue in
// memory with the custom variables set at that time, and dispatch() logs the queued ones.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class GoogleAnalyticsTracker {

	private static final GoogleAnalyticsTracker sInstance = new GoogleAnalyticsTracker();

	private String mAccount;
	private final TreeMap<Integer, String> mCustomVars = new TreeMap<Integer, String>();
	private final List<String> mQueue = new ArrayList<String>();

	public static GoogleAnalyticsTracker getInstance() {
		return sInstance;
	}

	public void start(String account, Context context) {
		mAccount = account;
	}

	public void setCustomVar(int index, String name, String value) {
		mCustomVars.put(index, name + "=" + value);
	}

	public void trackPageView(String page) {
		mQueue.add(mAccount + " " + page + " " + mCustomVars.values());
	}

	public void dispatch() {
		for (String pageView : mQueue)
			Log.i("GoogleAnalyticsTracker", pageView);
		mQueue.clear();
	}

	public void stop() {
		mAccount = null;
	}
}
