/*
 * A chat-style assistant page whose bottom bar switches between a hold-to-talk button and a text
 * field. Typed text is added straight to a local message list that the inner adapter reads, and a
 * press held for over a second records audio that is encoded and uploaded. The lifecycle sets
 * things up in order: onPageInit builds views and listeners, onPageDidShown subscribes to EventBus
 * volume events and keyboard callbacks, and onPageDidHidden removes both. isSpeakMode decides what
 * the bottom bar shows, and messageList is shared with the adapter. The recording state lives in
 * the AudioRecorder singleton, and volume events change the ring view only while it reports
 * recording.
 */
package com.wm.priberix.pages.mine.assistant;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieResult;
import com.priberix.framework.BasePage;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.InputMethodHelper;
import com.priberix.framework.utils.LottieUtils;
import com.priberix.framework.utils.PermissionUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.google.gson.Gson;
import com.wm.priberix.R;
import com.wm.priberix.business.util.StringUtil;
import com.wm.priberix.views.categorypage.voice.a.VolumeEvent;
import com.wm.priberix.views.categorypage.voice.b.AudioUploader;
import com.wm.priberix.views.categorypage.voice.b.AudioFiles;
import com.wm.priberix.pages.mine.assistant.audio.AudioPlayer;
import com.wm.priberix.views.categorypage.voice.b.AudioRecorder;
import com.wm.priberix.pages.mine.assistant.bean.AssistantMessage;
import com.wm.priberix.views.categorypage.voice.bean.AudioTranslateBean;
import com.wm.priberix.pages.mine.assistant.view.MessageItemView;
import com.wm.priberix.pages.mine.assistant.view.VoiceRingView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DMAssistantPage extends BasePage implements InputMethodHelper.OnInputMethodListener {

    private static final String TAG = DMAssistantPage.class.getSimpleName();

    /**
     * Defaults to true, so showDebug shows the debug row and wires its play and upload buttons;
     * when false, the row stays hidden and its buttons get no listeners.
     */
    private boolean localDebug = true;                // 本地调试,用于调试语音相关逻辑,提供外部debug按钮


    public static void actionPageIn(GANavigator navigator) {
        navigator.forward("app://" + DMAssistantPage.class.getSimpleName());
    }

    private View mActionBar;
    private View mActionBarBack;
    private View navHolder;


    private LinearLayout llDebug;               // debug时才显示

    /**
     * Read by refreshBottomBar and refreshBottomEditSend; true makes the page open in hold-to-talk
     * mode.
     */
    private boolean isSpeakMode = true;         // 说话模式/输入模式
    private ImageView ivBottom;                 // 底部模式切换按钮
    private EditText etBottom;
    private RelativeLayout mBottomBar;          // 底部布局
    private View mBottomHolder;
    private ImageView ivBottomSend;             // 输入框有内容时,发送按钮出现
    private ImageView ivBottomSpeak;            // 说话按钮
    private VoiceRingView vBottomSpeakVoice;    // 声音滚动效果
    private ListView lvMsg;                     // 消息列表
    private LottieAnimationView lottieHeader;
    private ViewGroup rlHeader;


    MessageAdapter messageAdapter;
    /**
     * The adapter reads this list directly, so each change must be followed by
     * notifyDataSetChanged, as the send click does.
     */
    private List<AssistantMessage> messageList = new ArrayList<>();

    public DMAssistantPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }


    @Override
    public void onPageInit() {
        super.onPageInit();
        // initViews runs before initListener; both only attach behaviour to view fields that must
        // already be set.
        initViews();
        initListener();
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // The isRegistered check keeps the page from registering twice when it is shown
        // repeatedly, which EventBus would reject; the call is paired with unregister in
        // onPageDidHidden.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Keyboard show/hide callbacks reach onInputMethodStatusChanged only between this call and
        // the unregister in onPageDidHidden.
        InputMethodHelper.getInstance().register(baseActivity, this);
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        InputMethodHelper.getInstance().unregister(baseActivity);
    }


    private void initViews() {

        // 状态栏遮挡问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusHeight = AndroidUtil.getStatusBarHeight(getContext());
            ViewGroup.LayoutParams layoutParams = navHolder.getLayoutParams();
            layoutParams.height = statusHeight;
            navHolder.setLayoutParams(layoutParams);
        }

        // Runs before the mode setup; it hides the debug row and then shows it only when
        // localDebug is set.
        showDebug();
        // Applies the starting mode (speak) to the bottom bar before any listener is attached.
        refreshBottomBar();

        ivBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMode();
            }
        });

        // 输入框
        etBottom.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit re-checks whether the send button should show, so clearing the field
                // hides it again.
                refreshBottomEditSend();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // lottie
        playHeaderLottie();

        // 消息列表
        messageAdapter = new MessageAdapter();
        lvMsg.setAdapter(messageAdapter);


        ivBottomSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputString = etBottom.getText().toString();
                // 先假设数据返回成功了
                AssistantMessage assistantMessage = AssistantMessage.initSendMsg(2001);
                // The message is added locally with no network round trip; content is the raw
                // field text, not trimmed. The button can only be tapped when StringUtil.isEmpty
                // reported the text as non-empty.
                assistantMessage.content = inputString;
                messageList.add(assistantMessage);
                messageAdapter.notifyDataSetChanged();
                // Clearing the field fires onTextChanged, which hides the send button until new
                // text is typed.
                etBottom.setText("");

                // Called after notifyDataSetChanged so the new last row exists when the list
                // scrolls.
                scrollListViewToBottom();
            }
        });

    }


    private void scrollListViewToBottom() {
        // post defers setSelection until the list has handled the data change; the index is count
        // - 1, which is the row just added.
        lvMsg.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                lvMsg.setSelection(messageAdapter.getCount() - 1);
            }
        });
    }


    private void switchMode() {
        // Flips the mode, then redraws the bottom bar and the send button for the new mode.
        isSpeakMode = !isSpeakMode;
        refreshBottomBar();
    }

    // 输入框发生变动,按钮有所变动
    private void refreshBottomEditSend() {
        // In speak mode the send button stays hidden even if the field still holds text.
        if (isSpeakMode) {
            ivBottomSend.setVisibility(View.GONE);
        } else {
            // message 有数据,发送按钮出来
            String message = etBottom.getText().toString();
            if (StringUtil.isEmpty(message)) {
                ivBottomSend.setVisibility(View.GONE);
            } else {
                ivBottomSend.setVisibility(View.VISIBLE);
            }
        }
    }

    // 模式切换对于底部界面的影响
    private void refreshBottomBar() {
        // Speak mode shows the talk button, hides the field and closes the keyboard. Input mode
        // does the reverse, also hides the ring view, and opens the keyboard on the field.
        if (isSpeakMode) {
            ivBottom.setImageResource(R.drawable.assist_keyboard);
            ivBottomSpeak.setVisibility(View.VISIBLE);
            etBottom.setVisibility(View.GONE);
            InputMethodHelper.getInstance().switchInputMethod(etBottom, false);

        } else {
            ivBottom.setImageResource(R.drawable.assist_voice);
            ivBottomSpeak.setVisibility(View.GONE);
            etBottom.setVisibility(View.VISIBLE);
            vBottomSpeakVoice.setVisibility(View.GONE);
            InputMethodHelper.getInstance().switchInputMethod(etBottom, true);
        }
        // Send visibility depends on both the mode and the text, so it must be recomputed after
        // every mode change.
        refreshBottomEditSend();                // 也要刷新editsend按钮
    }

    private void initListener() {

        mActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.backward();
            }
        });

        ivBottomSpeak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The permission check runs on every touch event, but only ACTION_DOWN acts on a
                // missing permission.
                boolean hasPermission = PermissionUtil.hasPermissions(getContext(), "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(!hasPermission){
                        requestPermission();
                        // Returning false on DOWN means this gesture's UP or CANCEL is not
                        // delivered here, so stopRecord is never run for a recording that never
                        // started.
                        return false;
                    }

                    // The press start time is stored for the duration check on ACTION_UP.
                    pressTime = System.currentTimeMillis();
                    startRecord();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A press of 1000 ms or less counts as too short. For example, down at t and
                    // up at t+800 shows a toast and discards the recording; up at t+1500 stops
                    // recording and uploads.
                    if (System.currentTimeMillis() - pressTime <= 1000) {
                        ToastUtil.showAlertToast(getContext(), "录制时间太短", 0);
                        stopRecord(true);
                    } else {
                        stopRecord(false);
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture, such as one taken over by a parent view, stops
                    // recording and discards it without upload.
                    stopRecord(true);
                    return true;
                }

                return false;
            }
        });


    }

    private void requestPermission(){
        // The keyboard is hidden before the permission prompt. Both callbacks are empty, so after
        // granting permission the user has to press the talk button again.
        InputMethodHelper.getInstance().switchInputMethod(ivBottomSpeak,false);
        PermissionUtil.requestPermission(getContext(), new PermissionUtil.IPermission() {
            @Override
            public void onPermissionSuccess(List<String> permissions) {
            }

            @Override
            public void onPermissionFali() {
            }
        }, "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");

    }

    private void playHeaderLottie() {
        // The animation zip is loaded synchronously; if there is no result or no composition, the
        // header stays without animation.
        LottieResult<LottieComposition> result = LottieUtils.getZipStreamResultSync(getContext(), "lottie/assistant/assistant_like.zip");
        if (result != null && result.getValue() != null) {

            lottieHeader.setComposition(result.getValue());
            // A repeat count of 0 plays the animation once, so the repeat mode set next has
            // nothing to repeat.
            lottieHeader.setRepeatCount(0);
            lottieHeader.setRepeatMode(1);
            lottieHeader.playAnimation();
        }
    }

    /**
     * Set on ACTION_DOWN and read on ACTION_UP to measure how long the press lasted.
     */
    private long pressTime;

    /*********************
     * 语音输入
     *********************/
    private void startRecord() {
        // The talk button switches to its pressed image for as long as recording runs.
        AudioRecorder.getInstance().startRecording();
        ivBottomSpeak.setImageResource(R.drawable.assist_speak_press);
    }


    /**
     * @param onlyReset 处理录音重置相关,表示并没有真正录制结束
     */
    private void stopRecord(boolean onlyReset) {
        // Recording always stops first. Only onlyReset == false goes on to upload, and the ring
        // view is hidden in both cases.
        AudioRecorder.getInstance().stopRecording();
        ivBottomSpeak.setImageResource(R.drawable.assist_speak);
        if (!onlyReset) {
            uploadSpx();
        }
        vBottomSpeakVoice.hide();
    }



    /**
     * EventBus calls this on the main thread, so it can update views directly. Levels are under
     * 34.5 → 1, 34.5 up to but not including 35.0 → 2, and 35.0 or more → 3; for example, 34.8
     * gives level 2.
     */
    public void onEventMainThread(VolumeEvent event) {
        if (AudioRecorder.getInstance().isRecording()) {
            if (event.volume < 34.5) {
                vBottomSpeakVoice.setRingLevel(1);
            } else if (event.volume < 35.0) {
                vBottomSpeakVoice.setRingLevel(2);
            } else {
                vBottomSpeakVoice.setRingLevel(3);
            }
        }
    }


    /************ begin 键盘输入相关 ************/
    /**
     * 顶部actionbar,输入框弹出时部分隐藏,输入框隐藏时再显示
     **/
    @Override
    public void onInputMethodStatusChanged(boolean show, int height) {
        // The height parameter is ignored. An open keyboard hides the action bar and header and
        // sets a 20dp spacer under the bottom bar; a closed keyboard restores both and collapses
        // the spacer to 0.
        ViewGroup.LayoutParams layoutParams = mBottomHolder.getLayoutParams();
        int normalPadding = AndroidUtil.dp2px(getContext(), 20);
        if (show) {
            mActionBar.setVisibility(View.GONE);
            rlHeader.setVisibility(View.GONE);
            layoutParams.height = normalPadding;
            mBottomHolder.setLayoutParams(layoutParams);
        } else {
            mActionBar.setVisibility(View.VISIBLE);
            rlHeader.setVisibility(View.VISIBLE);
            layoutParams.height = 0;
            mBottomHolder.setLayoutParams(layoutParams);
        }
    }
    /************ end 键盘输入相关 ************/


    /*****************
     * 开发调试用
     ******************/
    private Button btDebugPlay;                 // 播放语音 ( 调试发送前 )
    private Button btDebugUpload;               // 上传语音、展示接收的文本

    /**
     * 调试模式下显示调试按钮,用于播放和上传录音
     */
    private void showDebug() {
        // Hiding first makes the hidden row the default when localDebug is false.
        llDebug.setVisibility(View.GONE);
        if (localDebug) {
            llDebug.setVisibility(View.VISIBLE);
            btDebugPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playWav();
                }
            });
            btDebugUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadSpx();
                }
            });
        }
    }

    private void uploadSpx() {
        // Encoding has to run before the Speex path is read and uploaded, because that file is
        // written by this step.
        AudioRecorder.getInstance().encodeToSpeex();
        final String path = AudioFiles.getSpxPath();
        AudioUploader.uploadAudio(new File(path), new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                // The result is cast to AudioTranslateBean and shown as a JSON toast; no message
                // is added to messageList.
                showResult((AudioTranslateBean) data);
            }

            public void showResult(AudioTranslateBean data) {
                ToastUtil.showNormalToast(getContext(), new Gson().toJson(data), 0);
            }

            @Override
            public void onError(String errorCode, String msg) {
                ToastUtil.showAlertToast(getContext(), "上传失败", 0);
            }

            @Override
            public void onLoading() {
            }
        });
    }

    private void playWav() {
        // prepareForPlay runs before the WAV path is played. Any exception from play is caught and
        // ignored, so a failed playback gives no feedback.
        AudioRecorder.getInstance().prepareForPlay();
        AudioPlayer player = new AudioPlayer();
        try {
            player.play(AudioFiles.getWavPath());
            player.setPlayListener(new AudioPlayer.PlayListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (Exception e) {
        }
    }



    /*****************
     * Adapter
     ******************/
    class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int position) {
            return messageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // All rows report type 0, so getView always binds them to MessageItemView.
            AssistantMessage message = messageList.get(position);
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AssistantMessage message = messageList.get(position);
            int type = getItemViewType(position);
            // A new MessageItemView is built when there is no recycled view; otherwise the
            // recycled view is cast and rebound. setMessage runs in both paths, so a reused row
            // never shows stale content.
            if (convertView == null) {
                if (type == 0) {
                    MessageItemView itemView = new MessageItemView(getContext());
                    itemView.setMessage(message);
                    return itemView;
                }
            } else {
                if (type == 0) {
                    MessageItemView itemView = (MessageItemView) convertView;
                    itemView.setMessage(message);
                    return itemView;
                }

            }

            // Reached only for a type other than 0, and returns convertView unchanged.
            return convertView;
        }
    }
}
