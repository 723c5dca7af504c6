/*
 * Wires a ShareDialog so that a tapped platform turns the server's share info into the framework's
 * ShareData, relabels the platform code and passes the share to the framework's ShareManager on
 * the dialog's owner activity.
 */
package com.wm.priberix.business.share;

import android.app.Activity;

import com.priberix.framework.share.ShareData;
import com.wm.priberix.business.dto.ShareInfoBean;
import com.wm.priberix.views.dialog.ShareDialog;

/**
 * Shows a share dialog whose choice goes to the platform through the app's
 * {@link com.priberix.framework.share.ShareManager}, which reports the outcome.
 */
public class ShareManager {
    private static ShareManager instance;

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void share(final ShareDialog dialog) {
        // The listener is registered before show(), so the first tap already reaches it.
        dialog.setShareListener(new ShareCallback() {
            @Override
            public void onShareDialogClickListener(String shareType, String platform, ShareInfoBean shareInfoBean) {
                // transferShareData builds the framework share data from the server's bean; only
                // its target platform is overridden here.
                ShareData data = shareInfoBean.transferShareData();
                data.targetPlatform = toTargetPlatform(platform);
                Activity activity = dialog.getOwnerActivity();
                com.priberix.framework.share.ShareManager.getInstance().share(activity, data);
            }
        });
        dialog.show();
    }

    /**
     * The dialog's platform codes as the app's share manager names them.
     */
    static String toTargetPlatform(String platform) {
        // Maps four dialog codes, for example SHARE_WXPY to "WXPYQ"; any other value, null
        // included, is returned unchanged.
        if (ShareDialog.SharePlatform.SHARE_WX.equals(platform)) {
            return "WX";
        } else if (ShareDialog.SharePlatform.SHARE_WXPY.equals(platform)) {
            return "WXPYQ";
        } else if (ShareDialog.SharePlatform.SHARE_QQZONE.equals(platform)) {
            return "QQ";
        } else if (ShareDialog.SharePlatform.SHARE_WEIBO.equals(platform)) {
            return "WB";
        }
        return platform;
    }
}
