/*
 * Plays one url through a MediaPlayer that draws into a TextureView inside a black inner frame,
 * with the controller stacked above the picture in that same frame. A caller sets the url and
 * headers with setUp, binds a controller, then calls start. start only attaches the TextureView;
 * opening begins once its surface texture is ready, and the MediaPlayer callbacks then move the
 * state on. Every state and mode change goes through setState or setMode, so the controller hears
 * of it. Full screen and tiny window move the inner frame into the activity's content view and
 * back.
 */
package com.priberix.framework.views.media.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * The modules' video player view: a MediaPlayer drawing into a TextureView, with its controller
 * ({@link NCBaseVideoPlayerController}) laid over it, told of every state and mode change.
 * States: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 buffering while playing,
 * 6 buffering while paused, 7 completed. Modes: 10 normal, 11 full screen, 12 tiny window.
 */
public class NCNativeVideoPlayer extends FrameLayout implements NCIVideoPlayer, TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {

    protected Context mContext;
    /**
     * One of the state codes listed above, starting idle (0); release sets it back to 0 directly,
     * without onPlayStateChanged.
     */
    protected int mCurrentState = 0;
    protected int mCurrentMode = 10;
    protected NCBaseVideoPlayerController mController;
    /**
     * The wanted mute, kept even with no MediaPlayer; onPrepared applies it to each newly prepared
     * player.
     */
    protected boolean isMute;
    protected MediaPlayer mMediaPlayer;

    /**
     * Holds the TextureView and the controller, and is the one view moved between this player and
     * the activity content, so the picture and the controls travel together.
     */
    private final FrameLayout mContainer;
    private TextureView mTextureView;
    /**
     * Kept across moves of the TextureView so the picture survives being detached;
     * onSurfaceTextureDestroyed returns false while it is held.
     */
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private AudioManager mAudioManager;
    private String mUrl;
    private Map<String, String> mHeaders;
    /**
     * The last percent from onBufferingUpdate; 0 until the first report.
     */
    private int mBufferPercentage;

    public NCNativeVideoPlayer(Context context) {
        this(context, null);
    }

