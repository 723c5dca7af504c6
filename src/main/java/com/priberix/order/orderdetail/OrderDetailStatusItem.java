/*
 * Renders the status header of an order detail page from a FrontOrderVO: a status line that may
 * carry a live countdown, a folding description, an optional tip row with an image, a card tip
 * view, an on-time view and a divider. bindViewByData is the entry point: it stores the order,
 * fills each child view, and then shows the divider only when the card tip, the on-time view or
 * the tip row ended up visible. The running countdown lives in counDownManager, and every new
 * countdown clears the old one first. Clicks on the whole item and on the right arrow both reach
 * onViewClicked, which reads the order stored by the last bind.
 */
package com.priberix.order.orderdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wm.priberix.business.event.OrderDetailRefreshEvent;
import com.wm.priberix.business.event.OrderListRefreshItemEvent;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.order.R;
import com.wm.priberix.pages.mine.order.orderdetail.view.FoldTextView;
import com.priberix.order.R2;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.views.order.MTCardTipView;
import com.priberix.order.view.WeOnTimeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.order.orderdetail.OrderStatusTracker;

import de.greenrobot.event.EventBus;

/**
 * @description 订单状态条目
 */
public class OrderDetailStatusItem extends FrameLayout {

    /**
     * Timer behind the status countdown; replaced on each showDeliveryCountDown after the previous
     * one is cleared.
     */
    private CountDownManager counDownManager;

    @BindView(R2.id.tv_order_state_tip)
    TextView tvOrderStateTip;
    @BindView(R2.id.ll_order_state_tip)
    View llOrderStateTip;
    @BindView(R2.id.tv_order_state_des_count_time)
    TextView tvOrderStateDes;
    @BindView(R2.id.fold_text_view)
    FoldTextView foldTextView;
    @BindView(R2.id.net_image_view)
    GAImageView tipNetImageView;
    @BindView(R2.id.mtcard_tip_view)
    MTCardTipView mtCardTipView;
    @BindView(R2.id.we_on_time_view)
    WeOnTimeView weOnTimeView;
    @BindView(R2.id.iv_right_arrow)
    ImageView ivRightArrow;
    @BindView(R2.id.fl_right_arrow)
    View flRightArrow;
    @BindView(R2.id.divider)
    View divider;

    private FrontOrderVO frontOrderVO;

    private Context context;
    private SimpleSpannableString simpleSpannableString;

    /**
     * Splits orderStatusDesc into the countdown prefix and the folded tip; it has no regex
     * metacharacters, so split treats it literally, e.g. "Arrives in ###Rider on the way" gives
     * ["Arrives in ", "Rider on the way"].
     */
    private static final String SEPATATOR_STR = "###";

    /**
     * Cached from the last bound order so the click handler can navigate without rereading it.
     */
    private String orderTrackUrl;

