/* Stand-in for the Adobe AIR runtime's extension context: the activity is the one running the runtime. */
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.Map;

public abstract class FREContext {

	public Activity getActivity() {
		return AndroidActivityWrapper.getActivity();
	}

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();
}
