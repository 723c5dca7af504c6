/*
 * Builds the fixed file paths for a recording's raw PCM, WAV and Speex copies, all inside a
 * recordFile folder under the app's external cache directory, and converts the PCM file to Speex.
 * The three path getters return an empty string when external storage is not mounted, so no path
 * is built on missing storage. encodeSpeexFile reads the PCM that AudioRecorder wrote and appends
 * the encoded frames to the Speex file one after another.
 */
package com.wm.priberix.views.categorypage.voice.b;

import android.os.Environment;

import com.wm.priberix.pages.mine.assistant.speex.Speex;
import com.wm.priberix.PriberixApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * 录音文件辅助类
 * 
 */
public class AudioFiles {
	
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static String getPcmPath() {
		String pcmPath = "";
		if (isSdCardMounted()) {
			pcmPath = getRecordDir() + "/PcmAudio.pcm";
		}
		return pcmPath;
	}

	public static String getWavPath() {
		String wavPath = "";
		if (isSdCardMounted()) {
			wavPath = getRecordDir() + "/WavAudio.wav";
		}
		return wavPath;
	}

	public static String getSpxPath() {
		String wavPath = "";
		if (isSdCardMounted()) {
			wavPath = getRecordDir() + "/SpxAudio.spx";
		}
		return wavPath;
	}

	public static String getRecordDir() {
		// The folder is created on demand, so each path getter that calls this also makes sure it
		// exists.
		String recordDir= PriberixApplication.getContext().getExternalCacheDir().getPath() + File.separator + "recordFile";

		File fileDir = new File(recordDir);
		if(!fileDir.exists()){
			try{
				fileDir.mkdirs();
			}catch (Exception e){

			}
		}

		return recordDir;
	}
	public static void encodeSpeexFile(String pcmPath, String spxPath) {
		try (FileInputStream in = new FileInputStream(pcmPath);
			 FileOutputStream out = new FileOutputStream(spxPath)) {
			// 160 samples of 16-bit mono PCM is 320 bytes per frame, which is 20 ms of audio at
			// the 8000 Hz rate AudioRecorder uses.
			int frameSize = 160;
			short[] buffer = new short[frameSize];
			byte[] byteBuffer = new byte[frameSize  * 2];
			byte[] encodedbyte = new byte[frameSize ];
			int encodedCount;
			int readCount;

			while ((readCount = in.read(byteBuffer, 0, frameSize  * 2)) != -1) {
				// A short last read is padded with zeros so the encoder always gets a full frame;
				// e.g. 100 bytes left means bytes 100 to 319 become silence.
				if (readCount < frameSize * 2) {
					Arrays.fill(byteBuffer, readCount, frameSize * 2, (byte) 0);
				}
				buffer = PcmUtil.toShortArray(byteBuffer);
				encodedCount = Speex.getInstance().encode(buffer, 0, encodedbyte, buffer.length);
				out.write(encodedbyte, 0, encodedCount);  
				
			}
			out.close();
			in.close();
		} catch (Exception e) {
		}
	}
}
