/*
 * Keeps multi-channel address rules as one JSON string in private preferences and rewrites request
 * URLs with them, besides reading switches and timestamps from common parameters. The class is a
 * singleton whose getInstance refreshes a static application context on every call; the preference
 * methods all read that context, and the private constructor makes getInstance the only route to
 * them. getTransformedUrl takes the path part of a URL, matches it against the comma-separated
 * prefixes in the stored addrList, builds prefix plus optional channel plus path, and in the UAT
 * build swaps scheme, host and port for the configured host. saveToCurrRules replaces the stored
 * rules wholesale; getTimeStampFromCache reads their timestamp, while getTimeStampFromCommonParam
 * reads updateTimeStamp from the common parameter.
 */
package com.symetor.framework.transaction.mbsChannel;

import android.content.Context;
import android.text.TextUtils;

import com.symetor.common.crypt.MbsEditor;
import com.symetor.common.crypt.MbsSharedPreferences;
import com.symetor.common.log.MbsLogManager;
import com.symetor.common.param.CommonParam;
import com.symetor.framework.config.CcbAddress;
import com.symetor.framework.config.CcbGlobal;
import com.symetor.framework.util.CcbContextUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class FileAccessUtil {

    /**
     * Keys looked up in each addrList entry.
     */
    private static final String ADDRESS_PREFIX = "ADDRESS_PREFIX";
    private static final String CLIENT_TYPE = "CLIENT_TYPE";
    private static final String MULTI_CHANNEL = "MULTI_CHANNEL";
    private static final String RULE = "RULE";

    private static final String ADDRLIST = "addrList";

    public static String PC0001 = "PC0001";

    private static FileAccessUtil instance;
    /**
     * Application context used to open the rules preference file; reassigned on every getInstance
     * call.
     */
    private static Context mContext;

    private FileAccessUtil() {
    }

    public synchronized static FileAccessUtil getInstance() {
        if (instance == null) {
            instance = new FileAccessUtil();
        }
        mContext = CcbContextUtils.getCcbContext().getApplicationContext();
        return instance;
    }

    /**
     * A missing parameter gives false, {"result":{"isEnableMbsChannel":false}} gives false, and
     * any JSON error, including a missing "result" or flag key, gives true.
     */
    public static boolean getIsMbsChannelEnable() {
        boolean isEnable = false;
        String jsonString = CommonParam.getParamValue("mbsChannel");
        MbsLogManager.logD("==== FileAccessUtil.getIsMbsChannelEnable jsonString=" + jsonString);
        if (jsonString != null) {
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(jsonString);
                JSONObject result = jsonObject.getJSONObject("result");
                if (result != null) {
                    isEnable = result.getBoolean("isEnableMbsChannel");
                }
            } catch (JSONException e) {
                isEnable = true;//默认值
                MbsLogManager.logE("==== 多通道的通用技术参数读取处理有异常,有可能是配错,使用默认值:true");
                e.printStackTrace();
            }
        }
        MbsLogManager.logD("==== 是否启用手机银行多通道 : " + isEnable);
        return isEnable;
    }

    /**
     * Reads result.frequency as text, e.g. 30 becomes "30", and gives null when the parameter is
     * empty or a key is missing; unlike getTimeStampFromCommonParam, parse errors here are not
     * caught and reach the caller.
     */
    public String getFrequencyFromCommonParam() {
        String frequency = null;
        String paramJson = CommonParam.getParamValue("mbsMultipleChannels");
        if (TextUtils.isEmpty(paramJson)) {
            return frequency;
        }
        JsonParser parser = new JsonParser();
        JsonElement el = parser.parse(paramJson);
        if (el != null && el.isJsonObject()) {
            JsonObject rootObj = el.getAsJsonObject();
            JsonElement resultEl = rootObj.get("result");
            if (resultEl != null && resultEl.isJsonObject()) {
                JsonObject resultObj = resultEl.getAsJsonObject();
                JsonElement frequencyEl = resultObj.get("frequency");
                if (frequencyEl != null) {
                    frequency = frequencyEl.getAsString();
                }
            }
        }
        return frequency;
    }

    /**
     * Reads the top-level timestamp of the stored rules; null when nothing is stored or the key is
     * absent.
     */
    public String getTimeStampFromCache() {
        String timeStamp = null;
        JsonObject jsonObject = getCurrRulesJsonObject();
        if (jsonObject == null) {
            return timeStamp;
        }
        JsonElement timeStampEl = jsonObject.get("timestamp");
        if (timeStampEl != null) {
            timeStamp = timeStampEl.getAsString();
        }
        return timeStamp;
    }

    /**
     * Reads result.updateTimeStamp; any exception is printed and yields null.
     */
    public String getTimeStampFromCommonParam() {
        String timeStamp = null;
        String paramJson = CommonParam.getParamValue("mbsMultipleChannels");
        if (TextUtils.isEmpty(paramJson)) {
            return timeStamp;
        }
        try {
            JsonParser parser = new JsonParser();
            JsonElement el = parser.parse(paramJson);
            if (el != null && el.isJsonObject()) {
                JsonObject rootObj = el.getAsJsonObject();
                JsonElement resultEl = rootObj.get("result");
                if (resultEl != null && resultEl.isJsonObject()) {
                    JsonObject resultObj = resultEl.getAsJsonObject();
                    JsonElement timeStampEl = resultObj.get("updateTimeStamp");
                    if (timeStampEl != null) {
                        timeStamp = timeStampEl.getAsString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    private String transformUrl(String oldUrl) {
        //UAT环境下把URL的协议、主机和端口替换为UAT的手机银行地址
        if (CcbGlobal.isCcbVersionTypeEqualsUAT()) {
            try {
                URL url = new URL(oldUrl);
                String realUrl;
                final String newUrlHost = CcbAddress.getHOST_MBS();
                // getPort gives -1 when the URL names no port, so the prefix then omits ":port".
                if (url.getPort() != -1) { //端口存在
                    realUrl = url.getProtocol() + "://" + url.getHost() + ":" + url.getPort();
                } else { //端口不存在
                    realUrl = url.getProtocol() + "://" + url.getHost();
                }
                oldUrl = oldUrl.replace(realUrl, newUrlHost);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return oldUrl;
    }

    /**
     * Builds a URL from the stored rules, or returns null when no rules are stored. Entries are
     * scanned in stored order: the first one with a matching RULE prefix and a non-blank
     * ADDRESS_PREFIX returns at once, while CLIENT_TYPE "00" entries only set a fallback.
     */
    public String getTransformedUrl(String url) {
        String servlet = "";
        // Without "//" the path starts at the first "/", e.g. "h.example.com/a/x" gives "/a/x",
        // and text with no "/" gives "".
        if (!url.contains("//")) {
            if (!url.contains("/")) {
                servlet = "";
            } else {
                int startIndex = url.indexOf("/");//获取/第一次出现的位置
                servlet = url.substring(startIndex);
                MbsLogManager.logD("原URL的servlet是 " + servlet);
            }
        } else {
            int startIndex = url.indexOf("/", url.indexOf("//") + "//".length());//获取//之后/第一次出现的位置
            servlet = startIndex == -1 ? "" : url.substring(startIndex);
            MbsLogManager.logD("原URL的servlet是 " + servlet);
        }
        String regex;
        String[] stringArray;
        String str_url = null;
        JsonObject jsonObject = getCurrRulesJsonObject();
        if (jsonObject == null) {
            return null;
        }
        JsonArray addrList = jsonObject.getAsJsonArray(ADDRLIST);
        int size = addrList.size();
        for (int i = 0; i < size; i++) {
            JsonObject addrObject = (JsonObject) addrList.get(i);
            JsonElement rule = addrObject.get(RULE);
            regex = rule.getAsString();
            // RULE is a comma-separated list of path prefixes, e.g. "/a,/b" matches "/a/x" and
            // "/b".
            stringArray = regex.split(",");
            for (String str : stringArray) {
                if (servlet != null && servlet.startsWith(str)) {
                    JsonElement ADDRESS_PREFIX_element = addrObject.get(ADDRESS_PREFIX);
                    JsonElement MULTI_CHANNELelement = addrObject.get(MULTI_CHANNEL);
                    String ADDRESS_PREFIX_value = ADDRESS_PREFIX_element.getAsString();
                    String MULTI_CHANNELvalue = MULTI_CHANNELelement.getAsString();
                    // A blank ADDRESS_PREFIX makes the match count for nothing, and scanning
                    // continues.
                    if (ADDRESS_PREFIX_value != null && !"".equals(ADDRESS_PREFIX_value.trim())) {
                        if (MULTI_CHANNELvalue == null || "".equals(MULTI_CHANNELvalue.trim())) {
                            str_url = ADDRESS_PREFIX_value + servlet;
                        } else {
                            str_url = ADDRESS_PREFIX_value + "/" + MULTI_CHANNELvalue + servlet;
                        }
                        //进一步构造url
                        str_url = transformUrl(str_url);
                        MbsLogManager.logD("FileAccessUtil: 匹配后的url " + str_url);
                        return str_url;
                    }
                }
            }
            // A later "00" entry overwrites an earlier fallback, and a rule match in any entry
            // still wins because it returns at once.
            regex = addrObject.get(CLIENT_TYPE).getAsString();
            if ("00".equals(regex)) {
                String ADDRESS_PREFIX_value = addrObject.get(ADDRESS_PREFIX).getAsString();
                String MULTI_CHANNELvalue = addrObject.get(MULTI_CHANNEL).getAsString();
                if (ADDRESS_PREFIX_value != null && !"".equals(ADDRESS_PREFIX_value.trim())) {
                    if (MULTI_CHANNELvalue == null || "".equals(MULTI_CHANNELvalue.trim())) {
                        str_url = ADDRESS_PREFIX_value + servlet;
                    } else {
                        str_url = ADDRESS_PREFIX_value + "/" + MULTI_CHANNELvalue + servlet;
                    }
                }
            }
        }
        //进一步构造url
        str_url = transformUrl(str_url);
        MbsLogManager.logD("FileAccessUtil: 匹配后的url " + str_url);
        return str_url;
    }

    /**
     * Whitespace-only text counts as empty too.
     */
    public synchronized boolean isCurrRulesEmpty() {
        boolean emptyOrNot = false;
        String currRules = getCurrRules();
        if (currRules == null || "".equals(currRules.trim())) {
            emptyOrNot = true;
            MbsLogManager.logD("==========@ CurrRules is Empty");
        }
        return emptyOrNot;
    }

    /**
     * Empty stored text or JSON that is not an object, such as an array, gives null.
     */
    public JsonObject getCurrRulesJsonObject() {
        String str = getCurrRules();
        if (!TextUtils.isEmpty(str)) {
            JsonParser parser = new JsonParser();
            JsonElement el = parser.parse(str);
            if (el != null && el.isJsonObject()) {
                return el.getAsJsonObject();
            }
        }
        return null;
    }

    public synchronized void saveToCurrRules(String currRules) {
        // Blank input is ignored, so the previously stored rules are kept.
        if (currRules == null || "".equals(currRules.trim())) {
            return;
        }
        MbsSharedPreferences sp = new MbsSharedPreferences(mContext, FILE_NAME_CURR, Context.MODE_PRIVATE);
        MbsEditor edit = sp.edit();
        // Clearing first leaves this key as the file's only entry.
        edit.clear();    // 先清空之前的数据
        edit.putString(CURR_RULES, currRules);
        edit.commit();
    }

    public synchronized void clearCurrRules() {
        MbsSharedPreferences sp = new MbsSharedPreferences(mContext, FILE_NAME_CURR, Context.MODE_PRIVATE);
        MbsEditor edit = sp.edit();
        edit.clear();    // 清空数据
        edit.commit();
    }

    private synchronized String getCurrRules() {
        MbsSharedPreferences sp = new MbsSharedPreferences(mContext, FILE_NAME_CURR, Context.MODE_PRIVATE);
        // "" when nothing has been saved yet.
        return sp.getString(CURR_RULES, "");
    }

    /**
     * Preference file and key for the rules; changing either makes previously stored rules
     * unreadable.
     */
    private static final String FILE_NAME_CURR = "mbsCurrRulesNew";
    private static final String CURR_RULES = "currRulesNew";

    public static final String CHANNELADDRESS = "CHANNELADDRESS";
}
