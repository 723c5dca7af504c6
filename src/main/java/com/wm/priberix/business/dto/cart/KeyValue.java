package com.wm.priberix.business.dto.cart;

import com.wm.priberix.business.dto.KV;

/**
 * A key/value pair built in place (carousel keywords and their remarks, cached video positions).
 */
public class KeyValue extends KV {

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
