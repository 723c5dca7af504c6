/*
 * Shows the privacy-consent dialog. bindData picks either the original or the modified agreement
 * text, makes listed phrases bold, and turns other phrases into coloured clickable links. Both
 * buttons dismiss first and then report agree or disagree through the UserPrivacyCallback set with
 * setCallback. Link taps are routed to onAgreeLinkClick or onDisagreeLinkClick by the phrase's
 * type. The dialog cannot be closed by back press or outside touch, so only the buttons end it.
 */
package com.wm.priberix.views.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.priberix.ui.dialog.manager.DMDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.CheckUserPrivacyResponsePo;
import com.wm.priberix.business.dto.UserPrivacyPo;
import com.wm.priberix.business.cache.PriberixPrefs;

import java.util.List;

public class UserPrivacyProtectDialog extends DMDialog {
    private TextView contentView;
    private TextView titleView;
    /**
     * Despite its name, this holds the UserPrivacyCallback; every use checks it for null, so a
     * missing callback only skips the notification.
     */
    private UserPrivacyCallback actionSheet;
    private CheckUserPrivacyResponsePo response;
    private Context context;

    public UserPrivacyProtectDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_user_privacy_protect);
        contentView = findViewById(R.id.tv_context);
        titleView = findViewById(R.id.tv_title);

        TextView positiveButton = findViewById(R.id.tv_positive);
        TextView cancelButton = findViewById(R.id.tv_cancel);
        ScrollView scrollView = findViewById(R.id.user_privacy_scrollview);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);//去除阴影

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closed.
                dismiss();
                if (actionSheet != null) {
                    actionSheet.onAgreeClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                if (actionSheet != null) {
                    actionSheet.onDisagreeClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        setLevel(99);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setCallback(UserPrivacyCallback callback) {
        this.actionSheet = callback;
    }

    /**
     * response must not be null, and the chosen text must not be null either, because both are
     * dereferenced without checks.
     */
    public void bindData(CheckUserPrivacyResponsePo response) {
        this.response = response;

        titleView.setText(response.title);

        String message = "";
        List<UserPrivacyPo> jumpTexts = null;

        // When a privacy version is already stored (not -1), the modified text and its links are
        // shown; otherwise the original text and links are used.
        if (PriberixPrefs.getUserPrivacyVersion() != -1) {
            message = response.contentModify;
            jumpTexts = response.jumpTextModify;
        } else {
            message = response.content;
            jumpTexts = response.jumpText;
        }

        SimpleSpannableString simple = new SimpleSpannableString(message);
        // 处理加粗
        if (response.boldText != null && response.boldText.size() != 0) {
            for (int i = 0; i < response.boldText.size(); i++) {
                // indexOf finds only the first occurrence, so a repeated phrase is bolded once,
                // and a phrase not in the text is skipped. For example, the phrase "Terms" at
                // index 12 is bolded over characters 12 to 17.
                int startIndex = message.indexOf(response.boldText.get(i));
                if (-1 != startIndex) {
                    simple.setTextStyleBoldSpan(startIndex, startIndex + response.boldText.get(i).length());
                }
            }
        }

        if (jumpTexts != null && jumpTexts.size() != 0) {

            for (int i = 0; i < jumpTexts.size(); i++) {

                // Declared final so the anonymous click listener below can capture this entry.
                final UserPrivacyPo jumpText = jumpTexts.get(i);

                // 处理超链接
                int startIndex = message.indexOf(jumpText.text);
                if (-1 != startIndex) {
                    // The colour string must be something Color.parseColor accepts, or it throws.
                    // Like bolding, only the first match is linked.
                    simple.setClickSpan(Color.parseColor(jumpText.color), false, startIndex, startIndex + jumpText.text.length(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (actionSheet != null) {
                                // Type "1" is reported as an agree link and "2" as a disagree
                                // link; any other type reaches no callback. A null type would
                                // throw.
                                if (jumpText.type.equals("1")) {
                                    actionSheet.onAgreeLinkClick(v);
                                } else if (jumpText.type.equals("2")) {
                                    actionSheet.onDisagreeLinkClick(v);
                                }

                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }
        }
        // Highlight and movement settings follow setText; without LinkMovementMethod the click
        // spans never receive taps.
        contentView.setText(simple);
        //设置一个高亮背景色，Android中默认的长按文字也是高亮，这种方式就不会了
        contentView.setHighlightColor(androidx.core.app.ActivityCompat
                .getColor(getContext(), android.R.color.transparent));
        //显示链接可点击
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void show() {
        if (!AndroidUtil.canShowDialog(context)) {
            return;
        }
        super.show();
        Window dialogWindow = getWindow();
        // Attributes are changed only after super.show(), once the window exists, and only when it
        // is non-null.
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = AndroidUtil.getScreenWidth(context) - AndroidUtil.dp2px(getContext(), 70);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setWindowAnimations(R.style.dialogAnim);
            dialogWindow.setAttributes(lp);
        }
    }

    public interface UserPrivacyCallback {
        void onAgreeClick();

        void onDisagreeClick();

        void onAgreeLinkClick(View view);

        void onDisagreeLinkClick(View view);
    }
}
