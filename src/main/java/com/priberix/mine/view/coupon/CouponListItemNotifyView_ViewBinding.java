/*
 * Finds each bound field of CouponListItemNotifyView by its id inside a source view and assigns it
 * to the target, checking the type of each one. A missing id or a wrong type fails with the field
 * name in the message. unbind clears the same eleven fields and can only run once.
 */
package com.priberix.mine.view.coupon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.framework.views.CustomTextView;
import com.priberix.mine.R;

public class CouponListItemNotifyView_ViewBinding implements Unbinder {
    private CouponListItemNotifyView target;

    /**
     * Uses the target as its own source, because the layout is inflated directly into the view.
     */
    public CouponListItemNotifyView_ViewBinding(CouponListItemNotifyView target) {
        this(target, target);
    }

    public CouponListItemNotifyView_ViewBinding(CouponListItemNotifyView target, View source) {
        this.target = target;

        // root is declared as a plain View, so only its presence is checked, not its type.
        target.root = Utils.findRequiredView(source, R.id.v_root, "field 'root'");
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.tvDisplayName = Utils.findRequiredViewAsType(source, R.id.tv_display_name, "field 'tvDisplayName'", TextView.class);
        target.mCouponRules = Utils.findRequiredViewAsType(source, R.id.coupon_rules_detail, "field 'mCouponRules'", CustomTextView.class);
        target.mCouponRulesMore = Utils.findRequiredViewAsType(source, R.id.coupon_rules_more, "field 'mCouponRulesMore'", ImageView.class);
        target.mEffectiveDate = Utils.findRequiredViewAsType(source, R.id.coupon_effective_date, "field 'mEffectiveDate'", TextView.class);
        target.mStatusCode = Utils.findRequiredViewAsType(source, R.id.coupon_statue_code, "field 'mStatusCode'", ImageView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvStores = Utils.findRequiredViewAsType(source, R.id.tv_stores, "field 'tvStores'", TextView.class);
        target.ruleLayout = Utils.findRequiredViewAsType(source, R.id.ll_rule_layout, "field 'ruleLayout'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        CouponListItemNotifyView target = this.target;
        // The target is nulled right after this check, so a second unbind throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.rlTop = null;
        target.tvDisplayName = null;
        target.mCouponRules = null;
        target.mCouponRulesMore = null;
        target.mEffectiveDate = null;
        target.mStatusCode = null;
        target.tvRight = null;
        target.tvType = null;
        target.tvStores = null;
        target.ruleLayout = null;
    }
}
