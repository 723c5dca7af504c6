package com.wm.priberix.dto;

import com.priberix.android.INoConfuse;

import java.io.Serializable;

/**
 * A key/value choice (payment, delivery time, invoice type) with its display text.
 */
public class KV implements INoConfuse, Serializable {
    public String display;
    public String value;
    public String date;
    public String key;
    public boolean checked;
    public String flag;

}
