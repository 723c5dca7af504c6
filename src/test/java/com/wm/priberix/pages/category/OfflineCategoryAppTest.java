package com.wm.priberix.pages.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.priberix.framework.utils.PriceUtil;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.InStore;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.home.DMOfflineHomePage;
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

import java.util.List;

/**
 * In-store mode: in the store (its Wi-Fi seen), a relocate on the in-store select-store page brings the store business
 * answer's in-store mode, and back on the home page the tabs go over to the in-store home, which shows the store and its
 * entries (the header's left and right ones, the bottom one) and the store's announcement as the header tip; a ware on its store-pick shelf opens the in-store
 * category, which shows the store with the ware tapped first and floats the smart cart (Main.floatSmartCart's
 * LightShopCartView) over the page; the ware added there stands in the smart cart, whose list a tap on its bar opens,
 * and whose ware box, tapped, unselects it (the total the server answers) and whose select-all box selects it again.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class OfflineCategoryAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void inStoreCategoryFloatsTheSmartCart() throws Exception {
        Activity top = AppRun.start();
        InStore.enter(top);

        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMOfflineHomePage, 10000));
        AppRun.render(top);
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("有机菠菜 300g"), 10000));
        TextView name = AppRun.topPage().findViewById(R.id.header_store_name);
        assertEquals(InStore.STORE_NAME, name.getText().toString());
        Shop.Store store = ApiServer.running().shop().inStores.get(0);
        TextView left = AppRun.topPage().findViewById(R.id.header_store_left_title);
        TextView right = AppRun.topPage().findViewById(R.id.header_store_right_title);
        assertTrue(left.isShown() && right.isShown());
        assertEquals(title(store, "leftIcon"), left.getText().toString());
        assertEquals(title(store, "rightIcon"), right.getText().toString());
        assertEquals(View.VISIBLE, AppRun.topPage().findViewWithTag("mBottomEntryIcon").getVisibility());
        TextView tip = AppRun.topPage().findViewById(R.id.header_tip_tv);
        assertTrue(tip.getText().toString(), AppRun.until(() -> tip.isShown() && store.announcement.contentEquals(tip.getText()), 10000));

        AppRun.click(top, "有机菠菜 300g"); // a pick on the in-store home's store-pick shelf
        AppRun.idle(2000);
        AppRun.render(top);
        assertTrue(AppRun.topPage().getClass().getName(), AppRun.topPage() instanceof DMOfflineCategoryPage);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains(InStore.STORE_NAME));
        List<String> texts = AppRun.texts(top); // the pick tapped stands first, above the first category's goods
        assertTrue(texts.toString(), texts.contains("有机菠菜 300g") && texts.indexOf("有机菠菜 300g") < texts.indexOf("红富士苹果 1kg"));
        assertTrue(Main.getInstance().isSmartCartFloating());
        assertTrue(Main.getInstance().getSmartCartView().isShown());

        AppRun.touch(top, ((ViewGroup) AppRun.find(AppRun.topPage(), R.id.ware_number_btn)).getChildAt(2)); // the pick's add
        View cart = Main.getInstance().getSmartCartView();
        String total = "合计：" + PriceUtil.formatPrice(ApiServer.running().shop().goods.get("200002").price);
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains(total), 10000));
        View list = cart.findViewById(R.id.light_shopcart_list_layout);
        assertFalse(list.isShown()); // the bar alone until it is tapped
        AppRun.touch(top, AppRun.find(cart, total)); // the bar's total
        assertTrue(list.isShown());
        ((ListView) cart.findViewById(R.id.light_shopcart_listview)).setSelection(0); // its top, as a touch screen shows it
        AppRun.render(top);
        AppRun.touch(top, AppRun.find(cart, R.id.cart_ware_select_cb)); // the boxes, tapped on screen
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("合计：" + PriceUtil.formatPrice(0)), 10000));
        AppRun.touch(top, AppRun.find(cart, R.id.cart_store_select_cb)); // select-all: the ware again
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains(total), 10000));
    }

    private static String title(Shop.Store store, String entries) {
        return store.entries.get(entries).get(0).getAsJsonObject().get("title").getAsString();
    }
}
