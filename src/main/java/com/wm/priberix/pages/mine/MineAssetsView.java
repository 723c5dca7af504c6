/*
 * A horizontal LinearLayout for the assets area; its constructor only sets the orientation and
 * keeps the context.
 */
package com.wm.priberix.pages.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MineAssetsView extends LinearLayout {

    private Context context;

    public MineAssetsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        this.context = context;
    }

}
