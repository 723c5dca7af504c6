/*
 * Connects the layout's views to WareDetailExtendView's annotated fields, and clears those fields
 * again on unbind. The constructor looks up each view by id in the source view and assigns it to
 * the target. unbind nulls the same fields and drops the target, and it may run only once.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qiyukf.unicorn.widget.flowlayout.FlowLayout;
import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;

/**
 * Binding object that ButterKnife.bind creates for WareDetailExtendView, holding the target until
 * unbind.
 */
public class WareDetailExtendView_ViewBinding implements Unbinder {
  private WareDetailExtendView target;

  /**
   * Each lookup is required: if an id is missing from the source view, ButterKnife's Utils throws
   * instead of leaving the field null. The description strings appear in that error message.
   */
  public WareDetailExtendView_ViewBinding(WareDetailExtendView target, View source) {
    this.target = target;

    target.llLines = Utils.findRequiredView(source, R.id.ll_lines, "field 'llLines'");
    target.couponRootLayout = Utils.findRequiredView(source, R.id.coupon_label_root_layout, "field 'couponRootLayout'");
    // The typed lookups also cast the view to the given class, so a layout element of a different
    // type fails here at bind time rather than later.
    target.tvCouponTitle = Utils.findRequiredViewAsType(source, R.id.coupon_label_title, "field 'tvCouponTitle'", TextView.class);
    target.rlCouponLayout = Utils.findRequiredViewAsType(source, R.id.coupon_label_layout, "field 'rlCouponLayout'", RelativeLayout.class);
    target.packageRootLayout = Utils.findRequiredView(source, R.id.waredetail_package_root_layout, "field 'packageRootLayout'");
    target.packageLayout = Utils.findRequiredView(source, R.id.package_layout, "field 'packageLayout'");
    target.tvPackageTitle = Utils.findRequiredViewAsType(source, R.id.package_title, "field 'tvPackageTitle'", TextView.class);
    target.packageChooseLayout = Utils.findRequiredViewAsType(source, R.id.package_choose_layout, "field 'packageChooseLayout'", RelativeLayout.class);
    target.mPromotionView = Utils.findRequiredViewAsType(source, R.id.mPromotionView, "field 'mPromotionView'", WareDetailPromotionView.class);
    target.mBizView = Utils.findRequiredViewAsType(source, R.id.mBizView, "field 'mBizView'", WareDetailBizView.class);
    target.mBizNewView = Utils.findRequiredViewAsType(source, R.id.mBizNewView, "field 'mBizNewView'", WareDetailBizPopView.class);
    target.specChooseRootLayout = Utils.findRequiredView(source, R.id.waredetail_spec_root_layout, "field 'specChooseRootLayout'");
    target.specChooseContentLayout = Utils.findRequiredViewAsType(source, R.id.waredetail_spec_choose_layout, "field 'specChooseContentLayout'", RelativeLayout.class);
    target.extraRootLayout = Utils.findRequiredView(source, R.id.waredetail_extra_root_layout, "field 'extraRootLayout'");
    target.tvExtraContent = Utils.findRequiredViewAsType(source, R.id.tv_extra_content, "field 'tvExtraContent'", TextView.class);
    target.tv_extra = Utils.findRequiredViewAsType(source, R.id.tv_extra, "field 'tv_extra'", TextView.class);
    target.layoutServiceList = Utils.findRequiredViewAsType(source, R.id.layoutServiceList, "field 'layoutServiceList'", FlowLayout.class);
    target.topSpace = Utils.findRequiredViewAsType(source, R.id.topSpace, "field 'topSpace'", TextView.class);
    target.vBottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'vBottom'");
    target.llBrand = Utils.findRequiredViewAsType(source, R.id.ll_brand, "field 'llBrand'", ViewGroup.class);
    target.ivBrandLogo = Utils.findRequiredViewAsType(source, R.id.iv_brand_logo, "field 'ivBrandLogo'", NetImageView.class);
    target.tvBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'tvBrandName'", TextView.class);
    target.tvBrandFans = Utils.findRequiredViewAsType(source, R.id.tv_brand_fans, "field 'tvBrandFans'", TextView.class);
    target.btFollow = Utils.findRequiredViewAsType(source, R.id.v_follow_bt, "field 'btFollow'", BrandFollowButtonView.class);
  }

  /**
   * Nulls every bound field so the host's view references can be released. The field list must
   * stay in step with the constructor.
   */
  @Override
  public void unbind() {
    WareDetailExtendView target = this.target;
    // A second unbind finds the target already cleared and throws, which makes double release an
    // error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the instance is marked as unbound even if a
    // later step fails.
    this.target = null;

    target.llLines = null;
    target.couponRootLayout = null;
    target.tvCouponTitle = null;
    target.rlCouponLayout = null;
    target.packageRootLayout = null;
    target.packageLayout = null;
    target.tvPackageTitle = null;
    target.packageChooseLayout = null;
    target.mPromotionView = null;
    target.mBizView = null;
    target.mBizNewView = null;
    target.specChooseRootLayout = null;
    target.specChooseContentLayout = null;
    target.extraRootLayout = null;
    target.tvExtraContent = null;
    target.tv_extra = null;
    target.layoutServiceList = null;
    target.topSpace = null;
    target.vBottom = null;
    target.llBrand = null;
    target.ivBrandLogo = null;
    target.tvBrandName = null;
    target.tvBrandFans = null;
    target.btFollow = null;
  }
}
