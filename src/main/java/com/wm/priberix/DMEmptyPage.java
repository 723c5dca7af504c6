package com.wm.priberix;

import android.content.Context;
import android.view.View;

import com.priberix.framework.BasePage;

/**
 * An empty page (opened from the debug page, "app://DMEmptyPage"): shows nothing, back goes back.
 */
public class DMEmptyPage extends BasePage {

    public DMEmptyPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return null;
    }
}
