/*
 * Shows one product card in a home feed: an image with corner tags, a name, optional recipe tags,
 * a price, and either a rank medal or an add-to-cart button depending on the floor type. The
 * constructor inflates and binds the layout. setData stores the card config, floor type, rank and
 * log string and redraws the views. Both click paths read those stored values, so setData must run
 * first. The add button sends an add-to-cart request and plays a drop animation, the container
 * forwards to the card's resource, and each tap first reports a click through trackClick.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.garouter.animation.DropBoxAnimation;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.TagsImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.PromiseTextView;
import com.wm.priberix.views.cart.CartDropAnimation;

import java.util.HashMap;

/**
 * 导航流商品卡控件
 */
public class NavigationCardGoodsView extends RelativeLayout {
    /**
     * Compared with the codes "3", "4" and "7" to choose the layout, the cart parameter and the
     * tracking fields; setData and both click paths call equals on it, so it must be set first.
     */
    private String floorType;
    private String storeId;
    private int floorNumber;
    private int cardPosition;
    /**
     * Zero-based; it picks the medal and, plus one, becomes the tracked layer.
     */
    private int rank;
    private int pendingIndex = -1;
    private int imageSize;
    private IndexConfigPo indexConfig;
    private String logInfo;
    @BindView(R.id.item_view_ware_image)
    TagsImageView mWareImage;
    @BindView(R.id.item_view_play_image)
    ImageView mPlayImage;
    @BindView(R.id.item_view_ware_name)
    PromiseTextView mWareName;
    @BindView(R.id.item_view_recipe)
    TextView mItemRecipeTags;
    @BindView(R.id.item_view_ware_current_price)
    TextView mCurrentPrice;
    @BindView(R.id.item_view_number_add)
    ImageView mWareAddButton;
    private BusinessInfo businessInfo;

    public NavigationCardGoodsView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.navigation_card_goods_view, this);
        ButterKnife.bind(this, this);
        businessInfo = StoreManager.getInstance().getBusinessOrDefault();
    }

    public void setData(IndexConfigPo model, int imageSize, String floorType, int rank, int floorNumber, int cardPosition, String logInfo) {
        this.indexConfig = model;
        this.imageSize = imageSize;
        this.floorType = floorType;
        this.floorNumber = floorNumber;
        this.cardPosition = cardPosition;
        this.rank = rank;
        this.logInfo = logInfo;


        // A card without its own store id falls back to the current store from StoreManager. The
        // chosen id goes into the add-to-cart request.
        if (TextUtils.isEmpty(model.storeId)) {
            storeId = StoreManager.getInstance().getStoreId();
        } else {
            storeId = model.storeId;
        }


        // Only the width is forced to imageSize here, while the image itself is requested at
        // imageSize on both sides.
        mWareImage.getLayoutParams().width = imageSize;
        mWareImage.requestLayout();
        mWareImage.setImageUrl(model.spImgUrl, imageSize, imageSize);

        // With no additional data, the name, price and recipe tags are cleared and the medal and
        // add button are hidden with no listener.
        if (model.additional != null) {
            mWareImage.setImageTags(model.additional.cornerSign);

            // Floor type "4" shows a medal for ranks 0, 1 and 2 and never shows the add button. A
            // higher rank makes the play image visible but leaves whatever drawable it already
            // had.
            if (floorType.equals("4")) {
                mPlayImage.setVisibility(VISIBLE);
                if (rank == 0) {
                    mPlayImage.setImageResource(R.drawable.gold_medal);
                } else if (rank == 1) {
                    mPlayImage.setImageResource(R.drawable.silver_medal);
                } else if (rank == 2) {
                    mPlayImage.setImageResource(R.drawable.bronze_medal);
                }
                mWareAddButton.setVisibility(GONE);
            } else {
                mPlayImage.setVisibility(View.GONE);
                mWareAddButton.setVisibility(VISIBLE);
            }

            // Tags and name share the space: when tags are shown the name is cut to one line,
            // otherwise it may use two.
            if (TextUtils.isEmpty(model.additional.recipeTags)) {
                mItemRecipeTags.setVisibility(GONE);
                mWareName.setMaxLines(2);
            } else {
                mItemRecipeTags.setVisibility(VISIBLE);
                mWareName.setMaxLines(1);
                mItemRecipeTags.setText(model.additional.recipeTags);
            }

            mWareName.setText(model.timeStamp, model.additional.name);
            PriceUtil.formatPrice(mCurrentPrice, model.additional.promotionPrice, 10, 13);
            String sku = model.additional.sku;
            // The listener reads the view's fields when tapped. The else branch removes it, so a
            // card without additional data never reaches addToCart, which reads additional.sku.
            mWareAddButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    addToCart();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            mPlayImage.setVisibility(View.GONE);
            mWareAddButton.setVisibility(GONE);
            mWareAddButton.setOnClickListener(null);
            mItemRecipeTags.setVisibility(GONE);
            mWareName.setMaxLines(2);
            mWareName.setText("");
            mCurrentPrice.setText("");
        }
    }

    public void addToCart() {
        String param = "";
        // Only floor types "3" and "7" have a cart parameter; any other type sends an empty
        // string.
        if (floorType.equals("3")) {
            param = "40";
        } else if (floorType.equals("7")) {
            param = "39";
        }

        // The click is tracked before the request is sent, with the add-to-cart flag set to true.
        trackClick("home_guess_rec_addcart", "瀑布流_推荐卡片加购", true);
        CartManager.getInstance(getContext()).sendAddToCartSimpleReq(storeId, indexConfig.additional.sku, "", 1, param, "1", "1");

        // The drop animation targets Main's target view when it exists, and otherwise the
        // shopping-cart icon of the navigation bar.
        if (Main.getInstance().getTargetAnimView() != null) {
            DropBoxAnimation.animate(mWareImage, Main.getInstance().getTargetAnimView());
        } else {
            CartDropAnimation.startDrop(mWareImage, Main.getInstance().getNavBarView().getShopcartIcon());
        }
    }

    @OnClick(R.id.item_view_container)
    public void forwardOneNFloor() {
        // The click is tracked even when the resource is empty and no navigation follows.
        trackClick("home_guess_card_click", "瀑布流_卡片点击", false);
        if (!TextUtils.isEmpty(indexConfig.resource)) {
            GANavigator.getInstance().forward(indexConfig.resource);
        }
    }

    /**
     * Every floor type sends source "2". Type "3" adds rec "1" and layer, and type "4" adds rec
     * "2" and logInfo. Type "7" sends rec "2" for add-to-cart and "4" otherwise, plus layer, sku,
     * and log "1" or "2" depending on whether recipe tags exist. Type "7" reads additional, so it
     * needs a card that has additional data.
     */
    private void trackClick(String event, String businessType, boolean isAddShoppingCar) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("source", "2");
        if (floorType.equals("3")) {
            maps.put("rec", "1");
            // rank + 1 is added before the concatenation, so rank 2 yields "3", not "21".
            maps.put("layer", rank + 1 + "");
        } else if (floorType.equals("4")) {
            maps.put("rec", "2");
            maps.put("log", logInfo);
        } else if (floorType.equals("7")) {
            if (isAddShoppingCar) {
                maps.put("rec", "2");
            } else {
                maps.put("rec", "4");
            }
            maps.put("layer", rank + 1 + "");
            if (TextUtils.isEmpty(indexConfig.additional.recipeTags)) {
                maps.put("log", "1");
            } else {
                maps.put("log", "2");
            }
            maps.put("sku", indexConfig.additional.sku);
        }
        BuryPointApi.onElementClick(indexConfig.resource, event, businessType, maps);
    }
}
