package com.priberix.framework.views.media.base;

/**
 * Holds the modules' one current video player: a player that starts registers here, releasing the
 * one that played before. A page hands it the back key (full screen and tiny window are left first)
 * and releases the player when it leaves.
 */
public class NCVideoPlayerManager {

    private static NCVideoPlayerManager sInstance;

    private NCNativeVideoPlayer mVideoPlayer;

    private NCVideoPlayerManager() {
    }

    public static synchronized NCVideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new NCVideoPlayerManager();
        }
        return sInstance;
    }

    public void setCurrentVideoPlayer(NCNativeVideoPlayer videoPlayer) {
        if (mVideoPlayer != videoPlayer) {
            releaseVideoPlayer();
            mVideoPlayer = videoPlayer;
        }
    }

    public void releaseVideoPlayer() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
    }

    /** True when the back key was used to leave full screen or the tiny window. */
    public boolean onBackPressd() {
        if (mVideoPlayer != null) {
            if (mVideoPlayer.isFullScreen()) {
                return mVideoPlayer.exitFullScreen();
            } else if (mVideoPlayer.isTinyWindow()) {
                return mVideoPlayer.exitTinyWindow();
            }
        }
        return false;
    }
}
