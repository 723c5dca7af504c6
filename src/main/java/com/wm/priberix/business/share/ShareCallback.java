package com.wm.priberix.business.share;

import com.wm.priberix.business.dto.ShareInfoBean;

/**
 * Told by the share dialog which platform was chosen, with the share data the server gave for
 * it.
 */
public interface ShareCallback {
    void onShareDialogClickListener(String shareType, String platform, ShareInfoBean shareInfoBean);
}
