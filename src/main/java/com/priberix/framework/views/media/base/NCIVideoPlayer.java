package com.priberix.framework.views.media.base;

/**
 * The video player a {@link NCBaseVideoPlayerController} drives: playing, its state
 * (idle, playing, paused, buffering, completed), its mode (normal, full screen, tiny window),
 * mute and the position in milliseconds.
 */
public interface NCIVideoPlayer {

    void start();

    void restart();

    void pause();

    void seekTo(long pos);

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();

    boolean isIdle();

    boolean isPlaying();

    boolean isPaused();

    boolean isBufferingPlaying();

    boolean isBufferingPaused();

    boolean isCompleted();

    boolean isNormal();

    boolean isFullScreen();

    boolean isTinyWindow();

    void enterFullScreen();

    boolean exitFullScreen();

    boolean exitTinyWindow();

    boolean isMute();

    void enterMute();

    void exitMute();
}
