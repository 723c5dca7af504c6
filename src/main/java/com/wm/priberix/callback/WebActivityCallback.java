package com.wm.priberix.callback;

import com.wm.priberix.dto.ShareInfoBean;

/**
 * What the share dialog hands back to a web screen (activity.mainpage): the share type, the platform chosen
 * (ShareDialog.SharePlatform) and what to share.
 */
public interface WebActivityCallback {

    void onShareInfoReady(String type, String trCode, ShareInfoBean shareInfo);
}
