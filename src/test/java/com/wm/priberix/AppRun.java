package com.wm.priberix;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.main.MainBasePage;
import com.wm.priberix.pages.shopcart.orderconfirm.DMOrderConfirmPage;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;
import com.wm.priberix.waredetail.page.WareDetailPage;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * For the tests that run the whole app (*AppTest, each in a JVM of its own): starts it as the start command does
 * (server stand-in, Application, launcher, main page) and acts on its screen as a user would.
 */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the server stand-in and the app; returns the activity on top, drawn once. */
    public static Activity start() throws Exception {
        StartEnv.startServer();
        Activity top = StartApp.run();
        StartApp.render(top);
        return top;
    }

    public static void stop() {
        StartEnv.stopServer();
    }

    public static List<String> texts(Activity top) {
        return StartApp.texts(top.getWindow().getDecorView());
    }

    /** A finger's tap on the shown view with the text (see touch); fails when nothing shows it. */
    public static void click(Activity top, String text) throws InterruptedException {
        View found = shown(top.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no view shows \"" + text + "\" on " + texts(top));
        }
        touch(top, found);
        StartApp.render(top);
    }

    private static View shown(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = shown(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Draws the window as the screen would (views that build their content on their first draw fill in). */
    public static void render(Activity top) throws InterruptedException {
        StartApp.render(top);
    }

    /** The page on top of the main page's navigator. */
    public static View topPage() {
        return (View) Main.getInstance().getGANavigator().getTopPage();
    }

    public static void idle(long millis) throws InterruptedException {
        StartApp.idle(millis);
    }

    /**
     * Lets the app run (its main thread's time, and real time for its network threads) until the condition holds, at
     * most the given time of the main thread; true when it held.
     */
    public static boolean until(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(30);
            StartApp.idle(100);
        }
        return condition.getAsBoolean();
    }

    /** The view under v with the id (and shown), or the text view that shows the text (an Integer or a String). */
    public static View find(View v, Object what) {
        if (what instanceof Integer ? v.getId() == (Integer) what && v.isShown()
                : v instanceof TextView && ((String) what).contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), what);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The list (RecyclerView) that holds the view showing the text, e.g. the home's list by a good's name. */
    public static RecyclerView listShowing(Activity top, String text) {
        View v = find(top.getWindow().getDecorView(), text);
        while (!(v instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return (RecyclerView) v;
    }

    /**
     * Opens the mine tab (going back to the main page's tabs first) and taps its entry that shows the text (or, for an
     * Integer, the view of that id among its modules), scrolling the page (nsvOutter) to it as a user would.
     */
    public static void tapOnMine(Activity top, Object what) throws InterruptedException {
        while (!(topPage() instanceof MainBasePage)) {
            Main.getInstance().getGANavigator().backward();
            idle(1000);
        }
        click(top, "我的");
        View page = topPage();
        View root = what instanceof Integer ? page.findViewWithTag("rvCenterContent") : page;
        for (int i = 0; i < 50 && onMine(root, what) == null; i++) { // the server's modules
            idle(200);
            render(top);
        }
        View entry = onMine(root, what);
        if (entry == null) {
            throw new AssertionError("the mine tab shows no " + what + " on " + texts(top));
        }
        entry.requestRectangleOnScreen(new Rect(0, 0, entry.getWidth(), entry.getHeight()), true); // the page scrolled to it
        render(top);
        Thread.sleep(1000); // the page takes no tap sooner (CommonUtils2.isRapidClick, on the wall clock)
        touch(top, entry);
    }

    private static View onMine(View root, Object what) {
        return what instanceof Integer ? find(root, what) : shown(root, (String) what);
    }

    /**
     * Adds the good as a user does from the home page: taps its cell, then the ware detail's 加入购物车 at the page's foot,
     * and goes back.
     */
    public static void addOnHome(Activity top, String name) throws InterruptedException {
        click(top, name);
        if (!until(() -> topPage() instanceof WareDetailPage, 10000)) {
            throw new AssertionError("no ware detail page for " + name + ": " + topPage());
        }
        idle(1000);
        touch(top, topPage().findViewById(R.id.tv_add_shop_cart));
        Main.getInstance().getGANavigator().backward();
        idle(1000);
    }

    /** Signs in by the phone's code (1234 on the server stand-in); the user once signed in, or fails. */
    public static Shop.User signIn(String phone) throws InterruptedException {
        UserManager.getInstance().loginByPhone(phone, "1234", "", false, "1", "", "");
        return signedIn(phone);
    }

    /** Signs in with the phone and its password (1234 on the server stand-in); the user once signed in, or fails. */
    public static Shop.User signInWithPassword(String phone) throws InterruptedException {
        UserManager.getInstance().loginWithPassword(phone, "1234", 0, 0, null, "", "");
        return signedIn(phone);
    }

    private static Shop.User signedIn(String phone) throws InterruptedException {
        if (!until(() -> UserManager.getInstance().isLoggedIn(), 10000)) {
            throw new AssertionError("not signed in as " + phone);
        }
        return ApiServer.running().shop().userByToken(UserManager.getInstance().getUserInfo().token);
    }

    /** Saves an address of the user's phone on the server stand-in (the confirm page asks to save one first). */
    public static Shop.Address saveAddress(Shop.User user, String name, String area, String detail) {
        Shop.Address address = new Shop.Address();
        address.name = name;
        address.phone = user.phone;
        address.area = area;
        address.detail = detail;
        return ApiServer.running().shop().saveAddress(user, address);
    }

    /** What another phone of the user (token) posts to the server stand-in: its answer. */
    public static String post(String path, String token, String json) throws java.io.IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiServer.running().baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Adds the good on the home page and settles the cart: waits for the order confirm page and its answer. */
    public static void settle(Activity top, Shop.Good good) throws InterruptedException {
        addOnHome(top, good.name);
        click(top, "购物车");
        idle(1000);
        touch(top, reach(top, "mWareELV", R.id.cart_settle_delivery_settle_tv)); // the store's settle row ends its list
        if (!until(() -> topPage() instanceof DMOrderConfirmPage, 10000)) {
            throw new AssertionError("no order confirm page: " + topPage());
        }
        idle(2000);
        render(top);
    }

    /**
     * The view of the id (shown) or the text under the page on top, the page's scrolling view of the tag swiped up as a
     * finger would until it shows (a list makes its rows as they come on screen); fails when it doesn't.
     */
    public static View reach(Activity top, String scroller, Object what) throws InterruptedException {
        View v;
        for (int i = 0; (v = find(topPage(), what)) == null; i++) {
            if (i == 20) {
                throw new AssertionError("no " + what + " on " + texts(top));
            }
            swipe(top, topPage().findViewWithTag(scroller));
        }
        return v;
    }

    /** A finger's swipe up over the view (its content scrolls up by half its height). */
    public static void swipe(Activity top, View v) throws InterruptedException {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float[] path = new float[22];
        for (int i = 0; i <= 10; i++) {
            path[2 * i] = at[0] + v.getWidth() / 2f;
            path[2 * i + 1] = at[1] + v.getHeight() * (15 - i) / 20f; // from 3/4 of its height to 1/4
        }
        gesture(v.getRootView(), 100, path); // the finger stops before it lifts: no fling
        idle(1000);
        render(top);
    }

    /**
     * A finger on the window (the root view of an activity, dialog or popup): down at the first point (x, y in the
     * window), moved through the others 30 ms apart, held at the last for the time and lifted, the main thread running
     * as the time passes.
     */
    public static void gesture(View window, long holdMillis, float... xy) throws InterruptedException {
        touchMode(window);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            idle(i == 0 ? 0 : 30);
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        idle(holdMillis);
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    /** A finger puts the window in touch mode, as a touch screen's input does (ViewRootImpl.ensureTouchMode). */
    private static void touchMode(View window) {
        try {
            Object root = View.class.getMethod("getViewRootImpl").invoke(window);
            java.lang.reflect.Method m = root.getClass().getDeclaredMethod("ensureTouchModeLocally", boolean.class);
            m.setAccessible(true);
            m.invoke(root, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A finger's tap: brings the view on screen as its page's scrolling does, then touches its middle through its window
     * (the view there takes it); fails when the view has no size, isn't shown or its middle stays off screen.
     */
    public static void touch(Activity top, View v) throws InterruptedException {
        press(top, v, 0);
    }

    /** A finger held on the view's middle for the time, then lifted (a long press past the long-press timeout), as touch. */
    public static void press(Activity top, View v, long holdMillis) throws InterruptedException {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        render(top);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        int x = at[0] + v.getWidth() / 2, y = at[1] + v.getHeight() / 2;
        Rect seen = new Rect();
        if (v.getWidth() == 0 || v.getHeight() == 0 || !v.isShown() || !v.getGlobalVisibleRect(seen)
                || !seen.contains(x, y)) {
            throw new AssertionError("a finger can't tap " + v + " (" + v.getWidth() + "x" + v.getHeight() + " at "
                    + at[0] + "," + at[1] + ", seen " + seen + ")");
        }
        gesture(v.getRootView(), holdMillis, x, y);
        idle(1500);
    }
}
