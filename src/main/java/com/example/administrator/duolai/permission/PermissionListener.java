package com.example.administrator.duolai.permission;

/**
 * 权限请求组合结果回调
 */

public interface PermissionListener {

    /**
     * 所有权限都被允许
     */
    void onAllGranted();

    /**
     * 某些权限被拒绝
     */
    void onSomeDenied();
}
