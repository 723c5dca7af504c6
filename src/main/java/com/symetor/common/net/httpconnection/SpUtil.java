/*
 * Stores and looks up channel addresses and related values for network calls, from two sources:
 * per-user preference files opened through MbsSharedPreferences, and the JSON text that
 * CommonParam holds under "ebsChannelParam". The JSON readers each parse that text afresh, read
 * fields from its "result" object, and fall back to a fixed default when the parameter is absent
 * or the JSON cannot be read. channelNo2Url builds on getLoongPayAddrTemplate. Customer addresses
 * are keyed by an encrypted account source, so saveCustomerAddr and getCustomerAddr must encrypt
 * the same way for a saved value to be found again. Two static fields hold process-wide flags that
 * are lost on restart.
 */
package com.symetor.common.net.httpconnection;

import android.content.Context;
import android.text.TextUtils;

import com.symetor.common.crypt.DESSecretTool;
import com.symetor.common.crypt.MbsEditor;
import com.symetor.common.crypt.MbsSharedPreferences;
import com.symetor.common.log.MbsLogManager;
import com.symetor.common.param.CommonParam;
import com.symetor.framework.config.CcbAddress;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存储URL的工具类
 */
public class SpUtil {

    /**
     * The stored key is the encrypted account source followed by this suffix, so one customer file
     * can hold an address for each account source.
     */
    private static final String CUSTOMER_KEY = "ebsChannelAddr";
    private static final String CUSTOMER_FILENAME = "ebsChannelAddrNew";
    private static final String MERCHANTS_KEY = "merchantsAddr";
    private static final String MERCHANTS_FILENAME = "ebsMerchantsChannelAddrNew";
    /**
     * The online-sign file holds a single value under this key, and saving replaces it.
     */
    private static final String ONLINE_SIGN_KEY = "onlineSignKey";
    private static final String ONLINE_SIGN_FILENAME = "onlineSignFile";

    
    /**
     * 匿名环境通道url
     */
    public static String getAnonymousChannelServlet() {
        return CcbAddress.getHOST_EBS() + "/CCBIS/B2CMainPlat_13_MB";
    }


    
    /**
     * 商户通道地址
     */
    private static String merchantChannelServlet = "";

    /**
     * Returns "" until setMerchantChannelServlet is called; the value lives only in memory and is
     * not written to the merchants preference file.
     */
    public static String getMerchantChannelServlet() {
        return merchantChannelServlet;
    }

    public static void setMerchantChannelServlet(String merchantChannelServlet) {
        SpUtil.merchantChannelServlet = merchantChannelServlet;
    }
    /**
     * In-memory flag shared by every caller in the process; it starts false again after each
     * restart.
     */
    private static boolean isStartFromShanRongApp = false;

    public static boolean getIsStartFromShanRongApp() {
        return isStartFromShanRongApp;
    }

    public static void setIsStartFromShanRongApp(boolean isStartFromShanRongApp) {
        SpUtil.isStartFromShanRongApp = isStartFromShanRongApp;
    }

    /**
     * 保存客户通道地址
     *
     * @param c
     * @param addr
     * @param accountSource
     */
    public static void saveCustomerAddr(Context c, String addr, String accountSource) {
        MbsSharedPreferences preferences = new MbsSharedPreferences(c, CUSTOMER_FILENAME, Context.MODE_PRIVATE);
        MbsEditor editor = preferences.edit();
        // If encryption throws, the exception is only logged and the plain account source becomes
        // the key prefix, so a value saved this way is found only if the read side also falls back
        // to plain text.
        try {
            //对key加密
            accountSource = DESSecretTool.encrypt(accountSource);
        } catch (Exception e) {
            MbsLogManager.logD("====== saveCustomerAddr 异常 : " + e.toString());
        }
        // The key is built by concatenation, e.g. encrypted "abc" gives "abcebsChannelAddr"; a
        // null account source would give "nullebsChannelAddr".
        editor.putString(accountSource + CUSTOMER_KEY, addr);
        editor.commit();
    }

