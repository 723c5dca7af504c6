/*
 * Connects CouponListItemOfflineView's annotated fields to the views in its inflated layout, and
 * clears them again. The constructor looks up each id in source and assigns it, cast to the
 * field's type where needed; unbind releases them and may run only once.
 */
package com.wm.priberix.views.categorypage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.views.common.CustomTextView;

/**
 * ButterKnife.bind(this, this) in the view's init finds this class by the target's class name plus
 * _ViewBinding.
 */
public class CouponListItemOfflineView_ViewBinding implements Unbinder {
    private CouponListItemOfflineView target;

    public CouponListItemOfflineView_ViewBinding(CouponListItemOfflineView target, View source) {
        this.target = target;

        // findRequiredView and findRequiredViewAsType throw, naming the field, when an id is
        // absent or has the wrong view type. A layout missing any of these ids therefore fails at
        // bind time rather than at first use.
        target.root = Utils.findRequiredView(source, R.id.v_root, "field 'root'");
        target.tvQuotaRemark = Utils.findRequiredViewAsType(source, R.id.tv_quota_remark, "field 'tvQuotaRemark'", TextView.class);
        target.mCouponMoney = Utils.findRequiredViewAsType(source, R.id.coupon_pro_money, "field 'mCouponMoney'", TextView.class);
        target.tvDisplayName = Utils.findRequiredViewAsType(source, R.id.tv_display_name, "field 'tvDisplayName'", TextView.class);
        target.mCouponRules = Utils.findRequiredViewAsType(source, R.id.coupon_rules_detail, "field 'mCouponRules'", CustomTextView.class);
        target.mCouponRulesMore = Utils.findRequiredViewAsType(source, R.id.coupon_rules_more, "field 'mCouponRulesMore'", ImageView.class);
        target.mEffectiveDate = Utils.findRequiredViewAsType(source, R.id.coupon_effective_date, "field 'mEffectiveDate'", TextView.class);
        target.mStatusCode = Utils.findRequiredViewAsType(source, R.id.coupon_statue_code, "field 'mStatusCode'", ImageView.class);
        target.ruleLayout = Utils.findRequiredViewAsType(source, R.id.ll_rule_layout, "field 'ruleLayout'", ViewGroup.class);
        target.nivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'nivLogo'", GAImageView.class);
        target.tvDayLeft = Utils.findRequiredViewAsType(source, R.id.tv_day_left, "field 'tvDayLeft'", TextView.class);
        target.mOfflineCodeIcon = Utils.findRequiredViewAsType(source, R.id.coupon_offline_code_icon, "field 'mOfflineCodeIcon'", GAImageView.class);
    }

    @Override
    public void unbind() {
        CouponListItemOfflineView target = this.target;
        // Clearing target first makes a second unbind fail with IllegalStateException instead of
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.tvQuotaRemark = null;
        target.mCouponMoney = null;
        target.tvDisplayName = null;
        target.mCouponRules = null;
        target.mCouponRulesMore = null;
        target.mEffectiveDate = null;
        target.mStatusCode = null;
        target.ruleLayout = null;
        target.nivLogo = null;
        target.tvDayLeft = null;
        target.mOfflineCodeIcon = null;
    }
}
