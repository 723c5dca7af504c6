package com.priberix.framework.preference;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Values kept only while the app runs: the status bar style of the page on top, and the views of
 * the ware that a magic-move page transition starts from.
 */
public class MemoryStorageHelper {

    private static final MemoryStorageHelper instance = new MemoryStorageHelper();

    private boolean currentStatusBarDark;
    private WeakReference<View> magicWaresView;
    private WeakReference<View> magicWaresNameView;
    private WeakReference<View> magicWaresPriceView;

    public static MemoryStorageHelper getInstance() {
        return instance;
    }

    public boolean getCurrentStatusBarDark() {
        return currentStatusBarDark;
    }

    public void setCurrentStatusBarDark(boolean dark) {
        currentStatusBarDark = dark;
    }

    public View getMagicWaresView() {
        return magicWaresView == null ? null : magicWaresView.get();
    }

    public void setMagicWaresView(View view) {
        magicWaresView = new WeakReference<View>(view);
    }

    public View getMagicWaresNameView() {
        return magicWaresNameView == null ? null : magicWaresNameView.get();
    }

    public void setMagicWaresNameView(View view) {
        magicWaresNameView = new WeakReference<View>(view);
    }

    public View getMagicWaresPriceView() {
        return magicWaresPriceView == null ? null : magicWaresPriceView.get();
    }

    public void setMagicWaresPriceView(View view) {
        magicWaresPriceView = new WeakReference<View>(view);
    }
}
