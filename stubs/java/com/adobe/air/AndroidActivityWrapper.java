/*
 * Stand-in for the Adobe AIR runtime (a host program, not rebuilt here): its presence in the class
 * path is what AIRRuntimeChecker looks for, and it remembers the activity that runs it, which
 * FREContext.getActivity() gives to extensions.
 */
package com.adobe.air;

import android.app.Activity;

public class AndroidActivityWrapper {

	private static Activity activity;

	public static void start(Activity runningActivity) {
		activity = runningActivity;
	}

	public static Activity getActivity() {
		return activity;
	}
}
