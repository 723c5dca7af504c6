/*
 * Keeps one shared NCNativeVideoPlayer behind a lazily created, synchronized singleton: installing
 * a different player releases the old one first, and a back press is consumed only when it takes
 * the current player out of full-screen or tiny-window mode.
 */
package com.wm.priberix.views.media.base;

public class VideoPlayerManager {

    private static VideoPlayerManager instance = null;
    private NCNativeVideoPlayer player;

    private VideoPlayerManager() {
    }

    public static synchronized VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    /**
     * 设置播放器
     */
    public void setPlayer(NCNativeVideoPlayer player) {
        // Comparing by identity means that passing in the current player again does not release
        // it.
        if (this.player != player) {
            releasePlayer();
            this.player = player;
        }
    }

    /**
     * 释放播放器
     */
    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * 处理返回逻辑
     */
    public boolean handleBackPressed() {
        if (player != null) {
            if (player.isFullScreen()) {
                return player.exitFullScreen();
            } else if (player.isTinyWindow()) {
                return player.exitTinyWindow();
            }
        }
        return false;
    }

}
