/*
 * Renders one tile of a horizontally scrolling home-page row, either as a bare image or as a
 * product card with name, prices, promotion labels, presale tag and an optional add-to-cart
 * button. The constructor sizes viewRoot to a third of the screen width, with a height scaled from
 * dimension resources. bindData stores the IndexConfigPo and picks the mode from its type and
 * whether additional is present. onClick later reads that stored config to animate toward the cart
 * icon, add one unit of the SKU, and record a statistic, so it depends on bindData having run
 * first.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.priberix.framework.utils.PriceUtil;
import com.priberix.appframework.animation.DropBoxAnimation;
import com.wm.priberix.R;
import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.PromotionListPo;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.statistics.SearchStatistics;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.CartCountManager;
import com.wm.priberix.views.common.holder.BaseHolderView;

import java.util.List;

/**
 * 首页横向滚动区域
 */
public class HomePageHorizontalListViewHolderI extends BaseHolderView implements View.OnClickListener {
    @Bind(R.id.view_root)
    View viewRoot;
    @Bind(R.id.listview_item_image_icon)
    NetImageView mNetImageView;
    @Bind(R.id.listview_item_wares_icon)
    ImageView mWareImage;
    @Bind(R.id.view_wares)
    View mViewWares;
    @Bind(R.id.view_base_info)
    View mViewBaseInfo;
    @Bind(R.id.text_name)
    TextView tvName;
    @Bind(R.id.text_current_price)
    TextView tvCurrentPrice;
    @Bind(R.id.text_former_price)
    TextView tvFormerPrice;
    @Bind(R.id.view_discount)
    LinearLayout viewDiscount;
    @Bind(R.id.image_add)
    ImageView imgAddCart;
    @Bind(R.id.iv_presale_tag)
    ImageView ivPreSaleTag;
    /**
     * Written by bindData and read by onClick; it holds whatever the last bind passed in,
     * including null.
     */
    private IndexConfigPo indexConfig;
    private Context context;
    public HomePageHorizontalListViewHolderI(Context context) {
        super(context, R.layout.homepage_listview_item_view_item);
        this.context = context;

        int width = getResources().getDisplayMetrics().widthPixels;
        int space = width / 3;

        int spaceInHalf = context.getResources().getDimensionPixelSize(R.dimen.listview_column_child_up3downN_up_item_height);

        int origWidth = getResources().getDimensionPixelSize(R.dimen.listview_column_child_up3downN_up_item_width);
        int origHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_child_up3downN_up_item_height);
        int imageWidth = width / 3;
        // Keeps the resource aspect ratio at a third of the screen: e.g. dimensions 300x400 on a
        // 1080px-wide screen give imageWidth 360 and height 400*360/300 = 480.
        int imageHeight = calculateHeight(origWidth, origHeight, imageWidth);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(space, imageHeight);
        viewRoot.setLayoutParams(params);
    }

    @Override
    protected void bindData(BasePo po, int position) {
        // A null po passes the cast and skips all binding below; a po of another type throws
        // ClassCastException here.
        indexConfig = (IndexConfigPo) po;

        if (indexConfig != null) {
            // Type 20 is image-only: the tile becomes a square one fifth of the screen width, e.g.
            // 1080/5 = 216px on each side.
            if (indexConfig.type == 20) {
                mViewWares.setVisibility(View.GONE);
                mNetImageView.setVisibility(View.VISIBLE);

                int width = DensityUtil.getScreenWidth(getContext()) / 5;
                RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(width, width);

                // One LayoutParams instance is given to both the holder itself and the image, so
                // both get the same square size.
                HomePageHorizontalListViewHolderI.this.setLayoutParams(imgParams);
                mNetImageView.setLayoutParams(imgParams);
                mNetImageView.setBackground(null);
                viewRoot.setBackground(null);

                // FIT_CENTER scales the whole image inside the square without cropping.
                mNetImageView.setImageUrl(indexConfig.spImgUrl, HttpManager.getImageLoader());
                mNetImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            else {
                // A non-20 config with additional data is drawn as a product card; without it, it
                // falls through to the plain-image branch below.
                if (indexConfig.additional != null) {
                    mViewWares.setVisibility(View.VISIBLE);

                    tvName.setText(indexConfig.additional.name);

                    // The current price gets a yen-sign prefix; an empty value sets blank text, so
                    // a price from an earlier bind does not remain.
                    if (!StringUtils.isEmpty(indexConfig.additional.promotionPrice)) {
                        tvCurrentPrice.setText("\u00a5" + indexConfig.additional.promotionPrice);
                    }
                    else {
                        tvCurrentPrice.setText("");
                    }

                    PriceUtil.formatOriginalPrice(tvFormerPrice, indexConfig.additional.price);
                    // In card mode the image is fetched with a callback on this holder rather than
                    // through mNetImageView, which is hidden below.
                    HttpManager.getImageLoader().get(indexConfig.spImgUrl, new ImageLoadCallback(HomePageHorizontalListViewHolderI.this));

                    List<PromotionListPo> promotionList  = indexConfig.additional.promotionList;
                    if(promotionList != null && promotionList.size() > 0){//展示优惠信息
                        //配置LayoutParams
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        // lp is one instance shared by every label; the setMargins call in the
                        // loop replaces this right margin with 5dp.
                        lp.rightMargin = Math.round(getContext().getResources().getDimension(R.dimen.padding_2));
                        // Old labels are removed first so rebinding does not pile new labels onto
                        // earlier ones.
                        viewDiscount.removeAllViews();
                        for(int j = 0; j < promotionList.size(); j++){
                            PromotionListPo entity = promotionList.get(j);
                            // Entries without a subTypeName produce no label; the others each get
                            // a TextView sized in pixels converted from dp, e.g. 9dp text and 13dp
                            // height.
                            if(entity.subTypeName != null){
                                TextView tv = new TextView(context);
                                // Promotion type 2 uses its own label background; all other types
                                // share the common one.
                                if(entity.type == 2){
                                    tv.setBackgroundResource(R.drawable.promotion_laber_mz_bg);
                                }else{
                                    tv.setBackgroundResource(R.drawable.promotion_laber_common_bg);
                                }

                                tv.setText(entity.subTypeName);
                                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(context, 9));
                                tv.setGravity(Gravity.CENTER);
                                tv.setMinWidth(DensityUtil.dip2px(context, 28));
                                tv.setMinHeight(DensityUtil.dip2px(context, 13));
                                tv.setHeight(DensityUtil.dip2px(context, 13));
                                lp.setMargins(0,0, DensityUtil.dip2px(context,5),0);
                                tv.setLayoutParams(lp);
                                tv.setPadding(DensityUtil.dip2px(context,5),0, DensityUtil.dip2px(context, 5), 0);
                                tv.setTextColor(getContext().getResources().getColor(R.color.white));
                                viewDiscount.addView(tv);
                            }
                        }
                    }else {
                        viewDiscount.removeAllViews();
                    }

                    // The presale tag shows only when both conditions hold; any other combination
                    // hides it, which also resets a tag left by a previous bind.
                    if (indexConfig.additional.skuType == 2
                            && indexConfig.additional.isShowPresellTag == 1) {
                        ivPreSaleTag.setVisibility(View.VISIBLE);
                    } else {
                        ivPreSaleTag.setVisibility(View.GONE);
                    }
                    // Type 26 resizes the root with the 3_add_N dimensions using the same
                    // third-of-screen scaling as the constructor, and is the only case that shows
                    // the add button and wires it to onClick.
                    if (indexConfig.type == 26) {
                        int origWidth = getResources().getDimensionPixelSize(R.dimen.listview_column_child_3_add_N_width);
                        int origHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_child_3_add_N_height);
                        int width = getResources().getDisplayMetrics().widthPixels;
                        int imageWidth = width / 3;
                        int imageHeight = calculateHeight(origWidth, origHeight, imageWidth);

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width / 3, imageHeight);
                        params.width = width / 3;
                        params.height = imageHeight;
                        viewRoot.setLayoutParams(params);

                        imgAddCart.setVisibility(View.VISIBLE);
                        imgAddCart.setOnClickListener(this);
                    } else {
                        imgAddCart.setVisibility(View.GONE);
                    }
                    mNetImageView.setVisibility(View.GONE);
                }
                else {
                    // Without additional data the tile is a plain image with 1px padding; the URL
                    // is handed to mNetImageView and also fetched with a DefaultImageLoadCallback
                    // on this holder.
                    mViewWares.setVisibility(View.GONE);
                    mNetImageView.setVisibility(View.VISIBLE);
                    mNetImageView.setImageUrl(indexConfig.spImgUrl, HttpManager.getImageLoader());
                    HttpManager.getImageLoader().get(indexConfig.spImgUrl, new DefaultImageLoadCallback(HomePageHorizontalListViewHolderI.this));
                    mNetImageView.setPadding(1, 1, 1, 1);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled; clicks from any other view are ignored.
        if (v.getId() == R.id.image_add) {
            // The drop animation targets the cart icon in the main navigation bar; if that icon is
            // null the animation is skipped, but the item is still added.
            View dropTarget = Main.getInstance().getNavBarView().getShopcartIcon();

            if(dropTarget != null){
                DropBoxAnimation.animate(mWareImage, dropTarget);
            }
            // Adds a quantity of "1" for the SKU; this dereferences indexConfig.additional, which
            // is non-null whenever the add button was made visible by bindData.
            CartCountManager.getInstance(getContext()).addToCart(indexConfig.additional.sku, "1");

            SearchStatistics.onAddToCart(getContext(), indexConfig, "2");
        }
    }

    /**
     * Scales origHeight by the ratio width / origWidth.
     */
    protected synchronized int calculateHeight(int origWidth, int origHeight, int width) {
        // Multiplying as double before dividing avoids integer truncation of the intermediate
        // ratio; a zero origWidth with a positive product gives infinity, which intValue turns
        // into Integer.MAX_VALUE.
        double val = (double) origHeight * width / origWidth;
        // intValue truncates toward zero, e.g. 480.9 becomes 480.
        return new Double(val).intValue();
    }
}
