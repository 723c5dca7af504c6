/*
 * Fills and clears the four common card fields of a SearchItemRecipeItemBaseView. Subclass
 * bindings extend it and reach its constructor and unbind through super.
 */
package com.priberix.category.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.category.R;
import com.priberix.framework.views.GradientButton;
import com.priberix.image.main.GAImageView;

public class SearchItemRecipeItemBaseView_ViewBinding implements Unbinder {
  private SearchItemRecipeItemBaseView target;

  @UiThread
  public SearchItemRecipeItemBaseView_ViewBinding(SearchItemRecipeItemBaseView target) {
    // With a single argument, the card itself is the view searched for child ids.
    this(target, target);
  }

  @UiThread
  public SearchItemRecipeItemBaseView_ViewBinding(SearchItemRecipeItemBaseView target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the inflated layout lacks the id or holds a view of another
    // type.
    target.mRecipeImage = Utils.findRequiredViewAsType(source, R.id.recipeImage, "field 'mRecipeImage'", GAImageView.class);
    target.mRecipeTitleTv = Utils.findRequiredViewAsType(source, R.id.recipeTitleTv, "field 'mRecipeTitleTv'", TextView.class);
    target.mRecipeDescTv = Utils.findRequiredViewAsType(source, R.id.recipeDescTv, "field 'mRecipeDescTv'", TextView.class);
    target.mPurchaseListBtn = Utils.findRequiredViewAsType(source, R.id.purchaseListBtn, "field 'mPurchaseListBtn'", GradientButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchItemRecipeItemBaseView target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecipeImage = null;
    target.mRecipeTitleTv = null;
    target.mRecipeDescTv = null;
    target.mPurchaseListBtn = null;
  }
}
