/*
 * The app's address chooser dialog, fed from this module's address list. Each entry is copied into
 * the app's own list type in the same order, so a position the chooser reports is also an index
 * into the list the caller passed in. setOnItemClickListener wraps the caller's listener, so the
 * chooser's selection reaches it as that index.
 */
package com.priberix.framework.cutdialog;

import android.content.Context;

import com.priberix.framework.cutdata.AddrList;
import com.wm.priberix.views.common.dialog.AddressChooseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算页可选用地址弹窗：the app's AddressChooseDialog over the trade module's address list; a tap reports the index into
 * the list it was given.
 */
public class DeliveryAddressDialog extends AddressChooseDialog {

    public DeliveryAddressDialog(Context context, List<AddrList> addrList) {
        super(context, toChooseList(addrList));
    }

    /**
     * A null input gives an empty list rather than an error; each copy shares its item's
     * CheckoutAddr reference rather than a duplicate.
     */
    private static List<com.wm.priberix.business.dto.checkout.AddrList> toChooseList(List<AddrList> addrList) {
        List<com.wm.priberix.business.dto.checkout.AddrList> list = new ArrayList<>();
        if (addrList != null) {
            for (AddrList item : addrList) {
                com.wm.priberix.business.dto.checkout.AddrList choose = new com.wm.priberix.business.dto.checkout.AddrList();
                choose.addr = item.addr;
                choose.checked = item.checked;
                list.add(choose);
            }
        }
        return list;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        setListener(new OnAddressSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // A null listener is accepted; selections are then dropped.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
