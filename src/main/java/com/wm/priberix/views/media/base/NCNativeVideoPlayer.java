/*
 * Plays a URL through a MediaPlayer drawing into a TextureView, with a controller view laid over
 * it. start passes this player to VideoPlayerManager.setPlayer, creates the MediaPlayer and takes
 * audio focus, then attaches a TextureView. Once its texture is available, the media is opened and
 * prepared asynchronously, and the MediaPlayer callbacks move currentState through setState, which
 * reports each change to the controller. The container holding the texture and controller is moved
 * between this view and the activity's content view for full screen and the tiny window.
 * releasePlayer returns everything to idle, while stop and release keep a position that onPrepared
 * seeks to.
 */
package com.wm.priberix.views.media.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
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
 * The app's video player view: a MediaPlayer drawing into a TextureView, with a controller
 * ({@link NCVideoPlayerController}) laid over it that follows its play state and mode.
 * States: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 buffering while
 * playing, 6 buffering while paused, 7 completed. Modes: 10 normal, 11 full screen, 12 tiny window.
 */
public class NCNativeVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;

    public static final int MODE_NORMAL = 10;
    public static final int MODE_FULL_SCREEN = 11;
    public static final int MODE_TINY_WINDOW = 12;

    /**
     * The constructor's context; findActivity walks it to reach the activity for full screen and
     * the tiny window.
     */
    protected Context context;
    protected int currentState = STATE_IDLE;
    protected int currentMode = MODE_NORMAL;
    protected NCVideoPlayerController controller;
    protected boolean isMute;

    /**
     * Black holder for the TextureView (index 0) and the controller above it. This is the view
     * that moves between parents when the mode changes.
     */
    private FrameLayout container;
    private TextureView textureView;
    /**
     * The first texture the TextureView delivers. It is kept through moves and re-attached to the
     * view, and it is cleared only by releasePlayer.
     */
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;

    private String url;
    private Map<String, String> headers;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private int bufferPercentage;
    private int videoWidth;
    private int videoHeight;

    /** Position to continue from after stop() or release(); -1 for none. */
    private int resumePosition = -1;
    /**
     * Set by stop() after releasePlayer has cleared it. It counts only while the state is still
     * idle.
     */
    private boolean stopped;
    /** Playing when released by the page (scrolled away), so it may continue on its own. */
    private boolean autoResumable;

    public NCNativeVideoPlayer(Context context) {
        this(context, null);
    }

    public NCNativeVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    /**
     * Removes any previous controller from the container first, so only one overlay is attached,
     * then resets the new one and links it back to this player.
     */
    public void setController(NCVideoPlayerController controller) {
        if (this.controller != null) {
            container.removeView(this.controller);
        }
        this.controller = controller;
        controller.reset();
        controller.setVideoPlayer(this);
        container.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        applyScale();
    }

    public String getUrl() {
        return url;
    }

    /** Starts playing from idle (or from where stop()/release() left off). */
    public void start() {
        // Only an idle player with a URL can start. Any other state goes through restart, pause or
        // releasePlayer first.
        if (currentState != STATE_IDLE || url == null) {
            return;
        }
        VideoPlayerManager.getInstance().setPlayer(this);
        // The MediaPlayer is not opened here. That happens in onSurfaceTextureAvailable, once the
        // newly attached TextureView has a texture.
        initPlayer();
        addTextureView();
    }

    public void restart() {
        if (currentState == STATE_PAUSED) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (currentState == STATE_BUFFERING_PAUSED) {
            mediaPlayer.start();
            setState(STATE_BUFFERING_PLAYING);
        } else if (currentState == STATE_COMPLETED || currentState == STATE_ERROR) {
            // reset puts the MediaPlayer back into its idle state, so openMediaPlayer can set the
            // data source again and prepare from scratch.
            mediaPlayer.reset();
            openMediaPlayer();
        } else if (currentState == STATE_IDLE) {
            start();
        }
    }

    public void pause() {
        if (currentState == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        } else if (currentState == STATE_BUFFERING_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_BUFFERING_PAUSED);
        }
    }

    /** Stops and frees the media player, keeping the position for restart(). */
    public void stop() {
        // The position is read before releasePlayer, because after it the player is null and the
        // state is idle, so getCurrentPosition would return 0.
        int position = (int) getCurrentPosition();
        releasePlayer();
        resumePosition = position;
        // Must come after releasePlayer, which sets stopped back to false.
        stopped = true;
    }

    /** Frees the player and leaves full screen or the tiny window; playing can continue by autoResume(). */
    public void release() {
        // Captured before any teardown, since leaving the modes and releasing the player change
        // both the state and the reported position.
        boolean wasPlaying = isPlaying() || isBufferingPlaying() || isPreparing() || isPrepared();
        int position = (int) getCurrentPosition();
        // The container is brought back into this view before the player is released, so nothing
        // is left attached to the activity's content.
        if (isFullScreen()) {
            exitFullScreen();
        }
        if (isTinyWindow()) {
            exitTinyWindow();
        }
        currentMode = MODE_NORMAL;
        releasePlayer();
        if (controller != null) {
            controller.reset();
        }
        autoResumable = wasPlaying;
        // A paused or completed player gets -1 and is not auto-resumable, so a later start begins
        // at 0.
        resumePosition = wasPlaying ? position : -1;
    }

    public boolean canAutoResume() {
        // Requires idle as well, so a player already started again by other code is not restarted.
        return autoResumable && currentState == STATE_IDLE;
    }

    public void autoResume() {
        if (canAutoResume()) {
            autoResumable = false;
            start();
        }
    }

    /**
     * Tears down in order: audio focus, the MediaPlayer, the TextureView, then its Surface and
     * SurfaceTexture. Clearing surfaceTexture makes the next texture arrival open a fresh player.
     * The state is set directly to idle without setState, so the controller is not told of this
     * change.
     */
    public void releasePlayer() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
            audioManager = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        container.removeView(textureView);
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        textureView = null;
        container.setKeepScreenOn(false);
        currentState = STATE_IDLE;
        stopped = false;
    }

    /** Creates the media player; called when playing starts. */
    public void initPlayer() {
        // Focus is requested with no listener. Both objects are created only when null, so
        // repeated calls reuse them.
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    private void addTextureView() {
        if (textureView == null) {
            textureView = new TextureView(context);
            textureView.setSurfaceTextureListener(this);
        }
        // Removing and re-adding at index 0 keeps the texture under the controller, which was
        // added to the container later.
        container.removeView(textureView);
        container.addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        // The first texture opens the player. On later arrivals, such as after the container
        // moved, the kept texture is put back so the video continues on the same surface.
        if (surfaceTexture == null) {
            surfaceTexture = st;
            openMediaPlayer();
        } else {
            textureView.setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
        applyScale();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        // kept, so the video continues after the view moves (full screen, tiny window)
        return surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }

    private void openMediaPlayer() {
        if (mediaPlayer == null) {
            return;
        }
        // Screen-on is tied to the container, which stays attached during playback. Completion,
        // error and releasePlayer turn it off.
        container.setKeepScreenOn(true);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        try {
            mediaPlayer.setDataSource(context.getApplicationContext(), Uri.parse(url), headers);
            // The Surface is made once per SurfaceTexture and reused for every prepare until
            // releasePlayer frees both.
            if (surface == null && surfaceTexture != null) {
                surface = new Surface(surfaceTexture);
            }
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
            // Any exception from the data source, surface or prepare call lands in the error
            // state, from which restart opens again.
            setState(STATE_PREPARING);
        } catch (Exception e) {
            setState(STATE_ERROR);
            container.setKeepScreenOn(false);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setState(STATE_PREPARED);
        initVolume();
        // The seek follows start, so a video continued after stop or release plays on from the
        // kept millisecond position. Clearing resumePosition makes a later preparation start from
        // 0.
        mp.start();
        if (resumePosition > 0) {
            mp.seekTo(resumePosition);
        }
        resumePosition = -1;
        setState(STATE_PLAYING);
    }

    /** Applies the mute choice to a newly prepared player. */
    protected void initVolume() {
        // isMute outlives each MediaPlayer, so the choice made before a start or restart is
        // applied once the new player is ready.
        if (isMute) {
            mute();
        } else {
            unmute();
        }
    }

    public void mute() {
        isMute = true;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0f, 0f);
        }
        if (controller != null) {
            controller.onVolumeChanged(true);
        }
    }

    public void unmute() {
        isMute = false;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(1f, 1f);
        }
        if (controller != null) {
            controller.onVolumeChanged(false);
        }
    }

    public boolean isMute() {
        return isMute;
    }

    public boolean isMuted() {
        return isMute;
    }

    /** Sets up a local file (or any uri string) without headers. */
    public void setUpPath(String path) {
        setUp(path, null);
    }

    /** Starts playing from idle at the given position in milliseconds (0 or less: from the start). */
    public void startPlay(int position) {
        // The position is used only when onPrepared runs after this start.
        resumePosition = position > 0 ? position : -1;
        start();
    }

    /** Continues a paused video. */
    public void resume() {
        if (isPaused() || isBufferingPaused()) {
            restart();
        }
    }

    /** The frame now on the screen, or null before the video shows. */
    public Bitmap getCurrentFrame() {
        // getBitmap copies the current texture content at the view's size. isAvailable is false
        // until the texture has been delivered.
        return textureView != null && textureView.isAvailable() ? textureView.getBitmap() : null;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        applyScale();
    }

    private void applyScale() {
        // Runs from both the size callback and the texture-size callback, and it does nothing
        // until the video size and the view size are both known.
        if (textureView == null || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        float viewW = textureView.getWidth();
        float viewH = textureView.getHeight();
        if (viewW == 0 || viewH == 0) {
            return;
        }
        float sx = viewW / videoWidth;
        float sy = viewH / videoHeight;
        // CENTER_CROP fills the view and crops, while any other type fits the whole frame. For a
        // 1000x1000 view and a 2000x1000 video, sx is 0.5 and sy is 1. Fitting takes 0.5, giving x
        // factor 1 and y factor 0.5, a centred half-height band. Cropping takes 1, giving x factor
        // 2 and y factor 1, with the sides cut off.
        float scale = scaleType == ScaleType.CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
        Matrix matrix = new Matrix();
        // the texture is stretched to the view first; scale it back to the video's ratio
        matrix.setScale(videoWidth * scale / viewW, videoHeight * scale / viewH, viewW / 2, viewH / 2);
        textureView.setTransform(matrix);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(STATE_COMPLETED);
        container.setKeepScreenOn(false);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setState(STATE_ERROR);
        container.setKeepScreenOn(false);
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            setState(STATE_PLAYING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            // A buffering start keeps whether the user had paused, and a buffering end returns to
            // the matching playing or paused state.
            if (currentState == STATE_PAUSED || currentState == STATE_BUFFERING_PAUSED) {
                setState(STATE_BUFFERING_PAUSED);
            } else {
                setState(STATE_BUFFERING_PLAYING);
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (currentState == STATE_BUFFERING_PLAYING) {
                setState(STATE_PLAYING);
            } else if (currentState == STATE_BUFFERING_PAUSED) {
                setState(STATE_PAUSED);
            }
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercentage = percent;
    }

    /**
     * Every state change that should reach the overlay goes through here. releasePlayer is the one
     * place that sets idle without it.
     */
    private void setState(int state) {
        currentState = state;
        if (controller != null) {
            controller.onPlayStateChanged(state);
        }
    }

    /**
     * The long is cast to int, the type MediaPlayer.seekTo takes.
     */
    public void seekTo(long pos) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo((int) pos);
        }
    }

    public long getDuration() {
        // MediaPlayer's duration and position queries are not valid while idle, preparing or in
        // error, so those states report 0.
        return mediaPlayer != null && currentState != STATE_IDLE && currentState != STATE_PREPARING
                && currentState != STATE_ERROR ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mediaPlayer != null && currentState != STATE_IDLE && currentState != STATE_PREPARING
                && currentState != STATE_ERROR ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public boolean isIdle() {
        return currentState == STATE_IDLE;
    }

    public boolean isPreparing() {
        return currentState == STATE_PREPARING;
    }

    public boolean isPrepared() {
        return currentState == STATE_PREPARED;
    }

    public boolean isPlaying() {
        return currentState == STATE_PLAYING;
    }

    public boolean isPaused() {
        return currentState == STATE_PAUSED;
    }

    public boolean isBufferingPlaying() {
        return currentState == STATE_BUFFERING_PLAYING;
    }

    public boolean isBufferingPaused() {
        return currentState == STATE_BUFFERING_PAUSED;
    }

    public boolean isCompleted() {
        return currentState == STATE_COMPLETED;
    }

    public boolean isError() {
        return currentState == STATE_ERROR;
    }

    /** Stopped by stop(), waiting for restart(). */
    public boolean isStopped() {
        // stop leaves the state idle, so any later start or error clears this through the state
        // check or releasePlayer.
        return stopped && currentState == STATE_IDLE;
    }

    public boolean isFullScreen() {
        return currentMode == MODE_FULL_SCREEN;
    }

    public boolean isTinyWindow() {
        return currentMode == MODE_TINY_WINDOW;
    }

    public boolean isNormal() {
        return currentMode == MODE_NORMAL;
    }

    /** Moves the video into the activity's content, landscape, over everything. */
    public void enterFullScreen() {
        if (currentMode == MODE_FULL_SCREEN) {
            return;
        }
        Activity activity = findActivity();
        if (activity == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The container leaves this view and fills android.R.id.content. This view keeps its own
        // place in the layout, empty, until exitFullScreen moves it back.
        moveContainer((ViewGroup) activity.findViewById(android.R.id.content),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        currentMode = MODE_FULL_SCREEN;
        if (controller != null) {
            controller.onPlayModeChanged(currentMode);
        }
    }

    /** Back from full screen to this view; true if it was full screen. */
    public boolean exitFullScreen() {
        if (currentMode != MODE_FULL_SCREEN) {
            return false;
        }
        Activity activity = findActivity();
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The activity's flag and orientation are restored only when one is found, but the
            // container is moved back in either case.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        moveContainer(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        currentMode = MODE_NORMAL;
        if (controller != null) {
            controller.onPlayModeChanged(currentMode);
        }
        return true;
    }

    /** Moves the playing video into a small window at the bottom right of the activity. */
    public void enterTinyWindow() {
        if (currentMode == MODE_TINY_WINDOW) {
            return;
        }
        Activity activity = findActivity();
        if (activity == null) {
            return;
        }
        // 60 percent of the screen width at 16:9. For example, 1080px gives 648 by 364, since 648
        // * 9 / 16 = 364.5 is cut to 364 by integer division.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.6f);
        int height = width * 9 / 16;
        LayoutParams params = new LayoutParams(width, height, Gravity.BOTTOM | Gravity.END);
        params.rightMargin = DisplayUtil.dp2px(context, 8);
        params.bottomMargin = DisplayUtil.dp2px(context, 8);
        moveContainer((ViewGroup) activity.findViewById(android.R.id.content), params);
        currentMode = MODE_TINY_WINDOW;
        if (controller != null) {
            controller.onPlayModeChanged(currentMode);
        }
    }

    /** Back from the tiny window to this view; true if it was in the tiny window. */
    public boolean exitTinyWindow() {
        if (currentMode != MODE_TINY_WINDOW) {
            return false;
        }
        moveContainer(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        currentMode = MODE_NORMAL;
        if (controller != null) {
            controller.onPlayModeChanged(currentMode);
        }
        return true;
    }

    private void moveContainer(ViewGroup target, ViewGroup.LayoutParams params) {
        if (target == null) {
            return;
        }
        // A view can have only one parent, so the container is detached from its current one
        // before addView.
        ViewGroup parent = (ViewGroup) container.getParent();
        if (parent != null) {
            parent.removeView(container);
        }
        target.addView(container, params);
    }

    private Activity findActivity() {
        Context c = context;
        // Unwraps ContextWrapper layers until it meets an Activity. It returns null when the chain
        // ends without one, and each mode change then does nothing.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
