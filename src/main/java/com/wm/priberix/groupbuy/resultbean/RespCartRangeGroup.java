/*
 * A cart range section (in or out of range, with a title and tip) holding business sections. Its
 * edit-mode checked flag works like RespCartBusiness, one level higher.
 */
package com.wm.priberix.groupbuy.resultbean;

import com.priberix.android.INoConfuse;

import java.util.List;

public class RespCartRangeGroup implements INoConfuse {
    public boolean inRange;
    public String rangeTitle;
    public String rangeTip;

    public List<RespCartBusiness> businessGroup;

    // editable
    public boolean isEditChecked;

    // business
    public boolean isEditCheckedStateChanged() {
        // Reads the businesses' current flags without recomputing them, so refresh each business
        // first. A null or empty list gives true, and any unchecked business gives false.
        boolean _newEditCheckedState = true;
        if (businessGroup != null) {
            for (RespCartBusiness business : businessGroup) {
                if (!business.isEditChecked) {
                    _newEditCheckedState = false;
                }
            }
        }
        // Returns true only when the flag flipped.
        if (isEditChecked != _newEditCheckedState) {
            isEditChecked = _newEditCheckedState;
            return true;
        }
        return false;
    }

    /**
     * Pushes the flag to this range and every business beneath it, and from there to the stores
     * and ware groups.
     */
    public void setEditCheckStateRecursively(boolean isCheck) {
        isEditChecked = isCheck;
        if (businessGroup != null) {
            for (int i = 0; i < businessGroup.size(); i++) {
                RespCartBusiness business = businessGroup.get(i);
                business.setEditCheckStateRecursively(isCheck);
            }
        }
    }
}
