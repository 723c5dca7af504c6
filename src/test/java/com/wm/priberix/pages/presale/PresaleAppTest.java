/*
 * Checks through the running app that a good given a pre-sale link opens, from the search results,
 * a web page that loads that link. The test sets the link on the stub server's good, types the
 * good's name in the search box, fires the search action, waits for the search page's row, taps
 * it, then waits for CommonWebViewPage and reads its WebView's last loaded URL through
 * Robolectric's shadow. Three recursive depth-first walks over the view tree serve it: row finds a
 * list row, shows tests for text by containment, and find picks a view by type. Each walk returns
 * the first match in pre-order, or null when there is none.
 */
package com.wm.priberix.pages.presale;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.web.CommonWebViewPage;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Pre-sale: a pre-sale good found by the search opens its pre-sale page (the server's link), not the ware detail. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class PresaleAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void presaleGoodOpensItsPresalePage() throws Exception {
        Activity top = AppRun.start();
        Shop.Good good = ApiServer.running().shop().goods.get("100001");
        // The link is set before any search request, so the server already holds it when the app
        // asks. It is the server's base URL plus "/h5/presale.html?sku=" and the good's sku.
        good.preSaleUrl = ApiServer.running().baseUrl() + "/h5/presale.html?sku=" + good.sku;
        AppRun.touch(top, top.findViewById(R.id.home_nav_bar_search_view)); // the search bar (the store guide covers its words)
        EditText box = AppRun.topPage().findViewById(R.id.etSearch);
        box.setText(good.name);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Both checks are needed because the page can open before its results have loaded. The
        // wait polls for up to 5000 ms.
        assertTrue(AppRun.until(() -> AppRun.topPage().getClass().getSimpleName().equals("DMWareSearchPage")
                && row(AppRun.topPage(), good.name) != null, 5000));
        // The row is looked up again here because the wait's lambda keeps nothing it found.
        AppRun.touch(top, row(AppRun.topPage(), good.name)); // the good's row in the result list
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof CommonWebViewPage, 10000));
        android.webkit.WebView web = find(AppRun.topPage(), android.webkit.WebView.class);
        // startsWith rather than equals lets the loaded URL carry more after the link, such as
        // added query parameters. The failure message prints the URL that was actually loaded.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(good.preSaleUrl));
    }

    /** The result list's row that shows the text (a pre-sale good's name comes after its pre-sale mark). */
    private static View row(View v, String text) {
        // The parent check stops the match at a row of the list itself. A deeper TextView with the
        // name is skipped because its parent is not the RecyclerView, so the whole row is returned
        // for tapping.
        if (v.getParent() instanceof RecyclerView && shows(v, text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = row(((ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        // Containment rather than equality lets a text carrying a prefix before the name still
        // match.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static <T> T find(View v, Class<T> type) {
        // type.cast keeps the result typed as T without an unchecked cast.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }
}
