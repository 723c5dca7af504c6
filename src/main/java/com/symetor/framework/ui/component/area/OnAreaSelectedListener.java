package com.symetor.framework.ui.component.area;

/**
 * 区域选择结果；取消时 area 为 null
 */
public interface OnAreaSelectedListener {

    void onAreaSelected(Area area);
}
