/*
 * Runs the whole app under Robolectric against stub servers. One user starts live room "16" as
 * anchor, then a second user signs in and enters that room as audience, and chat is checked in
 * both directions through LiveRoomServer. Each wait goes through AppRun.until with a 5000 ms
 * bound, and AppRun.stop resets the app after the test.
 */
package com.priberix.live;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.priberix.live.zhibo.audience.DMPLiveAudiencePage;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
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
 * Live, the room's chat (the live cloud's, its stand-in LiveRoomServer): another viewer's comment shows in the room; the
 * user's comment, typed in the room's input dialog, reaches the room as the user's.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class LiveRoomChatAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void roomChatCarriesComments() throws Exception {
        Activity top = AppRun.start();
        String anchor = LiveAudienceAppTest.anchorStartsRoom("16");
        Shop.User viewer = AppRun.signIn("13900139005");
        DMPLiveAudiencePage.enterV2("16");
        // The room id is the anchor's userId, found by the token that anchorStartsRoom returned;
        // the other user's message is sent only once the viewer shows among the room's members.
        String room = ApiServer.running().shop().userByToken(anchor).userId;
        assertTrue(AppRun.until(() -> LiveRoomServer.members(room).contains(viewer.userId), 5000));

        // The sender id "77" differs from the viewer's, so the message arrives as another viewer's
        // comment.
        LiveRoomServer.send(room, "77", "小李", "", null, "今天有优惠吗");
        // The failure message is the screen's texts, so a timeout shows what was on screen
        // instead.
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).toString().contains("今天有优惠吗"), 5000));

        // Tapping the input hint opens the input dialog, which the next line takes as the latest
        // dialog.
        AppRun.click(top, "说点什么...");
        LiveAudienceAppTest.comment(top, ShadowDialog.getLatestDialog(), "几点发货");
        // The heard list records what the server received; both the viewer's userId and the text
        // must match.
        assertTrue(AppRun.until(() -> LiveRoomServer.heard(room).stream().anyMatch(m -> viewer.userId.equals(m.optString("userId"))
                && "几点发货".equals(m.optString("message"))), 5000));
    }
}
