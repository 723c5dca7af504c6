/*
 * Binds the coupon holder's five views from source onto its fields in the constructor, and unbind
 * nulls them all; findRequiredViewAsType fails if an id is absent or the view has another type.
 */
package com.wm.priberix.pages.mine.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CardWMCouponViewHolder_ViewBinding implements Unbinder {
    private CardWMCouponViewHolder target;

    public CardWMCouponViewHolder_ViewBinding(CardWMCouponViewHolder target, View source) {
        this.target = target;

        target.viewRoot = Utils.findRequiredViewAsType(source, R.id.coupon_item_main_layout, "field 'viewRoot'", LinearLayout.class);
        target.mImageWmIcon = Utils.findRequiredViewAsType(source, R.id.icon_wm, "field 'mImageWmIcon'", ImageView.class);
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
        target.mEffectiveDate = Utils.findRequiredViewAsType(source, R.id.coupon_effective_date, "field 'mEffectiveDate'", TextView.class);
        // viewDetail is taken as a plain View, so no cast check is made for it.
        target.viewDetail = Utils.findRequiredView(source, R.id.view_detail, "field 'viewDetail'");
    }

    @Override
    public void unbind() {
        CardWMCouponViewHolder target = this.target;
        // Only the first unbind succeeds; later calls throw because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewRoot = null;
        target.mImageWmIcon = null;
        target.mTextTitle = null;
        target.mEffectiveDate = null;
        target.viewDetail = null;
    }
}
