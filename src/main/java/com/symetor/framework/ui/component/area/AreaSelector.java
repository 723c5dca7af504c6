/*
 * Stores the two loaders and the listener. show() publishes this instance in the static current
 * and then starts the selection activity, which reads it from there.
 */
package com.symetor.framework.ui.component.area;

import android.content.Context;
import android.content.Intent;

/**
 * 区域选择器：省份由 provinceLoader 加载，下级区域由 districtLoader 加载，选中区县后回调 listener。
 * 选择页面 AreaSelectorActivity 通过 current 读取当前的选择器。
 */
public class AreaSelector {

    /**
     * Shared by all instances, so the latest show() wins and replaces any selector the activity
     * saw before.
     */
    static AreaSelector current;

    final AreaLoader provinceLoader;
    final AreaLoader districtLoader;
    final OnAreaSelectedListener listener;

    public AreaSelector(AreaLoader provinceLoader, AreaLoader districtLoader, OnAreaSelectedListener listener) {
        this.provinceLoader = provinceLoader;
        this.districtLoader = districtLoader;
        this.listener = listener;
    }

    /**
     * 打开选择页面
     */
    public void show(Context context) {
        current = this;
        Intent intent = new Intent(context, AreaSelectorActivity.class);
        // A context that isn't an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
