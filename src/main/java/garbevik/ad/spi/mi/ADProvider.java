/*
 * Ad provider that registers itself as listener for its own config request; a matching config
 * entry updates ad unit IDs and the popup delay, then opens a splash ad whose failure goes to
 * AppEntry. Any config error also jumps to AppEntry, and the interstitial calls use the current
 * popup ID.
 */
package garbevik.ad.spi.mi;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.example.adtsample.AppEntry;
import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;
import com.xiaomi.ad.puppet.AdPuppetManager;

import org.json.JSONException;
import org.json.JSONObject;

import garbevik.ad.ADEventListener;
import garbevik.ad.AbstractAD;

public class ADProvider extends AbstractAD implements ADEventListener {

	/**
	 * Replaced only by a 32-character value from the config.
	 */
	public String xiaomipopup = "YOUR_XIAOMI_POPUP_ID";
	public String xiaomivideo = "YOUR_XIAOMI_VIDEO_ID";
	public String xiaomisplash = "YOUR_XIAOMI_SPLASH_ID";
	/**
	 * Seconds before the scheduled interstitial; 0 until the config sets it, which schedules
	 * nothing.
	 */
	public int popuptime = 0;

	public ADProvider() {
		super();
		addListener(this);
	}

	private void openMiSplash() {
		try {
			AdPuppetManager.requestSplashAd((Activity) getContext(),
					xiaomisplash, new AdListener() {
						@Override
						public void onAdError(AdError mError) {
							jump(AppEntry.class);
						}

						@Override
						public void onAdEvent(AdEvent mEvent) {
							if (2 == mEvent.mType) {
							} else if (1 == mEvent.mType) {
							} else if (3 == mEvent.mType) {
							} else if (0 == mEvent.mType) {
							}
						}

						@Override
						public void onAdLoaded() {
							Log.i("XiaomiAD", "onSplashAdLoaded");
						}
					}, AppEntry.class);
		} catch (Exception e) {
			e.printStackTrace();
			// 无法显示广告直接跳主界面
			jump(AppEntry.class);
		}
	}

	/**
	 * All three IDs are read before any is assigned, so a missing key changes none of them and
	 * leaves popuptime as it was; a present ID of another length is ignored while the rest still
	 * apply.
	 */
	private void setupAdSettings(JSONObject rtn) {
		try {
			String tmp_xiaomipopup = rtn.getString("xiaomipopup");
			String tmp_xiaomivideo = rtn.getString("xiaomivideo");
			String tmp_xiaomisplash = rtn.getString("xiaomisplash");
			if (tmp_xiaomipopup.length() == 32) {
				xiaomipopup = tmp_xiaomipopup;
			}
			if (tmp_xiaomivideo.length() == 32) {
				xiaomivideo = tmp_xiaomivideo;
			}
			if (tmp_xiaomisplash.length() == 32) {
				xiaomisplash = tmp_xiaomisplash;
			}
			popuptime = Integer.parseInt(rtn.getString("popuptime"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Without a usable config the app still moves on to AppEntry.
	 */
	@Override
	public void adError() {
		jump(AppEntry.class);
	}

	@Override
	public void adRequestFailed() {
		jump(AppEntry.class);
	}

	@Override
	public void adRespond(JSONObject rtn) throws JSONException {
		// Entries with another adtype are skipped; settings are applied before the splash so it
		// uses the new splash ID.
		if (rtn.getString("adtype").equals("BAIDU")) {
			setupAdSettings(rtn);
			openMiSplash();
		}
	}

	@Override
	public void addBanner() {
	}

	@Override
	protected int getDefaultPopupTime() {
		return popuptime;
	}

	@Override
	public boolean hasBanner() {
		return false;
	}

	@Override
	public boolean hasInterstitial() {
		return true;
	}

	@Override
	public boolean hasSplash() {
		return true;
	}

	@Override
	public boolean isIntersitialReady() {
		return AdPuppetManager.isInterstitialAdReady(xiaomipopup);
	}

	/**
	 * On a type-2 event the reload runs 500 ms later through a Handler on the calling thread, and
	 * the new request uses xiaomipopup as it is at that moment.
	 */
	@Override
	public void loadIntersitial() {
		AdPuppetManager.requestInterstitialAd((Activity) getContext(),
				xiaomipopup, new AdListener() {
					@Override
					public void onAdError(AdError mError) {
						Log.i("XiaomiAD", "onAdError");
					}

					@Override
					public void onAdEvent(AdEvent mEvent) {
						if (2 == mEvent.mType) {
							/* 弹窗广告关闭后，重新加载 */
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									loadIntersitial();
								}
							}, 500);
						} else if (1 == mEvent.mType) {
						}
					}

					@Override
					public void onAdLoaded() {
						Log.i("XiaomiAD", "onAdLoaded!");
					}
				});
	}

	@Override
	public void showIntersitial() {
		AdPuppetManager.showInterstitialAd(xiaomipopup);
	}

}
