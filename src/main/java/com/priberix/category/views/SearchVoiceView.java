/*
 * Runs a press-and-hold voice search panel. Holding the speak button records audio, and releasing
 * it after more than one second converts and uploads the clip, after which the translated result
 * goes to a VoiceTranslateListener. A slide past cancelLength, a release within one second, a
 * cancelled gesture or a detach throws the recording away instead. refreshContent is the single
 * place that switches between the listening, sending, success and fail layouts with their
 * animations and sounds. RecordTimer ends a recording after ten seconds as if released, and
 * uploadId makes late replies for an earlier clip get dropped.
 */
package com.priberix.category.views;

import static com.priberix.category.views.SearchVoiceView.VoiceState.FAIL;
import static com.priberix.category.views.SearchVoiceView.VoiceState.LISTENING;
import static com.priberix.category.views.SearchVoiceView.VoiceState.SENDING;
import static com.priberix.category.views.SearchVoiceView.VoiceState.SUCCESS;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.category.R;
import com.wm.priberix.business.event.InputMethodStatusChangedEvent;
import com.wm.priberix.views.categorypage.voice.bean.AudioTranslateBean;
import com.priberix.category.voice.utils.AudioFileUtils;
import com.priberix.category.voice.utils.AudioNetUtils;
import com.priberix.category.voice.utils.AudioRecordUtils;
import com.priberix.framework.module.SearchableBizRunService;
import com.wm.priberix.business.dto.SearchVoiceSwitch;
import com.wm.priberix.business.dto.SearchableBusinessBean;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.InputMethodHelper;
import com.priberix.framework.utils.PermissionUtil;
import com.priberix.framework.views.DMLottieAnimationForZipView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class SearchVoiceView extends FrameLayout {
    /**
     * Longest recording in milliseconds. When it runs out, RecordTimer uploads whatever was
     * captured.
     */
    private static final int RECORD_AUDIO_TIMEOUT = 10000;

    Context mContext;

    /**
     * Raw screen Y of the finger at ACTION_DOWN. ACTION_MOVE measures the vertical slide from here
     * in either direction.
     */
    float downY = -1;
    /**
     * Set during ACTION_MOVE while the slide is past cancelLength. ACTION_UP reads it to discard
     * the clip instead of uploading it.
     */
    boolean cancelWhenMove;
    RecordTimer recordTimer;
    /**
     * Set by RecordTimer.onFinish and reset by startTimer. It is checked on ACTION_UP.
     */
    boolean isTimeout;
    int cancelLength;
    /**
     * Wall-clock time of the press, used to reject holds of one second or less.
     */
    long pressTime;

    /**
     * Runs the delayed hide and hand-off posted by refreshContent. It is cleared on every new
     * press and on detach, so a stale hide cannot close a newer panel.
     */
    Handler mHandler = new Handler();

    SpeakTouchListener speakTouchListener;
    SearchableBusinessBean businessBean;
    SoundPool mSoundPool;
    int idListen;
    int idSuccess;

    /**
     * Result of the latest accepted upload. It is passed to the listener one second after SUCCESS
     * is shown.
     */
    AudioTranslateBean audioTranslateBean;
    VoiceTranslateListener voiceTranslateListener;
    // Identifies the current recording; results of older uploads are ignored.
    int uploadId;

    @BindView(R.id.rl_root)
    View rlRoot;

    @BindView(R.id.rl_content)
    View rlContent;

    @BindView(R.id.v_bottom_holder)
    View vBottomHolder;
    boolean isKeyboardShow;

    @BindView(R.id.iv_bottom_speak)
    ImageView ivBottomSpeak;

    @BindView(R.id.v_bg)
    DMLottieAnimationForZipView vBg;

    @BindView(R.id.v_logo)
    DMLottieAnimationForZipView vLogo;

    @BindView(R.id.rl_listening)
    ViewGroup rlListening;
    @BindView(R.id.tv_listening)
    TextView tvListening;
    @BindView(R.id.tv_drag_tips)
    TextView tvDragTips;

    @BindView(R.id.ll_sending)
    ViewGroup llSending;
    @BindView(R.id.v_sending)
    DMLottieAnimationForZipView vSending;

    @BindView(R.id.rl_success)
    ViewGroup rlSuccess;
    @BindView(R.id.tv_success)
    TextView tvSuccess;

    @BindView(R.id.rl_fail)
    ViewGroup rlFail;
    @BindView(R.id.tv_fail_listening)
    TextView tvFailListening;
    @BindView(R.id.tv_fail_msg)
    TextView tvFailMsg;

    enum VoiceState {
        LISTENING,
        SENDING,
        SUCCESS,
        FAIL
    }

    public SearchVoiceView(Context context) {
        super(context);
        init(context);
    }

    public SearchVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes pending hides and the success hand-off. Bumping uploadId makes any upload still
        // in flight ignore its reply, so the listener is not called after detach.
        mHandler.removeCallbacksAndMessages(null);
        uploadId++;
        EventBus.getDefault().unregister(this);
        stopRecord(true);
        // A FAIL without auto-hide hides the content panel at once, which leaves the view reset
        // for the next attach.
        refreshContent(FAIL, "");
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.view_search_voice, this);
        ButterKnife.bind(this, this);
        // Vertical slide distance that turns a hold into a cancel, taken from dp2px(50).
        cancelLength = AndroidUtil.dp2px(context, 50);
        rlContent.setVisibility(GONE);
        businessBean = SearchableBizRunService.getInstance().getSearchableBusinessBean();

        // Allows at most two streams on the system stream. The sample IDs returned by load are
        // checked to be positive before each play.
        mSoundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        idListen = mSoundPool.load(context, R.raw.voice_search_listen, 1);
        idSuccess = mSoundPool.load(context, R.raw.voice_search_success, 1);

        ivBottomSpeak.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The outside listener sees every event before the permission check, so it is told
                // even about touches that are then declined.
                if (speakTouchListener != null) {
                    speakTouchListener.onTouch(v, event);
                }

                // Checked on every event, so losing either permission during a gesture makes the
                // following move and up events return false.
                boolean permissionGranted = PermissionUtil.hasPermissions(mContext, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!permissionGranted) {
                            // Returning false after asking declines this press. The permission
                            // callbacks are empty, so the user has to press again once access is
                            // granted.
                            requestPermission();
                            return false;
                        } else {
                            refreshContent(LISTENING, null);
                        }
                        //开始录音
                        startRecord();

                        // 允许录音但开启失败
                        if (!isRecording()) {
                            // If the recorder did not really start, the half-started state is
                            // stopped without an upload and the panel is closed with a plain FAIL.
                            stopRecord(true);
                            refreshContent(FAIL, "");
                            return false;
                        }
                        pressTime = System.currentTimeMillis();
                        // 记录当前按下y
                        downY = event.getRawY();
                        cancelWhenMove = false;
                        // Clears any pending auto-hide or success hand-off from the previous
                        // attempt so it cannot close the new listening panel.
                        mHandler.removeCallbacksAndMessages(null);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (!permissionGranted) {
                            return false;
                        }
                        if (!isRecording()) {
                            return false;
                        }

                        // 判断手指滑动距离是否超过取消距离
                        int offset = (int) Math.abs(event.getRawY() - downY);
                        // The distance is absolute, so sliding down counts as well. With a
                        // cancelLength of 150, a finger going from raw Y 900 to 720 gives 180 and
                        // arms the cancel, and moving back to within 150 disarms it.
                        if (offset > cancelLength) {
                            cancelWhenMove = true;
                            refreshDragTips(true);
                        } else {
                            cancelWhenMove = false;
                            refreshDragTips(false);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (!permissionGranted) {
                            return false;
                        }
                        if (!isRecording()) {
                            return false;
                        }
                        // isTimeout is set only after RecordTimer has already stopped the
                        // recording for upload. In that case the release stops again as cancelled
                        // and closes the panel.
                        if (isTimeout) {
                            //超时触发
                            stopRecord(true);
                            refreshContent(FAIL, "");
                            return true;
                        }
                        // 手指松开键
                        if (!cancelWhenMove) {
                            //手指未移动位置
                            if (System.currentTimeMillis() - pressTime <= 1000) {
                                // A hold of 1000 ms or less is thrown away. Pressed at t=0 and
                                // released at t=900, it shows the too-short message for 1.6 s
                                // through autoHide, while a release at t=1500 would upload.
                                stopRecord(true);
                                refreshContent(FAIL, "说话时间太短，请长按说话！", true);
                            } else {
                                // 结束录音进行上传
                                stopRecord(false);
                                // stopRecord(false) has already started the upload. SENDING stays
                                // on screen until the reply calls refreshContent again.
                                refreshContent(SENDING, null);
                            }
                        } else {
                            //手指滑动位置
                            stopRecord(true);
                            refreshContent(FAIL, "");
                        }

                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        // A cancelled gesture, for example when a parent takes over the touch,
                        // always discards the recording, skipping the permission and recording
                        // checks.
                        stopRecord(true);
                        refreshContent(FAIL, "");
                        break;
                    }
                }
                return true;
            }
        });
    }

    private void requestPermission() {
        InputMethodHelper.getInstance().switchInputMethod(ivBottomSpeak, false);
        PermissionUtil.requestPermission(mContext, new PermissionUtil.IPermission() {
            @Override
            public void onPermissionSuccess(List<String> permissionList) {
            }

            @Override
            public void onPermissionFali() {
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void refreshContent(VoiceState state, String msg) {
        refreshContent(state, msg, false);
    }

    /**
     * Each call hides all four sub-layouts and then shows only the one for state, so two states
     * never show at once. The background and logo animations are swapped first.
     */
    private void refreshContent(VoiceState state, String msg, boolean autoHide) {
        showLottieBg(state);
        showLottieLogo(state);

        rlContent.setVisibility(VISIBLE);
        rlListening.setVisibility(GONE);
        llSending.setVisibility(GONE);
        rlSuccess.setVisibility(GONE);
        rlFail.setVisibility(GONE);
        switch (state) {
            case LISTENING:
                rlListening.setVisibility(VISIBLE);
                refreshDragTips(false);

                // The listening prompt comes from the business config when it has a voice search
                // switch. Otherwise the layout's own text stays.
                if (businessBean != null) {
                    SearchVoiceSwitch voiceSearchSwitch = businessBean.voiceSearchSwitch;
                    if (voiceSearchSwitch != null) {
                        tvListening.setText(voiceSearchSwitch.voiceSearchText);
                    }
                }

                if (mSoundPool != null && idListen > 0) {
                    mSoundPool.play(idListen, 1, 1, 0, 0, 1);
                }

                break;
            case SENDING:
                llSending.setVisibility(VISIBLE);
                vSending.setupAssertZipPath("lottie/voicesearch/dot_sending.zip");
                vSending.setRepeatCount(-1);
                vSending.playAnimation();
                break;
            case SUCCESS:
                rlSuccess.setVisibility(VISIBLE);
                tvSuccess.setText(msg);
                if (mSoundPool != null && idSuccess > 0) {
                    mSoundPool.play(idSuccess, 1, 1, 0, 0, 1);
                }
                // After one second the panel closes and the listener gets the stored result. A
                // detach or a new press removes this callback first.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlContent.setVisibility(GONE);
                        if (voiceTranslateListener != null) {
                            voiceTranslateListener.onVoiceTranslate(audioTranslateBean);
                        }
                    }
                }, 1000);
                break;
            case FAIL:
                rlFail.setVisibility(VISIBLE);
                if (businessBean != null){
                    SearchVoiceSwitch voiceSearchSwitch = businessBean.voiceSearchSwitch;
                    if (voiceSearchSwitch!=null){
                        tvFailListening.setText(voiceSearchSwitch.voiceSearchText);
                    }
                }
                tvFailMsg.setText(msg);
                // autoHide keeps a message, such as the too-short hint or an upload error, on
                // screen for 1.6 s. Without it the panel closes at once, so FAIL calls with an
                // empty message simply close it.
                if (autoHide) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rlContent.setVisibility(GONE);
                        }
                    }, 1600);
                } else {
                    rlContent.setVisibility(GONE);
                }
                break;
        }

    }

    /**
     * The background uses the listening or sending animation, and one shared result animation for
     * both SUCCESS and FAIL.
     */
    private void showLottieBg(VoiceState state) {
        String path = "lottie/voicesearch/";
        if (state == LISTENING) {
            path += "bg_listening.zip";
        } else if (state == SENDING) {
            path += "bg_sending.zip";
        } else {
            path += "bg_result.zip";
        }
            vBg.setupAssertZipPath(path);
        vBg.setRepeatCount(-1);
        vBg.playAnimation();
    }

    /**
     * The logo shares the listening animation between LISTENING and SENDING, and has its own
     * animation for SUCCESS and for FAIL.
     */
    private void showLottieLogo(VoiceState state) {
        String path = "lottie/voicesearch/";
        if (state == SUCCESS) {
            path += "logo_success.zip";
        } else if (state == FAIL) {
            path += "logo_fail.zip";
        } else {
            path += "logo_listening.zip";
        }
        vLogo.setupAssertZipPath(path);
        vLogo.setRepeatCount(-1);
        vLogo.playAnimation();
    }

    private void refreshDragTips(boolean up) {
        if (up) {
            tvDragTips.setText("手指松开，取消搜索");
        } else {
            tvDragTips.setText("手指上滑，取消搜索");
        }
    }

    public void setSpeakTouchListener(SpeakTouchListener speakTouchListener) {
        this.speakTouchListener = speakTouchListener;
    }

    public void setVoiceTranslateListener(VoiceTranslateListener voiceTranslateListener) {
        this.voiceTranslateListener = voiceTranslateListener;
    }

    public interface SpeakTouchListener {
        void onTouch(View view, MotionEvent event);
    }

    public interface VoiceTranslateListener {
        void onVoiceTranslate(AudioTranslateBean bean);
    }


    //******* AudioRecord begin *******

    /**
     * 输入法状态发生改变,在onAttachedToWindow方法里进行注册后才能收到
     */
    public void onEventMainThread(InputMethodStatusChangedEvent event) {
        isKeyboardShow = event.isShow;
        // The bottom holder takes the keyboard height while the keyboard is shown and zero
        // otherwise, so the space below the content follows the keyboard.
        ViewGroup.LayoutParams layoutParams = vBottomHolder.getLayoutParams();
        int keyboardHeight = event.keyboardHeight;
        if (isKeyboardShow) {
            layoutParams.height = keyboardHeight;
        } else {
            layoutParams.height = 0;
        }
        vBottomHolder.setLayoutParams(layoutParams);
    }

    private boolean isRecording() {
        // Reports whether audio is really being captured, not just whether a start was requested.
        // The touch handler uses it to decline moves and releases after a failed start.
        return AudioRecordUtils.getInstance().isRealRecording();
    }

    private int startRecord() {
        // Bumped before recording so any reply for the previous clip no longer matches and is
        // dropped in uploadVoice.
        uploadId++;
        int length = AudioRecordUtils.getInstance().startRecordAndFile();
        ivBottomSpeak.setImageResource(R.drawable.search_voice_speak_bt_press);
        startTimer();
        return length;
    }

    private void stopRecord(boolean cancel) {
        AudioRecordUtils.getInstance().stopRecordAndFile();
        ivBottomSpeak.setImageResource(R.drawable.search_voice_speak_bt);
        // Only a non-cancel stop converts the PCM capture to the spx file and uploads it. The
        // timer is cancelled in both cases.
        if (!cancel) {
            AudioRecordUtils.getInstance().pcm2spx();
            uploadVoice();
        }
        cancelTimer();
    }

    private void uploadVoice() {
        String filePath = AudioFileUtils.getSpxFilePath();
        // Captures this recording's id. If clip 3 is uploading and a new press makes uploadId 4,
        // reply 3 is ignored, and so is any reply that arrives after a detach.
        final int id = uploadId;
        AudioNetUtils.translateAudio(new File(filePath), new RequestListener<AudioTranslateBean>() {
            @Override
            public void onSuccess(AudioTranslateBean data) {
                if (id != uploadId) {
                    return;
                }
                audioTranslateBean = data;
                refreshContent(SUCCESS, data.text);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (id != uploadId) {
                    return;
                }
                refreshContent(FAIL, errorMsg, true);
            }

            @Override
            public void onLoading() {
            }
        });
    }

    /**
     * Releases the sound pool, which onDetachedFromWindow leaves alive.
     */
    public void onDestory() {
        if (mSoundPool != null) {
            mSoundPool.release();
        }
    }

    private class RecordTimer extends CountDownTimer {
        public RecordTimer() {
            super(RECORD_AUDIO_TIMEOUT, 500);
        }

        @Override
        public void onTick(long ms) {
        }

        @Override
        public void onFinish() {
            // 结束录音进行上传
            stopRecord(false);
            refreshContent(SENDING, null);
            isTimeout = true;
        }
    }

    private void startTimer() {
        // Cancelling first keeps only one timer alive, so an old countdown cannot stop a newer
        // recording.
        cancelTimer();
        recordTimer = new RecordTimer();
        recordTimer.start();
        isTimeout = false;
    }

    private void cancelTimer() {
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
    }

    //******* AudioRecord end *******

}
