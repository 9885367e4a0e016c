package com.example.adtsample;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import garbevik.ad.ADModule;
import garbevik.ad.AbstractAD;
import pub.ane.PublisherExtension;

/** What the tests and the start do in place of Android and the AIR runtime. */
public class Run {

	/** Runs the main looper until the condition holds, for 20 seconds at most. */
	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The next activity that the given one starts, once it has started one. */
	public static Intent started(Activity activity) {
		Intent[] next = new Intent[1];
		until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The ad provider that the app's ad module drives. */
	public static AbstractAD provider(CustomApp app) throws Exception {
		Field provider = ADModule.class.getDeclaredField("provider");
		provider.setAccessible(true);
		return (AbstractAD) provider.get(app.adModule);
	}

	/** The game's extension as the AIR runtime starts it, its functions called by name. */
	public static class Game {
		private final FREContext context = new PublisherExtension().createContext(null);
		public final Map<String, FREFunction> functions = context.getFunctions();

		public FREObject call(String name, FREObject... args) {
			return functions.get(name).call(context, args);
		}
	}

	/** Puts the app's process at the given importance, as the system does when it comes and goes. */
	public static void runIn(Context context, int importance) {
		ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo();
		app.processName = context.getPackageName();
		app.importance = importance;
		shadowOf(context.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(app));
	}

	/** An ActionScript ByteArray holding the bytes. */
	public static FREByteArray byteArray(byte[] bytes) {
		FREByteArray array = FREByteArray.newByteArray();
		array.setProperty("length", FREObject.newObject(bytes.length));
		array.acquire();
		array.getBytes().put(bytes);
		array.release();
		return array;
	}

	/** Starts the launcher and follows it to the main activity. */
	public static ActivityController<AppEntry> launch() {
		RSplashActivity splash = Robolectric.buildActivity(RSplashActivity.class).setup().get();
		return Robolectric.buildActivity(AppEntry.class, started(splash)).setup();
	}
}
