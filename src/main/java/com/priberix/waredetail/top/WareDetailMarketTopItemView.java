/*
 * Draws one card in a ranked product list. update binds a WareMarketingTopWareVO to the image,
 * rank badge, title, price, first label and add button, and gives the card the width the caller
 * passes in. Taps on the card and on the add button go to one OnTopCellClickListener along with
 * the last bound item. The getters expose the image, title and price views to callers.
 */
package com.priberix.waredetail.top;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.R;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.ResUtils;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.waredetailapi.baseinfo.PromotionWareVO;
import com.wm.priberix.waredetailapi.billboard.WareMarketingTopWareVO;

public class WareDetailMarketTopItemView extends RelativeLayout {


    RelativeLayout rlRoot;

    GAImageView ivTop;
    ImageView ivRank;
    TextView tvTopTitle;
    TextView tvTopPrice;
    TextView tvTopOrigprice;
    ImageView ivAdd;
    TextView tvTag;


    /**
     * The item from the latest update; both click handlers read it, so a tap before the first
     * update passes null.
     */
    private WareMarketingTopWareVO wareVO;

    private OnTopCellClickListener onTopCellClickListener;

    public WareDetailMarketTopItemView(Context context) {
        super(context);
        init(context);
    }

    public WareDetailMarketTopItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.waredetail_layout_market_top_item, this);

        rlRoot = (RelativeLayout) root.findViewById(R.id.rl_top_root);
        ivTop = (GAImageView) root.findViewById(R.id.iv_top);
        ivRank = (ImageView) root.findViewById(R.id.iv_rank);
        tvTopTitle = (TextView) root.findViewById(R.id.tv_top_title);
        tvTopPrice = (TextView) root.findViewById(R.id.tv_top_price);
        tvTopOrigprice = (TextView) root.findViewById(R.id.tv_top_origprice);
        ivAdd = (ImageView) root.findViewById(R.id.iv_top_add);
        tvTag = (TextView) root.findViewById(R.id.tv_tag);

        // setFlags replaces all paint flags, leaving only strike-through and anti-alias.
        tvTopOrigprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        rlRoot.setBackground(ResUtils.getDrawableResById(context,R.drawable.common_card_view_bg));
        rlRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onTopCellClickListener != null)
                    onTopCellClickListener.onClick(WareDetailMarketTopItemView.this, wareVO);
            }
        });
        ivAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onTopCellClickListener != null)
                    onTopCellClickListener.onAddClick(ivTop, wareVO);
            }
        });
    }

    /**
     * data must be non-null. rank is zero-based: 0, 1 and 2 show badges one, two and three, and
     * any other value hides the badge.
     */
    public void update(WareMarketingTopWareVO data, int width, int rank) {
        wareVO = data;

        ViewGroup.LayoutParams lp = rlRoot.getLayoutParams();
        lp.width = width;
        rlRoot.setLayoutParams(lp);

        // An empty URL leaves whatever image the view already shows.
        if (!StringUtil.isEmpty(wareVO.wareImg)) ivTop.setNormalImageUrl(wareVO.wareImg);
        // The badge is hidden first so that a reused card does not keep a previous badge.
        ivRank.setVisibility(View.GONE);
        if (rank == 0) {
            ivRank.setVisibility(View.VISIBLE);
            ivRank.setImageResource(R.drawable.waredetail_ic_ranking_ware_one);
        }else if (rank == 1) {
            ivRank.setVisibility(View.VISIBLE);
            ivRank.setImageResource(R.drawable.waredetail_ic_ranking_ware_two);
        }else if (rank == 2) {
            ivRank.setVisibility(View.VISIBLE);
            ivRank.setImageResource(R.drawable.waredetail_ic_ranking_ware_three);
        }
        tvTopTitle.setText(wareVO.wareName);

        PromotionWareVO promotionWareVO = wareVO.promotionWareVO;
        // Without a promotion object, the price views keep their previous content.
        if (promotionWareVO != null) {
            setPrice(promotionWareVO.unitProPrice, promotionWareVO.marketPrice, promotionWareVO.showLinePrice,wareVO.priceDisplay);
        }

        // Only the first label's title is shown, and only if it is non-empty.
        String tag = null;
        if (wareVO.specialLabelList != null && wareVO.specialLabelList.size() > 0)
            tag = wareVO.specialLabelList.get(0).title;

        if (!StringUtil.isEmpty(tag)) {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(tag);
        } else {
            tvTag.setVisibility(View.GONE);
        }

        // The add button shows only when sell is true.
        if (wareVO.sell) {
            ivAdd.setVisibility(VISIBLE);
        } else {
            ivAdd.setVisibility(GONE);
        }
    }

    /**
     * A non-empty priceDisplay replaces the numeric price with plain gray text and hides the
     * struck-through price. Otherwise the struck-through price shows only when marketPrice is
     * positive and showLinePrice is set, and its text is marketPrice.
     */
    private void setPrice(long unitProPrice, long marketPrice, boolean showLinePrice, String priceDisplay) {
        if (TextUtils.isEmpty(priceDisplay)) {
            // This branch resets only the color; the normal typeface and the 14dp size set by the
            // text branch are not reset here.
            tvTopPrice.setTextColor(Color.parseColor("#FF680A"));
            PriceUtil.formatPrice(tvTopPrice, unitProPrice, 13, 16, 16);
            if (marketPrice > 0 && showLinePrice) {
                tvTopOrigprice.setVisibility(View.VISIBLE);
                tvTopOrigprice.setText(PriceUtil.formatPrice(marketPrice));
            } else {
                tvTopOrigprice.setVisibility(View.GONE);
            }
        } else {
            tvTopPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvTopPrice.setText(priceDisplay);
            tvTopPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tvTopPrice.setTextColor(Color.parseColor("#666666"));
            tvTopOrigprice.setVisibility(GONE);
        }
    }

    public View getImgView() {
        return ivTop;
    }

    public View getTitleView() {
        return tvTopTitle;
    }

    public View getPriceView() {
        return tvTopPrice;
    }


    public void setOnTopCellClickListener(OnTopCellClickListener onTopCellClickListener) {
        this.onTopCellClickListener = onTopCellClickListener;
    }

    /**
     * Receives taps for the whole card and for the add button separately.
     */
    public interface OnTopCellClickListener {
        void onClick(WareDetailMarketTopItemView view, WareMarketingTopWareVO wareVO);

        void onAddClick(View ivTop, WareMarketingTopWareVO wareVO);
    }


}
