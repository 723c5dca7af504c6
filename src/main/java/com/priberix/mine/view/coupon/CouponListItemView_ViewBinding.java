/*
 * Wires CouponListItemView's @BindView fields to views found by id under a source view, and clears
 * them again on unbind. The one-argument constructor uses the target as its own source, which
 * matches the ButterKnife.bind(this, this) call in the item view's init. Each lookup is a required
 * one, so a missing id or a view of the wrong class fails binding instead of leaving a null field.
 * unbind nulls every field and can be called only once.
 */
package com.priberix.mine.view.coupon;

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
import com.priberix.mine.R;

public class CouponListItemView_ViewBinding implements Unbinder {
  /**
   * Holds the bound view until unbind. After that it is null, which marks the bindings as cleared.
   */
  private CouponListItemView target;

  /**
   * Searches the target's own hierarchy, so the row layout must already be inflated into it.
   */
  public CouponListItemView_ViewBinding(CouponListItemView target) {
    this(target, target);
  }

  public CouponListItemView_ViewBinding(CouponListItemView target, View source) {
    this.target = target;

    // The description string names the field in the error thrown when this id is missing.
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
    // The rules container is bound as a plain ViewGroup, so any layout class with this id
    // satisfies the lookup.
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
    CouponListItemView target = this.target;
    // A second unbind throws instead of silently nulling fields on a view that is no longer held.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so the target no longer references its child views after unbinding.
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
