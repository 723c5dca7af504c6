/*
 * Connects the six shared item fields of SearchItemAddRecItemBaseView to the views with matching
 * ids in source, and clears them on unbind. Its constructor accepts any
 * SearchItemAddRecItemBaseView, so either item variant can be passed in, provided that variant's
 * layout contains every id with the expected type.
 */
package com.priberix.category.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.category.R;
import com.priberix.framework.views.PromiseTextView;
import com.priberix.image.main.TagsImageView;

public class SearchItemAddRecItemBaseView_ViewBinding implements Unbinder {
  private SearchItemAddRecItemBaseView target;

  public SearchItemAddRecItemBaseView_ViewBinding(SearchItemAddRecItemBaseView target) {
    this(target, target);
  }

  public SearchItemAddRecItemBaseView_ViewBinding(SearchItemAddRecItemBaseView target,
      View source) {
    this.target = target;

    // A required lookup fails when the id is missing or the view has another type; tivWare must be
    // a TagsImageView and tvName a PromiseTextView.
    target.tivWare = Utils.findRequiredViewAsType(source, R.id.tiv_ware, "field 'tivWare'", TagsImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", PromiseTextView.class);
    target.tvPromotion = Utils.findRequiredViewAsType(source, R.id.tv_promotion, "field 'tvPromotion'", TextView.class);
    target.tvRecipe = Utils.findRequiredViewAsType(source, R.id.tv_recipe, "field 'tvRecipe'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchItemAddRecItemBaseView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes a second unbind throw instead of clearing the fields
    // again.
    this.target = null;

    target.tivWare = null;
    target.tvName = null;
    target.tvPromotion = null;
    target.tvRecipe = null;
    target.tvPrice = null;
    target.ivAdd = null;
  }
}
