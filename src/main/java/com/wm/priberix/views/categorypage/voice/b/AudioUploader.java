/*
 * Uploads a Speex recording for voice search, adding headers that describe the audio to the map
 * from getHeaders. The parsed AudioTranslateBean goes to the listener.
 */
package com.wm.priberix.views.categorypage.voice.b;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.views.categorypage.voice.bean.AudioTranslateBean;

import java.io.File;
import java.util.HashMap;

/**
 * 音频上传解析
 *
 */
public class AudioUploader {

	public static void uploadAudio(File file, RequestListener<AudioTranslateBean> listener) {
		HashMap<String, String> headers = RequestManager.getInstance().getHeaders();
		headers.put("speexSize", "20");
		headers.put("aue", "speex");
		// This matches the rate AudioRecorder records at.
		headers.put("sampleRate", "8000");
		RequestManager.getInstance().uploadFile(ApiEndpoints.VoiceSearchUrls.translateUrl, headers, "", file, AudioTranslateBean.class, listener);
	}
}
