package com.wm.priberix.pages.home.scan.coupon;

import android.content.Context;
import android.text.TextUtils;

import com.wm.priberix.pages.home.scan.result.ScanActionHandler;

/**
 * 添加扫到或输入的券码：如运行中的扫码页对券码的做法（DMScanPage 的券码扫描），交给通用扫码接口。
 */
public class CouponNavigator {

    public static void addCoupon(Context context, String code) {
        if (!TextUtils.isEmpty(code)) {
            ScanActionHandler.handle(context, code);
        }
    }
}
