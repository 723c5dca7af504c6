/*
 * Connects each annotated view field of the horizontal home-page holder to the view with the
 * matching resource id under the source, and clears those fields again. bind looks up all eleven
 * ids with findRequiredView, casting wherever the field type is narrower than View, and unbind
 * sets the same eleven fields back to null. It only assigns fields and attaches no listeners, so
 * clicks on the add button are wired by the holder itself.
 */
package com.wm.priberix.views.homepage;

import android.view.View;

import com.wm.priberix.R;

public class HomePageHorizontalListViewHolderI$$ViewBinder<T extends HomePageHorizontalListViewHolderI> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView makes every id mandatory: if the layout lacks one, bind fails rather than
    // leaving that field null; the quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.view_root, "field 'viewRoot'");
    // viewRoot, mViewWares and mViewBaseInfo are declared as plain View, so they are assigned
    // directly with no castView step.
    target.viewRoot = view;
    view = finder.findRequiredView(source, R.id.listview_item_image_icon, "field 'mNetImageView'");
    target.mNetImageView = finder.castView(view, R.id.listview_item_image_icon, "field 'mNetImageView'");
    view = finder.findRequiredView(source, R.id.listview_item_wares_icon, "field 'mWareImage'");
    target.mWareImage = finder.castView(view, R.id.listview_item_wares_icon, "field 'mWareImage'");
    view = finder.findRequiredView(source, R.id.view_wares, "field 'mViewWares'");
    target.mViewWares = view;
    view = finder.findRequiredView(source, R.id.view_base_info, "field 'mViewBaseInfo'");
    target.mViewBaseInfo = view;
    view = finder.findRequiredView(source, R.id.text_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.text_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.text_current_price, "field 'tvCurrentPrice'");
    target.tvCurrentPrice = finder.castView(view, R.id.text_current_price, "field 'tvCurrentPrice'");
    view = finder.findRequiredView(source, R.id.text_former_price, "field 'tvFormerPrice'");
    target.tvFormerPrice = finder.castView(view, R.id.text_former_price, "field 'tvFormerPrice'");
    view = finder.findRequiredView(source, R.id.view_discount, "field 'viewDiscount'");
    target.viewDiscount = finder.castView(view, R.id.view_discount, "field 'viewDiscount'");
    view = finder.findRequiredView(source, R.id.image_add, "field 'imgAddCart'");
    target.imgAddCart = finder.castView(view, R.id.image_add, "field 'imgAddCart'");
    view = finder.findRequiredView(source, R.id.iv_presale_tag, "field 'ivPreSaleTag'");
    target.ivPreSaleTag = finder.castView(view, R.id.iv_presale_tag, "field 'ivPreSaleTag'");
  }

  /**
   * Must null exactly the fields bind assigns; a field added to one method and not the other would
   * either stay unbound or keep a stale view.
   */
  @Override public void unbind(T target) {
    target.viewRoot = null;
    target.mNetImageView = null;
    target.mWareImage = null;
    target.mViewWares = null;
    target.mViewBaseInfo = null;
    target.tvName = null;
    target.tvCurrentPrice = null;
    target.tvFormerPrice = null;
    target.viewDiscount = null;
    target.imgAddCart = null;
    target.ivPreSaleTag = null;
  }
}
