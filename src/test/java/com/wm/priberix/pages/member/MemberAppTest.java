package com.wm.priberix.pages.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.focus.DMFocusPage;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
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
 * The seed's store's bottom menu has the member tab (app://DMMemberLifePage): the tab opens the page Main registers
 * under that name, with a tab per business of the store, the chosen one's floors below them; the chosen tab's title takes
 * the menu's selected colour.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class MemberAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void memberTabShowsTheStoresBusinesses() throws Exception {
        Activity top = AppRun.start();
        Shop.Store store = ApiServer.running().shop().store(StoreManager.getInstance().getStoreId());
        AppRun.until(() -> AppRun.texts(top).contains("会员"), 5000);
        AppRun.click(top, "会员");
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMFocusPage, 5000));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> store.businessNames.stream().allMatch(n -> AppRun.find(AppRun.topPage(), n) != null), 10000));
        assertEquals(Color.parseColor(ApiServer.NAV_TITLE_SELECTED_COLOR),
                navLabel(top.getWindow().getDecorView(), "会员").getCurrentTextColor());
        // the chosen business's floors show under the tab bar
        ListView floors = (ListView) AppRun.find(AppRun.topPage(), R.id.mListView);
        assertTrue(AppRun.until(() -> floors.getAdapter().getCount() > 0, 5000));
        AppRun.render(top);
        assertTrue(floors.getHeight() + " " + floors.getChildCount(), floors.getHeight() > 0 && floors.getChildCount() > 0);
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
