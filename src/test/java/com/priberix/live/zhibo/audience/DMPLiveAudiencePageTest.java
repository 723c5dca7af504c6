package com.priberix.live.zhibo.audience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.priberix.framework.ContextHelper;
import com.priberix.framework.network.http.Api;
import com.priberix.live.zhibo.widget.DMTXCloudVideoView;
import com.priberix.live.zhibo.widget.title.LiveTitleBarView;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * The audience page on the live SDK's stand-in: once the anchor has opened a room and gone live
 * on the server stand-in, the page joins it, shows the anchor's room name and plays the stream.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class DMPLiveAudiencePageTest {

    private String base;

    @Before
    public void setUp() {
        base = ApiServer.start();
        Api.setHost(base);
        // what the Application does at start
        ContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
        LitePal.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ApiServer.stop();
        Api.setHost(Api.DEFAULT_HOST);
    }

    /** The anchor's own app, signed in with its token. */
    private void anchorCalls(String token, String path, String json) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(base + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("token", token);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
        http.getInputStream().close();
    }

    @Test
    public void joinsTheLiveRoomAndPlaysIt() throws Exception {
        Shop shop = ApiServer.running().shop();
        String anchorToken = shop.login("13800000005", "1234");
        anchorCalls(anchorToken, "/live/room/join", "{\"activityId\":\"A1\",\"isAnchor\":true}");
        anchorCalls(anchorToken, "/live/room/status", "{\"activityId\":\"A1\",\"nextStatus\":4}");

        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        DMPLiveAudiencePage page = new DMPLiveAudiencePage(activity);
        page.setPageUrl("app://DMPLiveAudiencePage?activityId=A1");
        page.autoWareProperties(Collections.singletonMap("activityId", "A1"));
        // as the navigator opens a page
        page.onPageInit();
        page.onPageWillBeShown();
        page.onPageDidShown();
        page.onPageDidForwardToMe();

        FrameLayout player = (FrameLayout) page.findViewWithTag("playViewContainerFrame");
        DMTXCloudVideoView video = (DMTXCloudVideoView) player.getChildAt(0);
        for (int i = 0; i < 300 && !video.isPlaying(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(video.isPlaying());
        LiveTitleBarView title = (LiveTitleBarView) page.findViewWithTag("titleView");
        assertEquals(shop.userByToken(anchorToken).nickname, title.mNameTv.getText().toString());
        assertEquals(View.VISIBLE, page.findViewWithTag("anchor_rl_controllLayer").getVisibility());
    }
}
