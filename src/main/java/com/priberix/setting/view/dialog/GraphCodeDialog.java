/*
 * Shows a captcha image for a phone number, with a code input, a refresh icon and cancel/confirm
 * buttons. Callers use show(mobileNo, type, isVoiceCode), which builds the request parameters,
 * loads the image and widens the window. The image URL carries those parameters as URL-encoded
 * JSON plus a timestamp. The refresh icon requests a new image with the same parameters. Confirm
 * only notifies the registered listener, which is expected to read getCode() and to dismiss the
 * dialog itself.
 */
package com.priberix.setting.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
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
import com.priberix.image.base.ImageCornerType;
import com.priberix.image.base.ImageLoaderOptions;
import com.priberix.image.main.GAImageView;
import com.priberix.setting.R;
import com.priberix.setting.base.SettingApi;
import com.priberix.ui.dialog.BaseDialog;

import java.net.URLEncoder;

public class GraphCodeDialog extends BaseDialog {
    private static final String TAG = "GraphCode";
    private EditText mEtCode;
    private ImageView mRefresh;
    private GAImageView mNivCode;
    private TextView mTitle;

    private boolean isVoiceCode = false;

    private GraphCodeDialog.OnConfirmClickListener mOnConfirmClickListener;

    private GraphCodeParams mGraphCodeParams;

    public GraphCodeDialog(Context context) {
        super(context);
        View containerView = View.inflate(context, R.layout.setting_dialog_graph_code, null);
        mTitle = containerView.findViewById(R.id.tv_title);
        mEtCode = containerView.findViewById(R.id.et_graph_code);
        mNivCode = containerView.findViewById(R.id.niv_code);
        mRefresh = containerView.findViewById(R.id.iv_refresh);
        setView(((Activity) context).getLayoutInflater().inflate(R.layout.setting_dialog_graph_code, null));
        // The title, input, image and refresh fields above were looked up in this containerView,
        // so this is the layout they act on.
        setContainerView(containerView);
        setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Confirm does not dismiss the dialog, so the listener decides whether it stays open, for
        // example after a wrong code. With no listener set, the button does nothing.
        setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnConfirmClickListener) {
                    mOnConfirmClickListener.onConfirm();
                }
            }
        });
        // The confirm button colour follows input focus: one colour while the code field is
        // focused and another when it is not.
        mEtCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setRightButtonColor(getContext().getResources().getColor(R.color.color_icon_background));
                } else {
                    setRightButtonColor(getContext().getResources().getColor(R.color.color_title_important));
                }
            }
        });
        // Each refresh builds a new URL, because getParams appends the current time, so a fresh
        // image is fetched.
        mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCodePic();
            }
        });
    }

    @Override
    public void setTitle(String title) {
        // A null or empty title is ignored, so the layout's default title text stays.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public EditText getEtCode() {
        return mEtCode;
    }

    /**
     * Surrounding whitespace is trimmed. An empty string is returned if the input view is missing.
     */
    public String getCode() {
        if (mEtCode != null) {
            return mEtCode.getText().toString().trim();
        }
        return "";
    }

    public void setOnConfirmClickListener(GraphCodeDialog.OnConfirmClickListener onConfirmClickListener) {
        this.mOnConfirmClickListener = onConfirmClickListener;
    }

    /**
     * This overload must be used before any image load: loadCodePic and the refresh button depend
     * on mGraphCodeParams, which is only set here.
     */
    public void show(String mobileNo, String type, boolean isVoiceCode) {
        super.show();
        this.isVoiceCode = isVoiceCode;
        mGraphCodeParams = new GraphCodeDialog.GraphCodeParams(mobileNo, type, isVoiceCode);
        loadCodePic();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog takes three quarters of the screen width. Dividing first truncates, e.g. 1080
        // px gives 1080 / 4 = 270, times 3 = 810 px.
        params.width = dm.widthPixels / 4 * 3;
        getWindow().setAttributes(params);
    }

    public boolean isVoiceCode() {
        return this.isVoiceCode;
    }

    private void loadCodePic() {
        String url = SettingApi.GraphCode.URL + getParams();
        // The image gets 8 dp rounded corners on all sides and a 1 px light grey border.
        ImageLoaderOptions options = new ImageLoaderOptions.Builder(mNivCode, url)
                .radius(AndroidUtil.dp2px(getContext(), 8), ImageCornerType.ALL).border("#eeeeee", 1).build();
        mNivCode.setImageUrl(options);
    }

    private boolean isGif(byte[] bytes) {
        return (bytes != null) && (bytes.length >= 3) && (bytes[0] == 'G') && (bytes[1] == 'I') && (bytes[2] == 'F');
    }

    /**
     * Builds a query of the form ?param=<URL-encoded JSON of mGraphCodeParams>&t=<current millis>.
     * The changing t value keeps caches from returning an earlier image for the same parameters.
     */
    private String getParams() {
        StringBuilder params = new StringBuilder();
        params.append("?");
        params.append("param");
        params.append("=");
        params.append(URLEncoder.encode(mGraphCodeParams.toJsonString()));
        params.append("&t=");
        params.append(System.currentTimeMillis());
        DMLog.e(TAG, params.toString());
        return params.toString();
    }

    /**
     * Request body for the captcha image, serialized through the inherited toJsonString. deviceId
     * is taken from GAStorageHelper when the object is built.
     */
    public static class GraphCodeParams extends ApiParam{
        public String phone;
        public String type;
        public boolean isVoiceValidateCode;
        public String deviceId;

        public GraphCodeParams(String phone, String type, boolean isVoiceValidateCode) {
            this.phone = phone;
            this.type = type;
            this.isVoiceValidateCode = isVoiceValidateCode;
            this.deviceId = GAStorageHelper.getUUID();
        }
    }

    /**
     * Callback fired by the confirm button. It takes no arguments, so the code is read back
     * through getCode().
     */
    public interface OnConfirmClickListener {
        void onConfirm();
    }
}
