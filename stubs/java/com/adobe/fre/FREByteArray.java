/*
 * Stand-in for the Adobe AIR runtime: an ActionScript ByteArray, sized by its "length" property,
 * whose bytes can be read and written only between acquire and release.
 */
package com.adobe.fre;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class FREByteArray extends FREObject {

	private byte[] bytes = new byte[0];
	private boolean acquired;

	public static FREByteArray newByteArray() {
		return new FREByteArray();
	}

	public void setProperty(String name, FREObject value) {
		if ("length".equals(name)) {
			bytes = Arrays.copyOf(bytes, value.getAsInt());
		}
	}

	public void acquire() {
		acquired = true;
	}

	public ByteBuffer getBytes() {
		if (!acquired) {
			throw new IllegalStateException("byte array not acquired");
		}
		return ByteBuffer.wrap(bytes);
	}

	public long getLength() {
		return bytes.length;
	}

	public void release() {
		acquired = false;
	}
}
