package com.wm.priberix.pages.mine.assistant.audio;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one recorded audio file (the assistant page's debug play button) with the platform
 * MediaPlayer, and tells its listener when playback starts and when it has finished.
 */
public class AudioPlayer {

    private MediaPlayer mediaPlayer;
    private PlayListener playListener;

    public interface PlayListener {
        void onStart();

        void onFinish();
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    /**
     * Starts playing the file at path; the player is released when it has finished.
     */
    public void play(String path) throws IOException {
        release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    release();
                    if (playListener != null) {
                        playListener.onFinish();
                    }
                }
            });
            mediaPlayer.prepare();
        } catch (IOException e) {
            release();
            throw e;
        }
        mediaPlayer.start();
        if (playListener != null) {
            playListener.onStart();
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
