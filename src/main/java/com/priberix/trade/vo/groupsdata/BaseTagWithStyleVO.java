/*
 * Inherits all style fields from BaseStyleVO, together with their -1 defaults for values that were
 * not sent.
 */
package com.priberix.trade.vo.groupsdata;

/**
 * 带样式的标签：文案 label，可有背景图 bgimage
 */
public class BaseTagWithStyleVO extends BaseStyleVO {
    public String label;
    public String bgimage;
}
