/*
 * Counts launches in the "analysis" preferences and posts the count, app ID and new-user flag to a
 * stats endpoint. A successful post clears the new-user flag and resets the count to zero.
 */
package garbevik.flash.mobile;

import android.content.SharedPreferences;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melmerix.chengbangzhengba.R;

import org.apache.http.Header;

public class AppEntryBase extends AIRWrapper
{
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	
	public void sendAnalysis()
	{
		prefs = this.getSharedPreferences("analysis", MODE_PRIVATE);
		editor = prefs.edit();
		
		// While newUser is "true", each call sets the count to 1; afterwards it increments, so
		// failed posts accumulate. Example: after a success (0), a failed launch stores 1. The
		// next stores 2, and if that post succeeds it sends 2 and resets to 0.
		if (prefs.getString("newUser", "true").equals("true"))
		{
			editor.putLong("cachePlayTimes", 1);
			editor.commit();
		}
		else
		{
			editor.putLong("cachePlayTimes", prefs.getLong("cachePlayTimes", 1)+1);
			editor.commit();
		}
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("appID", this.getString(R.string.managed_id));
		params.put("newUser", "" + prefs.getString("newUser", "true"));
		params.put("cachePlayTimes", "" + prefs.getLong("cachePlayTimes", 1));//should use same default value as ^

		client.post("http://stats.example/ad/analysis.php", params, new AsyncHttpResponseHandler()
		{
		    // When the response returned by REST has a success status code
		    @Override
		    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		    	Log.i("CustomApp", "sendAnalysis sent succesfully");
	        	editor.putString("newUser", "false");
	        	editor.putLong("cachePlayTimes", 0);
	        	editor.commit();
		    }
		    
		    
		    // When the request fails or the response has an error status code such as '404', '500' or '403'
		    @Override
		    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
		    	Log.i("CustomApp", "sendAnalysis sent failed");
		    }
		});
		
	}
}
