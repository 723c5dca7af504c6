/*
 * Connects HomePageAlwaysBuyFloorItemView's five annotated fields to views found in the given
 * source. Each lookup requires the id to exist, failing with a message that names the field.
 * unbind nulls the same fields and may succeed only once.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class HomePageAlwaysBuyFloorItemView_ViewBinding implements Unbinder {
    private HomePageAlwaysBuyFloorItemView target;

    /**
     * The AsType lookups also cast to the given class, while the divider stays a plain View.
     */
    public HomePageAlwaysBuyFloorItemView_ViewBinding(HomePageAlwaysBuyFloorItemView target,
            View source) {
        this.target = target;
        target.mWareImage = Utils
                .findRequiredViewAsType(source, R.id.always_buy_item_image, "field 'mWareImage'",
                        GAImageView.class);
        target.mWareName = Utils
                .findRequiredViewAsType(source, R.id.always_buy_item_name, "field 'mWareName'",
                        TextView.class);
        target.mBuyCount = Utils
                .findRequiredViewAsType(source, R.id.always_buy_item_count, "field 'mBuyCount'",
                        TextView.class);
        target.mWarePrice = Utils
                .findRequiredViewAsType(source, R.id.always_buy_item_price, "field 'mWarePrice'",
                        TextView.class);
        target.mHorizontalLine = Utils.findRequiredView(source, R.id.always_buy_horizontal_line,
                "field 'mHorizontalLine'");
    }

    @Override
    public void unbind() {
        HomePageAlwaysBuyFloorItemView target = this.target;
        // target is cleared below, so a second unbind call always reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWareImage = null;
        target.mWareName = null;
        target.mBuyCount = null;
        target.mWarePrice = null;
        target.mHorizontalLine = null;
    }
}
