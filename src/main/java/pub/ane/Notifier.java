/*
 * Schedules local notifications on one shared background thread, and shows each one at its time
 * only if the app's process is then in the background. Register posts a delayed task tagged with
 * the notification ID as a string, update removes the tasks with that tag and registers again, and
 * cancel only removes tasks. All methods share the one static handler, which is created on first
 * use.
 */
package pub.ane;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import java.util.Iterator;
import java.util.List;

public class Notifier{

	private static boolean initialized = false;
	private static Handler mHandler;

	public static void cancelLocalNotification(int notificationID) {
		getHandler().removeCallbacksAndMessages(Integer.toString(notificationID).intern());
	}

	/**
	 * Starts the "Notifier" thread and its handler on first call; every later call reuses them, so
	 * all tasks run in order on that one thread.
	 */
	private static Handler getHandler() {
		if (!initialized) {
			initialized = true;
			HandlerThread handlerThread = new HandlerThread("Notifier");
			handlerThread.start();
			mHandler = new Handler(handlerThread.getLooper());
		}
		return mHandler;
	}

	private static NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Finds this app's own process by package name; true only if its importance is exactly
	 * IMPORTANCE_BACKGROUND, and false if no entry matches.
	 */
	public static boolean isAppOnBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
		Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = i.next();
			if (info.processName.equals(context.getPackageName())) {
				if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					return true;
				} else {
					return false;
				}
			}

		}
		return false;
	}

	// Shows the notification after the delay, but only if the app is then in the background.
	public static void registerLocalNotification(final Context context, long timeInSeconds, String text, final int notificationId) {
		final Notification n = new Notification();
		Resources res = context.getResources();

		final int iconResid = res.getIdentifier("icon", "drawable", context.getPackageName());
		final int resid = res.getIdentifier("app_name", "string", context.getPackageName());
		String appName = context.getString(resid);

		n.icon = iconResid;
		long[] vibrate = { 0, 100, 200, 300 };
		n.vibrate = vibrate;
		n.defaults |= Notification.DEFAULT_SOUND;
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		// With timeInSeconds = 60 the displayed time is now + 60000 ms, the same delay the task
		// below is posted with.
		n.when = System.currentTimeMillis() + (timeInSeconds * 1000);
		n.tickerText = text;

		// The string resource ID doubles as the request code, and the intent reopens the same
		// class as the given context.
		PendingIntent pIntent = PendingIntent.getActivity(context, resid, new Intent(context, context.getClass()),
				PendingIntent.FLAG_UPDATE_CURRENT);
		n.setLatestEventInfo(context, appName, text, pIntent);

		getHandler().postAtTime(new Runnable() {
			@Override
			public void run() {
				if (isAppOnBackground(context)) {
					getNotificationManager(context).notify(notificationId, n);
				}
			}
		}, Integer.toString(notificationId).intern(), SystemClock.uptimeMillis() + (timeInSeconds * 1000));
	}

	public static void updateLocalNotification(Context context, long timeInSeconds, String text, int notificationId) {
		getHandler().removeCallbacksAndMessages(Integer.toString(notificationId).intern());
		registerLocalNotification(context, timeInSeconds, text, notificationId);
	}
}
