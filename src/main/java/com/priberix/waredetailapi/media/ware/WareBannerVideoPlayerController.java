package com.priberix.waredetailapi.media.ware;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.priberix.waredetail.top.WareDetailBannerView;

import java.util.List;

/**
 * The controls over the ware banner's video: its cover is the banner picture (with its tags, shown
 * in normal mode only); the top bar stays hidden; it records whether the user paused by hand, so a
 * swipe back to the video doesn't resume what the user paused.
 */
public class WareBannerVideoPlayerController extends NCVideoPlayerController {

    protected WareDetailBannerView coverImageView;
    protected boolean pauseByClick;
    /** The video is already in the local video cache, so playing it needs no network. */
    protected boolean cached;

    public WareBannerVideoPlayerController(Context context) {
        super(context);
    }

    /** Puts the banner picture (the low-res one first, with its tags) into the cover, in place of what was there. */
    public void showCoverView(String url, String lowUrl, int width, int height, List<String> tags) {
        coverImageView = new WareDetailBannerView(mContext);
        coverImageView.getTagsImageView().setImageUrl(url, lowUrl, width, height);
        coverImageView.getTagsImageView().setImageTags(tags);
        getCoverLayout().removeAllViews();
        getCoverLayout().addView(coverImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onPlayModeChanged(int playMode) {
        super.onPlayModeChanged(playMode);
        mTop.setVisibility(GONE);
        mBack.setVisibility(GONE);
        // 11 为全屏模式，10 为普通模式
        if (coverImageView != null) {
            if (playMode == 11) {
                coverImageView.getTagsImageView().hideTagViews();
            } else if (playMode == 10) {
                coverImageView.getTagsImageView().showTagViews();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Read before super.onClick changes the state: a pause by the button sets it, a resume clears it.
        if (v == mRestartPause) {
            if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying()) {
                pauseByClick = true;
            } else if (mNiceVideoPlayer.isPaused() || mNiceVideoPlayer.isBufferingPaused()) {
                pauseByClick = false;
            }
        } else if (v == mReplay || v == mRetry || v == mCenterStart) {
            pauseByClick = false;
        }
        super.onClick(v);
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public boolean isPauseByClick() {
        return pauseByClick;
    }
}
