/*
 * Fills the view fields of GroupLightShopCartView from a source view in the way ButterKnife
 * bindings do. The constructor finds each view by id, checks its type where one is given, and
 * assigns it to the target's field. A view that is absent or of the wrong type makes the
 * constructor throw, and the message names the field. unbind clears every field.
 */
package com.wm.priberix.groupbuy;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.groupbuy.view.LightCartSelectAllView;
import com.wm.priberix.waredetail.page.CartLogoView;

public class GroupLightShopCartView_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a repeated unbind is detected.
     */
    private GroupLightShopCartView target;

    public GroupLightShopCartView_ViewBinding(GroupLightShopCartView target, View source) {
        this.target = target;

        target.mListLayout = Utils.findRequiredView(source, R.id.light_shopcart_list_layout, "field 'mListLayout'");
        target.lightCartSelectAllView = Utils.findRequiredViewAsType(source, R.id.light_shopcart_select_all, "field 'lightCartSelectAllView'", LightCartSelectAllView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.light_shopcart_listview, "field 'mListView'", ListView.class);
        target.mLightBackground = Utils.findRequiredView(source, R.id.light_shopcart_background, "field 'mLightBackground'");
        target.mSettleLayout = Utils.findRequiredView(source, R.id.light_shopcart_settle_layout, "field 'mSettleLayout'");
        target.mCartLogoView = Utils.findRequiredViewAsType(source, R.id.cart_logo_view, "field 'mCartLogoView'", CartLogoView.class);
        target.mCartLogoViewGray = Utils.findRequiredViewAsType(source, R.id.cart_logo_view_gray, "field 'mCartLogoViewGray'", ImageView.class);
        target.mPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_add_cart_display_total, "field 'mPayPrice'", TextView.class);
        target.mTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_add_cart_origin_total, "field 'mTotalPrice'", TextView.class);
        target.mGoCheckout = Utils.findRequiredViewAsType(source, R.id.tv_add_shop_cart, "field 'mGoCheckout'", TextView.class);
    }

    /**
     * A second call throws IllegalStateException rather than clearing the fields again.
     */
    @Override
    public void unbind() {
        GroupLightShopCartView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later unbind reaches the check above.
        this.target = null;

        target.mListLayout = null;
        target.lightCartSelectAllView = null;
        target.mListView = null;
        target.mLightBackground = null;
        target.mSettleLayout = null;
        target.mCartLogoView = null;
        target.mCartLogoViewGray = null;
        target.mPayPrice = null;
        target.mTotalPrice = null;
        target.mGoCheckout = null;
    }
}
