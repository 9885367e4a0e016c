package com.xiaomi.analytics.a;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.os.Process;

import java.util.Collections;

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

	private static void runIn(int importance) {
		ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo();
		app.processName = RuntimeEnvironment.getApplication().getPackageName();
		app.importance = importance;
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
				.setProcesses(Collections.singletonList(app));
	}

	@Test
	public void theFirstFinishedDownloadInstallsTheNewAnalyticsAndALaterOneRestartsOnlyWhenAskedInTheBackground() {
		b_2 manager = new b_2();
		manager.mContext = RuntimeEnvironment.getApplication();
		e finished = new e(manager);
		finished.a("analytics.apk", true);
		com.xiaomi.analytics.a.c.a installed = manager.cw;
		assertNotNull(installed);
		assertEquals("analytics initialised", ShadowLog.getLogsForTag("Analytics-sdk").get(1).msg);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		finished.a("analytics.apk", false);
		runIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		finished.a("analytics.apk", true);
		assertSame(installed, manager.cw);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		runIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
		finished.a("analytics.apk", true);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void theTlsSetUpInstallsANewDefaultSocketFactory() {
		SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
		new i(null).run();
		assertNotSame(before, HttpsURLConnection.getDefaultSSLSocketFactory());
		HttpsURLConnection.setDefaultSSLSocketFactory(before);
	}
}
