package com.wm.priberix.pages.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.InStore;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;
import com.wm.priberix.views.homepage.adapter.bean.ShoppingHistory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The shopping list: in the store, the in-store home's always-bought floor lists a ware the user ordered there; its row
 * opens the ware's dialog, whose 加入购物清单 keeps the ware's name on the list and whose 查看购物清单 then opens the list
 * page; a name typed in the footer's field is added by the keyboard's done action (a blank one is not), and in delete
 * mode (the bar's 编辑) a row's delete button takes it off the list again.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class ShoppingListAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void addAndDeleteAnEntry() throws Exception {
        Activity top = AppRun.start();
        Shop.User user = AppRun.signIn("13700137000");
        Shop shop = ApiServer.running().shop();
        Shop.Store store = shop.inStores.get(0);
        Shop.Good good = shop.good("100003"); // not among the store's picks
        shop.add("user:" + user.userId, store.storeId, good.sku, 1, true);
        shop.submit("user:" + user.userId, user, store.storeId, 0, null, null, null);
        InStore.enter(top);
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMOfflineHomePage, 10000));
        AppRun.render(top);
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains(good.name), 10000));

        AppRun.click(top, good.name); // its row on the always-bought floor
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        View listButton = dialog.findViewById(R.id.ware_add_to_shopping_list);
        AppRun.touch(top, listButton); // 加入购物清单
        AppRun.idle(500);
        AppRun.touch(top, listButton); // 查看购物清单
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMShoppingListPage, 5000));
        assertFalse(dialog.isShowing());
        AppRun.render(top);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains(good.name));

        AppRun.touch(top, AppRun.find(AppRun.topPage(), R.id.item_footer_add_history)); // the footer's add: its field
        EditText field = (EditText) AppRun.find(AppRun.topPage(), R.id.item_footer_edit_history);
        field.setText("酱油 500ml");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppRun.render(top);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("酱油 500ml"));
        assertEquals("", field.getText().toString());
        assertEquals(List.of(good.name, "酱油 500ml"), titles());
        field.setText("  "); // a blank entry is not kept
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(List.of(good.name, "酱油 500ml"), titles());

        AppRun.click(top, "编辑");
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("完成"));
        ListView list = AppRun.topPage().findViewWithTag("mShoppingList");
        AppRun.touch(top, list.getChildAt(1).findViewById(R.id.item_view_history_delete)); // the typed entry's row
        AppRun.render(top);
        assertFalse(AppRun.texts(top).toString(), AppRun.texts(top).contains("酱油 500ml"));
        assertEquals(List.of(good.name), titles());
    }

    /** The entries kept on the device. */
    private static List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (ShoppingHistory h : LitePal.findAll(ShoppingHistory.class)) titles.add(h.getTitle());
        return titles;
    }
}
