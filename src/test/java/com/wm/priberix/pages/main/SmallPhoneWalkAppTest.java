package com.wm.priberix.pages.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.category.DMSearchHistoryPage;
import com.wm.priberix.pages.guide.HomeStoreGuideView;
import com.wm.priberix.pages.mine.user.DMLoginPage;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.waredetail.page.WareDetailPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The first ways in on a small phone (360 x 740 dp, drawn with native graphics), by a finger from the start: the
 * first start's address dialog (deliver here) and store guide, the tabs, sign-in, the search page and a good's
 * detail. On each screen reached every shown control (a view that takes taps, in the activity's window or a dialog
 * over it) has a size, and its middle lies on the screen where a tap reaches it (no other view over it), or in a view
 * that scrolls it there.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class, qualifiers = "w360dp-h740dp")
public class SmallPhoneWalkAppTest {

    /** The shown controls of the screens walked that a finger can't reach. */
    private final List<String> faults = new ArrayList<>();

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void everyControlOnTheFirstScreensIsReachedByAFinger() throws Exception {
        Activity top = AppRun.start();
        Dialog address = ShadowDialog.getLatestDialog(); // the first start asks whether to deliver to the located address
        check("address dialog", address.getWindow().getDecorView(), address.getWindow().getDecorView());
        AppRun.touch(top, address.findViewById(R.id.addr_confirm_sure_tv));
        assertFalse(address.isShowing());
        ViewGroup home = (ViewGroup) AppRun.topPage(); // then its store guide lies over the page till a tap
        for (int i = home.getChildCount() - 1; i >= 0; i--) {
            if (home.getChildAt(i) instanceof HomeStoreGuideView) {
                AppRun.touch(top, home.getChildAt(i));
            }
        }
        controls(top, "home");
        for (String tab : new String[] {"分类", "会员", "购物车", "我的", "首页"}) {
            AppRun.click(top, tab);
            AppRun.idle(1500);
            AppRun.render(top);
            controls(top, tab);
        }
        AppRun.click(top, "登录");
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMLoginPage, 5000));
        controls(top, "sign-in");
        Main.getInstance().getGANavigator().backward();
        AppRun.idle(1000);
        AppRun.touch(top, top.findViewById(R.id.home_nav_bar_search_view));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.topPage() instanceof DMSearchHistoryPage);
        controls(top, "search");
        Main.getInstance().getGANavigator().backward();
        AppRun.idle(1000);
        AppRun.click(top, ApiServer.running().shop().goods.get("100001").name);
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof WareDetailPage, 10000));
        AppRun.idle(1000);
        AppRun.render(top);
        controls(top, "ware detail");
        assertTrue(faults.toString(), faults.isEmpty());
    }

    private void controls(Activity top, String screen) throws Exception {
        for (View root : windows(top)) {
            check(screen, root, root);
        }
    }

    private void check(String screen, View root, View v) {
        if (v.getVisibility() != View.VISIBLE || (v.getWidth() == 0 || v.getHeight() == 0) && !v.isClickable()) {
            return; // a hidden or collapsed part: what it holds isn't shown
        }
        if (v.isClickable() && v.hasOnClickListeners()) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            int x = at[0] + v.getWidth() / 2, y = at[1] + v.getHeight() / 2;
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                faults.add(screen + ": " + name(v) + " is " + v.getWidth() + "x" + v.getHeight());
            } else if (!scrolled(v)) {
                View taken = new Rect(0, 0, root.getWidth(), root.getHeight()).contains(x, y) ? hit(root, x, y) : null;
                if (taken == null) {
                    faults.add(screen + ": " + name(v) + " lies off the screen at " + at[0] + "," + at[1]);
                } else if (taken != v && !isAncestor(v, taken)) {
                    faults.add(screen + ": " + name(v) + " is covered by " + name(taken));
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            check(screen, root, ((ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * The view that a finger's tap at x, y (in the window) goes to, as the views hand a touch down: the topmost shown
     * child under the point first (the last drawn, the highest z), and the deepest one that takes taps; null if none.
     */
    private static View hit(View v, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            List<View> children = new ArrayList<>();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                children.add(group.getChildAt(i)); // the last drawn first
            }
            children.sort((a, b) -> Float.compare(b.getZ(), a.getZ())); // stable: the same z keeps that order
            for (View child : children) {
                int[] at = new int[2];
                child.getLocationInWindow(at);
                if (child.getVisibility() == View.VISIBLE && x >= at[0] && y >= at[1] && x < at[0] + child.getWidth()
                        && y < at[1] + child.getHeight()) {
                    View taken = hit(child, x, y);
                    if (taken != null) {
                        return taken;
                    }
                }
            }
        }
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    private static boolean isAncestor(View ancestor, View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** Whether a view around v scrolls (a list, pager or scrolling view: it brings v on screen). */
    private static boolean scrolled(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            View s = (View) p;
            if (s.canScrollVertically(1) || s.canScrollVertically(-1) || s.canScrollHorizontally(1)
                    || s.canScrollHorizontally(-1)) {
                return true;
            }
        }
        return false;
    }

    private static String name(View v) {
        boolean resource = v.getId() != View.NO_ID && (v.getId() & 0xff000000) != 0; // not one the code made
        String id = resource ? v.getResources().getResourceEntryName(v.getId()) : String.valueOf(v.getTag());
        return v.getClass().getSimpleName() + " " + id;
    }

    /** The activity's window and the dialogs and pop-ups shown over it. */
    private static List<View> windows(Activity top) throws ReflectiveOperationException {
        List<View> roots = new ArrayList<>();
        roots.add(top.getWindow().getDecorView());
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object manager = global.getMethod("getInstance").invoke(null);
        for (String name : (String[]) global.getMethod("getViewRootNames").invoke(manager)) {
            View root = (View) global.getMethod("getRootView", String.class).invoke(manager, name);
            if (root != null && root.isShown() && root.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) root.getLayoutParams()).type
                    != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                roots.add(root);
            }
        }
        return roots;
    }
}
