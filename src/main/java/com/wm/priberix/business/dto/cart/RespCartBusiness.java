package com.wm.priberix.business.dto.cart;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * description:业务分类（默认、预定、海淘）
 */

public class RespCartBusiness implements INoConfuse {
    /**
     * Compared with the TYPE_BUSINESS_* values below.
     */
    public int businessType ;

    public static final int TYPE_BUSINESS_MARKET = 1;// 市场
    public static final int TYPE_BUSINESS_PRESALE = 2;// 预定
    public static final int TYPE_BUSINESS_OVERSEAS = 3;//海淘

    public List<RespCartStore> storeGroup;// 需要从服务器来判断是否做促销合单处理
    public String businessName;//业务分类名称，预定、海淘活动名字
    public String businessIcon;//业务分类图标，海淘、预定icon
    public String businessColor;//预售分组活动标题、标签组件样式设置（HEX色值）
    public RespCartPromotionGroup promotionGroup;// 跨店促销活动
    // editMode下是否被选中
    public boolean isEditChecked;

    /**
     * 判断是否状态改变
     */
    public boolean isEditCheckedStateChanged() {
        // Checked only if every store is checked; a null or empty storeGroup counts as all
        // checked. Store flags are read as they stand, so refresh them first. Returns true only
        // when the flag flips.
        boolean tmp = true;
        if (storeGroup != null) {
            for (RespCartStore group : storeGroup) {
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
     * Pushes the state down to every store; a null storeGroup stops at this level.
     */
    public void setEditCheckStateRecursively(boolean isChecked) {
        isEditChecked = isChecked;
        if (storeGroup != null) {
            for (int i = 0; i < storeGroup.size(); i++) {
                storeGroup.get(i).setEditCheckStateRecursively(isChecked);
            }
        }
    }
}
