/*
 * Android passes the inserted range source[start, end) and uses the returned text in its place, so
 * stripped chars never reach the field. getIsEmoji flags any char outside its allowed ranges, and
 * both surrogate halves fall outside them.
 */
package com.priberix.live.zhibo.widget.input;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Removes every char that getIsEmoji flags from inserted text and keeps the source's spans
 * when nothing was removed.
 */
public class EmotionFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //过滤表情
        StringBuffer buffer = new StringBuffer();
        // Works per UTF-16 char, so codePoint holds a single char, not a full code point.
        for (int i = start; i < end; i++) {
            char codePoint = source.charAt(i);
            // A flagged high surrogate also drops the low surrogate after it, treating the pair
            // as one surrogate pair.
            if (!getIsEmoji(codePoint)) {
                buffer.append(codePoint);
            } else if (Character.isHighSurrogate(codePoint) && i + 1 < end
                    && Character.isLowSurrogate(source.charAt(i + 1))) {
                //因为表情是两个char
                i++;
            }
        }
        // Span offsets only stay valid when no char was removed. For example, a letter followed by
        // a surrogate-pair emoji gives start 0, end 3 and a buffer of length 1, so the plain
        // buffer is returned and the spans are dropped.
        if (source instanceof Spanned && buffer.length() == end - start) {
            SpannableString sp = new SpannableString(buffer);
            TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
            return sp;
        } else {
            return buffer;
        }
    }


    /**
     * 判断字符c是否是表情
     */
    public boolean getIsEmoji(char c) {
        // Returns true for any char not in the listed ranges, so a lone surrogate or any other
        // char in a gap is stripped as well.
        return !(c == 0x0 ||
                c == 0x9 ||
                c == 0xA ||
                c == 0xD ||
                (c >= 0x20 && c <= 0x29) ||
                (c >= 0x2A && c <= 0x3F) ||
                (c >= 0x40 && c <= 0xa8) ||
                (c >= 0xaf && c <= 0x203b) ||
                (c >= 0x203d && c <= 0x2048) ||
                (c >= 0x2050 && c <= 0x20e2) ||
                (c >= 0x20e4 && c <= 0x2100) ||
                (c >= 0x21af && c <= 0x2300) ||
                (c >= 0x23ff && c <= 0x24c1) ||
                (c >= 0x24c3 && c <= 0x2500) ||
                (c >= 0x2800 && c <= 0x2933) ||
                (c >= 0x2936 && c <= 0x2aff) ||
                (c >= 0x2c00 && c <= 0x3029) ||
                (c >= 0x3031 && c <= 0x303c) ||
                (c >= 0x303e && c <= 0x3296) ||
                (c >= 0x32a0 && c <= 0xd7ff) ||
                (c >= 0xe000 && c <= 0xfe0e) ||
                (c >= 0xfe10 && c <= 0xfffd) ||
                (c >= 0x10000 && c <= 0x10ffff));
    }

}
