/*
 * Immutable result of PrebuyQuery.query holding the ware id, code and name, all set in the
 * constructor. A miss is told apart by null fields, not by a null object.
 */
package com.wm.priberix.scan.smartgo.db;

/**
 * 条码查到的商品；查不到时各项为 null
 */
public class BarcodeInfo {

    private String wareId;
    private String wareCode;
    private String wareName;

    public BarcodeInfo(String wareId, String wareCode, String wareName) {
        this.wareId = wareId;
        this.wareCode = wareCode;
        this.wareName = wareName;
    }

    public String getWareId() {
        return wareId;
    }

    public String getWareCode() {
        return wareCode;
    }

    public String getWareName() {
        return wareName;
    }
}
