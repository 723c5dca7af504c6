package com.priberix.category.bean.dto;

import com.priberix.framework.other.INoConfuse;

/**
 * A word floated over the search bar; its name is what the block shows.
 */
public class FloatWord implements INoConfuse {
    private String propertyName;

    public String getPropertyName() {
        return propertyName;
    }
}
