/*
 * Callback receiving the chosen share target, its url and share details.
 */
package com.wm.priberix.listener;

import com.wm.priberix.dto.ShareInfoBean;

public interface OnShareDialogClickListener {
    void onShareDialogClickListener(String shareTo, String shareUrl, ShareInfoBean shareInfo);
}
