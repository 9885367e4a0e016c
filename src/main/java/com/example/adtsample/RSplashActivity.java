/*
 * Splash activity that shows a full-screen image. If AIRRuntimeChecker.check passes, it points the
 * shared ad module at itself and requests the ad config. jumpWhenCanClick starts AppEntry and
 * finishes this activity, or puts the jump off until onRestart when the window has no focus.
 */
package com.example.adtsample;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melmerix.chengbangzhengba.R;

import garbevik.ad.ADModule;
import garbevik.flash.mobile.AIRRuntimeChecker;

public class RSplashActivity extends Activity {
	
	
	
	/**
	 * Set when a jump was put off for lack of focus; onRestart reads it to retry.
	 */
	public boolean waitingOnRestart = false;

	private ImageView splash;
	private static ViewGroup getRootView(Activity activity) {
		return (ViewGroup) activity.findViewById(android.R.id.content);
	}
	
	// Opens the main activity, or defers until the activity is restarted if it has no focus.
	private void jumpWhenCanClick() {
		// The first call without focus only sets the flag. A later call while the flag is set
		// starts AppEntry even if focus is still missing, so the jump is deferred at most once.
		if(!hasWindowFocus() && !waitingOnRestart) {
			waitingOnRestart = true;
		} else {
			Intent intent = new Intent(RSplashActivity.this, AppEntry.class);
			startActivity(intent);
			RSplashActivity.this.finish();
		}
	}
	public void addSplash(){
		splash = new ImageView(this);
		splash.setImageResource(R.drawable.splash);
		splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
		getRootView(this).addView(splash, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addSplash();
		
		// When the check fails, no ad setup happens and the splash stays on screen.
		if(AIRRuntimeChecker.check(this)) {
			ADModule adModule = ((CustomApp)getApplication()).adModule;
			
			adModule.updateContext(this);
			adModule.requestADConfig();
		}
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
    	if(waitingOnRestart) {
    		jumpWhenCanClick();
    	}
	}
	
	public void removeSplash() {
		getRootView(this).removeView(splash);
	}
	
}
