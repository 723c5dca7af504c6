/*
 * Shows a dialog where the user enters a mobile number, then asks the server for a number that
 * links that phone to the order's delivery phone, and opens the dialer with the number the server
 * returns. The call button checks the input first, and only a valid number reaches callPhone,
 * which posts the request. A successful reply closes the dialog before dialing. Cancel hides the
 * keyboard, tells the optional callback and closes the dialog. show() widens the window and keeps
 * the soft keyboard open so the user can type at once.
 */
package com.wm.priberix.views.common.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.ui.dialog.BaseDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.BindUserHulkReponse;
import com.wm.priberix.business.dto.ContactDeliveryInfo;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.BindUserHulkInfoParams;
import com.wm.priberix.business.util.KeyboardHeightWatcher;

/**
 * 送货上门电话拨打窗口
 */
public class CallPhoneDialog2 extends BaseDialog {


    /**
     * Kept because the click and network listeners run later and need it for toasts, hiding the
     * keyboard and starting the dialer.
     */
    private final Context context;

    /**
     * Read twice: once by the call button's check and again by callPhone when it builds the
     * request.
     */
    private EditText phoneInput;

    /**
     * The cancel listener reads the field when clicked, so a callback set after construction still
     * takes effect.
     */
    public void setCallback(CancelCallback callback) {
        this.callback = callback;
    }

    private CancelCallback callback;

    /**
     * Invoked only from the cancel button, before the dialog is dismissed.
     */
    public interface CancelCallback {
        void onCancel();
    }

    private boolean cancelled;

    /**
     * The delivery info is captured by the call button's listener; if it is null, a valid number
     * still leads nowhere because callPhone returns early.
     */
    public CallPhoneDialog2(final Context context, final ContactDeliveryInfo contactDeliveryInfo) {
        super(context);
        this.context = context;
        View contentView = View.inflate(context, R.layout.dialog_common_with_edit_text_view, null);
        phoneInput = (EditText) contentView.findViewById(R.id.et_phone);
        setContainerView(contentView);
        setCanceledOnTouchOutside(false);

        setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The keyboard is hidden while the input is still attached to the window, before
                // dismiss() removes it.
                KeyboardHeightWatcher.hideKeyboard(context, phoneInput);
                if (callback != null && !cancelled) callback.onCancel();
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        setRightButton("呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Null text, or text StringUtil.isPhone rejects, shows a toast and leaves the
                // dialog open for correction.
                if (phoneInput.getText() == null || !StringUtil.isPhone(phoneInput.getText().toString())) {
                    ToastUtil.showNormalToast(context, "请输入正确的11位手机号码", 0);
                } else callPhone(contactDeliveryInfo);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void callPhone(final ContactDeliveryInfo contactDeliveryInfo) {
        // With no delivery info no request is sent and the dialog stays open with no message.
        if (contactDeliveryInfo == null) return;
        // Arguments in order: the courier's delivery phone, the order id, and the number the user
        // typed.
        BindUserHulkInfoParams params = new BindUserHulkInfoParams(
                contactDeliveryInfo.deliveryPhone, contactDeliveryInfo.orderId, phoneInput.getText().toString());
        RequestManager.getInstance().post(ApiEndpoints.OrderTrackUrls.bindUserHulkInfoUrl,
                params.toJsonString(), BindUserHulkReponse.class, new RequestListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        BindUserHulkReponse response = (BindUserHulkReponse) obj;
                        // A null response leaves the dialog open with no feedback; only a non-null
                        // one closes it and dials.
                        if (response != null) {
                            CallPhoneDialog2.this.dismiss();
                            // Dials the number returned by the server, not the one the user typed.
                            AndroidUtil.startDialActivity(context, response.xNumber);
                        }
                    }

                    @Override
                    public void onError(String code, String desc) {
                        // The server's description is shown and the dialog stays open, so the user
                        // can press call again.
                        ToastUtil.showNormalToast(context, desc, 0);
                    }

                    @Override
                    public void onLoading() {

                    }
                });
    }

    @Override
    public void show() {
        // The window exists only after super.show(), and attributes set afterwards override the
        // defaults.
        super.show();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Divides before multiplying, so the result is truncated first: 1080 px gives 216 * 4 =
        // 864, and 1082 px also gives 864.
        layoutParams.width = dm.widthPixels / 5 * 4;
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        // FLAG_ALT_FOCUSABLE_IM flips whether the window can use the input method, so clearing it
        // lets the always-visible keyboard mode above apply to the phone field.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setAttributes(layoutParams);
    }
}
