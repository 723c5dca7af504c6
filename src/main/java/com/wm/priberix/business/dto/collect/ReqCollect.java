/*
 * Request payload pairing one ERP store id with the list of SKU entries it carries.
 */
package com.wm.priberix.business.dto.collect;

import com.priberix.android.INoConfuse;

import java.util.List;

public class ReqCollect implements INoConfuse{
    public String erpStoreId;

    public List<ReqSku> skus;

}
