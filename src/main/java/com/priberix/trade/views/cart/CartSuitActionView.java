/*
 * Binds a suit row model onto the inherited suit action view and supplies the listener that reacts
 * to its check box and count. In edit mode a check changes only local state: every ware model in
 * the suit and the CartEditorManager collection are updated, then a CartRefreshEvent redraws the
 * cart. In normal mode a check sends one update request for the whole suit through CartManager,
 * behind a loading dialog. Count edits copy the suit's edit count to each ware and record one
 * editor entry.
 */
package com.priberix.trade.views.cart;

import android.content.Context;

import com.priberix.framework.BasePage;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.trade.business.CartEditorManager;
import com.priberix.trade.business.CartManager;
import com.priberix.trade.business.CommonWareEditor;
import com.priberix.trade.dto.cart.model.CartCommonWareModel;
import com.priberix.trade.dto.cart.model.CartSettlementModel;
import com.priberix.trade.dto.cart.model.CartStoreModel;
import com.priberix.trade.dto.cart.model.CartSuitWareActionModel;
import com.priberix.trade.event.CartRefreshEvent;
import com.wm.priberix.business.dto.cart.RespCartWareGroup;

import de.greenrobot.event.EventBus;

/**
 * 套装的操作行（选中整个套装、改套装数量）：即 app 的 {@link com.wm.priberix.views.cart.CartSuitActionView}，
 * 交易模块以一行 CartSuitWareActionModel 绑定；编辑模式下的勾选、数量交给 CartEditorManager，
 * 普通模式下的勾选向交易模块的 CartManager 发请求
 */
public class CartSuitActionView extends com.wm.priberix.views.cart.CartSuitActionView {

    public CartSuitActionView(Context context, boolean countFromOne) {
        super(context, countFromOne);
    }

    public void setData(final CartSuitWareActionModel model) {
        final RespCartWareGroup group = model.getRespCartWareGroup();
        // A missing store or business falls back to "" and -1, which are still passed on to the
        // request.
        final String storeId = model.getRespCartStore() == null ? "" : model.getRespCartStore().storeId;
        final int businessType = model.getRespCartBusiness() == null ? -1 : model.getRespCartBusiness().businessType;
        final boolean editMode = model.isEditMode();
        if (group != null) {
            // Recomputed on every bind so the suit's box reflects its wares' edit-mode checks.
            group.isEditChecked = isAllChecked(model);
        }
        // The second argument is true unless the row after this one is a CartSettlementModel.
        setData(group, !(model.getNextCartModel() instanceof CartSettlementModel), storeId, businessType, editMode, new ActionListener() {
            @Override
            public void onSelectChanged(boolean selected) {
                if (editMode) {
                    group.isEditChecked = selected;
                    for (CartCommonWareModel wareModel : model.getWareModels()) {
                        wareModel.setEditModeChecked(selected);
                        if (selected) {
                            CartEditorManager.getInstance().putCollect(wareModel, new CommonWareEditor(wareModel, true, wareModel.getEditModeCount()));
                        } else {
                            CartEditorManager.getInstance().removeCollect(wareModel);
                        }
                        CartStoreModel storeModel = wareModel.getCartStoreForView();
                        if (storeModel != null) {
                            // A store is marked checked only on a check and only if every ware of
                            // that store is checked in edit mode; an uncheck always clears it.
                            storeModel.setEditModeChecked(selected && storeModel.isAllCheckedInEditMode());
                        }
                    }
                    EventBus.getDefault().post(new CartRefreshEvent());
                    return;
                }
                // With no valid ware there is no request and no loading dialog.
                if (!group.hasWareValid()) {
                    return;
                }
                if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                    ((BasePage) GANavigator.getInstance().getTopPage()).showLoadingDialog();
                }
                // The flag is 0 when all the suit's wares are selected and 1 otherwise, so a tap
                // on a fully selected suit sends 0.
                CartManager.getInstance().sendUpdateCartReq(storeId, businessType,
                        CartManager.buildStoreGroup("", group.suitId, group.suitCount, group.isAllWareSelected() ? 0 : 1, storeId));
            }

            @Override
            public void onEditCountChanged() {
                for (CartCommonWareModel wareModel : model.getWareModels()) {
                    wareModel.setEditModeCount(group.editCount);
                }
                // The count editor is keyed by the first ware only, so an empty suit records
                // nothing.
                if (!model.getWareModels().isEmpty()) {
                    CartCommonWareModel first = model.getWareModels().get(0);
                    CartEditorManager.getInstance().putEditor(first, new CommonWareEditor(first, group.checked == 1, group.editCount));
                }
            }
        });
    }

    private static boolean isAllChecked(CartSuitWareActionModel model) {
        if (model.getWareModels().isEmpty()) {
            return false;
        }
        for (CartCommonWareModel wareModel : model.getWareModels()) {
            if (!wareModel.isEditModeChecked()) {
                return false;
            }
        }
        return true;
    }
}
