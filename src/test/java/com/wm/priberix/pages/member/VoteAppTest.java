package com.wm.priberix.pages.member;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.home.DMScanBarCodePage;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.stubserver.ApiServer;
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
 * The vote page (the home vote floor's link): a vote for the left option counts on the server and the page shows the
 * new count and the user's vote, the other side no longer taken, the vote's points taken from the user's; a comment
 * over 300 characters can't be sent, a sent one is kept and listed when the page opens again.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class VoteAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void voteCountsAndCommentIsListed() throws Exception {
        Activity top = AppRun.start();
        Shop.User user = AppRun.signInWithPassword("13900139000");
        int points = ApiServer.running().shop().totalPoints(user);
        Main.getInstance().getGANavigator().forward("app://DMVoteDetailPage");
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("120票"), 5000));

        AppRun.touch(top, AppRun.find(AppRun.topPage(), R.id.vote_rl_fist_left));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("121票")
                && AppRun.texts(top).contains("已支持1票"), 5000));
        assertFalse(AppRun.find(AppRun.topPage(), R.id.vote_rl_fist_right).isEnabled());
        // the ballot took its 10 points: the member code page shows what the user has left
        Main.getInstance().getGANavigator().forward("app://DMScanBarCodePage?@animate=pushtop");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMScanBarCodePage && String.valueOf(points - 10)
                .contentEquals(((TextView) AppRun.topPage().findViewWithTag("mPointCount,onClickPoint")).getText()), 5000));
        Main.getInstance().getGANavigator().backward();
        AppRun.idle(1000);

        AppRun.touch(top, AppRun.find(AppRun.topPage(), R.id.vote_content_edit_comment));
        AppRun.idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.edit_comment);
        View send = dialog.findViewById(R.id.send_comment);
        edit.setText(new String(new char[301]).replace('\0', '好'));
        assertFalse(send.isEnabled());
        edit.setText("苹果最好吃");
        AppRun.touch(top, send);
        AppRun.idle(1500);

        Main.getInstance().getGANavigator().backward();
        AppRun.idle(1000);
        Main.getInstance().getGANavigator().forward("app://DMVoteDetailPage");
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("评论（4）")
                && AppRun.texts(top).contains("苹果最好吃") && AppRun.texts(top).contains("已支持1票"), 5000));
        assertNotNull(AppRun.find(AppRun.topPage(), "121票"));
    }
}
