/*
 * Controller for the banner video player. On each play mode change it hides the top bar and back
 * button, shows the image tags in normal mode and hides them in full screen, and resets the bottom
 * margins of the control layouts. loadBanner puts a WareDetailBannerView with the product image
 * and tags into the cover layout. It also records whether the last play or pause came from the
 * user's tap and keeps a cached flag set from outside. It reports play state changes to the banner
 * player's StateChangedListener as stopped or not stopped.
 */
package com.wm.priberix.views.media.ware;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.views.media.base.DisplayUtil;
import com.wm.priberix.views.media.base.NCVideoPlayerController;
import com.wm.priberix.waredetail.top.WareDetailBannerView;

import java.util.List;

public class WareBannerVideoPlayerController extends NCVideoPlayerController {

    /**
     * In dp; converted to pixels each time updateMargins runs.
     */
    protected int bannerMargin = 8;
    protected WareDetailBannerView bannerView;
    protected boolean userPaused;
    /** The video is already in the local video cache, so playing it needs no network. */
    protected boolean cached;

    public WareBannerVideoPlayerController(Context context) {
        super(context);
    }

    @Override
    public void onPlayModeChanged(int mode) {
        super.onPlayModeChanged(mode);

        // Hidden after the base handling, so they end up hidden in every mode.
        topBar.setVisibility(GONE);
        backButton.setVisibility(GONE);

        // 11 为全屏模式，10 为普通模式
        if (mode == 11) {
            hideTags();
        } else if (mode == 10) {
            showTags();
        }

        // updateMargins switches on the controller's currentMode field, not on the mode argument.
        updateMargins();

    }

    private void updateMargins() {
        RelativeLayout.LayoutParams imageCLP = (RelativeLayout.LayoutParams) imageControlLayout.getLayoutParams();
        RelativeLayout.LayoutParams videoCLP = (RelativeLayout.LayoutParams) videoControlLayout.getLayoutParams();
        // 10 普通模式、12 小窗模式保留底部间距，11 全屏模式无间距
        switch (currentMode) {
            case 10:
            case 12:
                imageCLP.bottomMargin = DisplayUtil.dp2px(context, bannerMargin);
                videoCLP.bottomMargin = DisplayUtil.dp2px(context, bannerMargin);
                break;
            case 11:
                imageCLP.bottomMargin = DisplayUtil.dp2px(context, 0);
                videoCLP.bottomMargin = DisplayUtil.dp2px(context, 0);
                break;
        }
        // Setting the params back makes the views lay out again with the changed margins.
        imageControlLayout.setLayoutParams(imageCLP);
        videoControlLayout.setLayoutParams(videoCLP);

    }

    public void loadBanner(final String url, final String productId, final int chargeCount, final int imgHeight, final List<String> tagLabelArr) {

        // Each call builds a new banner view and replaces the previous one, which removeAllViews
        // below drops from the cover layout.
        bannerView = new WareDetailBannerView(context);
        ViewGroup.LayoutParams bannerLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bannerView.setLayoutParams(bannerLayoutParams);
        bannerView.getTagsImageView().setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        bannerView.getTagsImageView().setImageUrl(url, productId, chargeCount, imgHeight);
        bannerView.getTagsImageView().setImageTags(tagLabelArr);

        getCoverLayout().removeAllViews();
        getCoverLayout().addView(bannerView);
    }

    private void showTags() {
        if (bannerView != null) {
            bannerView.getTagsImageView().showTagViews();
            // Restores FIT_CENTER scaling whenever the tags come back in normal mode.
            bannerView.getTagsImageView().setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    private void hideTags() {
        if (bannerView != null) {
            bannerView.getTagsImageView().hideTagViews();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The flag is decided before super.onClick acts, from the state the tap will change:
        // tapping play/pause while playing marks a user pause, and tapping it while paused clears
        // it.
        if (v == playPauseButton) {
            if (videoPlayer.isPlaying() || videoPlayer.isBufferingPlaying()) {
                userPaused = true;
            } else if (videoPlayer.isPaused() || videoPlayer.isBufferingPaused()) {
                userPaused = false;
            }
        } else if (v == replayButton || v == retryButton || v == centerStartButton) {
            userPaused = false;
        }
        super.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isUserPaused() {
        return userPaused;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        if (videoPlayer instanceof WareBannerVideoPlayer) {
            WareBannerVideoPlayer player = (WareBannerVideoPlayer) this.videoPlayer;
            if (player.getStateChangedListener() != null) {
                // 0、-1、7 视为已停止
                switch (playState) {
                    // Any other state, for example 3, is reported with stopped set to false; the
                    // raw state is passed as playSource either way.
                    case 0:
                    case -1:
                    case 7:
                        player.getStateChangedListener().onStateChanged(true, playState);
                        break;
                    default:
                        player.getStateChangedListener().onStateChanged(false, playState);
                        break;
                }
            }
        }
    }
}
