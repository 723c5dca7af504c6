/*
 * Builds spannable strings that bold chosen characters: highlightDigits bolds each digit on its
 * own and can also resize it, while highlightKeywords bolds every match of each keyword. Both
 * return an empty spannable for empty input.
 */
package com.wm.priberix.pages.mine.highlight

import com.priberix.framework.utils.StringUtil
import com.priberix.framework.views.span.SimpleSpannableString
import kotlin.jvm.JvmStatic

/**
 * Span高亮器
 *
 */
object SpanHighlighter {

  /**
   * 高亮数字
   */
  @JvmStatic
  fun highlightDigits(source: String?, end: Int): SimpleSpannableString {
    val sss: SimpleSpannableString

    if (StringUtil.isEmpty(source)) {
      sss = SimpleSpannableString("")
      return sss
    } else {
      sss = SimpleSpannableString(source.orEmpty())
    }
    (0 until source!!.length).filter { StringUtil.isDigit(source[it]) }.forEach {
      // Each digit gets its own one-character span, so for "A12" the ranges 1..2 and 2..3 are
      // bolded.
      sss.setTextStyleBoldSpan(it, it + 1)
      // -1 表示不修改字号
      if (end != -1) {
        // The end argument is used as the absolute size of each digit.
        sss.setAbsoluteSizeSpan(end, it, it + 1)
      }
    }
    return sss
  }

  /**
   * 高亮关键词
   */
  @JvmStatic
  fun highlightKeywords(orderNo: String?, keywords: List<String>?): SimpleSpannableString {
    if (StringUtil.isEmpty(orderNo)) {
      return SimpleSpannableString("")
    }

    if (keywords.isNullOrEmpty()) {
      return SimpleSpannableString(orderNo.orEmpty())
    }

    val sss: SimpleSpannableString = SimpleSpannableString(orderNo!!)
    keywords.forEach { keyword ->
      if (!StringUtil.isEmpty(keyword)) {
        var index = orderNo.indexOf(keyword)
        while (index != -1) {
          sss.setTextStyleBoldSpan(index, index + keyword.length)
          // The search resumes at index + 1, not after the whole keyword, so overlapping matches
          // count too: "aa" in "aaa" bolds 0..2 and 1..3.
          index = orderNo.indexOf(keyword, index + 1)
        }
      }
    }
    return sss
  }

}
