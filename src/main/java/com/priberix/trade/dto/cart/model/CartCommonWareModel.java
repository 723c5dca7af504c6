/*
 * Row model for one ware in the cart list. It holds fixed business, store and ware objects, plus
 * layout state set from outside: dash-line sides, last-in-group and the owning store row. It also
 * keeps an edit-mode check and count, which are reset when edit mode is entered.
 */
package com.priberix.trade.dto.cart.model;

import com.wm.priberix.business.dto.cart.RespCartBusiness;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.dto.cart.RespCartWare;
import com.wm.priberix.business.dto.cart.RespCartWareGroup;

/**
 * 购物车中一行普通商品（属于某门店、某业务）；type 为该行在列表中的分组类型（0 普通商品，2 套装中的商品），
 * 相邻两行类型不同时之间留白、画分隔线
 */
public class CartCommonWareModel extends BaseCartModel {
    private final RespCartBusiness mRespCartBusiness;
    private final RespCartStore mRespCartStore;
    private final RespCartWare mRespCartWare;
    private final int mType;
    /** 商品所在的商品组（套装时为整个套装） */
    public RespCartWareGroup respCartWareGroup;
    private DashLineType mDashLineType = DashLineType.NONE;
    private boolean mIsLastItem;
    private CartStoreModel mCartStoreForView;
    // 编辑模式下的勾选与数量，进入编辑模式时重置
    private boolean mEditModeChecked;
    private int mEditModeCount;

    public CartCommonWareModel(RespCartBusiness respCartBusiness, RespCartStore respCartStore, RespCartWare respCartWare, int type) {
        mRespCartBusiness = respCartBusiness;
        mRespCartStore = respCartStore;
        mRespCartWare = respCartWare;
        mType = type;
        // The edit count starts from the ware's count, or 0 when there is no ware.
        mEditModeCount = respCartWare == null ? 0 : respCartWare.count;
    }

    @Override
    public RespCartBusiness getRespCartBusiness() {
        return mRespCartBusiness;
    }

    @Override
    public RespCartStore getRespCartStore() {
        return mRespCartStore;
    }

    @Override
    public RespCartWare getRespCartWare() {
        return mRespCartWare;
    }

    public int getType() {
        return mType;
    }

    /**
     * Entering edit mode starts from nothing checked and the ware's own count.
     */
    @Override
    public void setEditMode(boolean isEditMode, boolean needAnim) {
        // isEditMode() is read before super stores the new value, so the reset runs only on the
        // switch from off to on; a repeated setEditMode(true) keeps the user's edits.
        if (isEditMode && !isEditMode()) {
            mEditModeChecked = false;
            mEditModeCount = mRespCartWare == null ? 0 : mRespCartWare.count;
        }
        super.setEditMode(isEditMode, needAnim);
    }

    /** 促销分组虚线框在本行画哪些线 */
    public DashLineType dashLineType() {
        return mDashLineType;
    }

    public void setDashLineType(DashLineType dashLineType) {
        // Null is stored as NONE, so dashLineType never returns null.
        mDashLineType = dashLineType == null ? DashLineType.NONE : dashLineType;
    }

    /** 是否为其分组（套装）的最后一行 */
    public boolean isLastItem() {
        return mIsLastItem;
    }

    public void setLastItem(boolean isLastItem) {
        mIsLastItem = isLastItem;
    }

    /** 本行所属门店的门店行 */
    public CartStoreModel getCartStoreForView() {
        return mCartStoreForView;
    }

    public void setCartStoreForView(CartStoreModel cartStoreForView) {
        mCartStoreForView = cartStoreForView;
    }

    public boolean isEditModeChecked() {
        return mEditModeChecked;
    }

    public void setEditModeChecked(boolean editModeChecked) {
        mEditModeChecked = editModeChecked;
    }

    public int getEditModeCount() {
        return mEditModeCount;
    }

    public void setEditModeCount(int editModeCount) {
        mEditModeCount = editModeCount;
    }
}
