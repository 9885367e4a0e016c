/*
 * Calls two classes of the bundled analytics code directly. The first test drives e over a bare
 * b_2 manager and watches manager.cw, the logs and whether the process is killed, with Run.runIn
 * setting the process importance in between; the second runs i and checks the default TLS socket
 * factory.
 */
package com.xiaomi.analytics.a;

import static org.junit.Assert.*;

import android.app.ActivityManager;
import android.os.Process;

import com.example.adtsample.Run;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/** The Xiaomi analytics pieces of the app: the finished download and the TLS set-up. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	@Test
	public void theFirstFinishedDownloadInstallsTheNewAnalyticsAndALaterOneRestartsOnlyWhenAskedInTheBackground() {
		b_2 manager = new b_2();
		// The manager is built without its usual set-up, so its context is filled in by hand.
		manager.mContext = RuntimeEnvironment.getApplication();
		e finished = new e(manager);
		finished.a("analytics.apk", true);
		// After the first call with true, the manager holds a new cw, the expected message is
		// logged second under the tag, and the process stays alive.
		com.xiaomi.analytics.a.c.a installed = manager.cw;
		assertNotNull(installed);
		assertEquals("analytics initialised", ShadowLog.getLogsForTag("Analytics-sdk").get(1).msg);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		// A call with false, then one with true in the foreground, leaves cw unchanged and kills
		// nothing; the same call in the background kills the process.
		finished.a("analytics.apk", false);
		Run.runIn(manager.mContext, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		finished.a("analytics.apk", true);
		assertSame(installed, manager.cw);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		Run.runIn(manager.mContext, ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
		finished.a("analytics.apk", true);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void theTlsSetUpInstallsANewDefaultSocketFactory() {
		SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
		new i(null).run();
		assertNotSame(before, HttpsURLConnection.getDefaultSSLSocketFactory());
		// The default factory is global to the JVM, so the old one is put back for later tests.
		HttpsURLConnection.setDefaultSSLSocketFactory(before);
	}
}
