/*
 * Calls the game's functions by name through Run.Game while an AppEntry runs, with the promotion
 * server given /dev/null as its data, so the ad ids keep their defaults and the promotion starts
 * closed. Each test gets a fresh activity and extension context; the promotion test restarts the
 * server with its data part-way through to open the promotion.
 */
package pub.ane;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.ViewGroup;

import com.adobe.fre.FREObject;
import com.example.adtsample.AppEntry;
import com.example.adtsample.CustomApp;
import com.example.adtsample.Run;
import com.xiaomi.ad.puppet.AdPuppetManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.PromoServer;

/** The game's functions, called by name as the AIR runtime does, with AppEntry running them. */
@RunWith(RobolectricTestRunner.class)
public class PublisherExtContextTest {

	/**
	 * Both fields are created for each test, so state from one test's calls does not carry into
	 * the next.
	 */
	private final AppEntry entry = Robolectric.buildActivity(AppEntry.class).setup().get();
	private final Run.Game game = new Run.Game();

	@BeforeClass
	public static void startServerWithoutThisApp() throws Exception {
		PromoServer.start("/dev/null");
	}

	@AfterClass
	public static void stopServer() {
		PromoServer.stop();
	}

	@Test
	public void theGamesFunctionsAnswerAndAct() throws Exception {
		ViewGroup content = entry.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		// init returns nothing and removes the overlay, leaving the content frame empty.
		assertNull(game.call("init"));
		assertEquals(0, content.getChildCount());
		// init also loads an interstitial under the default popup id.
		assertTrue(AdPuppetManager.isInterstitialAdReady("YOUR_XIAOMI_POPUP_ID"));
		assertEquals("800,480", game.call("getDeminsion").getAsString());
		assertEquals(1, game.call("getSound").getAsInt());
		assertEquals(1, game.call("hasNwtWork").getAsInt());
		game.call("toast", FREObject.newObject("Hi"), FREObject.newObject("there"));
		// The toast shows the second of the two arguments.
		assertEquals("there", ShadowToast.getTextOfLatestToast());
		assertNull(game.call("traceA", FREObject.newObject("trace")));

		File saved = new File(Environment.getExternalStorageDirectory(), "droid4xShare/xxxxx.swf");
		saved.getParentFile().mkdirs();
		// With storage unmounted, saveFile writes nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		game.call("saveFile", FREObject.newObject("game"), Run.byteArray("swf".getBytes()));
		assertFalse(saved.exists());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		game.call("saveFile", FREObject.newObject("game"), Run.byteArray("swf".getBytes()));
		// Once mounted, the bytes land in the fixed file xxxxx.swf, whatever name the first
		// argument gives.
		assertEquals("swf", new String(Files.readAllBytes(saved.toPath())));
	}

	@Test
	public void loadGameRefusesDataThatDoesNotMatchTheSignature() {
		// Bytes that fail the signature check give null.
		assertNull(game.call("loadGame", Run.byteArray("game data".getBytes())));
	}

	@Test
	public void showADByTimesTriesAnAdOnlyAfterAdCountCalls() {
		game.call("init");
		// init has already loaded an ad, so calls 1 to 3 leave it ready.
		for (int call = 1; call <= 8; call++) {
			game.call("showADByTimes");
			// ad_count is 3: the 4th call shows the loaded ad, the 8th loads one, as none is loaded then
			assertEquals("call " + call, call < 4 || call == 8, AdPuppetManager.isInterstitialAdReady("YOUR_XIAOMI_POPUP_ID"));
		}
	}

	@Test
	public void showPromotionOpensTheStorePageWhileClosedAndTheWindowOnceOpen() throws Exception {
		CustomApp app = (CustomApp) entry.getApplication();
		game.call("showPromotion");
		// While the promotion is closed, the call opens a fixed store page instead of a window.
		assertEquals("http://app.mi.com/detail/397708", shadowOf(entry).getNextStartedActivity().getDataString());

		// The server is restarted with its data and the config requested again, so the promotion
		// opens within this test.
		PromoServer.stop();
		PromoServer.start(PromoServer.DATA);
		app.cpModule.requestConfig();
		Run.until(() -> app.cpModule.promotionOpen);
		ViewGroup content = entry.findViewById(android.R.id.content);
		int views = content.getChildCount();
		// Once the promotion is open, the call adds one view over the game and starts no activity.
		game.call("showPromotion");
		assertEquals(views + 1, content.getChildCount());
		assertNull(shadowOf(entry).getNextStartedActivity());
	}
}
