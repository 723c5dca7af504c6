package com.priberix.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.priberix.live.zhibo.audience.DMPLiveAudiencePage;
import com.priberix.live.zhibo.dialog.CouponDrawDialog;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.mine.user.DMCouponPage;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.LiveRoomServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/**
 * Live, audience side: the shopping bag of a room that an anchor (another phone) started lists the room's coupon; its
 * draw gives it to the user (then among 我的优惠券) and the card shows the server's state; the same coupon pushed
 * into the room (message 9) opens its dialog with the draw off, as the server answers it drawn.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class LiveCouponAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void aRoomsCouponDrawnIsTheUsers() throws Exception {
        Activity top = AppRun.start();
        String anchor = LiveAudienceAppTest.anchorStartsRoom("16");
        AppRun.signIn("13900139005");
        DMPLiveAudiencePage.enterV2("16"); // as the debug page opens it
        String bag = "购物袋 " + ApiServer.running().shop().goods.size();
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains(bag), 5000));
        AppRun.click(top, bag);
        AppRun.click(top, "立即领取");
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("已领取"), 5000));

        // pushed again into the room, the coupon's dialog offers no second draw
        Shop.User host = ApiServer.running().shop().userByToken(anchor);
        LiveRoomServer.send(host.userId, host.userId, host.nickname, "", "9", "{\"taskId\":\"9001\"}");
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof CouponDrawDialog, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(AppRun.find(dialog.getWindow().getDecorView(), "领取").isEnabled());
        dialog.dismiss();

        AppRun.tapOnMine(top, "优惠券");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMCouponPage, 5000));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("直播专享满 39 减 5"), 10000));
    }
}
