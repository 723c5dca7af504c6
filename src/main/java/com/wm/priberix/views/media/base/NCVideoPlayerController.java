/*
 * Builds a layered set of playback controls in code and switches which layers show from the
 * player's callbacks. The constructor creates every view once, and reset puts them in the pre-play
 * layout of a cover and start button. onPlayStateChanged and onPlayModeChanged map the player's
 * state and mode onto view visibility. They also start or stop two main-thread runnables: a
 * progress poll every 500 ms and an auto-hide of the bars after 3 s. Taps reach onClick and the
 * seek bar callbacks, which call back into the player, and the player then reports its new state
 * here. currentState, currentMode and controlsVisible are shared by these paths, and taps and
 * polling do nothing until setVideoPlayer has been called.
 */
package com.wm.priberix.views.media.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * The controls laid over {@link NCNativeVideoPlayer}: a cover with a start button before playing,
 * a top bar (back, title) and a bottom bar (play/pause, position, seek bar, duration, volume, full
 * screen) while playing, and loading, error (retry) and completed (replay) states. It follows the
 * player's state (onPlayStateChanged) and mode (onPlayModeChanged).
 */
public class NCVideoPlayerController extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Milliseconds before the bars hide on their own; setControlsVisible schedules this only when
     * the bars are shown while currentState is STATE_PLAYING.
     */
    private static final int CONTROL_DISMISS_DELAY = 3000;
    /**
     * Poll period in milliseconds for position, duration and buffer, so about two refreshes a
     * second.
     */
    private static final int PROGRESS_INTERVAL = 500;

    protected Context context;
    protected NCNativeVideoPlayer videoPlayer;
    /**
     * Read by setControlsVisible to decide whether the top bar joins the bottom bar.
     */
    protected int currentMode = NCNativeVideoPlayer.MODE_NORMAL;
    /**
     * Starts as idle to match the layout that reset builds; onPlayStateChanged sets it before
     * acting on the new state.
     */
    protected int currentState = NCNativeVideoPlayer.STATE_IDLE;

    protected RelativeLayout rootLayout;
    protected RelativeLayout coverLayout;
    protected ImageView coverView;
    protected ImageView centerStartButton;

    protected LinearLayout topBar;
    protected ImageView backButton;
    protected TextView titleView;

    /** Bottom line over the cover (the video's length) while nothing plays. */
    protected LinearLayout imageControlLayout;
    protected TextView lengthView;
    /** Bottom bar while playing. */
    protected LinearLayout videoControlLayout;
    protected ImageView playPauseButton;
    protected TextView positionView;
    protected SeekBar seekBar;
    protected TextView durationView;
    protected ImageView volumeButton;
    protected ImageView fullScreenButton;

    protected ProgressBar loadingView;
    protected TextView retryButton;
    protected ImageView replayButton;

    /**
     * Whether the bars are meant to be up; tapping the controller toggles it, and
     * onPlayModeChanged reads it.
     */
    protected boolean controlsVisible;

    /**
     * Bound to the main looper, so both runnables below run on the UI thread and may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each run, so it keeps polling until removed; every place that posts it
     * removes it first, so only one chain is pending.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };
    /**
     * Routes through setControlsVisible so controlsVisible stays in step with the views.
     */
    private final Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            setControlsVisible(false);
        }
    };

    public NCVideoPlayerController(Context context) {
        super(context);
        this.context = context;
        // Must run here: every view field is null until initViews creates it, and reset at its end
        // touches them all.
        initViews();
    }

    /**
     * The order of addView on rootLayout sets the drawing order: later children draw above earlier
     * ones, so the centered start, loading, retry and replay views sit over the cover and bars.
     * Both bottom layouts occupy the same spot, and reset or setControlsVisible decides which one
     * shows.
     */
    private void initViews() {
        rootLayout = new RelativeLayout(context);
        addView(rootLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        coverLayout = new RelativeLayout(context);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverLayout.addView(coverView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        rootLayout.addView(coverLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // icon sizes the centered views (36 dp) and small sizes the bar buttons (28 dp).
        int icon = DisplayUtil.dp2px(context, 36);
        int small = DisplayUtil.dp2px(context, 28);

        topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        topBar.addView(backButton, new LinearLayout.LayoutParams(small, small));
        titleView = newText();
        // Zero width with weight 1 lets the title take the space left beside the back button.
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rootLayout.addView(topBar, topParams);

        imageControlLayout = new LinearLayout(context);
        imageControlLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        lengthView = newText();
        imageControlLayout.addView(lengthView);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(imageControlLayout, imageParams);

        videoControlLayout = new LinearLayout(context);
        videoControlLayout.setOrientation(LinearLayout.HORIZONTAL);
        videoControlLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Translucent black, with alpha 0x66 (about 40 %), so the video shows through the bar.
        videoControlLayout.setBackgroundColor(0x66000000);
        playPauseButton = new ImageView(context);
        videoControlLayout.addView(playPauseButton, new LinearLayout.LayoutParams(small, small));
        positionView = newText();
        videoControlLayout.addView(positionView);
        seekBar = new SeekBar(context);
        // Weighted like the title, so the seek bar stretches between the time labels; its default
        // maximum of 100 makes progress a percentage.
        videoControlLayout.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        durationView = newText();
        videoControlLayout.addView(durationView);
        volumeButton = new ImageView(context);
        volumeButton.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
        videoControlLayout.addView(volumeButton, new LinearLayout.LayoutParams(small, small));
        fullScreenButton = new ImageView(context);
        fullScreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        videoControlLayout.addView(fullScreenButton, new LinearLayout.LayoutParams(small, small));
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        videoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(videoControlLayout, videoParams);

        centerStartButton = new ImageView(context);
        centerStartButton.setImageResource(android.R.drawable.ic_media_play);
        rootLayout.addView(centerStartButton, centered(icon, icon));
        loadingView = new ProgressBar(context);
        rootLayout.addView(loadingView, centered(icon, icon));
        retryButton = newText();
        retryButton.setText("点击重试");
        rootLayout.addView(retryButton, centered(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        replayButton = new ImageView(context);
        replayButton.setImageResource(android.R.drawable.ic_media_play);
        rootLayout.addView(replayButton, centered(icon, icon));

        centerStartButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // Catches taps on the controller itself outside any child button; onClick treats v == this
        // as a request to toggle the bars.
        setOnClickListener(this);
        // Called last because it sets the visibility of the views built above.
        reset();
    }

    /**
     * Shared style for every label: white 12 sp single-line text with 6 dp padding.
     */
    private TextView newText() {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int pad = DisplayUtil.dp2px(context, 6);
        text.setPadding(pad, pad, pad, pad);
        text.setSingleLine(true);
        return text;
    }

    private RelativeLayout.LayoutParams centered(int w, int h) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    public void setVideoPlayer(NCNativeVideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Shows the video's length on the cover (milliseconds). */
    public void setLength(long length) {
        // Changes only the text; reset shows or hides imageControlLayout depending on whether this
        // text is empty, so the line appears at the next reset.
        lengthView.setText(formatTime(length));
    }

    public ImageView getCoverView() {
        return coverView;
    }

    /**
     * The cover image shown before the video plays (the same view as getCoverView).
     */
    public ImageView getImageView() {
        return coverView;
    }

    public RelativeLayout getCoverLayout() {
        return coverLayout;
    }

    /** Back to the state before playing: the cover and its start button. */
    public void reset() {
        // Back to idle first, so a later setControlsVisible does not schedule an auto-hide.
        currentState = NCNativeVideoPlayer.STATE_IDLE;
        // Both runnables are cancelled so neither fires into the pre-play layout.
        handler.removeCallbacks(progressUpdater);
        handler.removeCallbacks(hideControls);
        coverLayout.setVisibility(VISIBLE);
        centerStartButton.setVisibility(VISIBLE);
        // The cover's length line appears only if setLength has put text in lengthView.
        imageControlLayout.setVisibility(TextUtils.isEmpty(lengthView.getText()) ? GONE : VISIBLE);
        topBar.setVisibility(GONE);
        videoControlLayout.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        retryButton.setVisibility(GONE);
        replayButton.setVisibility(GONE);
        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        controlsVisible = false;
    }

    /**
     * STATE_IDLE and any unknown value fall to the default branch and change no view; reset is
     * what rebuilds the idle layout.
     */
    public void onPlayStateChanged(int playState) {
        currentState = playState;
        switch (playState) {
            case NCNativeVideoPlayer.STATE_PREPARING:
                coverLayout.setVisibility(VISIBLE);
                centerStartButton.setVisibility(GONE);
                imageControlLayout.setVisibility(GONE);
                retryButton.setVisibility(GONE);
                replayButton.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                break;
            case NCNativeVideoPlayer.STATE_PREPARED:
                // Polling starts already at prepared, so the duration is filled in before playback
                // starts; removing first keeps a single chain.
                handler.removeCallbacks(progressUpdater);
                handler.post(progressUpdater);
                break;
            case NCNativeVideoPlayer.STATE_PLAYING:
                coverLayout.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
                handler.removeCallbacks(progressUpdater);
                handler.post(progressUpdater);
                // Runs after currentState was set to STATE_PLAYING at the top, so
                // setControlsVisible schedules the 3 s auto-hide.
                setControlsVisible(true);
                break;
            case NCNativeVideoPlayer.STATE_PAUSED:
                loadingView.setVisibility(GONE);
                playPauseButton.setImageResource(android.R.drawable.ic_media_play);
                // While paused the bars stay up, because the pending auto-hide is cancelled.
                handler.removeCallbacks(hideControls);
                break;
            case NCNativeVideoPlayer.STATE_BUFFERING_PLAYING:
                loadingView.setVisibility(VISIBLE);
                playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
                break;
            case NCNativeVideoPlayer.STATE_BUFFERING_PAUSED:
                loadingView.setVisibility(VISIBLE);
                playPauseButton.setImageResource(android.R.drawable.ic_media_play);
                break;
            case NCNativeVideoPlayer.STATE_ERROR:
                handler.removeCallbacks(progressUpdater);
                // Polling stops and the bars hide, so the retry text is the only control left.
                setControlsVisible(false);
                loadingView.setVisibility(GONE);
                retryButton.setVisibility(VISIBLE);
                break;
            case NCNativeVideoPlayer.STATE_COMPLETED:
                handler.removeCallbacks(progressUpdater);
                setControlsVisible(false);
                // The cover comes back with the replay button instead of the start button.
                coverLayout.setVisibility(VISIBLE);
                centerStartButton.setVisibility(GONE);
                replayButton.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    public void onPlayModeChanged(int mode) {
        currentMode = mode;
        // The top bar needs both full screen and visible bars. The back button is hidden in normal
        // mode, since onClick has nothing to exit there. Full screen is hidden in the tiny window.
        topBar.setVisibility(mode == NCNativeVideoPlayer.MODE_FULL_SCREEN && controlsVisible ? VISIBLE : GONE);
        backButton.setVisibility(mode == NCNativeVideoPlayer.MODE_NORMAL ? GONE : VISIBLE);
        fullScreenButton.setVisibility(mode == NCNativeVideoPlayer.MODE_TINY_WINDOW ? GONE : VISIBLE);
    }

    public void onVolumeChanged(boolean mute) {
        volumeButton.setImageResource(mute ? android.R.drawable.ic_lock_silent_mode : android.R.drawable.ic_lock_silent_mode_off);
    }

    /**
     * Cancelling first means each call restarts the 3 s countdown. The bars hide on their own only
     * while playing; shown during a pause, they stay until tapped.
     */
    protected void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        videoControlLayout.setVisibility(visible ? VISIBLE : GONE);
        topBar.setVisibility(visible && currentMode == NCNativeVideoPlayer.MODE_FULL_SCREEN ? VISIBLE : GONE);
        handler.removeCallbacks(hideControls);
        if (visible && currentState == NCNativeVideoPlayer.STATE_PLAYING) {
            handler.postDelayed(hideControls, CONTROL_DISMISS_DELAY);
        }
    }

    /**
     * Example: position 30000 and duration 120000 give progress (int)(100f*30000/120000) = 25 and
     * the labels "00:30" and "02:00".
     */
    protected void updateProgress() {
        if (videoPlayer == null) {
            return;
        }
        long position = videoPlayer.getCurrentPosition();
        long duration = videoPlayer.getDuration();
        // Drawn on the same 0–100 scale as the progress.
        seekBar.setSecondaryProgress(videoPlayer.getBufferPercentage());
        // The float factor avoids integer division (30000/120000 would be 0). A non-positive
        // duration, such as an unknown length, gives 0 instead of a division by zero.
        seekBar.setProgress(duration > 0 ? (int) (100f * position / duration) : 0);
        positionView.setText(formatTime(position));
        durationView.setText(formatTime(duration));
    }

    /**
     * Whole seconds only, and minutes are not capped: 3725000 ms gives 3725 s, shown as "62:05".
     */
    protected static String formatTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onClick(View v) {
        // With no player attached, every tap, including the one on the controller itself, is
        // ignored.
        if (videoPlayer == null) {
            return;
        }
        if (v == centerStartButton) {
            // Starts only from idle; in other states the start button does nothing.
            if (videoPlayer.isIdle()) {
                videoPlayer.start();
            }
        } else if (v == backButton) {
            if (videoPlayer.isFullScreen()) {
                videoPlayer.exitFullScreen();
            } else if (videoPlayer.isTinyWindow()) {
                videoPlayer.exitTinyWindow();
            }
        } else if (v == playPauseButton) {
            // Both playing states pause and both paused states resume; preparing, error and
            // completed do nothing here.
            if (videoPlayer.isPlaying() || videoPlayer.isBufferingPlaying()) {
                videoPlayer.pause();
            } else if (videoPlayer.isPaused() || videoPlayer.isBufferingPaused()) {
                videoPlayer.restart();
            }
        } else if (v == volumeButton) {
            if (videoPlayer.isMute()) {
                videoPlayer.unmute();
            } else {
                videoPlayer.mute();
            }
        } else if (v == fullScreenButton) {
            // Full screen is entered from normal or tiny window and toggled off from full screen.
            if (videoPlayer.isNormal() || videoPlayer.isTinyWindow()) {
                videoPlayer.enterFullScreen();
            } else if (videoPlayer.isFullScreen()) {
                videoPlayer.exitFullScreen();
            }
        } else if (v == retryButton || v == replayButton) {
            // Retry and replay both go through restart.
            videoPlayer.restart();
        } else if (v == this) {
            // The bars toggle only in the four playing or paused states, so taps over the cover,
            // error or replay layouts do nothing.
            if (videoPlayer.isPlaying() || videoPlayer.isPaused()
                    || videoPlayer.isBufferingPlaying() || videoPlayer.isBufferingPaused()) {
                setControlsVisible(!controlsVisible);
            }
        }
    }

    /**
     * Left empty: the new position is applied only when the thumb is released.
     */
    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // Stops polling so it does not move the thumb during a drag, and keeps the bars from
        // hiding mid-drag.
        handler.removeCallbacks(hideControls);
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // Polling resumes before the null check, so it restarts even without a player.
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
        if (videoPlayer == null) {
            return;
        }
        // A seek made while paused also resumes playback.
        if (videoPlayer.isBufferingPaused() || videoPlayer.isPaused()) {
            videoPlayer.restart();
        }
        // The long duration is multiplied before dividing: 120000 * 25 / 100 = 30000 ms; dividing
        // first would truncate 25/100 to 0.
        videoPlayer.seekTo(videoPlayer.getDuration() * bar.getProgress() / 100);
        // Shows the bars and restarts their hide countdown after the seek.
        setControlsVisible(true);
    }
}
