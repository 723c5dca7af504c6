/*
 * Holds an HTTP response body with its cache metadata and converts it to and from a length-coded
 * byte array. Fields are written in a fixed order: maxAge, expireTime, etag, lastModified, data.
 * fromBytes must read them back in that order, and statusCode is not stored.
 */
package com.priberix.appframework.net;

import com.priberix.appframework.base.LengthCodedInputStream;
import com.priberix.appframework.base.LengthCodedOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BytesResponse {
	public int statusCode;
	public String etag;
	public String lastModified;
	public long expireTime;
	public long maxAge;
	public byte[] data;

	public byte[] toBytes() {
		ByteArrayOutputStream buff = new ByteArrayOutputStream();
		LengthCodedOutputStream codedOs = new LengthCodedOutputStream(buff);
		try {
			codedOs.writeLong(this.maxAge);
			codedOs.writeLong(this.expireTime);
			codedOs.writeString(this.etag);
			codedOs.writeString(this.lastModified);
			codedOs.writeBytes(this.data);
		} catch (Throwable e) {
			// On a write failure the bytes written so far are still returned.
			e.printStackTrace();
		}
		return buff.toByteArray();
	}

	public void fromBytes(byte[] bytes) {
		ByteArrayInputStream buff = new ByteArrayInputStream(bytes);
		LengthCodedInputStream codedIs = new LengthCodedInputStream(buff);
		try {
			long maxAge = codedIs.readLong();
			long expireTime = codedIs.readLong();
			String etag = codedIs.readString();
			String lastModified = codedIs.readString();
			byte[] data = codedIs.readBytes();
			// Fields are assigned only after every read succeeds, so a failed read leaves this
			// object unchanged.
			this.maxAge = maxAge;
			this.expireTime = expireTime;
			this.etag = etag;
			this.lastModified = lastModified;
			this.data = data;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
