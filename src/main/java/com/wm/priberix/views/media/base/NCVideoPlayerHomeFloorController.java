package com.wm.priberix.views.media.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.wm.priberix.business.event.HomeVideoAdvertFloorEvent;

import de.greenrobot.event.EventBus;

/**
 * Controller of a home page video floor: the floor's cover image, and a tap on the video (not on
 * a control) opens the floor's advert. Once its video plays it tells the page (a
 * HomeVideoAdvertFloorEvent), which then pauses and resumes it as the floor scrolls and the page
 * hides and shows.
 */
public class NCVideoPlayerHomeFloorController extends NCVideoPlayerController {

    /** False while the floor's view is temporarily detached (recycled by the list). */
    public boolean isAttached = true;

    private PlayerControllerListener playerControllerListener;
    /** Paused by the page rather than by the user, so play() continues it. */
    private boolean pausedByPage;

    public NCVideoPlayerHomeFloorController(Context context) {
        super(context);
    }

    public void setPlayerControllerListener(PlayerControllerListener listener) {
        this.playerControllerListener = listener;
    }

    /** Loads the cover; width and height are the video's, for the cover's ratio. */
    public void setCoverImage(String url, int videoWidth, int videoHeight) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getContext()).load(url).into(getCoverView());
        }
    }

    /** Continues a video that the page paused. */
    public void play() {
        if (videoPlayer != null && pausedByPage && (videoPlayer.isPaused() || videoPlayer.isBufferingPaused())) {
            pausedByPage = false;
            videoPlayer.restart();
        }
    }

    /** Pauses a playing video; true if it was playing. */
    public boolean pause() {
        if (videoPlayer != null && (videoPlayer.isPlaying() || videoPlayer.isBufferingPlaying())) {
            videoPlayer.pause();
            pausedByPage = true;
            return true;
        }
        return false;
    }

    public void resumePlay() {
        play();
    }

    public boolean pausePlay() {
        return pause();
    }

    public void release() {
        pausedByPage = false;
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        if (playState == NCNativeVideoPlayer.STATE_PLAYING) {
            EventBus.getDefault().post(new HomeVideoAdvertFloorEvent(this));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this && playerControllerListener != null) {
            playerControllerListener.onVideoClick();
            return;
        }
        super.onClick(v);
    }

    public interface PlayerControllerListener {
        void onVideoClick();
    }
}
