/*
 * Callback handed a StoreInfo whenever the store information changes.
 */
package com.wm.priberix.listener;

import com.wm.priberix.dto.StoreInfo;

public interface OnStoreListener {

    public void onUpdate(StoreInfo info);
}
