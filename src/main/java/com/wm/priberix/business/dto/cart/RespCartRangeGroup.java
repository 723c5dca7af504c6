/*
 * Groups cart businesses by whether they are in delivery range, with a title and tip. It keeps an
 * edit-mode checked flag that follows its businesses.
 */
package com.wm.priberix.business.dto.cart;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * description:看是不是附近的了
 */
public class RespCartRangeGroup implements INoConfuse {
    public List<RespCartBusiness> businessGroup;// 需要从服务器来判断是否做促销合单处理
    public boolean inRange;
    public String rangeTitle;// 根据条件显示不同标题
    public String rangeTip;
    public boolean isEditChecked;

    /**
     * 判断是否状态改变
     */
    public boolean isEditCheckedStateChanged() {
        // Starts true, so a null or empty business list reads as all checked; any unchecked
        // business clears it. The method returns true only when the group's flag flips, for
        // example from false to true once the last business is checked.
        boolean tmp = true;
        if (businessGroup != null) {
            for (RespCartBusiness group : businessGroup) {
                if (!group.isEditChecked) {
                    tmp = false;
                }
            }
        }
        if (isEditChecked == tmp) {
            return false;
        }
        isEditChecked = tmp;
        return true;
    }

    /**
     * Pushes the flag down to every business, and each business passes it on to its stores.
     */
    public void setEditCheckStateRecursively(boolean isChecked) {
        isEditChecked = isChecked;
        if (businessGroup != null) {
            for (int i = 0; i < businessGroup.size(); i++) {
                businessGroup.get(i).setEditCheckStateRecursively(isChecked);
            }
        }
    }
}
