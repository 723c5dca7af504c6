/*
 * Builds a bottom sheet of pay-method rows from a list given once at construction, and reports the
 * tapped row's method. The constructor stores the list, builds the rows in createContent, then
 * pins the window to the bottom at full width. The listener may be set at any time before a tap,
 * since each row reads it only when clicked.
 */
package com.wm.priberix.views.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.Items;

import java.util.List;

/**
 * Bottom sheet listing the checkout's pay methods, one row each by name, the checked one in the
 * accent colour. A tap on a row hands that method to the listener and closes the sheet.
 */
public class PayMethodChooseDialog extends Dialog {

    private final List<Items> payMethods;
    private OnPayMethodSelectedListener listener;

    public PayMethodChooseDialog(Context context, List<Items> payMethods) {
        super(context, R.style.ConfirmDialog);
        this.payMethods = payMethods;
        setCanceledOnTouchOutside(true);
        // The rows are built here, once, so changes to the list after construction never reach the
        // sheet; an empty list gives an empty white panel.
        setContentView(createContent(context));
        getWindow().setGravity(Gravity.BOTTOM);
        // The transparent window background lets only the white container show, and the
        // full-width, wrap-content layout sizes the sheet to its rows, 50 dp each.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnPayMethodSelectedListener(OnPayMethodSelectedListener listener) {
        this.listener = listener;
    }

    private View createContent(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        int rowHeight = AndroidUtil.dp2px(context, 50);
        // The loop variable is final so each row's click handler keeps its own item.
        for (final Items method : payMethods) {
            TextView row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(15);
            row.setText(method.name);
            row.setTextColor(method.checked ? Color.parseColor("#ff680a") : Color.parseColor("#333333"));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The sheet closes whether or not a listener is set, and the listener sees the
                    // method before dismiss runs.
                    if (listener != null) {
                        listener.onPayMethodSelected(method);
                    }
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            container.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
        return container;
    }

    public interface OnPayMethodSelectedListener {
        void onPayMethodSelected(Items payMethod);
    }
}
