/*
 * A button used from XML whose background swaps between a pressed and a normal drawable as the
 * user touches it.
 */
package com.wm.priberix.pages.startvideo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.wm.priberix.R;

public class StartVideoSkipButton extends Button {

    public StartVideoSkipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundDrawable(createStateBackground(getContext(), R.drawable.skp_btn_normal, R.drawable
                .skip_btn_pressed));
    }

    /**
     * 新建可变化的状态图片
     *
     * @param context
     * @param normalId  普通状态的图片
     * @param pressedId 触摸状态的图片
     */
    private StateListDrawable createStateBackground(Context context, int normalId, int pressedId) {
        // An id of -1 gives a null drawable for that state.
        Drawable normal = normalId == -1 ? null : context.getResources().getDrawable(normalId);
        Drawable pressed = pressedId == -1 ? null : context.getResources().getDrawable(pressedId);

        StateListDrawable bg = new StateListDrawable();

        // StateListDrawable uses the first entry whose states all match, so the pressed entries
        // come first and the empty set comes last as the fallback. For example, enabled but not
        // pressed skips both pressed entries and gets the normal drawable.
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        bg.addState(new int[]{android.R.attr.state_pressed}, pressed);
        bg.addState(new int[]{android.R.attr.state_enabled}, normal);
        bg.addState(new int[]{}, normal);
        return bg;
    }
}
