/*
 * A page holding a bank card's logo URL, name and number in public fields, with its own action
 * bar. The action-bar back button and the system back press both go through interceptBack, so back
 * handling lives in one method.
 */
package com.priberix.mine.pages;

import android.content.Context;
import android.view.View;

import com.priberix.framework.BasePage;
import com.priberix.framework.views.CustomActionBar;

public class DMVerifyBankCardPage extends BasePage {
    public String bankCardLogoUrl;
    public String bankCardName;
    public String bankCardNum;
    private CustomActionBar mCustomActionBar;

    public DMVerifyBankCardPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        mCustomActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                interceptBack();
            }
        });
    }

    @Override
    public boolean onEnableBackPressed() {
        // Runs the same back handling as the action-bar button before returning false.
        interceptBack();
        return false;
    }

    private void interceptBack() {

    }
}
