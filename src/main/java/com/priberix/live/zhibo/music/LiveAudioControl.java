/*
 * Holds at most one MediaPlayer for the picked music and shows the track name, or the default
 * label, in its single TextView. Nothing plays until setPusher has been given a live room. Each
 * new pick stops and releases the previous player first.
 */
package com.priberix.live.zhibo.music;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.live.liveroom.MLVBLiveRoom;

/**
 * The anchor's background music: a picked music file (processActivityResult) plays in a loop
 * while the show is pushed; stopBGM stops it, unInit lets the player go.
 */
public class LiveAudioControl extends LinearLayout {
    private MLVBLiveRoom pusher;
    private MediaPlayer player;
    private final TextView tvMusic;

    public LiveAudioControl(Context context) {
        this(context, null);
    }

    public LiveAudioControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tvMusic = new TextView(context);
        tvMusic.setText("背景音乐");
        addView(tvMusic);
    }

    public void setPusher(MLVBLiveRoom pusher) {
        this.pusher = pusher;
    }

    public void processActivityResult(Uri musicUri) {
        if (musicUri == null || pusher == null) {
            return;
        }
        // Releases any earlier player first, so two tracks never play at once.
        stopBGM();
        try {
            player = new MediaPlayer();
            player.setDataSource(getContext(), musicUri);
            player.setLooping(true);
            // prepare() is synchronous, so start() runs only on a prepared player; any failure
            // while loading falls through to the catch.
            player.prepare();
            player.start();
            tvMusic.setText(musicUri.getLastPathSegment());
        } catch (Exception e) {
            // Releases the half-built player and puts the default label back.
            stopBGM();
        }
    }

    public void stopBGM() {
        if (player != null) {
            try {
                // stop() throws IllegalStateException when the player never reached a prepared or
                // started state; release() still follows either way.
                player.stop();
            } catch (IllegalStateException e) {
                // not started
            }
            player.release();
            player = null;
        }
        tvMusic.setText("背景音乐");
    }

    public void unInit() {
        stopBGM();
    }
}
