/*
 * Renders the status section of an order detail page. It holds a status description with an
 * optional live countdown, a tip line with an optional network image, two order-driven tip views
 * and an arrow that opens the tracking page. bindOrder stores the order, lets MTCardTipView and
 * WeOnTimeView fill themselves, sets the description and the tip, then shows the divider only if
 * one of three blocks is visible. When the countdown runs out, refresh events are posted for the
 * detail and list pages. stopCountDown is public so that the owner can end the timer.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.business.event.OrderDetailRefreshEvent;
import com.wm.priberix.business.event.OrderListRefreshEvent;
import com.wm.priberix.pages.mine.order.orderdetail.OrderDetailTracker;
import com.wm.priberix.views.order.MTCardTipView;
import com.wm.priberix.views.order.WeOnTimeView;

import de.greenrobot.event.EventBus;

public class OrderDetailStatusItem extends FrameLayout {

    @BindView(R.id.tv_order_state_tip) TextView tvOrderStateTip;
    @BindView(R.id.ll_order_state_tip) View llOrderStateTip;
    /**
     * 倒计时文案，订单状态描述中用分隔符###分割倒计时前缀与其余内容
     */
    @BindView(R.id.tv_order_state_des_count_time) TextView tvOrderStateDes;
    @BindView(R.id.fold_text_view) FoldTextView foldTextView;

    @BindView(R.id.tip_net_image_view) GAImageView tipNetImageView;
    @BindView(R.id.mtCardTipView) MTCardTipView mtCardTipView;
    @BindView(R.id.weOnTimeView) WeOnTimeView weOnTimeView;

    @BindView(R.id.iv_right_arrow) ImageView ivRightArrow;
    @BindView(R.id.fl_right_arrow) View flRightArrow;
    @BindView(R.id.divider) View divider;

    private FrontOrderVO order;
    /**
     * The tracking address from the last bound order, which the arrow click forwards to.
     */
    private String trackUrl;

    /**
     * Rebuilt on every tick with the prefix and the current time text.
     */
    private SimpleSpannableString countDownText;

    /**
     * One timer is active at a time, because startCountDown clears the previous timer before
     * creating the next one.
     */
    private OrderCountDownTimer countDownTimer;
    private Context context;

    public OrderDetailStatusItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        inflate(context, R.layout.item_order_detail_status, this);
        ButterKnife.bind(this, this);

        mtCardTipView.setCbIsWrapContent(true);
    }

    public void bindOrder(FrontOrderVO order) {
        if (order == null) {
            setVisibility(GONE);
            return;
        } else {
            this.order = order;
            setVisibility(VISIBLE);
        }

        mtCardTipView.setData(order);
        weOnTimeView.setData(order);

        setOrderStatusDes(order);
        setTip(order);

        // This check must follow setData, setOrderStatusDes and setTip, because it reads the
        // visibility those calls have just set.
        if (mtCardTipView.getVisibility() == VISIBLE
                || weOnTimeView.getVisibility() == VISIBLE
                || llOrderStateTip.getVisibility() == VISIBLE) {
            divider.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(GONE);
        }
    }

    private void setOrderStatusDes(FrontOrderVO order) {
        String orderStatusDesc = order.orderStatusDesc;

        trackUrl = order.orderTrackUrl;

        // With no tracking address the arrow becomes INVISIBLE rather than GONE, so it keeps its
        // space in the layout but receives no clicks.
        if (StringUtil.isEmpty(trackUrl)) {
            flRightArrow.setVisibility(INVISIBLE);
        } else {
            flRightArrow.setVisibility(VISIBLE);
        }

        DMLog.e("orderStatusDesc====" + orderStatusDesc);

        // All four conditions must hold for a countdown. For example, the description "Pay within
        // ###Order will be cancelled" with coutDown 900 starts a timer with the prefix "Pay within
        // " and puts "Order will be cancelled" in the fold text.
        if (order.showCountDown && !StringUtil.isEmpty(orderStatusDesc) && orderStatusDesc.contains("###") && order.coutDown > 0) {
            tvOrderStateDes.setVisibility(VISIBLE);
            String[] temp = orderStatusDesc.split("###");

            if (temp != null) {
                startCountDown(order, temp[0]);
                // split drops a trailing empty part, so the part after ### may be missing
                String remark = temp.length > 1 ? temp[1] : "";

                // If the part after ### is empty, the fold text view keeps whatever text it had
                // before.
                if (!StringUtil.isEmpty(remark)) {
                    foldTextView.setText(remark.trim());
                }
            } else {
                tvOrderStateDes.setVisibility(GONE);
                foldTextView.setText(orderStatusDesc);
            }
        } else {
            // Without a countdown, the full description goes to the fold text view, including any
            // ### marker.
            tvOrderStateDes.setVisibility(GONE);
            foldTextView.setText(orderStatusDesc);
        }
    }

    private void setTip(FrontOrderVO order) {
        String tip1 = order.tip1;

        if (StringUtil.isEmpty(tip1)) {
            llOrderStateTip.setVisibility(GONE);
        } else {
            llOrderStateTip.setVisibility(VISIBLE);
            tvOrderStateTip.setText(tip1);

            // The tip image is considered only when there is tip text, because both are shown
            // inside the tip row.
            setTipImg(order);
        }
    }

    private void setTipImg(FrontOrderVO order) {

        String tipNetImage = order.tipImg;

        if (StringUtil.isEmpty(tipNetImage)) {
            tipNetImageView.setVisibility(GONE);
        } else {
            tipNetImageView.setVisibility(VISIBLE);
            tipNetImageView.setNormalImageUrl(tipNetImage);
        }
    }

    private void startCountDown(FrontOrderVO order, final String prefix) {
        // Clearing first keeps a rebind from leaving two timers writing to the same text view.
        stopCountDown();
        countDownTimer = new OrderCountDownTimer(order.coutDown);
        countDownTimer.setListener(new OrderCountDownTimer.CountDownCallback(0) {
            @Override
            protected void onTick(String time, long leftTime) {
                String countDownStr = prefix + time;
                countDownText = new SimpleSpannableString(countDownStr);
                // The color span covers the time text found in the combined string. For example,
                // the prefix "Pay within " and the time "14:59" color characters 11 to 16.
                int start = countDownStr.indexOf(time);
                countDownText.setForegroundColorSpan(androidx.core.app.ActivityCompat.getColor(context, R.color.color_ff680a), start, start + time.length());
                tvOrderStateDes.setText(countDownText);
            }

            @Override
            protected void onFinish() {
                // When the timer ends, both pages are asked to reload so that the order's new
                // status replaces the expired countdown.
                EventBus.getDefault().post(new OrderDetailRefreshEvent());
                EventBus.getDefault().post(new OrderListRefreshEvent());
            }
        });
    }

    public boolean isWeOnTimeVisible() {
        // True only when the on-time view is shown and its isClicked also reports true.
        return weOnTimeView.getVisibility() == VISIBLE && weOnTimeView.isClicked();
    }

    public void stopCountDown() {
        if (countDownTimer != null) {
            // The timer object stays referenced after clear, and a later startCountDown replaces
            // it.
            countDownTimer.clear();
        }
    }

    public boolean isMtCardTipVisible() {
        // Reads only the checked state, whether or not the card tip view is visible.
        return mtCardTipView.isChecked();
    }

    @OnClick(R.id.fl_right_arrow)
    public void onViewClicked() {
        // The click is always tracked, but navigation to the tracking address happens only when
        // showTopStatusBtn is true.
        OrderDetailTracker.trackLogisticsClick(order.orderStatus);
        if (order.showTopStatusBtn) {
            GANavigator.getInstance().forward(trackUrl);
        }
    }
}
