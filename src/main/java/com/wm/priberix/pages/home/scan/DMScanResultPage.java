/*
 * Displays the scanResult field as text when the page initializes and wires the action bar's back
 * button to backward(), returning to the previous page; getActionBarView hands the framework that
 * same bar.
 */
package com.wm.priberix.pages.home.scan;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.views.CustomActionBar;

public class DMScanResultPage extends BasePage {


    private String scanResult;


    public DMScanResultPage(Context context) {
        super(context);
    }

    private CustomActionBar mActionBar;

    private TextView mContentTV;

    @Override
    public void onPageInit() {
        super.onPageInit();

        mContentTV.setText(scanResult);
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }

        });
    }



    @Override
    public View getActionBarView() {
        return mActionBar;
    }

}
