/*
 * Draws one ware cell: image, name, a suit label, an overlay for a status message and a check
 * icon. update sets every part from the bean and puts the click listener on the whole cell, so the
 * dialog's toggle fires on a tap anywhere in it.
 */
package com.priberix.trade.dialog.unrange;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.trade.R;
import com.priberix.trade.R2;
import com.priberix.trade.dto.cart.CartUnrangeBean;

/**
 * 商品
 *
 */
public class UnrangeItemWareView extends RelativeLayout {
  // 左侧打钩按钮
  @BindView(R2.id.iv_check)
  public ImageView ivCheck;
  // 商品图片
  @BindView(R2.id.niv)
  public GAImageView niv;
  // 主标题
  @BindView(R2.id.tv_title)
  public TextView tvTitle;
  /**
   * Suit label, visible only for beans of suit type.
   */
  @BindView(R2.id.tv_label)
  public TextView tvLabel;
  /**
   * Text of the status overlay below; it is filled from the ware's status message.
   */
  @BindView(R2.id.tv_invalid)
  public TextView tvInvalid;
  /**
   * Overlay container, shown only when the ware carries a non-empty status message.
   */
  @BindView(R2.id.rl_invalid)
  public RelativeLayout rlInvalid;

  public UnrangeItemWareView(Context context) {
    super(context);
    init(context);
  }

  public UnrangeItemWareView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    inflate(context, R.layout.trade_view_cart_unrange_ware_item, this);
    ButterKnife.bind(this, this);
  }

  public void update(CartUnrangeBean unrangeBean, OnClickListener onCheckListener) {
    niv.setNormalImageUrl(unrangeBean.cartWare.imgUrl);
    if (unrangeBean.isWareSuitType()) {
      tvLabel.setVisibility(VISIBLE);
    } else {
      tvLabel.setVisibility(GONE);
    }
    // Hidden first because cells are reused; otherwise an overlay from an earlier bean would stay
    // visible.
    rlInvalid.setVisibility(GONE);
    if (!StringUtil.isEmpty(unrangeBean.cartWare.skuStatusMsg)) {
      rlInvalid.setVisibility(VISIBLE);
      tvInvalid.setText(unrangeBean.cartWare.skuStatusMsg);
    }
    ivCheck.setImageResource(unrangeBean.checked ? R.drawable.cart_unrange_check : R.drawable.cart_unrange_uncheck);
    setOnClickListener(onCheckListener);
    tvTitle.setText(unrangeBean.cartWare.name);
  }
}
