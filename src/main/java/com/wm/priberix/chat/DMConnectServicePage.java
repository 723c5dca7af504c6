package com.wm.priberix.chat;

import android.content.Context;
import android.view.View;

import com.priberix.framework.BasePage;
import com.priberix.framework.views.CustomActionBar;

/**
 * 在线客服 (online customer service), registered by Main as app://DMConnectServicePage. A screenshot
 * taken while it is on top is handed to it (ScreenshotShareManager).
 */
public class DMConnectServicePage extends BasePage implements CustomActionBar.BackListener {

    private CustomActionBar mCustomActionBar;

    public DMConnectServicePage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setTitle("在线客服");
    }

    @Override
    public void back() {
        backward();
    }
}
