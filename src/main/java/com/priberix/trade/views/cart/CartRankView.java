/*
 * Renders a ranking card in the cart recommendation list: a background chosen by rank type, a
 * title, a description and three product slots, each holding a name, a tagged thumbnail and a
 * price. initView inflates the layout once and collects the slot views of each kind into parallel
 * lists indexed by slot. setData fills those slots by position in the model's wareList. The root
 * click listener reads mCartRecommendItem, reportSku and mResource, which only setData assigns, so
 * setData must run before a click is handled. The click reports an analytics event and then
 * navigates to mResource.
 */
package com.priberix.trade.views.cart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.impression.ImpressionUtils;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.views.PromiseTextView;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.base.ImageCornerType;
import com.priberix.image.base.ImageLoaderOptions;
import com.priberix.image.main.GAImageView;
import com.priberix.image.main.TagsImageView;
import com.priberix.trade.R;
import com.priberix.trade.dto.CartRecommendItem;
import com.priberix.trade.dto.cart.model.CartRankModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CartRankView extends LinearLayout {
    /**
     * Rank type codes compared against CartRecommendItem.rankType to choose the background. Any
     * other value keeps the common background.
     */
    public static final String HOT_RANK = "1";
    public static final String OFF_SALE_RANK = "2";
    public static final String COMMON_RANK = "3";

    private GAImageView mBackgroundImageView;
    private TextView mRankTitleTextView;
    private TextView mRankDescTextView;
    private PromiseTextView mFirstName;
    private PromiseTextView mSecondName;
    private PromiseTextView mThirdName;
    private TagsImageView mFirstTagImageView;
    private TagsImageView mSecondTagImageView;
    private TagsImageView mThirdTagImageView;
    private TextView mFirstPriceTextView;
    private TextView mSecondPriceTextView;
    private TextView mThirdPriceTextView;
    /**
     * Parallel slot lists filled in first, second, third order, so index i addresses the same
     * product slot in all three lists.
     */
    private List<PromiseTextView> mNameTextViews = new ArrayList<>();
    private List<TagsImageView> mTagImageViews = new ArrayList<>();
    private List<TextView> mPriceTextViews = new ArrayList<>();
    private Context mContext;
    private View mViewRoot;
    private CartRecommendItem mCartRecommendItem;
    /**
     * Navigation target of the whole card. setData leaves it set to the resource of the last
     * product in wareList.
     */
    private String mResource;
    /**
     * Sku reported on click. setData always takes it from the first product in wareList.
     */
    private String reportSku;

    public CartRankView(Context context) {
        super(context);
        initView(context);
    }

    public CartRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CartRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        System.out.println();
    }

    private void initView(Context context) {
        // The font asset is loaded on every construction and applied only to the title.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/FZZCHJW.TTF");
        inflate(context, R.layout.trade_cart_recommend_rank, this);
        mContext = context;

        mViewRoot = findViewById(R.id.trade_cart_rank_root);
        mBackgroundImageView = (GAImageView) findViewById(R.id.trade_cart_rank_bg);
        mRankTitleTextView = (TextView) findViewById(R.id.trade_cart_rank_title);
        mRankTitleTextView.setTypeface(typeface);
        mRankDescTextView = (TextView) findViewById(R.id.trade_cart_rank_desc);
        mFirstName = (PromiseTextView) findViewById(R.id.trade_cart_rank_first_name);
        mSecondName = (PromiseTextView) findViewById(R.id.trade_cart_rank_second_name);
        mThirdName = (PromiseTextView) findViewById(R.id.trade_cart_rank_third_name);
        mNameTextViews.add(mFirstName);
        mNameTextViews.add(mSecondName);
        mNameTextViews.add(mThirdName);
        mFirstTagImageView = (TagsImageView) findViewById(R.id.trade_cart_rank_first_tag);
        mSecondTagImageView = (TagsImageView) findViewById(R.id.trade_cart_rank_second_tag);
        mThirdTagImageView = (TagsImageView) findViewById(R.id.trade_cart_rank_third_tag);
        mTagImageViews.add(mFirstTagImageView);
        mTagImageViews.add(mSecondTagImageView);
        mTagImageViews.add(mThirdTagImageView);
        mFirstPriceTextView = (TextView) findViewById(R.id.trade_cart_rank_first_price);
        mSecondPriceTextView = (TextView) findViewById(R.id.trade_cart_rank_second_price);
        mThirdPriceTextView = (TextView) findViewById(R.id.trade_cart_rank_third_price);
        mPriceTextViews.add(mFirstPriceTextView);
        mPriceTextViews.add(mSecondPriceTextView);
        mPriceTextViews.add(mThirdPriceTextView);
        // The whole card is one click target, so the click reports the card rather than an
        // individual product.
        mViewRoot.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("sku_id", reportSku);
                // The int sum is computed before string conversion, so mIndex 0 gives "1", not
                // "01".
                map.put("layer_second_order_no", mCartRecommendItem.mIndex + 1 + "");
                map.put("list", mCartRecommendItem.cardTitle);
                map.put("list_id", mCartRecommendItem.rankId + "");
                BuryPointApi.onElementClick("", "shop_rec_rank", "购物车推荐_榜单卡片", map);
                GANavigator.getInstance().forward(mResource);
            }
        });
    }

    public void setData(CartRankModel cartRankModel) {
        // In edit mode the card collapses and no field is updated, so a later click still uses the
        // previously bound item.
        if (cartRankModel.isEditMode()) {
            mViewRoot.setVisibility(View.GONE);
            return;
        }
        mViewRoot.setVisibility(View.VISIBLE);
        mCartRecommendItem = cartRankModel.getRecommendItem();

        // Exceptions from impression registration are swallowed so they never stop the card from
        // rendering.
        try {
            ImpressionUtils.ImpressionItem impressionItem = new ImpressionUtils.ImpressionItem(mCartRecommendItem.mIndex, mCartRecommendItem);
            ImpressionUtils.sList.add(impressionItem);
        }catch (Exception e){

        }
        String rankType = cartRankModel.getRecommendItem().rankType;
        // Default background when rankType is null or unrecognised. For example, "2" picks the
        // off-sale drawable, while "7" keeps this one.
        int bgResId = R.drawable.trade_cart_rank_common_bg;
        if (HOT_RANK.equals(rankType)) {
            bgResId = R.drawable.trade_cart_rank_hot_bg;
        } else if (OFF_SALE_RANK.equals(rankType)) {
            bgResId = R.drawable.trade_cart_rank_offsale_bg;
        } else if (COMMON_RANK.equals(rankType)) {
            bgResId = R.drawable.trade_cart_rank_common_bg;
        }
        // The background drawable goes through the image loader with all four corners rounded to
        // 8dp.
        ImageLoaderOptions options = new ImageLoaderOptions.Builder(mBackgroundImageView,bgResId).radius(AndroidUtil.dp2px(getContext(), 8), ImageCornerType.ALL).build();
        mBackgroundImageView.setImageUrl(options);
        mRankTitleTextView.setText(cartRankModel.getRecommendItem().cardTitle);
        mRankDescTextView.setText(cartRankModel.getRecommendItem().cardDesc);
        List<CartRecommendItem> cartRecommendItemList = cartRankModel.getRecommendItem().wareList;
        // Visibility is set for all three slots first. INVISIBLE rather than GONE keeps an empty
        // slot's space: a two-item list shows slots one and two and leaves slot three blank at the
        // same width.
        for (int i = 0; i < mNameTextViews.size(); i++) {
            int visibility = i < cartRecommendItemList.size() ? View.VISIBLE : View.INVISIBLE;
            mNameTextViews.get(i).setVisibility(visibility);
            mTagImageViews.get(i).setVisibility(visibility);
            mPriceTextViews.get(i).setVisibility(visibility);
        }
        // Each product fills the slot with its own index. reportSku is reassigned on each pass but
        // always from element 0, while mResource ends at the last element.
        for (int i = 0; i < cartRecommendItemList.size(); i++) {
            CartRecommendItem cartRecommendItem = cartRecommendItemList.get(i);
            reportSku = cartRecommendItemList.get(0).skuId;
            mResource = cartRecommendItem.resource;
            mNameTextViews.get(i).setText(cartRecommendItem.shipmentTime, cartRecommendItem.originalName, Color.parseColor("#999999"));
            PriceUtil.formatPrice(mPriceTextViews.get(i), cartRecommendItem.promotionPrice, 10, 13, 13);
            // Only the first image URL is used, requested at 48dp square, and the product's corner
            // tags are drawn over it.
            mTagImageViews.get(i).setImageUrl(cartRecommendItem.imgUrlList.get(0), AndroidUtil.dp2px(getContext(), 48), AndroidUtil.dp2px(getContext(), 48));
            mTagImageViews.get(i).setImageTags(cartRecommendItem.cornerList);
        }
    }
}
