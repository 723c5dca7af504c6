/*
 * Connects the six view fields of SearchItemAddRecItemBaseView to views found by id under the
 * source view, and sets them back to null on unbind. The constructor takes the base type, so it
 * accepts any row subclass whose layout has these ids.
 */
package com.wm.priberix.views.categorypage.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.TagsImageView;
import com.wm.priberix.R;
import com.wm.priberix.views.PromiseTextView;

public class SearchItemAddRecItemBaseView_ViewBinding implements Unbinder {
    private SearchItemAddRecItemBaseView target;

    public SearchItemAddRecItemBaseView_ViewBinding(SearchItemAddRecItemBaseView target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view is not of the given type, and the
        // message names the field concerned.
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
        // Clearing target first makes a second unbind throw instead of nulling the fields twice.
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
