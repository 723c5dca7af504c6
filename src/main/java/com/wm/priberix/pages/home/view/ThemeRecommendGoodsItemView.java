/*
 * Builds, in code, a product card for a two-column grid. The card has a square image at the top
 * and, at the bottom, a name, promotion tags, a price row with an optional struck-through original
 * price, and a sales line. Its bottom-right corner holds either an add button or a sold-out label.
 * setData fills every child from one AddOnItemBean and stores that item with its position and page
 * name. The card's click and the add button's click both read the stored item, and each does
 * nothing until setData has run with a non-null item. A tap on the card opens a detail page
 * through HomePageGotoManager, the add button sends an add-to-cart request, and both record a
 * click with SceneTracker.
 */
package com.wm.priberix.pages.home.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.animation.FlyDirectAnimation;
import com.priberix.image.main.TagsImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addon.AddOnItemBean;
import com.wm.priberix.business.tracking.SceneTracker;
import com.wm.priberix.business.util.PromotionTagViews;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import java.util.Locale;

import static android.util.TypedValue.COMPLEX_UNIT_DIP;

/**
 * Children are stacked in the FrameLayout in this order: image column, info column, add button,
 * sold-out label, then a full-size overlay, so the overlay is drawn above all the others.
 */
public class ThemeRecommendGoodsItemView extends FrameLayout implements View.OnClickListener {

    protected LinearLayout imageLayout;

    protected LinearLayout infoLayout;

    protected TagsImageView productImage;

    protected ImageView addButton;

    protected TextView nameView;

    protected LinearLayout promotionTagLayout;

    protected TextView priceView;

    protected TextView originalPriceView;

    protected TextView salesView;

    protected TextView soldOutView;

    /**
     * Adapter position given to setData; it is passed unchanged to both click-tracking calls.
     */
    private int position;
    private AddOnItemBean addOnItem;
    /**
     * May be null; onClick then sends an empty stPageName, while tracking and the cart request
     * receive it as it is.
     */
    private String pageName;
    /**
     * Side length of the card, taken from ScreenDimens; the image size and the tag row width are
     * both derived from it.
     */
    private int itemSize =  ScreenDimens.getInstance().getWidthDivided(30, 2.0F);
    /**
     * Field initializers run after super(context) returns, so getContext() already works here.
     * Both image sizes are itemSize minus 10dp, which keeps the image square, and they are set
     * before the constructor body calls initViews.
     */
    private int imageWidth = itemSize - AndroidUtil.dp2px(getContext(), 10);
    private int imageHeight = itemSize - AndroidUtil.dp2px(getContext(), 10);

    public ThemeRecommendGoodsItemView(Context context) {
        super(context);
        // initViews must run before setData, which writes to the child views created here.
        initViews();

        // The whole card is clickable; the add button has its own listener, so a tap on it runs
        // addToCart instead of onClick.
        setOnClickListener(this);
    }

