/*
 * Builds one product cell for a three-column goods floor: a square image on top, with a name,
 * promotion tags, a struck-through original price and the current price laid over the lower part,
 * and an add button or a sold-out label at the bottom right. The constructor builds the whole view
 * tree once. setData then fills it from an AddOnItemBean and stores the item, position and page
 * name that both click paths read. Tapping the cell hands the image, name and price views to
 * HomePageGotoManager and forwards to the detail page. Tapping the add button animates the image
 * and sends an add-to-cart request. Both paths log a click ("1" for the cell, "2" for the button)
 * and do nothing until setData has received a non-null item.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.appframework.animation.FlyDirectAnimation;
import com.priberix.appframework.navigator.UrlEncoder;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addon.AddOnItemBean;
import com.wm.priberix.business.statistics.tracker.ClickTracker;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.util.DisplayUtils;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.TagsImageView;

/**
 * 3列商品楼层单个商品
 */
public class HomePageGoodsItemView extends FrameLayout implements View.OnClickListener {
    
    /**
     * Size of the product image in pixels, a third of the screen width in both directions. It is
     * set in initDetailLayout and reused as the requested image size in setData.
     */
    private int imageWidth;
    private int imageHeight;
    
    protected TagsImageView imageView;
    protected LinearLayout infoLayout;
    protected TextView nameView;
    protected LinearLayout tagsLayout;

    protected TextView originalPriceView;
    
    protected TextView priceView;
    protected ImageView addButton;
    protected LinearLayout containerLayout;
    protected TextView soldOutView;
   
    /**
     * Last item passed to setData. It stays null until then, and while it is null both onClick and
     * addToCart do nothing.
     */
    private AddOnItemBean item;
    private int position;
    private String pageName;
    
    /**
     * The cell listens to its own clicks. The add button has a separate listener and, as a
     * clickable child, takes its own taps, so tapping it runs addToCart instead of opening the
     * detail page.
     */
    public HomePageGoodsItemView(Context context) {
        super(context);
        initView();
        this.setOnClickListener(this);
    }


    /**
     * Children of a FrameLayout are drawn in the order they are added. The order here is image
     * container, info block, add button, sold-out label, then the cover, so the cover is drawn on
     * top.
     */
    private void initView() {
        initDetailLayout();

        addButton = new ImageView(getContext());
        addButton.setImageResource(R.drawable.home_add_selector);
        addButton.setPadding(DisplayUtils.dp2px(getContext(), 4), DisplayUtils.dp2px(getContext(), 4), DisplayUtils.dp2px(getContext(), 4),
                DisplayUtils.dp2px(getContext(), 4));
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                addToCart();
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp.rightMargin = DisplayUtils.dp2px(getContext(), 5);
        lp.bottomMargin = DisplayUtils.dp2px(getContext(), 9);
        addView(addButton, lp);

        // The sold-out label uses the same gravity and margins as the add button, so both sit in
        // one spot. setData keeps only one of them visible.
        soldOutView = new TextView(getContext());
        soldOutView.setTextColor(getResources().getColor(R.color.color_text_main));
        soldOutView.setTextSize(14f);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp2.rightMargin = DisplayUtils.dp2px(getContext(), 5);
        lp2.bottomMargin = DisplayUtils.dp2px(getContext(), 9);
        addView(soldOutView, lp2);

        // Added last, so this cell-sized cover with its background drawable is drawn over every
        // other child.
        ImageView coverView = new ImageView(getContext());
        FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(coverView, lp3);
        coverView.setBackgroundResource(R.drawable.home_page_item_cover_bg);

        // 设置背景为白色
        setBackgroundColor(Color.WHITE);

        // The cell is a third of the screen wide, for example 360 px on a 1080 px screen. Its
        // height comes from the same dimension resource that the horizontal list uses for type 26.
        int width = DisplayUtils.getScreenWidth(getContext()) / 3;
        int height = getResources().getDimensionPixelSize(R.dimen.listview_column_child_3N_height_add);
        setLayoutParams(new FrameLayout.LayoutParams(width,height));
    }

