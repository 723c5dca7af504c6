/*
 * Handles a long press on an address row. The row's address id is compared with AddrManager's
 * current address, and the listener either refuses with a toast or opens the delete confirmation
 * carrying that id.
 */
package com.wm.priberix.pages.home.storeaddr;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.RespAddress;
import com.wm.priberix.business.manager.AddrManager;

/**
 * AddressManagePage 长按地址：当前使用中的收货地址不可删除，其余的先弹确认框
 */
class AddressLongClickListener implements AdapterView.OnItemLongClickListener {

    private final AddressManagePage page;

    AddressLongClickListener(AddressManagePage page) {
        this.page = page;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        RespAddress delAddress = (RespAddress) page.mAdapter.getItem(position);
        // With no current address, any row may be deleted; TextUtils.equals treats two null ids as
        // equal.
        if (AddrManager.getInstance().currentAddress != null
                && TextUtils.equals(AddrManager.getInstance().currentAddress.addressId, delAddress.addressId)) {
            page.showAlertToast(page.getContext().getString(R.string.address_manage_delete_disavailable));
        } else {
            page.showConfirmDialog("确定删除该收货地址?", "取消", "确定", delAddress.addressId);
        }
        // Returning true consumes the press, so no ordinary item click follows it.
        return true;
    }
}
