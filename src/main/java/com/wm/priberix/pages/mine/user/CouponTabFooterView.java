/*
 * Provides a list footer that inflates coupon_list_footer into itself. It exposes one hook for the
 * click on its "check other" text, which the coupon tabs use to open the invalid-coupon page.
 */
package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wm.priberix.R;

public class CouponTabFooterView extends FrameLayout {
    TextView checkOtherText;
    LayoutInflater inflater;

    public CouponTabFooterView(Context context) {
        super(context);
        init();
    }

    public CouponTabFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CouponTabFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here, so the inner TextView exists before setJumpClickListener can be
     * called.
     */
    private void init() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.coupon_list_footer, this);
        checkOtherText = (TextView) findViewById(R.id.counpon_check_other);
    }

    public void setJumpClickListener(View.OnClickListener listener) {
        checkOtherText.setOnClickListener(listener);
    }
}
