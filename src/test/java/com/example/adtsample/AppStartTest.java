/*
 * Starts the launcher while the promotion server runs with /dev/null as its data, then checks that
 * the app falls back to its built-in values: the placeholder popup id, a closed promotion, and
 * locally packaged tiles and URLs. The single test runs in order: splash shown, AppEntry started,
 * then a real wait so the background request can come back before the looper is drained.
 */
package com.example.adtsample;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melmerix.chengbangzhengba.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import garbevik.ad.spi.mi.ADProvider;
import stubserver.PromoServer;

/** The app starts while the promotion server does not know it: every answer has errorCode 1. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@BeforeClass
	public static void startServerWithoutThisApp() throws Exception {
		PromoServer.start("/dev/null");
	}

	@AfterClass
	public static void stopServer() {
		PromoServer.stop();
	}

	@Test
	public void launcherStartsWithTheAppsModulesAndSplashAndGoesOnWhenTheServerRefuses() throws Exception {
		RSplashActivity splash = Robolectric.buildActivity(RSplashActivity.class).setup().get();
		CustomApp app = (CustomApp) RuntimeEnvironment.getApplication();
		assertTrue(Run.provider(app) instanceof ADProvider);
		assertNotNull(app.cpModule);
		ViewGroup content = splash.findViewById(android.R.id.content);
		ImageView image = (ImageView) content.getChildAt(0);
		// Checks that the splash image was created from the splash drawable resource.
		assertEquals(R.drawable.splash, shadowOf(image.getDrawable()).getCreatedFromResId());

		assertEquals(AppEntry.class.getName(), Run.started(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The refused config leaves the popup id at its placeholder default.
		assertEquals("YOUR_XIAOMI_POPUP_ID", ((ADProvider) Run.provider(app)).xiaomipopup);
		// A wall-clock sleep gives the network thread time to answer; idle then runs whatever it
		// posted to the main thread.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(app.cpModule.promotionOpen);
		assertEquals(16, app.cpModule.xPromImages.size());
		assertEquals(0xFF2E7D32, app.cpModule.xPromImages.get(15).getPixel(0, 0));
		// URL index 7 is the eighth, so it matches the string resource local_prom8.
		assertEquals(app.getString(R.string.local_prom8), app.cpModule.xPromURLs[7]);
	}
}
