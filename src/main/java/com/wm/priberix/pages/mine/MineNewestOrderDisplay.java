/*
 * Shows a card for the user's newest order, with a status title, description, update time, status
 * icon and an optional action button. setData fills the bound views and keeps the status object,
 * which both click handlers read later, and hide collapses the card and clears that status.
 * Tapping the card opens the order's link. The button instead starts contacting the delivery
 * person when a phone number is present, or opens the status link otherwise.
 */
package com.wm.priberix.pages.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.MineOrderStatusInfo;
import com.wm.priberix.business.dto.my.NewestOrderOfDeliverInfo;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.pages.mine.order.ContactDeliveryAction;

public class MineNewestOrderDisplay extends FrameLayout {

    @BindView(R.id.order_status_noc)
    TextView orderStatusNoc;
    @BindView(R.id.order_status_time)
    TextView orderStatusTime;
    @BindView(R.id.niv_order_status_icon)
    GAImageView nivOrderStatusIcon;
    @BindView(R.id.order_status_title)
    TextView orderStatusTitle;
    @BindView(R.id.order_status_button)
    TextView orderStatusButton;
    @BindView(R.id.order_status_content)
    TextView orderStatusContent;

    private MineOrderStatusInfo status;
    private NewestOrderOfDeliverInfo deliverInfo;

    public MineNewestOrderDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated straight into this FrameLayout. Binding has to follow inflation,
        // and the button listener can only be set once binding is done.
        inflate(context, R.layout.mine_order_status, this);
        ButterKnife.bind(this, this);
        setupButtonListener();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Does nothing until setData has stored a status with an order link, and again
                // after hide clears it.
                if (status != null && !TextUtils.isEmpty(status.orderAction)) {
                    GANavigator.getInstance().forward(status.orderAction);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void setupButtonListener() {
        orderStatusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Clicks within a second of an earlier one are dropped. The instrumentation exit
                // call is made before returning so that every enter call stays paired.
                if (CommonUtils2.isRapidClick(1000L)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // A delivery phone number takes precedence over the status link.
                if (deliverInfo != null && !StringUtil.isEmpty(deliverInfo.phoneNo)) {
                    new ContactDeliveryAction(getContext()).requestContactDelivery(deliverInfo.phoneNo, deliverInfo.orderId, 3);
                } else if (status != null && !TextUtils.isEmpty(status.statusAction)) {
                    GANavigator.getInstance().forward(status.statusAction);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setData(MineOrderStatusInfo mineOrderStatusInfo) {
        // The card stays hidden unless the info exists, asks to be shown and carries an order
        // link. A visible card therefore always has a link for the card click.
        if (mineOrderStatusInfo == null ||
                !mineOrderStatusInfo.showOrderInfo ||
                StringUtil.isEmpty(mineOrderStatusInfo.orderAction)) {
            hide();
            return;
        }

        status = mineOrderStatusInfo;
        setVisibility(VISIBLE);
        deliverInfo = mineOrderStatusInfo.hidePhoneParam;
        orderStatusTitle.setText(mineOrderStatusInfo.statusName);
        orderStatusContent.setText(mineOrderStatusInfo.statusDesc);
        orderStatusTime.setText(mineOrderStatusInfo.orderUpdateTime);
        nivOrderStatusIcon.setNormalImageUrl(mineOrderStatusInfo.statusImg);
        // Empty action text hides the button, so its click handler cannot fire for this data.
        if (TextUtils.isEmpty(mineOrderStatusInfo.statusActionText)) {
            orderStatusButton.setVisibility(GONE);
        } else {
            orderStatusButton.setVisibility(VISIBLE);
            orderStatusButton.setText(mineOrderStatusInfo.statusActionText);
        }
    }

    /**
     * Only status is cleared here; deliverInfo keeps its last value until the next setData
     * replaces it.
     */
    public void hide() {
        setVisibility(GONE);
        status = null;
    }
}
