package com.priberix.category.voice.utils;

import com.wm.priberix.views.categorypage.voice.b.AudioRecorder;

/**
 * The category module's voice-search recorder: the app's {@link AudioRecorder} (records PCM to the
 * record folder, encodes it to Speex) under the names the module's SearchVoiceView calls.
 */
public class AudioRecordUtils {

    private static final AudioRecordUtils instance = new AudioRecordUtils();

    private AudioRecordUtils() {
    }

    public static AudioRecordUtils getInstance() {
        return instance;
    }

    public boolean isRealRecording() {
        return AudioRecorder.getInstance().isRecording();
    }

    /**
     * AudioRecorder.STATUS_OK, STATUS_SDCARD_NOT_MOUNTED or STATUS_ALREADY_RECORDING.
     */
    public int startRecordAndFile() {
        return AudioRecorder.getInstance().startRecording();
    }

    public void stopRecordAndFile() {
        AudioRecorder.getInstance().stopRecording();
    }

    public void pcm2spx() {
        AudioRecorder.getInstance().encodeToSpeex();
    }
}
