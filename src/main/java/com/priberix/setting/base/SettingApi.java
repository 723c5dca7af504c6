/*
 * Holds the setting module's endpoint URLs as string constants, grouped by feature into nested
 * classes. Each constant appends a path to URLS.API_URL and is fixed when its nested class is
 * initialised. Callers pass these constants to the request manager; VersionCheckManager, for
 * example, posts to VerisonCheck.URL.
 */
package com.priberix.setting.base;

import com.priberix.framework.network.http.Api;

/**
 * The setting module's endpoints (account passwords, gesture lock, password-free payment,
 * version check), all on URLS.API_URL.
 */
public class SettingApi extends Api {

    /**
     * 获取验证码
     */
    public static class GetCode {
        /**
         * The password pages ask for a code here; the graph captcha below shares the same passport
         * path prefix.
         */
        public static final String URL = URLS.API_URL + "/passport/validCode";
    }

    /**
     * 图片验证码
     */
    public static class GraphCode {
        public static final String URL = URLS.API_URL + "/passport/captcha";
    }

    /**
     * 找回密码 / 首次设置登录密码 / 是否已有登录密码
     */
    public static class ChangePassWord {
        public static final String URL = URLS.API_URL + "/passport/password";
        public static final String URL_FIRST_SETTING = URLS.API_URL + "/passport/setPassword";
        public static final String URL_CHECK_LOGINPWD = URLS.API_URL + "/passport/hasPassword";
    }

    /**
     * 修改登录密码
     */
    public static class SettChangePassWord {
        public static final String URL = URLS.API_URL + "/passport/user/password";
    }

    /**
     * 手势密码：设置、验证，修改，重置
     */
    public static class PatternLock {
        /**
         * Setting, verifying, modifying and resetting the gesture lock each post to one of these
         * three passport paths.
         */
        public static final String PATTERN_LOCK_URL = URLS.API_URL + "/passport/patternLock";
        public static final String MODIFY_PATTERN_LOCK_URL = URLS.API_URL + "/passport/modifyPatternLock";
        public static final String RESET_PATTERN_LOCK_URL = URLS.API_URL + "/passport/resetPatternLock";
    }

    /**
     * 免密支付：列表页，查询，签约，解约
     */
    public static class FreePay {
        /**
         * All four password-free payment calls sit under the freepay path prefix, apart from every
         * passport endpoint above.
         */
        public static final String PAGE_URL = URLS.API_URL + "/freepay/page";
        public static final String QUERY_URL = URLS.API_URL + "/freepay/query";
        public static final String BIND_URL = URLS.API_URL + "/freepay/sign";
        public static final String UNBIND_URL = URLS.API_URL + "/freepay/unsign";
    }

    /**
     * 版本检查
     */
    public static class VerisonCheck {
        /**
         * VersionCheckManager posts a VersionCheckParam here and reads the answer as a
         * VersionInfoCheck.
         */
        public static final String URL = URLS.API_URL + "/version/latestVersion";
    }
}
