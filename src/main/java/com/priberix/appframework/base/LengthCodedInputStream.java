/*
 * Reads back what LengthCodedOutputStream writes: big-endian ints and longs, and strings and byte
 * arrays led by a 4-byte length in which a negative value means null. Calls must follow the
 * writer's order.
 */
package com.priberix.appframework.base;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LengthCodedInputStream {

	private DataInputStream stream;

	public LengthCodedInputStream(InputStream is) {
		stream = new DataInputStream(is);
	}

	public String readString() throws IOException {
		String value = null;
		// Example: prefix 3 then 'a','b','c' gives "abc", prefix 0 gives "", and -1 gives null.
		// Decoding uses the default charset.
		int length = stream.readInt();
		if (length >= 0) {
			if (length == 0) {
				value = "";
			} else {
				byte[] buf = new byte[length];
				// The whole string is read, even when it arrives in several chunks.
				stream.readFully(buf);
				value = new String(buf);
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
		stream.readFully(bytes);
		return bytes;
	}

	public int readInt() throws IOException {
		return stream.readInt();
	}

	public long readLong() throws IOException {
		return stream.readLong();
	}

}
