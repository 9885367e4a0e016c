/* Stand-in for the Adobe AIR runtime's Array type. */
package com.adobe.fre;

public class FREArray extends FREObject {
}
