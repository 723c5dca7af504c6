/*
 * Adds name, image, count, price and a checked flag to the inherited ids, and compares entries by
 * SKU alone.
 */
package com.wm.priberix.business.dto.my.customerservice;

public class ApplyOrderWareVO extends ApplyOrderWareIdVO {
    public String wareName; // 商品名称
    public String wareImgUrl; // 商品图片url
    public int wareNum; // 商品数量
    public long warePrice; // 商品价格

    public boolean isChecked; // checkbox 专用

    @Override
    public String toString() {
        // The inherited uuid and SKU and the checked flag are not printed.
        return "ApplyOrderWareVO{" +
                "wareName='" + wareName + '\'' +
                ", wareImgUrl='" + wareImgUrl + '\'' +
                ", wareNum=" + wareNum +
                ", warePrice=" + warePrice +
                '}';
    }

    /**
     * Null-aware SKU match in which two null SKUs count as equal; the argument itself is
     * dereferenced, so it must not be null.
     */
    public boolean equalsWith(ApplyOrderWareVO applyOrderWareVO) {
        return wareSku == null ? applyOrderWareVO.wareSku == null : wareSku.equals(applyOrderWareVO.wareSku);
    }
}