    public NCNativeVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(Color.BLACK);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Only stores the source; nothing opens until start, and openMediaPlayer reads these fields
     * later.
     */
    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    public void setController(NCBaseVideoPlayerController controller) {
        // The old controller leaves the frame first, so only one is stacked over the picture.
        if (mController != null) {
            mContainer.removeView(mController);
        }
        mController = controller;
        // The controller is reset and bound before it is shown; start inserts the TextureView at
        // index 0, so the controller draws above it.
        mController.reset();
        mController.setNiceVideoPlayer(this);
        mContainer.addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Starts playing from idle; does nothing without a url. */
    @Override
    public void start() {
        // Works only from idle; every other state returns at once and is handled by restart.
        if (mCurrentState != 0 || mUrl == null) {
            return;
        }
        // Registering makes the manager release the player that was current before.
        NCVideoPlayerManager.instance().setCurrentVideoPlayer(this);
        // Audio focus is requested only while this field is null; release clears it, so the next
        // start asks again.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager != null) {
                mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }
        if (mMediaPlayer == null) {
            initMediaPlayer();
        }
        if (mTextureView == null) {
            mTextureView = new TextureView(mContext);
            mTextureView.setSurfaceTextureListener(this);
        }
        // Removing first keeps addView from failing when the view is already attached. Attaching
        // fires onSurfaceTextureAvailable, which opens the player, and the state stays 0 until
        // then.
        mContainer.removeView(mTextureView);
        mContainer.addView(mTextureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Makes the media player (with the current mute applied once it plays). */
    protected void initMediaPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void restart() {
        // Paused (4) resumes to 3 and buffering-paused (6) to 5. Completed (7) or error (-1)
        // resets and reopens the same url, passing through preparing again. Idle starts normally,
        // and other states are left alone.
        if (mCurrentState == 4) {
            mMediaPlayer.start();
            setState(3);
        } else if (mCurrentState == 6) {
            mMediaPlayer.start();
            setState(5);
        } else if (mCurrentState == 7 || mCurrentState == -1) {
            mMediaPlayer.reset();
            openMediaPlayer();
        } else if (mCurrentState == 0) {
            start();
        }
    }

    @Override
    public void pause() {
        // Only the two playing states pause, each to its paused twin: 3 to 4 and 5 to 6.
        if (mCurrentState == 3) {
            mMediaPlayer.pause();
            setState(4);
        } else if (mCurrentState == 5) {
            mMediaPlayer.pause();
            setState(6);
        }
    }

    /** Frees the media player and its surface; the player is idle again. */
    public void release() {
        // Frees each resource and nulls its field, so a start from idle rebuilds audio focus, the
        // MediaPlayer and the TextureView; the mode is left as it is.
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(null);
            mAudioManager = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mTextureView != null) {
            mContainer.removeView(mTextureView);
            mTextureView = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        mContainer.setKeepScreenOn(false);
        mCurrentState = 0;
        if (mController != null) {
            mController.reset();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // On the first surface the texture is kept and the player opens. When the TextureView is
        // attached again after the frame moves, the kept texture is put back, so the same
        // MediaPlayer keeps drawing without reopening.
        if (mSurfaceTexture == null) {
            mSurfaceTexture = surfaceTexture;
            openMediaPlayer();
        } else {
            mTextureView.setSurfaceTexture(mSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false tells the TextureView not to release the texture, which stays held until
        // release() frees it. With none held, true lets the view free its own.
        return mSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    private void openMediaPlayer() {
        // With no MediaPlayer (released before the surface came up) there is nothing to open.
        if (mMediaPlayer == null) {
            return;
        }
        // The screen stays on from opening until completion, error or release.
        mContainer.setKeepScreenOn(true);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        try {
            // Any failure in setting the source, the surface or preparing lands in the catch as
            // error (-1).
            mMediaPlayer.setDataSource(mContext.getApplicationContext(), Uri.parse(mUrl), mHeaders);
            // The Surface wraps the kept texture once and is reused on later opens.
            if (mSurface == null && mSurfaceTexture != null) {
                mSurface = new Surface(mSurfaceTexture);
            }
            mMediaPlayer.setSurface(mSurface);
            // Asynchronous: onPrepared or onError comes later, so the state is 1 (preparing) until
            // then.
            mMediaPlayer.prepareAsync();
            setState(1);
        } catch (Exception e) {
            setState(-1);
            mContainer.setKeepScreenOn(false);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Reports prepared (2), applies the wanted mute to the new player, then starts at once and
        // reports playing (3).
        setState(2);
        if (isMute) {
            enterMute();
        } else {
            exitMute();
        }
        mp.start();
        setState(3);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(7);
        mContainer.setKeepScreenOn(false);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        setState(-1);
        mContainer.setKeepScreenOn(false);
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // The start of rendering reports playing (3) from whatever state it was in.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            setState(3);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            // Buffering keeps whether playback was paused: from 4 or 6 it becomes 6, from any
            // other state 5. When buffering ends, 5 returns to 3 and 6 to 4, and other states are
            // not touched.
            setState(mCurrentState == 4 || mCurrentState == 6 ? 6 : 5);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (mCurrentState == 5) {
                setState(3);
            } else if (mCurrentState == 6) {
                setState(4);
            }
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mBufferPercentage = percent;
    }

    private void setState(int state) {
        mCurrentState = state;
        if (mController != null) {
            mController.onPlayStateChanged(state);
        }
    }

    @Override
    public void seekTo(long pos) {
        if (mMediaPlayer != null) {
            // MediaPlayer.seekTo takes int milliseconds.
            mMediaPlayer.seekTo((int) pos);
        }
    }

    private boolean hasMedia() {
        // Duration and position are asked of the MediaPlayer only once it has media, meaning not
        // idle, preparing or in error; otherwise the getters return 0.
        return mMediaPlayer != null && mCurrentState != 0 && mCurrentState != 1 && mCurrentState != -1;
    }

    @Override
    public long getDuration() {
        return hasMedia() ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return hasMedia() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    @Override
    public boolean isIdle() {
        return mCurrentState == 0;
    }

    @Override
    public boolean isPlaying() {
        return mCurrentState == 3;
    }

    @Override
    public boolean isPaused() {
        return mCurrentState == 4;
    }

    @Override
    public boolean isBufferingPlaying() {
        return mCurrentState == 5;
    }

    @Override
    public boolean isBufferingPaused() {
        return mCurrentState == 6;
    }

    @Override
    public boolean isCompleted() {
        return mCurrentState == 7;
    }

    public boolean isError() {
        return mCurrentState == -1;
    }

    @Override
    public boolean isNormal() {
        return mCurrentMode == 10;
    }

    @Override
    public boolean isFullScreen() {
        return mCurrentMode == 11;
    }

    @Override
    public boolean isTinyWindow() {
        return mCurrentMode == 12;
    }

    /** Moves the picture over the whole activity, in landscape. */
    @Override
    public void enterFullScreen() {
        Activity activity = findActivity();
        // When already full screen or there is no activity in the context chain, nothing changes.
        if (mCurrentMode == 11 || activity == null) {
            return;
        }
        // Hides the status bar and forces landscape, then the frame fills the content view.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        moveContainer((ViewGroup) activity.findViewById(android.R.id.content));
        setMode(11);
    }

    @Override
    public boolean exitFullScreen() {
        if (mCurrentMode != 11) {
            return false;
        }
        Activity activity = findActivity();
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Orientation goes back to portrait, not to the one it had before entering.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        moveContainer(this);
        setMode(10);
        return true;
    }

    /** Moves the picture into a small window at the bottom right of the activity. */
    public void enterTinyWindow() {
        Activity activity = findActivity();
        if (mCurrentMode == 12 || activity == null) {
            return;
        }
        // The window is 60% of the screen width at 16:9, with 8 dp margins; e.g. 1080 px wide at
        // density 3 gives width 648, height 648*9/16 = 364 and margin 8*3+0.5 = 24.5, cut to 24.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.6f);
        int margin = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
        LayoutParams params = new LayoutParams(width, width * 9 / 16, Gravity.BOTTOM | Gravity.END);
        params.rightMargin = margin;
        params.bottomMargin = margin;
        moveContainer((ViewGroup) activity.findViewById(android.R.id.content), params);
        setMode(12);
    }

    @Override
    public boolean exitTinyWindow() {
        // Leaving the tiny window needs no activity change, since entering altered nothing in the
        // window.
        if (mCurrentMode != 12) {
            return false;
        }
        moveContainer(this);
        setMode(10);
        return true;
    }

    /**
     * As with setState, every mode change reaches the controller.
     */
    private void setMode(int mode) {
        mCurrentMode = mode;
        if (mController != null) {
            mController.onPlayModeChanged(mode);
        }
    }

    private void moveContainer(ViewGroup target) {
        moveContainer(target, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void moveContainer(ViewGroup target, LayoutParams params) {
        // With no target the frame stays where it is.
        if (target == null) {
            return;
        }
        // A view can have only one parent, so the frame leaves its current one before addView.
        ViewGroup parent = (ViewGroup) mContainer.getParent();
        if (parent != null) {
            parent.removeView(mContainer);
        }
        target.addView(mContainer, params);
    }

    private Activity findActivity() {
        Context c = mContext;
        // Walks base contexts through wrappers until it reaches an Activity; a chain that ends
        // first returns null.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    @Override
    public boolean isMute() {
        return isMute;
    }

    @Override
    public void enterMute() {
        isMute = true;
        if (mMediaPlayer != null) {
            // Volume 0 on both channels; with no MediaPlayer yet only the flag is set, and
            // onPrepared applies it.
            mMediaPlayer.setVolume(0f, 0f);
        }
        if (mController != null) {
            mController.onMuteModeChanged(true);
        }
    }

    @Override
    public void exitMute() {
        isMute = false;
        if (mMediaPlayer != null) {
            // Volume 1 on both channels is the MediaPlayer maximum.
            mMediaPlayer.setVolume(1f, 1f);
        }
        if (mController != null) {
            mController.onMuteModeChanged(false);
        }
    }
}
