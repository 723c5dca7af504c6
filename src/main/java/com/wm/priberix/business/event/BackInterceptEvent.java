/*
 * Holds one boolean, set by the constructor, that tells receivers whether to intercept the back
 * press.
 */
package com.wm.priberix.business.event;

/**
 * 点击返回按钮事件拦截
 */

public class BackInterceptEvent extends BaseEvent {
    public boolean isInterceptBack;

    public BackInterceptEvent(boolean isInterceptBack) {
        this.isInterceptBack = isInterceptBack;
    }
}
