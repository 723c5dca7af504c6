package com.wm.priberix.pages.shopcart;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.priberix.framework.utils.PriceUtil;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.shopcart.orderconfirm.DMOrderConfirmPage;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;
import com.wm.priberix.views.cart.CartCommonWareView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The cart's promotion: a ware of the seed's full-reduction promotion stands under the promotion's header (its tag,
 * how much is missing, the add-on link); once its wares pass the threshold the settlement bar shows the reduced total
 * and the promotion's gift ware is listed, also on the order confirm page, tagged as a gift.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class CartPromotionAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void thePromotionReducesTheTotalAndGivesItsGift() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        Shop.User user = AppRun.signIn("13800000001");
        AppRun.saveAddress(user, "张三", "城东花园", "1号楼101"); // the confirm page asks to save one first
        Shop.Promotion promotion = shop.promotions.get(0);
        Shop.Good bread = shop.goods.get("300003");
        Shop.Good gift = shop.goods.get(promotion.giftSku);
        AppRun.addOnHome(top, bread.name);

        AppRun.click(top, "购物车");
        String missing = "还差" + Shop.yuan(promotion.threshold - bread.price) + "元";
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.topPage() instanceof DMShopcartPage
                && AppRun.texts(top).contains(promotion.proTag) && AppRun.texts(top).toString().contains(missing)
                && AppRun.texts(top).contains("去凑单"), 10000));

        AppRun.touch(top, line(top, bread.name).findViewById(R.id.choose_count_add_layout)); // 2 x 12.90 passes 20
        String reduced = PriceUtil.formatPrice(2 * bread.price - promotion.amount);
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).toString().contains(gift.name), 10000));
        AppRun.reach(top, "mWareELV", reduced); // the store's total, on its settle row

        AppRun.touch(top, AppRun.reach(top, "mWareELV", R.id.cart_settle_delivery_settle_tv));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMOrderConfirmPage, 10000));
        AppRun.render(top);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("赠品" + gift.name));
    }

    private static View line(Activity top, String name) throws InterruptedException {
        View v = AppRun.reach(top, "mWareELV", name);
        while (!(v instanceof CartCommonWareView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
