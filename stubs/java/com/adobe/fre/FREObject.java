/* Stand-in for the Adobe AIR runtime: an ActionScript value, held as the Java value it was made from. */
package com.adobe.fre;

public class FREObject {

	private Object value;

	public static FREObject newObject(int value) {
		return of(value);
	}

	public static FREObject newObject(double value) {
		return of(value);
	}

	public static FREObject newObject(boolean value) {
		return of(value);
	}

	public static FREObject newObject(String value) {
		return of(value);
	}

	private static FREObject of(Object value) {
		FREObject object = new FREObject();
		object.value = value;
		return object;
	}

	public int getAsInt() {
		return ((Number) value).intValue();
	}

	public double getAsDouble() {
		return ((Number) value).doubleValue();
	}

	public boolean getAsBool() {
		return (Boolean) value;
	}

	public String getAsString() {
		return (String) value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
