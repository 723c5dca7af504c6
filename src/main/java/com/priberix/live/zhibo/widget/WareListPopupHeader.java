/*
 * Builds the coupon strip used as the header of the ware list popup, and collapses it when there
 * are no coupons. Construction inflates the header layout into this view and binds its fields, so
 * update() can be called right away. Each update() discards the previous cards and adds one
 * WareListCouponView per coupon, in list order.
 */
package com.priberix.live.zhibo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.live.R;
import com.priberix.live.zhibo.bean.CouponInfo;

import java.util.List;

public class WareListPopupHeader extends FrameLayout {
    private LayoutInflater inflater;
    @BindView(2131427869) ViewGroup svRoot;
    @BindView(2131427669) LinearLayout llContent;
    private List<CouponInfo> list;

    public WareListPopupHeader(Context context) {
        super(context);
        init(context);
    }

    public WareListPopupHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WareListPopupHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this view as parent attaches the layout's children directly, and binding
     * against this view then finds svRoot and llContent among them.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.live_view_ware_list_header, this);
        ButterKnife.bind(this, this);
    }

    public void update(List<CouponInfo> list) {
        this.list = list;
        // Old cards are removed first so that repeated updates do not stack duplicates.
        llContent.removeAllViews();
        ViewGroup.LayoutParams layoutParams = svRoot.getLayoutParams();
        // A null list is handled like an empty one: the height is set to 0, the view is GONE and
        // no cards are added.
        if (list == null || list.isEmpty()) {
            layoutParams.height = 0;
            svRoot.setLayoutParams(layoutParams);
            svRoot.setVisibility(GONE);
        } else {
            layoutParams.height = AndroidUtil.dp2px(getContext(), 125);
            svRoot.setLayoutParams(layoutParams);
            svRoot.setVisibility(VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                CouponInfo couponInfo = list.get(i);
                WareListCouponView couponView = new WareListCouponView(getContext());
                couponView.update(couponInfo);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only the first card gets a 15dp leading margin, and every card gets 10dp after
                // it. Three cards lay out as 15, card, 10, card, 10, card, 10.
                if (i == 0) {
                    layoutParams1.leftMargin = AndroidUtil.dp2px(getContext(), 15);
                }
                layoutParams1.rightMargin = AndroidUtil.dp2px(getContext(), 10);
                llContent.addView(couponView, layoutParams1);
            }
        }
    }
}
