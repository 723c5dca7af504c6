package com.priberix.category.voice.utils;

import com.priberix.framework.network.listener.RequestListener;
import com.wm.priberix.views.categorypage.voice.b.AudioUploader;
import com.wm.priberix.views.categorypage.voice.bean.AudioTranslateBean;

import java.io.File;

/**
 * The category module's voice-search upload: the app's {@link AudioUploader} (sends the Speex file,
 * answers the recognised text) under the name the module's SearchVoiceView calls.
 */
public class AudioNetUtils {

    public static void translateAudio(File file, RequestListener<AudioTranslateBean> listener) {
        AudioUploader.uploadAudio(file, listener);
    }
}
