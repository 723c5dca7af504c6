/*
 * Banner video player for the ware detail page. It keeps a play mode field, where 10 is normal and
 * 11 is full screen, and notifies a FullscreenListener on each real change. It passes the mode to
 * its controller and creates a banner controller if none exists. Mute changes are written to
 * PriberixPrefs and read back on volume initialisation, so banner players share one mute choice.
 * It can loop, pauses uncached playback when off wifi, and stores autoplay and pause-by-scroll
 * flags for callers.
 */
package com.wm.priberix.views.media.ware;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.priberix.framework.utils.NetworkUtil;

import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.views.media.base.NCNativeVideoPlayer;
import com.wm.priberix.waredetail.top.WareDetailBannerView;

/**
 * Banner player whose mute choice is persisted in PriberixPrefs. Any controller it creates itself is
 * a WareBannerVideoPlayerController.
 */
public class WareBannerVideoPlayer extends NCNativeVideoPlayer {

    /**
     * Only stored here; callers set and read it to tell scroll pauses apart.
     */
    private boolean pauseByScroll = false;
    private FullscreenListener fullscreenListener;
    private StateChangedListener stateChangedListener;
    private boolean looping = false;
    /**
     * Defaults to true, so isAutoPlayBlocked reports false until setAutoPlay(false) is called.
     */
    private boolean autoPlay = true;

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

    @Override
    public void initPlayer() {
        super.initPlayer();
        // Re-applies the mode after base setup, which also creates the banner controller if
        // initPlayer left none.
        setCurrentMode(currentMode);
    }

    public void setCurrentMode(int mode) {
        currentMode = mode;
        // Created lazily, so that after this call enterFullScreen and exitFullScreen have a
        // controller to notify.
        if (controller == null) {
            controller = new WareBannerVideoPlayerController(context);
        }
        controller.onPlayModeChanged(mode);
    }

    // 11 为全屏模式，10 为普通模式
    @Override
    public void enterFullScreen() {
        // Already in full screen: return early so the listener and controller are not told twice.
        if (currentMode == 11) {
            return;
        }
        currentMode = 11;
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenEnter();
        }
        controller.onPlayModeChanged(currentMode);
    }

    @Override
    public boolean exitFullScreen() {
        // Returns true only when it actually left full screen;
        // VideoPlayerManager.handleBackPressed passes this result on to decide whether the back
        // press was consumed.
        if (currentMode == 11) {
            currentMode = 10;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreenExit();
            }
            controller.onPlayModeChanged(currentMode);
            return true;
        }
        return false;
    }

    public void setFullscreenListener(FullscreenListener fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
    }

    public StateChangedListener getStateChangedListener() {
        return stateChangedListener;
    }

    public void setStateChangedListener(StateChangedListener stateChangedListener) {
        this.stateChangedListener = stateChangedListener;
    }

    /**
     * Same as isUserPaused: the pause came from the user's tap on the controller.
     */
    public boolean isPausedByUser() {
        return isUserPaused();
    }

    public boolean isUserPaused() {
        if (controller != null && controller instanceof WareBannerVideoPlayerController) {
            return ((WareBannerVideoPlayerController) controller).isUserPaused();
        }
        return false;
    }

    @Override
    public void mute() {
        super.mute();

        // Stores the resulting isMute, so the next player's initVolume starts with the same
        // choice.
        PriberixPrefs.setWareVideoMute(isMute);
    }

    @Override
    public void unmute() {
        super.unmute();

        PriberixPrefs.setWareVideoMute(isMute);
    }

    @Override
    protected void initVolume() {
        super.initVolume();
        // Reapplying the stored choice through mute or unmute writes the same value back to the
        // prefs.
        if (PriberixPrefs.isWareVideoMute()) {
            mute();
        } else {
            unmute();
        }
    }

    public WareDetailBannerView getBannerView() {
        if (controller != null && controller instanceof WareBannerVideoPlayerController) {
            // Null when there is no banner controller, or when loadBanner has not yet created the
            // view.
            return ((WareBannerVideoPlayerController) controller).bannerView;
        }
        return null;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        super.onCompletion(mp);
        // A looping banner video starts over from the beginning when it ends.
        if (looping) {
            restart();
        }
    }

    /**
     * With autoplay off the page does not resume the video by itself; only the user's tap plays it.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlayBlocked() {
        return !autoPlay;
    }

    /**
     * Pauses a playing video that is not cached when the device is not on wifi, so it does not
     * stream over the mobile network unasked.
     */
    public void checkNetworkState() {
        // Any other state returns at once; only players that are playing, or buffering while
        // playing, are checked.
        if (!(isPlaying() || isBufferingPlaying())) {
            return;
        }
        // A controller of another type counts as not cached, so its playback is paused when off
        // wifi.
        boolean cached = controller instanceof WareBannerVideoPlayerController
                && ((WareBannerVideoPlayerController) controller).isCached();
        if (!cached && !NetworkUtil.isWifiConnected(context)) {
            pause();
        }
    }

    public void updateNetworkState() {
        checkNetworkState();
    }

    public boolean isPauseByScroll() {
        return pauseByScroll;
    }

    public void setPauseByScroll(boolean pauseByScroll) {
        this.pauseByScroll = pauseByScroll;
    }

    public interface FullscreenListener {
        void onFullscreenEnter();

        void onFullscreenExit();
    }

    public interface StateChangedListener {
        void onStateChanged(boolean stopped, int playSource);
    }
}
