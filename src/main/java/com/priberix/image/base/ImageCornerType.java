package com.priberix.image.base;

/**
 * 图片圆角类型枚举
 */
public enum ImageCornerType {
    NONE, // 无
    LEFTTOP, // 左上角
    LEFTBOTTOM, // 左下角
    RIGHTTOP, // 右上角
    RIGHTBOTTOM, // 右下角
    /**
     * Combined values pair two adjacent corners; no diagonal pair exists.
     */
    LEFT2RADIUS, // 左部（左上角+左下角）
    TOP2RADIUS, // 上部（左上角+右上角）
    RIGHT2RADIUS, // 右部（右上角+右下角）
    BOTTOM2RADIUS, // 下部（左下角+右下角）
    ALL // 四角
}
