package com.symetor.framework.ui.component.swipelayout.util;

/**
 * 滑动列表的属性
 */
public class Attributes {

    /**
     * Single: at most one item open at a time; Multiple: any number.
     */
    public enum Mode {
        Single, Multiple
    }
}
