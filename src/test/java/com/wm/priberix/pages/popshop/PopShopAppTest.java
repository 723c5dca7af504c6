package com.wm.priberix.pages.popshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Pop shop: a search for the shop's name heads its results with the shop's ad (its follower count), which opens the
 * shop page. It shows the store's bottom menu (the tab not chosen titled in the menu's unselected colour) and its
 * header from the server's store; its home tab's list (inside its pull-to-refresh layout) shows the store's floors; its
 * category tab the first category's goods beside its menu.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class PopShopAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void shopPageShowsTheStoresMenuAndName() throws Exception {
        Activity top = AppRun.start();
        Shop.Store store = ApiServer.running().shop().stores.get(0);
        open(top, store);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains(store.businessNames.get(0)));
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains(store.storeName));
        assertEquals(Color.parseColor(ApiServer.NAV_TITLE_COLOR),
                navLabel(AppRun.topPage(), "分类").getCurrentTextColor());
        ListView floors = (ListView) AppRun.find(AppRun.topPage(), R.id.mListView);
        assertTrue(AppRun.until(() -> floors.getAdapter().getCount() > 0, 5000));
        AppRun.render(top);
        assertTrue(floors.getHeight() + " " + floors.getChildCount(), floors.getHeight() > 0 && floors.getChildCount() > 0);

        AppRun.click(top, "分类"); // the category tab: its menu beside the first category's goods
        String first = ApiServer.running().shop().goods.get("100001").name;
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains(first), 5000));
    }

    /** Searches the shop's name and taps the shop's ad over the results, which shows its follower count. */
    static void open(Activity top, Shop.Store store) throws InterruptedException {
        AppRun.touch(top, top.findViewById(R.id.home_nav_bar_search_view)); // the search bar (the store guide covers its words)
        EditText box = AppRun.topPage().findViewById(R.id.etSearch);
        box.setText(store.storeName);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRun.until(() -> AppRun.find(AppRun.topPage(), R.id.tv_pop_name) != null, 5000));
        View ad = AppRun.find(AppRun.topPage(), R.id.mPopStoreAdLayout);
        assertNotNull(AppRun.find(ad, store.storeName));
        assertNotNull(AppRun.find(ad, "0人关注"));
        AppRun.touch(top, ad);
        assertTrue(AppRun.until(() -> "DMPopShopPage".equals(AppRun.topPage().getClass().getSimpleName())
                && AppRun.find(AppRun.topPage(), store.storeName) != null, 5000));
    }

    /** The bottom menu's tab title (MainNavBarTabView's label) that shows the text. */
    private static TextView navLabel(View v, String text) {
        if (v.getId() == R.id.nav_item_laber_tv && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = navLabel(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }
}
