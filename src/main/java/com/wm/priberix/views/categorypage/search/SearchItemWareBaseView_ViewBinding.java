/*
 * Fills the @BindView fields of a SearchItemWareBaseView from a view hierarchy and later clears
 * them. The constructor looks up each id in source and assigns the result to the matching target
 * field. unbind nulls every field and drops the target, so it may be called only once per binding.
 */
package com.wm.priberix.views.categorypage.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.TagsImageView;
import com.wm.priberix.R;
import com.wm.priberix.views.PromiseTextView;
import com.wm.priberix.views.categorypage.home.NumberAddButton;

public class SearchItemWareBaseView_ViewBinding implements Unbinder {
    /**
     * Holds the bound view until unbind; a null value marks a binding that has already been
     * cleared.
     */
    private SearchItemWareBaseView target;

    /**
     * findRequiredViewAsType throws if an id is absent or its view has another type, and the
     * description string names the field in that error. A layout missing any of these ids
     * therefore fails here, at construction, rather than later in bindData.
     */
    public SearchItemWareBaseView_ViewBinding(SearchItemWareBaseView target, View source) {
        this.target = target;

        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
        target.pictureIV = Utils.findRequiredViewAsType(source, R.id.cart_ware_picture_iv, "field 'pictureIV'", TagsImageView.class);
        // videoIV is declared as a plain View, so it is looked up without a type check.
        target.videoIV = Utils.findRequiredView(source, R.id.ware_video_iv, "field 'videoIV'");
        target.rlWareInvalid = Utils.findRequiredViewAsType(source, R.id.rl_ware_invalid, "field 'rlWareInvalid'", RelativeLayout.class);
        target.tvWareInvalid = Utils.findRequiredViewAsType(source, R.id.tv_ware_invalid, "field 'tvWareInvalid'", TextView.class);
        target.nameTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_name_tv, "field 'nameTV'", PromiseTextView.class);
        target.tvWareAd = Utils.findRequiredViewAsType(source, R.id.tv_ware_ad, "field 'tvWareAd'", TextView.class);
        target.promotionLayout = Utils.findRequiredViewAsType(source, R.id.ware_promotion_layout, "field 'promotionLayout'", LinearLayout.class);
        target.priceTV = Utils.findRequiredViewAsType(source, R.id.cart_ware_price_tv, "field 'priceTV'", TextView.class);
        target.unitPriceTV = Utils.findRequiredViewAsType(source, R.id.ware_price_unit_tv, "field 'unitPriceTV'", TextView.class);
        target.originPriceTV = Utils.findRequiredViewAsType(source, R.id.ware_origin_price_tv, "field 'originPriceTV'", TextView.class);
        target.salesVolume = Utils.findRequiredViewAsType(source, R.id.ware_sales_volume, "field 'salesVolume'", TextView.class);
        target.numberBTN = Utils.findRequiredViewAsType(source, R.id.ware_number_btn, "field 'numberBTN'", NumberAddButton.class);
        target.llPopStore = Utils.findRequiredViewAsType(source, R.id.ll_pop_store, "field 'llPopStore'", LinearLayout.class);
        target.tvPopStore = Utils.findRequiredViewAsType(source, R.id.tv_pop_store, "field 'tvPopStore'", TextView.class);
        target.tvPopStoreLink = Utils.findRequiredViewAsType(source, R.id.tv_pop_store_link, "field 'tvPopStoreLink'", TextView.class);
        target.llSellout = Utils.findRequiredViewAsType(source, R.id.ll_sellout, "field 'llSellout'", LinearLayout.class);
        target.tvSubscribeAct = Utils.findRequiredViewAsType(source, R.id.tv_subscribe_act, "field 'tvSubscribeAct'", TextView.class);
        target.llSeeSimilar = Utils.findRequiredViewAsType(source, R.id.ll_see_similar_act, "field 'llSeeSimilar'", LinearLayout.class);
        target.tvSubscribeLabel = Utils.findRequiredViewAsType(source, R.id.tv_subscribe_label, "field 'tvSubscribeLabel'", TextView.class);
        target.ivBookForward = Utils.findRequiredViewAsType(source, R.id.iv_book_forward, "field 'ivBookForward'", ImageView.class);
        target.tvSpec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tvSpec'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copying target into a local lets the binding be marked cleared before the fields are
        // nulled through that local.
        SearchItemWareBaseView target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field releases the views. Calling bindData on the row afterwards would fail
        // on the first null field.
        target.rlRoot = null;
        target.rlContent = null;
        target.pictureIV = null;
        target.videoIV = null;
        target.rlWareInvalid = null;
        target.tvWareInvalid = null;
        target.nameTV = null;
        target.tvWareAd = null;
        target.promotionLayout = null;
        target.priceTV = null;
        target.unitPriceTV = null;
        target.originPriceTV = null;
        target.salesVolume = null;
        target.numberBTN = null;
        target.llPopStore = null;
        target.tvPopStore = null;
        target.tvPopStoreLink = null;
        target.llSellout = null;
        target.tvSubscribeAct = null;
        target.llSeeSimilar = null;
        target.tvSubscribeLabel = null;
        target.ivBookForward = null;
        target.tvSpec = null;
    }
}
