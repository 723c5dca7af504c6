/*
 * Builds and installs the cookies that web pages of the site domain expect. buildPreSellCookie
 * gathers store, app, user, address and tracking values from shared singletons into one
 * semicolon-separated key=value string. syncCookies splits such a string and writes each pair into
 * the WebView cookie store together with a uuid cookie, then flushes and syncs.
 */
package com.wm.priberix.pages.web;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.priberix.address.po.AddrBean;
import com.priberix.address.preference.Addr;
import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointUtil;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.wm.priberix.AppConfig;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

import java.net.URLEncoder;

public class WebCookieHelper {
    private static final String TAG = WebCookieHelper.class.getSimpleName();

    /**
     * 添加通用Web 头
     */
    public static void setCookies(BasePage mPage, String url, String cookieValue) {
        // Same as syncCookies with empty templateId and spuId.
        syncCookies(mPage, url, cookieValue, "", "");
    }

    /**
     * 同步cookies
     */
    public static void syncCookies(BasePage page,
                                   String url,
                                   String cookieValue,
                                   String templateId,
                                   String spuId) {
        // The page is used only for its context and must be non-null.
        Context context = page.getContext();
        // 只设置到站点域下，否则以下接口请求都会自动带上cookie，影响业务 ...........
        if (!url.contains(".webshop.example")) {
            return;
        }
        // The sync manager is created before the cookie manager is used, as the older cookie sync
        // API requires.
        CookieSyncManager syncManager = CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        //删除所有的sessionCookie
        cookieManager.removeSessionCookie();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(".webshop.example", "uuid=" + GAStorageHelper.getUUID());
        // Pairs are split on semicolons without trimming. So a=1;b=2 becomes two cookies, a=1 and
        // b=2, and any space after a semicolon stays at the start of the next cookie.
        String[] cookie = cookieValue.split(";");
        for (String string2 : cookie) {
            cookieManager.setCookie(".webshop.example", string2);
        }
        // flush exists from API 21, the level above KITKAT_WATCH; older releases rely on sync
        // alone.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            cookieManager.flush();
        }
        syncManager.sync();
    }

    /**
     * 获取CookieValue
     */
    public static String buildPreSellCookie(BasePage page, AddrBean addrBean) {
        // The result starts like store_id=S;vender_id=V;storeId=S;venderId=V with no leading
        // separator. Every later field begins with a semicolon, so syncCookies can split it back
        // into pairs. Store and vender ids are sent under two key spellings.
        StringBuilder builder = new StringBuilder();
        // store id
        builder.append("store_id=");
        builder.append(StoreManager.getInstance().getStoreId());
        // vender id
        builder.append(";vender_id=");
        builder.append(StoreManager.getInstance().getVenderId());
        // store id 2
        builder.append(";storeId=");
        builder.append(StoreManager.getInstance().getStoreId());
        // vender id 2
        builder.append(";venderId=");
        builder.append(StoreManager.getInstance().getVenderId());
        // businessCode
        builder.append(";businessCode=");
        builder.append(StoreManager.getInstance().getBusinessCode());
        // appMode
        builder.append(";appMode=");
        builder.append(StoreManager.getInstance().mode);
        // 仓组结构
        String storeGroupV4 = StoreManager.getInstance().getStoreGroupV4();
        // Store group values are added only when non-empty; storeGroupV4 is sent both raw and
        // URL-encoded with the platform default charset.
        if (!StringUtil.isEmpty(storeGroupV4)) {
            builder.append(";storeGroupV4=");
            builder.append(storeGroupV4);
            builder.append(";storeGroupV4_encode=");
            builder.append(URLEncoder.encode(storeGroupV4));
        }
        // platformStoreGroup
        String platfromStoreGroup = StoreManager.getInstance().getPlatformStoreGroup();
        if (!StringUtil.isEmpty(platfromStoreGroup)) {
            builder.append(";platformStoreGroup=");
            builder.append(platfromStoreGroup);
        }
        // storeGroupKey
        String platfromStoreGroupKey = StoreManager.getInstance().getStoreGroupKey();
        if (!StringUtil.isEmpty(platfromStoreGroupKey)) {
            builder.append(";storeGroupKey=");
            builder.append(platfromStoreGroupKey);
        }
        // platformStoreGroupKey
        String platformStoreGroupKey = StoreManager.getInstance().getPlatformStoreGroupKey();
        if (!StringUtil.isEmpty(platformStoreGroupKey)) {
            builder.append(";platformStoreGroupKey=");
            builder.append(platformStoreGroupKey);
        }
        // appversion
        builder.append(";appVersion=");
        builder.append(AppConfig.version);
        // platform
        builder.append(";platform=");
        builder.append("ANDROID");
        // locale
        builder.append(";priberix-locale=zh_CN");
        // User fields are added only when someone is logged in, and each one only when it is
        // non-empty.
        if (UserManager.getInstance().getUserInfo() != null) {
            // token
            if (!TextUtils.isEmpty(UserManager.getInstance().getUserInfo().token)) {
                builder.append(";token=");
                builder.append(UserManager.getInstance().getUserInfo().token);
            }
            // sso登录cooke
            if (!TextUtils.isEmpty(UserManager.getInstance().getUserInfo().ticketName)) {
                builder.append(";ticketName=");
                builder.append(UserManager.getInstance().getUserInfo().ticketName);
            }
            // userId
            if (!TextUtils.isEmpty(UserManager.getInstance().getUserInfo().id)) {
                builder.append(";userId=");
                builder.append(UserManager.getInstance().getUserInfo().id);
            }
        }

        // Without an explicit address, the shared current address is used; if that is also null,
        // all address fields are left out.
        if (addrBean == null) {
            addrBean = Addr.getInstance().mAddr;
        }

        if (addrBean != null) {
            // addrId
            if (!TextUtils.isEmpty(addrBean.addressId)) {
                builder.append(";addrId=");
                builder.append(addrBean.addressId);
            }

            // 获取lat
            if (addrBean.latitude > 0) {
                builder.append(";lat=");
                builder.append(addrBean.latitude);
            }

            // 获取lng
            if (addrBean.longitude > 0) {
                builder.append(";lng=");
                builder.append(addrBean.longitude);
            }

            // 设置addr
            if (!TextUtils.isEmpty(addrBean.address)) {
                // Free-text address and community names are URL-encoded, so a semicolon inside
                // them cannot split the cookie string.
                builder.append(";addr=");
                builder.append(URLEncoder.encode(addrBean.address));
            }

            // 获取社区 name
            if (!TextUtils.isEmpty(addrBean.snippet)) {
                builder.append(";community=");
                builder.append(URLEncoder.encode(addrBean.snippet));
            }

            // areaId
            if (!TextUtils.isEmpty(addrBean.adcode)) {
                builder.append(";areaId=");
                builder.append(addrBean.adcode);
            }
        }

        // 添加sessionId
        builder.append(";session_id=");
        builder.append(BuryPointUtil.getLatestSessionId());

        // 添加env
        builder.append(";env=app");

        // 添加tdc
        String strTdc = BuryPointUtil.getLocalTdc();
        if (!StringUtil.isEmpty(strTdc)) {
            builder.append(";tdc=");
            builder.append(BuryPointUtil.getLocalTdc());
        }
        // 添加首次打开时间
        builder.append(";first_session_time=");
        builder.append(BuryPointUtil.getFirstSessionTime());
        // 添加session 数
        builder.append(";session_count=");
        builder.append(BuryPointUtil.getSessionCount());
        // 添加是否推荐用户
        builder.append(";recommend=");
        builder.append(GAStorageHelper.getRecommendState());
        String cookie = builder.toString();
        // Only the length of the cookie string is logged, not its content.
        DMLog.e(TAG, "===>>>   getPreSellCookieValue  length is " + cookie.length());
        return cookie;
    }

}
