/*
 * Butter Knife binder for WantToBuyNormalItemView. It resolves thirteen views by id into the
 * item's fields and routes clicks on the edit layout to onViewClicked. The edit layout is found
 * once as a plain View, cast for the field, kept in editLayoutView, and given a debouncing click
 * listener wrapped in NBS click instrumentation. unbind nulls every field, detaches that listener
 * and works only once.
 */
package com.wm.priberix.pages.mine.user.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.TagsImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.views.categorypage.home.NumberAddButton;

public class WantToBuyNormalItemView_ViewBinding implements Unbinder {
  private WantToBuyNormalItemView target;

  /**
   * Kept separately so unbind can remove the click listener after target.editLayout has already
   * been nulled.
   */
  private View editLayoutView;

  public WantToBuyNormalItemView_ViewBinding(WantToBuyNormalItemView target, View source) {
    this.target = target;

    View view;
    target.editCheck = Utils.findRequiredViewAsType(source, R.id.collection_edit_check, "field 'editCheck'", ImageView.class);
    // The failure message names both the field and the click method, since a missing view breaks
    // both.
    view = Utils.findRequiredView(source, R.id.collection_edit_layout, "field 'editLayout' and method 'onViewClicked'");
    // castView throws, naming editLayout, if the found view is not a RelativeLayout.
    target.editLayout = Utils.castView(view, R.id.collection_edit_layout, "field 'editLayout'", RelativeLayout.class);
    editLayoutView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap toggles the check
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Enter and exit calls bracket the call to onViewClicked for the NBS instrumentation
        // agent.
        NBSActionInstrumentation.onClickEventEnter(clickedView,this);
        target.onViewClicked(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.collectionImage = Utils.findRequiredViewAsType(source, R.id.collection_image, "field 'collectionImage'", TagsImageView.class);
    target.collectProductName = Utils.findRequiredViewAsType(source, R.id.collect_product_name, "field 'collectProductName'", TextView.class);
    target.collectionProTags = Utils.findRequiredViewAsType(source, R.id.collection_pro_tags, "field 'collectionProTags'", LinearLayout.class);
    // Divider views are bound as plain View with no type check.
    target.collectionInnnerLine = Utils.findRequiredView(source, R.id.collection_innner_line, "field 'collectionInnnerLine'");
    target.collectProductPrice = Utils.findRequiredViewAsType(source, R.id.collect_product_price, "field 'collectProductPrice'", TextView.class);
    target.collectGrayPrice = Utils.findRequiredViewAsType(source, R.id.collect_gray_price, "field 'collectGrayPrice'", TextView.class);
    target.collectProductOos = Utils.findRequiredViewAsType(source, R.id.collect_product_oos, "field 'collectProductOos'", TextView.class);
    target.numberAddButton = Utils.findRequiredViewAsType(source, R.id.collection_choose_count, "field 'numberAddButton'", NumberAddButton.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.collection_content_layout, "field 'contentLayout'", RelativeLayout.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.collection_info_layout, "field 'infoLayout'", RelativeLayout.class);
    target.outDividedLine = Utils.findRequiredView(source, R.id.collection_out_divided_line, "field 'outDividedLine'");
  }

  @Override
  public void unbind() {
    WantToBuyNormalItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind throws IllegalStateException.
    this.target = null;

    target.editCheck = null;
    target.editLayout = null;
    target.collectionImage = null;
    target.collectProductName = null;
    target.collectionProTags = null;
    target.collectionInnnerLine = null;
    target.collectProductPrice = null;
    target.collectGrayPrice = null;
    target.collectProductOos = null;
    target.numberAddButton = null;
    target.contentLayout = null;
    target.infoLayout = null;
    target.outDividedLine = null;

    // The listener is removed through the stored view, because target.editLayout was nulled just
    // above.
    editLayoutView.setOnClickListener(null);
    editLayoutView = null;
  }
}
