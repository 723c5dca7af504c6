/*
 * A home-page list row that shows either a product card (name, current and former price, tagged
 * image, presale tag and promotion labels) or one wide banner image, chosen by whether the config
 * carries `additional` product data. The constructor inflates the layout, binds the views and
 * registers the row as its own click listener. `setData` fills the views and stores the config and
 * business info. `onClick` later passes those stored values to `HomePageGotoManager`, so a tap
 * acts on whatever `setData` last received.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.image.main.TagsImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.PromotionListPo;

import java.util.List;

public class HomePageListItemWaresDetailHorizontal extends RelativeLayout implements View.OnClickListener {
    @BindView(R.id.listview_item_image_icon)
    GAImageView mNetImageView;

    @BindView(R.id.listview_item_wares_icon)
    TagsImageView mWareImage;

    @BindView(R.id.view_wares)
    View mViewWares;

    private int wareImageSize;

    private int screenWidth;

    private int imageHeight;

    private Context context;

    @BindView(R.id.text_name)
    TextView tvName;

    @BindView(R.id.text_current_price)
    TextView tvCurrentPrice;

    @BindView(R.id.text_former_price)
    TextView tvFormerPrice;

    @BindView(R.id.view_discount)
    LinearLayout viewDiscount;

    @BindView(R.id.iv_presale_tag)
    ImageView ivPreSaleTag;

    private IndexConfigPo indexConfig;

    private BusinessInfo businessInfo;

    public HomePageListItemWaresDetailHorizontal(Context context) {
        super(context);
        // Sizes are worked out once per row: screen width and 100dp for the banner, and 90dp for
        // the square product image.
        screenWidth = AndroidUtil.getScreenWidth(context);
        imageHeight = AndroidUtil.dp2px(context, 100);
        wareImageSize = AndroidUtil.dp2px(context, 90);
        // The layout is inflated into this row before binding, because every bound id lives in
        // that layout.
        inflate(context, R.layout.homepage_listview_item_wares_horizontal, this);
        this.context = context;
        ButterKnife.bind(this);
        bindClickListener();
    }

    private void bindClickListener() {
        setOnClickListener(this);
    }

    /**
     * Both branches set the visibility of both the banner and the product container, so a reused
     * row never keeps the mode of its previous data. The two arguments are kept only for
     * `onClick`.
     */
    public void setData(IndexConfigPo indexConfig, BusinessInfo businessInfo) {
        this.indexConfig = indexConfig;
        this.businessInfo = businessInfo;
        String spImgUrl = indexConfig.spImgUrl;
        if (indexConfig.additional != null) {
            mNetImageView.setVisibility(View.GONE);
            mViewWares.setVisibility(View.VISIBLE);

            tvName.setText(indexConfig.additional.name);
            PriceUtil.formatPrice(tvCurrentPrice, indexConfig.additional.promotionPrice, 10, 14);
            PriceUtil.formatOriginalPrice(tvFormerPrice, indexConfig.additional.price);
            mWareImage.setImageUrl(spImgUrl, wareImageSize, wareImageSize);
            mWareImage.setImageTags(indexConfig.additional.cornerSign);
            // The presale tag needs both conditions: `skuType` 2 with `isShowPresellTag` 0 hides
            // it, and so does `isShowPresellTag` 1 with any other `skuType`.
            if (indexConfig.additional.skuType == 2 && 1 == indexConfig.additional.isShowPresellTag) {
                ivPreSaleTag.setVisibility(View.VISIBLE);
            } else {
                ivPreSaleTag.setVisibility(View.GONE);
            }
            // Old labels are cleared before the null or empty check, so a row reused for a product
            // with no promotions shows none.
            viewDiscount.removeAllViews();
            List<PromotionListPo> promotionList = indexConfig.additional.promotionList;
            if (promotionList != null && promotionList.size() > 0) {
                // A single `LayoutParams` object is built once and shared by every label added in
                // the loop.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = Math.round(getContext().getResources().getDimension(R.dimen.padding_2));
                viewDiscount.removeAllViews();
                for (int i = 0; i < promotionList.size(); i++) {
                    PromotionListPo po = promotionList.get(i);
                    // Promotions without a `subTypeName` get no label, so the label count can be
                    // lower than the list size.
                    if (po.subTypeName != null) {
                        TextView view = new TextView(context);
                        // Type 2 promotions get their own background; every other type gets the
                        // common one.
                        if (po.type == 2) {
                            view.setBackgroundResource(R.drawable.promotion_laber_mz_bg);
                        } else {
                            view.setBackgroundResource(R.drawable.promotion_laber_common_bg);
                        }
                        view.setText(po.subTypeName);
                        // The size is set in raw pixel units because `dp2px` has already converted
                        // the 9dp value.
                        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtil.dp2px(context, 9));
                        view.setGravity(Gravity.CENTER);
                        view.setMinWidth(AndroidUtil.dp2px(context, 28));
                        view.setMinHeight(AndroidUtil.dp2px(context, 13));
                        view.setHeight(AndroidUtil.dp2px(context, 13));
                        params.setMargins(0, 0, AndroidUtil.dp2px(context, 5), 0);
                        view.setLayoutParams(params);
                        view.setPadding(AndroidUtil.dp2px(context, 5), 0, AndroidUtil.dp2px(context, 5), 0);
                        view.setTextColor(getContext().getResources().getColor(R.color.white));
                        viewDiscount.addView(view);
                    }
                }
            }
        } else {
            mNetImageView.setVisibility(View.VISIBLE);
            // The banner is requested at full screen width by 100dp, the sizes stored in the
            // constructor.
            mNetImageView.setNormalImageUrl(spImgUrl, screenWidth, imageHeight);
            mViewWares.setVisibility(View.GONE);
            mNetImageView.setPadding(1, 1, 1, 1);
            mNetImageView.setBackgroundResource(R.drawable.home_page_item_white_noround_bg);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The product image, name and price views are handed to the manager before `handleGoto`,
        // so they are already set when navigation runs.
        HomePageGotoManager.getInstance().setMiddleView(mWareImage);
        HomePageGotoManager.getInstance().setTopView(tvName);
        HomePageGotoManager.getInstance().setBottomView(tvCurrentPrice);
        HomePageGotoManager.getInstance().handleGoto(indexConfig, businessInfo);
        NBSActionInstrumentation.onClickEventExit();
    }
}
