/*
 * Binds the seven views of a CouponListItemViewStartup and releases them again. The constructor
 * looks up each view by resource id inside source and writes it into the matching field of target.
 * unbind clears those same fields, and it can succeed only once for each binding.
 */
package com.wm.priberix.views.categorypage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class CouponListItemViewStartup_ViewBinding implements Unbinder {
    private CouponListItemViewStartup target;

    public CouponListItemViewStartup_ViewBinding(CouponListItemViewStartup target, View source) {
        this.target = target;

        // If an id is missing from source, findRequiredView fails at bind time with the field name
        // in its message, so a mismatched layout breaks here rather than at first use.
        target.root = Utils.findRequiredView(source, R.id.v_root, "field 'root'");
        // findRequiredViewAsType also casts the found view to the given class, so the element with
        // this id must be a TextView or a subclass of it.
        target.mCouponMoney = Utils.findRequiredViewAsType(source, R.id.coupon_pro_money, "field 'mCouponMoney'", TextView.class);
        target.tvQuotaRemark = Utils.findRequiredViewAsType(source, R.id.tv_quota_remark, "field 'tvQuotaRemark'", TextView.class);
        target.tvDisplayName = Utils.findRequiredViewAsType(source, R.id.tv_display_name, "field 'tvDisplayName'", TextView.class);
        target.mEffectiveDate = Utils.findRequiredViewAsType(source, R.id.coupon_effective_date, "field 'mEffectiveDate'", TextView.class);
        target.nivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'nivLogo'", GAImageView.class);
        target.mCouponActivity = Utils.findRequiredViewAsType(source, R.id.coupon_activity, "field 'mCouponActivity'", TextView.class);
    }

    @Override
    public void unbind() {
        CouponListItemViewStartup target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind call hit the null check above.
        this.target = null;

        // Setting each field to null drops the item's references to its views; every field bound
        // in the constructor must be listed here too.
        target.root = null;
        target.mCouponMoney = null;
        target.tvQuotaRemark = null;
        target.tvDisplayName = null;
        target.mEffectiveDate = null;
        target.nivLogo = null;
        target.mCouponActivity = null;
    }
}
