/*
 * Covers the interstitial flow the game triggers through init and showAD, with ad ids and the
 * popup time from the server's data. Time is advanced on the main looper with idleFor, so the
 * timings below are looper time, not wall time. The last test feeds a config straight into
 * adRespond to check which values are rejected.
 */
package garbevik.ad.spi.mi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.adtsample.AppEntry;
import com.example.adtsample.CustomApp;
import com.example.adtsample.Run;
import com.xiaomi.ad.puppet.AdPuppetManager;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.PromoServer;

/** Interstitial ads as the game asks for them, with the ad config from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ADProviderTest {

	/**
	 * The popup id in the server's data, the same value ServerFlowTest expects the provider to
	 * hold.
	 */
	private static final String POPUP = "a1b2c3d4e5f60718293a4b5c6d7e8f90";

	@BeforeClass
	public static void startServer() throws Exception {
		PromoServer.start(PromoServer.DATA);
	}

	@AfterClass
	public static void stopServer() {
		PromoServer.stop();
	}

	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void aShownAdIsLoadedAgainAndShownAgainAfterPopuptime() {
		// Trace: init loads an ad; showAD consumes it; 600 ms later a new one is loaded; at 29.6 s
		// it is still waiting; by 30.1 s, past the popup time of 30, the scheduled popup has used
		// it; and with none loaded, showAD leaves one ready right away.
		CustomApp app = (CustomApp) Run.launch().get().getApplication();
		Run.Game game = new Run.Game();
		game.call("init");
		assertTrue(app.adModule.isIntersitialReady());
		game.call("showAD");
		assertFalse(AdPuppetManager.isInterstitialAdReady(POPUP));
		idleFor(600);
		assertTrue(AdPuppetManager.isInterstitialAdReady(POPUP));
		idleFor(29000);
		assertTrue(AdPuppetManager.isInterstitialAdReady(POPUP));
		idleFor(500);
		assertFalse(AdPuppetManager.isInterstitialAdReady(POPUP));
		game.call("showAD");
		assertTrue(AdPuppetManager.isInterstitialAdReady(POPUP));
	}

	@Test
	public void cancelStopsThePendingPopup() {
		CustomApp app = (CustomApp) Run.launch().get().getApplication();
		Run.Game game = new Run.Game();
		game.call("init");
		game.call("showAD");
		// Cancelling right after showAD stops the scheduled popup, so the ad loaded afterwards is
		// still unused after 60 s.
		app.adModule.cancelSchedule();
		idleFor(60000);
		assertTrue(AdPuppetManager.isInterstitialAdReady(POPUP));
	}

	@Test
	public void shortIdsAreLeftAtTheirDefaultsAndAPopuptimeOf0SchedulesNothing() throws Exception {
		// AppEntry is built directly, without the launcher, so the provider keeps its defaults
		// until adRespond is called.
		CustomApp app = (CustomApp) Robolectric.buildActivity(AppEntry.class).setup().get().getApplication();
		ADProvider provider = (ADProvider) Run.provider(app);
		// One-letter ids and a popup time of "0", given as a string, are fed in directly.
		provider.adRespond(new JSONObject("{\"adtype\":\"BAIDU\",\"xiaomipopup\":\"p\",\"xiaomivideo\":\"v\","
				+ "\"xiaomisplash\":\"s\",\"popuptime\":\"0\"}"));
		// Each short id is rejected and its default placeholder kept.
		assertEquals("YOUR_XIAOMI_POPUP_ID", provider.xiaomipopup);
		assertEquals("YOUR_XIAOMI_VIDEO_ID", provider.xiaomivideo);
		assertEquals("YOUR_XIAOMI_SPLASH_ID", provider.xiaomisplash);
		Run.Game game = new Run.Game();
		game.call("init");
		game.call("showAD");
		// With a popup time of 0 nothing is scheduled, so after 60 s the default-id ad is still
		// unused.
		idleFor(60000);
		assertTrue(AdPuppetManager.isInterstitialAdReady("YOUR_XIAOMI_POPUP_ID"));
	}
}
