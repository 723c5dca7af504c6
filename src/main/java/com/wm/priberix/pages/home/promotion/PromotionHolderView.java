/*
 * Renders one promoted ware in a list row: its image with corner tags, name, stock-dependent
 * add-to-cart button, price and promotion tags. bindData fills the views from a PromoDetailBean2
 * and keeps it in detail, which the two click handlers then read. Tapping the image forwards to
 * the ware detail page, and tapping the add button posts a cart event on the default EventBus.
 */
package com.wm.priberix.pages.home.promotion;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.image.main.TagsImageView;
import com.wm.priberix.R;
import com.wm.priberix.dto.PromoDetailBean2;
import com.wm.priberix.business.event.AddShopCartStartEvent;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.common.holder.BaseHolderView;
import com.wm.priberix.views.homepage.HomePageGotoManager;
import com.wm.priberix.waredetailapi.baseinfo.PromotionInfoVO;

import de.greenrobot.event.EventBus;

public class PromotionHolderView extends BaseHolderView {

    @BindView(R.id.pro_detail_img)
    TagsImageView ivPicture;
    @BindView(R.id.id_iv_pre_sale_tag)
    ImageView ivPreSaleTag;
    @BindView(R.id.pro_detail_name)
    TextView tvName;
    @BindView(R.id.promotion_layer)
    LinearLayout layoutPromotion;
    @BindView(R.id.order_price_tv)
    TextView tvPrice;
    @BindView(R.id.order_origin_price_tv)
    TextView tvOriginPrice;
    @BindView(R.id.no_pro_state)
    TextView tvOos;
    @BindView(R.id.pro_detail_addimg)
    ImageView ivAddCar;

    /**
     * Set in bindData; the click handlers rely on it, so they use whichever item was bound last.
     */
    PromoDetailBean2 detail;
    /**
     * A 155dp square in pixels, used as the requested image size.
     */
    private int imageSize;

    public PromotionHolderView(Context context) {
        super(context, R.layout.promotion_detail_item_layout);

        imageSize = AndroidUtil.dp2px(context, 155);
    }

