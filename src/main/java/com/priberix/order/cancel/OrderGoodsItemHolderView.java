/*
 * Shows one ware of an order as a list row: its image, name, quantity, promotion price and an
 * optional version description. Gift wares (WARETYPE_ZENGPIN) get a tag icon and a special
 * background, and their price is struck through when it is non-zero. Each bind first clears the
 * strike-through flag, so the strike comes only from the current ware's data.
 */
package com.priberix.order.cancel;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.order.R;
import com.priberix.order.R2;
import com.wm.priberix.views.common.holder.BaseHolderView;
import com.wm.priberix.business.dto.my.order.OrderWareListBean;

/**
 * 订单item
 *
 */
public class OrderGoodsItemHolderView extends BaseHolderView {
    @BindView(R2.id.root_view) LinearLayout mRootView;
    @BindView(R2.id.pro_item_img) GAImageView sImgeView;
    @BindView(R2.id.order_single_pro_name) TextView tvNam;
    @BindView(R2.id.order_single_pro_price) TextView tvPrice;
    @BindView(R2.id.order_single_pro_count) TextView tvCount;
    @BindView(R2.id.order_single_pro_des) TextView tvDescribe;
    @BindView(R2.id.order_details_gift_mark) ImageView tvTag;

    /**
     * Side length in pixels of the square image request, worked out once from 75dp in the
     * constructor.
     */
    private int imageWidthAndHeight;

    public OrderGoodsItemHolderView(Context context) {
        super(context, R.layout.order_detail_item_single_layout);
        imageWidthAndHeight = AndroidUtil.dp2px(context, 75);
        sImgeView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void bindData(BasePo basePo, int position) {
        final OrderWareListBean orderWareListBean = (OrderWareListBean) basePo;
        // The 1px padding leaves room for the border drawable set on the next line to show around
        // the image.
        sImgeView.setPadding(1, 1, 1, 1);
        sImgeView.setBackgroundResource(R.drawable.order_sort_item_border);
        sImgeView.setNormalImageUrl( orderWareListBean.wareImg, imageWidthAndHeight, imageWidthAndHeight, R.drawable.framework_icon_default);
        tvNam.setText(orderWareListBean.wareName);
        tvCount.setVisibility(View.VISIBLE);
        tvCount.setText("x" + String.valueOf(orderWareListBean.wareCount));
        // Clears only the strike-through bit and keeps the paint's other flags.
        tvPrice.getPaint().setFlags(tvPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // The price is prefixed with the yen/yuan sign U+00A5.
        tvPrice.setText("\u00a5" + StringUtil.get2DecimalsWithFen(orderWareListBean.warePromotionPrice));
        if (orderWareListBean.wareType == OrderWareListBean.WARETYPE_ZENGPIN) {
            if(orderWareListBean.warePromotionPrice != 0){
                // Replaces the paint flags entirely with strike-through plus anti-aliasing; a gift
                // priced 0 keeps the plain price.
                tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            tvTag.setVisibility(View.VISIBLE);
            mRootView.setBackgroundResource(R.drawable.order_detail_item_special_bg);
        } else {
            tvTag.setVisibility(View.GONE);
            mRootView.setBackgroundResource(R.drawable.order_common_white_noround_stroke_bg);
        }
        if (!StringUtil.isEmpty(orderWareListBean.versionDesc)) {
            tvDescribe.setVisibility(View.VISIBLE);
            tvDescribe.setText(orderWareListBean.versionDesc);
            // A ware with a version description and a count of 0 has its name, count and price
            // drawn in the main text colour.
            if(orderWareListBean.wareCount == 0){
                tvNam.setTextColor(getResources().getColor(R.color.color_text_main));
                tvCount.setTextColor(getResources().getColor(R.color.color_text_main));
                tvPrice.setTextColor(getResources().getColor(R.color.color_text_main));
            }
        } else {
            tvDescribe.setVisibility(View.GONE);
        }
    }
}
