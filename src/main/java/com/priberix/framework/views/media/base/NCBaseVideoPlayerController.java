package com.priberix.framework.views.media.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The base of the controls laid over a {@link NCIVideoPlayer}: it holds the player it is bound to
 * and runs the progress timer; subclasses draw the controls and follow the player's state and mode.
 */
public abstract class NCBaseVideoPlayerController extends FrameLayout {

    private static final long PROGRESS_INTERVAL = 1000;

    protected NCIVideoPlayer mNiceVideoPlayer;

    private final Handler mProgressHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            mProgressHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public NCBaseVideoPlayerController(Context context) {
        super(context);
    }

    public void setNiceVideoPlayer(NCIVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    public abstract void setTitle(String title);

    public abstract ImageView imageView();

    public abstract void setLenght(long length);

    public abstract ViewGroup getCoverLayout();

    public abstract void setImage(int resId);

    public abstract void onPlayStateChanged(int playState);

    public abstract void onPlayModeChanged(int playMode);

    public abstract void showOrHideControlView(boolean hide);

    public abstract void onMuteModeChanged(boolean isMuteMode);

    public abstract void reset();

    public abstract void updateProgress();

    public abstract void release();

    public abstract boolean showNetTips();

    /** Updates the progress now and then every second until cancelled. */
    protected void startUpdateProgressTimer() {
        cancelUpdateProgressTimer();
        mProgressHandler.post(mProgressUpdater);
    }

    protected void cancelUpdateProgressTimer() {
        mProgressHandler.removeCallbacks(mProgressUpdater);
    }
}
