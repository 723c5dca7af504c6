/*
 * Builds SimpleSpannableString values that bold parts of a text: either every digit character,
 * optionally also resized, or every occurrence of each given substring. Both methods return an
 * empty span string for null or empty text, then wrap the text and add spans one match at a time.
 */
package com.priberix.mine.util

import com.priberix.framework.utils.StringUtil
import com.priberix.framework.views.span.SimpleSpannableString

object HighlightStrUtil {
    /**
     * 文本中整数部分黑体加大
     * @param dipTextSize 需要字体变大时传入值，-1 表示不改变字体大小
     */
    @JvmStatic
    @JvmOverloads
    fun getSpannableStr(topText: String?, dipTextSize: Int = -1): SimpleSpannableString {
        if (StringUtil.isEmpty(topText)) {
            return SimpleSpannableString("")
        }
        val strBuilder = SimpleSpannableString(topText)
        var i = 0
        val topTextLenght = topText!!.length
        // Each digit gets its own one-character span, so "a12" gets spans at 1..2 and 2..3 rather
        // than one span over "12".
        while (i < topTextLenght) {
            if (StringUtil.isDigit(topText[i])) {
                strBuilder.setTextStyleBoldSpan(i, i + 1)
                // -1 means keep the original size; any other value, including 0, is applied as the
                // absolute size.
                if (-1 != dipTextSize) {
                    //文本内容中，有多个多个整数
                    strBuilder.setAbsoluteSizeSpan(dipTextSize, i, i + 1)
                }
            }
            i++
        }
        return strBuilder
    }

    /**
     * 返回高亮文本内容
     * @param content 显示内容
     * @param needHightLightList 需要高亮点显示的数据
     * @return SimpleSpannableString
     */
    @JvmStatic
    fun getHightLightStr(content: String?, needHightLightList: List<String>?): SimpleSpannableString {
        if (StringUtil.isEmpty(content)) {
            return SimpleSpannableString("")
        }
        // A null or empty list gives the text back without any spans.
        if (needHightLightList == null || needHightLightList.isEmpty()) {
            return SimpleSpannableString(content)
        }
        val strBuilder = SimpleSpannableString(content)

        val size = needHightLightList.size
        var i = 0
        while (i < size) {
            val needHighLightStr = needHightLightList[i]
            if (!StringUtil.isEmpty(needHighLightStr)) {
                var index = content!!.indexOf(needHighLightStr)
                while (index != -1) {
                    strBuilder.setTextStyleBoldSpan(index, index + needHighLightStr.length)
                    // Searching again from index + 1 also finds overlapping matches: "aa" in "aaa"
                    // is bolded at 0..2 and at 1..3.
                    index = content.indexOf(needHighLightStr, index + 1)
                }
            }
            i++
        }
        return strBuilder
    }
}
