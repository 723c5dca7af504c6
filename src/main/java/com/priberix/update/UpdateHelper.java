/*
 * Static helpers that manage downloaded resource modules under the app's external "sourcedir"
 * tree. They unzip module packages into per-type folders, rebuild the navigator's redirect
 * registry from map files, load host configuration, run the pixie script in the shared JS engine
 * to rewrite URLs, and post report data over HTTP. After a successful extraction, handleZipFile
 * calls mergeMap and then setHostMap, so the in-memory registry and host config are rebuilt from
 * the files on disk. Shared state is a lazily created single-thread executor, a lazily created
 * OkHttp client, and controlDownloadChartsFlag. The static synchronized methods all share one
 * class-level lock.
 */
package com.priberix.update;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.priberix.appframework.base.SdUtil;
import com.priberix.appframework.base.StringUtils;
import com.priberix.appframework.log.Logger;
import com.priberix.appframework.navigator.Navigator;
import com.priberix.appframework.navigator.UrlDecoder;
import com.priberix.gacommon.base.UrlInfo;
import com.priberix.appframework.view.UPView;
import com.priberix.gawatchtower.event.RnpageUpdatedEvent;
import com.priberix.model.TowerChartsRequestParams;
import com.priberix.model.TowerPostRequestParams;
import com.priberix.model.UpdateInfoModel;
import com.priberix.web.WebViewClientImp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class UpdateHelper {
    /**
     * File name inside sourcedir; towerPost also passes it as the asset name that readLocalJson
     * falls back to when the on-disk charts file is empty.
     */
    public static final String chartsJsonName = "charts.json";

    public static final String galleonDirName = "galleon";

    private static final String isNeedUpdateKey = "isNeedUpdate";

    public static final String netChartsJsonName = "netcharts.json";
    public static final String PIXIE_STOP = "pixie:stop";
    public static final String LIGHTOUSE_USER_ID = "lighthouse_userId";
    public static final String LIGHTOUSE_UUID_KEY = "lighthouse_uuid_key";
    public static final String LIGHTOUSE_APP_VERSION_NAME = "lighthouse_version_name";
    public  static final String LIGHTOUSE_ROLLING="lighthouse_rolling";
    public static final String LIGHTOUSE_EXTENDS = "lighthouse";
    public static final String LIGHTOUST_TOWER_CHARTS_REQUEST_PARAMS="ligthous_tower_charts";
    public static final String LIGHTOUST_TOWER_POST_REQUEST_PARAMS="ligthous_tower_post";

    /**
     * Created lazily inside the synchronized updateCharts. It has a single thread, so queued
     * download tasks run one at a time in the order they were submitted.
     */
    static ExecutorService mExecutorService;

    private static Logger logger = new Logger(UpdateHelper.class);

    /**
     * Starts at -1. It is atomic so that different threads can read and change it without a lock.
     */
    public static AtomicInteger controlDownloadChartsFlag = new AtomicInteger(-1);

    /**
     * 获取charts.json路径
     *
     * @param context
     * @return
     */
    public static String getChartsPath(Context context) {
        // Example result: "<externalFilesDir>/sourcedir/charts.json".
        return getSourceDirPath(context) + File.separator + chartsJsonName;
    }

    /**
     * 获取netcharts.json路径
     *
     * @param context
     * @return
     */
    public static String getNetChartsPath(Context context) {
        return getSourceDirPath(context) + File.separator + netChartsJsonName;
    }


    /**
     * 获取sourcedir目录
     */
    public static String getSourceDirPath(Context context) {
        // Root of every path helper in this class, so changing it moves the charts, map, host,
        // pixie and module files together.
        return context.getExternalFilesDir(null) + File.separator + "sourcedir";
    }

    /**
     * 获取rn目录
     */
    public static String getRnDirPath(Context context) {
        // Module directory helpers end with a separator, so callers can append a file name
        // directly, as checkUrl does when it builds rnPath.
        return getSourceDirPath(context) + File.separator + "rn" + File.separator;
    }

    /**
     * 获取zip包
     */
    public static String getDownloadZipPath(Context context) {
        return getSourceDirPath(context) + File.separator + "zip" + File.separator;
    }

    /**
     * 获取h5目录
     */
    public static String getH5DirPath(Context context) {
        return getSourceDirPath(context) + File.separator + "h5" + File.separator;
    }

    /**
     * 获取json目录
     */
    public static String getJsonDirPath(Context context) {
        return getSourceDirPath(context) + File.separator + "json" + File.separator;
    }

    /**
     * 获取custom目录
     */
    public static String getCustomDirPath(Context context) {
        return getSourceDirPath(context) + File.separator + "custom" + File.separator;
    }

    /**
     * 获取map.json
     */
    public static String getNetMapFilePath(Context context) {
        // mergeMap reads this file as the incoming map and writes its filtered result to the
        // available_map.json path below.
        return getJsonDirPath(context) + File.separator + galleonDirName + File.separator + "map" + File.separator + "map.json";
    }

    /**
     * 获取available_map.json
     */
    public static String getAvailableMapFilePath(Context context) {
        // Holds only the map entries whose targets checkUrl accepted during the last merge;
        // mergeMap falls back to it when map.json is empty.
        return getJsonDirPath(context) + File.separator + galleonDirName + File.separator + "map" + File.separator + "available_map.json";
    }

    /**
     * 获取host.json文件目录
     */
    public static String getHostFilePath(Context context){
        // Appends directly to getJsonDirPath, which already ends with a separator. When no file
        // exists here, setHostMap reads host.json from assets.
        return getJsonDirPath(context) +  galleonDirName + File.separator + "host" + File.separator + "host.json";
    }

    /**
     * 获取h5 icon.json
     */
    public static String getH5IconPath(Context context) {
        return getJsonDirPath(context) + File.separator + galleonDirName + File.separator + "h5" + File.separator + "icons.json";
    }

    /**
     * 获取rn icon.json
     */
    public static String getRnIconPath(Context context) {
        return getJsonDirPath(context) + File.separator + galleonDirName + File.separator + "rn" + File.separator + "icons.json";
    }

    /**
     * 获取pixie.js
     *
     * @param context
     * @return
     */
    public static String getPixieJsPath(Context context) {
        // getPixieJs reads this file first and falls back to the bundled asset when it is missing
        // or empty.
        return getJsonDirPath(context) + File.separator + galleonDirName + File.separator + "pixie" + File.separator + "pixie.js";
    }

    /**
     * 设置注册的路由表
     */
    public static void setRedirectRegistry(Context context, String filePath) {
        // The path is relative to the external files directory, not to sourcedir. Unlike mergeMap,
        // this adds entries without clearing the registry first.
        String redirectRegistryStr = SdUtil.getFileFromSd(context.getExternalFilesDir(null) + File.separator + filePath);
        Map mapR = StringUtils.jsonStrToMap(redirectRegistryStr);
        Navigator.registRedirect(mapR);
    }

    /**
     * Returns true when version1 is equal to or higher than version2, judged at the first differing
     * dot-separated number. Example: "1.10.0" against "1.9.5" is true. Only version1's segment count
     * is walked, so version2 needs at least as many segments, and every segment must parse as an
     * integer.
     */
    private static boolean compareStr(String version1, String version2) {
        // Starts true, so when every compared segment is equal the loop ends without a break and
        // the method reports true.
        boolean isSame = true;
        String[] version1List = version1.split("\\.");
        String[] version2List = version2.split("\\.");
        int len = version1List.length;
        for (int index = 0; index < len; index++) {
            if (Integer.valueOf(version1List[index]) > Integer.valueOf(version2List[index])) {
                isSame = true;
                break;
            } else if (Integer.valueOf(version1List[index]) < Integer.valueOf(version2List[index])) {
                isSame = false;
                break;
            } else if (Integer.valueOf(version1List[index]) == Integer.valueOf(version2List[index])) {

            }
        }
        return isSame;
    }

    /**
     * Synchronized so that two callers cannot both see a null executor and each create one. The
     * task is only queued, so the method returns before the download runs.
     */
    public static synchronized void updateCharts(Context context, TowerChartsRequestParams towerChartsRequestParams, TowerPostRequestParams towerPostRequestParams, String chartsUrl, boolean isPostChartsType) {
        DownloadTask downloadTask = DownloadTask.getInstance(context, towerChartsRequestParams, towerPostRequestParams, chartsUrl, isPostChartsType);
        if (mExecutorService == null) mExecutorService = Executors.newSingleThreadExecutor();
        mExecutorService.execute(downloadTask);
    }

    /**
     * Example: type H5 (1) with dir "news" gives ".../sourcedir/h5/news". A null or empty dir
     * gives the module root ".../sourcedir/h5". A type outside 0–3 puts the literal "null" in the
     * path.
     */
    public static String getDeleteDirPath(Context context, int type, String dir) {
        if (!TextUtils.isEmpty(dir)) {
            return getSourceDirPath(context) + File.separator + getModuleName(type) + File.separator + dir;
        } else {
            return getSourceDirPath(context) + File.separator + getModuleName(type);
        }
    }

    /**
     * 从路径中获取zip名称
     *
     * @param path
     * @return
     */
    public static String getZipName(String path) {
        // Splits on "/" only. "a/b/pkg.zip" gives "pkg.zip", and a string with no slash is
        // returned whole.
        String[] arr = path.split("/");
        return arr[arr.length - 1];
    }

    /**
     * 去重
     *
     * @param arrayList
     */
    public static void removeDuplicate(ArrayList arrayList) {
        // Equality follows each element's equals and hashCode. The list afterwards has HashSet
        // iteration order, not its original order.
        HashSet set = new HashSet(arrayList);
        arrayList.clear();
        arrayList.addAll(set);
    }


    /**
     * 获取模块名字
     *
     * @param type
     * @return
     */
    public static String getModuleName(int type) {
        // Returns null for any type other than the four ModuleType values.
        String module = null;
        if (type == UpdateHelper.ModuleType.RN)
            module = "rn";
        else if (type == UpdateHelper.ModuleType.H5)
            module = "h5";
        else if (type == UpdateHelper.ModuleType.JSON)
            module = "json";
        else if (type == UpdateHelper.ModuleType.CUSTOM)
            module = "custom";
        return module;
    }

    /**
     * 解压到对应的文件夹，并删除原文件
     *
     * @return true解压成功
     */
    public static boolean handleZipFile(Context context, String key, UpdateInfoModel.Sources.SourceModel sourceModel) {
        // The key argument is handed to SdUtil.unZipFiles as the archive to extract, and the files
        // land in the source's dir under its module folder. The method returns false while the
        // scheduled time has not arrived, when the source is already marked unzipped, or when
        // confinement or extraction fails.
        boolean isUnZipSuccess = false;
        UpdateInfoModel.Sources.SourceModel.Setting.Unzip unzip = sourceModel.getSetting().getUnzip();
        long currentTime = System.currentTimeMillis();
        // The unzip time is a string parsed as epoch milliseconds. A non-numeric value throws
        // NumberFormatException here, outside the try block.
        long time = Long.valueOf(sourceModel.getSetting().getUnzip().getTime());
        // This method does not set the unzip flag, so callers must record success themselves or
        // the same source passes this check again.
        if (currentTime >= time && !unzip.isUnzip()) {
            String zipPath = UpdateHelper.getDeleteDirPath(context, sourceModel.getType(), sourceModel.getDir());
            String delPath = UpdateHelper.getDeleteDirPath(context, sourceModel.getType(), sourceModel.getDelPath());
            String moduleDir = UpdateHelper.getDeleteDirPath(context, sourceModel.getType(), null);
            // Canonical paths resolve ".." segments. For module rn, a dir of "../h5" resolves to
            // sourcedir/h5, which is outside sourcedir/rn, so the method returns before anything
            // is deleted or extracted.
            if (!isInsideDir(moduleDir, zipPath) || !isInsideDir(moduleDir, delPath)) {
                logger.debug("目录不在模块目录内：" + zipPath + " , " + delPath);
                return false;
            }
            // If delPath is empty, getDeleteDirPath returned the module root, so the whole module
            // folder is wiped and recreated empty before extraction.
            if (unzip.isDeleteOrigin() == UpdateHelper.DeleteOldFile.DELETE) {//可删除
                if (isDirExist(delPath)) {
                    logger.debug("需要删除目录：" + delPath);
                    File delFile = new File(delPath);
                    SdUtil.delete(delFile);
                    delFile.mkdir();//新建一个空目录
                }
            }

            try {
                SdUtil.unZipFiles(key, zipPath);
                // Reloads maps and host config after extraction so the registry and host map
                // reflect whatever the archive wrote into the json folder. An exception from
                // either call is treated as a failed unzip.
                mergeMap(context);
                setHostMap(context);
                isUnZipSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
                logger.debug("解压文件失败："+e.getMessage());
                // Subscribers are told about the failure with the source URL, the exception and
                // false. Any deletion done above is not undone.
                EventBus.getDefault().post(new RnpageUpdatedEvent(sourceModel.getUrl(), e, false));
                isUnZipSuccess = false;
            }
        }
        return isUnZipSuccess;
    }

    /**
     * Appending the separator stops a false prefix match, such as "/x/rn2" being accepted as
     * inside "/x/rn". An IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public static void mergeMap(Context context) {

        logger.debug("合并MAP规则");
        String jsonMap = null;
        String availableJsonMap = getAvailableMapFilePath(context);
        String mapStr = SdUtil.getFileFromSd(getNetMapFilePath(context));
        if (!TextUtils.isEmpty(mapStr)) {
            logger.debug("读取本地网络map：" + mapStr);
            Map connectedMap = null;
            try {
                Gson gson = new Gson();
                // Gson parses into a raw HashMap, so JSON numbers arrive as Double. A parse error
                // leaves connectedMap null, jsonMap stays null, and the registry is cleared below.
                connectedMap = gson.fromJson(mapStr, HashMap.class);
            } catch (Exception e) {
                logger.error(e.getMessage());
            }

            Map outMap = new HashMap<>();
            if (connectedMap != null) {
                for (Object o : connectedMap.keySet()) {
                    // The casts assume every key and value is a string. A number or object value
                    // throws ClassCastException, and this method does not catch it.
                    String key = (String) o;
                    String value = (String) connectedMap.get(key);
                    boolean isAvailable = checkUrl(context, value);
                    if (isAvailable) {
                        logger.debug("删除本地可用map文件，加入更新入新的map文件，并更新内存");
                        File avaibleFile = new File(availableJsonMap);
                        if (avaibleFile.exists()) {
                            // Only the first accepted entry finds the file to delete. It is then
                            // rewritten in full below, and if no entry was accepted it is written
                            // with "{}".
                            avaibleFile.delete();
                        }
                        outMap.put(key, value);
                    }
                }

                Gson gson = new Gson();
                String json = gson.toJson(outMap);
                SdUtil.writeJsonToSD(availableJsonMap, json);
                jsonMap = json;
            }

        } else {
            //读取本地可用map，并更新内存
            jsonMap = SdUtil.getFileFromSd(availableJsonMap);
            logger.debug("读取本地available map：" + jsonMap);
        }

        if (!TextUtils.isEmpty(jsonMap)) {
            Gson gson = new Gson();
            Map regMap = gson.fromJson(jsonMap, HashMap.class);

            logger.debug("map:" + regMap.toString());
            // Cleared before registering so that entries dropped from the map do not stay
            // routable.
            Navigator.getRedirectRegistry().clear();
            Navigator.registRedirect(regMap);
        }else{
            // With no map data at all, the registry is left empty.
            Navigator.getRedirectRegistry().clear();
        }
    }

    public static String getPixieJs(Context context) {
        String jsStr = SdUtil.getFileFromSd(getPixieJsPath(context));
        if (TextUtils.isEmpty(jsStr)) {
            jsStr = SdUtil.getFromAssets2(context, "pixie.js");
        }
        return jsStr;
    }

    // 转义后可安全放入JS单引号字符串
    private static String escapeJsString(String str) {
        // Backslashes are escaped first so the backslashes added for quotes and newlines are not
        // doubled. Example: it's becomes it\'s, which is safe inside a single-quoted JS literal.
        return str.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 对url参数进行替换
     *
     * @param context
     * @param url        加参数的url
     * @param parameters 可选参数转成MapJson
     * @return
     */
    public static String getPixeJsUrl(final Context context, String url, final Map<String, Object> parameters) {
        // An empty url returns null. Otherwise pixie.js is evaluated again on every call, so the
        // current file on disk is used, and then window.pixie.parseUri runs with the url and the
        // parameters as a JSON string. Any engine exception returns the input url unchanged.
        logger.debug("pixie parseUri url = " + url);
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            String jsStr = getPixieJs(context);
            // Without this adapter, whole-number doubles would serialize with a fractional part.
            // With it, 3.0 is written as 3, while 2.5 stays 2.5.
            Gson gson = new GsonBuilder().registerTypeAdapter(Double.class, new JsonSerializer<Double>() {
                @Override
                public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
                    if (src.doubleValue() == src.longValue())
                        return new JsonPrimitive(src.longValue());//当double整数时，以整数输出
                    return new JsonPrimitive(src);
                }
            }).create();
            String paramsJson = gson.toJson(parameters);
            logger.debug(paramsJson);
            // Both arguments are single-quoted JS strings. Example: url a'b becomes 'a\'b', and
            // parameters {"n":3.0} arrive as the text {"n":3}.
            String evalStr = "window.pixie.parseUri('" + escapeJsString(url) + "','" + escapeJsString(paramsJson) + "');";
            try {
                UPView.getJSEngine().evaluate(jsStr);
                String script = UPView.getJSEngine().evaluateMethodScript(evalStr);
                logger.debug("pixie parseUri result = " + script);
                return script;
            } catch (Exception e) {
                logger.error("加载Js url 出错：" + e.getMessage());
                logger.debug("pixie parseUri fail result = " + url);
                //pixie内部直接抛出了错误，故返回原值
                return url;
            }
        }
    }

    /**
     * 对url参数进行替换
     *
     * @param context
     * @param url     加参数的url
     * @return
     */
    public static String getPixeJsScanUrl(final Context context, String url) {
        logger.debug("pixie parseScanUri data = " + url);
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            String jsStr = getPixieJs(context);
            // Same flow as getPixeJsUrl, but the second argument is the JS null literal, so only
            // the scanned data is passed.
            String evalStr = "window.pixie.parseScanUri('" + escapeJsString(url) + "',null);";
            try {
                UPView.getJSEngine().evaluate(jsStr);
                String script = UPView.getJSEngine().evaluateMethodScript(evalStr);
                logger.debug("pixie parseScanUri result data = " + script);
                return script;
            } catch (Exception e) {
                logger.error("加载Js url 出错：" + e.getMessage());
                logger.debug("pixie parseScanUri fail result data = " + url);
                //pixie内部直接抛出了错误，故返回原值
                return url;
            }
        }
    }

    /**
     * 读取PixieJs 内容并加载到JSEngine
     *
     * @param context
     */
    public static void refreshPixieJs(Context context) {
        // Loads the current pixie script into the shared engine ahead of use. Engine errors are
        // only logged.
        String jsStr = getPixieJs(context);
        Log.d("jsStr", jsStr);
        try {
            UPView.getJSEngine().evaluate(jsStr);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * 更新中的提示
     *
     * @param isShow
     */
    public static void showLoading(final boolean isShow) {

        // Observable.just emits once and observeOn moves the call to the Android main thread, so
        // forward runs on the UI thread whatever thread called this. Nothing happens when no
        // Navigator instance exists.
        rx.Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<String>() {
                    @Override
                    public void call(String str) {
                        if (Navigator.getInstance() != null) {
                            if (isShow) {
                                // action=1 with canCancel=false shows the blocking message, and
                                // action=2 below dismisses it.
                                Navigator.getInstance().forward("app://Native?type=16&action=1&message=别急，正在帮您更新产品功能哟...&canCancel=false");
                                logger.debug("阻塞框show");
                            } else {
                                Navigator.getInstance().forward("app://Native?type=16&action=2");
                                logger.debug("阻塞框dismiss");
                            }
                        }
                    }
                }
        );
    }

    /**
     * 解压完成后是否回到首页
     *
     * @param isGoHomePage
     */
    public static void isGoHomePage(final boolean isGoHomePage) {

        // Uses the same main-thread hop as showLoading. A false argument only logs.
        rx.Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<String>() {
                    @Override
                    public void call(String str) {
                        logger.debug("解压完成后是否回到首页:" + isGoHomePage);
                        if (isGoHomePage) {
                            if (Navigator.getInstance() != null) {
                                Navigator.getInstance().forward("app://home?@animate=null&@jump=true");
                            }
                        }
                    }
                }
        );
    }


    public static void setHostMap(Context context) {
        String hostconfigJson = null;
        String destPath = UpdateHelper.getHostFilePath(context);
        File destFile = new File(destPath);
        Map localhosts;
        try {
            // The bundled asset host.json is used until a host.json exists under
            // json/galleon/host.
            if (!destFile.exists()) {
                InputStream open = context.getAssets().open("host.json");
                hostconfigJson = inputStreanToString(open);
            } else {
                hostconfigJson = SdUtil.getFileFromSd(destPath);
            }

            // Content that is empty, malformed, or not a JSON object returns early and leaves the
            // existing host config unchanged.
            if (!isGoodJson(hostconfigJson)) return;

            localhosts = new Gson().fromJson(hostconfigJson, Map.class);
        } catch (IOException e) {
            logger.error(e == null ? "读取host.json出错" : "读取host.json出错" + e.getMessage());
            localhosts = null;
        }

        if (localhosts != null) {
            // Only the "localHosts" object is passed to WebViewClientImp. When the key is missing,
            // the previous config stays.
            Map hostconfigMap = (Map) localhosts.get("localHosts");
            if (hostconfigMap != null) {
                WebViewClientImp.setHostconfigMap(hostconfigMap);
            }
        }

    }

    /**
     * True only when the text parses to a JSON object. For example, "[1]" gives false, and an
     * empty string gives false without parsing.
     */
    public static boolean isGoodJson(String json) {
        if(!TextUtils.isEmpty(json)){
            try {
                JsonParser jsonParser = new JsonParser();
                JsonElement jsonElement = jsonParser.parse(json);
                return jsonElement.isJsonObject();
            } catch (JsonSyntaxException e) {
                logger.error(json + "is invalid json str", e);
            }
        }
        return false;
    }

    /**
     * Reads in 2048-byte chunks and closes the stream on success. If a read fails, the bytes read
     * so far are returned. Decoding uses the platform default charset.
     */
    public static String inputStreanToString(InputStream in) {

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        try {
            byte[] buffer = new byte[2048];
            int len = 0;

            while ((len = in.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            in.close();

        } catch (IOException e) {

            e.printStackTrace();
        }

        return new String(outStream.toByteArray());
    }

    /**
     * Decides whether a map target can be opened locally. For app URLs, it checks the page
     * registry with a lower-cased page name, then tries the name as a class. http, https and file
     * URLs are accepted without any network check. For rn URLs, the page name must contain
     * ".jsbundle". Any other protocol returns false.
     */
    public static boolean checkUrl(Context context, String url) {
        logger.debug("Map 反射本地 url:" + url);
        UrlInfo urlInfo = UrlDecoder.decodeUrl(url);
        boolean isAvailable = false;
        if (urlInfo == null) {
            isAvailable = false;
        } else if ("app".equals(urlInfo.protocol)) {
            Class aClass = Navigator.getPageRegistry() != null ? Navigator.getPageRegistry().get(urlInfo.pageName.toLowerCase()) : null;
            if (aClass != null) {
                isAvailable = true;
            } else {
                try {
                    Class<?> aClz = Class.forName(urlInfo.pageName);
                    if (aClz != null) {
                        isAvailable = true;
                    } else {
                        isAvailable = false;
                    }
                } catch (ClassNotFoundException e) {
                    logger.debug(urlInfo.pageName + "反射本地app失败:" + e.getMessage());
                    isAvailable = false;
                }
            }
        } else if ("http".equals(urlInfo.protocol) || "https".equals(urlInfo.protocol) || "file".equals(urlInfo.protocol)) {
            isAvailable = true;
        } else if ("rn".equals(urlInfo.protocol) && urlInfo != null && urlInfo.pageName.indexOf(".jsbundle") > -1) {
            int index = urlInfo.pageName.indexOf(".jsbundle");
            // Trims everything after the bundle name. For example, "home.jsbundle/Main" becomes
            // "home.jsbundle", which is looked up in the rn directory.
            String name = urlInfo.pageName.substring(0, index + ".jsbundle".length());
            String rnPath = getRnDirPath(context) + name;
            File file = new File(rnPath);
            if (file.exists()) {
                isAvailable = true;
            } else {
                try {
                    String[] split = urlInfo.pageName.split("/");
                    // Falls back to an asset named by the second-to-last "/" segment.
                    // "home.jsbundle/Main" gives "home.jsbundle". A page name with one segment
                    // makes the index -1, the exception is caught, and the result is false.
                    String s = split[split.length-2];
                    InputStream open = context.getAssets().open(s);
                    if (open != null) {
                        open.close();
                        isAvailable = true;
                    } else {
                        isAvailable = false;
                    }
                } catch (Exception e) {
                    isAvailable = false;
                }
            }
        }

        return isAvailable;

    }

    /**
     * 判断目录是否存在
     *
     * @param path
     * @return
     */
    public static boolean isDirExist(String path) {
        // Returns true for any existing path, whether it is a file or a directory, and false only
        // when nothing exists there.
        File file = new File(path);
        if (!file.exists() && !file.isDirectory()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Created lazily and shared by towerPost and postInfo.
     */
    static OkHttpClient okHttpClient;

    /**
     * 上报已解压模块的id和version
     */
    public static void towerPost(TowerPostRequestParams towerRequestParams, String debugUrl, Context context) {
        if (okHttpClient == null) okHttpClient = OkHttpUtil.getOkHttpClient();
        try {
            String chartsContent = null;
            String chartsPath = getChartsPath(context);
            // When no charts file exists on disk, readLocalJson marks every bundled source as
            // unzipped, so all bundled modules are reported.
            chartsContent = readLocalJson(context, chartsPath, chartsJsonName);
            if (!TextUtils.isEmpty(chartsContent)) {
                //收集已解压的模块
                ArrayList<com.priberix.model.Module> modules = new ArrayList<>();
                Gson gson = new GsonBuilder().setLenient().create();
                UpdateInfoModel updateInfoModel = gson.fromJson(chartsContent, UpdateInfoModel.class);
                // Any failure while parsing or walking the charts, including null sections, is
                // caught below and only logged.
                for (UpdateInfoModel.Sources.SourceModel sourceModel : updateInfoModel.getSources().getList()) {
                    if (sourceModel.getSetting().getUnzip().isUnzip()) {
                        com.priberix.model.Module module = new com.priberix.model.Module(sourceModel.getId(), sourceModel.getVersion());
                        modules.add(module);
                    }
                }
                // Nothing is sent when no source is marked unzipped.
                if (modules != null && modules.size() > 0) {
                    towerRequestParams.modules = modules;
                    // 创建postBody对象
                    FormBody requestBody = new FormBody.Builder()
                            .add("param", new Gson().toJson(towerRequestParams))
                            .build();
                    // new Post请求
                    Request request = new Request.Builder()
                            .url(debugUrl + "/reports/add")
                            .post(requestBody)
                            .build();
                    // enqueue runs the request on OkHttp's own threads and returns at once. The
                    // response is closed so its connection can be released.
                    Call call = okHttpClient.newCall(request);
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            logger.debug("上报失败：" + e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            response.close();
                            logger.debug("上报成功");
                        }
                    });

                }
            }

        } catch (Exception e) {
            logger.error("上报出错：" + e.getMessage());
        }

    }

    /**
     * Sends only when the global log level is 0. execute is synchronous, so on Android this must
     * run off the main thread, and it holds the class lock shared with updateCharts and
     * readLocalJson for the whole request.
     */
    public static synchronized void postInfo(String postParam, String debugUrl) {
        if (Logger.getGlobalLevel() != 0) {
            return;
        }
        if (okHttpClient == null) okHttpClient = OkHttpUtil.getOkHttpClient();
        try {
//                post 请求
            FormBody requestBody = new FormBody.Builder()
                    .add("param", postParam)
                    .build();

            // new Post请求
            Request request = new Request.Builder()
                    .url(debugUrl + "/reports/info")
                    .post(requestBody)
                    .build();

            //同步访问
            Response post = okHttpClient.newCall(request).execute();
            post.close();
        } catch (Exception e) {
            logger.error("给sam的上报出错：" + e.getMessage());
        }
    }

    /**
     * Removes the entire sourcedir tree, including charts, maps, host config, pixie.js and all
     * module folders.
     */
    public static void deleteSourceDir(Context context) {
        File sourceDir = new File(getSourceDirPath(context));
        if (sourceDir.exists()) {
            SdUtil.delete(sourceDir);
        }
    }

    /**
     * 读取charts
     *
     * @param context
     * @return chartsString
     */
    public static synchronized String readLocalJson(Context context, String path, String chartsFromAssets) {
        // The file at path is preferred. When it is empty, the named asset is loaded and every
        // source is marked downloaded and unzipped, so bundled content counts as already
        // installed. The result is then re-serialized. Only the returned string changes; nothing
        // is written back to disk.
        String chartsContent = null;
        chartsContent = SdUtil.getFileFromSd(path);
        if (TextUtils.isEmpty(chartsContent)) {
            chartsContent = SdUtil.getFromAssets(context, chartsFromAssets);
            if (!TextUtils.isEmpty(chartsContent)) {
                Gson gson = new Gson();
                UpdateInfoModel updateInfo = gson.fromJson(chartsContent, UpdateInfoModel.class);
                if (updateInfo != null && updateInfo.getSources() != null && updateInfo.getSources().getList() != null) {
                    for (UpdateInfoModel.Sources.SourceModel sourceModel : updateInfo.getSources().getList()) {
                        sourceModel.setDownload(true);
                        sourceModel.getSetting().getUnzip().setUnzip(true);
                    }
                    chartsContent = gson.toJson(updateInfo);
                }
            }
        }
        logger.debug("读取本地charts：" + chartsContent);
        return chartsContent;
    }

    public interface ApplicationType {
        String priberixApp = "0";
        String popApp = "1";
        String wmsApp = "2";
    }

    public interface PlatForm {
        String ANDROID = "0";
        String IOS = "1";
    }

    /**
     * getModuleName maps these values to the folder names rn, h5, json and custom.
     */
    public interface ModuleType {
        int RN = 0;
        int H5 = 1;
        int JSON = 2;
        int CUSTOM = 3;
    }

    public interface UnzipPolicyBlock {
        int UNBLOCK = 0;
        int BLOCK = 1;
    }

    public interface UnzipFileTime {
        int RIGHTNOW = 0; //更新后立即解压
        int WAKEUP = 1;
        int RESTART = 2;
    }

    /**
     * handleZipFile compares unzip.isDeleteOrigin() against DELETE before clearing delPath.
     */
    public interface DeleteOldFile {
        int DELETE = 1;
        int UNDELETE = 0;
    }

    public interface DownloadBlock {
        int UNBLOCK = 0;
        int BLOCK = 1;
        int DELAYBLOCK = 2;
    }

    public interface ActionAfterUnzip {
        int GOHOME = 0;
    }

    public interface InnerBlock {
        int InnerBlock = 1;
        int UnInnerBlock = 0;
    }

    public interface HeartbeatRate {
        int TIME_INTERVAL = 0;
        int WAKE_UP = 1;
    }

    public interface DownloadChartsFrom {
        int RESTART = 0;
        int FORWARD = 1;
        int PRIBERIX_API = -1;
    }

    public interface DownloadChartsState {
        int DOWNLOADING = 0;
        int FAILE = -1;
        int SUCCESS = 1;
    }

    public interface UseOldBundle {
        int SHOW_ERROR = 0;
        int USE_OLD_BUNDLE = 1;
    }

    /**
     * Uppercase digits, so every hex string produced here is uppercase.
     */
    private static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Each byte becomes two characters, high nibble first. The mask is applied before the unsigned
     * shift so a negative byte does not sign-extend. Example: -1 (0xFF) gives "FF", and 10 gives
     * "0A".
     */
    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * Returns 32 uppercase hex characters for the file's MD5 digest, or null on any error, such as
     * a missing file. The file is read in 1024-byte chunks until read returns 0 or -1.
     */
    public static String md5sum(String fileName) {
        byte[] buffer = new byte[1024];
        int len;
        try {
            InputStream fis = new FileInputStream(fileName);
            MessageDigest md = MessageDigest.getInstance("MD5");
            while ((len = fis.read(buffer)) > 0) {
                md.update(buffer, 0, len);
            }
            byte[] digest = md.digest();
            String md5 = toHexString(digest);
            fis.close();
            return md5;
        } catch (Exception e) {
            System.out.println("error");
            return null;
        }
    }
}
