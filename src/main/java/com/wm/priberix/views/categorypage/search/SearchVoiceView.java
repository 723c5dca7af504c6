/*
 * Hold-to-talk voice search panel. Pressing the speak button starts AudioRecorder, dragging
 * vertically arms a cancel, and releasing either discards the recording or encodes it to Speex and
 * uploads it through AudioUploader. showStateWithAutoHide switches the panel among listening,
 * sending, success and fail layouts and animations, and a success passes the AudioTranslateBean to
 * the VoiceTranslateListener one second later. uploadId is bumped on each new recording and on
 * detach, so late upload results are ignored. A 10-second countdown sends a recording by itself
 * while the button is still held.
 */
package com.wm.priberix.views.categorypage.search;

import android.Manifest;
import android.annotation.SuppressLint;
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

import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.InputMethodHelper;
import com.priberix.framework.utils.PermissionUtil;
import com.priberix.framework.views.DMLottieAnimationForZipView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.SearchVoiceSwitch;
import com.wm.priberix.business.event.InputMethodStatusChangedEvent;
import com.wm.priberix.pages.home.storeaddr.data.SearchBusinessManager;
import com.wm.priberix.views.categorypage.voice.b.AudioFiles;
import com.wm.priberix.views.categorypage.voice.b.AudioRecorder;
import com.wm.priberix.views.categorypage.voice.b.AudioUploader;
import com.wm.priberix.views.categorypage.voice.bean.AudioTranslateBean;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * 搜索长按录音页面
 */
public class SearchVoiceView extends FrameLayout {
    Context context;

    @BindView(R.id.rl_root)
    View rlRoot;
    @BindView(R.id.rl_content)
    View rlContent;
    @BindView(R.id.v_bottom_holder)
    View vBottomHolder;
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


    /**
     * Raw screen Y of the press; drag distance is measured from it.
     */
    float touchStartY = -1;
    SpeakTouchListener speakTouchListener;
    VoiceTranslateListener translateListener;
    /**
     * At most one timer exists at a time, because startCountDown cancels any previous one first.
     */
    SpeakCountDownTimer countDownTimer;
    /**
     * Set once the countdown has stopped and sent the recording itself, so the later release does
     * not send it a second time.
     */
    boolean isTimeout;

    /**
     * 是否取消松手发送，true为取消发送，false为发送
     */
    boolean isCancelSlide;
    /**
     * 50dp converted to pixels during init.
     */
    int slideThreshold;
    boolean isKeyboardShow;
    AudioTranslateBean translateBean;
    // Identifies the current recording; results of older uploads are ignored.
    int uploadId;

    /**
     * Sound ids returned by SoundPool.load; each sound is played only when its id is positive.
     */
    int listenSoundId;
    int successSoundId;
    SoundPool soundPool;

    /**
     * Runs the delayed success and auto-hide steps. Clearing it with
     * removeCallbacksAndMessages(null) cancels both kinds of step.
     */
    Handler handler = new Handler();
    /**
     * Press time in milliseconds, compared with the release time to require a hold of more than
     * one second.
     */
    long touchStartTime;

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
        // Registered only while attached, so keyboard events reach onEventMainThread only then.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The order matters. Pending hides and the success callback are dropped, and uploadId is
        // bumped so an upload still in flight is ignored. Then the recorder stops without sending,
        // and the panel is hidden, because FAIL without auto-hide hides it at once.
        handler.removeCallbacksAndMessages(null);
        uploadId++;
        EventBus.getDefault().unregister(this);
        stopRecording(true);
        showState(VoiceState.FAIL, "");
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        this.context = context;

        inflate(context, R.layout.view_search_voice, this);
        // Fills every @BindView field; the views are used from here on.
        ButterKnife.bind(this);

        slideThreshold = AndroidUtil.dp2px(context, 50);
        rlContent.setVisibility(GONE);

        // Allows up to two sounds at once on the system stream, and both sounds are loaded up
        // front.
        soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        listenSoundId = soundPool.load(context, R.raw.voice_search_listen, 1);
        successSoundId = soundPool.load(context, R.raw.voice_search_success, 1);

