/*
 * Page lifecycle hooks: creation, load and destruction, visibility changes, and forward or
 * backward transitions.
 */
package com.priberix.appframework.navigator;

/**
 * Page的生命周期管理方法集
 */
public interface PageLifeCircle {
    void onPageInit();
    void onPageDestroy();
    void onPageDidLoad();

    void onPageWillBeShown();
    void onPageWillBeHidden();
    void onPageDidShown();
    void onPageDidHidden();

    /**
     * The ToMe hooks concern the page being arrived at; the FromMe hooks concern the page being
     * left.
     */
    void onPageWillForwardToMe();
    void onPageDidForwardToMe();
    void onPageWillBackwardToMe();
    void onPageDidBackwardToMe();

    void onPageWillForwardFromMe();
    void onPageDidForwardFromMe();
    void onPageWillBackwardFromMe();
    void onPageDidBackwardFromMe();

    void pageReload();
}
