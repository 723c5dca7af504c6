/*
 * Writes big-endian ints and longs, and strings and byte arrays led by a 4-byte length with -1
 * marking null, in the layout that LengthCodedInputStream reads.
 */
package com.priberix.appframework.base;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LengthCodedOutputStream {

	private DataOutputStream stream;

	public LengthCodedOutputStream(OutputStream os) {
		this.stream = new DataOutputStream(os);
	}

	public void writeString(String stringValue) throws IOException {
		if (stringValue == null) {
			stream.writeInt(-1);
		} else {
			// the length prefix counts encoded bytes, not chars
			byte[] encoded = stringValue.getBytes();
			stream.writeInt(encoded.length);
			if (encoded.length > 0) {
				stream.write(encoded);
			}
		}
	}

	public void writeBytes(byte[] bytes) throws IOException {
		if (bytes == null) {
			stream.writeInt(-1);
		} else {
			stream.writeInt(bytes.length);
			// An empty array writes only the zero prefix.
			if (bytes.length > 0) {
				stream.write(bytes);
			}
		}
	}

	public void writeInt(int value) throws IOException {
		stream.writeInt(value);
	}

	public void writeLong(long value) throws IOException {
		stream.writeLong(value);
	}
}
