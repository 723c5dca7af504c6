package com.wm.priberix.pages.mine.debug;

/**
 * 调试页的 sd effect 开关（全局标志，由 DebugPage 设置）
 */
public class SdEffectConfig {

    public static boolean enabled = false;
}
