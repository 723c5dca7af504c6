/*
 * Dialog for contacting a delivery person: it shows a title, the calling phone and a tip, taken
 * from a ContactDeliveryInfo. The left button dismisses it. The right button dismisses it and
 * opens the dialer with xNumber. Tapping the tip swaps this dialog for a CallPhoneDialog2, and
 * this dialog shows again if that one is cancelled. The constructor uses the bound view fields
 * right after super(context), so the views must be bound by the time the base constructor returns.
 */
package com.wm.priberix.views.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.priberix.framework.utils.AndroidUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.ContactDeliveryInfo;

public class ContactDeliveryDialog extends BaseSimpleDialog {
    @BindView(R.id.dialog_title)
    TextView dialogTitle;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_subcontent)
    TextView tvSubcontent;
    @BindView(R.id.btn_left)
    TextView btnLeft;
    @BindView(R.id.btn_right)
    TextView btnRight;

    /**
     * Kept only so onViewClicked() can pass the same info to the follow-up call dialog.
     */
    private final ContactDeliveryInfo deliveryInfo;

    private final Context callerContext;

    /**
     * The info argument must not be null, because its fields are read straight away.
     */
    public ContactDeliveryDialog(final Context context, final ContactDeliveryInfo info) {
        super(context);
        callerContext = context;
        deliveryInfo = info;

        dialogTitle.setText(info.xNumberTitle);
        tvPhoneNumber.setText(info.callingPhone);
        tvSubcontent.setText(info.xNumberTip);

        setCanceledOnTouchOutside(true);

        // A view holds a single click listener, so these replace any listener set on the two
        // buttons during binding.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                // Dials xNumber, not the callingPhone text shown in the dialog.
                AndroidUtil.startDialActivity(context, info.xNumber);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_contact_delivery;
    }


    /**
     * Integer division runs first: a screen 1080 px wide gives 1080 / 5 = 216, then 216 * 4 = 864
     * px, about four fifths of the width.
     */
    @Override
    protected int getDialogWidth() {
        return AndroidUtil.getScreenWidth(context) / 5 * 4;
    }

    @OnClick(R.id.tv_subcontent)
    public void onViewClicked() {
        // The follow-up dialog is built from the caller's context, saved in the constructor, with
        // the same delivery info.
        final CallPhoneDialog2 callPhoneDialog = new CallPhoneDialog2(callerContext, deliveryInfo);
        // If the user cancels the call dialog, this dialog is shown again, so the user returns to
        // it instead of losing it.
        callPhoneDialog.setCallback(new CallPhoneDialog2.CancelCallback() {
            @Override
            public void onCancel() {
                if (ContactDeliveryDialog.this != null) {
                    ContactDeliveryDialog.this.show();
                }
            }
        });
        // The new dialog is shown before this one is dismissed, so there is no gap with no dialog
        // on screen.
        callPhoneDialog.show();
        dismiss();
    }
}
