package com.wm.priberix.module;

import com.priberix.framework.ContextHelper;
import com.priberix.run.annotation.ServiceClass;
import com.priberix.run.annotation.ServiceMethod;
import com.tencent.tinker.lib.tinker.Tinker;
import com.wm.priberix.config.AppConfigManager;

/**
 * 配置中心相关方法
 * @see com.wm.priberix.config.AppConfigManager
 */
@ServiceClass
public class AppConfigCenterMethodService {

    private Tinker tinker;

    /**
     * The constructor reads the application context from ContextHelper, so the first getInstance
     * call needs that context to be available already.
     */
    private AppConfigCenterMethodService() {
        tinker = Tinker.with(ContextHelper.getInstance().getApplicationContext());
    }

    /**
     * Holder class: the instance is built on the first getInstance call, and JVM class
     * initialisation makes that creation happen once across threads.
     */
    private static class AppConfigHolder {
        private static AppConfigCenterMethodService instance = new AppConfigCenterMethodService();
    }

    public static AppConfigCenterMethodService getInstance() {
        return AppConfigHolder.instance;
    }

    /**
     * 配置是否为空
     * @return true null 反之
     */
    @ServiceMethod
    public boolean isConfigNull() {
        // Each service method forwards to AppConfigManager on every call with no caching, so it
        // returns whatever AppConfigManager holds at that moment.
        return AppConfigManager.getInstance().isConfigEmpty();
    }

    /**
     * 去同步配置中心数据
     */
    @ServiceMethod
    public void syncConfiguration() {
        // Returns nothing; the result of the sync only shows through later AppConfigManager reads.
        AppConfigManager.getInstance().requestConfig();
    }

    /**
     * 获取验证码前缀
     */
    @ServiceMethod
    public String getOtpCodePrefix() {
        return AppConfigManager.getInstance().getOtpCodePrefix();
    }

    /**
     * 从配置中心提取换手机号提示信息
     */
    @ServiceMethod
    public String getPhoneChangeTips() {
        return AppConfigManager.getInstance().getModifyPhoneTips();
    }

    /**
     * 从配置中心提取换手机号高亮文案
     */
    @ServiceMethod
    public String getPhoneChangeHighlightWord() {
        return AppConfigManager.getInstance().getModifyPhoneCsTips();
    }

    /**
     * 从配置中心提取换手机号的点击链接
     */
    @ServiceMethod
    public String getPhoneChangeHotlineAction() {
        return AppConfigManager.getInstance().getModifyPhoneCsAction();
    }

    /**
     * 获取闪验是否可用
     */
    @ServiceMethod
    public boolean getShanYanEnable() {
        return AppConfigManager.getInstance().isShanYanEnabled();
    }
}
