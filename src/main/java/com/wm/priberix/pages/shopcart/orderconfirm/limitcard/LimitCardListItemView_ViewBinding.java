/*
 * Connects the views of a LimitCardListItemView to its fields. The constructor looks up fourteen
 * views by id inside the given root view and stores them on the target, and unbind clears them
 * again. ButterKnife's Utils helpers throw an IllegalStateException naming the field when a
 * required id is missing, and the AsType variants also check the view's class. The layout must
 * therefore contain every id with the declared type.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.limitcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.views.common.CustomTextView;

public class LimitCardListItemView_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can reach the same view later; null means the bindings have already been
     * cleared.
     */
    private LimitCardListItemView target;

    public LimitCardListItemView_ViewBinding(LimitCardListItemView limitCardListItemView, View view) {
        this.target = limitCardListItemView;
        // root and mDashLineView are looked up as plain View, so no type check applies to them,
        // unlike the other twelve fields.
        limitCardListItemView.root = Utils.findRequiredView(view, R.id.v_root, "field 'root'");
        limitCardListItemView.mMoneyTv = Utils.findRequiredViewAsType(view, R.id.coupon_pro_money, "field 'mMoneyTv'", TextView.class);
        limitCardListItemView.mDisplayNameTv = Utils.findRequiredViewAsType(view, R.id.tv_display_name, "field 'mDisplayNameTv'", TextView.class);
        // mRulesRemarkTv must be the app's CustomTextView and nivLogoImg a GAImageView, not just
        // any TextView or ImageView.
        limitCardListItemView.mRulesRemarkTv = Utils.findRequiredViewAsType(view, R.id.coupon_rules_detail, "field 'mRulesRemarkTv'", CustomTextView.class);
        limitCardListItemView.mCanWareTipsImgView = Utils.findRequiredViewAsType(view, R.id.coupon_rules_more, "field 'mCanWareTipsImgView'", ImageView.class);
        limitCardListItemView.mEffectiveDateTv = Utils.findRequiredViewAsType(view, R.id.coupon_effective_date, "field 'mEffectiveDateTv'", TextView.class);
        limitCardListItemView.ruleLayoutRel = Utils.findRequiredViewAsType(view, R.id.rl_rule_layout, "field 'ruleLayoutRel'", RelativeLayout.class);
        limitCardListItemView.mDashLineView = Utils.findRequiredView(view, R.id.v_dash_line, "field 'mDashLineView'");
        limitCardListItemView.mSalesTypeLin = Utils.findRequiredViewAsType(view, R.id.sales_type_layout, "field 'mSalesTypeLin'", LinearLayout.class);
        limitCardListItemView.mTypeLabelTv = Utils.findRequiredViewAsType(view, R.id.tv_type_label, "field 'mTypeLabelTv'", TextView.class);
        limitCardListItemView.nivLogoImg = Utils.findRequiredViewAsType(view, R.id.iv_logo, "field 'nivLogoImg'", GAImageView.class);
        limitCardListItemView.mDayLeftTv = Utils.findRequiredViewAsType(view, R.id.tv_day_left, "field 'mDayLeftTv'", TextView.class);
        limitCardListItemView.mCheckImg = Utils.findRequiredViewAsType(view, R.id.image_check, "field 'mCheckImg'", ImageView.class);
        limitCardListItemView.mCanWareTv = Utils.findRequiredViewAsType(view, R.id.canWareTv, "field 'mCanWareTv'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // Reading target into a local and nulling the field first makes a second unbind fall
        // through to the exception below.
        LimitCardListItemView limitCardListItemView = this.target;
        if (limitCardListItemView != null) {
            this.target = null;
            // Every field set in the constructor is nulled here, so the host must not touch these
            // views after unbind.
            limitCardListItemView.root = null;
            limitCardListItemView.mMoneyTv = null;
            limitCardListItemView.mDisplayNameTv = null;
            limitCardListItemView.mRulesRemarkTv = null;
            limitCardListItemView.mCanWareTipsImgView = null;
            limitCardListItemView.mEffectiveDateTv = null;
            limitCardListItemView.ruleLayoutRel = null;
            limitCardListItemView.mDashLineView = null;
            limitCardListItemView.mSalesTypeLin = null;
            limitCardListItemView.mTypeLabelTv = null;
            limitCardListItemView.nivLogoImg = null;
            limitCardListItemView.mDayLeftTv = null;
            limitCardListItemView.mCheckImg = null;
            limitCardListItemView.mCanWareTv = null;
            return;
        }
        // Unbinding twice is treated as a programming error.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
