package com.priberix.setting.po;

/**
 * A row of the permission settings: the business entry plus the row's code (1 location,
 * 2 storage, 3 contacts, ...).
 */
public class PermissionSettingInfo extends com.wm.priberix.business.dto.my.PermissionSettingInfo {
    public int code;

    public PermissionSettingInfo(String name, String explain) {
        super(name, explain);
    }
}
