package com.priberix.trade.dto.cart.model;

import com.priberix.trade.business.CartEditorManager;
import com.priberix.trade.business.CommonWareEditor;
import com.priberix.trade.event.CartRefreshEvent;
import com.wm.priberix.business.dto.cart.RespCartBusiness;
import com.wm.priberix.business.dto.cart.RespCartStore;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车中一个门店的头部一行（属于某业务）；编辑模式下门店的勾选带动其下所有商品行
 */
public class CartStoreModel extends BaseCartModel {
    private final RespCartBusiness mRespCartBusiness;
    private final RespCartStore mRespCartStore;
    // 本门店的商品行（解析购物车时加入）
    private final List<CartCommonWareModel> mWareModels = new ArrayList<>();
    private boolean mEditModeChecked;

    public CartStoreModel(RespCartBusiness respCartBusiness, RespCartStore respCartStore) {
        mRespCartBusiness = respCartBusiness;
        mRespCartStore = respCartStore;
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
    public void setEditMode(boolean isEditMode, boolean needAnim) {
        if (isEditMode && !isEditMode()) {
            mEditModeChecked = false;
        }
        super.setEditMode(isEditMode, needAnim);
    }

    /** Called by the cart's parser for each ware row under this store. */
    public void addWareModel(CartCommonWareModel wareModel) {
        mWareModels.add(wareModel);
        wareModel.setCartStoreForView(this);
    }

    public boolean isEditModeChecked() {
        return mEditModeChecked;
    }

    public void setEditModeChecked(boolean editModeChecked) {
        mEditModeChecked = editModeChecked;
    }

    /**
     * True when the store has ware rows and every one is checked in edit mode.
     */
    public boolean isAllCheckedInEditMode() {
        if (mWareModels.isEmpty()) {
            return false;
        }
        for (CartCommonWareModel wareModel : mWareModels) {
            if (!wareModel.isEditModeChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks or unchecks the store and all its ware rows in edit mode, keeps the editor's
     * selection in step, and redraws the list.
     */
    public void cascadeWareGroupInThisStore(boolean isChecked) {
        mEditModeChecked = isChecked;
        for (CartCommonWareModel wareModel : mWareModels) {
            wareModel.setEditModeChecked(isChecked);
            if (isChecked) {
                CartEditorManager.getInstance().putCollect(wareModel, new CommonWareEditor(wareModel, true, wareModel.getEditModeCount()));
            } else {
                CartEditorManager.getInstance().removeCollect(wareModel);
            }
        }
        EventBus.getDefault().post(new CartRefreshEvent());
    }

    /**
     * Hands the ware rows checked in edit mode to the editor (after it was cleared).
     */
    public void pushWareGroupInThisStoreToEditorManager() {
        for (CartCommonWareModel wareModel : mWareModels) {
            if (wareModel.isEditModeChecked()) {
                CartEditorManager.getInstance().putCollect(wareModel, new CommonWareEditor(wareModel, true, wareModel.getEditModeCount()));
            }
        }
    }
}
