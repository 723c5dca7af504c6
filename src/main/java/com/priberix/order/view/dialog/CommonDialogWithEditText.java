/*
 * Asks for a phone number and, once the number is valid, posts it to the bind endpoint together
 * with the delivery phone and order id from the given ContactDeliveryInfo, then dials the number
 * the server returns. The left button hides the keyboard, notifies the optional cancel listener
 * and dismisses. The right button validates and posts, and the dialog stays open until a non-null
 * success response arrives. show widens the window and forces the soft keyboard up for the input
 * field.
 */
package com.priberix.order.view.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.util.KeyboardUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.order.R;
import com.priberix.order.api.OrderApi;
import com.wm.priberix.business.http.param.BindUserHulkInfoParams;
import com.wm.priberix.business.dto.BindUserHulkReponse;
import com.wm.priberix.business.dto.ContactDeliveryInfo;
import com.priberix.ui.dialog.BaseDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CommonDialogWithEditText extends BaseDialog {
    private EditText etPhone;
    private boolean outterDialogNeedDismiss;
    private final Context context;

    public interface OnCancleClickListner {
        void onCancle();
    }

    private OnCancleClickListner onCancleClickListner;

    public void setOnCancleClickListner(OnCancleClickListner onCancleClickListner) {
        this.onCancleClickListner = onCancleClickListner;
    }

    public CommonDialogWithEditText(Context context,ContactDeliveryInfo contactDeliveryInfo) {
        super(context);
        this.context = context;
        View view = View.inflate(context, R.layout.order_dialog_common_with_edit_text_view, null);
        etPhone = view.findViewById(R.id.et_phone);
        setContainerView(view);
        setCanceledOnTouchOutside(false);
        setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                KeyboardUtil.hideKeyboard(context, etPhone);
                // The cancel listener runs before dismiss, and only while outterDialogNeedDismiss
                // is false.
                if (onCancleClickListner != null && !outterDialogNeedDismiss) {
                    onCancleClickListner.onCancle();
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        setRightButton("呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // An invalid number only shows a toast; the exit call before return keeps the
                // instrumentation enter and exit calls paired.
                if (etPhone.getText() == null || !StringUtil.isPhone(etPhone.getText().toString())) {
                    ToastUtil.showNormalToast(context,"请输入正确的11位手机号码", Toast.LENGTH_SHORT);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                sendModifyPhoneToServer(contactDeliveryInfo);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    private void sendModifyPhoneToServer(ContactDeliveryInfo contactDeliveryInfo) {
        // With no ContactDeliveryInfo the tap does nothing and the dialog stays open.
        if (contactDeliveryInfo == null) {
            return;
        }
        // The arguments are the delivery phone, the order id and the typed number, in that order.
        BindUserHulkInfoParams bindUserHulkInfoParams = new BindUserHulkInfoParams(contactDeliveryInfo.deliveryPhone, contactDeliveryInfo.orderId, etPhone.getText().toString());
        RequestManager.getInstance().post(OrderApi.OrderTrace.URL_BIND_USER_HULK_INFO, bindUserHulkInfoParams.toJsonString(), BindUserHulkReponse.class, new RequestListener<BindUserHulkReponse>() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(BindUserHulkReponse reponse) {
                // A null response leaves the dialog open and dials nothing; otherwise the dialog
                // closes before the dialer opens with xNumber.
                if (reponse != null) {
                    dismiss();
                    AndroidUtil.startDialActivity(context, reponse.xNumber);
                }

            }

            @Override
            public void onError(String code, String message) {
                // Errors show the server message and leave the dialog and the typed number in
                // place.
                ToastUtil.showNormalToast(context, message, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Integer division comes first: on a 1082 px screen, 1082 / 5 = 216, and 216 * 4 = 864 px.
        p.width = dm.widthPixels / 5 * 4;
        p.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the window use the input method, so ALWAYS_VISIBLE
        // can actually raise the keyboard for the EditText.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setAttributes(p);
    }

    public void setContent(String content) {
        // Empty content is ignored and leaves any text already in the field as it is.
        if (!StringUtil.isEmpty(content)) {
            if (etPhone != null) {
                etPhone.setText(content);
            }
        }
    }
}
