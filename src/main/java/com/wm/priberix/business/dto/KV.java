package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

/**
 * A key/value choice (payment, delivery time, invoice type) with its display text and tip.
 */
public class KV extends BasePo {
    public String key;
    public String value;
    public boolean checked;
    public boolean showLine;
    public String display;
    public String date;
    public String tip;
    public int tipFont;
    public String tipColor;
    public String flag; // "1": 选中
    public String endTime;
}
