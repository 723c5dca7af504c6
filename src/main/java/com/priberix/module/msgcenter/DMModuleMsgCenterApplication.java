/*
 * Registers the message-center module under its name and, on init, registers its two pages with
 * the navigator, each flagged as needing login so it is also listed as a login page.
 */
package com.priberix.module.msgcenter;

import android.view.View;

import com.priberix.framework.module.MainRunService;
import com.priberix.framework.service.ModuleService;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.module.ModuleLifeCycle;
import com.priberix.module.msgcenter.pages.DMMsgCenterPage;
import com.priberix.module.msgcenter.pages.DMMsgListPage;
import com.priberix.run.GAServices;

/**
 * 模块入口
 */
public class DMModuleMsgCenterApplication implements ModuleService, ModuleLifeCycle {

    public static final String MODULE_NAME = "moduleMsgCenter";

    @Override
    public void registerModule() {
        // Registers this instance under "moduleMsgCenter", so lookups by that name return this
        // object.
        GAServices.registerModule(MODULE_NAME, this);
    }

    @Override
    public void init() {
        registerPage(DMMsgCenterPage.class, true);
        registerPage(DMMsgListPage.class, true);
    }

    private void registerPage(Class<? extends View> pageClass, boolean needLogin) {
        GANavigator.registAppPage(pageClass);
        if (needLogin) {
            // The login-page key is the lowercased simple class name, e.g. DMMsgListPage becomes
            // "dmmsglistpage".
            MainRunService.getInstance().registerLoginPage(pageClass.getSimpleName().toLowerCase());
        }
    }

    @Override
    public void onDestroy() {

    }
}
