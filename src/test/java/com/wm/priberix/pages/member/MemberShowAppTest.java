/*
 * Drives the member tab's show tab for a signed-in user. It waits for a card with 苹果小兔子 and a 12
 * to render, then walks up from that text to the card holding the like image and touches the
 * image. Next it waits for the card to show a 1 and opens the card's web page, whose loaded URL
 * must name content s2. Back on the tab, the same card view must still show the 1. The private
 * find helper locates the WebView.
 */
package com.wm.priberix.pages.member;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.focus.DMFocusPage;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.web.CommonWebViewPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The member tab's show tab lists the show contents with their thumbs-up counts; a signed-in user's thumbs-up on one
 * is counted by the server and its card shows the new total; the card opens the content's web page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class MemberShowAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void thumbsUpIsCounted() throws Exception {
        Activity top = AppRun.start();
        // Sign-in comes first, so the thumbs-up below is given by a known user.
        AppRun.signInWithPassword("13900139000");
        AppRun.until(() -> AppRun.texts(top).contains("会员"), 5000);
        AppRun.click(top, "会员");
        // The member tab and its 晒一晒 tab label must both be up before the label is clicked.
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMFocusPage && AppRun.texts(top).contains("晒一晒"), 10000));
        AppRun.click(top, "晒一晒");
        // Each poll redraws the window before reading texts; the cards are only looked for after a
        // draw.
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> {
            try {
                AppRun.render(top);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked and ends the wait with an error instead of a
                // false.
                throw new IllegalStateException(e);
            }
            return AppRun.texts(top).contains("苹果小兔子") && AppRun.texts(top).contains("12");
        }, 10000));
        View card = AppRun.find(top.getWindow().getDecorView(), "苹果小兔子");
        // Climbs from the title's text view to the first ancestor that contains the like image,
        // taken as the card.
        while (card.findViewById(R.id.item_view_recommend_content_like_image) == null) {
            card = (View) card.getParent();
        }
        AppRun.touch(top, card.findViewById(R.id.item_view_recommend_content_like_image));
        // An effectively final copy, since card is reassigned above and the lambdas below need a
        // final reference.
        View liked = card;
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.find(liked, "1") != null, 5000));

        // the card opens the content's web page; back on the show tab, the card keeps its count
        AppRun.touch(top, card);
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof CommonWebViewPage, 5000));
        WebView web = find(AppRun.topPage(), WebView.class);
        // Robolectric's WebView shadow records the last URL given to load; the test waits until
        // one is set.
        assertTrue(AppRun.until(() -> shadowOf(web).getLastLoadedUrl() != null, 5000));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("contentId=s2"));
        Main.getInstance().getGANavigator().backward();
        // The same card view, not a fresh lookup, must still hold the 1 after coming back.
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMFocusPage && AppRun.find(liked, "1") != null, 5000));
    }

    /**
     * Depth-first search that returns the first view of the type, the root included, or null.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }
}
