/*
 * Bridge object whose handleIntercept is exposed to page JavaScript and dispatches on the URL it
 * is given. Storage URLs carry an ampersand-separated key=value message, which is routed to the
 * DKStorage-backed StorageCallback or to the page's context params. Navigator URLs carry lenient
 * JSON parsed into a ForwardModel, whose handlerName selects a context read or write, the webview
 * info, or a Navigator call made on the main thread. Context reads prefer the callback's live map
 * over the constructor's map, while writes go to the callback. The host map and intercept list are
 * static and shared by all instances.
 */
package com.priberix.web;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.priberix.appframework.log.Logger;
import com.priberix.appframework.navigator.Navigator;
import com.priberix.model.ForwardModel;
import com.priberix.storage.DKStorage;
import com.priberix.storage.StorageCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.tencent.smtt.sdk.WebView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class GalleonJS {
    /**
     * Holds each key ever passed to setHostconfigMap, once, in the order first seen.
     */
    static ArrayList<String> mInterceptStrings = new ArrayList<>();

    /**
     * Only ever added to: a later map overwrites values for equal keys but never removes earlier
     * keys.
     */
    static HashMap<String, String> mhostconfigMap = new HashMap<String, String>();

    /**
     * Static, so each constructor call reassigns the one storage callback used by every instance.
     */
    public static StorageCallback mStorageCallback;

    /**
     * Matched with contains rather than as a prefix, and tested before the navigator string, so a
     * URL containing both takes the storage branch.
     */
    private static final String mInterceptStorageMatch = "https://galleon.example/bridge/storage";  //存储JS代码命中标识
    private static final String mInterceptQuenueMessageMatch = "https://galleon.example/bridge/navigator";  //消息队列JS代码命中标识

    /**
     * Each script checks whether window.galleon.anchor defines reload (back for the next
     * constant). It logs the outcome to the console and reports true or false to GalleonAnchor.
     */
    public static final String CHECK_GALLEON_ANCHOR_RELOAD_JSCODE = "javascript:(function(){ if (window.galleon && window.galleon.anchor && window.galleon.anchor.reload) { console.log('anchor reload true');GalleonAnchor.checkGalleonAnchorReload(true);} else {console.log('anchor reload false'); GalleonAnchor.checkGalleonAnchorReload(false); }})();";
    public static final String CHECK_GALLEON_ANCHOR_BACK_JSCODE = "javascript:(function(){ if (window.galleon && window.galleon.anchor && window.galleon.anchor.back){ console.log('anchor back true');GalleonAnchor.checkGalleonAnchorBack(true);} else { console.log('anchor back false'); GalleonAnchor.checkGalleonAnchorBack(false); }})();";


    private WebView mWebView;
    private Context mContext;
    private Navigator mNavigator;

    /**
     * Returned by the getWebviewInfo handler. It stays null until setWebViewInfo is called.
     */
    private Map<String, Object> mWebViewInfo;

    //处理页面返回的 contextParams
    private WebviewContextParamsCallback mCallback;
    /**
     * The params given at construction. currentContextParams falls back to them when the callback
     * supplies none.
     */
    private Map<String, Object> mContextParams;
    /**
     * set, get and remove are compared case-sensitively, while getContext and setContext are
     * compared ignoring case.
     */
    private static final String methonSet = "set";
    private static final String methonGet = "get";
    private static final String methonRemove = "remove";
    private static final String methonGetParams = "getContext";
    private static final String methonSetParams = "setContext";

    /**
     * Keys looked up in the parsed storage message; for example, "method=get&keyName=token" yields
     * method "get" and key "token".
     */
    private static final String keyName = "keyName";
    private static final String keyData = "valueData";
    private static final String keyMethon = "method";
    private static Logger logger = new Logger(GalleonJS.class);

    public void setWebViewInfo(Map<String, Object> mWebViewInfo) {
        this.mWebViewInfo = mWebViewInfo;
    }

    /**
     * Lets the owning page receive params written by page script and, optionally, supply its
     * current params for reads.
     */
    public interface WebviewContextParamsCallback {
        void contextParams(Map<String, Object> data);

        /**
         * The page's params as they are now (after a setContext); null keeps the params given at the start.
         */
        default Map<String, Object> getContextParams() {
            return null;
        }
    }

    /**
     * Prefers the callback's map, so a read after setContext sees the new params. It falls back to
     * the constructor's map when there is no callback or the callback returns null.
     */
    private Map<String, Object> currentContextParams() {
        Map<String, Object> params = mCallback == null ? null : mCallback.getContextParams();
        return params != null ? params : mContextParams;
    }

    public GalleonJS(Context context, Navigator navigator, WebView webView, Map<String, Object> contextsParams, WebviewContextParamsCallback callback) {
        this.mContext = context;
        this.mNavigator = navigator;
        this.mWebView = webView;
        this.mContextParams = contextsParams;
        this.mCallback = callback;
        mStorageCallback = DKStorage.getInstance();
    }

    //传入hostmap 集合，以后有添加只能在这里添加
    public static void setHostconfigMap(HashMap<String, String> hostMap) {
        // A null or empty map is ignored.
        if (hostMap != null && hostMap.size() > 0) {
            mhostconfigMap.putAll(hostMap);

            // Scans the whole accumulated map rather than just hostMap, with the contains check
            // keeping the list free of duplicates across repeated calls.
            for (String key : mhostconfigMap.keySet()) {
                if (!mInterceptStrings.contains(key)) {
                    mInterceptStrings.add(key);
                }
            }
        }
    }

    @JavascriptInterface
    public String handleIntercept(String url, final String message) {
        String result = null;

        logger.debug("handleIntercept url=" + url + ";mesage" + message);

        if (url.contains(mInterceptStorageMatch)) { //处理存储的JS代码
            // Values are taken as split, with no URL decoding. "valueData=a=b" yields "a", because
            // the text after a second '=' is dropped.
            Map storageMap = getStorageKeyValue(message);
            if (storageMap != null) {
                String methonName = (String) storageMap.get(keyMethon);
                String key = (String) storageMap.get(keyName);
                String value = (String) storageMap.get(keyData);
                if (methonName.equals(methonSet)) {
                    logger.debug("storage set ");
                    mStorageCallback.set(key, value);
                } else if (methonName.equals(methonGet)) {
                    logger.debug("storage get ");
                    String storagedata = mStorageCallback.get(key);
                    result = storagedata;
                } else if (methonName.equals(methonRemove)) {
                    logger.debug("storage remove ");
                    mStorageCallback.remove(key);
                } else if (methonName.equalsIgnoreCase(methonGetParams)) {
                    // The serialized bytes pass through utf8filte and are read back by
                    // SwitchInputStreamToString, which ends every line with a newline.
                    byte[] bytes = WebViewClientImp.getSerializedBytes(currentContextParams());
                    result = bytes == null ? null : SwitchInputStreamToString(WebViewClientImp.utf8filte(new ByteArrayInputStream(bytes)));
                } else if (methonName.equalsIgnoreCase(methonSetParams)) {
                    // value is the raw valueData text. toMap strips "%22" from it and parses it as
                    // lenient JSON before it reaches the page.
                    mCallback.contextParams(toMap(value));
                    result = SwitchInputStreamToString(WebViewClientImp.utf8filte(new ByteArrayInputStream("".getBytes())));
                }
            }
        } else if (url.contains(mInterceptQuenueMessageMatch)) {
            // 处理消息队列代码
            if (message != null) {
                // Gson reads JSON numbers into Object fields as Double. This adapter writes whole
                // values as longs, so 3.0 goes back to the page as 3 while 2.5 stays 2.5.
                Gson gson = new GsonBuilder().registerTypeAdapter(Double.class, new JsonSerializer<Double>() {
                    @Override
                    public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
                        if (src == src.longValue())
                            return new JsonPrimitive(src.longValue());
                        return new JsonPrimitive(src);
                    }
                }).create();
                // Lenient reading accepts input that strict JSON rejects, such as unquoted names
                // or single-quoted strings.
                final JsonReader reader = new JsonReader(new StringReader(message));
                reader.setLenient(true);
                logger.debug("data 值：" + reader);
                final ForwardModel model = gson.fromJson(reader, ForwardModel.class);
                logger.debug(model.toString());
                if (model.handlerName.equalsIgnoreCase("galleon.navigator.getContext")) {
                    // getContext here is returned as plain Gson JSON, unlike the storage branch,
                    // which goes through getSerializedBytes.
                    result = gson.toJson(currentContextParams());

                } else if (model.handlerName.equalsIgnoreCase("galleon.navigator.setContext")) {
                    mCallback.contextParams(model.data.context);
                    // Returns the empty string at once instead of falling through to the final
                    // return.
                    return SwitchInputStreamToString(WebViewClientImp.utf8filte(new ByteArrayInputStream("".getBytes())));

                } else if (model.handlerName.equalsIgnoreCase("galleon.navigator.getWebviewInfo")) {
                    byte[] bytes1 = WebViewClientImp.getSerializedBytes(mWebViewInfo);
                    if (bytes1 != null) {
                        result = SwitchInputStreamToString(WebViewClientImp.utf8filte(new ByteArrayInputStream(bytes1)));
                    }

                } else {
                    // 导航操作切换到主线程执行
                    rx.Observable.just("")
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<String>() {
                                @Override
                                public void onNext(String s) {
                                    // onNext runs after handleIntercept has already returned null,
                                    // so the script gets no result from any of these navigation
                                    // calls.
                                    if (model.handlerName.equals("galleon.navigator.forward")) {
                                        mNavigator.forward(model.data.url, model.data.context);
                                    } else if (model.handlerName.equals("galleon.navigator.backward")) {
                                        mNavigator.backward(Integer.valueOf(model.data.backCount), model.data.param, model.data.context);

                                    } else if (model.handlerName.equals("galleon.navigator.replace")) {
                                        mNavigator.replace(model.data.url, null ,model.data.context);

                                    }  else if (model.handlerName.equals("galleon.navigator.replaceState")) {
                                        // replaceState only records the URL on the top page and
                                        // does not navigate.
                                        mNavigator.getTopPage().setReplaceStateUrl(model.data.url);

                                    } else if (model.handlerName.equals("galleon.anchor.back")) {
                                        mNavigator.getTopPage().anchorBack();

                                    } else if (model.handlerName.equals("galleon.navigator.pushFlow")) {
                                        mNavigator.pushFlow();

                                    } else if (model.handlerName.equals("galleon.navigator.popFlow")) {
                                        mNavigator.popFlow(model.data.param, model.data.context);

                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // An exception thrown inside onNext is routed here by RxJava
                                    // and is only logged.
                                    logger.error(e.getMessage());

                                }

                                @Override
                                public void onCompleted() {
                                }
                            });

                }
            }
        }
        return result;
    }

    /**
     * Decodes with the platform default charset and appends '\n' after each line, so "{}" becomes
     * "{}\n" and empty input gives "". A read error is logged and gives null.
     */
    public String SwitchInputStreamToString(InputStream is) {
        String result = null;
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line = null;
            while ((line = br.readLine()) != null) {
                builder.append(line).append('\n');
            }
            result = builder.toString();
        } catch (Exception e) {
            logger.debug("流转String 出错：" + e.getMessage());
        }
        return result;
    }

    //字符串转map

    public Map<String, Object> toMap(String message) {
        Map<String, Object> params = null;
        try {
            // Removes each URL-encoded double quote, so {%22a%22:%22b%22} becomes {a:b}, which
            // parses only because the reader is lenient.
            message = message.replace("%22", "");
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();

            final JsonReader reader = new JsonReader(new StringReader(message));
            reader.setLenient(true);
            // If fromJson throws, params keeps this empty map. Only a failure before this point,
            // such as a null message, returns null.
            params = new HashMap<>();
            params = gson.fromJson(reader, new TypeToken<Map<String, Object>>() {
            }.getType());
            logger.debug("转成json数据：" + params);
        } catch (Exception e) {
            logger.debug("转换json数据失败：" + e.getMessage());
        }
        return params;
    }

    /**
     * 普通串解析
     *
     * @param URL
     * @return
     */
    public static Map<String, String> getStorageKeyValue(String URL) {
        Map<String, String> mapRequest = new HashMap<String, String>();

        String[] arrSplit = null;

        String strUrlParam = URL;
        //每个键值为一组
        arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = null;
            arrSplitEqual = strSplit.split("[=]");

            // 解析出键值
            if (arrSplitEqual.length > 1) {
                // 正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            } else {
                // "a&&b=1" produces an empty segment whose split is [""], which this check skips.
                if (!"".equals(arrSplitEqual[0])) {
                    // 只有参数没有值，值记为空串
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

    /*
    * Java解析URL地址，获得URL参数
    * @param URL 完整的URL地址
    * @return mapRequest  参数列表参数信息
    *
    * */

    public static Map<String, String> URLRequest(String URL) {
        Map<String, String> mapRequest = new HashMap<String, String>();

        String[] arrSplit = null;

        String strUrlParam = getKeyValue(URL);
        if (strUrlParam == null) {
            return mapRequest;
        }
        arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = null;
            arrSplitEqual = strSplit.split("[=]");

            //解析出键值
            if (arrSplitEqual.length > 1) {
                //正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            } else {
                if (!"".equals(arrSplitEqual[0])) {
                    //只有参数没有值，值记为空串
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

    //去掉URL中的路径，留下请求参数部分
    private static String getKeyValue(String keyValueUrl) {
        String strUrlParam = null;
        // Returns the text between the first and second '?', so "?x" gives "x" and "a?b?c" gives
        // "b". It returns null for "a?" because split drops trailing empty parts.
        keyValueUrl = keyValueUrl.trim();
        String[] arrSplit = keyValueUrl.split("[?]");
        if (keyValueUrl.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strUrlParam = arrSplit[1];
                }
            }
        }
        return strUrlParam;
    }

}
