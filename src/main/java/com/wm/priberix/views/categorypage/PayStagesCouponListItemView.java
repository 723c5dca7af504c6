/*
 * A frame view for one PayCouponDetail entry. Each constructor runs init, which inflates the item
 * layout into this frame and binds the annotated fields to the inflated children. setPayCouponData
 * then fills the check icon and the three text views from a detail object. It must only be called
 * after construction, because the fields are null until binding.
 */
package com.wm.priberix.views.categorypage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.pay.PayCouponDetail;

public class PayStagesCouponListItemView extends FrameLayout {

    Context context;
    private LayoutInflater inflater;

    /**
     * These fields are filled by ButterKnife.bind in init from the inflated layout; ids missing
     * from the layout make binding fail.
     */
    @BindView(R.id.ll_coupon_item_container)
    LinearLayout mLLCouponItemContainer;

    @BindView(R.id.tv_coupon_category)
    TextView tvCouponCategory;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.tv_discount_explain)
    TextView tvDiscountExplain;
    @BindView(R.id.iv_check)
    ImageView ivCheck;


    public PayStagesCouponListItemView(Context context) {
        super(context);
        init(context);
    }

    public PayStagesCouponListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the layout's views as children of this frame, which is
        // where the bind call below looks for them.
        inflater.inflate(R.layout.view_pay_stages_coupon_list_item, this);
        this.context = context;
        // Binding must come after inflation, because the annotated ids are searched among this
        // view's children, and before inflation they do not exist.
        ButterKnife.bind(this, this);

    }

    public void setPayCouponData(PayCouponDetail payCouponDetail) {
        // A null detail leaves every view showing whatever it held before.
        if (payCouponDetail == null) {
            return;
        }
        // The checked flag alone chooses between the selected and unselected check drawables.
        if (payCouponDetail.checked) {
            ivCheck.setImageResource(R.drawable.cart_check_delivery_select);
        } else {
            ivCheck.setImageResource(R.drawable.cart_check_unselect);
        }

        // An empty or null category text is replaced by an explicit "", so an earlier value does
        // not stay visible.
        if (!StringUtil.isEmpty(payCouponDetail.couponType4JDText)) {
            tvCouponCategory.setText(payCouponDetail.couponType4JDText);
        } else {
            tvCouponCategory.setText("");

        }
        // couponInfo and planLetter are set as they are, with no empty check, unlike the category
        // text above.
        tvDiscount.setText(payCouponDetail.couponInfo);
        tvDiscountExplain.setText(payCouponDetail.planLetter);
    }


}
