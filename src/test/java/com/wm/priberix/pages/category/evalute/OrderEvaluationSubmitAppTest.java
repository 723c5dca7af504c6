package com.wm.priberix.pages.category.evalute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.order.orderlist.DMOrderListPage;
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

/**
 * An order's evaluation submitted from its rate button in the order list: the success page counts the wares rated,
 * its "see the rating" opens the look-up page with the ware's stars and text as kept by the server; back in the list,
 * the order offers its rating's look-up in the rate button's place; the order rated again is refused.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class OrderEvaluationSubmitAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void submittedRatingIsShownAndKept() throws Exception {
        Activity top = AppRun.start();
        AppRun.click(top, "我的"); // signed in on the mine tab
        Shop.User user = AppRun.signInWithPassword("13700137001");
        Shop shop = ApiServer.running().shop();
        Shop.Good good = shop.goods.get("100003");
        shop.add("user:" + user.userId, shop.stores.get(0).storeId, good.sku, 2, true);
        Shop.Order order = shop.submit("user:" + user.userId, user, shop.stores.get(0).storeId, 0, null, null, null);
        shop.confirmReceipt(user, order.orderId);

        OrderEvaluationAppTest.doneOrders(top, good);
        AppRun.click(top, "评价");
        rate(top, "香蕉熟度刚好");
        assertTrue(String.valueOf(AppRun.topPage()),
                AppRun.until(() -> AppRun.topPage() instanceof DMOrderEvaluationSuccessPage, 10000));
        View success = AppRun.topPage();
        assertTrue(AppRun.until(() -> AppRun.find(success, "感谢您的评价，本单 1 件商品已评价") != null, 10000));
        AppRun.touch(top, AppRun.find(success, "查看评价"));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMLookUpEvaluationResultPage, 10000));
        View result = AppRun.topPage();
        assertTrue(AppRun.until(() -> AppRun.find(result, "香蕉熟度刚好") != null, 10000));
        assertNotNull(AppRun.find(result, good.name));
        assertEquals(5, ((ViewGroup) AppRun.find(result, R.id.ratingViewContainer)).getChildCount()); // the stars as given
        Shop.WareRate kept = shop.rates(good.sku).get(shop.rates(good.sku).size() - 1);
        assertEquals("香蕉熟度刚好", kept.content);

        for (int i = 0; i < 2; i++) { // back to the order list, whose row now offers the rating's look-up
            Main.getInstance().getGANavigator().backward();
            AppRun.idle(1000);
        }
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.topPage() instanceof DMOrderListPage
                && AppRun.texts(top).contains("查看评价") && !AppRun.texts(top).contains("评价"), 5000));
        DMOrderEvaluationPage.actionPageIn(order.orderId); // as the rate button opened it
        rate(top, "再评一次");
        assertTrue(AppRun.until(() -> "该订单已评价".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        assertTrue(AppRun.topPage() instanceof DMOrderEvaluationPage);
    }

    /** Writes the text on the ware of the evaluation page opened and submits. */
    private static void rate(Activity top, String text) throws InterruptedException {
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMOrderEvaluationPage
                && AppRun.find(AppRun.topPage(), R.id.et_comment_input) != null, 10000));
        View page = AppRun.topPage();
        ((EditText) AppRun.find(page, R.id.et_comment_input)).setText(text);
        AppRun.idle(1100);
        AppRun.touch(top, AppRun.find(page, R.id.gradient_btn));
        AppRun.idle(1000);
    }
}
