package com.priberix.framework.service;

import android.view.View;

import com.priberix.framework.module.MainRunService;
import com.priberix.garouter.navigator.GANavigator;

public abstract class ModuleApplication {

    public void registPage(Class<? extends View> page, boolean needLogin) {
        // The route name is the class's simple name in lower case, so a page class OrderPage
        // registers as "orderpage"; two page classes with the same simple name in different
        // packages get the same name.
        registPage(page.getSimpleName().toLowerCase(), page, needLogin);
    }

    public void registPage(String simpleName, Class<? extends View> page, boolean needLogin) {
        GANavigator.registAppPage(simpleName, page);
        if (needLogin) {
            // Login is marked under the lowercased name the page was registered with, as Main
            // checks the lowercased page name.
            MainRunService.getInstance().registerLoginPage(simpleName.toLowerCase());
        }
    }

}
