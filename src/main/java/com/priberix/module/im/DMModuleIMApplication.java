package com.priberix.module.im;

import com.priberix.framework.service.ModuleApplication;
import com.priberix.framework.service.ModuleName;
import com.priberix.framework.service.ModuleService;
import com.priberix.module.ModuleLifeCycle;
import com.priberix.module.im.pages.DMIMPage;
import com.priberix.run.GAServices;

/**
 * Entry point of the IM module ("moduleIM"): registers the module and its chat page, which opens by app:// URL
 * (app://DMIMPage?userId=...&nickname=...&venderId=...&venderName=..., the parameters DMIMPage reads).
 */
public class DMModuleIMApplication extends ModuleApplication implements ModuleService, ModuleLifeCycle {

    @Override
    public void registerModule() {
        GAServices.registerModule(ModuleName.IM, this);
    }

    @Override
    public void init() {
        registPage(DMIMPage.class, false);
    }

    @Override
    public void onDestroy() {

    }
}
