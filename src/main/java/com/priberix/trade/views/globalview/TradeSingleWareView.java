/*
 * Binds one ware from a WareVO into the inflated single-ware layout: a rounded image, the name
 * with an optional highlighted tag prefix, a price block and an optional specification line. The
 * string counts wareCount and disCount are parsed to ints. They choose between a split layout that
 * shows the discount and original prices with their own counts, and a single price with the total
 * count. showBottomLine is called separately to style the divider under the ware. The bound view
 * fields stay null until init has inflated the layout and bound them.
 */
package com.priberix.trade.views.globalview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.views.span.RoundBackgroundColorSpan;
import com.priberix.image.main.GAImageView;
import com.priberix.trade.R;
import com.priberix.trade.R2;
import com.priberix.trade.base.BaseTradeItemView;
import com.priberix.trade.vo.groupsdata.WareVO;

/**
 * 展示一件商品
 */
public class TradeSingleWareView extends BaseTradeItemView {
    @BindView(R2.id.imageView)
    GAImageView imageView;
    @BindView(R2.id.wareNameTv)
    TextView wareNameTv;
    @BindView(R2.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R2.id.skuTv)
    TextView skuTv;
    @BindView(R2.id.warePriceTv)
    TextView warePriceTv;
    @BindView(R2.id.wareCountTv)
    TextView wareCountTv;
    @BindView(R2.id.lineView)
    View lineView;
    // wareCount > 0 && disCount > 0 说明有比原价
    @BindView(R2.id.discountPriceTextView)
    TextView mDiscountPriceTextView;
    /**
     * These discount views belong to the split layout, which is shown only when both counts are
     * positive; the other branches hide the discount tag.
     */
    @BindView(R2.id.discountTagTextView)
    TextView mDiscountTagTextView;
    @BindView(R2.id.discountAmountTextView)
    TextView mDiscountAmountTextView;
    @BindView(R2.id.discountPriceLayout)
    LinearLayout mDiscountPriceLayout;
    @BindView(R2.id.discountSingleLayout)
    LinearLayout mDiscountSingleLayout;
    @BindView(R2.id.originPriceTextView)
    TextView mOriginPriceTextView;
    @BindView(R2.id.originAmountTextView)
    TextView mOriginAmountTextView;
    @BindView(R2.id.totalAmountTextView)
    TextView mTotalAmountTextView;

    public TradeSingleWareView(Context context) {
        this(context, null);
    }

