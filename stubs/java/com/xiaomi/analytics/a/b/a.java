/* Stand-in for the Xiaomi analytics SDK's log. */
package com.xiaomi.analytics.a.b;

import android.util.Log;

public class a {

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}
}