    private void initViews() {
        // initLayouts runs first so that the image and info columns end up below the add button,
        // the sold-out label and the overlay in drawing order.
        initLayouts();

        addButton = new ImageView(getContext());
        addButton.setImageResource(R.drawable.warelist_count_add_icon_selector);
        addButton.setPadding(AndroidUtil.dp2px(getContext(), 4),
                AndroidUtil.dp2px(getContext(), 4),
                AndroidUtil.dp2px(getContext(), 4),
                AndroidUtil.dp2px(getContext(), 4));
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToCart();
            }
        });
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The add button and the sold-out label share the bottom-right corner, and setData makes
        // only one of them visible; the label sits 16dp from the bottom against 12dp for the
        // button.
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp.rightMargin = AndroidUtil.dp2px(getContext(), 5);
        lp.bottomMargin = AndroidUtil.dp2px(getContext(), 12);
        addView(addButton, lp);

        soldOutView = new TextView(getContext());
        soldOutView.setTextColor(getResources().getColor(R.color.color_text_annotation));
        soldOutView.setTextSize(COMPLEX_UNIT_DIP, 12);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp.rightMargin = AndroidUtil.dp2px(getContext(), 5);
        lp.bottomMargin = AndroidUtil.dp2px(getContext(), 16);
        addView(soldOutView, lp);
        // 覆盖的view
        ImageView view = new ImageView(getContext());
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The overlay fills the whole card and gets the selected-style rounded drawable, while the
        // card itself gets the plain white rounded background.
        view.setBackgroundResource(R.drawable.common_shape_corner_8_selected);
        setBackgroundResource(R.drawable.common_shape_white_corner_8);
    }

    /**
     * The image column fills the card and holds the image at the top with a 5dp margin. The info
     * column is a separate FrameLayout child held at the bottom with a 10dp margin, so the two
     * columns are laid out independently over the same area.
     */
    private void initLayouts() {
        imageLayout = new LinearLayout(getContext());
        addView(imageLayout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        imageLayout.setOrientation(LinearLayout.VERTICAL);

        productImage = new TagsImageView(getContext());
        // The same imageWidth and imageHeight are passed to the image loader in setData, so the
        // requested size matches the view size.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        lp.topMargin = AndroidUtil.dp2px(getContext(), 5);
        imageLayout.addView(productImage, lp);

        infoLayout = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.bottomMargin = AndroidUtil.dp2px(getContext(), 10);
        addView(infoLayout, layoutParams);
        infoLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        infoLayout.setOrientation(LinearLayout.VERTICAL);

        nameView = new TextView(getContext());
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = AndroidUtil.dp2px(getContext(), 8);
        lp.rightMargin = AndroidUtil.dp2px(getContext(), 8);
        lp.gravity = Gravity.LEFT;
        infoLayout.addView(nameView, lp);
        nameView.setTextColor(getResources().getColor(R.color.color_title_important));
        nameView.setTextSize(COMPLEX_UNIT_DIP, 13);
        // One line is only the starting state; updateTitleStyle switches between one and two lines
        // on every setData.
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);

        promotionTagLayout = new LinearLayout(getContext());
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = AndroidUtil.dp2px(getContext(), 3);
        lp.leftMargin = AndroidUtil.dp2px(getContext(), 6);
        lp.rightMargin = AndroidUtil.dp2px(getContext(), 6);
        infoLayout.addView(promotionTagLayout, lp);
        promotionTagLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Price row: the current price, then the original price 4dp to its right, aligned on their
        // bottom edges because the two texts use different sizes.
        LinearLayout line = new LinearLayout(getContext());
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = AndroidUtil.dp2px(getContext(), 4);
        lp.leftMargin = AndroidUtil.dp2px(getContext(), 8);
        lp.rightMargin = AndroidUtil.dp2px(getContext(), 8);
        infoLayout.addView(line, lp);
        line.setGravity(Gravity.BOTTOM);
        line.setOrientation(LinearLayout.HORIZONTAL);

        priceView = new TextView(getContext());
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        line.addView(priceView, lp);
        priceView.setTextColor(getResources().getColor(R.color.color_main_orange));
        priceView.setTextSize(COMPLEX_UNIT_DIP, 15);
        priceView.setSingleLine(true);
        priceView.setEllipsize(TextUtils.TruncateAt.END);

        originalPriceView = new TextView(getContext());
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = AndroidUtil.dp2px(getContext(), 4);
        line.addView(originalPriceView, lp);
        originalPriceView.setTextColor(getResources().getColor(R.color.color_text_annotation));
        originalPriceView.setTextSize(COMPLEX_UNIT_DIP, 11);
        originalPriceView.setSingleLine(true);
        originalPriceView.setEllipsize(TextUtils.TruncateAt.END);

        salesView = new TextView(getContext());
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = AndroidUtil.dp2px(getContext(), 8);
        lp.rightMargin = AndroidUtil.dp2px(getContext(), 8);
        lp.gravity = Gravity.LEFT;
        infoLayout.addView(salesView, lp);
        salesView.setTextColor(getResources().getColor(R.color.color_text_annotation));
        salesView.setTextSize(COMPLEX_UNIT_DIP, 11);
        salesView.setSingleLine(true);
        salesView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * A null item returns at once and leaves the card showing its previous content, and clicks
     * keep using the previously stored item. Otherwise every child is set again from the new item.
     */
    public void setData(int position, String pageName, AddOnItemBean addOnItem) {
        if (null == addOnItem) {
            return;
        }
        this.position = position;
        this.pageName = pageName;
        this.addOnItem = addOnItem;

        productImage.setImageUrl(addOnItem.imgUrl, imageWidth, imageHeight, R.drawable.framework_icon_default);
        productImage.setImageTags(addOnItem.cornerSign);
        nameView.setText(addOnItem.name);
        // A non-empty priceDisplay is used as it stands; only when it is null or empty is
        // promotionPrice formatted by PriceUtil with the sizes 10, 16 and 16.
        if(TextUtils.isEmpty(addOnItem.priceDisplay)){
            PriceUtil.formatPrice(priceView, addOnItem.promotionPrice, 10, 16, 16);
        }else{
            priceView.setText(addOnItem.priceDisplay);
        }
        if (addOnItem.showOriginalPrice) {
            // originalPrice is divided by 100 and printed with two decimals in the default locale,
            // for example 1299 gives ¥12.99.
            String text = String.format(Locale.getDefault(), "¥%.2f", addOnItem.originalPrice / 100d);
            originalPriceView.setText(String.format("%1$s",text));
            // Adds the strike-through flag to the existing paint flags; when no original price is
            // shown, the text is only cleared.
            originalPriceView.getPaint().setFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            originalPriceView.setText("");
        }
        // Same 10dp inset as the image, used as the width the promotion tags may fill.
        int width = itemSize - AndroidUtil.dp2px(getContext(), 10);
        PromotionTagViews.fillTags(getContext(), promotionTagLayout, width, addOnItem.promotionTags,R.drawable.promotion_laber_common_bg);
        // Tags count as present only when the list is non-null and non-empty, and that choice sets
        // the name's height.
        updateTitleStyle(null != addOnItem.promotionTags && addOnItem.promotionTags.size() > 0);
        // Only a stock of exactly 0 is treated as sold out; any other value, including a negative
        // one, shows the add button.
        if (addOnItem.stock == 0) {
            addButton.setVisibility(GONE);
            soldOutView.setVisibility(VISIBLE);
            soldOutView.setText("已售罄");
        } else {
            addButton.setVisibility(VISIBLE);
            soldOutView.setVisibility(GONE);
        }
        salesView.setText(addOnItem.monthlySaleCountDisplay);
    }

    /**
     * 没有营销标签时，名称高度固定为2行高度，这样这些没有营销标签的item的名称对齐
     */
    private void updateTitleStyle(boolean hasTag) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nameView.getLayoutParams();
        if (hasTag) {
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            nameView.setSingleLine(true);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            // Fixed height for the two-line case described above; setLayoutParams at the end is
            // what makes the changed height take effect.
            layoutParams.height = AndroidUtil.dp2px(getContext(), 32);
            nameView.setSingleLine(false);
            nameView.setMaxLines(2);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
        }
        nameView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        if(null == addOnItem){
            return;
        }
        HomePageGotoManager.getInstance().setMiddleView(productImage);
        HomePageGotoManager.getInstance().setTopView(nameView);
        HomePageGotoManager.getInstance().setBottomView(priceView);
        // Image, tag, name, page name and priceDisplay values are URL-escaped. The ids and prices
        // are appended as they are. stPageType 21 matches the "21" sent in addToCart.
        HomePageGotoManager.getInstance().getNavigator().forward("app://DMWareDetailPage?@animate=magicmove&sku=" + addOnItem.skuId + "&magicImageUrl=" + UrlEncoder.escape(addOnItem.imgUrl)
                + "&magicTagUrls=" + UrlEncoder.escape(StringUtil.list2String(addOnItem.cornerSign, ",")) + "&title=" + UrlEncoder.escape(addOnItem.name) + "&price=" + addOnItem.promotionPrice + "&stPageName=" + (pageName == null ? "" : UrlEncoder.escape(pageName)) + "&stPageType=21&pageStoreId=" + addOnItem.storeId
                + "&pageVenderId=" + addOnItem.venderId+"&priceDisplay="+(addOnItem.priceDisplay == null ? "" : UrlEncoder.escape(addOnItem.priceDisplay)));
        SceneTracker sceneTracker = new SceneTracker(getContext());
        sceneTracker.trackSceneClick(pageName, "1", addOnItem.skuId, position);
    }

    /**
     * Starts a fly animation from the product image to Main's target view, then requests one unit
     * of this sku in its store, then tracks action "2".
     */
    private void addToCart() {
        if(null == addOnItem){
            return;
        }
        FlyDirectAnimation.animate(productImage,
                Main.getInstance().getTargetAnimView());
        // The empty third argument and the trailing "1" are passed as they stand; "21" is the same
        // page type sent in the detail route.
        CartManager.getInstance(getContext()).sendAddToCartSimpleReq(addOnItem.storeId, addOnItem.skuId, "", 1, "21", pageName, "1");
        SceneTracker sceneTracker = new SceneTracker(getContext());
        sceneTracker.trackSceneClick(pageName, "2", addOnItem.skuId, position);
    }
}
