/*
 * Cross-promotion overlay that starts with bundled icons and links, then can replace them from a
 * remote config. requestConfig sets promotionOpen and the link list and starts an image download
 * that later swaps the icon tiles. Subclasses build the view in createContent, and show adds it
 * over the activity content. Icons come from one sprite sheet cut into a 4 by 4 grid, and links
 * open in a browser with a channel parameter appended.
 */
package garbevik.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.melmerix.chengbangzhengba.R;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CrossPromotion extends ActivityProxy {

	private PromotionEventListener listener;

	public boolean promotionOpen = false;
	public boolean promotionShown = false;
	public List<Bitmap> xPromImages;
	public String[] xPromURLs;

	/**
	 * setContext must come first because setupLocalPromtion reads resources and strings through
	 * the context.
	 */
	public CrossPromotion(Context context) {
		setContext(context);
		setupLocalPromtion();
	}

	/**
	 * Sixteen tiles are cut but eight bundled links are set; xPromURLs is later replaced by the
	 * remote list.
	 */
	private void setupLocalPromtion(){
		// Try load fallback prom icon
		Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.local_prom);
		xPromImages = splitImage(bitmap, 4, 4);
		xPromURLs = new String[8];
		xPromURLs[0] = getString(R.string.local_prom1);
		xPromURLs[1] = getString(R.string.local_prom2);
		xPromURLs[2] = getString(R.string.local_prom3);
		xPromURLs[3] = getString(R.string.local_prom4);
		xPromURLs[4] = getString(R.string.local_prom5);
		xPromURLs[5] = getString(R.string.local_prom6);
		xPromURLs[6] = getString(R.string.local_prom7);
		xPromURLs[7] = getString(R.string.local_prom8);
	}

	/**
	 * Tiles go row by row: with a 400 by 400 image and a 4 by 4 split, tile 5 is column 1, row 1,
	 * at (100, 100), size 100 by 100. Integer division drops leftover pixels, so a 402-wide image
	 * still gives 100-wide tiles.
	 */
	private List<Bitmap> splitImage(Bitmap img, int hsplit, int vsplit) {
		List<Bitmap> bitmaps = new LinkedList<Bitmap>();
		int imgWidth = img.getWidth();
		int imgHeight = img.getHeight();
		int newWidth = imgWidth / hsplit;
		int newHeight = imgHeight / vsplit;
		int numTiles = hsplit * vsplit;
		for (int i = 0; i < numTiles; i++) {
			Bitmap bit = Bitmap.createBitmap(img, i % hsplit * newWidth, i
					/ hsplit * newHeight, newWidth, newHeight);
			bitmaps.add(bit);
		}
		return bitmaps;
	}

	public void addListener(PromotionEventListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns true for every touch so the icon consumes the whole gesture; only ACTION_UP opens
	 * the link.
	 */
	protected void addTouchEvent(ImageView adIcon,
			final String XPromHref) {
		adIcon.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_UP) {
					Uri uri = Uri.parse(appendChannel(XPromHref));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					getContext().startActivity(intent);
				}
				return true;
			}
		});
	}

	/**
	 * A link without ? gets ?c= plus the channel string; one that already has a query gets &c=
	 * instead.
	 */
	protected String appendChannel(String XPromHref) {
		return XPromHref
				+ (XPromHref.indexOf("?") == -1 ? "?c="
						+ getString(R.string.xchannel) : "&c="
						+ getString(R.string.xchannel));
	}

	protected abstract ViewGroup createContent();

	public boolean enabled() {
		getString(R.string.platform);
		return promotionOpen;
	}

	/**
	 * Runs asynchronously; if the bytes do not decode, the current tiles are kept. Failures are
	 * ignored.
	 */
	public void getHttpBitmap(String mAppThumb) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		client.get(mAppThumb, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] errorResponse, Throwable e) {
				/* Do nothing */
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(response, 0,
						response.length);
				if (bitmap != null) {
					xPromImages = splitImage(bitmap, 4, 4);
				}
				Log.i("CustomApp", "Bitmaps~");
			}

		});
	}

	/**
	 * result is a comma-separated list: the first item is the sprite image URL and the rest are
	 * links, so a,b,c fetches a and sets xPromURLs to {b, c}. Links change at once while tiles
	 * change only when the download finishes; on a nonzero errorCode or a failure nothing changes.
	 */
	public void requestConfig() {
		final String url = String.format(
				"http://promo-host.example/ad/get-ad.php?i=%s&o=%s&l=%s&v=%s",
				getString(R.string.managed_id), "Android",
				"zh-CN", getVersionName());
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		client.get(url, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject rtn) {
				try {
					if (rtn.getInt("errorCode") == 0) {
						String val = rtn.getString("result");
						String[] valSplit = val.split(",");
						String firstUrl = valSplit[0];
						getHttpBitmap(firstUrl);
						xPromURLs = new String[valSplit.length - 1];
						for (int i = 1; i < valSplit.length; i++) {
							xPromURLs[i - 1] = valSplit[i];
						}
						Log.i("CustomApp", "XProm loaded");
						promotionOpen = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * createContent is called on each show, and its result fills the root content view.
	 */
	public void show() {
		ViewGroup rootvg = getRootView();
		ViewGroup content = createContent();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rootvg.addView(content, layoutParams);
	}

}
