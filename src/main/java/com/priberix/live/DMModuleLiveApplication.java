package com.priberix.live;

import com.priberix.framework.service.ModuleApplication;
import com.priberix.framework.service.ModuleName;
import com.priberix.framework.service.ModuleService;
import com.priberix.live.zhibo.anchor.DMPLiveAnchorPage;
import com.priberix.live.zhibo.audience.DMPLiveAudiencePage;
import com.priberix.module.ModuleLifeCycle;
import com.priberix.run.GAServices;

/**
 * Entry point of the live module ("moduleLive"): registers the module and the pages it serves, which the app opens
 * by app:// URL (app://DMPLiveAudiencePage?activityId=..., app://DMPLiveAnchorPage?activityId=...: their enterV2,
 * the scan page's allowed links, Main's floating video).
 */
public class DMModuleLiveApplication extends ModuleApplication implements ModuleService, ModuleLifeCycle {

    @Override
    public void registerModule() {
        GAServices.registerModule(ModuleName.LIVE, this);
    }

    @Override
    public void init() {
        registPage(DMPLiveAudiencePage.class, false);
        registPage(DMPLiveAnchorPage.class, false);
    }

    @Override
    public void onDestroy() {

    }
}
