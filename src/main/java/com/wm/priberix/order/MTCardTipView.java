/*
 * Tip bar for a related order: setData shows the order's HTML tip, optionally with a checkbox, and
 * hides everything when there is no tip. A tap on the tip opens the related order's detail link. A
 * tap on the checkbox frame flips vcIsChecked on the same FrontOrderVO passed to setData, so the
 * caller sees the choice through that object.
 */
package com.wm.priberix.order;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.wm.priberix.R;
import com.wm.priberix.business.util.TextViewUtil;
import com.wm.priberix.pages.mine.order.orderlist.PendingOrderRefresh;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;

/**
 * 关联订单提示view
 */
public class MTCardTipView extends FrameLayout {
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.tv_mtcard_tip)
    TextView tvMtcardTip;
    @BindView(R.id.check_box_fl)
    FrameLayout checkBoxFl;

    private Context context;
    private FrontOrderVO frontOrder;

    public MTCardTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.view_mtcard_tip, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Zeroes the checkbox's left margin when true; false leaves the margin as it is.
     */
    public void setCbIsWrapContent(boolean isWrapContent) {
        if (isWrapContent) {
            ((LayoutParams) checkBox.getLayoutParams()).leftMargin = 0;
        }
    }

    public void setData(FrontOrderVO frontOrderVO) {
        frontOrder = frontOrderVO;
        // The order is stored before the null check, so a null disables both click actions while
        // leaving the current visibility untouched.
        if (frontOrderVO == null) {
            return;
        }
        String tip = frontOrderVO.relatedOrderTip;
        if (StringUtil.isEmpty(tip)) {
            setVisibility(View.GONE);
            tvMtcardTip.setVisibility(View.GONE);
            checkBoxFl.setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            tvMtcardTip.setVisibility(View.VISIBLE);
            tvMtcardTip.setText(Html.fromHtml(tip));
            // A checkable tip uses 14dp text and shows the checkbox set from vcIsChecked; a plain
            // tip uses 12dp text with no checkbox.
            if (frontOrderVO.showCanCheck) {
                checkBoxFl.setVisibility(View.VISIBLE);
                checkBox.setChecked(frontOrderVO.vcIsChecked);
                tvMtcardTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            } else {
                checkBoxFl.setVisibility(View.GONE);
                tvMtcardTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
            // An arrow is drawn only when there is a detail link, matching the click handler,
            // which ignores taps without one.
            if (StringUtil.isEmpty(frontOrderVO.relatedOrderDetailUrl)) {
                TextViewUtil.setRightDrawable(context, tvMtcardTip, -1);
            } else {
                TextViewUtil.setRightDrawable(context, tvMtcardTip, R.drawable.icon_arrow_right_order_red);
            }
        }
    }

    @OnClick({R.id.tv_mtcard_tip, R.id.check_box_fl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_mtcard_tip:
                if (frontOrder == null || StringUtil.isEmpty(frontOrder.relatedOrderDetailUrl)) {
                    return;
                }
                // The shared PendingOrderRefresh fields are cleared before navigating to the
                // detail link.
                PendingOrderRefresh.orderBtnInfo = null;
                PendingOrderRefresh.refreshItemBean = null;
                GANavigator.getInstance().forward(frontOrder.relatedOrderDetailUrl);
                break;
            case R.id.check_box_fl:
                if (frontOrder == null) {
                    return;
                }
                frontOrder.vcIsChecked = !frontOrder.vcIsChecked;
                checkBox.setChecked(frontOrder.vcIsChecked);
                break;
            default:
                break;
        }
    }
}
