package com.priberix.trade.business;

import com.priberix.trade.dto.cart.model.CartCommonWareModel;
import com.wm.priberix.business.dto.cart.ReqWare;
import com.wm.priberix.business.dto.cart.RespCartWare;
import com.wm.priberix.business.dto.cart.RespCartWareGroup;

/**
 * 编辑模式下对一行商品的改动（勾选、数量），由 CartEditorManager 收集，删除、收藏或退出编辑时提交
 */
public class CommonWareEditor {
    private final CartCommonWareModel mModel;
    private final boolean mChecked;
    private final int mCount;

    public CommonWareEditor(CartCommonWareModel model, boolean checked, int count) {
        mModel = model;
        mChecked = checked;
        mCount = count;
    }

    public CartCommonWareModel getModel() {
        return mModel;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public int getCount() {
        return mCount;
    }

    /** A suit's ware stands for its whole suit (by suitId, suit count), as the cart's edits send it. */
    boolean isSuit() {
        RespCartWareGroup group = mModel.respCartWareGroup;
        return group != null && group.isSuit;
    }

    /** The edit's count differs from the count the cart holds. */
    boolean isCountChanged() {
        if (isSuit()) {
            return mCount != mModel.respCartWareGroup.suitCount;
        }
        return mCount != mModel.getRespCartWare().count;
    }

    /**
     * The ware as a cart request sends it: a suit by suitId, another ware by sku with its promotion
     * sku type and promotion id.
     */
    ReqWare toReqWare() {
        if (isSuit()) {
            return new ReqWare("", mModel.respCartWareGroup.suitId, mCount, mChecked ? 1 : 0);
        }
        RespCartWare ware = mModel.getRespCartWare();
        ReqWare reqWare = new ReqWare(ware.sku, "", mCount, mChecked ? 1 : 0);
        reqWare.skuType = ware.promotionSkuType;
        reqWare.proId = ware.proId;
        return reqWare;
    }
}
