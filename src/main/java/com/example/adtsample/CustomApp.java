/*
 * Application object that builds the shared modules once per process. It loads the ad provider
 * class named by the ad_provider string plus ".ADProvider", randomly picks one of two promotion
 * windows, and requests its config.
 */
package com.example.adtsample;

import android.app.Application;

import com.melmerix.chengbangzhengba.R;

import garbevik.ad.ADModule;
import garbevik.ad.CrossPromotion;
import garbevik.ad.zz.MiStyleWindow;
import garbevik.ad.zz.PopupPromotionWindow;

public class CustomApp extends Application {

	public ADModule adModule;
	public CrossPromotion cpModule;
	@Override
	public void onCreate() {
		super.onCreate();
		
		try {
			adModule = new ADModule((Class) Class.forName(getString(R.string.ad_provider) + ".ADProvider"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		
		
		// Math.random() falls in [0, 1), so each window type is chosen about half the time.
		if(Math.random() > 0.5) {
			cpModule = new MiStyleWindow(this);
		}
		else {
			cpModule = new PopupPromotionWindow(this);
		}
		
		
		cpModule.requestConfig();
	}
	
	
}
