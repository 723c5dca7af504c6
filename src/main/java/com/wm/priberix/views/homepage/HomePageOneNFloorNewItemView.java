/*
 * Shows one product of a floor with a purchase control. It covers the image with tags, a play icon
 * when video info exists, an optional promotion title and tags, the name with an optional presale
 * suffix, and the prices. The store id comes from the config, or from StoreManager's current store
 * when the config has none. The control depends on the item: presale items get a button that
 * navigates like a tap on the item; other items get a buy button when the cart holds none, or a
 * number stepper showing the cart count. The buy button and the stepper's add both go through
 * wareAddToCart, which sends an add-to-cart request for one unit and plays a drop animation toward
 * the cart.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.garouter.animation.DropBoxAnimation;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.TagsImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.PromotionTagViews;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.PromiseTextView;
import com.wm.priberix.views.cart.CartDropAnimation;
import com.wm.priberix.views.categorypage.home.NumberAddButton;

/**
 * 1N楼层
 */

public class HomePageOneNFloorNewItemView extends RelativeLayout {

    private BusinessInfo businessInfo;
    private IndexConfigPo indexConfig;
    /**
     * Worked out again on every setData call; it is used for the cart count, the stepper's update
     * request and the add request.
     */
    private String storeId;

    @BindView(R.id.item_view_ware_name)
    PromiseTextView mWareName;
    @BindView(R.id.item_view_ware_promotion_title)
    TextView mWarePromotionTitle;
    @BindView(R.id.item_view_ware_promotion)
    LinearLayout mPromotionContainer;
    @BindView(R.id.item_view_ware_add)
    TextView mWareAdd;
    @BindView(R.id.item_view_number_add)
    NumberAddButton mWareAddButton;
    @BindView(R.id.item_view_ware_image)
    TagsImageView mWareImage;
    @BindView(R.id.item_view_play_image)
    ImageView mPlayImage;
    @BindView(R.id.item_view_ware_current_price)
    TextView mCurrentPrice;
    @BindView(R.id.item_view_ware_origin_price)
    TextView mOriginPrice;

    @BindView(R.id.divider_horizontal_line)
    View mDividerHorizontalLine;

    /**
     * Both are 115 dp in pixels, so the product image is requested square.
     */
    private int imageWidth, imageHeight;

    /**
     * Starts at -1 and is changed only by the three-argument setData; the two-argument form leaves
     * whatever value an earlier call set.
     */
    private int sourceCode = -1;


