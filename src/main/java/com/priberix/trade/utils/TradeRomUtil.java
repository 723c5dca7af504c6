package com.priberix.trade.utils;

import com.wm.priberix.business.util.FocusUtil;

/**
 * 系统 ROM 判断
 */
public class TradeRomUtil {

    /**
     * MIUI：有 ro.miui.ui.version.name 系统属性（同 FocusUtil.isSpecialDevice）
     */
    public static boolean isMiui() {
        return FocusUtil.isSpecialDevice();
    }
}
