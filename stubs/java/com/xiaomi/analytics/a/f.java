/* Stand-in for the Xiaomi analytics SDK's downloader: only its callback type is used here. */
package com.xiaomi.analytics.a;

public class f {

	/** Told when a download of the analytics has finished. */
	public interface c {
		void a(String path, boolean restart);
	}
}
