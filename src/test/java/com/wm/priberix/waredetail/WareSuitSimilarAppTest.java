package com.wm.priberix.waredetail;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.DMSeeSimilarityPage;
import com.wm.priberix.waredetail.extendinfo.DMPromotionSuitDetailPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The pages of wares around one ware: the suits it is sold in (as the detail's suit row opens them), the first one
 * opened with its wares, counts and the wares' own prices summed, a suit short of stock not to be bought; and its
 * similar wares (as the footprints open them), those of its category and of the categories beside it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class WareSuitSimilarAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void suitsAndSimilarWares() throws Exception {
        AppRun.start();
        AppRun.signIn("13900139006"); // the similar wares page asks for a signed-in user
        View apple = suits("100001");
        assertTrue(AppRun.until(() -> AppRun.find(apple, "苹果香蕉鲜果组合") != null, 10000));
        assertNotNull(AppRun.find(apple, "进口香蕉 500g"));
        assertNotNull(AppRun.find(apple, "x2"));
        assertNotNull(AppRun.find(apple, "¥24.70")); // 12.90 + 2 x 5.90
        assertNotNull(AppRun.find(apple, "芒果苹果家庭装"));

        View mango = suits("100004");
        assertTrue(AppRun.until(() -> AppRun.find(mango, "台农芒果 1kg库存不足") != null, 10000));
        assertNull(AppRun.find(mango, "苹果香蕉鲜果组合"));

        DMSeeSimilarityPage.enterV2("100001", "", "", "101", "1");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSeeSimilarityPage, 5000));
        View similar = AppRun.topPage();
        assertTrue(AppRun.until(() -> AppRun.find(similar, "砀山酥梨 1kg") != null, 10000));
        assertNotNull(AppRun.find(similar, "红富士苹果 1kg"));
        assertNotNull(AppRun.find(similar, "进口香蕉 500g"));
        assertNull(AppRun.find(similar, "上海青 500g"));
    }

    private static View suits(String sku) throws InterruptedException {
        View before = AppRun.topPage();
        Main.getInstance().getGANavigator().forward("app://DMPromotionSuitDetailPage?sku=" + sku + "&pageStoreId=101&pageVenderId=1");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMPromotionSuitDetailPage && AppRun.topPage() != before, 5000));
        return AppRun.topPage();
    }
}
