/*
 * Result listener for the user-phone request made for the offline barcode.
 */
package com.wm.priberix.scan;

import android.text.TextUtils;

import com.wm.priberix.dto.MakeCodeBea2;
import com.wm.priberix.util.AppLog;
import com.wm.priberix.util.http.OnResultListener;

/**
 * 线下条形码的用户信息：返回的优惠说明显示在条形码下方的规则文字里
 */
final class UserPhoneCallback implements OnResultListener<MakeCodeBea2> {

    private final ScanMainFragment fragment;

    UserPhoneCallback(ScanMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(MakeCodeBea2 result) {
        // A null result or empty favorable text leaves the rule text as it was.
        if (result != null && !TextUtils.isEmpty(result.favorable)) {
            fragment.barcodeRuleText.setText(result.favorable);
        }
    }

    @Override
    public void onResultError(String message, int code) {
        // Failures are only logged, under the tag ScanMainFragment with the code and message, and
        // the screen stays unchanged.
        AppLog.error("ScanMainFragment", "userphone: " + code + " " + message);
    }
}
