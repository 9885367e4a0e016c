/* Stand-in for the Xiaomi ad SDK: an event of a shown ad; type 2 is its close. */
package com.xiaomi.ad.common.pojo;

public class AdEvent {

	public int mType;

	public AdEvent(int type) {
		mType = type;
	}
}
