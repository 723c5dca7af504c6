package com.priberix.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.priberix.live.zhibo.audience.DMPLiveAudiencePage;
import com.priberix.live.R;
import com.priberix.live.zhibo.widget.DMTXCloudVideoView;
import com.priberix.live.zhibo.widget.WareListItemView;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.shopcart.DMShopcartPage;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Live, audience side: a room that an anchor (another phone) has opened and started shows with its anchor and plays
 * its stream; the title bar's 关注 follows the room on the server; a ware bought in its shopping bag goes into the cart
 * (the cart that the bag opens counts it towards free delivery).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class LiveAudienceAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void audienceSeesTheAnchorsLiveRoom() throws Exception {
        Activity top = AppRun.start();
        String anchor = anchorStartsRoom("16");

        AppRun.signIn("13900139005"); // the viewer
        String viewer = UserManager.getInstance().getUserInfo().token;
        DMPLiveAudiencePage.enterV2("16"); // as the debug page opens it
        String name = ApiServer.running().shop().userByToken(anchor).nickname;
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).toString().contains(name), 5000));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.topPage() instanceof DMPLiveAudiencePage);
        // it plays the room's stream, under the room's controls
        View page = AppRun.topPage();
        DMTXCloudVideoView video = (DMTXCloudVideoView) ((ViewGroup) page.findViewWithTag("playViewContainerFrame")).getChildAt(0);
        assertTrue(AppRun.until(video::isPlaying, 5000));
        assertEquals(View.VISIBLE, page.findViewWithTag("anchor_rl_controllLayer").getVisibility());

        // the title bar's 关注 follows the room: the server keeps it, and the button goes
        View follow = AppRun.find(page, R.id.attentionTv);
        assertEquals("关注", ((TextView) follow).getText().toString());
        AppRun.touch(top, follow);
        assertTrue(AppRun.until(() -> follow.getVisibility() == View.GONE, 5000));
        String room = anchorCalls(viewer, "/live/room/join", "{\"activityId\":\"16\"}");
        assertTrue(room, room.contains("\"follow\":1"));

        // the shopping bag lists the store's goods; a ware bought there is in the cart that the bag's cart opens
        Shop.Good good = ApiServer.running().shop().goods.get("100002");
        String bag = "购物袋 " + ApiServer.running().shop().goods.size();
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains(bag), 5000));
        AppRun.click(top, bag);
        View row = AppRun.find(page, good.name);
        while (!(row instanceof WareListItemView)) {
            row = (View) row.getParent();
        }
        View buy = row.findViewById(R.id.bt_to_buy);
        assertEquals(buy, AppRun.find(row, "立即购买").getParent());
        AppRun.touch(top, buy);
        AppRun.idle(1500);
        AppRun.touch(top, AppRun.find(page, R.id.rl_cart));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMShopcartPage, 5000));
        // what the ware costs is missing to free delivery
        String missing = "还差" + Shop.yuan(ApiServer.running().shop().freeDeliveryThreshold - good.price) + "元";
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).toString().contains(missing), 5000));
    }

    /** Another phone, the anchor's, opens the activity's room and puts it live; the anchor's token. */
    static String anchorStartsRoom(String activityId) throws Exception {
        String anchor = ApiServer.running().shop().login("13900139000", "1234");
        anchorCalls(anchor, "/live/room/join", "{\"activityId\":\"" + activityId + "\",\"isAnchor\":\"true\"}");
        anchorCalls(anchor, "/live/room/status", "{\"activityId\":\"" + activityId + "\",\"nextStatus\":4}");
        return anchor;
    }

    /** A finger sends the text typed in the room's input dialog (its 发送). */
    static void comment(Activity top, Dialog input, String text) throws InterruptedException {
        View send = AppRun.find(input.getWindow().getDecorView(), "发送");
        ((EditText) ((ViewGroup) send.getParent()).getChildAt(0)).setText(text);
        AppRun.touch(top, send);
    }

    /** What the anchor's phone sends to the server. */
    private static String anchorCalls(String token, String path, String json) throws Exception {
        String answer = AppRun.post("/live" + path, token, json);
        assertTrue(answer, answer.contains("\"code\":\"0000\""));
        return answer;
    }
}
