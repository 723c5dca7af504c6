package com.priberix.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.priberix.live.zhibo.audience.DMPLiveAudiencePage;
import com.priberix.live.zhibo.dialog.LotteryDrawDialog;
import com.priberix.live.zhibo.dialog.LotteryPhysicalSubmitDialog;
import com.priberix.live.zhibo.widget.input.LiveAudienceInputDialogV2;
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
 * Live lottery, audience side: in a room that another phone has opened and started, the seed's posted-prize lottery
 * (lt1, joined by a comment) floats over the room; its dialog's 一键参与 opens the comment box, whose comment reaches the
 * room; once drawn, the winner gets the address form, whose submit the server keeps; a member who didn't join is
 * refused an address.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class LiveLotteryAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void aCommentJoinsTheLotteryAndTheWinnerPostsAnAddress() throws Exception {
        Activity top = AppRun.start();
        Shop.User viewer = AppRun.signIn("13900139005");
        Shop shop = ApiServer.running().shop();
        String anchor = LiveAudienceAppTest.anchorStartsRoom("20");
        DMPLiveAudiencePage.enterV2("20");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMPLiveAudiencePage
                && AppRun.topPage().findViewWithTag("ivLotteryFloat").isShown(), 10000));

        // the float opens the lottery's dialog; 一键参与 opens the comment box, whose comment reaches the room
        AppRun.touch(top, AppRun.topPage().findViewWithTag("ivLotteryFloat"));
        Dialog draw = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(draw), draw instanceof LotteryDrawDialog);
        AppRun.touch(top, AppRun.find(draw.getWindow().getDecorView(), "一键参与"));
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(input), input instanceof LiveAudienceInputDialogV2 && input.isShowing());
        LiveAudienceAppTest.comment(top, input, "想要芒果");
        String room = shop.userByToken(anchor).userId;
        assertTrue(AppRun.until(() -> LiveRoomServer.heard(room).stream()
                .anyMatch(m -> "想要芒果".equals(m.optString("message"))), 5000));

        // drawn: the winner's address form; its submit is kept by the server
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof LotteryPhysicalSubmitDialog
                && ShadowDialog.getLatestDialog().isShowing(), 120000));
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) AppRun.find(form, R.id.nameEt)).setText("张三");
        ((EditText) AppRun.find(form, R.id.addressEt)).setText("幸福路 1 号");
        AppRun.touch(top, AppRun.find(form, "确认提交"));
        assertTrue(AppRun.until(() -> ApiServer.running().lotteries().addressOf("lt1", viewer) != null, 5000));
        assertEquals("幸福路 1 号", ApiServer.running().lotteries().addressOf("lt1", viewer).get("address").getAsString());

        // a member who didn't join is refused
        String other = AppRun.post("/live/lottery/address", shop.login("13900139006", "1234"),
                "{\"liveLotterySettingId\":\"lt1\",\"name\":\"李四\",\"phone\":\"13900139006\",\"address\":\"幸福路 2 号\"}");
        assertTrue(other, other.contains("\"code\":\"0007\""));
    }
}
