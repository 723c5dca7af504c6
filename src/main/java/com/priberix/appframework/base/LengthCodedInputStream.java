package com.priberix.appframework.base;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LengthCodedInputStream {

	private DataInputStream stream;

	public LengthCodedInputStream(InputStream is) {
		stream = new DataInputStream(is);
	}

	/**
	 * A negative length gives null and zero gives an empty string, matching writeString.
	 */
	public String readString() throws IOException {
		String value = null;
		int length = stream.readInt();
		if (length >= 0) {
			if (length == 0) {
				value = "";
			} else {
				byte[] buf = new byte[length];
				// A single read may return fewer bytes than requested, and that case yields null.
				if (stream.read(buf) == length) {
					value = new String(buf);
				}
			}
		}
		return value;
	}

	public byte[] readBytes() throws IOException {
		int length = stream.readInt();
		// a negative length marks a null array
		if (length < 0) {
			return null;
		}
		byte[] bytes = new byte[length];
		return stream.read(bytes) == length ? bytes : null;
	}

	public int readInt() throws IOException {
		return stream.readInt();
	}

	public long readLong() throws IOException {
		return stream.readLong();
	}

}
