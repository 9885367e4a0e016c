/*
 * Runs the app with no PromoServer started, so every request fails, and checks that the launch
 * still reaches AppEntry and how the play count in the "analysis" preferences grows. Each test
 * builds its activities directly or through Run.launch.
 */
package com.example.adtsample;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app with no promotion or statistics server to reach. */
@RunWith(RobolectricTestRunner.class)
public class NoServerTest {

	@Test
	public void aFailedAdConfigRequestGoesOnToAppEntryWhereBackAsksToExit() {
		AppEntry entry = Run.launch().get();
		entry.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
	}

	@Test
	public void whilePostsFailTheCountFollowsTheNewUserFlag() {
		AppEntry entry = Robolectric.buildActivity(AppEntry.class).setup().get();
		SharedPreferences prefs = entry.getSharedPreferences("analysis", 0);
		// A first start records one play.
		assertEquals(1, prefs.getLong("cachePlayTimes", -1));
		Robolectric.buildActivity(AppEntry.class).setup();
		// While newUser is still unset, a second start leaves the count at 1 rather than raising
		// it.
		assertEquals(1, prefs.getLong("cachePlayTimes", -1));

		// Once newUser is "false" with the count at 0, each of the next two starts adds one,
		// reaching 2.
		prefs.edit().putString("newUser", "false").putLong("cachePlayTimes", 0).commit();
		Robolectric.buildActivity(AppEntry.class).setup();
		Robolectric.buildActivity(AppEntry.class).setup();
		assertEquals(2, prefs.getLong("cachePlayTimes", -1));
	}
}
