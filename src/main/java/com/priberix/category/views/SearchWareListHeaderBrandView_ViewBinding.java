/*
 * Wires the six annotated fields of SearchWareListHeaderBrandView to views looked up by id, and
 * clears them again in unbind. The one-argument constructor searches the target's own view tree,
 * the same pairing that init uses when it binds this view to itself.
 */
package com.priberix.category.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.category.R;
import com.priberix.image.main.GAImageView;

public class SearchWareListHeaderBrandView_ViewBinding implements Unbinder {
    private SearchWareListHeaderBrandView target;

    public SearchWareListHeaderBrandView_ViewBinding(SearchWareListHeaderBrandView target) {
        this(target, target);
    }

    public SearchWareListHeaderBrandView_ViewBinding(SearchWareListHeaderBrandView target, View source) {
        this.target = target;

        // The required-view lookups throw if an id is absent, and the typed ones also throw if the
        // view has another class; the quoted field name goes into that error message.
        target.mBrandAdLayout = Utils.findRequiredView(source, R.id.mBrandAdLayout, "field 'mBrandAdLayout'");
        target.mBrandAdLogo = Utils.findRequiredViewAsType(source, R.id.brand_logo, "field 'mBrandAdLogo'", GAImageView.class);
        target.mBrandAdImg = Utils.findRequiredViewAsType(source, R.id.brand_ad_img, "field 'mBrandAdImg'", GAImageView.class);
        target.mBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'mBrandName'", TextView.class);
        target.tvBrandFans = Utils.findRequiredViewAsType(source, R.id.tv_brand_fans, "field 'tvBrandFans'", TextView.class);
        target.btFollow = Utils.findRequiredViewAsType(source, R.id.btFollow, "field 'btFollow'", BrandFollowButtonView.class);
    }

    @Override
    public void unbind() {
        SearchWareListHeaderBrandView target = this.target;
        // A second unbind is rejected, and target is cleared first so that the view is no longer
        // referenced from here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBrandAdLayout = null;
        target.mBrandAdLogo = null;
        target.mBrandAdImg = null;
        target.mBrandName = null;
        target.tvBrandFans = null;
        target.btFollow = null;
    }
}
