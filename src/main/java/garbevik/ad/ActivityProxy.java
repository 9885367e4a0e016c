/*
 * Holds a Context and wraps common Activity calls for the ad classes; setContext must run before
 * any other method. Several methods cast the context to Activity, so it has to be one.
 */
package garbevik.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ActivityProxy {

	private Context context;

	public Context getContext() {
		return context;
	}

	protected Resources getResources() {
		return ((Activity) context).getResources();
	}

	/**
	 * The content frame that overlays are added to.
	 */
	public ViewGroup getRootView() {
		return (ViewGroup) ((Activity) context)
				.findViewById(android.R.id.content);
	}

	public String getString(int id) {
		return context.getString(id);
	}

	/**
	 * Falls back to 1.0.0 when the package lookup fails.
	 */
	public String getVersionName() {

		String versionName = "1.0.0";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			versionName = info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	protected WindowManager getWindowManager() {
		return ((Activity) context).getWindowManager();
	}

	/**
	 * Starts cls, then finishes the current activity so Back does not return to it.
	 */
	public void jump(Class<?> cls) {
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);
		((Activity) context).finish();
	}

	public void setContext(Context context) {
		this.context = context;
	}

}
