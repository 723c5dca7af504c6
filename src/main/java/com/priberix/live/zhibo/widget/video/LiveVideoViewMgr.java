/*
 * Lends pooled LiveVideoView objects to user IDs and takes them back. applyVideoView first returns
 * the view already bound to the ID; failing that, it binds the first view not in use. The recycle
 * methods clear both the binding and the used flag. Every method is synchronized on the manager,
 * so a check and the claim that follows it cannot interleave with another thread's apply or
 * recycle.
 */
package com.priberix.live.zhibo.widget.video;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * LiveVideoView管理
 */
public class LiveVideoViewMgr {

    private List<LiveVideoView> mVideoViews = new ArrayList<>();

    public LiveVideoViewMgr(Context context, LiveVideoView.OnRoomViewListener listener) {

    }

    /**
     * 申请LiveVideoView
     */
    public synchronized LiveVideoView applyVideoView(String userID) {
        // A null ID returns null before any view is touched, so no view is ever bound to null by
        // this method.
        if (userID == null) return null;

        // First pass: applying twice for the same user returns the same view again rather than
        // claiming a second one.
        for (LiveVideoView videoView : mVideoViews) {
            if (videoView.userID != null && videoView.userID.equals(userID)) {
                videoView.setUsed(true);
                return videoView;
            }
        }
        // Second pass binds the first free view in list order; null is returned when every view is
        // in use.
        for (LiveVideoView videoView : mVideoViews) {
            if (!videoView.isUsed) {
                videoView.setUsed(true);
                videoView.userID = userID;
                return videoView;
            }
        }
        return null;
    }

    /**
     * 回收LiveVideoView
     */
    public synchronized void recycleVideoView(String userID) {
        // Views bound to this ID are unbound and freed; a null ID matches none because bound IDs
        // are checked for null first.
        for (LiveVideoView videoView : mVideoViews) {
            if (videoView.userID != null && videoView.userID.equals(userID)) {
                videoView.userID = null;
                videoView.setUsed(false);
            }
        }
    }

    /**
     * 回收所有VideoView
     */
    public synchronized void recycleVideoView() {
        for (LiveVideoView videoView : mVideoViews) {
            videoView.userID = null;
            videoView.setUsed(false);
        }
    }


    /**
     * Views not in use are skipped and keep their current log setting.
     */
    public synchronized void showLog(boolean show) {
        for (LiveVideoView videoView : mVideoViews) {
            if (videoView.isUsed) {
                videoView.videoView.showLog(show);
            }
        }
    }

    public synchronized LiveVideoView getFirstRoomView() {
        return mVideoViews.get(0);
    }
}
