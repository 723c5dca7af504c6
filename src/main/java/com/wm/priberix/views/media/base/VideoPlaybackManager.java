package com.wm.priberix.views.media.base;

/**
 * The name under which pages reach {@link VideoPlayerManager}, the holder of the one playing
 * video player.
 */
public final class VideoPlaybackManager {

    private VideoPlaybackManager() {
    }

    public static VideoPlayerManager getInstance() {
        return VideoPlayerManager.getInstance();
    }
}
