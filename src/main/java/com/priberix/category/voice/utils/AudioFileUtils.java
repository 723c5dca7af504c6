package com.priberix.category.voice.utils;

import com.wm.priberix.views.categorypage.voice.b.AudioFiles;

/**
 * The category module's voice-search files: the app's {@link AudioFiles} under the name the module's
 * SearchVoiceView calls.
 */
public class AudioFileUtils extends AudioFiles {

    public static String getSpxFilePath() {
        return getSpxPath();
    }
}
