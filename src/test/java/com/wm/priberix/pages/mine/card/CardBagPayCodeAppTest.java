/*
 * Opens the card bag by its app route rather than through the mine tab, as the signed-in user
 * without a pay password. The menu's offer to set one must open the pay-code page, which shows the
 * user's phone masked.
 */
package com.wm.priberix.pages.mine.card;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.priberix.setting.pages.DMPayCodePage;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.main.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** A user with no pay password: the card bag's menu offers to set one and opens the code page for the user's phone. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class CardBagPayCodeAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void cardBagMenuOpensThePayCodePage() throws Exception {
        Activity top = AppRun.start();
        AppRun.signInWithPassword("13900139000");
        // The route opens the card bag directly, with no tap on the mine tab.
        Main.getInstance().getGANavigator().forward("app://DMCardBagPage");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMCardBagPage, 5000));
        // The seeded user has no pay password, so the menu is expected to offer setting one.
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("设置支付密码"), 10000));
        AppRun.click(top, "设置支付密码");
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMPayCodePage, 5000));
        AppRun.render(top);
        // The page is rendered first so its text is drawn. For 13900139000 the first three and
        // last four digits stay: 139****9000.
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("139****9000"));
    }
}
