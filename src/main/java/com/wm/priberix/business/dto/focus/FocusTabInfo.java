/*
 * Tab description whose resourceType is one of the TAB_TYPE constants and whose equality rests
 * only on name and resource.
 */
package com.wm.priberix.business.dto.focus;

import com.priberix.android.INoConfuse;

public class FocusTabInfo implements INoConfuse {

    public static final int TAB_TYPE_NATIVE = 1;
    public static final int TAB_TYPE_H5 = 2;
    public static final int TAB_TYPE_SHOW = 3;

    public String name;

    public String resource;

    public int resourceType; //int类型，取值见 TAB_TYPE_* 常量

    public String tabColor;

    public String background;

    public String layoutStyle;

    public String otherColor;

    public int backgroundWidth;

    public int backgroundHeight;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        // Only name and resource are compared, each null-safely; tabs that differ just in colours,
        // background, layout or size are equal. Example: both names "A" and both resources null
        // gives true.
        if (obj instanceof FocusTabInfo) {
            FocusTabInfo compare = (FocusTabInfo) obj;
            if (this.name == null && compare.name == null) {

            } else if (this.name == null || !name.equals(compare.name)) {
                return false;
            }

            if (this.resource == null && compare.resource == null) {

            } else if (this.resource == null || !resource.equals(compare.resource)) {
                return false;
            }

            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Example: resource null, name null gives 31 * 0 + 0 = 0.
        int result = resource != null ? resource.hashCode() : 0;
        // Uses the same two fields as equals, so equal tabs always share a hash code.
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
