package com.wm.priberix.views.common.dialog.gate;

import android.net.Uri;
import android.text.TextUtils;

import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.setting.view.lock.LockPatternVerifyUtil;
import com.wm.priberix.business.user.UserManager;

public class ScanEntry {

    private ScanEntry() {}

    public static ScanEntry getInstance() {
        return Holder.instance;
    }

    /**
     * Shows the gesture-lock page first when verification is required and the user has a pattern
     * lock. That page gets the unescaped target, encoded as a query value, as successUrl, or the scan page when url is empty.
     */
    public void open(GANavigator mNavigator,String url) {
        if(LockPatternVerifyUtil.getInstance().needVerifyPatternLock()
                && UserManager.getInstance().getUserInfo()!=null && !TextUtils.isEmpty(UserManager.getInstance().getUserInfo().patternLock)) {
            mNavigator.forward("app://DMVerifyGestureLockPage?@animate=pushtop&successUrl="+(TextUtils.isEmpty(url)?"app://DMScanBarCodePage?@animate=pushtop":Uri.encode(UrlEncoder.unescape(url))));
        } else {
            forwardDirect(mNavigator,url);
        }
    }

    private void forwardDirect(GANavigator mNavigator,String url) {
        if(TextUtils.isEmpty(url)) {
            mNavigator.forward("app://DMScanBarCodePage?@animate=pushtop");
        } else {
        		mNavigator.forward(UrlEncoder.unescape(url));
        }
    }

    /**
     * The holder class defers creating the singleton until getInstance first runs.
     */
    private static class Holder {
        private static ScanEntry instance = new ScanEntry();
    }
}
