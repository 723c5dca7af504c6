package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.io.Serializable;
import java.util.List;

/**
 * A search filter property of a search result (WareSearchResult.propertiesForBS), or one of its
 * values (childProperties). propertyKind tells what the property filters by (category, promotion,
 * delivery, or an ordinary attribute); showPosition says where the page offers it (1 the filter
 * bar menu, 2 the filter drawer, 3 both). A value with allOption set is the "全部" entry that
 * clears the property.
 */
public class Property4BS implements INoConfuse, Serializable {
    public static final String KIND_CATEGORY = "category";
    public static final String KIND_PROMOTION = "promotion";
    public static final String KIND_DELIVERY = "delivery";

    public String propertyId;
    public String propertyName;
    /**
     * The value type sent back with a selected value (CategSearchOption.type).
     */
    public String type;
    public String propertyKind;
    public int showPosition;
    public boolean allOption;
    public boolean checked;
    public List<Property4BS> childProperties;

    /**
     * The first checked value, or null when none is checked.
     */
    public Property4BS getChildSelect() {
        if (childProperties != null) {
            for (Property4BS child : childProperties) {
                if (child.checked) {
                    return child;
                }
            }
        }
        return null;
    }

    public boolean hasChild() {
        return childProperties != null && childProperties.size() > 0;
    }

    public boolean inMenu() {
        return (showPosition & 1) != 0;
    }

    public boolean inDrawer() {
        return (showPosition & 2) != 0;
    }

    public boolean isCategory() {
        return KIND_CATEGORY.equals(propertyKind);
    }

    public boolean isPromoting() {
        return KIND_PROMOTION.equals(propertyKind);
    }

    public boolean isDelivery() {
        return KIND_DELIVERY.equals(propertyKind);
    }

    public boolean isChildAllPro() {
        return allOption;
    }

    /**
     * Two properties (or values) are equal when they carry the same id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Property4BS)) {
            return false;
        }
        String id = ((Property4BS) o).propertyId;
        return propertyId == null ? id == null : propertyId.equals(id);
    }

    @Override
    public int hashCode() {
        return propertyId == null ? 0 : propertyId.hashCode();
    }
}
