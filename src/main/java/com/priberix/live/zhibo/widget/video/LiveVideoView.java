package com.priberix.live.zhibo.widget.video;

import android.view.View;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * One remote video place of a live room (a co-anchor's stream): the video view, a loading view
 * shown while the stream starts, and a kick button that asks the listener to kick the user shown.
 * LiveVideoViewMgr hands the places out by user id (isUsed, userID).
 */
public class LiveVideoView {

    public interface OnRoomViewListener {
        void onKickUser(String userID);
    }

    public TXCloudVideoView videoView;
    public String userID;
    public boolean isUsed;
    private final View loadingView;
    private final View kickButton;

    public LiveVideoView(TXCloudVideoView videoView, View loadingView, View kickButton, final OnRoomViewListener listener) {
        this.videoView = videoView;
        this.loadingView = loadingView;
        this.kickButton = kickButton;
        if (kickButton != null) {
            kickButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onKickUser(userID);
                    }
                }
            });
        }
        setUsed(false);
    }

    /** A place in use shows its video; a free one hides it, with its loading view and kick button. */
    public void setUsed(boolean used) {
        isUsed = used;
        videoView.setVisibility(used ? View.VISIBLE : View.GONE);
        if (!used) {
            stopLoading(false);
        }
    }

    public void startLoading() {
        if (kickButton != null) {
            kickButton.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /** Hides the loading view; showKickButton shows the kick button (the anchor's side). */
    public void stopLoading(boolean showKickButton) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (kickButton != null) {
            kickButton.setVisibility(showKickButton ? View.VISIBLE : View.GONE);
        }
    }
}
