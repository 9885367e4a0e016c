/* Stand-in for the Xiaomi analytics SDK's check whether the app is in the foreground. */
package com.xiaomi.analytics.a.b;

import android.app.ActivityManager;
import android.content.Context;

public class b {

	public static boolean I(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.processName.equals(context.getPackageName())) {
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
