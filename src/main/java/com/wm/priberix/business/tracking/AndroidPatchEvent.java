/*
 * Reports hot-patch requests and installs under scene app_android. Each method sets its own event
 * name, puts the base version from BaseBuildInfo together with the patch id and result, then
 * sends.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

import com.wm.priberix.BaseBuildInfo;

/**
 * 安卓补丁
 */
public class AndroidPatchEvent extends BaseTracker {

	public AndroidPatchEvent(Context context) {
		super(context);
		trackData.scene = "app_android";
	}

	/**
	 * 请求补丁
	 * @param patch 补丁标识
	 * @param actionType 请求结果
	 */
	public void patchRequest(String patch,String actionType) {
		trackData.event = "patch_request";
		trackData.params.put("base_version", BaseBuildInfo.baseVersion);
		trackData.params.put("patch", patch);
		trackData.params.put("action_type", actionType);
		send();
	}
	
	/**
	 * 补丁安装
	 * @param patch 补丁标识
	 * @param actionType 请求结果
	 * @param isSuccess 是否安装成功
	 */
	public void patchInstall(String patch,String actionType,boolean isSuccess) {
		trackData.event = "patch_install";
		trackData.params.put("base_version", BaseBuildInfo.baseVersion);
		trackData.params.put("patch", patch);
		trackData.params.put("action_type", actionType);
		// The boolean becomes the string success or fail; patchRequest does not write this key.
		trackData.params.put("page_flag", isSuccess ? "success" : "fail");
		send();
	}

}
