package com.wm.priberix.ccbpay.ccbwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;

import com.wm.priberix.PriberixApp;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The bank wallet page asks the server for the wallet's dictionary and shows the guide of the member's account type
 * (a long-term member's, with a member id) while it waits for the wallet SDK (whose plain stand-in can't start it),
 * then its retry view when the SDK fails.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class CcbWalletAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void longMemberGuideShown() throws Exception {
        AppRun.start();
        AppRun.signInWithPassword("13900139000");
        DMCcbWalletPage.actionPageIn("DigtAccWlt", "Main", "M100");
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMCcbWalletPage, 5000));
        View page = AppRun.topPage();
        TextView title = page.findViewWithTag("mTitleView");
        assertTrue(AppRun.until(() -> "长期会员开通数字钱包".contentEquals(title.getText()), 5000));
        assertEquals("正在为长期会员前往银行数字钱包，请稍候", ((TextView) page.findViewWithTag("mHintView")).getText().toString());
        // The stand-in SDK fails its start with a plain text: the waiting view gives way to the retry view.
        assertTrue(AppRun.until(() -> page.findViewWithTag("mWaitLayout").getVisibility() == View.GONE, 5000));
    }
}
