/*
 * Base for cart list rows. It stores the edit-mode flag and links to the previous and next rows,
 * and returns null for business, store and ware, so subclasses override only what they carry.
 */
package com.priberix.trade.dto.cart.model;

import com.wm.priberix.business.dto.cart.RespCartBusiness;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.dto.cart.RespCartWare;

/**
 * 购物车列表一行数据的公共部分：记住页面的编辑模式，列表中的上一行、下一行；行不属于某个业务、门店、商品时为 null
 */
public abstract class BaseCartModel implements ICartModelForItemView {
    private boolean mIsEditMode;
    private ICartModelForItemView mPrevCartModel;
    private ICartModelForItemView mNextCartModel;

    @Override
    public void setEditMode(boolean isEditMode, boolean needAnim) {
        mIsEditMode = isEditMode;
    }

    @Override
    public boolean isEditMode() {
        return mIsEditMode;
    }

    @Override
    public ICartModelForItemView getPrevCartModel() {
        return mPrevCartModel;
    }

    @Override
    public ICartModelForItemView getNextCartModel() {
        return mNextCartModel;
    }

    /** Set by the cart's parser (RespCartProcessor) when it links the rows of the list. */
    public void setPrevCartModel(ICartModelForItemView prevCartModel) {
        mPrevCartModel = prevCartModel;
    }

    public void setNextCartModel(ICartModelForItemView nextCartModel) {
        mNextCartModel = nextCartModel;
    }

    @Override
    public RespCartBusiness getRespCartBusiness() {
        return null;
    }

    @Override
    public RespCartStore getRespCartStore() {
        return null;
    }

    @Override
    public RespCartWare getRespCartWare() {
        return null;
    }
}
