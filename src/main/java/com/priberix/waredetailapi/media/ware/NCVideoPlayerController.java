/*
 * Draws and drives the on-screen controls for a video player: a cover with a start button, top and
 * bottom bars, a thin bottom progress bar, and loading, error and replay panels. The player given
 * through setNiceVideoPlayer reports numeric play states and modes to onPlayStateChanged and
 * onPlayModeChanged, which toggle these views, and clicks and seek-bar drags are sent back to that
 * player. setTopBottomVisible switches between the full bars and the thin progress bar, and a
 * CountDownTimer hides the bars again after a delay while playback runs. Progress is shown as a 0
 * to 100 percentage on both seek bars.
 */
package com.priberix.waredetailapi.media.ware;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.priberix.R;
import com.priberix.framework.utils.ResUtils;
import com.priberix.framework.views.media.base.NCBaseVideoPlayerController;
import com.priberix.framework.views.media.base.NCIVideoPlayer;
import com.priberix.framework.views.media.base.NCTipsView;
import com.priberix.framework.views.media.base.NCUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 播放器控制器
 */
public class NCVideoPlayerController extends NCBaseVideoPlayerController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    protected Context mContext;

    /**
     * Last mode passed to onPlayModeChanged; setTopBottomVisible reads it to keep the bottom bar
     * hidden in tiny-window mode (12).
     */
    protected int mPlayMode;
    protected ImageView mCenterStart;

    protected TextView mTitle;
    protected ImageView mBack;
    protected ImageView mBackTiny;
    protected RelativeLayout mTop;

    protected ImageView mRestartPause;
    protected TextView mPosition;
    protected TextView mDuration;
    protected SeekBar mSeek;
    /**
     * Thin progress bar shown only while the top and bottom bars are hidden; it receives the same
     * progress and buffer values as mSeek.
     */
    protected SeekBar mSeekBottom;
    protected ImageView mFullScreen;
    protected LinearLayout mBottom;
    protected ViewGroup mBottomMask;

    protected ImageView mVolume;

    protected LinearLayout mLoading;
    protected TextView mLoadText;

    protected LinearLayout mError;
    protected TextView mRetry;

    protected LinearLayout mCompleted;
    protected ImageView mReplay;

    protected ViewGroup mCenterLayout;


    protected RelativeLayout mCoverLayout;
    protected ImageView mImage;
    protected NCTipsView mTipsView;

    /**
     * Created on first use by startDismissTopBottomTimer and reused on every later start.
     */
    protected CountDownTimer mDismissTopBottomCountDownTimer;

    /**
     * Milliseconds the bars stay up before the dismiss timer hides them.
     */
    protected final int CONTROL_DISMISS_DELAY = 3000;

    /**
     * Remembers whether the bars are shown so a tap on the video can toggle them.
     */
    protected boolean topBottomVisible;

    public NCVideoPlayerController(Context context) {
        super(context);
        mContext = context;
        init();

    }

    private void init() {
        // Inflating with attachToRoot set to true places the layout inside this view, so every
        // findViewById below finds its view within it.
        LayoutInflater.from(mContext).inflate(R.layout.waredetail_layout_nc_video_palyer_controller, this, true);
        mCenterStart = findViewById(R.id.center_start);

        mCoverLayout = findViewById(R.id.cover_layout);
        mImage = findViewById(R.id.image);
        mBottomMask = findViewById(R.id.bottom_mask);
        mTop = findViewById(R.id.top);
        mBack = findViewById(R.id.back);
        mBackTiny = findViewById(R.id.back_tiny);
        mTitle = findViewById(R.id.title);
        mBottom = findViewById(R.id.bottom);
        mRestartPause = findViewById(R.id.restart_or_pause);
        mPosition = findViewById(R.id.position);
        mDuration = findViewById(R.id.duration);
        mSeek = findViewById(R.id.seek);
        mSeekBottom = findViewById(R.id.seek_bottom);
        // The thin bar starts hidden with no padding; hiding the bars through
        // setTopBottomVisible(false) is what reveals it.
        mSeekBottom.setPadding(0, 0, 0, 0);
        mSeekBottom.setVisibility(GONE);
        mFullScreen = findViewById(R.id.full_screen);
        mVolume = findViewById(R.id.volume);
        mLoading = findViewById(R.id.loading);
        mLoadText = findViewById(R.id.load_text);
        mError = findViewById(R.id.error);
        mRetry = findViewById(R.id.retry);
        mCompleted = findViewById(R.id.completed);
        mReplay = findViewById(R.id.replay);
        mCenterLayout = findViewById(R.id.center_layout);

        mTipsView = findViewById(R.id.tips);

        // The start, back, volume and enlarge icons are set here; the state and mode handlers and
        // reset swap the same drawables later.
        mBack.setImageDrawable(ResUtils.getDrawableResById(mContext, R.drawable.common_ic_nc_player_back));
        mBackTiny.setImageDrawable(ResUtils.getDrawableResById(mContext, R.drawable.common_ic_nc_player_back_tiny));
        mFullScreen.setImageDrawable(ResUtils.getDrawableResById(mContext, R.drawable.common_ic_nc_player_enlarge));
        mBottomMask.setBackground(ResUtils.getDrawableResById(mContext, R.drawable.common_ic_nc_player_mask_bottom));
        mReplay.setImageDrawable(ResUtils.getDrawableResById(mContext, R.drawable.common_ic_nc_player_start));
        mRestartPause.setImageDrawable(ResUtils.getDrawableResById(mContext, R.drawable.common_ic_nc_player_start));
        mCenterStart.setImageDrawable(ResUtils.getDrawableResById(mContext, R.drawable.common_ic_nc_player_start));
        mVolume.setImageDrawable(ResUtils.getDrawableResById(mContext, R.drawable.common_ic_nc_volume_on));

        // This class is the listener for every button, and onClick tells the sources apart by
        // identity.
        mCenterStart.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mBackTiny.setOnClickListener(this);
        mRestartPause.setOnClickListener(this);
        mFullScreen.setOnClickListener(this);
        mVolume.setOnClickListener(this);
        mRetry.setOnClickListener(this);
        mReplay.setOnClickListener(this);
        mSeek.setOnSeekBarChangeListener(this);
        // Taps on the controller's own background reach onClick with v == this.
        this.setOnClickListener(this);


    }


    /**
     * 设置标题
     *
     * @param title 标题
     */
    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public ImageView imageView() {
        return mImage;
    }

    /**
     * 播放时长
     *
     * @param length
     */
    @Override
    public void setLenght(long length) {
    }

    /**
     * 获取封面
     *
     * @return
     */
    @Override
    public ViewGroup getCoverLayout() {
        return mCoverLayout;
    }

    /**
     * 加载封面图
     *
     * @param resId
     */
    @Override
    public void setImage(int resId) {
        mImage.setImageResource(resId);
    }


    @Override
    public void setNiceVideoPlayer(NCIVideoPlayer niceVideoPlayer) {
        super.setNiceVideoPlayer(niceVideoPlayer);
    }

    /**
     * Maps the player's numeric state to the visible panels; the case comments give each number's
     * meaning, and numbers not listed change nothing.
     */
    @Override
    public void onPlayStateChanged(int playState) {

        switch (playState) {
            case 1: // 准备中
                // While preparing, the cover and every control are hidden and only the loading
                // panel with its text remains.
                mCoverLayout.setVisibility(View.GONE);
                mLoading.setVisibility(View.VISIBLE);
                mLoadText.setText("正在准备...");
                mError.setVisibility(View.GONE);
                mCompleted.setVisibility(View.GONE);
                mTop.setVisibility(View.GONE);
                mBottom.setVisibility(View.GONE);
                mCenterStart.setVisibility(View.GONE);
                mBottomMask.setVisibility(GONE);
                break;
            case 2: // 准备完成
                // Passing false hides the bars and reveals the thin bottom progress bar; the
                // inherited progress timer is then started.
                showOrHideControlView(false);//一开始播放隐藏控制器，显示底部的进度条
                startUpdateProgressTimer();
                break;
            case 3: // 播放中
                mLoading.setVisibility(View.GONE);
                mRestartPause.setImageDrawable(ResUtils.getDrawableResById(mContext, R.drawable.common_ic_nc_player_pause));
                // While playing, the bars hide themselves CONTROL_DISMISS_DELAY after this point.
                startDismissTopBottomTimer();
                break;
            case 4: // 暂停
                mLoading.setVisibility(View.GONE);
                mRestartPause.setImageDrawable(ResUtils.getDrawableResById(mContext, R.drawable.common_ic_nc_player_start));
                // Pausing shows the bars and cancels the dismiss timer, so they stay up until
                // playback resumes.
                showOrHideControlView(true);
                cancelDismissTopBottomTimer();
                break;
            case 5: // 缓冲中（播放）
                mLoading.setVisibility(View.VISIBLE);
                mRestartPause.setImageDrawable(ResUtils.getDrawableResById(mContext, R.drawable.common_ic_nc_player_pause));
                mLoadText.setText("正在缓冲...");
                startDismissTopBottomTimer();
                break;
            case 6: // 缓冲中（暂停）
                mLoading.setVisibility(View.VISIBLE);
                mRestartPause.setImageDrawable(ResUtils.getDrawableResById(mContext, R.drawable.common_ic_nc_player_start));
                mLoadText.setText("正在缓冲...");
                cancelDismissTopBottomTimer();
                break;
            case -1: // 出错
                // On error, progress updates stop and the bars are hidden, then the top bar is
                // shown again next to the error panel.
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                mTop.setVisibility(View.VISIBLE);
                mError.setVisibility(View.VISIBLE);
                break;
            case 7: // 播放完成
                // On completion the cover and replay panel appear; the thin bar is hidden again
                // after setTopBottomVisible(false) has just shown it.
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                mCoverLayout.setVisibility(View.VISIBLE);
                mCompleted.setVisibility(View.VISIBLE);
                mSeekBottom.setVisibility(GONE);
                break;
        }
    }

    /**
     * Stores the mode for setTopBottomVisible and swaps the back buttons and the enlarge or shrink
     * icon. Tiny-window mode (12) hides the bottom bar and center layout; modes 10 and 11 bring
     * the center layout back but leave mBottom as it is.
     */
    @Override
    public void onPlayModeChanged(int playMode) {
        this.mPlayMode = playMode;
        switch (playMode) {
            case 10: // 普通模式
                mBack.setVisibility(GONE);
                mBackTiny.setVisibility(GONE);
                mFullScreen.setImageDrawable(ResUtils.getDrawableResById(mContext, R.drawable.common_ic_nc_player_enlarge));
                mFullScreen.setVisibility(VISIBLE);
                mCenterLayout.setVisibility(VISIBLE);
                break;
            case 11: // 全屏模式
                mBack.setVisibility(VISIBLE);
                mBackTiny.setVisibility(GONE);
                mFullScreen.setVisibility(VISIBLE);
                mFullScreen.setImageDrawable(ResUtils.getDrawableResById(mContext, R.drawable.common_ic_nc_player_shrink));
                mCenterLayout.setVisibility(VISIBLE);
                break;
            case 12: // 小窗模式
                mBack.setVisibility(View.GONE);
                mBackTiny.setVisibility(View.VISIBLE);
                mBottom.setVisibility(View.GONE);
                mCenterLayout.setVisibility(GONE);
                break;
        }
    }

    /**
     * The flag is passed straight through: true shows the top and bottom bars, false hides them
     * and shows the thin progress bar.
     */
    @Override
    public void showOrHideControlView(boolean hide) {
        setTopBottomVisible(hide);
    }

    @Override
    public void onMuteModeChanged(boolean isMuteMode) {
        if (isMuteMode) {
            mVolume.setImageDrawable(ResUtils.getDrawableResById(mContext, R.drawable.common_ic_nc_volume_off));
        } else {
            mVolume.setImageDrawable(ResUtils.getDrawableResById(mContext, R.drawable.common_ic_nc_volume_on));
        }
    }

    /**
     * 恢复控制器的初始状态
     */
    @Override
    public void reset() {
        // Both timers are cancelled before the views are reset, so a pending dismiss cannot fire
        // afterwards. The result is the starting look: cover and center start button shown, top
        // bar shown without back buttons, and all panels hidden.
        topBottomVisible = false;
        cancelUpdateProgressTimer();
        cancelDismissTopBottomTimer();
        mSeek.setProgress(0);
        mSeek.setSecondaryProgress(0);
        mSeekBottom.setProgress(0);
        mSeekBottom.setSecondaryProgress(0);
        mSeekBottom.setPadding(0, 0, 0, 0);
        mSeekBottom.setVisibility(GONE);

        mCenterStart.setVisibility(View.VISIBLE);
        mCoverLayout.setVisibility(View.VISIBLE);

        mBottom.setVisibility(View.GONE);
        mFullScreen.setImageDrawable(ResUtils.getDrawableResById(mContext, R.drawable.common_ic_nc_player_enlarge));
        mVolume.setImageDrawable(ResUtils.getDrawableResById(mContext, R.drawable.common_ic_nc_volume_on));

        mTop.setVisibility(View.VISIBLE);
        mBack.setVisibility(View.GONE);
        mBackTiny.setVisibility(View.GONE);

        mLoading.setVisibility(View.GONE);
        mError.setVisibility(View.GONE);
        mCompleted.setVisibility(View.GONE);

    }

    /**
     * Each branch checks the player's state before acting, so a click that does not fit the
     * current state does nothing; mNiceVideoPlayer must be set before any click arrives. The
     * instrumentation enter and exit calls bracket all branches.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);

        if (v == mCenterStart) {
            if (mNiceVideoPlayer.isIdle()) {
                // The network tip is shown before starting, but its return value does not stop
                // playback.
                showNetTips();
                mNiceVideoPlayer.start();
            }
        } else if (v == mBack || v == mBackTiny) {
            if (mNiceVideoPlayer.isFullScreen()) {
                mNiceVideoPlayer.exitFullScreen();
            } else if (mNiceVideoPlayer.isTinyWindow()) {
                mNiceVideoPlayer.exitTinyWindow();
            }
        } else if (v == mRestartPause) {
            // Playing and buffering-while-playing both count as playing, so the same button pauses
            // in either state.
            if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying()) {
                mNiceVideoPlayer.pause();
            } else if (mNiceVideoPlayer.isPaused() || mNiceVideoPlayer.isBufferingPaused()) {
                showNetTips();
                // The bars are shown before restarting; the playing state that follows starts the
                // dismiss timer.
                showOrHideControlView(true);
                mNiceVideoPlayer.restart();
            }
        } else if (v == mFullScreen) {
            if (mNiceVideoPlayer.isNormal() || mNiceVideoPlayer.isTinyWindow()) {
                mNiceVideoPlayer.enterFullScreen();
            } else if (mNiceVideoPlayer.isFullScreen()) {
                mNiceVideoPlayer.exitFullScreen();
            }
        } else if (v == mVolume) {
            if (mNiceVideoPlayer.isMute()) {
                mNiceVideoPlayer.exitMute();
            } else {
                mNiceVideoPlayer.enterMute();
            }
            // Changing the volume reveals the bars and, unless the player is paused, restarts
            // their dismiss countdown.
            setTopBottomVisible(true);
        } else if (v == mRetry) {
            mNiceVideoPlayer.restart();
        } else if (v == mReplay) {
            // Replay reuses the retry path, so both end in restart().
            mRetry.performClick();
        } else if (v == this) {
            if (mNiceVideoPlayer.isIdle()) {
                showNetTips();
                mNiceVideoPlayer.start();
            } else if (mNiceVideoPlayer.isCompleted()) {
                showNetTips();
                mNiceVideoPlayer.restart();
            } else if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying()) {
                // Tapping the video while it plays toggles the bars; a tap while paused does
                // nothing here.
                setTopBottomVisible(!topBottomVisible);
            }
        }
        NBSActionInstrumentation.onClickEventExit();

    }

    /**
     * Switches between the full top and bottom bars, with mask and pause button, and the thin
     * bottom progress bar alone. Showing the bars arms the dismiss timer unless the player is
     * paused or buffering while paused, and hiding them cancels it. Tiny-window mode then hides
     * the bottom bar again.
     */
    private void setTopBottomVisible(boolean visible) {
        mTop.setVisibility(visible ? View.VISIBLE : View.GONE);
        mBottom.setVisibility(visible ? View.VISIBLE : View.GONE);
        mBottomMask.setVisibility(visible ? View.VISIBLE : View.GONE);
        mRestartPause.setVisibility(visible ? VISIBLE : GONE);
        mSeekBottom.setVisibility(visible ? GONE : VISIBLE);
        topBottomVisible = visible;
        if (visible) {
            if (!mNiceVideoPlayer.isPaused() && !mNiceVideoPlayer.isBufferingPaused()) {
                startDismissTopBottomTimer();
            }
        } else {
            cancelDismissTopBottomTimer();
        }
        switch (mPlayMode) {
            case 11: // 全屏模式
                break;
            case 12: // 小窗模式
                mBottom.setVisibility(View.GONE);
                break;

        }
    }

    private void startDismissTopBottomTimer() {
        // Cancelling first drops any pending countdown, so only one runs and it always starts from
        // the full delay.
        cancelDismissTopBottomTimer();
        if (mDismissTopBottomCountDownTimer == null) {
            // The tick interval equals the total delay, so only onFinish does any work, hiding the
            // bars 3000 ms after start.
            mDismissTopBottomCountDownTimer = new CountDownTimer(CONTROL_DISMISS_DELAY, CONTROL_DISMISS_DELAY) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    setTopBottomVisible(false);

                }
            };
        }
        mDismissTopBottomCountDownTimer.start();
    }

    private void cancelDismissTopBottomTimer() {
        if (mDismissTopBottomCountDownTimer != null) {
            mDismissTopBottomCountDownTimer.cancel();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Progress updates stop while the user drags, so they do not move the thumb under the
        // finger.
        cancelUpdateProgressTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = mNiceVideoPlayer.getDuration();
        // The seek bar value is read as a percentage of the duration: 25 on a 120000 ms video
        // seeks to 30000 ms.
        long newPosition = (long) (duration * seekBar.getProgress() / 100f);
        mNiceVideoPlayer.seekTo(newPosition);
        // Both timers restart after the seek, so progress updates resume and the bars hide again
        // after the delay.
        startUpdateProgressTimer();
        startDismissTopBottomTimer();
    }

    @Override
    public void updateProgress() {
        long position = mNiceVideoPlayer.getCurrentPosition();
        long duration = mNiceVideoPlayer.getDuration();
        int bufferPercentage = mNiceVideoPlayer.getBufferPercentage();
        // The buffer percentage goes directly into the secondary progress of both bars.
        mSeek.setSecondaryProgress(bufferPercentage);
        mSeekBottom.setSecondaryProgress(bufferPercentage);
        // Position becomes a 0 to 100 percentage: 30000 of 120000 ms gives 25. A zero duration
        // yields NaN or Infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
        int progress = (int) (100f * position / duration);
        mSeek.setProgress(progress);
        mSeekBottom.setProgress(progress);
        mPosition.setText(NCUtil.formatTime(position));
        mDuration.setText(NCUtil.formatTime(duration));
    }

    /**
     * Swaps only the main seek bar's progress drawable between the cached and normal shapes; the
     * thin bar is left unchanged.
     */
    public void setCached(boolean cached) {
        if (cached) {
            mSeek.setProgressDrawable(getResources().getDrawable(R.drawable.waredetail_shape_nc_seek_progress_cached));
        } else {
            mSeek.setProgressDrawable(getResources().getDrawable(R.drawable.waredetail_shape_nc_seek_progress));
        }
    }

    /**
     * 释放提示视图的 Handler
     */
    @Override
    public void release() {
        mTipsView.releaseHandler();
    }

    /**
     * 提示网络状态
     *
     * @return 网络状况
     * true:有网络连接
     * false:无网络
     */
    @Override
    public boolean showNetTips() {
        // Returns false only when there is no network. On a mobile network it shows the data-usage
        // tip and still returns true, and on Wi-Fi it shows nothing.
        if (!NCUtil.isNetworkAvailable(mContext)) {
            mTipsView.show("无网络连接");
            return false;
        } else if (!NCUtil.isWifiConnected(mContext)) {
            mTipsView.show("您处于蜂窝移动网络，请注意流量哦");
        }
        return true;
    }
}
