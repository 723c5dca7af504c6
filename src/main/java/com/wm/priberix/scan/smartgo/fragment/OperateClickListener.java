/*
 * Runs the bottom button's action, chosen by the fragment's mode. DELETE removes each selected SKU
 * from the stored pre-buy cart of the fragment's store, then reloads the list. ADD_CART builds one
 * request for that store holding every ware ticked for the cart and hands it to the fragment.
 * ENTER_CART and any other mode open the cart page.
 */
package com.wm.priberix.scan.smartgo.fragment;

import android.view.View;

import com.wm.priberix.activity.DetailShopCarActivity;
import com.wm.priberix.dto.cart.ReqStore;
import com.wm.priberix.dto.cart.ReqWare;
import com.wm.priberix.scan.smartgo.db.PreBuyWare;
import com.wm.priberix.scan.smartgo.db.PrebuyCart;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部按钮：按 mode 删除勾选的商品、把勾选的商品加入购物车，或进入购物车
 */
final class OperateClickListener implements View.OnClickListener {

    private final SmartGoListFragment fragment;

    OperateClickListener(SmartGoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (fragment.mode) {
            case DELETE:
                for (String sku : fragment.getSelectedSkus()) {
                    PrebuyCart.removeWare(fragment.storeId, sku);
                }
                // Reloads once, after all removals, so the list shows the stored cart as it now
                // is.
                fragment.reloadWares();
                break;
            case ADD_CART:
                ReqStore reqStore = new ReqStore();
                reqStore.erpStoreId = fragment.storeId;
                reqStore.wares = new ArrayList<ReqWare>();
                for (PreBuyWare ware : fragment.wares) {
                    // Uses the showSelect tick, which select-all sets outside edit mode. If
                    // nothing is ticked, the request is still sent with an empty ware list.
                    if (ware.isShowSelect()) {
                        ReqWare reqWare = new ReqWare();
                        reqWare.sku = ware.getSku();
                        reqWare.count = ware.getCount();
                        reqWare.checked = true;
                        reqStore.wares.add(reqWare);
                    }
                }
                List<ReqStore> reqStoreList = new ArrayList<ReqStore>();
                reqStoreList.add(reqStore);
                fragment.addSelectedToCart(reqStoreList);
                break;
            case ENTER_CART:
            default:
                DetailShopCarActivity.actionDetailShopCarAct(fragment.activity);
                break;
        }
    }
}
