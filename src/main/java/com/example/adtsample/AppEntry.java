/*
 * Main game activity, which extends AppEntryBase. On create it lays a full-screen splash image
 * over the content frame, points the shared ad and cross-promotion modules from CustomApp at
 * itself, adds a banner when one is available and sends analytics. The back key is always
 * consumed: the first press may show a promotion, and later presses ask whether to quit. Music is
 * muted while the activity is paused and unmuted when it resumes.
 */
package com.example.adtsample;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melmerix.chengbangzhengba.R;

import garbevik.ad.ADModule;
import garbevik.ad.CrossPromotion;
import garbevik.flash.mobile.AppEntryBase;

public class AppEntry extends AppEntryBase
{
   
	private static AppEntry instance;
	
	private ImageView splash;
	
	AudioManager mAudioManager;

	/**
	 * addSplash and removeSplash both use this content frame, so the overlay is removed from the
	 * same parent it was added to.
	 */
	private static ViewGroup getRootView(Activity activity) {
		return (ViewGroup) activity.findViewById(android.R.id.content);
	}
	
	
	/**
	 * The positive button finishes the activity and then calls System.exit(0), which ends the
	 * whole process. The negative button does nothing, so the dialog just closes.
	 */
	private void showAlert()
    {
        new AlertDialog.Builder(this)
                .setTitle("您按下了返回键，再次按返回退出")
                .setMessage("确认要退出么？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	AppEntry.this.finish();
            			System.exit(0);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {                     
                    }
                }).show();
    }
	/**
	 * Each call creates a new ImageView, and splash keeps only the newest one. After two calls,
	 * removeSplash removes only the second. CENTER_CROP fills the screen and crops the image
	 * rather than letterboxing it.
	 */
	public void addSplash(){
		splash = new ImageView(this);
		splash.setImageResource(R.drawable.splash);
		splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
		getRootView(this).addView(splash, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		
		// The splash is added after super.onCreate, so any views that call placed in the content
		// frame lie beneath it.
		addSplash();
		
		ADModule adModule = ((CustomApp)getApplication()).adModule;
		// The module is shared across activities (RSplashActivity also binds it), so it is rebound
		// here before the banner is added.
		adModule.updateContext(this);
		if(adModule.hasBanner()) {
			adModule.addBanner();
		}

		CrossPromotion cp = ((CustomApp)getApplication()).cpModule;
		cp.setContext(this);
		
		// Kept in a field because onPause and onResume use it; both need onCreate to have run
		// first.
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		sendAnalysis();

		
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	// The first back press shows the cross promotion (if enabled), later ones ask to exit.
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    { 
		// For any key other than back, the result comes from the base class. A back key-down
		// always returns true, so the default back behaviour never runs.
		boolean skipDefaultAction = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			CrossPromotion cp = ((CustomApp)getApplication()).cpModule;
			if(cp.enabled()) {
				// promotionShown lives on the shared cpModule, so once set it stays set for later
				// instances of this activity in the same process.
				if(!cp.promotionShown) {
					cp.promotionShown = true;
					cp.show();
				} else {
					showAlert();
				}
			} else {
				showAlert();
			}
			
		}
		else {
			skipDefaultAction = super.onKeyDown(keyCode, event);
		}
		
		return skipDefaultAction;
    }
	
	
	@Override
	public void onPause() {
		super.onPause();
		
		mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		
		mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
	}
	
	
	public void removeSplash() {
		getRootView(this).removeView(splash);
	}


}
