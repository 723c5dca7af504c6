package com.priberix.module.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.priberix.module.im.pages.DMIMPage;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.ImPushServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * IM chat with a vendor: the robot's question card lists its questions; a text typed and sent shows in the chat and
 * reaches the push server; the picture button's panel opens the album picker (相册).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class IMChatAppTest {

    @After
    public void stop() {
        AppRun.stop();
        ImPushServer.stop();
    }

    @Test
    public void sentTextShowsAndReachesTheServer() throws Exception {
        Activity top = AppRun.start();
        // the IM settings point the chat at this machine's stand-ins
        System.setProperty("priberix.im.apiBaseUrl", ApiServer.running().baseUrl() + "/im");
        System.setProperty("priberix.im.allotServer", ImPushServer.start());
        Shop.Store store = ApiServer.running().shop().stores.get(0);
        Main.getInstance().getGANavigator().forward("app://DMIMPage?userId=42&nickname=buyer&venderId=" + store.venderId
                + "&venderName=" + store.venderName);
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMIMPage && AppRun.texts(top).contains(store.venderName), 5000));
        AppRun.idle(2000); // the push client connects after the history has loaded
        String question = ApiServer.running().shop().robotQuestions.getAsJsonArray("questions").get(0).getAsJsonObject()
                .get("questionInfo").getAsString();
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains(question), 10000));

        EditText input = find(AppRun.topPage(), EditText.class);
        input.setText("有货吗");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("有货吗"), 10000));
        assertTrue(AppRun.until(() -> !ImPushServer.chats("1").isEmpty()
                && "有货吗".equals(ImPushServer.chats("1").get(0).optString("content")), 3000));

        // the picture button opens its panel; its 相册 opens the album picker
        AppRun.touch(top, AppRun.topPage().findViewWithTag("mImSendPicIv"));
        AppRun.click(top, "相册");
        boolean album = false;
        for (ShadowActivity.IntentForResult started; (started = shadowOf(top).getNextStartedActivityForResult()) != null; ) {
            album |= MultiImageSelectorActivity.class.getName().equals(started.intent.getComponent().getClassName());
        }
        assertTrue(album);
    }

    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }
}