    public OrderDetailStatusItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        inflate(context, R.layout.order_item_order_detail_status, this);
        ButterKnife.bind(this, this);
        mtCardTipView.setCbIsWrapContent(true);
        weOnTimeView.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // A click here only sets the shared refresh flag on OrderDetailRefreshHolder;
                // whatever reads the holder acts on it.
                OrderDetailRefreshHolder.INSTANCE.setNeedRefresh(true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Makes the whole item clickable with the same handler the right arrow uses.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onViewClicked();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void bindViewByData(FrontOrderVO frontOrderVO) {
        // A null order hides the item but leaves the previously stored order and any running
        // countdown as they were.
        if (frontOrderVO == null) {
            setVisibility(GONE);
            return;
        }
        this.frontOrderVO = frontOrderVO;
        setVisibility(VISIBLE);

        mtCardTipView.setData(frontOrderVO);
        weOnTimeView.setData(frontOrderVO);
        setOrderStatusDes(frontOrderVO);
        setTip(frontOrderVO);

        // Must run after the setters above, because it reads the visibility those calls left
        // behind.
        if (mtCardTipView.getVisibility() != VISIBLE && weOnTimeView.getVisibility() != VISIBLE && llOrderStateTip.getVisibility() != VISIBLE) {
            divider.setVisibility(GONE);
        } else {
            divider.setVisibility(VISIBLE);
        }
    }

    private void setOrderStatusDes(FrontOrderVO frontOrderVO) {
        String orderStatusDesc = frontOrderVO.orderStatusDesc;
        orderTrackUrl = frontOrderVO.orderTrackUrl;
        // INVISIBLE rather than GONE keeps the arrow's layout space when there is no track URL.
        flRightArrow.setVisibility(StringUtil.isEmpty(orderTrackUrl) ? INVISIBLE : VISIBLE);
        DMLog.e("orderStatusDesc====" + orderStatusDesc);
        // The countdown appears only when all four conditions hold; otherwise the whole
        // description, separator included, goes into the fold text.
        if (frontOrderVO.showCountDown && !StringUtil.isEmpty(orderStatusDesc) && orderStatusDesc.contains(SEPATATOR_STR)
                && frontOrderVO.coutDown > 0) {
            tvOrderStateDes.setVisibility(VISIBLE);
            final String[] ss = orderStatusDesc.split(SEPATATOR_STR);
            // split never returns null, but it returns an empty array when the text is only
            // separators, e.g. "###", because trailing empty strings are dropped.
            if (ss != null && ss.length > 0) {
                showDeliveryCountDown(frontOrderVO, ss[0]);
                // For "Prefix###" split yields one element, so the tip is empty and the fold text
                // keeps whatever it showed before.
                String tip = ss.length > 1 ? ss[1] : "";
                if (!StringUtil.isEmpty(tip)) {
                    foldTextView.setText(tip.trim());
                }
            } else {
                tvOrderStateDes.setVisibility(GONE);
                foldTextView.setText(orderStatusDesc);
            }
        } else {
            tvOrderStateDes.setVisibility(GONE);
            foldTextView.setText(orderStatusDesc);
        }
    }

    private void setTip(FrontOrderVO frontOrderVO) {
        String tip1 = frontOrderVO.tip1;
        if (StringUtil.isEmpty(tip1)) {
            llOrderStateTip.setVisibility(GONE);
        } else {
            llOrderStateTip.setVisibility(VISIBLE);
            tvOrderStateTip.setText(tip1);
            setTipImg(frontOrderVO);
        }
    }

    private void setTipImg(FrontOrderVO frontOrderVO) {
        String tipImg = frontOrderVO.tipImg;
        if (StringUtil.isEmpty(tipImg)) {
            tipNetImageView.setVisibility(GONE);
        } else {
            tipNetImageView.setVisibility(VISIBLE);
            tipNetImageView.setNormalImageUrl(tipImg);
        }
    }

    /**
     * @breif 显示倒计时
     */
    private void showDeliveryCountDown(final FrontOrderVO frontOrderVO, final String orderStatusDesc) {
        // Stops the previous timer so two callbacks never write to tvOrderStateDes at once.
        clearCountDownManger();
        counDownManager = new CountDownManager(frontOrderVO.coutDown);
        counDownManager.setCountDownCallBack(new CountDownManager.CountDownCallBack(0) {
            @Override
            protected void onCountDown(String countTime, long time) {
                String allTime = orderStatusDesc + countTime;
                simpleSpannableString = new SimpleSpannableString(allTime);
                // Finds the tick text by its first occurrence: with prefix "Arrives in " (11
                // chars) and tick "12:30", the orange span covers 11..16.
                int length = allTime.indexOf(countTime);
                simpleSpannableString.setForegroundColorSpan(
                        ActivityCompat.getColor(context, R.color.color_ff680a),
                        length, length + countTime.length());
                tvOrderStateDes.setText(simpleSpannableString);
            }

            @Override
            protected void onEnd() {
                // When the countdown finishes, it posts one event asking the detail page to
                // refresh and one asking the list to refresh this order's row.
                OrderDetailRefreshEvent orderDetailRefreshEvent = new OrderDetailRefreshEvent();
                EventBus.getDefault().post(orderDetailRefreshEvent);
                OrderListRefreshItemEvent confirmReceiptEvent =
                        new OrderListRefreshItemEvent(2, frontOrderVO.orderId);
                EventBus.getDefault().post(confirmReceiptEvent);
            }
        });
    }

    /**
     * Public so the owner can stop the timer; a call before any countdown has started does
     * nothing.
     */
    public void clearCountDownManger() {
        if (counDownManager != null) {
            counDownManager.clear();
        }
    }

    @OnClick(R2.id.fl_right_arrow)
    public void onViewClicked() {
        // Every click is tracked, but navigation happens only when showTopStatusBtn is set; it
        // needs a prior bind with a non-null order.
        OrderStatusTracker.trackStatusClick(frontOrderVO.orderStatus);
        if (frontOrderVO.showTopStatusBtn) {
            GANavigator.getInstance().forward(orderTrackUrl);
        }
    }

    /**
     * Exposes the checked state of the card tip view to the page that hosts this item.
     */
    public boolean mtCardViewIsCheck() {
        return mtCardTipView.isChecked();
    }
}
