/*
 * ActionScript-facing context for the game: it reports settings from string resources, drives
 * interstitial ads and cross-promotion through modules held by the application object, and hands
 * the game its packed data. init must run first, since it sets adModule and adCount that the ad
 * methods read. loadGame checks a two-stage MD5 signature of the caller's bytes against a stored
 * value before it reads, restores and returns the bundled asset.
 */
package pub.ane;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREObject;
import com.example.adtsample.AppEntry;
import com.example.adtsample.CustomApp;
import com.melmerix.chengbangzhengba.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import garbevik.ad.ADModule;
import garbevik.ad.CrossPromotion;

public class PublisherExtContext extends ExtContextBase {

	private ADModule adModule;

	public int adCount;

	private int count = 0;

	/**
	 * Hashes the string's bytes in the platform default charset and returns lowercase hex.
	 */
	private static String md5String(String string) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(string.getBytes());
		return toHexString(md.digest());
	}

	// Inverts every byte in the range [min, max) read from the resources.
	private void restore(byte[] bytes) {

		// The bounds are parsed in radix 9 and radix 8 respectively, so the resource strings must
		// be written in those bases.
		int min = Integer.parseInt(getActivity().getString(R.string.min), 9);
		int max = Integer.parseInt(getActivity().getString(R.string.max), 8);
		for (int i = 0; i < bytes.length; i++) {
			if (i >= min && i < max) {
				bytes[i] = (byte) (~bytes[i]);
			}
		}
	}

	private static String toHexString(byte[] buffer) {

		char[] hexArray = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

		StringBuilder sb = new StringBuilder(buffer.length * 2);
		for (int i = 0; i < buffer.length; i++) {
			// Masking with 0xf0 before the unsigned shift keeps sign bits of negative bytes out of
			// the index: byte 0xAB gives 'a' then 'b'.
			sb.append(hexArray[(buffer[i] & 0xf0) >>> 4]);
			sb.append(hexArray[buffer[i] & 0xf]);
		}
		return sb.toString();
	}

	@ANE
	public String getDeminsion() {
		return getActivity().getString(R.string.swf_w) + "," + getActivity().getString(R.string.swf_h);
	}

	@ANE
	public int getSound() {
		return 1;
	}

	@ANE
	public int hasNwtWork() {
		return 1;
	}

	private Handler handler;
	private Runnable adRunner;

	@ANE
	public void init() {
		// Sets how many showADByTimes calls pass before an ad is tried; the resource must hold a
		// decimal integer.
		adCount = Integer.parseInt(getActivity().getString(R.string.ad_count));
		adModule = ((CustomApp) getActivity().getApplication()).adModule;
		if (adModule.hasInterstitial()) {
			adModule.loadInterstitial();
		}
		((AppEntry) getActivity()).removeSplash();
	}

	// Returns the restored game data only if the caller's data matches the stored signature.
	@ANE
	public FREObject loadGame(byte[] data) {
		FREByteArray result = null;
		try {
			MessageDigest md = java.security.MessageDigest.getInstance("MD5");
			md.update(data);
			// The expected value is MD5 of (hex MD5 of the data + package name), both in lowercase
			// hex; on a mismatch or any exception, null is returned.
			String sign = md5String(toHexString(md.digest()) + getActivity().getPackageName());
			if (sign.equals(getActivity().getString(R.string.sign))) {
				InputStream open = getActivity().getAssets().open("game.bin");
				byte[] b = new byte[open.available()];
				open.read(b);
				restore(b);
				result = FREByteArray.newByteArray();
				// Setting length first sizes the byte array so the later put fits all of b.
				result.setProperty("length", FREObject.newObject(b.length));
				result.acquire();
				result.getBytes().put(b);
				result.release();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}

	@ANE
	public void saveFile(String name, byte[] data) {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File sDCardDir = Environment.getExternalStorageDirectory();
			// Writes to one fixed path on external storage, and only while that storage is
			// mounted.
			File saveFile = new File(sDCardDir, "droid4xShare/xxxxx.swf");
			try (FileOutputStream outStream = new FileOutputStream(saveFile)) {
				outStream.write(data);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@ANE
	public void showAD() {
		// When an ad is shown, the module's timed schedule is restarted; when none is ready, a
		// load is started so a later call can show one.
		if (adModule.isIntersitialReady()) {
			adModule.showInterstitial();
			adModule.cancelSchedule();
			adModule.scheduleAd();
		} else {
			adModule.loadInterstitial();
		}
	}

	@ANE
	public void showADByTimes() {
		count++;
		// With adCount = 3, calls one to three do nothing, the fourth resets the counter and shows
		// or loads an ad, and the cycle repeats.
		if (count > adCount) {
			count = 0;
			if (adModule.isIntersitialReady()) {
				adModule.showInterstitial();
			} else {
				adModule.loadInterstitial();
			}
		}
	}

	@ANE
	public void showPromotion() {
	    CrossPromotion cpModule = ((CustomApp) getActivity().getApplication()).cpModule;
		// Only while the promotion is not open does the platform resource choose an external store
		// page; any other platform, or an open promotion, shows the module's own promotion.
		if(!cpModule.promotionOpen){
		    if("baidu".equals(getActivity().getString(R.string.platform))){
                Uri uri = Uri.parse(getActivity().getString(R.string.more_url));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getActivity().startActivity(intent);
		    }else if("mi".equals(getActivity().getString(R.string.platform))){
                Uri uri = Uri.parse("http://app.mi.com/detail/397708" );
                Intent intent = new  Intent(Intent.ACTION_VIEW,uri);
                getActivity().startActivity(intent);
		    } else {
				cpModule.show();
			}
		} else {
			cpModule.show();
		}
	}

	@ANE
	public void toast(String title, String message) {
		Toast t = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
		t.show();
	}

	@ANE
	public void traceA(String message) {
		System.out.println(message);
	}
}
