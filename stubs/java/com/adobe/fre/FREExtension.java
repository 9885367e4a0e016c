/* Stand-in for the Adobe AIR runtime: the class of an extension that the runtime loads. */
package com.adobe.fre;

public interface FREExtension {

	FREContext createContext(String type);
}
