/* Stand-in for the Xiaomi analytics SDK's manager: holds the analytics in use and its context. */
package com.xiaomi.analytics.a;

import android.content.Context;

public class b_2 {

	public com.xiaomi.analytics.a.c.a cw;
	public Context mContext;

	/** Loads the downloaded analytics. */
	public com.xiaomi.analytics.a.c.a aw() {
		return new com.xiaomi.analytics.a.c.a();
	}

	/** Hands the analytics in use on to the SDK's users; there are none beside this stand-in. */
	public void c(com.xiaomi.analytics.a.c.a analytics) {
	}
}
