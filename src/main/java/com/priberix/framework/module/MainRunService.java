package com.priberix.framework.module;

import android.view.View;

import com.priberix.framework.service.ModuleName;
import com.priberix.framework.utils.DMLog;
import com.priberix.run.GARun;

/**
 * Forwards calls for the main screen (its floating carts, nav bar, login gate and full-screen
 * views) to the main module's "MainMethodService". Arguments go positionally in the Object[];
 * ints and booleans are boxed, and a missing or void answer reads as false / 0.
 */
public class MainRunService {
    public static final String TAG = MainRunService.class.getSimpleName();
    private static final String SERVICE = "MainMethodService";

    private MainRunService() {
    }

    private static class MainRunServiceHolder {
        private static final MainRunService instance = new MainRunService();
    }

    public static MainRunService getInstance() {
        return MainRunServiceHolder.instance;
    }

    private static String run(String method, Object[] args) {
        return GARun.run(ModuleName.MAIN, SERVICE, method, args);
    }

    public boolean isSmartCartFloating() {
        return Boolean.parseBoolean(run("isSmartCartFloating", null));
    }

    public void floatSmartCart() {
        run("floatSmartCart", null);
    }

    public void hideSmartCart() {
        run("hideSmartCart", null);
    }

    public boolean isGroupCartFloating() {
        return Boolean.parseBoolean(run("isGroupCartFloating", null));
    }

    public void floatGroupCart() {
        run("floatGroupCart", null);
    }

    public void hideGroupCart() {
        run("hideGroupCart", null);
    }

    /**
     * Pages registered here ask for a signed-in user before they open.
     */
    public void registerLoginPage(String url) {
        run("registerLoginPage", new Object[]{url});
    }

    public boolean checkLoginState() {
        return Boolean.parseBoolean(run("checkLoginState", null));
    }

    /**
     * True when the user is signed in; otherwise the login page opens, and url after it.
     */
    public boolean checkLoginStateAndForward(String url) {
        return Boolean.parseBoolean(run("checkLoginStateAndForward", new Object[]{url}));
    }

    public void goWithClearPush(String pageName, String url) {
        run("goWithClearPush", new Object[]{pageName, url});
    }

    public void setCartCount(int count) {
        run("setCartCount", new Object[]{count});
    }

    /**
     * Height of the main nav bar that covers the page's bottom, 0 when unknown.
     */
    public int getCoverViewHeight() {
        String result = run("getCoverViewHeight", null);
        int height = 0;
        try {
            if (result != null) {
                height = Integer.parseInt(result);
            }
        } catch (NumberFormatException e) {
            DMLog.w(TAG, "getCoverViewHeight(): NumberFormatException");
        }
        return height;
    }

    /**
     * Flies the view's picture into the nav bar's cart.
     */
    public void addCartAnimationNavBar(View view) {
        run("addCartAnimationNavBar", new Object[]{view});
    }

    public void addMainFullView(View view) {
        run("addMainFullView", new Object[]{view});
    }

    public void removeMainFullView() {
        run("removeMainFullView", null);
    }
}
