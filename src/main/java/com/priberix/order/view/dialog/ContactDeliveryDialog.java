/*
 * Shows a delivery contact's title, calling phone and tip, with a button that only dismisses and a
 * button that dismisses and dials xNumber. Tapping the tip replaces this dialog with
 * CommonDialogWithEditText, and cancelling that dialog shows this one again.
 */
package com.priberix.order.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.order.R;
import com.priberix.order.R2;
import com.wm.priberix.business.dto.ContactDeliveryInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ContactDeliveryDialog extends BaseSimpleDialog {

    @BindView(R2.id.dialog_title)
    TextView dialogTitle;
    @BindView(R2.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R2.id.tv_subcontent)
    TextView tvSubcontent;
    @BindView(R2.id.btn_left)
    TextView btnLeft;
    @BindView(R2.id.btn_right)
    TextView btnRight;

    private final Context context;
    private final ContactDeliveryInfo contactDeliveryInfo;

    public ContactDeliveryDialog(Context context, ContactDeliveryInfo contactDeliveryInfo) {
        super(context);
        this.context = context;
        this.contactDeliveryInfo = contactDeliveryInfo;
        // contactDeliveryInfo must be non-null. The bound views are already set, because the base
        // constructor ran the binding before this body.
        dialogTitle.setText(contactDeliveryInfo.xNumberTitle);
        tvPhoneNumber.setText(contactDeliveryInfo.callingPhone);
        tvSubcontent.setText(contactDeliveryInfo.xNumberTip);
        // Dialog.setCanceledOnTouchOutside(true) also turns cancelable back on, which undoes the
        // base class setting.
        setCanceledOnTouchOutside(true);
        // These listeners replace the ones the binding attached to btn_left and btn_right, so the
        // base OnClickListener is never called for this dialog.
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
                AndroidUtil.startDialActivity(context, contactDeliveryInfo.xNumber);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected int getRootViewId() {
        return R.layout.order_dialog_contact_delivery;
    }

    @Override
    protected int getDialogWidth() {
        // Integer division: a 1080 px screen gives 216 * 4 = 864 px.
        return AndroidUtil.getScreenWidth(mContext)/5*4;
    }

    @OnClick({R2.id.tv_subcontent})
    public void onViewClicked() {
        CommonDialogWithEditText commonDialogWithEditText = new CommonDialogWithEditText(context,contactDeliveryInfo);
        commonDialogWithEditText.setOnCancleClickListner(new CommonDialogWithEditText.OnCancleClickListner() {
            @Override
            public void onCancle() {
                ContactDeliveryDialog dialog = ContactDeliveryDialog.this;
                if (dialog != null) {
                    dialog.show();
                }
            }
        });
        // The new dialog is shown before this one is dismissed. The cancel callback keeps a
        // reference to this instance, so it can be shown again.
        commonDialogWithEditText.show();
        dismiss();
    }
}
