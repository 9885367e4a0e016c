package com.example.adtsample;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.melmerix.chengbangzhengba.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherStartsWithTheAppsModulesAndSplash() {
		RSplashActivity splash = Robolectric.buildActivity(RSplashActivity.class).setup().get();
		CustomApp app = (CustomApp) RuntimeEnvironment.getApplication();
		assertNotNull(app.adModule);
		assertNotNull(app.cpModule);
		ViewGroup content = splash.findViewById(android.R.id.content);
		ImageView image = (ImageView) content.getChildAt(0);
		assertEquals(R.drawable.splash, shadowOf(image.getDrawable()).getCreatedFromResId());
	}
}
