/*
 * Assigns the six views of a SimilarityItemView, found in the source view by id, to its
 * package-private fields. Each lookup throws and names the field if the view is missing or has
 * another type. unbind clears the target reference first and then every field, so a second unbind
 * throws IllegalStateException.
 */
package com.wm.priberix.pages.mine.user.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.TagsImageView;
import com.wm.priberix.R;
import com.wm.priberix.views.PromiseTextView;

public class SimilarityItemView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as released.
   */
  private SimilarityItemView target;

  public SimilarityItemView_ViewBinding(SimilarityItemView target, View source) {
    this.target = target;

    // These ids and types must match item_similarity_ware, which SimilarityItemView inflates just
    // before it calls ButterKnife.bind.
    target.collectionImage = Utils.findRequiredViewAsType(source, R.id.collection_image, "field 'collectionImage'", TagsImageView.class);
    target.collectProductName = Utils.findRequiredViewAsType(source, R.id.collect_product_name, "field 'collectProductName'", PromiseTextView.class);
    target.collectionProTags = Utils.findRequiredViewAsType(source, R.id.collection_pro_tags, "field 'collectionProTags'", LinearLayout.class);
    target.collectProductPrice = Utils.findRequiredViewAsType(source, R.id.collect_product_price, "field 'collectProductPrice'", TextView.class);
    target.collectGrayPrice = Utils.findRequiredViewAsType(source, R.id.collect_gray_price, "field 'collectGrayPrice'", TextView.class);
    target.collectionChooseCount = Utils.findRequiredViewAsType(source, R.id.collection_choose_count, "field 'collectionChooseCount'", ImageView.class);
  }

  @Override
  public void unbind() {
    SimilarityItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collectionImage = null;
    target.collectProductName = null;
    target.collectionProTags = null;
    target.collectProductPrice = null;
    target.collectGrayPrice = null;
    target.collectionChooseCount = null;
  }
}
