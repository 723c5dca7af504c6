/*
 * Drives the suggestion page through the running app: after a password sign-in it writes a PNG to
 * a temp file, opens the page with that path, and waits on widgets found by tag and on the
 * server's shop state. Every wait goes through AppRun.until with a five-second bound, because
 * loading the types, uploading the picture and saving the feedback all finish later and are
 * polled. Submit is tapped twice: once without a type, to prove nothing is stored, then with one.
 */
package com.wm.priberix.pages.mine.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The suggestion page, opened with a screenshot as the screenshot share opens it: the screenshot is uploaded as its
 * picture, the grid shows the server's problem types, a submit without a type is refused, and one with a type and a
 * text reaches the server, which keeps it with the picture.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class SuggestionAppTest {

    /**
     * JUnit runs this after each test, a failed one too, so the app that AppRun.start brought up
     * is stopped before the next test begins.
     */
    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void typedFeedbackWithScreenshotIsKept() throws Exception {
        Activity top = AppRun.start();
        Shop.User u = AppRun.signInWithPassword("13900139000");
        File shot = File.createTempFile("screenshot", ".png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A 20 by 20 bitmap compressed as PNG gives the page a real image file to upload, and
            // try-with-resources closes the stream before the path is used.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DMSuggestionPage.fowardInWithImgUrl(Main.getInstance().getGANavigator(), "app://DMSuggestionPage?imgUrl=", shot.getPath());
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSuggestionPage, 5000));
        View page = AppRun.topPage();
        GridView types = page.findViewWithTag("mTypeGV");
        assertTrue(AppRun.until(() -> types.getCount() == 4, 5000));
        ViewGroup pictures = page.findViewWithTag("mPictureLayout");
        assertTrue(AppRun.until(() -> pictures.getChildCount() == 1, 5000)); // the screenshot, uploaded

        ((EditText) page.findViewWithTag("mContentET")).setText("香蕉送到时已经压坏了");
        // The content is filled in but no type is chosen, so this tap must end in the refusal
        // toast with the feedbacks list still empty.
        AppRun.touch(top, page.findViewWithTag("mTitleMenu"));
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
        assertTrue(ApiServer.running().shop().feedbacks.isEmpty());

        AppRun.render(top);
        View delivery = AppRun.find(types, "配送问题");
        assertNotNull(delivery);
        AppRun.touch(top, delivery);
        AppRun.touch(top, page.findViewWithTag("mTitleMenu"));
        Shop shop = ApiServer.running().shop();
        assertTrue(AppRun.until(() -> !shop.feedbacks.isEmpty(), 5000));
        Shop.Feedback kept = shop.feedbacks.get(0);
        // The server keeps the delivery type as the string "2", not as its label.
        assertEquals("2", kept.type);
        assertEquals("香蕉送到时已经压坏了", kept.content);
        assertEquals(u.userId, kept.userId);
        assertEquals(1, kept.pictures.size());
        // The picture path itself is the failure message, so a wrong prefix shows what was stored.
        assertTrue(kept.pictures.get(0), kept.pictures.get(0).startsWith("upload/feedback/"));
        assertTrue(AppRun.until(() -> !(AppRun.topPage() instanceof DMSuggestionPage), 5000)); // sent: the page goes back
    }
}
