/*
 * Base for ad providers: fetches a remote ad config and passes each entry to the registered
 * listener, and can show an interstitial once after a delay. Subclasses supply the
 * network-specific calls, while scheduleAd and cancelSchedule share the handler and runnable
 * fields.
 */
package garbevik.ad;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.melmerix.chengbangzhengba.R;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractAD extends ActivityProxy {

	private ADEventListener listener;

	private Handler handler;
	private Runnable adRunner;

	/**
	 * Clearing handler lets a later scheduleAd post again.
	 */
	protected void cancelSchedule() {
		if (handler != null) {
			handler.removeCallbacks(adRunner);
			handler = null;
		}
	}

	/**
	 * Zero means no scheduled popup unless a subclass overrides this.
	 */
	protected int getDefaultPopupTime() {
		return 0;
	}

	public void addListener(ADEventListener listener) {
		this.listener = listener;
	}

	public abstract void addBanner();

	public abstract boolean hasBanner();

	public abstract boolean hasInterstitial();

	public abstract boolean hasSplash();

	public abstract boolean isIntersitialReady();

	public abstract void loadIntersitial();

	public abstract void showIntersitial();

	/**
	 * addListener must run first, since every outcome calls listener. Success with errorCode 0
	 * sends each element of the result array to adRespond in order; a nonzero code or a JSON error
	 * sends adError instead.
	 */
	public void requestADConfig() {
		final String url = String.format(
				"http://promo-host.example/ad/get-app-sspad.php?i=%s&o=%s&l=%s&v=%s",
				getString(R.string.managed_id), "Android", "zh-CN",
				getVersionName());
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		client.get(url, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				listener.adError();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject rtn) {
				try {
					if (rtn.getInt("errorCode") == 0) {
						JSONArray jsonarray = rtn.getJSONArray("result");
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject jsonobject = jsonarray.getJSONObject(i);
							listener.adRespond(jsonobject);
						}
					} else {
						listener.adError();
					}
				} catch (JSONException e) {
					listener.adError();
					e.printStackTrace();
				}
			}
		});
	}

	protected void scheduleAd() {
		scheduleAd(getDefaultPopupTime());
	}

	/**
	 * The delay is in seconds, so 30 posts after 30000 ms. Zero schedules nothing, and while a
	 * handler exists further calls are ignored, so at most one popup is pending.
	 */
	protected void scheduleAd(int adpopuptime) {
		if (hasInterstitial() && adpopuptime != 0) {
			if (this.handler == null) {
				this.handler = new Handler();
				adRunner = new Runnable() {
					@Override
					public void run() {
						showIntersitial();
					}
				};
				this.handler.postDelayed(adRunner, adpopuptime * 1000);
			}
		}
	}
}
