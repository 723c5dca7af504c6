/*
 * Fills one item row of the order-confirm list from a WareVO: the image with corner tags, the
 * name, price and quantity, and an optional feature line. Gift and exchange items get a rounded
 * tag drawn in front of the name. When an item has both promoted and non-promoted units, a split
 * layout shows the discounted price times the promoted count, the original price times the rest,
 * and the total count. Otherwise one price and one count are shown. The view fields are assigned
 * by CheckoutWareHolderView_ViewBinding, which is why they are not private.
 */
package com.wm.priberix.pages.shopcart.orderconfirm;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.views.span.RoundBackgroundColorSpan;
import com.priberix.image.main.TagsImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.WareVO;
import com.wm.priberix.views.common.holder.BaseHolderView;

public class CheckoutWareHolderView extends BaseHolderView {
    @BindView(R.id.order_confirm_ware_img)
    TagsImageView imageView;
    @BindView(R.id.order_confirm_ware_name)
    TextView wareName;
    @BindView(R.id.order_confirm_ware_price)
    TextView warePrice;
    @BindView(R.id.order_confirm_ware_count)
    TextView wareCount;
    @BindView(R.id.order_confirm_ware_sku)
    TextView skuTv;
    @BindView(R.id.order_confirm_ware_sku_rel)
    RelativeLayout relativeLayout;

    @BindView(R.id.discount_single_layout)
    LinearLayout mDiscountSingleLayout;
    @BindView(R.id.discount_price_layout)
    LinearLayout mDiscountPriceLayout;

    @BindView(R.id.discount_price_text_view)
    TextView mDiscountPriceTextView;

    @BindView(R.id.discount_tag_text_view)
    TextView mDiscountTagTextView;
    @BindView(R.id.discount_amount_text_view)
    TextView mDiscountAmountTextView;

    @BindView(R.id.origin_price_text_view)
    TextView mOriginPriceTextView;
    @BindView(R.id.origin_amount_text_view)
    TextView mOriginAmountTextView;

    @BindView(R.id.total_amount_text_view)
    TextView mTotalAmountTextView;

    /**
     * 60dp in pixels, used as both the width and the height of the image request.
     */
    private int imageSize;

    private Context context;

    public CheckoutWareHolderView(Context context) {
        super(context, R.layout.order_confirm_ware_list_item);
        imageSize = AndroidUtil.dp2px(context, 60);
        this.context = context;
    }

    @Override
    protected void bindData(BasePo item, int position) {
        // Any item that is not a WareVO throws ClassCastException here.
        WareVO wareVO = (WareVO) item;

        imageView.setImageUrl(wareVO.imgUrl, imageSize, imageSize);
        imageView.setImageTags(wareVO.cornerUrl);

        // Only types 2 and 3 get a prefix tag; every other type shows the plain name.
        if (wareVO.wareType == 2 || wareVO.wareType == 3) {//wareType ==3换购
            String giftTag;
            if (wareVO.wareType == 2) {
                giftTag = "赠品";
            } else {
                giftTag = "换购";
            }
            // The tag is placed before the name, and the span covers only the tag's characters:
            // for "赠品" that is indices 0 to 2, so the name keeps its normal style.
            SpannableString giftSpan = new SpannableString(giftTag + wareVO.name);
            RoundBackgroundColorSpan giftBgSpan = new RoundBackgroundColorSpan(getContext(), Color.parseColor("#ffffff"),
                    Color.parseColor("#ff680a"), 7, giftTag, true);
            // The tag text is drawn at 11sp converted to pixels, independent of the name's own
            // text size.
            giftBgSpan.setTextSize(AndroidUtil.sp2px(getContext(), 11));
            giftSpan.setSpan(giftBgSpan, 0, giftTag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            wareName.setText(giftSpan);
        } else {
            wareName.setText(wareVO.name);
        }
        // The product is non-zero only when both counts are non-zero. Two promoted and one regular
        // unit give 2, so the split layout is used; three promoted and zero regular give 0, so the
        // simple layout is used.
        if (wareVO.singlePromotionCount * wareVO.noSinglePromotionCount != 0) {//有单品优惠券

            // Both branches set all three views' visibility, so a row bound again with a different
            // item never keeps the other layout.
            mDiscountSingleLayout.setVisibility(View.VISIBLE);
            warePrice.setVisibility(View.GONE);
            wareCount.setVisibility(View.GONE);

            PriceUtil.formatPrice(mDiscountPriceTextView, wareVO.wareNewPromotionPrice, 13,13,13);

            mDiscountTagTextView.setText("" + wareVO.singleProTagDesc);
            // The split layout shows each partial count; the total count appears separately below.
            mDiscountAmountTextView.setText("x" + wareVO.singlePromotionCount);

            PriceUtil.formatPrice(mOriginPriceTextView, wareVO.originalPrice, 13,13,13);

            mOriginAmountTextView.setText("x" + wareVO.noSinglePromotionCount);

            mTotalAmountTextView.setText("x" + wareVO.count);
        } else {
            mDiscountSingleLayout.setVisibility(View.GONE);
            warePrice.setVisibility(View.VISIBLE);
            wareCount.setVisibility(View.VISIBLE);

            // The price is divided by 100 before formatting: 1299 becomes 12.99 in the currency
            // string.
            warePrice.setText(context.getResources().getString(R.string.currency_unit, wareVO.promotionPrice / 100d));
            wareCount.setText("x" + wareVO.count);
        }
        // A null or empty description hides the feature line and drops the row's minimum height to
        // 5dp; otherwise the minimum height is 30dp.
        if (TextUtils.isEmpty(wareVO.wareFetureDesc)) {
            skuTv.setVisibility(View.GONE);
            relativeLayout.setMinimumHeight(AndroidUtil.dp2px(getContext(), 5));
        } else {
            relativeLayout.setMinimumHeight(AndroidUtil.dp2px(getContext(), 30));
            skuTv.setVisibility(View.VISIBLE);
            CommonTextUtils.setText(skuTv, wareVO.wareFetureDesc);
        }
    }
}
