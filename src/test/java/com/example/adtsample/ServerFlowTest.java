/*
 * Runs the app against the promotion and statistics server loaded from its data and checks three
 * flows: the promotion config, the ad config taken at launch, and the per-start statistics report.
 * The app field is the application Robolectric creates for each test, so each test sees the state
 * of a fresh start.
 */
package com.example.adtsample;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import garbevik.ad.spi.mi.ADProvider;
import stubserver.PromoServer;

/** The app with the stand-in promotion and statistics servers answering from their data. */
@RunWith(RobolectricTestRunner.class)
public class ServerFlowTest {

	/**
	 * Read at construction, so each test gets the application of its own run.
	 */
	private final CustomApp app = (CustomApp) RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		PromoServer.start(PromoServer.DATA);
	}

	@AfterClass
	public static void stopServer() {
		PromoServer.stop();
	}

	@Test
	public void appStartOpensThePromotionFromTheServersConfig() {
		// The config is requested when the app starts, so the test only waits for it, until the
		// first tile shows the pixel value from the data.
		Run.until(() -> app.cpModule.promotionOpen && app.cpModule.xPromImages.get(0).getPixel(0, 0) == 0xFF1565C0);
		assertEquals(16, app.cpModule.xPromImages.size());
		assertEquals(8, app.cpModule.xPromURLs.length);
		assertEquals("http://promo-host.example/game/2?from=prom", app.cpModule.xPromURLs[1]);
	}

	@Test
	public void launcherTakesTheAdConfigThenTheSplashAdGoesOnToAppEntry() throws Exception {
		RSplashActivity splash = Robolectric.buildActivity(RSplashActivity.class).setup().get();
		assertEquals(AppEntry.class.getName(), Run.started(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
		ADProvider provider = (ADProvider) Run.provider(app);
		// The three ad ids and the popup time come from the server's ad config, replacing the
		// defaults.
		assertEquals("a1b2c3d4e5f60718293a4b5c6d7e8f90", provider.xiaomipopup);
		assertEquals("b1b2c3d4e5f60718293a4b5c6d7e8f90", provider.xiaomivideo);
		assertEquals("c1b2c3d4e5f60718293a4b5c6d7e8f90", provider.xiaomisplash);
		assertEquals(30, provider.popuptime);
	}

	@Test
	public void eachStartReportsToTheStatisticsServerAndResetsTheCount() {
		AppEntry entry = Run.launch().get();
		SharedPreferences prefs = entry.getSharedPreferences("analysis", 0);
		// Polled because the report is posted in the background; newUser turns "false" once the
		// post has gone through.
		Run.until(() -> "false".equals(prefs.getString("newUser", "true")));
		// The first report carries newUser=true with a count of 1, and a successful post resets
		// the count to 0.
		assertTrue(PromoServer.reports.contains("appID=chengbangzhengba&newUser=true&cachePlayTimes=1"));
		assertEquals(0, prefs.getLong("cachePlayTimes", -1));

		Robolectric.buildActivity(AppEntry.class).setup();
		// A second start reports again with newUser=false and the count back at 1.
		Run.until(() -> PromoServer.reports.contains("appID=chengbangzhengba&newUser=false&cachePlayTimes=1"));
	}
}
