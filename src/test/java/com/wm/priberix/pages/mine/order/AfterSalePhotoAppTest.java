/*
 * Exercises two phases on one received order. qualityProblemFilledIn sets up the order on the
 * shop, opens its after-sale form, selects all wares, picks the third wheel item as the problem
 * and types a description. It returns the order so the test can watch its afterSales. A first
 * submit without a photo must raise the refusal toast and record nothing. The test then adds a
 * gallery photo, waits out the upload and the submit throttle, and submits again, which must
 * record one application carrying one uploaded image.
 */
package com.wm.priberix.pages.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.mine.order.orderdetail.DMOrderDetailsPage;
import com.wm.priberix.pages.mine.user.DMCustomerServicePage;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;
import com.wm.priberix.views.common.wheelview.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The after-sale form refuses a problem that needs a photo (the server's quality problem) while none is uploaded; a photo
 * then picked from the gallery is uploaded to the server and goes with the application.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class AfterSalePhotoAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void problemNeedingPhotoIsRefusedWithoutOneAndGoesWithAnUploadedOne() throws Exception {
        Activity top = AppRun.start();
        Shop.Order order = qualityProblemFilledIn(top);
        AppRun.click(top, "提交");
        assertEquals("必须上传图片", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // Lets any request a submit might have sent land before the test asserts that nothing was
        // recorded.
        AppRun.idle(2000);
        assertTrue(order.afterSales.isEmpty());

        // Lays out the form again, so the image container's add cell can be found and touched.
        AppRun.render(top);
        AppRun.touch(top, AppRun.find(top.getWindow().getDecorView(), R.id.imageview_container)); // the add cell
        // The photo source choice is an AlertDialog, and its ListView rows are touched by
        // position.
        ListView sources = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        AppRun.touch(top, sources.getChildAt(1)); // 从相册选择
        // Robolectric records the gallery pick started for a result instead of launching it, and
        // the test takes that intent so it can answer it.
        Intent pick = shadowOf(top).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // An 8 by 8 ARGB bitmap compressed to PNG gives a real, decodable image file in the cache
        // dir for the page to read and upload.
        File photo = new File(top.getCacheDir(), "apple.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with the file's Uri as data, in the form a gallery would answer
        // ACTION_PICK.
        shadowOf(top).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppRun.idle(2000); // the upload
        Thread.sleep(3000); // the page ignores a submit within 3 s (of the clock) of the last
        AppRun.click(top, "提交");
        // Polled, because the second submit reaches the server asynchronously.
        assertTrue(AppRun.until(() -> order.afterSales.size() == 1, 10000));
        // The application must carry exactly the one photo that was picked.
        assertEquals(1, order.afterSales.get(0).images.size());
        // The application's image reference is looked up among the uploads the shop received.
        assertTrue(ApiServer.running().shop().upload(order.afterSales.get(0).images.get(0)) != null);
    }

    /** An order received, its after-sale form opened from its detail, all wares with the quality problem described. */
    private static Shop.Order qualityProblemFilledIn(Activity top) throws Exception {
        // Same order set-up as a plain after-sale: one unit in the user's cart, submitted at the
        // first store, and confirmed received.
        Shop.User user = AppRun.signInWithPassword("13700137000");
        Shop shop = ApiServer.running().shop();
        Shop.Good good = shop.goods.values().iterator().next();
        shop.add("user:" + user.userId, shop.stores.get(0).storeId, good.sku, 1, true);
        Shop.Order order = shop.submit("user:" + user.userId, user, shop.stores.get(0).storeId, 0, null, null, null);
        shop.confirmReceipt(user, order.orderId);

        DMOrderDetailsPage.actionToPage(order.orderId, 0);
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("申请售后"), 10000));
        AppRun.click(top, "申请售后");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMCustomerServicePage
                && AppRun.texts(top).contains(good.name), 10000));
        // Selecting all wares first, so the application covers the order's ware.
        AppRun.click(top, "全选");
        AppRun.click(top, "请选择售后问题");
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.id_province)).setCurrentItem(2); // 商品质量问题
        // Confirming the wheel dialog writes the chosen problem into the form, which the next line
        // checks.
        AppRun.touch(top, ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        assertTrue(AppRun.texts(top).contains("商品质量问题"));
        ((EditText) AppRun.find(top.getWindow().getDecorView(), R.id.content_ed)).setText("苹果磕碰坏了");
        // Returns the order whose afterSales list the server fills when a submit goes through.
        return order;
    }
}