    /**
     * There is only a Context constructor and no AttributeSet one, so this view is created in code
     * and cannot be inflated from an XML layout.
     */
    public HomePageOneNFloorNewItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.homepage_1n_floor_new_item_view, this);
        ButterKnife.bind(this, this);
        imageWidth = AndroidUtil.dp2px(context, 115);
        imageHeight = AndroidUtil.dp2px(context, 115);
    }

    public void setData(BusinessInfo businessInfo, IndexConfigPo data, int sourceCode) {
        // Stored before delegating, so wareAddToCart sees the new code on the next tap.
        this.sourceCode = sourceCode;
        setData(businessInfo, data);
    }

    public void setData(BusinessInfo businessInfo, IndexConfigPo data) {
        this.businessInfo = businessInfo;
        this.indexConfig = data;
        // A null or empty storeId in the config falls back to the store currently chosen in
        // StoreManager.
        if (TextUtils.isEmpty(data.storeId)) {
            this.storeId = StoreManager.getInstance().getStoreId();
        } else {
            this.storeId = data.storeId;
        }
        mWareImage.setImageUrl(data.spImgUrl, imageWidth, imageHeight);
        // Without additional, the method returns after the image, and every other child view keeps
        // the state left by an earlier bind.
        if (data.additional == null) {
            return;
        }
        mWareImage.setImageTags(data.additional.cornerSign);

        // The play icon shows only when videoInfo is non-null and has at least one entry.
        if (data.additional.videoInfo != null && data.additional.videoInfo.size() > 0) {
            mPlayImage.setVisibility(View.VISIBLE);
        } else {
            mPlayImage.setVisibility(View.GONE);
        }

        // With no promotion title the name may use two lines; with a title the name is cut to one
        // line, so the two share the same room.
        if (TextUtils.isEmpty(data.additional.warePromotionText)) {
            mWarePromotionTitle.setVisibility(View.GONE);
            mWareName.setMaxLines(2);
        } else {
            mWarePromotionTitle.setVisibility(View.VISIBLE);
            mWareName.setMaxLines(1);
            mWarePromotionTitle.setText(data.additional.warePromotionText);
        }

        //为预售商品添加标识
        if (data.additional.book && !TextUtils.isEmpty(data.additional.preSaleWareSuffix)) {
            mWareName.setText(data.additional.preSaleWareSuffix, data.additional.name, Color.parseColor("#FBA900"));
        } else {
            mWareName.setText(data.timeStamp, data.additional.name);
        }
        // The promotion tags are laid out within the width that ScreenDimens returns for 168, and
        // fillPromotionTags fills the container from promotionList.
        int promotionWidth = ScreenDimens.getInstance().getWidthMinus(168);
        PromotionTagViews.fillPromotionTags(getContext(), mPromotionContainer, promotionWidth, data.additional.promotionList);

        PriceUtil.formatPrice(mCurrentPrice, data.additional.promotionPrice, 10, 17);
        PriceUtil.formatOriginalPrice(mOriginPrice, data.additional.price);

        String sku = data.additional.sku;
        // With no sku, nothing can be added to the cart, so both the buy button and the stepper
        // are hidden.
        if (TextUtils.isEmpty(sku)) {
            mWareAdd.setVisibility(View.GONE);
            mWareAddButton.setVisibility(View.GONE);
        } else {
            // For presale items the button uses the presale drawable and preSaleButtonName;
            // tapping it reaches wareAddToCart, which navigates instead of adding.
            if (data.additional.book) {
                mWareAdd.setBackground(getResources().getDrawable(R.drawable.shape_ffab00_corner_12));
                mWareAdd.setVisibility(View.VISIBLE);
                mWareAddButton.setVisibility(View.GONE);
                mWareAdd.setText(data.additional.preSaleButtonName);
            } else {
                mWareAdd.setBackground(getResources().getDrawable(R.drawable.ic_1n_floor_buy_bg));
                mWareAdd.setText("立即抢购");
                // The cart count for this sku in this store picks the control: 0 shows the buy
                // button, while a count of 3, for example, shows the stepper set to 3.
                int addNum = CartManager.getInstance(getContext()).getWareCount(storeId, sku);
                if (addNum == 0) {
                    mWareAdd.setVisibility(View.VISIBLE);
                    mWareAddButton.setVisibility(View.GONE);
                } else {
                    mWareAdd.setVisibility(View.GONE);
                    mWareAddButton.setVisibility(View.VISIBLE);
                    // The stepper is reset, given the count and a new listener on every bind, so
                    // its actions use this bind's storeId and sku.
                    mWareAddButton.reset();
                    mWareAddButton.setNumber(addNum);
                    mWareAddButton.setNumberChangeListener(new NumberAddButton.OnNumberChangeListener() {
                        @Override
                        public void onAdd() {
                            // Add expands the stepper and then goes through the same path as the
                            // buy button: one unit added and the drop animation played.
                            mWareAddButton.expand();
                            wareAddToCart();
                        }

                        @Override
                        public void onSub() {
                            // The loading dialog shows only if the top page is a BasePage; the
                            // instanceof check avoids a failing cast on other page types.
                            if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                                BasePage basePage = (BasePage) GANavigator.getInstance().getTopPage();
                                basePage.showLoadingDialog();
                            }
                            // Subtracting sends an update request for this store and sku through
                            // CartManager instead of changing the count here.
                            CartManager.getInstance(getContext()).sendUpdateCartSimpleReq(storeId, sku,
                                    "", "1", "");
                        }
                    });
                }
            }
        }

    }

    public void hideDivider() {
        mDividerHorizontalLine.setVisibility(View.GONE);
    }

    @OnClick(R.id.item_view_ware_add)
    public void wareAddToCart() {
        //预售商品直接跳转
        if (indexConfig != null && indexConfig.additional != null && indexConfig.additional.book) {
            forwardOneNFloor();
            return;
        }
        // Without a config or its additional data there is no sku to add, so the tap does nothing.
        if (indexConfig == null || indexConfig.additional == null) {
            return;
        }
        // Only sourceCode 78 changes the sixth argument from "1" to "2"; the other arguments,
        // including a quantity of 1, are the same in both branches.
        if (sourceCode == 78) {
            CartManager.getInstance(getContext()).sendAddToCartSimpleReq(storeId,
                    indexConfig.additional.sku, "", 1, "1", "2", "1");
        } else {
            CartManager.getInstance(getContext()).sendAddToCartSimpleReq(storeId,
                    indexConfig.additional.sku, "", 1, "1", "1", "1");
        }


        // The animation starts from the product image and flies to Main's target view when one is
        // set; otherwise it drops to the shopping-cart icon in the nav bar.
        if (Main.getInstance().getTargetAnimView() != null) {
            DropBoxAnimation.animate(mWareImage, Main.getInstance().getTargetAnimView());
        } else {
            CartDropAnimation.startDrop(mWareImage,
                    Main.getInstance().getNavBarView().getShopcartIcon());
        }
    }

    /**
     * Also called from wareAddToCart for presale items. It puts the image, name and price views on
     * the shared manager before handleGoto, so the manager holds this item's views.
     */
    @OnClick(2131297806)
    public void forwardOneNFloor() {
        HomePageGotoManager.getInstance().setMiddleView(mWareImage);
        HomePageGotoManager.getInstance().setTopView(mWareName);
        HomePageGotoManager.getInstance().setBottomView(mCurrentPrice);
        HomePageGotoManager.getInstance().handleGoto(indexConfig, businessInfo);
    }

}
