/*
 * Drives the main activity and the two promotion windows under Robolectric, with the promotion
 * server started once from its data set before all tests and stopped after them. Each test
 * launches through the launcher with Run.launch, waits on the main looper for the promotion
 * config, then checks views, started intents and dismissal by sending key presses and touches by
 * hand. The helper shown() is the shared path for the window tests: request the config, poll until
 * the first tile has arrived, show the window, then let the looper run before reading the view
 * tree.
 */
package com.example.adtsample;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import garbevik.ad.CrossPromotion;
import garbevik.ad.zz.MiStyleWindow;
import garbevik.ad.zz.PopupPromotionWindow;
import stubserver.PromoServer;

/** The main activity and the promotion windows over it, with the promotion open from the server. */
@RunWith(RobolectricTestRunner.class)
public class AppEntryTest {

	@BeforeClass
	public static void startServer() throws Exception {
		PromoServer.start(PromoServer.DATA);
	}

	@AfterClass
	public static void stopServer() {
		PromoServer.stop();
	}

	/**
	 * Only the key-down half of a back press is delivered, straight to the activity's handler; no
	 * key-up follows.
	 */
	private static void back(AppEntry entry) {
		entry.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Down, move and up land at one point with event time 0, so the view sees a tap with no
	 * movement; x and y are in the view's own coordinates.
	 */
	private static void tap(View view, float x, float y) {
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		}
	}

	/** Opens the window from the server's config, shows it over the entry and gives its root view. */
	private static ViewGroup shown(CrossPromotion window, AppEntry entry) {
		window.requestConfig();
		// Polls both conditions, so the window is shown only after the first tile carries the
		// pixel value that the server's data yields, not merely once the open flag is set.
		Run.until(() -> window.promotionOpen && window.xPromImages.get(0).getPixel(0, 0) == 0xFF1565C0);
		window.show();
		// 100 ms of looper time lets work that show() posts run before the content view is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ViewGroup content = entry.findViewById(android.R.id.content);
		// The newest child of the content frame is taken as the window's root, so this relies on
		// show() adding its view last.
		return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
	}

	@Test
	public void mainActivityBindsTheModulesOffersThePromotionOnceThenAsksToExitAndMutesWhilePaused() throws Exception {
		ActivityController<AppEntry> controller = Run.launch();
		AppEntry entry = controller.get();
		CustomApp app = (CustomApp) entry.getApplication();
		ViewGroup content = entry.findViewById(android.R.id.content);
		// Right after launch the content frame holds only the activity's own view.
		assertEquals(1, content.getChildCount());
		assertSame(entry, app.cpModule.getContext());
		assertSame(entry, Run.provider(app).getContext());

		Run.until(() -> app.cpModule.promotionOpen);
		// With the promotion open, the first back press adds the promotion view and shows no
		// dialog; only the second press asks to exit.
		back(entry);
		assertEquals(2, content.getChildCount());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		back(entry);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The negative button closes the dialog and leaves the activity running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(entry.isFinishing());

		AudioManager audio = entry.getSystemService(AudioManager.class);
		// Pausing is expected to mute the music stream, and resuming to unmute it.
		controller.pause();
		assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		controller.resume();
		assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void miStyleWindowShowsFourImagesOpensTheirUrlsWithTheChannelAndCloses() {
		AppEntry entry = Run.launch().get();
		MiStyleWindow window = new MiStyleWindow(entry);
		ViewGroup root = shown(window, entry);
		// In this layout the grid's container is the root's second child; inside it the grid is
		// child 0 and the close control child 1.
		ViewGroup gridContainer = (ViewGroup) root.getChildAt(1);
		GridView grid = (GridView) gridContainer.getChildAt(0);
		assertEquals(4, grid.getChildCount());
		ImageView first = (ImageView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
		assertSame(window.xPromImages.get(0), ((BitmapDrawable) first.getDrawable()).getBitmap());

		shadowOf(grid).performItemClick(0);
		// Item 0 opens the first URL with the channel appended as a new query, giving "?c=mi".
		assertEquals("http://promo-host.example/game/1?c=mi", shadowOf(entry).getNextStartedActivity().getDataString());
		tap(gridContainer.getChildAt(1), 1, 1);
		assertNull(root.getParent());
	}

	@Test
	public void popupWindowShowsTwoRowsOfFourOpensAnIconsUrlAndClosesOnItsTopRightQuarter() {
		AppEntry entry = Run.launch().get();
		PopupPromotionWindow window = new PopupPromotionWindow(entry);
		ViewGroup root = shown(window, entry);
		// The popup's root holds the banner at index 1 and the rows of icons at index 2.
		ViewGroup rows = (ViewGroup) root.getChildAt(2);
		ViewGroup second = (ViewGroup) rows.getChildAt(1);
		assertEquals(4, second.getChildCount());
		ImageView icon = (ImageView) second.getChildAt(3);
		// Row 1, column 3 is tile 1 × 4 + 3 = 7 in the image list.
		assertSame(window.xPromImages.get(7), ((BitmapDrawable) icon.getDrawable()).getBitmap());

		tap(((ViewGroup) rows.getChildAt(0)).getChildAt(1), 1, 1);
		// URL 1 already has a query, so the channel is joined with "&" rather than "?".
		assertEquals("http://promo-host.example/game/2?from=prom&c=mi", shadowOf(entry).getNextStartedActivity().getDataString());
		// A tap starts exactly one activity.
		assertNull(shadowOf(entry).getNextStartedActivity());
		View banner = root.getChildAt(1);
		int width = entry.getResources().getDisplayMetrics().widthPixels;
		int height = entry.getResources().getDisplayMetrics().heightPixels;
		// A tap at a quarter of the width and three quarters of the height lies outside the
		// top-right quarter and must leave the window attached.
		tap(banner, width / 4, height * 3 / 4);
		assertNotNull(root.getParent());
		tap(banner, width - 1, 1);
		assertNull(root.getParent());
	}

	@Test
	@Config(qualifiers = "w2560dp-h1080dp-land")
	public void popupWindowInLandscapeFitsBothRowsInTheScreenHeight() {
		AppEntry entry = Run.launch().get();
		ViewGroup rows = (ViewGroup) shown(new PopupPromotionWindow(entry), entry).getChildAt(2);
		// The cell size is read from the first icon's layout params, and both rows must fit within
		// the screen height in pixels.
		int cell = ((ViewGroup) rows.getChildAt(0)).getChildAt(0).getLayoutParams().height;
		assertTrue(2 * cell <= entry.getResources().getDisplayMetrics().heightPixels);
	}
}
