/*
 * A placeholder for the logged-out state; every constructor chains to the three-argument one,
 * which only inflates member_life_unlogin_view.
 */
package com.wm.priberix.pages.member.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.wm.priberix.R;

public class MemberLifeUnloginView extends RelativeLayout {

    public MemberLifeUnloginView(Context context) {
        this(context, null);
    }

    public MemberLifeUnloginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberLifeUnloginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated children directly; no fields or listeners
        // are kept.
        View.inflate(getContext(), R.layout.member_life_unlogin_view, this);
    }
}
