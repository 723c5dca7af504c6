/*
 * Binds the nineteen views of a CouponListItemView from a source view and releases them again. The
 * constructor resolves each resource id inside source, checks the type where a class is given, and
 * stores the view in the target field of the same name. unbind takes the target out of this
 * binding and then nulls the same nineteen fields. Because target is cleared on the first unbind,
 * a second call throws instead of running silently.
 */
package com.wm.priberix.views.categorypage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.views.common.CustomTextView;

public class CouponListItemView_ViewBinding implements Unbinder {
    /**
     * Holds the bound item from construction until unbind; null afterwards marks the binding as
     * cleared.
     */
    private CouponListItemView target;

    public CouponListItemView_ViewBinding(CouponListItemView target, View source) {
        this.target = target;

        // root, and vDashLine further down, are bound with findRequiredView and stay typed as
        // plain View. Every other field goes through findRequiredViewAsType, which also fails if
        // the view under that id is not an instance of the requested class.
        target.root = Utils.findRequiredView(source, R.id.v_root, "field 'root'");
        target.tvQuotaRemark = Utils.findRequiredViewAsType(source, R.id.tv_quota_remark, "field 'tvQuotaRemark'", TextView.class);
        target.tvSuperimpose = Utils.findRequiredViewAsType(source, R.id.tv_superimpose, "field 'tvSuperimpose'", TextView.class);
        target.mCouponMoney = Utils.findRequiredViewAsType(source, R.id.coupon_pro_money, "field 'mCouponMoney'", TextView.class);
        target.tvDisplayName = Utils.findRequiredViewAsType(source, R.id.tv_display_name, "field 'tvDisplayName'", TextView.class);
        // The expected class is the app's CustomTextView, so the layout element with
        // coupon_rules_detail must be that class or a subclass; a plain TextView there would fail
        // the cast at bind time.
        target.mCouponRules = Utils.findRequiredViewAsType(source, R.id.coupon_rules_detail, "field 'mCouponRules'", CustomTextView.class);
        target.mCouponRulesMore = Utils.findRequiredViewAsType(source, R.id.coupon_rules_more, "field 'mCouponRulesMore'", ImageView.class);
        target.mEffectiveDate = Utils.findRequiredViewAsType(source, R.id.coupon_effective_date, "field 'mEffectiveDate'", TextView.class);
        // The field is named mStatusCode but is bound as an ImageView, under the id
        // coupon_statue_code.
        target.mStatusCode = Utils.findRequiredViewAsType(source, R.id.coupon_statue_code, "field 'mStatusCode'", ImageView.class);
        target.mCouponActivity = Utils.findRequiredViewAsType(source, R.id.coupon_activity, "field 'mCouponActivity'", TextView.class);
        // ruleLayout is requested only as a ViewGroup, so any container type under rl_rule_layout
        // passes the check.
        target.ruleLayout = Utils.findRequiredViewAsType(source, R.id.rl_rule_layout, "field 'ruleLayout'", ViewGroup.class);
        target.vDashLine = Utils.findRequiredView(source, R.id.v_dash_line, "field 'vDashLine'");
        target.salesTypeLayout = Utils.findRequiredViewAsType(source, R.id.sales_type_layout, "field 'salesTypeLayout'", LinearLayout.class);
        target.tvTypeLabel = Utils.findRequiredViewAsType(source, R.id.tv_type_label, "field 'tvTypeLabel'", TextView.class);
        // nivLogo must be a GAImageView from the image library, not a plain ImageView.
        target.nivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'nivLogo'", GAImageView.class);
        target.tvDayLeft = Utils.findRequiredViewAsType(source, R.id.tv_day_left, "field 'tvDayLeft'", TextView.class);
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.image_check, "field 'ivCheck'", ImageView.class);
        // rlInvalid and tvInvalid are bound as their own views, separate from root.
        target.rlInvalid = Utils.findRequiredViewAsType(source, R.id.rl_invalid, "field 'rlInvalid'", RelativeLayout.class);
        target.tvInvalid = Utils.findRequiredViewAsType(source, R.id.tv_invalid, "field 'tvInvalid'", TextView.class);
    }

    @Override
    public void unbind() {
        CouponListItemView target = this.target;
        // A null target means unbind already ran on this binding, so the call is rejected with
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields cleared here must match the fields bound in the constructor; a field added
        // above and not cleared here would keep its view referenced after unbind.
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
