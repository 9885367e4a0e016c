/*
 * Receives results of the ad config request: each result entry, or an error.
 */
package garbevik.ad;

import org.json.JSONException;
import org.json.JSONObject;

public interface ADEventListener {

	public void adRespond(JSONObject rtn) throws JSONException;

	public void adError();

	public void adRequestFailed();

}
