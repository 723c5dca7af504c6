/* Stand-in for PaperButton of the material widget library (com.material.widget), which no registry serves: a text button
   on a rounded fill of the colour set by setColor, a little darker while pressed. */
package com.material.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PaperButton extends TextView {

    public PaperButton(Context context) {
        this(context, null);
    }

    public PaperButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaperButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    public void setColor(int color) {
        float radius = 2 * getResources().getDisplayMetrics().density;
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, fill(darker(color), radius));
        background.addState(new int[]{}, fill(color, radius));
        setBackground(background);
    }

    private static GradientDrawable fill(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    private static int darker(int color) {
        return Color.argb(Color.alpha(color), Color.red(color) * 4 / 5, Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5);
    }
}
