/*
 * Connects CardBannerItemView's annotated fields to the views in its inflated layout and later
 * releases them. The constructor looks up each id under the source view and assigns the matching
 * field. Each lookup casts to the field's type, except the shadow, which stays a plain View.
 * unbind drops the target and nulls every field. No click handlers are wired here; the card
 * registers its own listener in initView.
 */
package com.wm.priberix.views.homepage.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.framework.views.DMLottieAnimationView;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class CardBannerItemView_ViewBinding implements Unbinder {
    /**
     * Bound card; unbind sets it to null, which is how a second unbind is detected.
     */
    private CardBannerItemView target;

    /**
     * source is the root searched for ids; the card passes itself, so lookups cover its inflated
     * children. A missing id or a view of another type fails with a message naming the field, so
     * layout ids and field types must stay in step.
     */
    public CardBannerItemView_ViewBinding(CardBannerItemView target, View source) {
        this.target = target;

        // The shadow field is a plain View, so only presence is checked, not type.
        target.mShadowView = Utils.findRequiredView(source, R.id.live_shadow_view, "field 'mShadowView'");
        target.mContent = Utils.findRequiredViewAsType(source, R.id.live_card_content, "field 'mContent'", RelativeLayout.class);
        target.mImageRl = Utils.findRequiredViewAsType(source, R.id.live_image_rl, "field 'mImageRl'", RelativeLayout.class);
        target.mLiveImage = Utils.findRequiredViewAsType(source, R.id.item_view_ware_image, "field 'mLiveImage'", GAImageView.class);
        target.mLiveStatusContent = Utils.findRequiredViewAsType(source, R.id.card_live_status_ll, "field 'mLiveStatusContent'", LinearLayout.class);
        target.mLiveStatusImage = Utils.findRequiredViewAsType(source, R.id.card_live_status_img, "field 'mLiveStatusImage'", GAImageView.class);
        target.mLiveStatusText = Utils.findRequiredViewAsType(source, R.id.card_live_status_text, "field 'mLiveStatusText'", TextView.class);
        target.mLivePeopleCount = Utils.findRequiredViewAsType(source, R.id.card_live_people, "field 'mLivePeopleCount'", TextView.class);
        target.mLivePopImage = Utils.findRequiredViewAsType(source, R.id.card_live_pop_img, "field 'mLivePopImage'", DMLottieAnimationView.class);
        target.mLiveTitle = Utils.findRequiredViewAsType(source, R.id.item_card_ware_title, "field 'mLiveTitle'", TextView.class);
        target.mLiveBrandName = Utils.findRequiredViewAsType(source, R.id.item_live_brand_name, "field 'mLiveBrandName'", TextView.class);
        target.mLiveBrandImage = Utils.findRequiredViewAsType(source, R.id.item_live_brand_img, "field 'mLiveBrandImage'", GAImageView.class);
        target.mLiveBrandCouponImage = Utils.findRequiredViewAsType(source, R.id.item_live_card_coupon, "field 'mLiveBrandCouponImage'", ImageView.class);
        target.mLiveGoodsContent = Utils.findRequiredViewAsType(source, R.id.item_card_goods_content, "field 'mLiveGoodsContent'", LinearLayout.class);
        target.mLiveGoodsOneImage = Utils.findRequiredViewAsType(source, R.id.item_card_goods_one_img, "field 'mLiveGoodsOneImage'", GAImageView.class);
        target.mLiveOtherGoodsContent = Utils.findRequiredViewAsType(source, R.id.item_card_goods_other_Content, "field 'mLiveOtherGoodsContent'", RelativeLayout.class);
        target.mLiveOtherGoodsGryContent = Utils.findRequiredViewAsType(source, R.id.item_card_goods_other_gry, "field 'mLiveOtherGoodsGryContent'", RelativeLayout.class);
        target.mLiveGoodsOtherImage = Utils.findRequiredViewAsType(source, R.id.item_card_goods_other_img, "field 'mLiveGoodsOtherImage'", GAImageView.class);
        target.mLiveGoodsOtherCount = Utils.findRequiredViewAsType(source, R.id.item_card_goods_other_count, "field 'mLiveGoodsOtherCount'", TextView.class);
    }

    /**
     * A second call throws IllegalStateException. After this, any card method that touches these
     * fields, such as setData, would hit null references.
     */
    @Override
    public void unbind() {
        CardBannerItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before nulling the fields marks the binding as spent.
        this.target = null;

        target.mShadowView = null;
        target.mContent = null;
        target.mImageRl = null;
        target.mLiveImage = null;
        target.mLiveStatusContent = null;
        target.mLiveStatusImage = null;
        target.mLiveStatusText = null;
        target.mLivePeopleCount = null;
        target.mLivePopImage = null;
        target.mLiveTitle = null;
        target.mLiveBrandName = null;
        target.mLiveBrandImage = null;
        target.mLiveBrandCouponImage = null;
        target.mLiveGoodsContent = null;
        target.mLiveGoodsOneImage = null;
        target.mLiveOtherGoodsContent = null;
        target.mLiveOtherGoodsGryContent = null;
        target.mLiveGoodsOtherImage = null;
        target.mLiveGoodsOtherCount = null;
    }
}
