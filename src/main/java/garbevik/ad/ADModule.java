/*
 * Facade that builds one AbstractAD subclass by reflection and forwards each call to it, so
 * callers choose the ad provider by class alone.
 */
package garbevik.ad;

import android.content.Context;

public class ADModule {

	private AbstractAD provider;

	/**
	 * The class needs an accessible no-argument constructor; on failure the exception is only
	 * printed and provider stays null.
	 */
	public ADModule(Class<? extends AbstractAD> cls) {
		try {
			provider = cls.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public void addBanner() {
		provider.addBanner();
	}

	public void cancelSchedule() {
		provider.cancelSchedule();
	}

	public boolean hasBanner() {
		return provider.hasBanner();
	}

	public boolean hasInterstitial() {
		return provider.hasInterstitial();
	}

	public boolean hasSplash() {
		return provider.hasSplash();
	}

	/**
	 * Same result as isIntersitialReady, since both ask the provider.
	 */
	public boolean isInterstitialLoaded() {
		return provider.isIntersitialReady();
	}

	public boolean isIntersitialReady() {
		return provider.isIntersitialReady();
	}

	public void loadInterstitial() {
		provider.loadIntersitial();
	}

	public void requestADConfig() {
		provider.requestADConfig();
	}

	public void scheduleAd() {
		provider.scheduleAd();
	}

	public void showInterstitial() {
		provider.showIntersitial();
	}

	public void splash() {
	}

	public void updateContext(Context context) {
		provider.setContext(context);
	}

}
