/*
 * BaseEvent subclass carrying the previous and new SKU ids plus a flag that defaults to true.
 */
package com.wm.priberix.business.event;

public class WareSpecSelectEvent extends BaseEvent {

    public String skuIdOld;

    public String skuId;

    /**
     * Boxed Boolean, so the three-argument constructor may store null as well as true or false.
     */
    public Boolean isEvokeSimilarUI = true;

    public WareSpecSelectEvent(String skuIdOld, String skuId) {
        this.skuIdOld = skuIdOld;
        this.skuId = skuId;
    }

    public WareSpecSelectEvent(String skuIdOld, String skuId, Boolean isEvokeSimilarUI) {
        this.skuIdOld = skuIdOld;
        this.skuId = skuId;
        this.isEvokeSimilarUI = isEvokeSimilarUI;
    }
}
