/*
 * A home-page grid cell that shows either a product card (square image, title, highlight tag,
 * promotion tags, prices, add-to-cart button) or a single full-cell image; setData picks the mode
 * by whether the config item carries product data with a sku. Taps go through handleItemClick,
 * which hands the image, title and price views to HomePageGotoManager before navigating. The add
 * button either opens the item or adds it to the cart, with a fly-in animation and tracking. On
 * items of type 79, a long press opens an overlay menu whose actions go to the registered
 * listeners, and a one-time guide overlay appears after a tap until it is dismissed. Both overlays
 * are hidden again whenever the cell is detached.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.garouter.animation.DropBoxAnimation;
import com.priberix.image.main.GAImageView;
import com.priberix.image.main.TagsImageView;
import com.priberix.run.GARun;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.NavigationLabel;
import com.wm.priberix.business.dto.homepage.PromotionListPo;
import com.wm.priberix.business.event.NavigationLabelChangeEvent;
import com.wm.priberix.business.tracking.HomeLayerEvent;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.business.util.PromotionTagViews;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.PromiseTextView;
import com.wm.priberix.views.cart.CartDropAnimation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageNavigationItemViewChild extends FrameLayout implements View.OnClickListener {
    protected LinearLayout contentLayout;
    protected LinearLayout infoLayout;
    protected TagsImageView tagsImage;
    protected GAImageView rankImage;// 商品排名
    protected PromiseTextView titleText;
    protected TextView tagText;// 推荐标签
    protected TextView priceText;
    protected TextView originalPriceText;
    protected TextView infoText;
    protected LinearLayout promotionLayout;// 促销语标签
    protected ImageView presaleTag;// 预售商品标签
    protected ImageView addCartButton;
    protected ImageView videoIcon;
    protected GAImageView mainImage;
    protected NavigationPressView pressMenu;// 长按菜单：找相似、不喜欢
    protected NavigationPressView guideView;// 引导view
    /**
     * Current item; stays null until setData runs, which is why the long-press handler checks it
     * for null before reading its type.
     */
    private IndexConfigPo configPo;
    /**
     * Read once in the constructor; setData derives every cell and image size from it.
     */
    private int screenWidth = 0;
    private int itemWidth;
    private int itemHeight;
    private BusinessInfo businessInfo;
    /**
     * Pixel size passed to the image loaders; set by setWareImageParams or setNetImageViewParams
     * before each image request in setData.
     */
    private int imageWidth;
    private int imageHeight;
    private LinearLayout priceContainer;
    private LinearLayout.LayoutParams priceLayoutParams;
    private String storeId;//门店编号
    private NotLikeListener notLikeListener;
    private FindSimilarListener findSimilarListener;
    private LongClickListener longClickListener;
    private AddCartListener addCartListener;
    /**
     * Caller-supplied origin flag; trackClick reports 1 as "1" and any other value as "2".
     */
    private int source;
    // 推荐标签及打点参数
    private String highlightText;
    /**
     * Colour of the highlight tag; only assigned when a tag is found, so an item with no tag keeps
     * the previous item's colour, but tagText is hidden in that case.
     */
    private int tagColor;
    /**
     * Tracking fields set in setData: labelType is "1" for a rank tag, "2" for a recommendation
     * tag, "3" for an ad line, or null; labelName is the shown text.
     */
    private String labelType;
    private String labelName;
    public HomePageNavigationItemViewChild(Context context) {
        super(context);
        screenWidth = AndroidUtil.getScreenWidth(getContext());
        initViews();
        // Children never take focus, so the cell itself is the focusable and clickable unit.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        setOnClickListener(this);
        // This is View's own long-click listener; the same-named overload taking a
        // LongClickListener only stores a callback that this handler calls.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // 猜你喜欢 长按出现功能蒙层
                if (configPo != null && configPo.type == 79) {
                    longClickListener.onItemLongClick(HomePageNavigationItemViewChild.this);
                    pressMenu.setVisibility(View.VISIBLE);
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * FrameLayout draws children in the order they are added: the content column and rank badge,
     * then the presale tag, the add button, the full-cell image, the guide and, last and topmost,
     * the long-press menu, so the overlays cover everything below them.
     */
    private void initViews() {
        // Created before initContentViews, but added to the frame only after the content column,
        // so it draws above the card.
        addCartButton = new ImageView(getContext());
        initContentViews();
        presaleTag = new ImageView(getContext());
        presaleTag.setImageResource(R.drawable.presale_tag);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = AndroidUtil.dp2px(getContext(), 6);
        params.leftMargin = AndroidUtil.dp2px(getContext(), 6);
        addView(presaleTag, params);
        presaleTag.setVisibility(GONE);
        addCartButton.setImageResource(R.drawable.warelist_count_add_icon_selector);
        addCartButton.setPadding(AndroidUtil.dp2px(getContext(), 4), AndroidUtil.dp2px(getContext(), 4), AndroidUtil.dp2px(getContext(), 4), AndroidUtil.dp2px(getContext(), 4));
        addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items flagged as book are opened like a normal tap instead of being added to the
                // cart; setData gives these items the pre-sale icon on the same button.
                if (configPo != null && configPo.additional != null && configPo.additional.book) {
                    handleItemClick();
                } else {
                    addToCart();
                }
            }
        });
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params.rightMargin = AndroidUtil.dp2px(getContext(), 5);
        params.bottomMargin = AndroidUtil.dp2px(getContext(), 3);
        addView(addCartButton, params);
        addCartButton.setVisibility(GONE);
        mainImage = new GAImageView(getContext());
        addView(mainImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initGuideView();
        // 长按菜单view
        initPressMenu();
    }

    /**
     * The guide fills the whole cell and starts hidden; handleItemClick shows it after a tap on a
     * type 79 item if the stored flag says it has not been seen.
     */
    private void initGuideView() {
        guideView = new NavigationPressView(getContext());
        guideView.setBackground(null);
        guideView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                guideView.setVisibility(GONE);
                // Saving the flag stops handleItemClick from showing the guide again.
                PriberixPrefs.setShowRecipeYinDao(true);
            }
        });
        addView(guideView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        guideView.setVisibility(GONE);
    }

    /**
     * Lets the owner close the menu from outside, for example when another cell's menu opens.
     */
    public void setPressViewGone() {
        pressMenu.setVisibility(GONE);
    }

    private void initPressMenu() {
        pressMenu = new NavigationPressView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pressMenu.setLayoutParams(params);
        // A tap anywhere on the menu's background only closes it, without invoking any callback.
        pressMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pressMenu.setVisibility(GONE);
            }
        });
        // Each menu action closes the menu before calling its listener, so the listener sees the
        // menu already hidden.
        pressMenu.navigation_not_like.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pressMenu.setVisibility(GONE);
                notLikeListener.OnNotLikeClick();
            }
        });
        pressMenu.navigation_find.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pressMenu.setVisibility(GONE);
                findSimilarListener.OnFindSimilarClick();
            }
        });
        addView(pressMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pressMenu.setVisibility(GONE);
    }

    /**
     * Builds the product-card column: tag image, then an info column with video icon, title,
     * highlight tag, promotion row, info line and price row. Only the rank badge goes into the
     * frame itself, so it floats in the top-right corner over the image.
     */
    private void initContentViews() {
        contentLayout = new LinearLayout(getContext());
        addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        tagsImage = new TagsImageView(getContext());
        LinearLayout.LayoutParams llParms = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llParms.topMargin = AndroidUtil.dp2px(getContext(), 5);
        llParms.leftMargin = AndroidUtil.dp2px(getContext(), 5);
        llParms.rightMargin = AndroidUtil.dp2px(getContext(), 5);
        contentLayout.addView(tagsImage, llParms);

        infoLayout = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout.addView(infoLayout, params);
        infoLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        infoLayout.setOrientation(LinearLayout.VERTICAL);

        videoIcon = new ImageView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AndroidUtil.dp2px(getContext(), 25), AndroidUtil.dp2px(getContext(), 25));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.bottomMargin = AndroidUtil.dp2px(getContext(), 6);
        infoLayout.addView(videoIcon, lp);
        videoIcon.setImageResource(R.drawable.ic_video_ware);
        videoIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        videoIcon.setVisibility(GONE);
        titleText = new PromiseTextView(getContext());
        llParms = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llParms.leftMargin = AndroidUtil.dp2px(getContext(), 8);
        llParms.rightMargin = AndroidUtil.dp2px(getContext(), 8);
        llParms.topMargin = AndroidUtil.dp2px(getContext(), 5);
        llParms.gravity = Gravity.LEFT;
        infoLayout.addView(titleText, llParms);
        titleText.setTextColor(getResources().getColor(R.color.color_title_important));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);

        tagText = new TextView(getContext());
        llParms = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llParms.leftMargin = AndroidUtil.dp2px(getContext(), 8);
        llParms.rightMargin = AndroidUtil.dp2px(getContext(), 8);
        llParms.topMargin = AndroidUtil.dp2px(getContext(), 2);
        llParms.gravity = Gravity.LEFT;
        infoLayout.addView(tagText, llParms);
        tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tagText.setSingleLine(true);
        tagText.setEllipsize(TextUtils.TruncateAt.END);
        tagText.setVisibility(GONE);

        promotionLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams lParms = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lParms.topMargin = AndroidUtil.dp2px(getContext(), 4);
        lParms.leftMargin = AndroidUtil.dp2px(getContext(), 6);
        lParms.rightMargin = AndroidUtil.dp2px(getContext(), 6);
        infoLayout.addView(promotionLayout, lParms);
        promotionLayout.setOrientation(LinearLayout.HORIZONTAL);
        promotionLayout.setVisibility(GONE);

        infoText = new TextView(getContext());
        lParms = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lParms.topMargin = AndroidUtil.dp2px(getContext(), 4);
        lParms.leftMargin = AndroidUtil.dp2px(getContext(), 8);
        lParms.rightMargin = AndroidUtil.dp2px(getContext(), 8);
        infoLayout.addView(infoText, lParms);
        infoText.setTextColor(getResources().getColor(R.color.color_text_annotation));
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        infoText.setSingleLine(true);
        infoText.setEllipsize(TextUtils.TruncateAt.END);

        // The price row's params are kept in a field because setData changes their top margin per
        // item and applies them again.
        priceContainer = new LinearLayout(getContext());
        priceLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        priceLayoutParams.topMargin = AndroidUtil.dp2px(getContext(), 4);
        priceLayoutParams.leftMargin = AndroidUtil.dp2px(getContext(), 8);
        priceLayoutParams.rightMargin = AndroidUtil.dp2px(getContext(), 8);
        priceLayoutParams.bottomMargin = AndroidUtil.dp2px(getContext(), 10);
        infoLayout.addView(priceContainer, priceLayoutParams);
        // Bottom gravity lines up the large current price and the smaller original price along
        // their bottom edge.
        priceContainer.setGravity(Gravity.BOTTOM);
        priceContainer.setOrientation(LinearLayout.HORIZONTAL);

        priceText = new TextView(getContext());
        llParms = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        priceContainer.addView(priceText, llParms);
        priceText.setTextColor(getResources().getColor(R.color.color_main_orange));
        priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        priceText.setSingleLine(true);
        priceText.setEllipsize(TextUtils.TruncateAt.END);

        originalPriceText = new TextView(getContext());
        llParms = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llParms.leftMargin = AndroidUtil.dp2px(getContext(), 4);
        priceContainer.addView(originalPriceText, llParms);
        originalPriceText.setTextColor(getResources().getColor(R.color.color_text_annotation));
        originalPriceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        originalPriceText.setSingleLine(true);
        originalPriceText.setEllipsize(TextUtils.TruncateAt.END);
        // Sized from ScreenDimens; setData loads the rank image at the same 24dp size.
        rankImage = new GAImageView(getContext());
        int dp24 = ScreenDimens.getInstance().dp24;
        params = new FrameLayout.LayoutParams(dp24, dp24);
        int dp5 = ScreenDimens.getInstance().dp5;
        params.topMargin = dp5;
        params.rightMargin = dp5;
        params.gravity = Gravity.RIGHT;
        addView(rankImage, params);
    }

    /**
     * Product mode shows the card column and rank badge and hides the full-cell image; setData
     * then decides the add button and presale tag itself.
     */
    public void showWareMode() {
        this.mainImage.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.VISIBLE);
        this.rankImage.setVisibility(View.VISIBLE);
    }

    /**
     * Image mode also hides the add button and presale tag, since both belong only to product
     * cards.
     */
    public void showImageMode() {
        this.mainImage.setVisibility(View.VISIBLE);
        this.contentLayout.setVisibility(View.GONE);
        this.addCartButton.setVisibility(View.GONE);
        this.presaleTag.setVisibility(View.GONE);
        this.rankImage.setVisibility(GONE);
    }

    /**
     * Must run before the cell can handle taps or the add button, since those paths read configPo
     * and its product data. The item's own storeId wins; an empty one falls back to the caller's
     * storeId.
     */
    public synchronized void setData(String storeId, IndexConfigPo item, BusinessInfo storeInfo, int source) {
        this.source = source;
        if (TextUtils.isEmpty(item.storeId)) {
            this.storeId = storeId;
        } else {
            this.storeId = item.storeId;
        }
        this.configPo = item;
        this.businessInfo = storeInfo;
        //初始化时，隐藏长按菜单
        pressMenu.setVisibility(GONE);
        String spimgUrl = item.spImgUrl;
        // Product data with a sku selects the card layout; anything else is treated as a plain
        // image.
        boolean isViewModeData = item.additional != null && item.additional.sku != null;
        // 商品项， 宽度为 (屏幕宽 - 左右padding)/2; other items are as wide.
        itemWidth = (screenWidth - AndroidUtil.dp2px(getContext(), 26)) / 2;
        if (isViewModeData) {
            // The image is square and 10dp narrower than the cell. With a 1080px screen at density
            // 3: itemWidth = (1080 - 78) / 2 = 501, so the image is 501 - 30 = 471px a side.
            setWareImageParams(itemWidth - AndroidUtil.dp2px(getContext(), 10));
        } else {
            // The height is fixed here. At density 3, 214dp = 642px, and the image gets
            // 642 - 30 = 612px.
            itemHeight = AndroidUtil.dp2px(getContext(), 214);
            setNetImageViewParams(itemWidth, itemHeight);
        }
        if (isViewModeData) {
            showWareMode();
            // Product titles use 14dp rather than the 12dp set at creation.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            // Book items show the pre-sale suffix as an orange prefix when one is present,
            // otherwise the same timestamp form as normal items, and get the pre-sale button icon.
            if (item.additional.book) {
                if (!TextUtils.isEmpty(item.additional.preSaleWareSuffix)) {
                    titleText.setText(item.additional.preSaleWareSuffix, item.additional.name, Color.parseColor("#FBA900"));
                } else {
                    titleText.setText(item.timeStamp, item.additional.name);
                }
                addCartButton.setImageResource(R.drawable.pre_sale_selector);
            } else {
                titleText.setText(item.timeStamp, item.additional.name);
                addCartButton.setImageResource(R.drawable.warelist_count_add_icon_selector);
            }
            tagsImage.setImageUrl(spimgUrl, imageWidth, imageHeight, R.drawable.framework_icon_default);
            tagsImage.setImageTags(item.additional.cornerSign);
            // 商品排名
            this.rankImage.setNormalImageUrl(item.rankUrl, ScreenDimens.getInstance().dp24, ScreenDimens.getInstance().dp24);
            // The video badge shows only when the item has at least one video entry; null and
            // empty lists both hide it.
            if (item.additional.videoInfo != null && item.additional.videoInfo.size() > 0) {
                videoIcon.setVisibility(VISIBLE);
            } else {
                videoIcon.setVisibility(GONE);
            }
            // 推荐理由
            if (!TextUtils.isEmpty(this.configPo.additional.rankTag)) { // 依次取排行榜标签、推荐标签、商品广告语
                this.highlightText = this.configPo.additional.rankTag;
                this.tagColor = getResources().getColor(R.color.color_d9ae56);
                labelType = "1";
            } else if (this.configPo.additional.recTag != null && this.configPo.additional.recTag.size() > 0 ) {
                // 只展示第一个推荐标签
                this.highlightText = this.configPo.additional.recTag.get(0);
                this.tagColor = getResources().getColor(R.color.color_ff680a);
                labelType = "2";
            } else if (!TextUtils.isEmpty(this.configPo.additional.wareAd)) {
                this.highlightText = this.configPo.additional.wareAd;
                this.tagColor = getResources().getColor(R.color.color_999999);
                labelType = "3";
            } else {
                this.highlightText = null;
                labelType = null;
            }
            // labelName is set even when no tag exists, so tracking then reports null for both
            // label fields.
            labelName = this.highlightText;
            if (!TextUtils.isEmpty(highlightText)) {
                tagText.setVisibility(View.VISIBLE);
                tagText.setText(this.highlightText);
                tagText.setTextColor(this.tagColor);
            } else {
                tagText.setVisibility(View.GONE);
            }
            List<PromotionListPo> promotionList = item.additional.promotionList;
            if (promotionList != null && promotionList.size() > 0) {
                promotionLayout.setVisibility(VISIBLE);
            } else {
                promotionLayout.setVisibility(GONE);
            }
            // When neither the tag line nor the promotion row is visible, the price row gets 9dp
            // of top space instead of 4dp.
            if (tagText.getVisibility() == GONE && promotionLayout.getVisibility() == GONE) {
                priceLayoutParams.topMargin = AndroidUtil.dp2px(getContext(), 9);
            } else {
                priceLayoutParams.topMargin = AndroidUtil.dp2px(getContext(), 4);
            }
            // The shared params object was changed in place, so it is set again so the row picks
            // up the new margin.
            priceContainer.setLayoutParams(priceLayoutParams);

            PriceUtil.formatPrice(priceText, item.additional.promotionPrice, 10, 15);
            PriceUtil.formatOriginalPrice(originalPriceText, item.additional.price);

            // The promotion tags get the same width as the product image, 10dp less than the cell.
            int promotionWidth = itemWidth - AndroidUtil.dp2px(getContext(), 10);
            PromotionTagViews.fillPromotionTags(getContext(), promotionLayout, promotionWidth, promotionList);
            // Product titles may wrap to two lines; once a cell has shown a product, its title
            // stays multi-line, since only this path changes it.
            setTitleMultiLine();
            // The presale tag needs both skuType 2 and isShowPresellTag 1; any other combination
            // hides it.
            if (item.additional.skuType == 2 && this.configPo.additional.isShowPresellTag == 1) {
                this.presaleTag.setVisibility(VISIBLE);
            } else {
                this.presaleTag.setVisibility(GONE);
            }
            // The info line is always hidden and the original price always shown in product mode.
            addCartButton.setVisibility(VISIBLE);
            this.infoText.setVisibility(GONE);
            originalPriceText.setVisibility(VISIBLE);
            this.contentLayout.setPadding(0, 0, 1, 1);
        } else {
            showImageMode();
            mainImage.setNormalImageUrl(spimgUrl, imageWidth, imageHeight);
        }
    }

    /**
     * tagsImage lives in the LinearLayout column, so its params are LinearLayout params; width and
     * height are both the given size.
     */
    public void setWareImageParams(int wareImgWH) {
        this.imageWidth = wareImgWH;
        this.imageHeight = wareImgWH;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tagsImage.getLayoutParams();
        params.width = wareImgWH;
        params.height = wareImgWH;
        tagsImage.setLayoutParams(params);
    }

    /**
     * The image keeps 5dp of margin on every side, so 10dp comes off each dimension. At density 3
     * with a 501px wide cell, the image is 471px wide.
     */
    public void setNetImageViewParams(int width, int height) {
        this.imageWidth = width - AndroidUtil.dp2px(getContext(), 10);
        this.imageHeight = height - AndroidUtil.dp2px(getContext(), 10);
        // mainImage is a direct child of the frame, so these are FrameLayout params.
        LayoutParams params = (LayoutParams) mainImage.getLayoutParams();
        params.width = this.imageWidth;
        params.height = this.imageHeight;
        params.topMargin = AndroidUtil.dp2px(getContext(), 5);
        params.bottomMargin = AndroidUtil.dp2px(getContext(), 5);
        params.leftMargin = AndroidUtil.dp2px(getContext(), 5);
        params.rightMargin = AndroidUtil.dp2px(getContext(), 5);
        mainImage.setLayoutParams(params);
    }

    private void setTitleMultiLine() {
        titleText.setSingleLine(false);
        titleText.setMaxLines(2);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onClick(View v) {
        handleItemClick();
    }

    private void handleItemClick() {
        // The shared views are handed over before any navigation so the next page can animate from
        // this card's image, title and price.
        HomePageGotoManager.getInstance().setMiddleView(tagsImage);
        HomePageGotoManager.getInstance().setTopView(titleText);
        HomePageGotoManager.getInstance().setBottomView(priceText);
        // 猜你喜欢 tab
        if (configPo.type == 79 && TextUtils.isEmpty(configPo.layoutName)) {
            trackClick("home_guess_tab_sku", "瀑布流_商品");
            HomePageGotoManager.getInstance().appendMagicMoveParams(configPo.resource, configPo, businessInfo);
        } else
            HomePageGotoManager.getInstance().handleGoto(configPo, businessInfo);
        // 引导尚未展示过时显示引导
        if (configPo.type == 79 && !PriberixPrefs.isShowRecipeYinDao()) {
            guideView.setVisibility(View.VISIBLE);
            guideView.setShangPinYindao();
        }
    }

    /**
     * Builds the tracking map from the label fields, source, sku and the current tab names, then
     * reports it under the item's resource. It reads configPo.additional.sku, so it needs an item
     * with product data.
     */
    private void trackClick(String eventId, String eventName) {
        HashMap<String, String> maps = new HashMap<>();
        // 标签类型
        maps.put("label_type",labelType);
        // 标签内容
        maps.put("label_name",labelName);
        if (source == 1) {
            maps.put("source", "1");
        } else {
            maps.put("source", "2");
        }
        // 上报商品信息。
        maps.put("sku", configPo.additional.sku);
        String tab1 = IndexConfigCache.getInstance().getCurrentRemark();
        // A missing first-tab remark is reported as an empty string rather than null.
        maps.put("tab1", tab1 == null ? "" : tab1);
        int currentIndex = IndexConfigCache.getInstance().getCurrentIndex();
        Map<Integer, NavigationLabelChangeEvent> tabEvents = NavigationLabelCache.getInstance().getTabEvents();
        // The second-tab name comes from the label events cached for the current tab index; if
        // none match, no tab2 key is added.
        if (tabEvents != null && tabEvents.containsKey(currentIndex)) {
            NavigationLabelChangeEvent event = tabEvents.get(currentIndex);
            if (event != null && event.mlabels != null) {
                for (NavigationLabel label : event.mlabels) {
                    // A label matches if either its labelId or its tabId equals the selected id;
                    // the loop does not stop, so the last matching label sets tab2.
                    if (label.labelId == event.mCmsSelcetLabelId || label.tabId == event.mCmsSelcetLabelId) {
                        maps.put("tab2", TextUtils.isEmpty(label.name) ? label.tabName : label.name); // 优先使用名称，如果名称没有　则取　tabName
                    }
                }
            }
        }
        BuryPointApi.onElementClick(
                configPo.resource
                , eventId
                , eventName, maps);
    }



    /**
     * Tracks the add, plays the fly-in animation, sends an add-to-cart request for quantity 1 of
     * this sku in this store, then sends a layer tracking event.
     */
    public void addToCart() {
        trackClick("home_guess_tab_addcart", "瀑布流_商品加购");

        // 飞入动画
        if (Main.getInstance().getTargetAnimView() != null) {
            DropBoxAnimation.animate(tagsImage, Main.getInstance().getTargetAnimView());
        } else {
            CartDropAnimation.startDrop(tagsImage, Main.getInstance().getNavBarView().getShopcartIcon());
        }

        String extcode = "1";
        String extcode2 = "1";
        String extcode3 = "1";
        // The three codes sent with the request depend on the item type: 70 gives "31","1","1"; 67
        // gives "33","1","1"; 79 gives "1","2","1"; any other type leaves all three as "1".
        if (configPo.type == 70) {
            extcode = "31";
        } else if (configPo.type == 67) {
            extcode = "33";
        } else if (configPo.type == 79) {
            extcode = "1";
            extcode2 = "2";
            extcode3 = "1";
            // Only type 79 items notify the add-cart listener.
            addCartListener.OnItemAddCart();
        }
        // The request is made through GARun by module, class and method name, passing store id,
        // sku, an empty string, quantity 1 and the three codes in that order.
        GARun.run("Priberix",
                "CartManager",
                "sendAddToCartSimpleReq",
                new Object[]{storeId, configPo.additional.sku, "", 1, extcode, extcode2, extcode3});

        //加购打点
        new HomeLayerEvent((BasePage) Main.getInstance().getGANavigator().getTopPage(),configPo,"2","").send();
    }

    /**
     * Called from the menu's not-like action after the menu is hidden.
     */
    public interface NotLikeListener {
        void OnNotLikeClick();
    }

    public interface FindSimilarListener {
        void OnFindSimilarClick();
    }

    /**
     * Called before the menu is shown, so the owner can react, for example by hiding other cells'
     * menus.
     */
    public interface LongClickListener {
        void onItemLongClick(HomePageNavigationItemViewChild view);
    }

    public interface AddCartListener {
        void OnItemAddCart();
    }

    public void setOnNotLikeClickListener(NotLikeListener listener) {
        this.notLikeListener = listener;
    }

    public void setOnFindSimilarClickListener(FindSimilarListener listener) {
        this.findSimilarListener = listener;
    }

    /**
     * Only stores the callback; the View long-click listener set in the constructor stays in place
     * and calls it.
     */
    public void setOnLongClickListener(LongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setOnAddCartListener(AddCartListener listener) {
        this.addCartListener = listener;
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        if (this.guideView.getVisibility() == View.VISIBLE) {
            this.guideView.refreshGuide();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.guideView.getVisibility() == View.VISIBLE) {
            this.guideView.refreshGuide();
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        pressMenu.setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pressMenu.setVisibility(View.GONE);
    }
}
