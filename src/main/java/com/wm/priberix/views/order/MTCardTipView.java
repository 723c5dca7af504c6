/*
 * Shows an order's related-order tip, optionally with a checkbox, and keeps the checked choice on
 * the FrontOrderVO itself. setData sets visibility, text size and the trailing arrow from the
 * order's fields. A click on the tip opens the detail URL, and a click on the checkbox frame
 * toggles the order's vcIsChecked. isChecked reports the choice only while the whole view is
 * visible.
 */
package com.wm.priberix.views.order;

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
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.business.util.TextViewUtil;
import com.wm.priberix.pages.mine.order.orderlist.PendingOrderRefresh;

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
        // Binds after inflating, so the annotated fields and click handlers attach to the inflated
        // children.
        ButterKnife.bind(this, this);
    }


    public void setCbIsWrapContent(boolean isWrapContent) {
        if (isWrapContent) {
            // Only zeroes the left margin in the checkbox's existing params; passing false leaves
            // the margin as it was.
            FrameLayout.LayoutParams layoutParams = (LayoutParams) checkBox.getLayoutParams();
            layoutParams.leftMargin = 0;
        }
    }

    public void setData(FrontOrderVO frontOrder) {
        this.frontOrder = frontOrder;
        // A null order leaves visibility and contents exactly as they were.
        if (frontOrder != null) {
            String relatedOrderTip = frontOrder.relatedOrderTip;
            // Without tip text the whole view is hidden along with its parts.
            if (StringUtil.isEmpty(relatedOrderTip)) {
                setVisibility(GONE);
                tvMtcardTip.setVisibility(GONE);
                checkBoxFl.setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                tvMtcardTip.setVisibility(VISIBLE);
                tvMtcardTip.setText(Html.fromHtml(relatedOrderTip));
                // With a checkbox the tip uses 14 dp text, and without one 12 dp. The box state is
                // read from the order, so rebinding restores that order's own choice.
                if (frontOrder.showCanCheck) {
                    checkBoxFl.setVisibility(VISIBLE);
                    checkBox.setChecked(frontOrder.vcIsChecked);
                    tvMtcardTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                } else {
                    checkBoxFl.setVisibility(GONE);
                    tvMtcardTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                }

                // The right arrow appears only when there is a detail URL to open; otherwise -1 is
                // passed.
                if (StringUtil.isEmpty(frontOrder.relatedOrderDetailUrl)) {
                    TextViewUtil.setRightDrawable(context, tvMtcardTip, -1);
                } else {
                    TextViewUtil.setRightDrawable(context, tvMtcardTip, R.drawable.icon_arrow_right_order_red);
                }
            }
        }
    }

    @OnClick({R.id.tv_mtcard_tip, R.id.check_box_fl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_mtcard_tip:
                if (frontOrder != null && !StringUtil.isEmpty(frontOrder.relatedOrderDetailUrl)) {
                    // Clears the shared PendingOrderRefresh fields before moving to the detail
                    // page.
                    PendingOrderRefresh.orderBtnInfo = null;
                    PendingOrderRefresh.refreshItemBean = null;
                    GANavigator.getInstance().forward(frontOrder.relatedOrderDetailUrl);
                }
                break;
            case R.id.check_box_fl:
                if (frontOrder != null) {
                    // Toggles the flag on the data object and mirrors it to the box, so later
                    // setData calls restore this choice.
                    frontOrder.vcIsChecked = !frontOrder.vcIsChecked;
                    checkBox.setChecked(frontOrder.vcIsChecked);
                }
                break;
        }
    }

    public boolean isChecked() {
        // A hidden or gone view counts as unchecked whatever the box shows, for example after
        // setData hid it for an empty tip.
        if (getVisibility() != VISIBLE) {
            return false;
        }
        return checkBox.isChecked();
    }

}
