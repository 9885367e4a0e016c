/* Stand-in for the Xiaomi ad SDK: an ad that could not be loaded or shown. */
package com.xiaomi.ad.common.pojo;

public class AdError {
}
