/*
 * Assigns and later clears this row's eight bound view fields. The constructor looks up each id in
 * `source` and stores the view in the matching field of `target`. `findRequiredViewAsType` fails
 * when a view is missing or has the wrong type. The descriptive string it is given names the field
 * in that error. `unbind` then drops every reference so the row's views can be released.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.priberix.image.main.TagsImageView;
import com.wm.priberix.R;

public class HomePageListItemWaresDetailHorizontal_ViewBinding implements Unbinder {
    private HomePageListItemWaresDetailHorizontal target;

    public HomePageListItemWaresDetailHorizontal_ViewBinding(HomePageListItemWaresDetailHorizontal target, View source) {
        this.target = target;
        target.mNetImageView = Utils.findRequiredViewAsType(source, R.id.listview_item_image_icon, "field 'mNetImageView'", GAImageView.class);
        target.mWareImage = Utils.findRequiredViewAsType(source, R.id.listview_item_wares_icon, "field 'mWareImage'", TagsImageView.class);
        target.mViewWares = Utils.findRequiredView(source, R.id.view_wares, "field 'mViewWares'");
        target.tvName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'tvName'", TextView.class);
        target.tvCurrentPrice = Utils.findRequiredViewAsType(source, R.id.text_current_price, "field 'tvCurrentPrice'", TextView.class);
        target.tvFormerPrice = Utils.findRequiredViewAsType(source, R.id.text_former_price, "field 'tvFormerPrice'", TextView.class);
        target.viewDiscount = Utils.findRequiredViewAsType(source, R.id.view_discount, "field 'viewDiscount'", LinearLayout.class);
        target.ivPreSaleTag = Utils.findRequiredViewAsType(source, R.id.iv_presale_tag, "field 'ivPreSaleTag'", ImageView.class);
    }

    @Override
    public void unbind() {
        HomePageListItemWaresDetailHorizontal target = this.target;
        // A second call finds `target` already null and throws, so unbinding works only once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding's own reference is cleared before the fields, so even this object no longer
        // holds the row.
        this.target = null;

        target.mNetImageView = null;
        target.mWareImage = null;
        target.mViewWares = null;
        target.tvName = null;
        target.tvCurrentPrice = null;
        target.tvFormerPrice = null;
        target.viewDiscount = null;
        target.ivPreSaleTag = null;
    }
}