    /**
     * The image sits in a vertical container that fills the cell, with a 5 dp top margin.
     * infoLayout is a direct child of the cell pinned to the bottom with a 10 dp margin, so the
     * text block overlaps the cell's lower part rather than stacking below the image.
     */
    private void initDetailLayout() {
        containerLayout = new LinearLayout(getContext());
        addView(containerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        containerLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        imageView = new TagsImageView(getContext());
        // 3列product item，图片宽=列宽
        imageWidth = DisplayUtils.getScreenWidth(getContext()) / 3;
        // Height equals width, which makes the image square, for example 360 x 360 on a 1080 px
        // screen.
        imageHeight = DisplayUtils.getScreenWidth(getContext()) / 3;
        
        LinearLayout.LayoutParams imglp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        imglp.topMargin = DisplayUtils.dp2px(getContext(), 5);
        containerLayout.addView(imageView, imglp);

        infoLayout = new LinearLayout(getContext());
        FrameLayout.LayoutParams infolp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        infolp.gravity = Gravity.BOTTOM;
        infolp.bottomMargin = DisplayUtils.dp2px(getContext(), 10);
        addView(infoLayout, infolp);
        infoLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        nameView = new TextView(getContext());
        LinearLayout.LayoutParams namelp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        namelp.leftMargin = DisplayUtils.dp2px(getContext(), 8);
        namelp.rightMargin = DisplayUtils.dp2px(getContext(), 8);
        namelp.gravity = Gravity.LEFT;
        infoLayout.addView(nameView, namelp);
        nameView.setTextColor(getResources().getColor(R.color.gray_mm));
        nameView.setTextSize(12);
        nameView.setSingleLine(true);

        nameView.setEllipsize(TruncateAt.END);

        // Horizontal row between the name and the prices. setData clears it and refills it on
        // every call.
        tagsLayout = new LinearLayout(getContext());

        LinearLayout.LayoutParams prolp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        prolp.topMargin = DisplayUtils.dp2px(getContext(), 3);
        prolp.leftMargin = DisplayUtils.dp2px(getContext(), 8);
        prolp.rightMargin = DisplayUtils.dp2px(getContext(), 8);
        infoLayout.addView(tagsLayout, prolp);
        tagsLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Original price line in small gray text. The strike-through is added only in setData,
        // when the item asks for the original price.
        originalPriceView = new TextView(getContext());
        LinearLayout.LayoutParams olp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        olp.topMargin = DisplayUtils.dp2px(getContext(), 4);
        olp.leftMargin = DisplayUtils.dp2px(getContext(), 8);
        olp.rightMargin = DisplayUtils.dp2px(getContext(), 8);
        infoLayout.addView(originalPriceView, olp);
        originalPriceView.setTextColor(getResources().getColor(R.color.gray_mmm));
        originalPriceView.setTextSize(10);
        originalPriceView.setSingleLine(true);

        originalPriceView.setEllipsize(TruncateAt.END);

        priceView = new TextView(getContext());
        LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        plp.topMargin = DisplayUtils.dp2px(getContext(), 4);
        plp.leftMargin = DisplayUtils.dp2px(getContext(), 8);
        plp.rightMargin = DisplayUtils.dp2px(getContext(), 8);
        infoLayout.addView(priceView, plp);
        priceView.setTextColor(getResources().getColor(R.color.color_main_orange));
        // The price is set explicitly in sp. setData sets the same size again each time it builds
        // the price from promotionPrice.
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        priceView.setSingleLine(true);

        priceView.setEllipsize(TruncateAt.END);

    }

    /**
     * 显示数据
     * 
     * @param position
     * @param pageName
     * @param item
     */
    @SuppressWarnings("deprecation")
	public void setData(int position, String pageName, AddOnItemBean item) {
    	// A null item returns at once, leaving the views and the stored item, position and page
    	// name from the previous call as they were.
    	if(item == null){
    		return;
    	}
        this.position = position;
        this.pageName = pageName;
        this.item = item;
        imageView.setImageUrl(item.imgUrl, imageWidth, imageHeight,NetImageView.NetImageType.DEFAULT_SQUARE_150);
        imageView.setImageTags(item.cornerSign);

		nameView.setText(item.name);

		// With no priceDisplay, the price is formatted from promotionPrice, which is in cents:
		// 1299 becomes 12.99 through the currency_unit string. The span covers only index 0, so it
		// relies on that format putting the symbol first. A non-empty priceDisplay is shown as it
		// is, with no span.
		if (TextUtils.isEmpty(item.priceDisplay)) {
			priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			String priceInfo = getResources().getString(R.string.currency_unit, item.promotionPrice / 100.00);
			SpannableString sp = new SpannableString(priceInfo);
			// 货币符号使用小号字
			sp.setSpan(new AbsoluteSizeSpan(10, true), 0, 1,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			priceView.setText(sp);
		}else {
			priceView.setText(item.priceDisplay);
		}
		
		// The strike-through flag is ORed into the paint flags. When the original price is not
		// shown, the text is emptied, so the view keeps its place but shows nothing.
		if (item.showOriginalPrice) {
			String originalPriceInfo = getResources().getString(R.string.currency_unit,item.originalPrice / 100.00);
			originalPriceView.setText(String.format("%1$s", originalPriceInfo));
			originalPriceView.getPaint().setFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			originalPriceView.setText("");
		}
		
		// One LayoutParams object is shared by every tag view built in this call.
		// createPromotionTag resets its margins to 5 dp on the right each time.
		LinearLayout.LayoutParams tagsParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tagsParams.rightMargin = Math.round(getContext().getResources().getDimension(R.dimen.padding_2));
		// With at least one tag, the name is kept to one line to leave room for the tags row.
		// Otherwise it may take two lines in a fixed 32 dp height. Empty tag strings are skipped,
		// so a list holding only empty strings still gets a one-line name and an empty row.
		if (item.promotionTags != null && item.promotionTags.size() > 0) {

			tagsLayout.removeAllViews();
			updateTitleLines(true);

			for (int i = 0; i < item.promotionTags.size(); i++) {
				String tag = item.promotionTags.get(i);
				if (!TextUtils.isEmpty(tag)) {
					TextView tagView = createPromotionTag(tag, tagsParams);
					tagsLayout.addView(tagView);
				}
			}
		} else {
			tagsLayout.removeAllViews();

			updateTitleLines(false);
		}

		// Only a stock of exactly 0 shows the sold-out label. Any other value, including a
		// negative one, shows the add button.
		if(item.stock == 0){
			addButton.setVisibility(View.GONE);
			soldOutView.setVisibility(View.VISIBLE);
			soldOutView.setText("已售罄");
		}else{
			addButton.setVisibility(View.VISIBLE);
			soldOutView.setVisibility(View.GONE);
		}
	}
    
	/**
	 * Builds one tag: white text at a raw 18 px on the common label background, at least 28 dp
	 * wide, fixed at 13 dp tall, with 5 dp padding on each side.
	 */
	private TextView createPromotionTag(String tag,LinearLayout.LayoutParams tagsParams) {
		TextView promtionTextView = new TextView(getContext());
		promtionTextView
				.setBackgroundResource(R.drawable.promotion_laber_common_bg);
		promtionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
		promtionTextView.setGravity(Gravity.CENTER);
		promtionTextView
				.setMinWidth(DisplayUtils.dp2px(getContext(), 28));
		promtionTextView.setMinHeight(DisplayUtils.dp2px(getContext(), 13));
		promtionTextView.setHeight(DisplayUtils.dp2px(getContext(), 13));
		tagsParams.setMargins(0, 0,
				DisplayUtils.dp2px(getContext(), 5), 0);
		promtionTextView.setLayoutParams(tagsParams);
		promtionTextView.setPadding(DisplayUtils.dp2px(getContext(), 5), 0,
				DisplayUtils.dp2px(getContext(), 5), 0);
		promtionTextView
				.setTextColor(getContext().getResources().getColor(R.color.white));
		promtionTextView.setText(tag);
		return promtionTextView;
	}
    
	  /**
     * 根据是否有促销标签调整标题的行数和高度
     * 
     * @param isMarkingPrice 是否有促销标签
     */
    private void updateTitleLines(boolean isMarkingPrice) {
        // The cast holds because nameView was added to infoLayout with LinearLayout params.
        // Setting the params again at the end applies the new height.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nameView.getLayoutParams();
        if (isMarkingPrice) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            nameView.setSingleLine(true);
            nameView.setEllipsize(TruncateAt.END);
        } else {
            layoutParams.height = DisplayUtils.dp2px(getContext(), 32);
            nameView.setSingleLine(false);
            nameView.setMaxLines(2);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
        }
        nameView.setLayoutParams(layoutParams);
    }
    
	@Override
    public void onClick(View view) {
        // The three views are registered with HomePageGotoManager before forward is called, and
        // the URL carries the magicmove animate parameter together with the image URL and tags.
        if (item != null) {
            HomePageGotoManager.getInstance().setMiddleView(imageView);
            HomePageGotoManager.getInstance().setTopView(nameView);
            HomePageGotoManager.getInstance().setBottomView(priceView);
            
            // The image URL, the joined tags, the title, the page name and the display price go
            // through UrlEncoder.escape; the other values are appended as they are. The price is
            // passed in cents. stPageType 21 matches the "21" used when adding to the cart.
            HomePageGotoManager.getInstance().getNavigator().forward("app://DMWareDetailPage?@animate=magicmove" +
                    "&sku=" + item.skuId +
                    "&magicImageUrl=" + UrlEncoder.escape(item.imgUrl) +
                    "&magicTagUrls=" + UrlEncoder.escape(StringUtils.join(item.cornerSign, ",")) +
                    "&title=" + UrlEncoder.escape(item.name) +
                    "&price=" + item.promotionPrice + "&stPageName=" + (pageName == null ? "" : UrlEncoder.escape(pageName)) + "&stPageType=21" + 
                    "&pageStoreId=" + item.storeId +"&pageVenderId=" + item.venderId+ "&priceDisplay=" + (item.priceDisplay == null ? "" : UrlEncoder.escape(item.priceDisplay)));
            
            // The click is logged after navigation, with "1" as the click kind and the list
            // position from setData.
            ClickTracker clickTracker = new ClickTracker(getContext());
            clickTracker.trackClick(pageName, "1", item.skuId, position);
        }
    }

    /**
     * Animates the image toward Main's target view, then requests one unit of the sku from
     * item.storeId with source "21", the same value the detail URL uses as stPageType. The click
     * is logged as kind "2".
     */
    private void addToCart() {
        if (item != null) {
            FlyDirectAnimation.animate(imageView, Main.getInstance().getTargetAnimView());
            CartManager.getInstance(getContext()).sendAddToCartSimpleReq(item.storeId, item.skuId, "", 1, "21", pageName,"1");
            
            ClickTracker clickTracker = new ClickTracker(getContext());
            clickTracker.trackClick(pageName, "2", item.skuId, position);
        }
    }

}
