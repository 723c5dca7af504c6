/*
 * Action row for a suit ware group. RespCartProcessor places it after the group's ware rows and
 * their single-gift rows, and before any full-gift rows. It keeps the business, store and group,
 * and collects the group's ware rows in parsing order so the suit row can reach each of them.
 */
package com.priberix.trade.dto.cart.model;

import com.wm.priberix.business.dto.cart.RespCartBusiness;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.dto.cart.RespCartWareGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 套装（搭配销售）的操作一行：紧跟在套装的商品行之后，选中、改数量针对整个套装
 */
public class CartSuitWareActionModel extends BaseCartModel {
    private final RespCartBusiness mRespCartBusiness;
    private final RespCartStore mRespCartStore;
    private final RespCartWareGroup mRespCartWareGroup;
    // 套装的商品行（解析购物车时加入），编辑模式下随套装勾选、改数量
    private final List<CartCommonWareModel> mWareModels = new ArrayList<>();

    public CartSuitWareActionModel(RespCartBusiness respCartBusiness, RespCartStore respCartStore, RespCartWareGroup respCartWareGroup) {
        mRespCartBusiness = respCartBusiness;
        mRespCartStore = respCartStore;
        mRespCartWareGroup = respCartWareGroup;
    }

    @Override
    public RespCartBusiness getRespCartBusiness() {
        return mRespCartBusiness;
    }

    @Override
    public RespCartStore getRespCartStore() {
        return mRespCartStore;
    }

    public RespCartWareGroup getRespCartWareGroup() {
        return mRespCartWareGroup;
    }

    public void addWareModel(CartCommonWareModel wareModel) {
        // Only records the row. Unlike CartStoreModel.addWareModel, it sets no back reference on
        // the ware model.
        mWareModels.add(wareModel);
    }

    public List<CartCommonWareModel> getWareModels() {
        // Returns the live list, so any change a caller makes alters this row's members.
        return mWareModels;
    }
}
