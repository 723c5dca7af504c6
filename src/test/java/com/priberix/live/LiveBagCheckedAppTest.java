/*
 * Checks, end to end against the stub server, that adding one more of an unchecked ware from the
 * live room's shopping bag keeps it unchecked in the server's cart. The flow buys milk from the
 * bag and unchecks it on the cart page. It then goes back to the room, buys apple and presses
 * milk's plus. Every check reads the server's cart lines, matched by the user's cart key and the
 * ware's sku, rather than reading the screen.
 */
package com.priberix.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.priberix.live.R;
import com.priberix.live.zhibo.audience.DMPLiveAudiencePage;
import com.priberix.live.zhibo.widget.WareListItemView;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.DMShopcartPage;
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
 * The live room's shopping bag (the trade module's cart): a ware bought there and unchecked in the cart stays
 * unchecked at the server when the bag's stepper adds one more of it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class LiveBagCheckedAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void anUncheckedWareStaysUncheckedWhenTheBagAddsOne() throws Exception {
        Activity top = AppRun.start();
        LiveAudienceAppTest.anchorStartsRoom("16");
        // The test builds the cart key from "user:" and the signed-in user's id.
        String cart = "user:" + AppRun.signIn("13900139005").userId;
        DMPLiveAudiencePage.enterV2("16");
        Shop shop = ApiServer.running().shop();
        Shop.Good milk = shop.goods.get("100002"), apple = shop.goods.get("100001");
        String bag = "购物袋 " + shop.goods.size();
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains(bag), 5000));
        // The room page is held here. The cart page is pushed over it and popped later, and the
        // bag rows are looked up in this page again afterwards.
        View page = AppRun.topPage();
        AppRun.click(top, bag);
        AppRun.touch(top, row(page, milk.name).findViewById(R.id.bt_to_buy));
        // Waits until the server holds a milk line, so the purchase has landed before the cart
        // opens.
        assertTrue(AppRun.until(() -> line(cart, milk) != null, 5000));

        AppRun.touch(top, AppRun.find(page, R.id.rl_cart)); // the cart: the ware unchecked by its box
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMShopcartPage, 5000));
        View ware = AppRun.reach(top, "mWareELV", milk.name);
        // Climbs from the view showing the name up to the cart row, whose select box unchecks the
        // ware.
        while (!(ware instanceof CartCommonWareView)) {
            ware = (View) ware.getParent();
        }
        AppRun.touch(top, ware.findViewById(com.wm.priberix.R.id.cart_ware_select_cb));
        // The uncheck must reach the server before the test leaves the cart.
        assertTrue(AppRun.until(() -> !line(cart, milk).checked, 5000));
        // Pops the cart page, which brings the live room back to the top.
        Main.getInstance().getGANavigator().backward();
        AppRun.idle(1000);

        // back in the bag: another ware bought (its answer, the cart, shows the first unchecked), then one more of the first
        AppRun.touch(top, row(page, apple.name).findViewById(R.id.bt_to_buy));
        assertTrue(AppRun.until(() -> line(cart, apple) != null, 5000));
        ViewGroup stepper = row(page, milk.name).findViewById(R.id.btn_ware_number);
        AppRun.touch(top, stepper.getChildAt(stepper.getChildCount() - 1)); // its plus
        // A count of 2 shows the plus reached the server, and only then is the checked flag read.
        assertTrue(AppRun.until(() -> line(cart, milk).count == 2, 5000));
        assertFalse("the add checked the ware again", line(cart, milk).checked);
    }

    /**
     * Climbs from the view showing the ware's name to the enclosing bag row, where its buy button
     * and stepper live.
     */
    private static View row(View page, String name) {
        View row = AppRun.find(page, name);
        while (!(row instanceof WareListItemView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Returns the server's cart line for the ware's sku, or null when the cart has none. The waits
     * above poll it until the line appears or changes.
     */
    private static Shop.CartLine line(String cart, Shop.Good good) {
        return ApiServer.running().shop().cart(cart).stream().filter(l -> l.sku.equals(good.sku)).findFirst().orElse(null);
    }
}
