/*
 * Connects a WareListItemView to the child views of its row layout and later releases them. The
 * constructor looks up each id under the given root and stores the view in the matching field of
 * the item view, so those fields are usable only after construction. unbind() clears the same
 * fields and the stored target, and can run only once per binding.
 */
package com.priberix.live.zhibo.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.framework.views.GradientButton;
import com.priberix.image.main.TagsImageView;
import com.priberix.live.R;

public class WareListItemView_ViewBinding implements Unbinder {
    /**
     * Item view being bound. It is set by the constructor and cleared by unbind(), whose null
     * check uses it to detect a second call.
     */
    private WareListItemView target;

    /**
     * Searches the item view itself, so its row layout must already be inflated into it.
     */
    public WareListItemView_ViewBinding(WareListItemView wareListItemView) {
        this(wareListItemView, wareListItemView);
    }

    public WareListItemView_ViewBinding(WareListItemView wareListItemView, View view) {
        this.target = wareListItemView;
        // Each lookup throws if the id is absent under the root or the view has the wrong type,
        // with the quoted text naming the field. A layout change that drops or retypes a view
        // therefore fails here at bind time rather than later on use.
        wareListItemView.ivWareImg = Utils.findRequiredViewAsType(view, R.id.iv_ware_img, "field 'ivWareImg'", TagsImageView.class);
        wareListItemView.ivWareHot = Utils.findRequiredViewAsType(view, R.id.iv_ware_hot, "field 'ivWareHot'", ImageView.class);
        wareListItemView.tvWareLabel = Utils.findRequiredViewAsType(view, R.id.tv_ware_label, "field 'tvWareLabel'", TextView.class);
        wareListItemView.rlWareInvalid = Utils.findRequiredViewAsType(view, R.id.rl_ware_invalid, "field 'rlWareInvalid'", ViewGroup.class);
        wareListItemView.tvWareInvalid = Utils.findRequiredViewAsType(view, R.id.tv_ware_invalid, "field 'tvWareInvalid'", TextView.class);
        // The divider is used only as a plain View, so no type check or cast is applied.
        wareListItemView.vWareDivider = Utils.findRequiredView(view, R.id.v_ware_divider, "field 'vWareDivider'");
        wareListItemView.tvWareName = Utils.findRequiredViewAsType(view, R.id.tv_ware_name, "field 'tvWareName'", PromiseTextView.class);
        wareListItemView.llWarePromotion = Utils.findRequiredViewAsType(view, R.id.ll_ware_promotion, "field 'llWarePromotion'", LinearLayout.class);
        wareListItemView.tvWareUnsupport = Utils.findRequiredViewAsType(view, R.id.tv_ware_unsupport, "field 'tvWareUnsupport'", TextView.class);
        wareListItemView.btWareNum = Utils.findRequiredViewAsType(view, R.id.btn_ware_number, "field 'btWareNum'", NumberAddButton.class);
        wareListItemView.btToBuy = Utils.findRequiredViewAsType(view, R.id.bt_to_buy, "field 'btToBuy'", GradientButton.class);
        wareListItemView.tvWantBuy = Utils.findRequiredViewAsType(view, R.id.tv_want_buy, "field 'tvWantBuy'", TextView.class);
        wareListItemView.tvWarePrice = Utils.findRequiredViewAsType(view, R.id.tv_ware_price, "field 'tvWarePrice'", TextView.class);
        wareListItemView.tvWarePriceOrig = Utils.findRequiredViewAsType(view, R.id.tv_ware_origin_price, "field 'tvWarePriceOrig'", TextView.class);
    }

    @Override
    public void unbind() {
        WareListItemView wareListItemView = this.target;
        if (wareListItemView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes a repeated unbind() hit the exception above.
        this.target = null;
        // From here on every bound field reads null, so any later access to them fails.
        wareListItemView.ivWareImg = null;
        wareListItemView.ivWareHot = null;
        wareListItemView.tvWareLabel = null;
        wareListItemView.rlWareInvalid = null;
        wareListItemView.tvWareInvalid = null;
        wareListItemView.vWareDivider = null;
        wareListItemView.tvWareName = null;
        wareListItemView.llWarePromotion = null;
        wareListItemView.tvWareUnsupport = null;
        wareListItemView.btWareNum = null;
        wareListItemView.btToBuy = null;
        wareListItemView.tvWantBuy = null;
        wareListItemView.tvWarePrice = null;
        wareListItemView.tvWarePriceOrig = null;
    }
}
