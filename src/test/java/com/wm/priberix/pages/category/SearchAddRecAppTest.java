package com.wm.priberix.pages.category;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.views.categorypage.search.SearchItemWare1NView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** A ware put in the cart from the search results brings the server's recommendations of its category under it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class SearchAddRecAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void addedWareBringsRecommendations() throws Exception {
        Activity top = AppRun.start();
        AppRun.touch(top, top.findViewById(R.id.home_nav_bar_search_view)); // the search bar (the store guide covers its words)
        EditText box = AppRun.topPage().findViewById(R.id.etSearch);
        box.setText("苹果");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMWareSearchPage && AppRun.texts(top).contains("红富士苹果 1kg"), 5000));
        assertFalse(AppRun.texts(top).contains("砀山酥梨 1kg"));
        View add = addButton((ViewGroup) AppRun.find(AppRun.topPage(), R.id.ware_number_btn));
        assertNotNull(add);
        AppRun.touch(top, add);
        // the recommendations stand as the row after the ware: scrolled to, as a user would
        RecyclerView list = (RecyclerView) find(AppRun.topPage(), SearchItemWare1NView.class).getParent();
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() > 3, 5000));
        list.scrollToPosition(2);
        assertTrue(AppRun.texts(top).toString(), shows(top, "砀山酥梨 1kg"));
    }

    /** Lets the page load, drawing the window (the recommendations' list builds its rows on a draw), until it shows the text. */
    private static boolean shows(Activity top, String text) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            AppRun.render(top);
            if (AppRun.texts(top).contains(text)) {
                return true;
            }
            AppRun.until(() -> false, 100);
        }
        return false;
    }

    private static View find(View v, Class<?> c) {
        if (c.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), c);
            if (f != null) return f;
        }
        return null;
    }

    /** The number button's add image (the one shown that takes a tap while nothing is in the cart). */
    private static View addButton(ViewGroup numberButton) {
        for (int i = 0; i < numberButton.getChildCount(); i++) {
            View v = numberButton.getChildAt(i);
            if (v instanceof ImageView && v.isShown() && v.hasOnClickListeners()) return v;
        }
        return null;
    }
}
