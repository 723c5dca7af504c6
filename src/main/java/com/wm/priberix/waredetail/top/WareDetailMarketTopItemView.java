/*
 * Renders one ware cell in a ranking row. bindData sizes the cell to a given width and loads the
 * image. It shows a badge for positions 0 to 2, then fills in the title, the price pair, the first
 * special label, and the add button when the ware is sellable. Taps on the cell and on the add
 * button go to the OnTopCellClickListener, if one is set, together with the ware from the last
 * bindData.
 */
package com.wm.priberix.waredetail.top;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.waredetailapi.baseinfo.PromotionWareVO;
import com.wm.priberix.waredetailapi.billboard.WareMarketingTopWareVO;

public class WareDetailMarketTopItemView extends RelativeLayout {

    @BindView(R.id.rl_top_root)
    RelativeLayout rlRoot;
    @BindView(R.id.iv_top)
    GAImageView ivTop;
    @BindView(R.id.iv_rank)
    ImageView ivRank;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.tv_top_price)
    TextView tvTopPrice;
    @BindView(R.id.tv_top_origprice)
    TextView tvTopOrigprice;
    @BindView(R.id.iv_top_add)
    ImageView ivAdd;

    private WareMarketingTopWareVO topWare;
    private OnTopCellClickListener onTopCellClickListener;

    public WareDetailMarketTopItemView(Context context) {
        super(context);
        initView(context);
    }

    public WareDetailMarketTopItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_waredetail_market_top_item, this);
        // Inflating with a root returns that root, so view is this cell and its own fields get
        // bound.
        ButterKnife.bind(view, this);
        // setFlags replaces all paint flags with strike-through plus anti-aliasing, so the
        // original price is always drawn crossed out.
        tvTopOrigprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * width is in pixels and applied to the root layout. limit is a zero-based rank: 0, 1 and 2
     * pick the three badges, and any other value hides the badge.
     */
    public void bindData(WareMarketingTopWareVO topWare, int width, int limit) {
        this.topWare = topWare;

        ViewGroup.LayoutParams lp = rlRoot.getLayoutParams();
        lp.width = width;
        rlRoot.setLayoutParams(lp);
        // An empty image URL leaves the image view untouched.
        if (!StringUtil.isEmpty(topWare.wareImg)) {
            ivTop.setNormalImageUrl(topWare.wareImg);
        }

        // Hidden first so that any rank outside 0 to 2 ends with no badge.
        ivRank.setVisibility(GONE);
        if (limit == 0) {
            ivRank.setVisibility(VISIBLE);
            ivRank.setImageResource(R.drawable.ic_ranking_ware_one);
        } else if (limit == 1) {
            ivRank.setVisibility(VISIBLE);
            ivRank.setImageResource(R.drawable.ic_ranking_ware_two);
        } else if (limit == 2) {
            ivRank.setVisibility(VISIBLE);
            ivRank.setImageResource(R.drawable.ic_ranking_ware_three);
        }

        tvTopTitle.setText(topWare.wareName);

        PromotionWareVO promotionWareVO = topWare.promotionWareVO;
        // Without promotion data the price views are not updated at all.
        if (promotionWareVO != null) {
            updatePrice(promotionWareVO.unitProPrice,
                    promotionWareVO.marketPrice,
                    promotionWareVO.showLinePrice,
                    topWare.priceDisplay
            );
        }

        // Only the first special label's title is shown. A null or empty list, or an empty title,
        // hides the tag.
        String tagTitle = null;
        if (topWare.specialLabelList != null && topWare.specialLabelList.size() > 0) {
            tagTitle = topWare.specialLabelList.get(0).title;
        }
        if (!StringUtil.isEmpty(tagTitle)) {
            tvTag.setVisibility(VISIBLE);
            tvTag.setText(tagTitle);
        } else {
            tvTag.setVisibility(GONE);
        }

        // sell decides whether the add button is shown.
        if (topWare.sell){
            ivAdd.setVisibility(View.VISIBLE);
        }else {
            ivAdd.setVisibility(View.GONE);
        }
    }

    /**
     * Prices arrive as long values and are formatted by PriceUtil.
     */
    private void updatePrice(long proPrice, long marketPrice, boolean showLinePrice, String priceDisplay) {
        // An empty priceDisplay shows the numeric promotion price. The struck-through price shows
        // marketPrice, but only when marketPrice is positive and showLinePrice is set. A
        // non-empty priceDisplay replaces the price with plain grey text and hides the
        // struck-through price.
        if (TextUtils.isEmpty(priceDisplay)) {
            tvTopPrice.setTextColor(Color.parseColor("#FF680A"));
            PriceUtil.formatPrice(tvTopPrice, proPrice, 13, 16, 16);
            if (marketPrice > 0 && showLinePrice) {
                tvTopOrigprice.setVisibility(VISIBLE);
                tvTopOrigprice.setText(PriceUtil.formatPrice(marketPrice));
            } else {
                tvTopOrigprice.setVisibility(GONE);
            }
        } else {
            tvTopPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvTopPrice.setText(priceDisplay);
            tvTopPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tvTopPrice.setTextColor(Color.parseColor("#666666"));
            tvTopOrigprice.setVisibility(GONE);
        }
    }

    /**
     * Reports this cell itself as the clicked view.
     */
    @OnClick(R.id.rl_top_root)
    public void rootClick() {
        if (onTopCellClickListener != null) {
            onTopCellClickListener.onCellItemClick(this, topWare);
        }
    }

    /**
     * Reports the image view, not the add button, as the clicked view.
     */
    @OnClick(R.id.iv_top_add)
    public void addClick() {
        if (onTopCellClickListener != null) {
            onTopCellClickListener.onCellViewClick(ivTop, topWare);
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
     * onCellItemClick receives the whole cell, and onCellViewClick receives the ware's image view.
     */
    public interface OnTopCellClickListener {
        void onCellItemClick(WareDetailMarketTopItemView cellView, WareMarketingTopWareVO topWare);

        void onCellViewClick(View cellView, WareMarketingTopWareVO topWare);
    }
}