        ivBottomSpeak.setOnTouchListener(new OnTouchListener() {

                                             @Override
                                             public boolean onTouch(View v, MotionEvent event) {
                                                 // The outside listener sees every event, including
                                                 // those later rejected by the permission and
                                                 // readiness checks below.
                                                 if (speakTouchListener != null) {
                                                     speakTouchListener.onTouch(v, event);
                                                 }
                                                 //检查是否有录音和存储文件权限
                                                 boolean hasPermission = PermissionUtil.hasPermissions(context, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                                                 int action = event.getAction();
                                                 switch (action) {
                                                     case MotionEvent.ACTION_DOWN:
                                                         //未授予权限，请求权限
                                                         if (!hasPermission) {
                                                             // Returning false on the press means the rest of
                                                             // this gesture is not delivered to this listener, so
                                                             // no recording starts until a new press.
                                                             requestRecordPermission();
                                                             return false;
                                                         }
                                                         //显示录音状态
                                                         showState(VoiceState.LISTENING, null);
                                                         //开始录音
                                                         startRecording();
                                                         //检查引擎是否就绪
                                                         if (!isVoiceReady()) {
                                                             // A recorder that is not running right after the
                                                             // start counts as a failed start: it is stopped and
                                                             // the panel is hidden at once.
                                                             stopRecording(true);
                                                             showState(VoiceState.FAIL, "");
                                                             return false;
                                                         }
                                                         //记录按住说话的初始时间，和初始触屏Y轴位置
                                                         touchStartTime = System.currentTimeMillis();
                                                         // The handler is cleared just after this, so a hide
                                                         // or success step left from the previous attempt
                                                         // cannot close the listening panel that was just
                                                         // shown.
                                                         touchStartY = event.getRawY();
                                                         //滑动指示
                                                         isCancelSlide = false;
                                                         //移除发送或取消消息
                                                         handler.removeCallbacksAndMessages(null);

                                                         break;
                                                     case MotionEvent.ACTION_UP:
                                                         //未授予权限
                                                         if (!hasPermission) {
                                                             return false;
                                                         }
                                                         //检查引擎是否就绪
                                                         if (!isVoiceReady()) {
                                                             return false;
                                                         }

                                                         //已经超时结束，录音已由定时器结束并发送
                                                         if (isTimeout) {
                                                             // After the countdown has fired, the recording has
                                                             // already been encoded and uploaded. Here the
                                                             // recorder is stopped again without sending, and the
                                                             // panel is hidden.
                                                             stopRecording(true);
                                                             showState(VoiceState.FAIL, "");
                                                             return true;
                                                         }

                                                         //未超时结束判断是否取消发送
                                                         if (isCancelSlide) {
                                                             //取消发送
                                                             stopRecording(true);
                                                             showState(VoiceState.FAIL, "");
                                                         } else if (System.currentTimeMillis() - touchStartTime > 1000) {
                                                             //发送录音
                                                             stopRecording(false);
                                                             // Reached for holds over one second, for example
                                                             // 1500 ms. stopRecording(false) above has already
                                                             // encoded the file and started the upload.
                                                             showState(VoiceState.SENDING, null);
                                                         } else {
                                                             //说话时长太短
                                                             stopRecording(true);
                                                             // A hold of, for example, 800 ms lands here. The
                                                             // recording is dropped, and the message stays for
                                                             // 200 + 1200 + 200 = 1600 ms before the panel hides.
                                                             showStateWithAutoHide(VoiceState.FAIL, "说话时间太短，请长按说话！", true);
                                                         }
                                                         break;
                                                     case MotionEvent.ACTION_MOVE:
                                                         //未授权限
                                                         if (!hasPermission) {
                                                             return false;
                                                         }
                                                         //引擎未就绪
                                                         if (!isVoiceReady()) {
                                                             return false;
                                                         }

                                                         //根据滑动距离确定是否改变为取消发送状态
                                                         int distance = (int) Math.abs(event.getRawY() - touchStartY);
                                                         // The distance is absolute, so a drag up or down
                                                         // past slideThreshold arms the cancel, and moving
                                                         // back within range disarms it. With 50dp equal to
                                                         // 150 px, a press at Y 1500 moved to Y 1300 is 200
                                                         // px away, which arms the cancel.
                                                         if (distance > slideThreshold) {
                                                             isCancelSlide = true;
                                                             updateDragTips(isCancelSlide);
                                                         } else {
                                                             isCancelSlide = false;
                                                             updateDragTips(isCancelSlide);
                                                         }
                                                         break;
                                                     case MotionEvent.ACTION_CANCEL:
                                                         // A gesture taken away by the system discards the
                                                         // recording, with no permission or readiness check.
                                                         stopRecording(true);
                                                         showState(VoiceState.FAIL, "");
                                                         break;
                                                 }
                                                 // true keeps the later events of the gesture coming
                                                 // to this listener.
                                                 return true;
                                             }
                                         }
        );
    }

