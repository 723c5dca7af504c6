/*
 * A plain holder for one region's level, code, name and initial letter. toString() gives the name,
 * so widgets that render objects as text show it.
 */
package com.symetor.framework.ui.component.area;

/**
 * 一个行政区域：省、市或区县
 */
public class Area {

    /** 区域级别，见 AreaLoader.LEVEL_* */
    public int level;
    /** 区域编码 */
    public String code;
    /** 区域名称 */
    public String name;
    /** 名称拼音首字母，用于分组和索引 */
    public String letter;

    public Area(int level, String code, String name, String letter) {
        this.level = level;
        this.code = code;
        this.name = name;
        this.letter = letter;
    }

    @Override
    public String toString() {
        return name;
    }
}
