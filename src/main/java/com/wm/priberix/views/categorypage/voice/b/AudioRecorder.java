/*
 * Records microphone audio as 16-bit mono PCM at 8000 Hz into the PCM cache file, then converts
 * that file to Speex or WAV on request. One shared instance holds the AudioRecord and the
 * recording flag. startRecording opens a fresh recorder and starts a thread running
 * writeAudioLoop, which keeps reading until stopRecording clears the flag. While reading, the loop
 * posts a VolumeEvent about four times a second. encodeToSpeex and prepareForPlay work on the
 * paths captured at the last start.
 */
package com.wm.priberix.views.categorypage.voice.b;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.wm.priberix.views.categorypage.voice.a.VolumeEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录音器
 * 
 */
public class AudioRecorder {
	public static final int STATUS_OK = 1000;
	public static final int STATUS_SDCARD_NOT_MOUNTED = 1001;
	public static final int STATUS_ALREADY_RECORDING = 1002;
	private static AudioRecorder instance;
	private AudioRecord recorder;
	// 缓冲区字节大小
	private int bufferSize = 0;
	private String pcmPath = "";
	private String wavPath = "";
	private String spxPath = "";
	// 录音状态
	private boolean recording = false;

	private AudioRecorder() {
	};

	/**
	 * Lazily creates the single instance; synchronized so two threads calling at once cannot
	 * create two.
	 */
	public static synchronized AudioRecorder getInstance() {
		if (instance == null)
			instance = new AudioRecorder();
		return instance;
	}

	/**
	 * Storage is checked first and the flag second, so a second start while recording never opens
	 * another AudioRecord.
	 */
	public int startRecording() {
		if (AudioFiles.isSdCardMounted()) {
			if (recording) {
				return AudioRecorder.STATUS_ALREADY_RECORDING;
			}
			// Any leftover recorder is stopped and released before a new one takes the microphone.
			releaseRecorder();
			initRecorder();
			recorder.startRecording();
			// The flag is set before the thread starts, so the write loop does not see false and
			// exit at once.
			recording = true;
			new Thread(new RecordingTask()).start();
			return AudioRecorder.STATUS_OK;
		} else {
			return AudioRecorder.STATUS_SDCARD_NOT_MOUNTED;
		}
	}

	/**
	 * Clearing the flag inside releaseRecorder ends writeAudioLoop, which then closes the PCM file
	 * on its own thread.
	 */
	public void stopRecording() {
		releaseRecorder();
	}

	private void releaseRecorder() {
		try {
			if (recorder != null) {
				// The flag is cleared only when a recorder exists; with no recorder it is left as
				// it was.
				recording = false;
				recorder.stop();
				recorder.release();
				recorder = null;
			}
		} catch (Exception e) {
		}

	}

	private void initRecorder() {
		pcmPath = AudioFiles.getPcmPath();
		wavPath = AudioFiles.getWavPath();
		spxPath = AudioFiles.getSpxPath();
		// 采样频率是8000，采样16位，单声道
		int frequency = 8000;
		int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
		int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
		// This is the smallest buffer the platform allows for this format, and every read in
		// writeAudioLoop uses this same size.
		bufferSize = AudioRecord.getMinBufferSize(frequency, channelConfiguration, audioEncoding);
		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, channelConfiguration, audioEncoding, bufferSize);
	}

	public void encodeToSpeex() {
		AudioFiles.encodeSpeexFile(pcmPath, spxPath);
	}

	/**
	 * Writes the last recording (16-bit mono PCM at 8000 Hz) to the wav path as a WAV file, so a
	 * media player can play it back. Without a recording nothing is written.
	 */
	public void prepareForPlay() {
		File pcm = new File(pcmPath);
		if (!pcm.isFile()) {
			return;
		}
		int dataSize = (int) pcm.length();
		int byteRate = 8000 * 2;
		try (FileInputStream in = new FileInputStream(pcm); FileOutputStream out = new FileOutputStream(wavPath)) {
			java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
			// The RIFF size counts everything after its own 8 bytes: the 36 remaining header bytes
			// plus the data. For example, 16000 bytes of PCM gives 16036.
			header.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
			header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
					.putInt(8000).putInt(byteRate).putShort((short) 2).putShort((short) 16);
			header.put("data".getBytes()).putInt(dataSize);
			out.write(header.array());
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the recording thread. It deletes the old PCM file, opens a fresh one and appends
	 * each recorder buffer until the flag is cleared. If the file cannot be opened, reading goes
	 * on but nothing is written or posted.
	 */
	private void writeAudioLoop() {
		FileOutputStream out = null;
		try {
			File file = new File(pcmPath);
			if (file.exists()) {
				file.delete();
			}
			out = new FileOutputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
		}

		byte[] buffer = new byte[bufferSize];

		long time = System.currentTimeMillis();
		while (recording) {
			int read = recorder.read(buffer, 0, bufferSize);
			// Reads that report an invalid operation are skipped instead of ending the loop.
			if (AudioRecord.ERROR_INVALID_OPERATION == read)
				continue;
			if (null != out) {
				// 给mic音量event
				long current = System.currentTimeMillis();
				if (current - time > 250) { // 每1/4秒获取一次
					time = current;
					long v = 0;
					for (int i = 0; i < buffer.length; i++) {
						v += buffer[i] * buffer[i];
					}
					// The level is 10·log10 of the sum of squared byte values divided by the count
					// read; e.g. a sum of 3200 over 32 bytes gives 10·log10(100) = 20.
					double volume = 10 * Math.log10(v / (double) read);
					EventBus.getDefault().post(new VolumeEvent(volume));
				}
				try {
					out.write(buffer);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		if (null != out) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * True only when the flag is set and the AudioRecord itself reports that it is recording.
	 */
	public boolean isRecording() {
		return recording && isRecorderReady();
	}

	public boolean isRecorderReady() {
		return recorder != null && recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
	}

	class RecordingTask implements Runnable {
		public void run() {
			writeAudioLoop();
		}
	}
}
