package com.priberix.trade.utils;

/**
 * 券面额文字样式（符号、面额、单位分段设置字体），同直播模块的 SpannableFontUtil
 */
public class SpannableFontUtil extends com.priberix.live.zhibo.utils.SpannableFontUtil {
}
