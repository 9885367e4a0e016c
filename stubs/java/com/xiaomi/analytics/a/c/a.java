/* Stand-in for the Xiaomi analytics SDK's analytics instance. */
package com.xiaomi.analytics.a.c;

import android.util.Log;

public class a {

	public void init() {
		Log.i("Analytics-sdk", "analytics initialised");
	}
}
