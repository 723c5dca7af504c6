/*
 * Ware line with name, SKU, count, stock, a status code and success and checked flags.
 */
package com.wm.priberix.business.dto.smartgo;

import com.priberix.android.INoConfuse;

public class SmartGoRespWare implements INoConfuse {
    public String name;
    public String sku;
    public int count;
    public int stock;
    public int status;
    public boolean success;
    public boolean checked;
}
