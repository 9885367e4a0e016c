/*
 * Stand-in for the Xiaomi ad SDK, plain and by ad id: a requested ad loads blank at once, a shown
 * interstitial closes at once, and a splash ad goes on to the activity class it is given. Nothing
 * is paid, clicked or tracked.
 */
package com.xiaomi.ad.puppet;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.common.pojo.AdEvent;

import java.util.HashMap;
import java.util.Map;

public class AdPuppetManager {

	private static final Map<String, AdListener> readyInterstitials = new HashMap<String, AdListener>();

	public static void requestSplashAd(Activity activity, String id, AdListener listener, Class<?> target) {
		listener.onAdLoaded();
		activity.startActivity(new Intent(activity, target));
		activity.finish();
	}

	public static void requestInterstitialAd(Activity activity, String id, AdListener listener) {
		readyInterstitials.put(id, listener);
		listener.onAdLoaded();
	}

	public static boolean isInterstitialAdReady(String id) {
		return readyInterstitials.containsKey(id);
	}

	public static void showInterstitialAd(String id) {
		AdListener listener = readyInterstitials.remove(id);
		if (listener != null) {
			Log.i("AdPuppetManager", "interstitial " + id + " shown and closed");
			listener.onAdEvent(new AdEvent(2));
		}
	}
}
