package com.priberix.module.im;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.priberix.module.im.pages.DMIMPage;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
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

/**
 * IM chat with a vendor: the robot's question card lists its questions; a text typed and sent shows in the chat and
 * reaches the push server (the picture: IMChatPictureAppTest; the robot's answer: IMChatRobotAppTest).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class IMChatAppTest {

    @After
    public void stop() {
        AppRun.stop();
        ImPushServer.stop();
    }

    @Test
    public void sentTextShowsAndReachesTheServer() throws Exception {
        Activity top = AppRun.start();
        openChat(top);
        EditText input = find(AppRun.topPage(), EditText.class);
        input.setText("有货吗");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("有货吗"), 10000));
        assertTrue(AppRun.until(() -> !ImPushServer.chats("1").isEmpty()
                && "有货吗".equals(ImPushServer.chats("1").get(0).optString("content")), 3000));
    }

    /** Signs in and opens the chat with the first store's vendor; the robot's first question, once its card shows. */
    static JsonObject openChat(Activity top) throws Exception {
        Shop.User user = AppRun.signInWithPassword("13700137000");
        Shop.Store store = ApiServer.running().shop().stores.get(0);
        Main.getInstance().getGANavigator().forward("app://DMIMPage?userId=" + user.userId + "&nickname=buyer&venderId="
                + store.venderId + "&venderName=" + store.venderName);
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMIMPage && AppRun.texts(top).contains(store.venderName), 5000));
        AppRun.idle(2000); // the push client connects after the history has loaded
        JsonObject question = ApiServer.running().shop().robotQuestions.getAsJsonArray("questions").get(0).getAsJsonObject();
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains(question.get("questionInfo").getAsString()), 10000));
        return question;
    }

    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }
}
