/*
 * Bottom row of the cart list, holding one flag for whether to draw the image. The flag is false
 * until it is set.
 */
package com.priberix.trade.dto.cart.model;

/**
 * 购物车列表底部一行（有推荐时显示标志图）；编辑模式下隐藏
 */
public class CartFootModel extends BaseCartModel {
    private boolean mShowImageView;

    public boolean isShowImageView() {
        return mShowImageView;
    }

    public void setShowImageView(boolean showImageView) {
        mShowImageView = showImageView;
    }
}
