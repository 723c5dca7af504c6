package com.priberix.framework.filter;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The order remark field drops emoji and keeps every other char the user types.
 */
@RunWith(RobolectricTestRunner.class)
public class EmotionFilterTest {

    @Test
    public void emojiIsDroppedAndTheOtherCharsStay() {
        // An input method hands over the typed text with a span over it.
        SpannableString typed = new SpannableString("a\uD83D\uDE00b?c");
        typed.setSpan(new UnderlineSpan(), 0, typed.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        CharSequence kept = new EmotionFilter().filter(typed, 0, typed.length(), new SpannableString(""), 0, 0);

        assertEquals("ab?c", kept.toString());
    }
}