    @Override
    protected void bindData(BasePo basePo, int position) {
        // The cast assumes the adapter feeds only PromoDetailBean2 items to this holder.
        detail = (PromoDetailBean2) basePo;
        ivPicture.setImageUrl(detail.getImgUrl(), imageSize, imageSize, R.drawable.framework_icon_default);
        ivPicture.setImageTags(detail.cornerMarkImgList);
        ivPreSaleTag.setVisibility(detail.wareType == 2 ? View.VISIBLE : View.GONE);
        ivPreSaleTag.setVisibility(View.GONE);
        tvName.setText(detail.getName());

        // Status 0 or 3 keeps the add button and hides the label. INVISIBLE, rather than GONE,
        // keeps the row's layout the same in both states.
        if (detail.getWareStatus() == 0 || detail.getWareStatus() == 3) {
            tvOos.setVisibility(View.INVISIBLE);
            ivAddCar.setVisibility(View.VISIBLE);
        } else {
            tvOos.setVisibility(View.VISIBLE);
            ivAddCar.setVisibility(View.INVISIBLE);
        }

        // 优先显示自定义价格
        if (TextUtils.isEmpty(detail.priceDisplay)) {
            tvPrice.setVisibility(View.VISIBLE);

            // The first character is the ¥ sign, so span 0..1 styles the sign and span 1..length
            // styles the amount. This branch assumes promotionWareVO is non-null.
            String price = "¥" + StringUtil.get2DecimalsWithFen(detail.promotionWareVO.unitProPrice);
            SpannableString spanText = new SpannableString(price);
            spanText.setSpan(new TextAppearanceSpan(getContext(), R.style.text_price_laber_10), 0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new TextAppearanceSpan(getContext(), R.style.text_price), 1, price.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPrice.setText(spanText);

            // 如果打开该字段，则展示划线价
            if (detail.promotionWareVO.showLinePrice) {
                tvOriginPrice.setVisibility(View.VISIBLE);
                // The flags are replaced rather than added, so both strike-through and
                // anti-aliasing are set together.
                tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvOriginPrice.setText("¥" + StringUtil.get2DecimalsWithFen(detail.promotionWareVO.marketPrice));
            } else {
                tvOriginPrice.setVisibility(View.GONE);
            }
        } else {
            // A custom price text is shown as is, with no currency spans and no line price.
            tvPrice.setText(detail.priceDisplay);
            tvOriginPrice.setVisibility(View.GONE);
        }

        addPromotionTags();
    }

    /**
     * Rebuilds the tag row on every bind. Clearing first stops tags from a previously bound item
     * piling up when the same view is bound again.
     */
    private void addPromotionTags() {
        layoutPromotion.removeAllViews();
        if (null != detail.promotionWareVO
                && detail.promotionWareVO.promotionInfoList != null
                && detail.promotionWareVO.promotionInfoList.size() > 0) {

            for (PromotionInfoVO promo : detail.promotionWareVO.promotionInfoList) {
                // Tags with no text are skipped; promo.displayInfo is assumed non-null.
                if (TextUtils.isEmpty(promo.displayInfo.proTag)) {
                    continue;
                }

                TextView mTvNoProState = (TextView) LayoutInflater.from(
                        getContext()).inflate(R.layout.promotion_tag, null);
                // The proType is compared against one fixed string, ignoring case, to choose the
                // alternative tag background; every other type gets the common background.
                if (!StringUtil.isEmpty(promo.proType) && promo.proType.equalsIgnoreCase("单品买赠促销")) {
                    mTvNoProState.setBackgroundResource(R.drawable.promotion_laber_mz_bg);
                } else {
                    mTvNoProState.setBackgroundResource(R.drawable.promotion_laber_common_bg);
                }
                mTvNoProState.setText(promo.displayInfo.proTag);
                // The view is inflated without a parent and gets LinearLayout params only when it
                // is added here, so the cast below must follow addView.
                layoutPromotion.addView(mTvNoProState);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvNoProState
                        .getLayoutParams();
                layoutParams.setMargins(0, 0, AndroidUtil.dp2px(getContext(), 2), 0);
                mTvNoProState.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The three views are registered with HomePageGotoManager before forwarding, so they are in
     * place for the magicmove transition requested in the route.
     */
    @OnClick(R.id.pro_detail_img)
    void forwardDetailPage() {
        HomePageGotoManager.getInstance().setMiddleView(ivPicture);
        HomePageGotoManager.getInstance().setTopView(tvName);
        HomePageGotoManager.getInstance().setBottomView(tvPrice);

        // Image url, tag urls, title and custom price text are escaped. The other values,
        // including the fixed stPageType 7, are appended as they are.
        Main.getInstance().getGANavigator().forward("app://DMWareDetailPage" +
                "?@animate=magicmove" +
                "&sku=" + detail.sku +
                "&magicImageUrl=" + UrlEncoder.escape(detail.getImgUrl()) +
                "&magicTagUrls=" + UrlEncoder.escape(StringUtil.list2String(detail.cornerMarkImgList, ",")) +
                "&title=" + UrlEncoder.escape(detail.getName()) +
                "&price=" + detail.promotionWareVO.unitProPrice + "&stPageName=" + stPageName +
                "&stPageType=" + "7" +
                "&pageStoreId=" + pageStoreId +
                "&pageVenderId=" + pageVenderId +
                "&priceDisplay=" + (TextUtils.isEmpty(detail.priceDisplay)
                        ? detail.priceDisplay : UrlEncoder.escape(detail.priceDisplay)));
    }

    @OnClick(R.id.pro_detail_addimg)
    void addCartPort() {
        // The holder passes itself along with the sku, so the event's receiver can refer back to
        // the row that started the add.
        EventBus.getDefault().post(new AddShopCartStartEvent(detail.sku, this));
    }
}
