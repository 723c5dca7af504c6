package com.priberix.trade.stickyheader;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 吸顶的登记：哪类列表行吸顶（行的 model 类 -> 吸顶 model 类），以及每类吸顶 model 已显示过、可复用的吸顶 view
 */
public class StickyHeaderRegistry {
    private static final Map<Class<?>, Class<? extends IStickyHeaderModel>> sTransfers = new HashMap<>();
    private static final Map<Class<?>, WeakReference<View>> sViews = new HashMap<>();

    /**
     * Rows whose model is of itemModelClass stick to the top, shown through a new
     * stickyHeaderModelClass.
     */
    public static void registerTransfer(Class<?> itemModelClass, Class<? extends IStickyHeaderModel> stickyHeaderModelClass) {
        sTransfers.put(itemModelClass, stickyHeaderModelClass);
    }

    /** The sticky model class for rows of this model class, or null when they don't stick. */
    public static Class<? extends IStickyHeaderModel> getTransfer(Class<?> itemModelClass) {
        return sTransfers.get(itemModelClass);
    }

    /** The header view last shown for this sticky model class (StickyHeaderHelper keeps it), or null. */
    public static View getView(Class<?> stickyHeaderModelClass) {
        WeakReference<View> ref = sViews.get(stickyHeaderModelClass);
        return ref == null ? null : ref.get();
    }

    static void registerView(Class<?> stickyHeaderModelClass, View view) {
        sViews.put(stickyHeaderModelClass, view == null ? null : new WeakReference<>(view));
    }
}
