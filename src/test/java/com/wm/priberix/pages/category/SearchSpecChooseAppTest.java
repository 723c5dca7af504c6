/*
 * Searches 纯牛奶, taps the spec label of the ware in the results, and works in the spec chooser
 * dialog that opens. There it waits for the other spec 单盒 1L at 59.90, taps it, and checks that
 * the sheet then shows that spec's ware 低脂牛奶 1L at 15.90. The dialog is taken from ShadowDialog as
 * the latest one shown. Every later look-up runs on its decor view instead of the page.
 */
package com.wm.priberix.pages.category;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/** A ware of several specs in the search results opens the spec chooser, whose other spec shows that ware. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class SearchSpecChooseAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void specChooserShowsTheChosenSpec() throws Exception {
        Activity top = AppRun.start();
        AppRun.touch(top, top.findViewById(R.id.home_nav_bar_search_view)); // the search bar (the store guide covers its words)
        EditText box = AppRun.topPage().findViewById(R.id.etSearch);
        box.setText("纯牛奶");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for the ware's name as well as the page type, because the result page can be on
        // top before its list is filled.
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMWareSearchPage && AppRun.texts(top).contains("纯牛奶 250ml*12"), 5000));
        View spec = AppRun.find(AppRun.topPage(), R.id.tv_spec);
        assertNotNull(AppRun.texts(top).toString(), spec);
        AppRun.touch(top, spec);
        // Gives the dialog 1500 ms to open before it is read. getLatestDialog returns null if none
        // was shown.
        AppRun.idle(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View sheet = dialog.getWindow().getDecorView();
        assertTrue(AppRun.until(() -> AppRun.find(sheet, "单盒 1L") != null && AppRun.find(sheet, "59.90") != null, 5000));
        View other = AppRun.find(sheet, "单盒 1L");
        while (!other.isClickable()) other = (View) other.getParent();
        AppRun.touch(top, other);
        // After the tap, the same sheet changes in place to show the other spec's ware and price.
        assertTrue(AppRun.until(() -> AppRun.find(sheet, "低脂牛奶 1L") != null && AppRun.find(sheet, "15.90") != null, 5000));
    }
}
