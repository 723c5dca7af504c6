/*
 * Row for one ware in an order goods list. bindData casts the BasePo to OrderWareListBean and
 * fills the image, name, count, price and optional description. Rows can be bound again with other
 * data, so each call resets the strike-through, tag visibility and background before applying gift
 * styling. Gift wares show a tag and a special background, and a struck-through price when the
 * price is nonzero.
 */
package com.wm.priberix.views.order;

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
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.order.OrderWareListBean;
import com.wm.priberix.views.common.holder.BaseHolderView;

public class OrderGoodsItemHolderView extends BaseHolderView {

  @BindView(R.id.root_view)
  LinearLayout mRootView;
  @BindView(R.id.pro_item_img)
  GAImageView sImgeView;
  @BindView(R.id.order_single_pro_name)
  TextView tvNam;
  @BindView(R.id.order_single_pro_price)
  TextView tvPrice;
  @BindView(R.id.order_single_pro_count)
  TextView tvCount;
  @BindView(R.id.order_single_pro_des)
  TextView tvDescribe;

  @BindView(R.id.order_details_gift_mark)
  ImageView tvTag;

  private int imageSize;

  public OrderGoodsItemHolderView(Context context) {
    super(context, R.layout.order_detail_item_single_layout);
    // 75 dp in pixels, passed as both width and height of the requested image.
    imageSize = AndroidUtil.dp2px(context, 75);

    sImgeView.setVisibility(View.VISIBLE);
  }

  @Override
  protected void bindData(BasePo basePo, int position) {
    // Throws ClassCastException if the adapter supplies any other BasePo type.
    OrderWareListBean product = (OrderWareListBean) basePo;
    sImgeView.setPadding(1, 1, 1, 1);
    sImgeView.setBackgroundResource(R.drawable.sort_item_border);
    sImgeView.setNormalImageUrl(product.wareImg, imageSize, imageSize,
            R.drawable.framework_icon_default);
    tvNam.setText(product.wareName);
    tvCount.setVisibility(View.VISIBLE);
    tvCount.setText("x" + String.valueOf(product.wareCount));

    // Clears a strike-through left from an earlier binding while keeping the other paint flags.
    tvPrice.getPaint().setFlags(tvPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    tvPrice.setText(
            "¥" + StringUtil.get2DecimalsWithFen(product.warePromotionPrice));

    if (product.wareType == OrderWareListBean.WARETYPE_ZENGPIN) {
      // 赠品价格显示删除线
      if (product.warePromotionPrice != 0) {
        // Replaces all paint flags with strike-through plus anti-alias; a zero price is left
        // unstruck.
        tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
      }
      tvTag.setVisibility(View.VISIBLE);
      mRootView.setBackgroundResource(R.drawable.order_detail_item_special_bg);
    } else {
      tvTag.setVisibility(View.GONE);
      mRootView.setBackgroundResource(R.drawable.common_white_noround_stroke_bg);
    }

    if (!StringUtil.isEmpty(product.versionDesc)) {
      tvDescribe.setVisibility(View.VISIBLE);
      tvDescribe.setText(product.versionDesc);

      // Rows with a description and a zero count use color_text_main for name, count and price.
      if (product.wareCount == 0) {
        tvNam.setTextColor(getResources().getColor(R.color.color_text_main));
        tvCount.setTextColor(getResources().getColor(R.color.color_text_main));
        tvPrice.setTextColor(getResources().getColor(R.color.color_text_main));
      }
    } else {
      tvDescribe.setVisibility(View.GONE);
    }
  }
}
