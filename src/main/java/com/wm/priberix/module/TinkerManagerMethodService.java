/*
 * Makes Tinker hot-patch actions callable as service methods: installing and uninstalling a local
 * patch through TinkerManager with the application context, and reading the load state, patch
 * version and ROM space from a Tinker instance taken once in the constructor. The instance is
 * built on the first getInstance call, so the application context must already be available then.
 */
package com.wm.priberix.module;

import com.priberix.dmhotfix.TinkerManager;
import com.priberix.framework.ContextHelper;
import com.priberix.run.annotation.ServiceMethod;
import com.tencent.tinker.lib.tinker.Tinker;

public class TinkerManagerMethodService {

    private Tinker tinker;
    
    private TinkerManagerMethodService() {
    	tinker = Tinker.with(ContextHelper.getInstance().getApplicationContext());
    }

    public static TinkerManagerMethodService getInstance() {
        return TinkerManagerMethodServiceHolder.instance;
    }

    private static class TinkerManagerMethodServiceHolder {
        private static TinkerManagerMethodService instance = new TinkerManagerMethodService();
    }
    
    /**
     * 安装补丁文件
     */
    @ServiceMethod
    public void doLocalPatchInstall() {
    	TinkerManager.getInstance().doLocalPatchInstall(ContextHelper.getInstance().getApplicationContext());
    }
    
    /**
     * 卸载补丁文件
     */
    @ServiceMethod
    public void doLocalPatchUninstall() {
    	TinkerManager.getInstance().doLocalPatchUninstall(ContextHelper.getInstance().getApplicationContext());
    }

    @ServiceMethod
    public boolean isTinkerLoaded() {
    	return tinker.isTinkerLoaded();
    }
    
    @ServiceMethod
    public String getTinkerPatchVersion() {
    	// Reads the "patchVersion" entry from the package config of the current load result.
    	return tinker.getTinkerLoadResultIfPresent().getPackageConfigByName("patchVersion");
    }
    
    @ServiceMethod
    public String getTinkerRomSpace() {
    	// Converts the number returned by Tinker to its decimal string form.
    	return String.valueOf(tinker.getTinkerRomSpace());
    }

}
