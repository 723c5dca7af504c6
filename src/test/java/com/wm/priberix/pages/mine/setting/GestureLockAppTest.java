package com.wm.priberix.pages.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.priberix.setting.pages.DMVerifyGestureLockPage;
import com.priberix.setting.view.lock.LockPatternView;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * A gesture pattern drawn twice is set on the server; the scan link then asks for it first, refuses
 * another pattern (attempts left) and lets the right one through to the scan page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class GestureLockAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void setThenVerifyAPattern() throws Exception {
        Activity top = AppRun.start();
        Shop.User user = AppRun.signInWithPassword("13900139000");
        Main.getInstance().getGANavigator().forward("app://DMAddGestureLockPage");
        AppRun.until(() -> pad() != null, 5000);
        draw(1, 2, 3, 6);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("请再次绘制手势密码"));
        draw(1, 2, 3, 6);
        // set on the server, then kept by the app once its answer reaches the main thread
        assertTrue(AppRun.until(() -> user.patternLock != null
                && user.patternLock.equals(UserManager.getInstance().getUserInfo().patternLock), 10000));

        Main.getInstance().getGANavigator().forward("app://Native?type=1");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMVerifyGestureLockPage, 5000));
        draw(1, 4, 7, 8);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("密码错误，您还可以输入9次"));
        AppRun.idle(1000);
        draw(1, 2, 3, 6);
        assertTrue(AppRun.until(() -> !(AppRun.topPage() instanceof DMVerifyGestureLockPage), 5000));
        assertEquals("DMScanBarCodePage", AppRun.topPage().getClass().getSimpleName());
    }

    static LockPatternView pad() {
        return find(AppRun.topPage());
    }

    private static LockPatternView find(View v) {
        if (v instanceof LockPatternView) {
            return (LockPatternView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            LockPatternView f = find(((ViewGroup) v).getChildAt(i));
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Drags a finger over the cells (1 to 9, row by row) of the pad on top, once its page has slid in (no touch before). */
    static void draw(int... cells) throws InterruptedException {
        AppRun.idle(1000);
        LockPatternView pad = pad();
        float size = Math.min(pad.getWidth(), pad.getHeight()), box = size / 3;
        int[] at = new int[2];
        pad.getLocationInWindow(at);
        float[] xy = new float[cells.length * 2];
        for (int i = 0; i < cells.length; i++) {
            xy[2 * i] = at[0] + (pad.getWidth() - size) / 2 + box * ((cells[i] - 1) % 3) + box / 2;
            xy[2 * i + 1] = at[1] + (pad.getHeight() - size) / 2 + box * ((cells[i] - 1) / 3) + box / 2;
        }
        AppRun.gesture(pad.getRootView(), 0, xy);
        AppRun.idle(300);
    }
}
