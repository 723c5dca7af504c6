package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.storeaddr.RespStoreInfo;

import java.util.List;

/**
 * The stores answered for a position (StoreListApi), shown by HomeSelectStorePage.
 */
public class RespStoreList implements INoConfuse {
    public List<RespStoreInfo> storeList;
}
