/*
 * Binds the child views of a coupon list item layout to the fields of TradeCouponListItemView, and
 * later releases them. The constructor looks up each view by id in the source view and assigns it
 * to the target. ButterKnife's Utils throws if an id is missing or a view has the wrong type.
 * unbind nulls every field and can succeed only once per binding.
 */
package com.priberix.trade.views.coupon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.framework.views.CustomTextView;
import com.priberix.image.main.GAImageView;
import com.priberix.trade.R;

public class TradeCouponListItemView_ViewBinding implements Unbinder {
    /**
     * The bound view. unbind sets it to null, which marks the binding as cleared.
     */
    private TradeCouponListItemView target;

    /**
     * Passing the target as its own source makes the ids be searched inside the item view itself.
     * This only compiles because the target is a View.
     */
    public TradeCouponListItemView_ViewBinding(TradeCouponListItemView target) {
        this(target, target);
    }

    /**
     * Each lookup's description string, such as "field 'root'", is what appears in the exception
     * message if that view cannot be found or cast.
     */
    public TradeCouponListItemView_ViewBinding(TradeCouponListItemView target, View source) {
        this.target = target;

        // root and vDashLine are bound as plain View, with no type check. Every other field is
        // checked against its declared class before assignment.
        target.root = Utils.findRequiredView(source, R.id.v_root, "field 'root'");
        target.tvQuotaRemark = Utils.findRequiredViewAsType(source, R.id.tv_quota_remark, "field 'tvQuotaRemark'", TextView.class);
        target.tvSuperimpose = Utils.findRequiredViewAsType(source, R.id.tv_superimpose, "field 'tvSuperimpose'", TextView.class);
        target.mCouponMoney = Utils.findRequiredViewAsType(source, R.id.coupon_pro_money, "field 'mCouponMoney'", TextView.class);
        target.tvDisplayName = Utils.findRequiredViewAsType(source, R.id.tv_display_name, "field 'tvDisplayName'", TextView.class);
        target.mCouponRules = Utils.findRequiredViewAsType(source, R.id.coupon_rules_detail, "field 'mCouponRules'", CustomTextView.class);
        target.mCouponRulesMore = Utils.findRequiredViewAsType(source, R.id.coupon_rules_more, "field 'mCouponRulesMore'", ImageView.class);
        target.mEffectiveDate = Utils.findRequiredViewAsType(source, R.id.coupon_effective_date, "field 'mEffectiveDate'", TextView.class);
        target.mStatusCode = Utils.findRequiredViewAsType(source, R.id.coupon_statue_code, "field 'mStatusCode'", ImageView.class);
        target.mCouponActivity = Utils.findRequiredViewAsType(source, R.id.coupon_activity, "field 'mCouponActivity'", TextView.class);
        // Any ViewGroup subclass in the layout satisfies this binding, since only ViewGroup is
        // required.
        target.ruleLayout = Utils.findRequiredViewAsType(source, R.id.rl_rule_layout, "field 'ruleLayout'", ViewGroup.class);
        target.vDashLine = Utils.findRequiredView(source, R.id.v_dash_line, "field 'vDashLine'");
        target.salesTypeLayout = Utils.findRequiredViewAsType(source, R.id.sales_type_layout, "field 'salesTypeLayout'", LinearLayout.class);
        target.tvTypeLabel = Utils.findRequiredViewAsType(source, R.id.tv_type_label, "field 'tvTypeLabel'", TextView.class);
        target.nivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'nivLogo'", GAImageView.class);
        target.tvDayLeft = Utils.findRequiredViewAsType(source, R.id.tv_day_left, "field 'tvDayLeft'", TextView.class);
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.image_check, "field 'ivCheck'", ImageView.class);
        target.rlInvalid = Utils.findRequiredViewAsType(source, R.id.rl_invalid, "field 'rlInvalid'", RelativeLayout.class);
        target.tvInvalid = Utils.findRequiredViewAsType(source, R.id.tv_invalid, "field 'tvInvalid'", TextView.class);
    }

    @Override
    public void unbind() {
        TradeCouponListItemView target = this.target;
        // A second unbind call fails here, because the first call already nulled this.target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding is marked cleared before the fields are nulled, so a repeated call is
        // rejected at the check above rather than redoing the work.
        this.target = null;

        target.root = null;
        target.tvQuotaRemark = null;
        target.tvSuperimpose = null;
        target.mCouponMoney = null;
        target.tvDisplayName = null;
        target.mCouponRules = null;
        target.mCouponRulesMore = null;
        target.mEffectiveDate = null;
        target.mStatusCode = null;
        target.mCouponActivity = null;
        target.ruleLayout = null;
        target.vDashLine = null;
        target.salesTypeLayout = null;
        target.tvTypeLabel = null;
        target.nivLogo = null;
        target.tvDayLeft = null;
        target.ivCheck = null;
        target.rlInvalid = null;
        target.tvInvalid = null;
    }
}
