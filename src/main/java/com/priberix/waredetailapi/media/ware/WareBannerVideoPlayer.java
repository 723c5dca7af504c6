/*
 * Extends the native player for the product banner. It keeps its controller in step with the
 * current mode, tells an optional listener about full-screen changes, and saves the mute choice in
 * shared preferences, restoring it whenever the media player is set up. It also remembers playback
 * positions per url in a static map shared by all instances: release records where a url was, and
 * onPrepared seeks back there when continueFromLastPosition was turned on. Mode numbers match the
 * controller's: 10 normal, 11 full screen, 12 tiny window.
 */
package com.priberix.waredetailapi.media.ware;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.priberix.framework.preference.SharedUtils;
import com.priberix.framework.views.media.base.NCNativeVideoPlayer;
import com.priberix.waredetail.top.WareDetailBannerView;

import java.util.HashMap;
import java.util.Map;

public class WareBannerVideoPlayer extends NCNativeVideoPlayer {
    private FullscreenListener mFullscreenListener;

    public WareBannerVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public WareBannerVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
    }

    /**
     * Creates a banner controller when none exists yet, then passes the mode to it so its buttons
     * match.
     */
    public void setCurrentMode(int currentMode) {
        this.mCurrentMode = currentMode;
        if (mController == null) {
            mController = new WareBannerVideoPlayerController(mContext);
        }
        mController.onPlayModeChanged(mCurrentMode);
    }

    @Override
    public void start() {
        super.start();
        // Applying the mode again after super.start keeps the controller's layout in step with
        // mCurrentMode.
        setCurrentMode(mCurrentMode);
    }

    @Override
    public void enterFullScreen() {
        // 11: 全屏模式
        if (mCurrentMode == 11) {
            return;
        }
        // The mode is set and the listener told before the controller redraws; a second call while
        // already in full screen returns early.
        mCurrentMode = 11;
        if (null != mFullscreenListener) {
            mFullscreenListener.enterFullScreen();
        }
        mController.onPlayModeChanged(mCurrentMode);
    }

    /**
     * Returns true only when it actually left full screen; in any other mode nothing changes.
     */
    @Override
    public boolean exitFullScreen() {
        // 11: 全屏模式, 10: 普通模式
        if (mCurrentMode == 11) {
            mCurrentMode = 10;
            if (null != mFullscreenListener) {
                mFullscreenListener.exitFullScreen();
            }
            mController.onPlayModeChanged(mCurrentMode);
            return true;
        }
        return false;
    }

    public void setFullscreenListener(FullscreenListener fullscreenListener) {
        this.mFullscreenListener = fullscreenListener;
    }


    private StateChangedListener mStateChangedListener;

    public StateChangedListener getStateChangedListener() {
        return mStateChangedListener;
    }

    public void setStateChangedListener(StateChangedListener stateChangedListener) {
        this.mStateChangedListener = stateChangedListener;
    }


    public interface StateChangedListener {
        void stateChange(boolean isPlay,int curStatus);
    }

    public interface FullscreenListener {
        void enterFullScreen();

        void exitFullScreen();
    }

    public boolean isPauseByClick() {
        if(mController != null && mController instanceof WareBannerVideoPlayerController){
            return ((WareBannerVideoPlayerController)mController).isPauseByClick();
        }
        return false;
    }

    @Override
    public void enterMute() {
        super.enterMute();
        // Each mute change is saved, so the next player starts with the same choice.
        SharedUtils.setWareVideoMute(isMute);
    }

    @Override
    public void exitMute() {
        super.exitMute();
        SharedUtils.setWareVideoMute(isMute);
    }

    @Override
    protected void initMediaPlayer() {
        super.initMediaPlayer();
        // Restoring through enterMute or exitMute writes the same value back, leaving the saved
        // choice unchanged.
        if(SharedUtils.getWareVideoMute()) {
            enterMute();
        } else {
            exitMute();
        }
    }
    public WareDetailBannerView getBannerView(){
        if(mController != null && mController instanceof WareBannerVideoPlayerController){
            return ((WareBannerVideoPlayerController)mController).coverImageView;
        }
        return null;
    }

    /**
     * Where each banner video (by url) was when its player was released; a player set to continue
     * from there seeks to it once prepared.
     */
    private static final Map<String, Integer> LAST_POSITIONS = new HashMap<>();
    private boolean continueFromLastPosition;
    private String videoUrl;

    public void continueFromLastPosition(boolean continueFromLastPosition) {
        this.continueFromLastPosition = continueFromLastPosition;
    }

    @Override
    public void setUp(String url, Map<String, String> headers) {
        super.setUp(url, headers);
        videoUrl = url;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        super.onPrepared(mp);
        // A null url, no stored entry or a stored 0 means there is nothing to resume.
        Integer position = videoUrl == null ? null : LAST_POSITIONS.get(videoUrl);
        if (continueFromLastPosition && position != null && position > 0) {
            seekTo(position);
        }
    }

    @Override
    public void release() {
        // A position is recorded only for a player that has a media player and has left the idle
        // state, so releasing an unstarted player keeps the older entry.
        if (videoUrl != null && mMediaPlayer != null && !isIdle()) {
            LAST_POSITIONS.put(videoUrl, (int) getCurrentPosition());
        }
        super.release();
    }

    /**
     * Lets the controller show its mobile-network tip; false when there is no controller.
     */
    public boolean showNetTips() {
        // The controller is asked only when one exists.
        return mController != null && mController.showNetTips();
    }

    /**
     * Only stored here; callers set and read it.
     */
    private boolean pauseByScroll = false;

    public boolean isPauseByScroll() {
        return pauseByScroll;
    }

    public void setPauseByScroll(boolean pauseByScroll) {
        this.pauseByScroll = pauseByScroll;
    }
}
