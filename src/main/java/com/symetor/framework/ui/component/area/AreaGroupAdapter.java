/*
 * Holds one letter and its areas; AreaSelectorAdapter.setAreas fills the list in input order.
 */
package com.symetor.framework.ui.component.area;

import java.util.ArrayList;
import java.util.List;

/**
 * 同一首字母下的一组区域
 */
public class AreaGroupAdapter {

    final String letter;
    final List<Area> areas = new ArrayList<Area>();

    AreaGroupAdapter(String letter) {
        this.letter = letter;
    }
}
