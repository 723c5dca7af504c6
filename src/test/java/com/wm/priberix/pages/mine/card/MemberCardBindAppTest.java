/*
 * Opens the card bag by route and taps the member card, which leads to the bind page offering the
 * card issued to the user's phone. The test chooses to bind another card instead. The phone is
 * checked on the get-code tap: a short one and an empty one each get their own toast. A valid
 * phone starts the code countdown, and the phone with its code binds a card on the stub server.
 * The server's record of the user's member card is checked before and after the submit.
 */
package com.wm.priberix.pages.mine.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.vip.DMCardBagBindPage;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * The card bag's member card opens the bind page, which offers the card issued to the user's phone; the user binds
 * another one instead: a wrong or empty phone is refused, the code is sent, and the phone with its code binds the card.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class MemberCardBindAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void bindAnotherMemberCardWithPhoneAndCode() throws Exception {
        Activity top = AppRun.start();
        Shop.User u = AppRun.signInWithPassword("13900139000");
        Shop shop = ApiServer.running().shop();
        Main.getInstance().getGANavigator().forward("app://DMCardBagPage");
        assertTrue(AppRun.until(() -> AppRun.texts(top).contains("会员卡"), 10000));
        AppRun.click(top, "会员卡");
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMCardBagBindPage, 5000));
        View page = AppRun.topPage();
        View other = page.findViewWithTag("actionBindOther");
        // The bind-other action is awaited as shown, since the offer comes from the page's
        // request.
        assertTrue(AppRun.texts(top).toString(), AppRun.until(other::isShown, 5000));
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("您有一张待绑定的会员卡，卡号8800000001"));

        AppRun.touch(top, other);
        // Choosing another card hides the quick-bind section that offered the issued card.
        assertEquals(View.GONE, page.findViewWithTag("viewQuickBind").getVisibility());
        EditText phone = page.findViewWithTag("etPhoneNum");
        View getCode = page.findViewWithTag("tvGetCode,actionGetCode");
        phone.setText("12345");
        // A five-digit phone is refused on the get-code tap. The idle lets the toast post before
        // it is read.
        AppRun.touch(top, getCode);
        AppRun.idle(500);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        AppRun.touch(top, page.findViewWithTag("ivPhoneClear,actionClearPhone"));
        // The clear control empties the field, so the next tap tests the empty case, which has a
        // different toast.
        assertEquals("", phone.getText().toString());
        AppRun.touch(top, getCode);
        AppRun.idle(500);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        phone.setText("13500135000");
        AppRun.touch(top, getCode);
        assertTrue(AppRun.until(() -> !getCode.isEnabled(), 5000)); // the code is sent: the countdown runs
        ((EditText) page.findViewWithTag("etPhoneCode")).setText("1234");
        // No member card is bound before the submit, so a non-null card afterwards proves the
        // bind.
        assertNull(shop.memberCardOf(u));
        AppRun.touch(top, page.findViewWithTag("btnSubmit,actionBind"));
        assertTrue(AppRun.until(() -> shop.memberCardOf(u) != null, 5000));
        // The bound number is 8800000002, not the offered 8800000001, so the card bound is the one
        // for the phone typed in.
        assertEquals("8800000002", shop.memberCardOf(u).cardNum);
        AppRun.idle(500);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }
}
