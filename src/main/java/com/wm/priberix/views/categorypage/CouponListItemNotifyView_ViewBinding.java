/*
 * Binds the fields of CouponListItemNotifyView to children of a source view by id, and nulls them
 * on unbind. Every lookup is required, so a missing id or a wrong view type throws when the
 * binding is constructed instead of failing later at use. After unbind the binding holds no
 * target, and a second unbind throws.
 */
package com.wm.priberix.views.categorypage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.views.common.CustomTextView;

public class CouponListItemNotifyView_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind.
     */
    private CouponListItemNotifyView target;

    public CouponListItemNotifyView_ViewBinding(CouponListItemNotifyView target, View source) {
        this.target = target;

        // root is kept as a plain View and ruleLayout as a ViewGroup; the other fields are cast to
        // their declared widget types.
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
        // Guards against a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later call fails the check above.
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
