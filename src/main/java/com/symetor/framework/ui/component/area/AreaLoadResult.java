/*
 * Receives the child areas that an AreaLoader found for a parent.
 */
package com.symetor.framework.ui.component.area;

import java.util.List;

/**
 * 区域加载结果回调
 */
public interface AreaLoadResult {

    void loaded(List<Area> areas);
}
