/*
 * Stand-in for the Adobe AIR runtime's Java API (com.adobe.fre), which no registry serves: only
 * the members that this project calls. It is not the runtime; a host (a test or the example)
 * plays the runtime's part, hands the context its Activity and reads the status events back.
 */
package com.adobe.fre;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FREContext {

	private Activity activity;
	private final List<String[]> statusEvents = new ArrayList<String[]>();

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return activity;
	}

	/** Called by the host, as the AIR runtime gives the context its Activity. */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/** Keeps the event, in order, for the host to read, and logs it. */
	public void dispatchStatusEventAsync(String code, String level) {
		// Unlike the AIR runtime, nothing reaches ActionScript here; the host polls
		// getStatusEvents.
		Log.i("FREContext", "status event " + code + " : " + level);
		synchronized (statusEvents) {
			statusEvents.add(new String[] { code, level });
		}
	}

	/** The status events given so far, oldest first, each as { code, level }. */
	public List<String[]> getStatusEvents() {
		synchronized (statusEvents) {
			return new ArrayList<String[]>(statusEvents);
		}
	}
}
