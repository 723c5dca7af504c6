package com.priberix.dmhotfix;

/**
 * 补丁事件回调 <p>
 */
public interface PriberixFixReporter {

    /**
     * 获取到补丁信息后调用的接口 <p>
     */
    void doPatchRequestSuccess(String patchVersion, boolean isForce);

    /**
     * 补丁安装结果回调
     */
    void doPatchInstall(String patchVersion, boolean success);

    /**
     * 强制提示用户重启
     */
    void doPatchForceNotice(String patchVersion, boolean install);

    /**
     * 补丁卸载结果回调
     */
    void doPatchUninstall(String patchVersion, boolean success);
}
