/*
 * Header frame that inflates its own layout in either constructor and passes the result to
 * ButterKnife, which sends taps on the manual-location view to manualLocation.
 */
package com.wm.priberix.views.homepage.storeaddr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wm.priberix.R;

public class SearchAddressHeaderView extends FrameLayout {
    public SearchAddressHeaderView(Context context) {
        super(context);
        init(context);
    }

    public SearchAddressHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // View.inflate with a non-null root attaches the layout to this frame and returns the
        // frame, so binding searches this view's own tree.
        ButterKnife.bind(this, View.inflate(context, R.layout.search_address_header_view, this));
    }

    @OnClick(R.id.search_address_manual_location_view)
    public void manualLocation() {
    }
}
