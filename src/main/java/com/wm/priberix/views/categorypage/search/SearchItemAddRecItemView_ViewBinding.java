/*
 * Connects a SearchItemAddRecItemView to its child views. The constructor looks up each view by id
 * in source and assigns it, cast to the declared type, to the matching public field. unbind later
 * clears those fields. Each description string names the field in the error raised when a required
 * view is absent.
 */
package com.wm.priberix.views.categorypage.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.views.PromiseTextView;
import com.wm.priberix.views.TagsImageView;

public class SearchItemAddRecItemView_ViewBinding implements Unbinder {
    private SearchItemAddRecItemView target;

    public SearchItemAddRecItemView_ViewBinding(SearchItemAddRecItemView target, View source) {
        // Kept so that unbind can clear the fields and can detect a second call.
        this.target = target;

        target.tivWare = Utils.findRequiredViewAsType(source, R.id.tiv_ware, "field 'tivWare'", TagsImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", PromiseTextView.class);
        target.tvPromotion = Utils.findRequiredViewAsType(source, R.id.tv_promotion, "field 'tvPromotion'", TextView.class);
        target.tvRecipe = Utils.findRequiredViewAsType(source, R.id.tv_recipe, "field 'tvRecipe'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    }

    @Override
    public void unbind() {
        SearchItemAddRecItemView target = this.target;
        // Unbinding twice throws. target is nulled before the fields are cleared, so every later
        // call hits this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tivWare = null;
        target.tvName = null;
        target.tvPromotion = null;
        target.tvRecipe = null;
        target.tvPrice = null;
        target.ivAdd = null;
    }
}
