/*
 * Acts on the manage bar's three controls using the adapter's manage-mode selection. Select all
 * marks or clears every ware. Delete builds the selected wares by store and asks for confirmation.
 * Collect requires a selection and a logged-in user; a user who is not logged in goes through the
 * login page first. After login, a special-login account is asked to bind a phone before
 * page.batchCollect runs.
 */
package com.wm.priberix.pages.shopcart;

import com.priberix.gacommon.common.PageCallback;
import com.wm.priberix.R;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.ToastUtil;
import com.wm.priberix.pages.mine.user.DMLoginPage;
import com.wm.priberix.views.cart.CartManageView;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import java.util.Map;

/**
 * The manage bar: select all, delete the selected wares after a confirmation, or collect them
 * (a special-login account binds a phone first).
 */
final class ManageStateListener implements CartManageView.ManageStateListener {

    private final ShopcartPage page;

    ManageStateListener(ShopcartPage page) {
        this.page = page;
    }

    @Override
    public void onCollectClick() {
        // Stored on the page rather than in a local, so the selection taken at tap time stays
        // there during a login detour.
        page.mCollectGroup = page.mCartWareAdapter.getEditCheckedCollects();
        // Null means no ware is checked. In that case only the toast is shown and no login is
        // asked for.
        if (page.mCollectGroup == null) {
            ToastUtil.showAlertToast(page.mContext, page.mContext.getString(R.string.cart_manage_no_ware_selected), 0);
        } else if (UserManager.getInstance().isLoggedIn()) {
            collectOrBind();
        } else {
            // Set before the login page opens, in the same way as the binding path.
            page.mIsHiddenForLogin = true;
            DMLoginPage.actionToLogin(HomePageGotoManager.getInstance().getNavigator(), new PageCallback() {
                @Override
                public void callback(Map<String, String> params) {
                    // Only an explicit isSuccess of "true" continues the collect; a cancelled
                    // login leaves the selection uncollected.
                    if (params.containsKey("isSuccess") && params.get("isSuccess").equals("true")) {
                        collectOrBind();
                    }
                }
            });
        }
    }

    /**
     * Used both right away and after login, so the special-login check runs on the account that is
     * current at that moment.
     */
    private void collectOrBind() {
        // A special-login account is sent to the bind-phone question, and BindTelConfirmListener
        // collects after binding succeeds.
        if (!UserManager.getInstance().isSpecialLogin()) {
            page.batchCollect();
        } else {
            page.showBindTelDialog();
        }
    }

    @Override
    public void onDeleteClick() {
        // Null means nothing is selected. Otherwise the store list is handed to the confirm
        // dialog, and DeleteBatchConfirmListener deletes it after confirmation.
        java.util.List<com.wm.priberix.business.dto.cart.ReqStore> stores = page.mCartWareAdapter.getEditCheckedStores();
        if (stores == null) {
            ToastUtil.showAlertToast(page.mContext, page.mContext.getString(R.string.cart_manage_no_ware_selected), 0);
        } else {
            page.showConfirmDeleteBatcheDialog(page.mContext.getString(R.string.cart_delete_confirm),
                    page.mContext.getString(R.string.cart_delete_cancel), page.mContext.getString(R.string.cart_delete_sure), stores);
        }
    }

    @Override
    public void onSelectAllChanged(boolean isSelectAll) {
        // Changes the check flags without calling back into the listener, so the select-all box
        // keeps the state the user set.
        page.mCartWareAdapter.setAllEditChecked(isSelectAll);
    }
}
