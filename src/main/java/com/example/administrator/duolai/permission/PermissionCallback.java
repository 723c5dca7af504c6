package com.example.administrator.duolai.permission;

/**
 * 权限请求结果回调
 *
 */

public interface PermissionCallback {

    /**
     * 权限被允许
     */
    void onGranted();

    /**
     * 权限被拒绝
     */
    void onDenied();

    /**
     * 权限请求后被拒绝并且点击了不再提示复选框(“不再询问”/“不再提示”)<br>
     * 当再次请求时会回调该方法<br>
     * 已申请权限 (NEVER_ASK_AGAIN)
     */
    void onNeverAskAgain();
}