    private void requestRecordPermission() {
        InputMethodHelper.getInstance().switchInputMethod(ivBottomSpeak, false);
        // Both callbacks are empty, so granting the permission does not start a recording by
        // itself.
        PermissionUtil.requestPermission(context, new PermissionUtil.IPermission() {

            @Override
            public void onPermissionSuccess(List<String> permissions) {
            }

            @Override
            public void onPermissionFali() {
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void showState(VoiceState voiceState, String message) {
        showStateWithAutoHide(voiceState, message, false);
    }

    /**
     * Each call restarts both animations, shows the content area, hides all four state groups and
     * then reveals the group for voiceState. The message is used only by SUCCESS and FAIL.
     */
    private void showStateWithAutoHide(VoiceState voiceState, String message, boolean autoHide) {
        playBgAnimation(voiceState);
        playLogoAnimation(voiceState);

        rlContent.setVisibility(VISIBLE);
        rlListening.setVisibility(GONE);
        llSending.setVisibility(GONE);
        rlSuccess.setVisibility(GONE);
        rlFail.setVisibility(GONE);

        switch (voiceState) {
            case LISTENING:
                rlListening.setVisibility(VISIBLE);
                updateDragTips(false);
                // The listening text comes from the search configuration when one is present;
                // otherwise the text from the layout stays.
                if (SearchBusinessManager.getInstance().searchBean != null) {
                    SearchVoiceSwitch voiceSearchSwitch = SearchBusinessManager.getInstance().searchBean.voiceSearchSwitch;
                    if (voiceSearchSwitch != null) {
                        tvListening.setText(voiceSearchSwitch.voiceSearchText);
                    }
                }
                if (soundPool != null && listenSoundId > 0) {
                    soundPool.play(listenSoundId, 1f, 1f, 0, 0, 1f);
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
                tvSuccess.setText(message);
                if (soundPool != null && successSoundId > 0) {
                    soundPool.play(successSoundId, 1f, 1f, 0, 0, 1f);
                }
                // After one second the panel hides and the listener receives the stored
                // translateBean. A new press or a detach cancels this step by clearing the
                // handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlContent.setVisibility(GONE);
                        if (translateListener != null) {
                            translateListener.onTranslated(translateBean);
                        }
                    }
                }, 1000);
                break;

            case FAIL:
                rlFail.setVisibility(VISIBLE);
                if (SearchBusinessManager.getInstance().searchBean != null) {
                    SearchVoiceSwitch voiceSearchSwitch = SearchBusinessManager.getInstance().searchBean.voiceSearchSwitch;
                    if (voiceSearchSwitch != null) {
                        tvFailListening.setText(voiceSearchSwitch.voiceSearchText);
                    }
                }
                tvFailMsg.setText(message);

                // With autoHide the failure stays visible for 1600 ms. Without it the panel hides
                // immediately, which is how the other callers close the panel.
                if (autoHide) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rlContent.setVisibility(View.GONE);
                        }
                    }, 200 + 1200 + 200);
                } else {
                    rlContent.setVisibility(GONE);
                }
                break;
        }
    }

    /**
     * Listening and sending each have their own background, while success and fail share the
     * result background.
     */
    private void playBgAnimation(VoiceState voiceState) {
        String path;
        if (voiceState == VoiceState.LISTENING) {
            path = "lottie/voicesearch/bg_listening.zip";
        } else if (voiceState == VoiceState.SENDING) {
            path = "lottie/voicesearch/bg_sending.zip";
        } else {
            path = "lottie/voicesearch/bg_result.zip";
        }
        vBg.setupAssertZipPath(path);
        vBg.setRepeatCount(-1);
        vBg.playAnimation();
    }

    /**
     * SENDING falls into the last branch, so it shows the listening logo.
     */
    private void playLogoAnimation(VoiceState voiceState) {
        String path;
        if (voiceState == VoiceState.SUCCESS) {
            path = "lottie/voicesearch/logo_success.zip";
        } else if (voiceState == VoiceState.FAIL) {
            path = "lottie/voicesearch/logo_fail.zip";
        } else {
            path = "lottie/voicesearch/logo_listening.zip";
        }
        vLogo.setupAssertZipPath(path);
        vLogo.setRepeatCount(-1);
        vLogo.playAnimation();
    }

    private void updateDragTips(boolean isCancelSlide) {
        if (isCancelSlide) {
            tvDragTips.setText("手指松开，取消搜索");
        } else {
            tvDragTips.setText("手指上滑，取消搜索");
        }
    }

    public void setSpeakTouchListener(SpeakTouchListener speakTouchListener) {
        this.speakTouchListener = speakTouchListener;
    }

    public void setVoiceTranslateListener(VoiceTranslateListener translateListener) {
        this.translateListener = translateListener;
    }

    /**
     * EventBus delivers this on the main thread because of the method's name. While the keyboard
     * is shown, the bottom spacer takes the keyboard's height so the panel sits above it; when the
     * keyboard is hidden, the spacer's height is 0.
     */
    public void onEventMainThread(InputMethodStatusChangedEvent inputMethodStatusChangedEvent) {
        isKeyboardShow = inputMethodStatusChangedEvent.isShow;
        ViewGroup.LayoutParams layoutParams = vBottomHolder.getLayoutParams();
        int keyboardHeight = inputMethodStatusChangedEvent.keyboardHeight;
        if (isKeyboardShow) {
            layoutParams.height = keyboardHeight;
        } else {
            layoutParams.height = 0;
        }
        vBottomHolder.setLayoutParams(layoutParams);
    }

    /**
     * The panel counts as ready when the shared recorder reports that it is recording. The touch
     * handler uses this right after starting to tell whether the start worked.
     */
    private boolean isVoiceReady() {
        return AudioRecorder.getInstance().isRecording();
    }

    /****************************************音频相关***************************************/
    private int startRecording() {
        // A new id makes any upload from an earlier recording be ignored when its result arrives.
        uploadId++;
        int result = AudioRecorder.getInstance().startRecording();
        ivBottomSpeak.setImageResource(R.drawable.search_voice_speak_bt_press);
        // The countdown starts with each recording, so a hold that reaches 10 seconds is sent by
        // the timer.
        startCountDown();
        return result;
    }

    private void stopRecording(boolean isCancel) {
        AudioRecorder.getInstance().stopRecording();
        ivBottomSpeak.setImageResource(R.drawable.search_voice_speak_bt);
        // Encoding has to come before sending, because sendRecording uploads the file at
        // AudioFiles.getSpxPath().
        if (!isCancel) {
            // 生成speex
            AudioRecorder.getInstance().encodeToSpeex();
            // 发送音频文件
            sendRecording();
        }
        // The countdown is cancelled whether or not the recording is sent.
        cancelCountDown();
    }

    private void sendRecording() {
        String speexPath = AudioFiles.getSpxPath();
        File speexFile = new File(speexPath);
        // Captured now and compared in the callbacks. If another recording has started or the view
        // has been detached in the meantime, uploadId has moved on and the result is dropped.
        final int id = uploadId;

        AudioUploader.uploadAudio(speexFile, new RequestListener() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(Object dto) {
                if (id != uploadId) {
                    return;
                }
                // The result is cast without a check, so the uploader has to answer with an
                // AudioTranslateBean.
                AudioTranslateBean translateBean = (AudioTranslateBean) dto;
                handleTranslation(translateBean);
            }

            public void handleTranslation(AudioTranslateBean translateBean) {
                // Stored in the outer field so the delayed success step in showStateWithAutoHide
                // can pass it on.
                SearchVoiceView.this.translateBean = translateBean;
                showState(VoiceState.SUCCESS, translateBean.text);
            }

            @Override
            public void onError(String msgCode, String msgInfo) {
                if (id != uploadId) {
                    return;
                }
                // The server's message is shown and the panel hides after 1600 ms.
                showStateWithAutoHide(VoiceState.FAIL, msgInfo, true);
            }
        });
    }

    /**
     * Not called from this class's own lifecycle methods, so the owner has to call it once the
     * view is no longer needed.
     */
    public void release() {
        if (soundPool != null) {
            soundPool.release();
        }
    }

    enum VoiceState {
        @SuppressWarnings("unused")
        LISTENING, SENDING, SUCCESS, FAIL
    }

    public interface SpeakTouchListener {
        void onTouch(View view, MotionEvent motionEvent);
    }

    public interface VoiceTranslateListener {
        void onTranslated(AudioTranslateBean translateBean);
    }

    /**
     * Runs for 10 seconds in total with a 500 ms tick interval; the ticks do nothing.
     */
    private class SpeakCountDownTimer extends CountDownTimer {
        public SpeakCountDownTimer() {
            super(10000, 500);
        }

        @Override
        public void onFinish() {
            // Sends the recording while the finger is still down, then flags the timeout for the
            // release handler.
            stopRecording(false);
            showState(VoiceState.SENDING, null);
            isTimeout = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }


    private void startCountDown() {
        cancelCountDown();
        countDownTimer = new SpeakCountDownTimer();
        countDownTimer.start();
        // Cleared after the new timer has started, so a timeout from a previous recording does not
        // carry over.
        isTimeout = false;
    }

    private void cancelCountDown() {
        // Does nothing when no timer is running. The field is set to null so a cancelled timer is
        // never reused.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
