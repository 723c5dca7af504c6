/*
 * Builds a TextView with text size in dp, a colour, a background drawable resource and padding in
 * raw pixels.
 */
package com.wm.priberix.business.util;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

public class TextViewFactory {

    public TextView createStyledTextView(Context context, int textSize, int textColor, int background, int left, int top, int right, int bottom) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        tv.setTextColor(textColor);
        tv.setBackgroundResource(background);
        tv.setPadding(left, top, right, bottom);

        return tv;
    }

}