    public TradeSingleWareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeSingleWareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        // inflate attaches the layout to this view before ButterKnife.bind looks up each R2 id in
        // it; binding first would find no views.
        inflate(mContext, R.layout.trade_view_single_ware, this);
        ButterKnife.bind(this);
    }

    public void setData(WareVO wareVO, boolean isOriginalPriceShow) {
        // A null ware hides the view and leaves the previous content in place.
        if (wareVO == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        // Image corners are rounded to 4 dp.
        imageView.setCornerImageUrl(wareVO.image,
                AndroidUtil.dp2px(mContext, 4));

        if (!TextUtils.isEmpty(wareVO.tag)) {
            String tagData = wareVO.tag;
            // The tag is prepended to the name and the span covers only the tag's characters. For
            // example, tag "AB" and name "Soap" give "ABSoap" with the span over indexes 0 to 2.
            SpannableString spannableString = new SpannableString(tagData + wareVO.name);
            RoundBackgroundColorSpan span = new RoundBackgroundColorSpan(getContext(), Color.parseColor("#ffffff"),
                    Color.parseColor("#ff680a"), 7, tagData, true);
            // The tag text is drawn at 11 sp inside the span.
            span.setTextSize(AndroidUtil.sp2px(getContext(), 11));
            spannableString.setSpan(span, 0, tagData.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            wareNameTv.setText(spannableString);
        } else {
            wareNameTv.setText(wareVO.name);
        }

        // An empty string or a parse failure leaves the count at 0. For example, "abc" counts as 0
        // when the branch is chosen below, though the raw string is still what the split layout
        // shows.
        int wareCount = 0;
        if (!TextUtils.isEmpty(wareVO.wareCount)) {
            try {
                wareCount = Integer.valueOf(wareVO.wareCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int discountCount = 0;
        if (!TextUtils.isEmpty(wareVO.disCount)) {
            try {
                discountCount = Integer.valueOf(wareVO.disCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 根据原价数量与优惠数量决定价格的展示方式
        if (isOriginalPriceShow) {
            warePriceTv.setTextColor(mContext.getResources().getColor(R.color.color_222222));
        } else {
            warePriceTv.setTextColor(mContext.getResources().getColor(R.color.color_main_orange));
        }

        // When both counts are positive, the discount price and the original price are each shown
        // with their own count, plus the total count. For example, wareCount "1", disCount "2" and
        // count "3" show x2, x1 and x3. When neither count is positive, the single-price layout
        // shows warePrice, as it does when only wareCount is positive.
        if (discountCount > 0 && wareCount > 0) {
            // The split layout hides the single price and count views and shows disCount,
            // wareCount and count as raw strings prefixed with "x".
            mDiscountSingleLayout.setVisibility(View.VISIBLE);
            warePriceTv.setVisibility(View.GONE);
            wareCountTv.setVisibility(View.GONE);
            PriceUtil.formatPrice(mDiscountPriceTextView, wareVO.disPrice, 13, 13, 13);
            mDiscountTagTextView.setVisibility(View.VISIBLE);
            CommonTextUtils.setText(mDiscountTagTextView, wareVO.disPriceDesc);
            CommonTextUtils.setText(mDiscountAmountTextView, "x" + wareVO.disCount);

            PriceUtil.formatPrice(mOriginPriceTextView, wareVO.warePrice, 13, 13, 13);
            CommonTextUtils.setText(mOriginAmountTextView, "x" + wareVO.wareCount);

            CommonTextUtils.setText(mTotalAmountTextView, "x" + wareVO.count);
        } else if (discountCount <= 0) {
            // Single-price layout: count is shown as the quantity and warePrice as the price.
            mDiscountSingleLayout.setVisibility(View.GONE);
            warePriceTv.setVisibility(View.VISIBLE);
            wareCountTv.setVisibility(View.VISIBLE);
            mDiscountTagTextView.setVisibility(View.GONE);
            CommonTextUtils.setText(wareCountTv, "x" + wareVO.count);
            // Donated wares go through PriceUtil.formatOriginalPrice. Otherwise only the
            // strike-through bit is cleared with a mask, so other paint flags stay, before the
            // normal price format.
            if (wareVO.isDonate()) {
                PriceUtil.formatOriginalPrice(warePriceTv, wareVO.warePrice);
            } else {
                // 去掉划线效果
                warePriceTv.setPaintFlags(warePriceTv.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                PriceUtil.formatPrice(warePriceTv, wareVO.warePrice, 13, 13, 13);
            }
        } else if (discountCount > 0 && wareCount <= 0) {
            // This branch is reached only with a positive discount count and a non-positive ware
            // count; it matches the previous layout, except that a non-donated ware shows
            // disPrice.
            mDiscountSingleLayout.setVisibility(View.GONE);
            warePriceTv.setVisibility(View.VISIBLE);
            wareCountTv.setVisibility(View.VISIBLE);
            mDiscountTagTextView.setVisibility(View.GONE);
            CommonTextUtils.setText(wareCountTv, "x" + wareVO.count);
            if (wareVO.isDonate()) {
                PriceUtil.formatOriginalPrice(warePriceTv, wareVO.warePrice);
            } else {
                // 去掉划线效果
                warePriceTv.setPaintFlags(warePriceTv.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                PriceUtil.formatPrice(warePriceTv, wareVO.disPrice, 13, 13, 13);
            }

        }

        // Without specifications the sku line is hidden and the block's minimum height drops from
        // 30 dp to 5 dp.
        if (TextUtils.isEmpty(wareVO.specifications)) {
            skuTv.setVisibility(GONE);
            relativeLayout.setMinimumHeight(AndroidUtil.dp2px(getContext(), 5));
        } else {
            relativeLayout.setMinimumHeight(AndroidUtil.dp2px(getContext(), 30));
            skuTv.setVisibility(VISIBLE);
            CommonTextUtils.setText(skuTv, wareVO.specifications);
        }
    }

    /**
     * 展示最下方的线
     * 默认展示的是分割线
     *
     * @param isFirst 为true时线为白色且无底部间距
     */
    public void showBottomLine(boolean isFirst) {
        // The line is shown in both cases; isFirst only changes its bottom margin (0 or 15 dp) and
        // its colour resource. When the line has no layout params, neither the margin nor the
        // colour changes.
        lineView.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
        if (isFirst) {
            if (params != null) {
                params.bottomMargin = 0;
                lineView.setBackgroundColor(getResources().getColor(R.color.white));
            }
        } else {
            if (params != null) {
                params.bottomMargin = AndroidUtil.dp2px(mContext, 15);
                lineView.setBackgroundColor(getResources().getColor(R.color.color_eeeeee));
            }
        }
    }

    @Override
    public void setDebugData() {
        super.setDebugData();
    }
}
