package com.priberix.module.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.bumptech.glide.request.Request;
import com.priberix.module.im.pages.dialog.IMImageDialog;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * IM chat: a picture picked in the album picker (the picture button's 相册) is uploaded to the IM picture host, sent to
 * the push server as an image message with the uploaded address, and its chat row loads it from there; the row's
 * picture opens big, where a long press saves it to the album.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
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

        // the row's picture opens big; a long press saves it to the album under the last part of its address, then says so
        File camera = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        assertTrue(camera.isDirectory() || camera.mkdirs()); // a phone's camera folder
        AppRun.touch(top, row);
        Dialog big = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(big), big instanceof IMImageDialog && big.isShowing());
        View picture = big.findViewById(R.id.iv_image);
        assertTrue(AppRun.until(() -> picture.getWidth() > 0, 5000));
        AppRun.press(top, picture, 1000);
        File saved = new File(camera, img.substring(img.lastIndexOf('/') + 1) + ".jpg");
        assertTrue(saved.getPath(), AppRun.until(saved::isFile, 5000));
        assertEquals("下载成功，请至系统相册查看", ShadowToast.getTextOfLatestToast());
    }
}
