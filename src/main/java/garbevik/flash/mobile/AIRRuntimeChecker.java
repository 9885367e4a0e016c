/*
 * Decides whether the AIR runtime is usable and, if not, shows a dialog whose actions end the
 * process. checkAIRRuntime first tries to load a runtime class bundled with the app. If that
 * fails, it looks up the runtime package. Only when both fail does it choose a message based on
 * whether the package sits on external storage.
 */
package garbevik.flash.mobile;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.melmerix.chengbangzhengba.R;

import java.net.URISyntaxException;

public class AIRRuntimeChecker
{
	private Context context;
	private boolean sRuntimeClassesLoaded;
	private static String RUNTIME_PACKAGE_ID = "com.adobe.air";

	public AIRRuntimeChecker(Context context)
	{
		this.context = context;
	}

	/**
	 * Parses the URI, applies the action and adds FLAG_ACTIVITY_NEW_TASK so it can start from a
	 * non-Activity context. A malformed URI or a missing handler is silently ignored.
	 */
	private void BroadcastIntent(String action, String uri)
	{
		try
		{
			context.startActivity(Intent.parseUri(uri, 0).setAction(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} 
		catch (URISyntaxException e)
		{
		} 
		catch (ActivityNotFoundException e)
		{
		}
	}

	public static boolean check(Context context)
	{
		// A fresh instance each call, so sRuntimeClassesLoaded starts false.
		return new AIRRuntimeChecker(context).checkAIRRuntime();
	}

	private boolean isRuntimeInstalled()
	{

		PackageManager packageManager = context.getPackageManager();
		boolean installed = false;
		try
		{
			// Returned info is discarded; only the NameNotFoundException signals that the package
			// is absent.
			packageManager.getPackageInfo(RUNTIME_PACKAGE_ID,
					PackageManager.GET_GIDS);
			installed = true;
		} 
		catch (PackageManager.NameNotFoundException e)
		{
		}
		return installed;
	}

	private boolean isRuntimeOnExternalStorage()
	{
		PackageManager packageManager = context.getPackageManager();
		try
		{
			ApplicationInfo info = packageManager
					.getApplicationInfo(RUNTIME_PACKAGE_ID,
							PackageManager.GET_UNINSTALLED_PACKAGES);

			// Tests the external-storage bit; a missing package also yields false.
			if ((info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE)
				return true;

		} 
		catch (PackageManager.NameNotFoundException e)
		{
		}
		return false;
	}

	private boolean loadCaptiveRuntimeClasses()
	{
		try
		{
			// forName throws when the class is absent, giving false; on success the flag is set
			// and true returned.
			Class runtimeClass = Class
					.forName("com.adobe.air.AndroidActivityWrapper");

			if (runtimeClass == null)
				return true;
		} catch (Exception e)
		{
			return false;
		}
		try
		{
			this.sRuntimeClassesLoaded = true;
		} catch (Exception e)
		{
		}
		return true;
	}

	private void showDialog(int title, String mesg, int buttonInstallText,
			int buttonExitText)
	{
		AlertDialog.Builder  builder = new AlertDialog.Builder(this.context);
		builder.setTitle(title);
		builder.setMessage(mesg);

		// Install opens a store page and then exits; cancelling also exits, so the app never
		// continues without the runtime.
		builder.setPositiveButton(buttonInstallText,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
						BroadcastIntent("android.intent.action.VIEW", 
								"http://m.app.mi.com/detail/5930"
								);
						System.exit(0);
					}
				});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog)
			{
				System.exit(0);
			}
		});

		builder.show();
	}

	private void showRuntimeNotInstalledDialog()
	{
		// The two strings are joined with no separator.
		String str = context.getString(R.string.text_runtime_required)
				+ context.getString(R.string.text_install_runtime);
		showDialog(R.string.title_adobe_air, str, R.string.button_install,
				R.string.button_exit);
	}

	private void showRuntimeOnExternalStorageDialog()
	{
		String str = context.getString(R.string.text_runtime_required)
				+ context
						.getString(R.string.text_runtime_on_external_storage);
		showDialog(R.string.title_adobe_air, str, R.string.button_install,
				R.string.button_exit);
	}

	public boolean checkAIRRuntime()
	{
		boolean available = true;
		// Short-circuiting means the package lookup runs only after the class load fails. The
		// storage check only selects which message to show.
		if ((!loadCaptiveRuntimeClasses()) && (!this.sRuntimeClassesLoaded)
				&& (!isRuntimeInstalled()))
		{
			if (isRuntimeOnExternalStorage())
				showRuntimeOnExternalStorageDialog();
			else
				showRuntimeNotInstalledDialog();
			available = false;
		}
		return available;
	}
}