    /**
     * 读取客户通道地址
     *
     * @param c
     * @return
     */
    public static String getCustomerAddr(Context c, String accountSource) {
        String addr;
        addr = "";
        MbsSharedPreferences preferences = new MbsSharedPreferences(c, CUSTOMER_FILENAME,
                Context.MODE_PRIVATE);
        // Encryption must match saveCustomerAddr step for step, or the lookup key differs and the
        // default "" comes back.
        try {
            accountSource = DESSecretTool.encrypt(accountSource);
        } catch (Exception e) {
            MbsLogManager.logD("====== getCustomerAddr 异常 : " + e.toString());
        }
        addr = preferences.getString(accountSource + CUSTOMER_KEY, "");
        return addr;
    }

    /**
     * 直接清空所有存储的用户信息
     *
     * @param c
     */
    public static void clearCustomerAddr(Context c) {
        MbsSharedPreferences preferences = new MbsSharedPreferences(c, CUSTOMER_FILENAME,
                Context.MODE_PRIVATE);
        MbsEditor editor = preferences.edit();
        // Clears every account source's address at once, since all customer addresses share this
        // one file.
        editor.clear();
        editor.commit();
    }

    /**
     * Empties the whole online-sign file, removing the value stored by saveOnlineSignCardID.
     */
    public static void clearOnlineSignCardID(Context context) {
        MbsSharedPreferences preferences = new MbsSharedPreferences(context, ONLINE_SIGN_FILENAME,
                Context.MODE_PRIVATE);
        MbsEditor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 根据通道号获取龙支付通道地址
     *
     * @param channelNo
     * @return
     */

    public static String channelNo2Url(int channelNo) {
        // Channel 1 skips the zero-padding and placeholder step below and returns the
        // "loongPayAddrP1" value as is.
        if (channelNo == 1) {
            //龙支付通道请求参数特殊处理
            return getLoongPayAddrTemplate(true);
        }
        String urlChannelNoFlag = null;
        String urlBasic = null;
        // Pads single-digit channels to two characters: 5 becomes "05", while 12 stays "12".
        if (channelNo < 10) {
            String channelNoTemp = "0" + String.valueOf(channelNo);
            urlChannelNoFlag = channelNoTemp;
        } else {
            urlChannelNoFlag = String.valueOf(channelNo);
        }
        // String.replace swaps every "@" in the template, so a template "x@y" with channel 5 gives
        // "x05y"; a template without "@" comes back unchanged.
        urlBasic = getLoongPayAddrTemplate(false);
        if (urlBasic == null) {
            return null;
        }
        return urlBasic.replace("@", urlChannelNoFlag);
    }

    /**
     * EBS通道是否开启
     */
    public static boolean getEbsChannelFlag() {
        String param = CommonParam.getParamValue("ebsChannelParam");
        // Defaults to true when the parameter is missing or the JSON fails to parse, but
        // optBoolean yields false when "result" parses and lacks the flag key.
        boolean flag = true;
        if (param != null) {
            JSONObject jsonObjectParam = null;
            try {
                jsonObjectParam = NBSJSONObjectInstrumentation.init(param);
                JSONObject resultJson = jsonObjectParam.getJSONObject("result");
                flag = resultJson.optBoolean("EbsMultiChannelOnOffFlag");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 游客EBS地址
     */
    public static String getTouristEbsAddress() {
        String param = CommonParam.getParamValue("ebsChannelParam");
        String flag = null;
        if (param != null) {
            JSONObject jsonObjectParam = null;
            try {
                jsonObjectParam = NBSJSONObjectInstrumentation.init(param);
                JSONObject resultJson = jsonObjectParam.getJSONObject("result");
                // optString gives "" when the key is missing, so the result is null only when the
                // parameter is absent or parsing fails.
                flag = resultJson.optString("TouristEbsAddress");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MbsLogManager.logI("====游客的网银地址：" + flag);

        return flag;
    }

    /**
     * 游客是否需要调用SJ1100通道交易
     */
    public static boolean getTouristCallSJ1100Flag() {
        String param = CommonParam.getParamValue("ebsChannelParam");
        boolean flag = false;
        if (param != null) {
            JSONObject jsonObjectParam = null;
            try {
                jsonObjectParam = NBSJSONObjectInstrumentation.init(param);
                JSONObject resultJson = jsonObjectParam.getJSONObject("result");
                // getBoolean throws on a missing or non-boolean key, and the catch leaves the
                // default false in place.
                flag = resultJson.getBoolean("TouristCallSJ1100Flag");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MbsLogManager.logI("====游客的是否需要发通道交易：" + flag);

        return flag;
    }

    /**
     * 参数表中ebsChannelAddr存储的正式用户通道地址
     *
     * @return 未配置时返回null
     */
    public static String getCustomerUrl() {
        String param = CommonParam.getParamValue("ebsChannelParam");
        String url = null;
        if (param != null) {
            JSONObject jsonObjectParam = null;
            try {
                jsonObjectParam = NBSJSONObjectInstrumentation.init(param);
                JSONObject resultJson = jsonObjectParam.getJSONObject("result");
                // optString yields "" for a missing key, so null comes back only when the
                // parameter is absent or its JSON cannot be read.
                url = resultJson.optString("ebsChannelAddr");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    public static String getShanrongUrl() {
        String param = CommonParam.getParamValue("ebsChannelParam");
        // Starts at "" rather than null, so callers receive "" whenever the parameter is missing,
        // unreadable or lacks "ShanRongChannel".
        String url = "";
        if (param != null) {
            JSONObject jsonObjectParam = null;
            try {
                jsonObjectParam = NBSJSONObjectInstrumentation.init(param);
                JSONObject resultJson = jsonObjectParam.getJSONObject("result");
                url = resultJson.optString("ShanRongChannel");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * 查找参数中交易码的键名（不区分大小写）
     */
    public static String getTxCodeName(Map transParam) {
        // Returns null when the map is not a HashMap or has no matching key; the original key
        // spelling is returned so callers can read the value from the same map.
        String txCodeName = null;
        if (transParam instanceof HashMap) {
            HashMap transMap = (HashMap) transParam;
            Set set = transMap.keySet();
            // Keys are cast to String, and when several keys match in different cases the last one
            // the iteration reaches wins.
            for (Object obj : set) {
                String str = (String) obj;
                if ("TXCODE".equalsIgnoreCase(str.toUpperCase())) {
                    txCodeName = str;
                }
            }
        }
        return txCodeName;
    }

    /**
     * 龙支付P端默认通道
     *
     * @return
     */
    public static String getLoogPayAddr() {
        String param = CommonParam.getParamValue("ebsChannelParam");
        // Starts from the same fixed path as getAnonymousChannelServlet and is replaced only by a
        // non-empty "loongPayAddr" value.
        String url = CcbAddress.getHOST_EBS() + "/CCBIS/B2CMainPlat_13_MB";
        if (param != null) {
            JSONObject jsonObjectParam = null;
            try {
                jsonObjectParam = NBSJSONObjectInstrumentation.init(param);
                JSONObject resultJson = jsonObjectParam.getJSONObject("result");
                String LoongPayAddr = resultJson.optString("loongPayAddr");
                if (!TextUtils.isEmpty(LoongPayAddr)) {
                    url = LoongPayAddr;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * 龙支付其它地址拼接模板
     *
     * @return
     */
    public static String getLoongPayAddrTemplate(boolean isP1) {
        // Both branches read the same "result" object and differ only in the key; a missing key
        // gives "", and null comes back only when the parameter is absent or parsing fails.
        String param = CommonParam.getParamValue("ebsChannelParam");
        String url = null;
        if (param != null) {
            JSONObject jsonObjectParam = null;
            try {
                jsonObjectParam = NBSJSONObjectInstrumentation.init(param);
                JSONObject resultJson;
                if (!isP1) {
                    resultJson = jsonObjectParam.getJSONObject("result");
                    url = resultJson.optString("loongPayAddrTemplate");
                } else {
                    resultJson = jsonObjectParam.getJSONObject("result");
                    url = resultJson.optString("loongPayAddrP1");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * 存储掌银最近一次保存的上送日期
     */
    public static boolean isInSameDate(Context mContext) {
        // Returns true only when a date saved on an earlier call equals today; otherwise it saves
        // today's date and returns false, so among calls on one day only the first returns false.
        boolean dateIsSame = false;
        String SAVED_DATE_FILENAME="ebsSavedAddrDateNew";
        MbsSharedPreferences preferences = new MbsSharedPreferences(mContext, SAVED_DATE_FILENAME,
                Context.MODE_PRIVATE);
        String SAVED_DATE_KEY = "date";
        // An empty saved value means no earlier call recorded a date, handled by the else branch
        // below.
        String savedDate = preferences.getString(SAVED_DATE_KEY, "");
        Date nowDate = new Date(System.currentTimeMillis());  //申明当前时间的Data类型
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//时间格式
        // The date string uses the device's default time zone, so the day boundary follows local
        // time.
        String nowDateStr = sdf.format(nowDate);  //对当前时间进行格式化
        if (!TextUtils.isEmpty(savedDate)) {
            if (savedDate.equals(nowDateStr)) {
                dateIsSame = true;//返回，缓存的时间与当前时间是同一天
            } else {
                // A second preferences object is opened on the same file to write the new date, so
                // the next call today finds a match.
                MbsSharedPreferences preferences1 = new MbsSharedPreferences(mContext, SAVED_DATE_FILENAME,
                        Context.MODE_PRIVATE);
                MbsEditor editor = preferences1.edit();
                editor.putString(SAVED_DATE_KEY, nowDateStr);
                editor.commit();
            }
        } else {//首次进入app，保存当前时间
            MbsSharedPreferences preferences1 = new MbsSharedPreferences(mContext, SAVED_DATE_FILENAME,
                    Context.MODE_PRIVATE);
            MbsEditor editor = preferences1.edit();
            editor.putString(SAVED_DATE_KEY, nowDateStr);
            editor.commit();
        }
        return dateIsSame;
    }


    /**
     * 保存商户通道地址
     */
    public static void saveMerchantsAddr(Context c, String addr) {
        // The merchants file holds one address under a fixed key, and each save replaces the last
        // one.
        MbsSharedPreferences preferences = new MbsSharedPreferences(c, MERCHANTS_FILENAME,
                Context.MODE_PRIVATE);
        MbsEditor editor = preferences.edit();
        editor.putString(MERCHANTS_KEY, addr);
        editor.commit();
    }

    /**
     * 读取商户通道地址
     */
    public static String getMerchantsAddr(Context c) {
        String addr;
        addr = "";
        // Returns "" when nothing has been saved or the file was never written.
        MbsSharedPreferences preferences = new MbsSharedPreferences(c, MERCHANTS_FILENAME,
                Context.MODE_PRIVATE);
        addr = preferences.getString(MERCHANTS_KEY, "");
        return addr;
    }

    /**
     * 存储在线签约证件号
     */
    public static void saveOnlineSignCardID(Context c, String addr) {
        // The parameter named addr holds the value saved under the online-sign key, which
        // getOnlineSignCardID reads back.
        MbsSharedPreferences preferences = new MbsSharedPreferences(c, ONLINE_SIGN_FILENAME,
                Context.MODE_PRIVATE);
        MbsEditor editor = preferences.edit();
        editor.putString(ONLINE_SIGN_KEY, addr);
        editor.commit();
    }

    /**
     * 读取在线签约证件号
     */
    public static String getOnlineSignCardID(Context c) {
        String addr;
        addr = "";
        MbsSharedPreferences preferences = new MbsSharedPreferences(c, ONLINE_SIGN_FILENAME,
                Context.MODE_PRIVATE);
        addr = preferences.getString(ONLINE_SIGN_KEY, "");
        return addr;
    }


    /**
     * 判断交易码是否在龙支付dynamic交易码列表中
     */
    public static boolean isLoongPayDynamicTxCode(String txCode) {
        // Empty or null codes are rejected before any JSON parsing.
        if (TextUtils.isEmpty(txCode)) {
            return false;
        }
        String param = CommonParam.getParamValue("ebsChannelParam");
        // Unlike the other readers, an empty parameter string is also treated as missing and gives
        // false.
        if (TextUtils.isEmpty(param)) {
            return false;
        }
        JSONObject jsonObjectParam;
        try {
            jsonObjectParam = NBSJSONObjectInstrumentation.init(param);
            JSONObject resultJson = jsonObjectParam.getJSONObject("result");
            JSONArray loongPayDynamicTxCodeList = resultJson.optJSONArray("loongPayDynamicTxCodeList");
            // A missing array or an empty one skips the loop and gives false.
            if (loongPayDynamicTxCodeList != null && loongPayDynamicTxCodeList.length() > 0) {
                for (int i = 0; i < loongPayDynamicTxCodeList.length(); i++) {
                    // Entries are compared with equals against a String, so only string entries
                    // spelled exactly like txCode, case included, match; numeric entries never
                    // match.
                    if (loongPayDynamicTxCodeList.get(i).equals(txCode)) {
                        MbsLogManager.logD("===== 龙支付dynamic交易码 : " + txCode);
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            MbsLogManager.logE(e.toString());
        }
        return false;
    }

}
