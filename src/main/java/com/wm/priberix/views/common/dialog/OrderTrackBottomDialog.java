/*
 * Bottom-anchored dialog that shows an order's tracking timeline. The constructor inflates the
 * layout and binds the views, so showTrace can be called as soon as construction returns. onCreate
 * then stretches the window to the full screen width, pins it to the bottom and sets its animation
 * style. Tapping the close area dismisses the dialog.
 */
package com.wm.priberix.views.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.OrderTraceVO;
import com.wm.priberix.pages.mine.order.orderdetail.view.OrderTimeLineView;

public class OrderTrackBottomDialog extends Dialog {
    @BindView(R.id.timeline_list_view)
    OrderTimeLineView timelineListView;

    public OrderTrackBottomDialog(Context context) {
        super(context, R.style.DialogStyle);
        setContentView(R.layout.dialog_order_track_timeline);
        // Binding in the constructor, before onCreate, makes timelineListView non-null as soon as
        // the dialog exists, which showTrace relies on.
        ButterKnife.bind(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Only the width is overridden; the height keeps whatever the window attributes
            // already hold.
            lp.width = AndroidUtil.getScreenWidth(getContext());
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialogAnim);
            dialogWindow.setAttributes(lp);
        }
    }

    public void showTrace(OrderTraceVO orderTraceVO, String deliveryCompanyPhone) {
        timelineListView.setFeed(orderTraceVO, deliveryCompanyPhone);
    }

    @OnClick({R.id.fl_close})
    public void onViewClicked() {
        dismiss();
    }
}
