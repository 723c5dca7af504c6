/*
 * Strips characters that getIsEmoji flags from text typed or pasted into an Android text field,
 * working as an InputFilter. The framework calls filter with the incoming range of source. Each
 * char is tested on its own, and a flagged high surrogate takes its following low surrogate with
 * it, so the pair is dropped as one unit. The result replaces the incoming text, and spans survive
 * only when nothing was removed.
 */
package com.priberix.framework.filter;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

public class EmotionFilter implements InputFilter {

	public EmotionFilter() {}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Built fresh from source[start, end) on every call; dest, dstart and dend are never read,
		// so the outcome depends only on the inserted text.
		StringBuffer buffer = new StringBuffer();
		for (int i = start; i < end; i++) {
			char codePoint = source.charAt(i);
			if (!getIsEmoji(codePoint)) {
				buffer.append(codePoint);
			} else {
				// Example: a, high surrogate, low surrogate, b gives "ab". The high half is
				// flagged, i steps over the low half, and because the length 2 differs from 4 a
				// plain buffer without spans is returned. A lone surrogate is dropped by itself.
				if (Character.isHighSurrogate(codePoint) && i + 1 < end && Character.isLowSurrogate(source.charAt(i + 1))) {
					i++;// 忽略emoji
				}
			}
		}
		// Keep the source's spans when no char was dropped so styled input stays styled.
		if (source instanceof Spanned && buffer.length() == end - start) {
			SpannableString sp = new SpannableString(buffer);
			TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
			return sp;
		} else {
			return buffer;
		}
	}

	/**
	 * Returns true for any char outside the listed ranges. Surrogate halves sit between 0xD7FF and
	 * 0xE000, so they are never allowed, and any character beyond the basic plane is caught
	 * through its high half. A char value cannot exceed 0xFFFF, so the final range plays no part.
	 */
	public boolean getIsEmoji(char codePoint) {
		return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0x29)) || ((codePoint >= 0x2A) && (codePoint <= 0x3F))
				|| ((codePoint >= 0x40) && (codePoint <= 0x5A))
				|| ((codePoint >= 0x5B) && (codePoint <= 0x60)) || ((codePoint >= 0x61) && (codePoint <= 0x7A))
				|| ((codePoint >= 0x7B) && (codePoint <= 0xA8)) || ((codePoint >= 0xAF) && (codePoint <= 0x203B))
				|| ((codePoint >= 0x203D) && (codePoint <= 0x2048)) || ((codePoint >= 0x2050) && (codePoint <= 0x20E2))
				|| ((codePoint >= 0x20E4) && (codePoint <= 0x2100)) || ((codePoint >= 0x21AF) && (codePoint <= 0x2300))
				|| ((codePoint >= 0x23FF) && (codePoint <= 0x24C1)) || ((codePoint >= 0x24C3) && (codePoint <= 0x2500))
				|| ((codePoint >= 0x2800) && (codePoint <= 0x2933)) || ((codePoint >= 0x2936) && (codePoint <= 0x2AFF))
				|| ((codePoint >= 0x2c00) && (codePoint <= 0x3029)) || ((codePoint >= 0x3031) && (codePoint <= 0x303C))
				|| ((codePoint >= 0x303e) && (codePoint <= 0x3296)) || ((codePoint >= 0x32a0) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xe000) && (codePoint <= 0xFE0E)) || ((codePoint >= 0xFE10) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
	}

}
