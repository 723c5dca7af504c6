package com.priberix.live.zhibo.widget.recommand;

import android.content.Context;
import android.view.ViewGroup;

import com.priberix.framework.BasePage;

/**
 * The card of the ware the anchor pushes, shown in a container of the live page for a while
 * (see TaskCountDownTimer).
 */
public interface IPushWareViewTask {

    /** The page and the container the card is shown in. */
    void setValue(Context context, BasePage page, ViewGroup container);

    /** Shows the card of the currently pushed ware. */
    void show();

    /** Takes the card away. */
    void dismiss();

    /** Takes the card away and lets go of the page. */
    void destory();
}
