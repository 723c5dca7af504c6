/*
 * Splash-ad video player that fills its view with center-crop scaling and mutes itself whenever
 * the base class initialises volume. It forwards the media player's prepared and completion events
 * to optional listeners after the base class has handled them.
 */
package com.wm.priberix.views.media.splash;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.wm.priberix.views.media.base.NCNativeVideoPlayer;
import com.wm.priberix.views.media.base.ScaleType;

public class SplashAdVideoPlayer extends NCNativeVideoPlayer {

    private PreparedListener preparedListener;
    private CompletionListener completionListener;

    public SplashAdVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public SplashAdVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setOnCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setOnPreparedListener(PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The base handling runs first, so the listener sees the player after its own prepared
        // processing; with no listener set, the event stops here.
        super.onPrepared(mp);
        if (preparedListener != null) {
            preparedListener.onPrepared2(mp);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        super.onCompletion(mp);
        if (completionListener != null) {
            completionListener.onCompletion2(mp);
        }
    }

    @Override
    protected void initVolume() {
        super.initVolume();
        // Muting after super.initVolume overrides whatever volume the base class just set.
        mute();
    }

    public interface PreparedListener {
        void onPrepared2(MediaPlayer mp);
    }

    public interface CompletionListener {
        void onCompletion2(MediaPlayer mp);
    }
}
