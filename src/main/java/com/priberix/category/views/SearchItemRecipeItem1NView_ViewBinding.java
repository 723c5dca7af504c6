/*
 * Binds mRecipeCountTv on a SearchItemRecipeItem1NView after the base binding fills the shared
 * card fields. unbind clears this class's field first and then the base fields.
 */
package com.priberix.category.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.priberix.category.R;

public class SearchItemRecipeItem1NView_ViewBinding extends SearchItemRecipeItemBaseView_ViewBinding {
  private SearchItemRecipeItem1NView target;

  @UiThread
  public SearchItemRecipeItem1NView_ViewBinding(SearchItemRecipeItem1NView target) {
    this(target, target);
  }

  @UiThread
  public SearchItemRecipeItem1NView_ViewBinding(SearchItemRecipeItem1NView target, View source) {
    // Runs first so the image, title, description and button fields are bound before this
    // subclass's own view.
    super(target, source);

    this.target = target;

    target.mRecipeCountTv = Utils.findRequiredViewAsType(source, R.id.recipeCountTv, "field 'mRecipeCountTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchItemRecipeItem1NView target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecipeCountTv = null;

    // Releases the base fields after this class's field.
    super.unbind();
  }
}
