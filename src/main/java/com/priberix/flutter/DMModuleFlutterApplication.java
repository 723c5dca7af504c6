/*
 * Registers the Flutter module and its page. registerModule adds this object to the service
 * registry under MODULE_NAME. init then registers DMFlutterPage with the navigator and also as the
 * login page.
 */
package com.priberix.flutter;

import android.view.View;

import com.priberix.framework.module.MainRunService;
import com.priberix.framework.service.ModuleService;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.module.ModuleLifeCycle;
import com.priberix.run.GAServices;

/**
 * 实现ModuleService进行模块的注册
 */
public class DMModuleFlutterApplication implements ModuleService, ModuleLifeCycle {

    /**
     * 该模块的模块名
     */
    public static final String MODULE_NAME = "moduleFlutter";

    /**
     * 注册模块
     */
    @Override
    public void registerModule() {
        // Registers this instance so the service registry can later call init and onDestroy on it.
        GAServices.registerModule(MODULE_NAME, this);
    }

    /**
     * 初始化操作，注册模块内的页面
     */
    @Override
    public void init() {
        registPage(DMFlutterPage.class, true);
    }

    // 将页面注册到路由中，isDefaultPage为true时同时注册为登录页
    private void registPage(Class<? extends View> tClass, boolean isDefaultPage) {
        GANavigator.registAppPage(tClass);
        if (isDefaultPage) {
            // The login page is keyed by the lowercased simple class name, so DMFlutterPage is
            // registered as "dmflutterpage".
            MainRunService.getInstance().registerLoginPage(tClass.getSimpleName().toLowerCase());
        }
    }

    /**
     * 销毁操作
     */
    @Override
    public void onDestroy() {
    }
}
