package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * A search filter property (category, promotion, delivery or a plain attribute) with its values
 * as child properties. showPosition says where it is offered: in the filter bar menu, in the
 * filter drawer, or both. Two properties are equal when their ids are.
 */
public class Property4BS implements INoConfuse {
    public static final String TYPE_CATEGORY = "category";
    public static final String TYPE_PROMOTION = "promotion";
    public static final String TYPE_DELIVERY = "delivery";

    public static final int POSITION_MENU = 1;
    public static final int POSITION_DRAWER = 2;
    public static final int POSITION_BOTH = 3;

    public String propertyId;
    public String propertyName;
    public String type;
    public int showPosition;
    public boolean checked;
    /** The "all" entry among a property's values. */
    public boolean childAllPro;
    public List<Property4BS> childProperties;

    public boolean hasChild() {
        return childProperties != null && !childProperties.isEmpty();
    }

    public boolean inMenu() {
        return showPosition == POSITION_MENU || showPosition == POSITION_BOTH;
    }

    public boolean inDrawer() {
        return showPosition == POSITION_DRAWER || showPosition == POSITION_BOTH;
    }

    public boolean isCategory() {
        return TYPE_CATEGORY.equals(type);
    }

    public boolean isPromoting() {
        return TYPE_PROMOTION.equals(type);
    }

    public boolean isDelivery() {
        return TYPE_DELIVERY.equals(type);
    }

    public boolean isChildAllPro() {
        return childAllPro;
    }

    /** The first checked value, or null when none is checked. */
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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Property4BS)) {
            return false;
        }
        String otherId = ((Property4BS) o).propertyId;
        return propertyId == null ? otherId == null : propertyId.equals(otherId);
    }

    @Override
    public int hashCode() {
        return propertyId == null ? 0 : propertyId.hashCode();
    }
}
