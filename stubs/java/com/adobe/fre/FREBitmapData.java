/* Stand-in for the Adobe AIR runtime's BitmapData type. */
package com.adobe.fre;

public class FREBitmapData extends FREObject {
}
