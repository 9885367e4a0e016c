/* Stand-in for the Xiaomi ad SDK (an ad service, not rebuilt here): what an ad tells its listener. */
package com.xiaomi.ad;

import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;

public interface AdListener {

	void onAdError(AdError error);

	void onAdEvent(AdEvent event);

	void onAdLoaded();
}
