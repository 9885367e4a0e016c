/*
 * A runnable walk-through rather than a check: it takes the app from its application through the
 * launcher to AppEntry, printing each step together with the app's own log lines. It then waits
 * for the promotion and the statistics report, and, if -Dcalls is set, calls each named extension
 * function in turn and prints what the call changed: views over the game, toasts, started
 * activities and the saved file. The servers are started once for the class and stopped after it.
 */
package com.example.adtsample;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREObject;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.PromoServer;

/**
 * The start: runs the app as Android would, with Robolectric as its host and the stand-in servers
 * on this machine, then plays the AIR runtime's part for the calls in -Dcalls, each a function name
 * with its arguments after colons; an argument "bytes=..." is a ByteArray. Run it by name:
 * mvn -q test -Dtest=Start -Dcalls="init;getDeminsion;toast:Hi:there"
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/**
	 * Index into ShadowLog's list up to which log lines have already been printed, so each line is
	 * printed once.
	 */
	private int logsShown;

	@BeforeClass
	public static void startServers() throws Exception {
		PromoServer.start(PromoServer.DATA);
	}

	@AfterClass
	public static void stopServers() {
		PromoServer.stop();
	}

	@Test
	public void run() throws Exception {
		CustomApp app = (CustomApp) RuntimeEnvironment.getApplication();
		print("CustomApp: ad module from " + app.getString(com.melmerix.chengbangzhengba.R.string.ad_provider)
				+ ", promotion window " + app.cpModule.getClass().getSimpleName());
		Activity splash = Robolectric.buildActivity(RSplashActivity.class).setup().get();
		print("on screen: RSplashActivity with its splash");
		Intent next = Run.started(splash);
		print("RSplashActivity started " + next.getComponent().getShortClassName()
				+ (splash.isFinishing() ? " and finished" : ""));
		AppEntry entry = Robolectric.buildActivity(AppEntry.class, next).setup().get();
		print("on screen: AppEntry with its splash overlay");
		// Waits for the promotion config before printing its tiles and URLs.
		Run.until(() -> app.cpModule.promotionOpen);
		print("promotion open: " + app.cpModule.xPromImages.size() + " tiles, URLs "
				+ Arrays.toString(app.cpModule.xPromURLs));
		SharedPreferences prefs = entry.getSharedPreferences("analysis", 0);
		// Polls until the statistics post has turned newUser to "false".
		Run.until(() -> "false".equals(prefs.getString("newUser", "")));
		print("statistics sent: newUser=" + prefs.getString("newUser", "") + " cachePlayTimes="
				+ prefs.getLong("cachePlayTimes", -1));

		// With no calls given, the run ends after start-up.
		String calls = System.getProperty("calls", "");
		if (calls.isEmpty()) {
			return;
		}
		// Mounts external storage and creates the folder, so saveFile calls have a place to write;
		// the file is watched for changes in size.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File saved = new File(Environment.getExternalStorageDirectory(), "droid4xShare/xxxxx.swf");
		saved.getParentFile().mkdirs();
		Run.Game game = new Run.Game();
		print("extension functions: " + game.functions.keySet());
		for (String call : calls.split(";")) {
			// A limit of -1 keeps trailing empty parts: "toast:Hi:there" gives [toast, Hi, there]
			// and two arguments, while "toast:Hi:" still passes an empty second one.
			String[] parts = call.split(":", -1);
			FREObject[] args = new FREObject[parts.length - 1];
			for (int i = 1; i < parts.length; i++) {
				args[i - 1] = argument(parts[i]);
			}
			ViewGroup content = entry.findViewById(android.R.id.content);
			// The view count and file length are taken before the call, so only changes it makes
			// are reported.
			int views = content.getChildCount();
			long savedLength = saved.length();
			FREObject result = game.call(parts[0], args);
			// One second of looper time lets posted UI work and short delays run before the
			// effects are read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// A returned ByteArray is shown by its length; any other result is printed through its
			// string form.
			print(parts[0] + " -> " + (result instanceof FREByteArray ? ((FREByteArray) result).getLength() + " bytes" : result));
			if (content.getChildCount() != views) {
				print("  views over the game: " + views + " -> " + content.getChildCount());
			}
			if (ShadowToast.getLatestToast() != null) {
				print("  toast: " + ShadowToast.getTextOfLatestToast());
				// Resetting stops the same toast from being reported again after the next call.
				ShadowToast.reset();
			}
			// Drains every activity started during the call, not just the first.
			for (Intent started; (started = shadowOf(entry).getNextStartedActivity()) != null;) {
				print("  started: " + started.getAction() + " " + started.getData());
			}
			if (saved.length() != savedLength) {
				print("  saved: " + saved.getName() + ", " + saved.length() + " bytes");
			}
		}
	}

	/**
	 * "bytes=abc" becomes a ByteArray of the platform-charset bytes of "abc"; any other text is
	 * passed as a string, numbers included.
	 */
	private static FREObject argument(String text) {
		return text.startsWith("bytes=") ? Run.byteArray(text.substring("bytes=".length()).getBytes())
				: FREObject.newObject(text);
	}

	/** Prints the line after the app's own log lines since the last one. */
	private void print(String line) {
		// Only log entries added since the last print are looked at.
		for (ShadowLog.LogItem item : ShadowLog.getLogs().subList(logsShown, ShadowLog.getLogs().size())) {
			// Only the app's own tags are echoed; everything else the framework logs is skipped.
			if (item.tag.matches("CustomApp|XiaomiAD|AdPuppetManager")) {
				System.out.println("  log " + item.tag + ": " + item.msg);
			}
		}
		logsShown = ShadowLog.getLogs().size();
		System.out.println(line);
	}
}
