/*
 * Reads config values and triggers a config sync through name-based GARun.run calls; boolean
 * answers come back as strings and are turned into Java booleans here.
 */
package com.priberix.framework.module;

import com.priberix.run.GARun;

/**
 * Singleton forwarding to the "Priberix" module; no-argument calls pass null rather than an empty
 * array.
 */
public class AppConfigCenterRunService {
    private AppConfigCenterRunService() {

    }

    public static AppConfigCenterRunService getInstance() {
        return AppConfigCenterRunServiceHolder.instance;
    }

    /**
     * Only the exact string "true" counts. Null, "TRUE" or any other text gives false.
     */
    public boolean isConfigNull() {
        String result = GARun.run("Priberix", "AppConfigCenterMethodService", "isConfigNull", null);
        return "true".equals(result);
    }

    /**
     * The returned string is dropped, so the caller gets no completion signal.
     */
    public void syncConfiguration() {
        GARun.run("Priberix", "AppConfigCenterMethodService", "syncConfiguration", null);
    }

    /**
     * The string getters hand back GARun.run's result unchanged, with no default and no parsing.
     */
    public String getOtpCodePrefix() {
        return GARun.run("Priberix", "AppConfigCenterMethodService", "getOtpCodePrefix", null);
    }

    public String getPhoneChangeTips() {
        return GARun.run("Priberix", "AppConfigCenterMethodService", "getPhoneChangeTips", null);
    }

    public String getPhoneChangeHighlightWord() {
        return GARun.run("Priberix", "AppConfigCenterMethodService", "getPhoneChangeHighlightWord", null);
    }

    public String getPhoneChangeHotlineAction() {
        return GARun.run("Priberix", "AppConfigCenterMethodService", "getPhoneChangeHotlineAction", null);
    }

    /**
     * Same rule as isConfigNull: only an exact "true" enables it.
     */
    public boolean getShanYanEnable() {
        String result = GARun.run("Priberix", "AppConfigCenterMethodService", "getShanYanEnable", null);
        return "true".equals(result);
    }

    private static class AppConfigCenterRunServiceHolder {
        private static AppConfigCenterRunService instance = new AppConfigCenterRunService();
    }
}
