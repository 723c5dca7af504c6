package com.priberix.module.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.request.Request;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.ImPushServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * IM chat: a picture picked in the album picker (the picture button's 相册) is uploaded to the IM picture host, sent to
 * the push server as an image message with the uploaded address, and its chat row loads it from there.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class IMChatPictureAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void albumPictureIsUploadedAndSent() throws Exception {
        Activity top = AppRun.start();
        IMChatAppTest.openChat(top);
        AppRun.touch(top, AppRun.topPage().findViewWithTag("mImSendPicIv"));
        AppRun.click(top, "相册");
        Intent pick = null;
        for (ShadowActivity.IntentForResult started; (started = shadowOf(top).getNextStartedActivityForResult()) != null; ) {
            if (MultiImageSelectorActivity.class.getName().equals(started.intent.getComponent().getClassName())) pick = started.intent;
        }
        assertNotNull(pick);
        File photo = new File(top.getCacheDir(), "apple.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(photo.getAbsolutePath()));
        shadowOf(top).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, picked));

        assertTrue(AppRun.until(() -> ImPushServer.chats("1").size() == 1, 10000));
        JSONObject chat = ImPushServer.chats("1").get(0);
        assertEquals(1, chat.getInt("messageType")); // a picture
        String img = new JSONObject(chat.getString("content")).getString("img");
        assertNotNull(img, ApiServer.running().shop().upload(img.substring(img.indexOf("/img/") + 5)));
        AppRun.render(top);
        View row = AppRun.find(AppRun.topPage(), R.id.image_message);
        Request load = (Request) row.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertEquals(img, ReflectionHelpers.getField(load, "model"));
    }
}
