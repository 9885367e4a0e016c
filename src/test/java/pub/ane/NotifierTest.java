/*
 * Checks local notifications through the static Notifier calls: registering, cancelling and
 * updating by id, with delays in seconds. The notifications run on a looper thread named
 * "Notifier", so pass() advances only that looper, and Run.runIn sets whether the app counts as
 * foreground or background when a notification comes due.
 */
package pub.ane;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.example.adtsample.AppEntry;
import com.example.adtsample.Run;
import com.melmerix.chengbangzhengba.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Local notifications, shown at their time only while the app is in the background. */
@RunWith(RobolectricTestRunner.class)
public class NotifierTest {

	/**
	 * A fresh AppEntry for each test, used as the context for the calls.
	 */
	private final AppEntry entry = Robolectric.buildActivity(AppEntry.class).setup().get();

	/**
	 * Finds the Notifier looper by its thread name; if no such thread exists, no time passes.
	 */
	private static void pass(int seconds) {
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper.getThread().getName().equals("Notifier")) {
				shadowOf(looper).idleFor(Duration.ofSeconds(seconds));
			}
		}
	}

	@Test
	public void aNotificationIsShownAfterItsDelayInTheBackgroundOnlyAndUpdateOrCancelChangeIt() {
		NotificationManager manager = entry.getSystemService(NotificationManager.class);
		Run.runIn(entry, ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
		// Id 1 is due at 60 s, id 2 is cancelled before it fires, and id 3 is first set for 60 s
		// and then moved to 120 s with new text.
		Notifier.registerLocalNotification(entry, 60, "Your city awaits", 1);
		Notifier.registerLocalNotification(entry, 60, "Cancelled", 2);
		Notifier.cancelLocalNotification(2);
		Notifier.registerLocalNotification(entry, 60, "First", 3);
		Notifier.updateLocalNotification(entry, 120, "Updated", 3);
		// At 59 s nothing has been shown; after 61 s id 1 has been.
		pass(59);
		assertNull(shadowOf(manager).getNotification(1));
		pass(2);
		Notification shown = shadowOf(manager).getNotification(1);
		// The notification uses the app icon, the registered text, and a content intent that opens
		// AppEntry.
		assertEquals(R.drawable.icon, shown.getSmallIcon().getResId());
		assertEquals("Your city awaits", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(AppEntry.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		// At 61 s id 3 is still pending, so the update replaced its first schedule rather than
		// adding a second one.
		assertNull(shadowOf(manager).getNotification(3));
		pass(60);
		// By 121 s id 3 shows the updated text, and the cancelled id 2 never appears.
		assertEquals("Updated", shadowOf(manager).getNotification(3).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNull(shadowOf(manager).getNotification(2));

		// In the foreground a notification that comes due is not shown.
		Run.runIn(entry, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		Notifier.registerLocalNotification(entry, 60, "Not while playing", 4);
		pass(61);
		assertNull(shadowOf(manager).getNotification(4));
	}
}
