package com.priberix.module.msgcenter.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.priberix.framework.ContextHelper;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.listener.RequestListener;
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

import java.util.HashMap;
import java.util.Map;

/**
 * The message center lists the categories the server stand-in computes for the signed-in user:
 * the new order gives the order category one unread message, whose text is the latest line, and
 * each coupon the new user got is an unread coupon message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class DMMsgCenterPageTest {

    @Before
    public void setUp() {
        String base = ApiServer.start();
        Api.setHost(base);
        System.setProperty("priberix.im.apiBaseUrl", base);
        // what the Application does at start
        ContextHelper.getInstance().init(RuntimeEnvironment.getApplication());
        LitePal.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ApiServer.stop();
        Api.setHost(Api.DEFAULT_HOST);
        System.clearProperty("priberix.im.apiBaseUrl");
    }

    @Test
    public void listsTheCategoriesWithTheNewOrderUnread() throws Exception {
        Shop shop = ApiServer.running().shop();
        Shop.User user = shop.userByToken(shop.login("13800000003", "1234"));
        String cartKey = "user:" + user.userId;
        shop.add(cartKey, "101", "100001", 1, true);
        Shop.Order order = shop.submit(cartKey, user, "101", 0, null, null, null);

        // the app signs in: the session cookie goes with the page's calls
        final boolean[] signedIn = {false};
        Map<String, String> login = new HashMap<>();
        login.put("mobile", "13800000003");
        login.put("smscode", "1234");
        RequestManager.getInstance().post(Api.URLS.API_URL + "/passport/login", login, Object.class, new RequestListener<Object>() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(Object data) {
                signedIn[0] = true;
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
        for (int i = 0; i < 300 && !signedIn[0]; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(signedIn[0]);

        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        DMMsgCenterPage page = new DMMsgCenterPage(activity);
        page.setPageUrl("app://DMMsgCenterPage");
        page.onPageInit();
        page.onPageWillBeShown();
        ListView list = (ListView) page.findViewWithTag("mListView");
        for (int i = 0; i < 300 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(2, list.getAdapter().getCount());
        ViewGroup orders = (ViewGroup) list.getAdapter().getView(0, null, list);
        assertEquals("订单消息（1）", ((TextView) orders.getChildAt(0)).getText().toString());
        assertTrue(((TextView) orders.getChildAt(1)).getText().toString().contains(order.orderId));
        ViewGroup coupons = (ViewGroup) list.getAdapter().getView(1, null, list);
        int gifts = user.coupons.size();
        assertEquals(gifts > 0 ? "优惠券消息（" + gifts + "）" : "优惠券消息", ((TextView) coupons.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
