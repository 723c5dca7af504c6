/*
 * One permission row: the constructor sets the name and explanation, while the open state and
 * permission codes are assigned later.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

public class PermissionSettingInfo implements INoConfuse {
    public String permissionName;
    public String permissionExplain;

    /**
     * 是否已开通权限
     */
    public Boolean isOpened;

    /**
     * isOpened and permissionCode stay null until they are assigned.
     */
    public PermissionSettingInfo(String name, String explain) {
        permissionName = name;
        permissionExplain = explain;
    }

    /**
     * 权限码
     */
    public String[] permissionCode;
}
