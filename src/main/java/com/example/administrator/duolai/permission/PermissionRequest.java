/*
 * Pairs one permission name with the callback PermissionManager notifies about that permission's
 * outcome.
 */
package com.example.administrator.duolai.permission;

/**
 * 权限请求
 *
 */

public class PermissionRequest {
    PermissionCallback callback;
    String permission;


    /**
     * 构造函数
     */
    public PermissionRequest(String permission) {
        super();
        this.permission = permission;
    }


}
