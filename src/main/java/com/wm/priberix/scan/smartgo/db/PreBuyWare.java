/*
 * Holds one item's identity (sku, wareCode and name, fixed when it is built) and its mutable
 * state: count, stock, out-of-stock and short-stock flags, whether its select box shows, and
 * whether it is ticked in edit mode. PrebuyCart matches items by sku.
 */
package com.wm.priberix.scan.smartgo.db;

/**
 * 预购清单中的一件商品；count 为扫入的次数
 */
public class PreBuyWare {

    private String sku;
    private String wareCode;
    private String name;
    /**
     * Starts at 0 here. PrebuyCart.addWare sets it to 1 for a new item and adds 1 for each repeat
     * scan.
     */
    private int count;
    private int stock;
    private boolean oos;
    private boolean underStock;
    /**
     * Defaults to true, while every other flag defaults to false.
     */
    private boolean showSelect = true;
    private boolean editSelect;

    public PreBuyWare(String sku, String wareCode, String name) {
        this.sku = sku;
        this.wareCode = wareCode;
        this.name = name;
    }

    public String getSku() {
        return sku;
    }

    public String getWareCode() {
        return wareCode;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public boolean isOos() {
        return oos;
    }

    public void setOos(boolean oos) {
        this.oos = oos;
    }

    public boolean isUnderStock() {
        return underStock;
    }

    public void setUnderStock(boolean underStock) {
        this.underStock = underStock;
    }

    public boolean isShowSelect() {
        return showSelect;
    }

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

    public boolean isEditSelect() {
        return editSelect;
    }

    public void setEditSelect(boolean editSelect) {
        this.editSelect = editSelect;
    }
}
