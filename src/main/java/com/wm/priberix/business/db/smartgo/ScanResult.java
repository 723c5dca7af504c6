package com.wm.priberix.business.db.smartgo;

import com.wm.priberix.scan.smartgo.db.BarcodeInfo;

/**
 * A scanned barcode's ware as the scan-and-go wares scan reads it: the barcode's ware (sku, code,
 * name) with its price; each part is null when the code isn't known.
 */
public class ScanResult extends BarcodeInfo {

    private final String price;

    public ScanResult(String sku, String wareCode, String name, String price) {
        super(sku, wareCode, name);
        this.price = price;
    }

    public String getSku() {
        return getWareId();
    }

    public String getName() {
        return getWareName();
    }

    public String getPrice() {
        return price;
    }
}
