/*
 * Converts little-endian 16-bit PCM bytes into sample values for the encoder in encodeSpeexFile;
 * e.g. bytes 0x34, 0x12 give 0x1234.
 */
package com.wm.priberix.views.categorypage.voice.b;

/**
 * pcm转换短类型数组
 * 
 */
public class PcmUtil {
	public static short toShort(byte[] byteArray) {
		short s0 = (short) (byteArray[0] & 0x00ff);
		short s1 = (short) (byteArray[1] & 0x00ff);
		s1 <<= 8;
		return (short) (s0 | s1);
	}

	public static short[] toShortArray(byte[] buffer) {
		short[] shortArray = new short[buffer.length / 2];
		byte[] byteArray = new byte[2];
		int j = 0;
		// The input length must be even, since an odd length makes buffer[i + 1] run past the end.
		for (int i = 0; i < buffer.length; i += 2) {
			byteArray[0] = buffer[i];
			byteArray[1] = buffer[i + 1];
			short s = toShort(byteArray);
			shortArray[j++] = s;
		}
		return shortArray;
	}
}
