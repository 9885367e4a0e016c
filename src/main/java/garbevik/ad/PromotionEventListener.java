/*
 * Callbacks for promotion results: a response object, an error, or a failed request.
 */
package garbevik.ad;

import org.json.JSONObject;

public interface PromotionEventListener {

	public void respond(JSONObject rtn);

	public void error();

	public void requestFailed();

}
