/*
 * Cross-promotion variant whose createContent returns null, so it builds no content view of its
 * own.
 */
package garbevik.ad.zz;

import android.content.Context;
import android.view.ViewGroup;

import garbevik.ad.CrossPromotion;

public class CenterFocusList extends CrossPromotion {

	public CenterFocusList(Context context)
	{
		super(context);
	}
	
	@Override
	protected ViewGroup createContent() {
		return null;
	}

}
