/*
 * Asks the user for a picture captcha. It loads the captcha image from
 * ApiEndpoints.CaptchaUrls.captchaUrl, putting the phone, type, voice flag and stored device UUID
 * as JSON into the query string, and a refresh icon reloads the image. showWithParams must be used
 * to open the dialog, because it creates the parameters that loadCodeImage reads. Confirm only
 * calls ConfirmListener2 and leaves the dialog open, so the caller reads getCodeInput and
 * dismisses it; Cancel just dismisses.
 */
package com.wm.priberix.views.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberix.framework.network.http.ApiParam;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.base.ImageCornerType;
import com.priberix.image.base.ImageLoaderOptions;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.dialog.BaseDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.http.api.ApiEndpoints;

import java.net.URLEncoder;

public class GraphCode extends BaseDialog {
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 输入框
     */
    private EditText codeInput;
    /**
     * 图形验证码图片
     */
    private GAImageView codeImage;
    /**
     * 刷新图标
     */
    private ImageView refreshIcon;
    /**
     * 确认
     */
    private ConfirmListener2 confirmListener;
    /**
     * 是否语音验证码
     */
    private boolean voiceValidate = false;
    /**
     * 请求参数
     */
    private GraphCodeParams params;

    public GraphCode(Context context) {
        super(context);
        // The fields are found in this inflated view, which becomes the container view, so these
        // are the widgets shown and wired up below.
        View contentView = View.inflate(context, R.layout.dialog_graph_code, null);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        codeInput = (EditText) contentView.findViewById(R.id.et_graph_code);
        codeImage = (GAImageView) contentView.findViewById(R.id.niv_code);
        refreshIcon = (ImageView) contentView.findViewById(R.id.iv_refresh);
        // The context must be an Activity, since it is cast to one here to get a layout inflater.
        setView(((Activity) context).getLayoutInflater().inflate(R.layout.dialog_graph_code, null));
        setContainerView(contentView);

        setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The confirm button's colour follows focus: one colour while the code field has focus and
        // another once it loses it.
        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    setRightButtonColor(getContext().getResources().getColor(R.color.color_icon_background));
                } else {
                    setRightButtonColor(getContext().getResources().getColor(R.color.color_title_important));
                }
            }
        });
        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                loadCodeImage();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void setTitle(String title) {
        // A null or empty title is ignored, so the layout's text or an earlier title stays.
        if (!StringUtil.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public EditText getCodeInput() {
        return codeInput;
    }

    /**
     * 确认回调
     */
    public interface ConfirmListener2 {
        void onConfirm();
    }

    public void setConfirmListener(ConfirmListener2 listener) {
        confirmListener = listener;
    }

    /**
     * Shows the dialog first, then stores the flag, builds fresh parameters and loads a new image,
     * and finally sets the window width to three quarters of the screen; a 1080 px screen gives
     * (1080 / 4) * 3 = 810 px. Each call rebuilds the parameters, so a new phone or type applies
     * to the image loaded by that call.
     */
    public void showWithParams(String phone, String type, boolean voiceValidate) {
        super.show();
        this.voiceValidate = voiceValidate;
        params = new GraphCodeParams(phone, type, voiceValidate);
        loadCodeImage();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // This local params holds the window's layout attributes and hides the GraphCodeParams
        // field only inside this method.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (dm.widthPixels / 4) * 3;
        getWindow().setAttributes(params);
    }

    public boolean isVoiceValidate() {
        return voiceValidate;
    }

    /**
     * 加载code图片
     */
    private void loadCodeImage() {
        // Draws the image with 8 dp rounded corners on every side and a 1 px light border; the URL
        // is rebuilt on each load so it carries a new timestamp.
        ImageLoaderOptions options = new ImageLoaderOptions.Builder(codeImage,
                ApiEndpoints.CaptchaUrls.captchaUrl + buildCodeUrl())
                .radius(AndroidUtil.dp2px(getContext(), 8), ImageCornerType.ALL).border("#eeeeee", 1).build();
        codeImage.setImageUrl(options);
    }

    /**
     * 构建图形验证码url参数
     */
    private String buildCodeUrl() {
        StringBuilder builder = new StringBuilder();
        // The parameters' JSON is URL-encoded into the single param query value, and t carries the
        // current time so each refresh gives a different URL, such as ?param=...&t=<millis>;
        // params must already be set by showWithParams or this throws a NullPointerException.
        builder.append("?").append("param").append("=").append(URLEncoder.encode(params.toJsonString()))
                .append("&t=").append(System.currentTimeMillis());
        DMLog.e("GraphCode", builder.toString());
        return builder.toString();
    }

    /**
     * 图形验证码请求参数对象
     */
    public static class GraphCodeParams extends ApiParam {
        public String phone;
        public String type;
        public boolean isVoiceValidateCode;
        public String deviceId;

        public GraphCodeParams(String phone, String type, boolean isVoiceValidateCode) {
            this.phone = phone;
            this.type = type;
            this.isVoiceValidateCode = isVoiceValidateCode;
            // The device id is read from storage when the parameters are built, not each time the
            // image is requested.
            this.deviceId = GAStorageHelper.getUUID();
        }
    }
}
