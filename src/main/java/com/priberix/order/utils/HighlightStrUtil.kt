/*
 * Builds SimpleSpannableString values with bold spans. One variant bolds each digit character; the
 * other bolds every case-sensitive occurrence of each given substring. Null or empty content
 * yields an empty spannable.
 */
package com.priberix.order.utils

import com.priberix.framework.utils.StringUtil
import com.priberix.framework.views.span.SimpleSpannableString

object HighlightStrUtil {
    @JvmStatic
    fun getSpannableStr(topText: String?): SimpleSpannableString {
        if (StringUtil.isEmpty(topText)) {
            return SimpleSpannableString("")
        }
        val string = SimpleSpannableString(topText)
        for (i in 0 until topText!!.length) {
            if (StringUtil.isDigit(topText[i])) {
                // Each digit gets its own one-character span; in "Order 12", spans cover 6..7 and
                // 7..8.
                string.setTextStyleBoldSpan(i, i + 1)
            }
        }
        return string
    }

    @JvmStatic
    fun getHightLightStr(content: String?, needHightLightList: List<String>?): SimpleSpannableString {
        if (StringUtil.isEmpty(content)) {
            return SimpleSpannableString("")
        }
        if (needHightLightList == null || needHightLightList.isEmpty()) {
            return SimpleSpannableString(content)
        }
        val string = SimpleSpannableString(content)

        for(needStr in needHightLightList){
            // Empty patterns are skipped because an empty string matches at every index.
            if(!StringUtil.isEmpty(needStr)){
                var index = content!!.indexOf(needStr , ignoreCase = false)
                while(index != -1){
                    string.setTextStyleBoldSpan(index , index + needStr.length)
                    // Resuming at index+1 also catches overlapping matches: "aa" in "aaa" bolds
                    // 0..2 and 1..3.
                    index = content.indexOf(needStr, index+1 , ignoreCase = false)
                }

            }
        }
        return string
    }
}
