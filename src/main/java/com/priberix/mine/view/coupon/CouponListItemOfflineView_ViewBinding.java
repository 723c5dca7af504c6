/*
 * Fills the view fields of CouponListItemOfflineView from a source view by resource id and clears
 * them again on unbind. Each lookup is required and checked against the field's type, so a missing
 * id or a view of the wrong class throws when binding, naming the field in the message.
 */
package com.priberix.mine.view.coupon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.framework.views.CustomTextView;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;

public class CouponListItemOfflineView_ViewBinding implements Unbinder {
  private CouponListItemOfflineView target;

  /**
   * The target also serves as the source, so ids are looked up in the view's own tree.
   */
  public CouponListItemOfflineView_ViewBinding(CouponListItemOfflineView target) {
    this(target, target);
  }

  public CouponListItemOfflineView_ViewBinding(CouponListItemOfflineView target, View source) {
    this.target = target;

    // root is looked up as a plain View, so no type check applies to it.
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
    // unbind can run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target and then every field drops this object's and the view's references to the
    // bound child views.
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
