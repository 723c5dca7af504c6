/*
 * Hands a parent's children to the AreaLoadResult it is given; the levels run from 1 to 3.
 */
package com.symetor.framework.ui.component.area;

/**
 * 加载某一区域的下级区域；parent 为 null 时加载省份
 */
public interface AreaLoader {

    int LEVEL_PROVINCE = 1;
    int LEVEL_CITY = 2;
    int LEVEL_DISTRICT = 3;

    void loadChildren(Area parent, AreaLoadResult result);
}
