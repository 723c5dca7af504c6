/*
 * A static help page whose only behaviour is returning to the previous page from its action bar's
 * back button.
 */
package com.wm.priberix.pages.home.scan;

import android.content.Context;
import android.view.View;

import com.priberix.appframework.navigator.Navigator;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.views.common.CustomActionBar;

public class ScanUseHelpPage extends BasePage implements CustomActionBar.BackListener {
    private CustomActionBar mCustomActionBar;

    public static void actionToHelpPage(Navigator navigator) {
        navigator.forward("app://ScanUseHelpPage");
    }

    public ScanUseHelpPage(Context context) {
        super(context);
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        // The back listener is registered each time the page is forwarded to, which needs
        // mCustomActionBar already set.
        mCustomActionBar.setBackListener(this);
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void back() {
        this.backward();

    }
}
