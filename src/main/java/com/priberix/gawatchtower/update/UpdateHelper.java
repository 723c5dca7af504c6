/*
 * Static helpers that drive resource updates: updateCharts queues a DownloadTask on one lazily
 * created single-thread executor, writeResponseBodyToDisk streams a downloaded zip to storage
 * while posting progress events, and handleZipFile unpacks it under the resource root once its
 * scheduled time has passed. After each unpack, mergeMap rebuilds the redirect map from the
 * network map file and setHostMap reloads host entries, both handing results to the caller's
 * GAUpdateEvent. Local chart JSON is read from storage with an asset fallback, and towerPost
 * reports the unzipped modules back to the server. Nested interfaces hold the integer and string
 * codes these steps compare against.
 */
package com.priberix.gawatchtower.update;

import android.content.Context;
import android.text.TextUtils;

import com.priberix.gacommon.base.ResourcePath;
import com.priberix.gacommon.base.SdUtil;
import com.priberix.gacommon.base.UrlDecoder;
import com.priberix.gacommon.base.UrlInfo;
import com.priberix.gacommon.log.GALog;
import com.priberix.ganetwork.GAHttpClient;
import com.priberix.ganetwork.http.respone.GAHttpListener;
import com.priberix.gawatchtower.event.RnPageUpdatingEvent;
import com.priberix.gawatchtower.event.RnpageUpdatedEvent;
import com.priberix.gawatchtower.model.Module;
import com.priberix.gawatchtower.model.TowerChartsRequestParams;
import com.priberix.gawatchtower.model.TowerPostRequestParams;
import com.priberix.gawatchtower.model.UpdateInfoModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;

public class UpdateHelper {
    public static final String UPDATE_IS_ROLL_REQUEST_KEY = "UpdateRollKey";
    /**
     * The stored value is read as seconds by UpdatePollUtil, which multiplies it by 1000 for the
     * alarm interval.
     */
    public static final String UPDATE_ROLL_TIME_KEY = "UpdateRollTimeKey";
    public static final String UPDATE_VERSION_KEY = "update_version_key";

    /**
     * Created on first use inside updateCharts; its one thread runs queued download tasks one
     * after another in submission order.
     */
    static ExecutorService mExecutorService;
    private static GALog logger = new GALog(UpdateHelper.class);

    /**
     * Starts as PRIBERIX_API (-1), the one value of DownloadChartsFrom that is not a download mode.
     */
    public static AtomicInteger controlDownloadChartsFlag = new AtomicInteger(DownloadChartsFrom.PRIBERIX_API);

    private static boolean compareStr(String old, String news) {
        String[] oldParts = old.split(".");
        String[] newParts = news.split(".");
        Integer oldValue, newValue;
        for (int i = 0; i < oldParts.length; i++) {
            oldValue = Integer.valueOf(oldParts[i]);
            newValue = Integer.valueOf(newParts[i]);
            if (oldValue > newValue) {
                return true;
            } else if (oldValue < newValue) {
                return false;
            }
        }
        return true;
    }

    /**
     * 更新资源
     */

    public synchronized static void updateCharts(final Context context, final HashMap<String, String> handleBundleList, final TowerChartsRequestParams towerChartsRequestParams,
                                                 final TowerPostRequestParams towerPostRequestParams, final String hostApi, final boolean isLookDevelopBundle,
                                                 final GAUpdateEvent gaUpdateEvent) {
        // The task receives every argument and runs on the executor thread, so this call does not
        // wait for the download.
        DownloadTask task = DownloadTask.getInstance(context, handleBundleList, towerChartsRequestParams, towerPostRequestParams, hostApi, isLookDevelopBundle, gaUpdateEvent);
        // The method is synchronized on the class, so two concurrent first calls cannot create two
        // executors.
        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor();
        }
        mExecutorService.execute(task);

    }

    /**
     * 获取资源目录路径
     */
    public static String getDeleteDirPath(Context context, int type, String filePath) {
        String dirPath;
        // With a subpath the result is root/moduleName/filePath, e.g. type H5 and "app/v2" give
        // root/h5/app/v2; an empty or null filePath stops at the module directory. An unknown type
        // makes getModuleName return null, which concatenation writes as the segment "null".
        if (!TextUtils.isEmpty(filePath)) {
            dirPath = ResourcePath.getSourceDirPath(context) + File.separator + getModuleName(type) + File.separator + filePath;
        } else {
            dirPath = ResourcePath.getSourceDirPath(context) + File.separator + getModuleName(type);
        }
        return dirPath;
    }

    /**
     * 获取zip压缩包名
     */
    public static String getZipName(final String url) {
        String[] strings = url.split("/");
        return strings[strings.length - 1];
    }

    /**
     * 删除相同元素
     */

    public static void removeDuplicate(ArrayList arrayList) {
        // Going through a HashSet keeps one copy of each equal element but does not keep the
        // list's original order.
        HashSet h = new HashSet(arrayList);
        arrayList.clear();
        arrayList.addAll(h);
    }

    /**
     * 文件处理模块
     */
    public static boolean handleZipFile(Context context, String zipPath, UpdateInfoModel.Sources.SourceModel sourceModel, GAUpdateEvent gaUpdateEvent) {
        boolean result = false;
        UpdateInfoModel.Sources.SourceModel.Setting.Unzip unzip = sourceModel.getSetting().getUnzip();
        // The unzip time is a string of epoch milliseconds; work happens only once that moment has
        // passed and the source is not yet marked unzipped, otherwise the method returns false
        // without touching disk. A non-numeric time makes Long.valueOf throw
        // NumberFormatException, which is not caught here.
        if (System.currentTimeMillis() >= Long.valueOf(sourceModel.getSetting().getUnzip().getTime()) && !unzip.isUnzip()) {
            String realDirPath = getDeleteDirPath(context, sourceModel.getType(), sourceModel.getDir());
            String deleteDirPath = getDeleteDirPath(context, sourceModel.getType(), sourceModel.getDelPath());
            String sourceDirPath = ResourcePath.getSourceDirPath(context);
            // Both the target and the delete directory must resolve inside the resource root, so a
            // dir or delPath containing ".." cannot reach outside it.
            if (!isInsideDir(sourceDirPath, realDirPath) || !isInsideDir(sourceDirPath, deleteDirPath)) {
                logger.error("资源目录不在资源根目录下：" + sourceModel.getDir() + "," + sourceModel.getDelPath());
                return false;
            }
            // 先删除目录，然后解压文件到新目录
            if (unzip.isDeleteOrigin() == UpdateHelper.DeleteOldFile.DELETE && isDirExist(deleteDirPath)) {// 若存在改目录,则直接删除
                logger.debug("需要删除目录：" + deleteDirPath);
                File realFile = new File(deleteDirPath);
                SdUtil.delete(realFile);
                realFile.mkdir();
            }
            try {
                SdUtil.unZipFiles(zipPath, realDirPath);// 解压文件
                // The redirect and host maps are refreshed only after a successful unpack, so
                // checkUrl inside mergeMap sees the files just unpacked.
                mergeMap(context, gaUpdateEvent);
                setHostMap(context, gaUpdateEvent);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                logger.debug("解压文件失败：" + e.getMessage());
                // On failure listeners get an RnpageUpdatedEvent with the source url, the
                // exception and false; the source's unzip flag is not changed here.
                EventBus.getDefault().post(new RnpageUpdatedEvent(sourceModel.getUrl(), e, false));
                result = false;
            }
        }
        return result;
    }

    /**
     * Compares canonical paths, which resolve ".", ".." and symbolic links. The separator is
     * appended before startsWith so that with base /data/src a target /data/src2/x is rejected
     * while /data/src/x passes; any IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 合并本地里面和网络下载map
     */

    public static void mergeMap(Context context, GAUpdateEvent gaUpdateEvent) {
        // Two sources: when the network map file has content it is filtered and becomes the new
        // available map, otherwise the previously saved available map is used as it is.
        String localMapFilePath = ResourcePath.getAvailableMapFilePath(context);
        String netJson = SdUtil.getFileFromSd(ResourcePath.getNetMapFilePath(context));
        String localMapJson = null;
        if (!TextUtils.isEmpty(netJson)) {
            logger.debug("读取本地网络map：" + netJson);
            Map<String, String> netMap = null;
            try {
                Gson gson = new Gson();
                netMap = gson.fromJson(netJson, HashMap.class);
            } catch (Exception e) {
                logger.error(e.getMessage());
            }

            Map<String, String> diffMap = new HashMap<>();
            // If the network JSON failed to parse, netMap stays null, nothing is written and
            // localMapJson remains null, so the callback receives null.
            if (netMap != null) {
                for (String key : netMap.keySet()) {
                    String url = netMap.get(key);
                    // Only entries whose target url passes checkUrl are kept, e.g. an rn url whose
                    // bundle is neither on disk nor in assets is dropped. The old available map
                    // file is deleted as soon as any entry is valid and is rewritten below with
                    // just the kept entries.
                    if (checkUrl(context, url)) {
                        logger.debug("删除本地可用map文件，加入更新入新的map文件，并更新内存");
                        File file = new File(localMapFilePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        diffMap.put(key, url);
                    }
                }
                // Written even when no entry passed, in which case the file holds an empty JSON
                // object.
                localMapJson = new Gson().toJson(diffMap);
                SdUtil.writeJsonToSD2(localMapFilePath, localMapJson);
            }
        } else {
            localMapJson = SdUtil.getFileFromSd(localMapFilePath);
        }

        // The listener is still called, with null, when no map text is available.
        if (!TextUtils.isEmpty(localMapJson)) {
            Gson gson = new Gson();
            HashMap<String, String> redirectMap = gson.fromJson(localMapJson, HashMap.class);
            logger.debug("map:" + redirectMap.toString());
            if (gaUpdateEvent != null) {
                gaUpdateEvent.updateRedirect(redirectMap);
            }
        } else {
            if (gaUpdateEvent != null) {
                gaUpdateEvent.updateRedirect(null);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static void setHostMap(Context context, GAUpdateEvent gaUpdateEvent) {
        // 获取到本地内存里面的host数据
        Map<String, Object> map = null;

        // The host file in storage takes priority; host.json from the app assets is used only when
        // that file does not exist.
        File file = new File(ResourcePath.getHostFilePath(context));
        String hostJson = null;
        try {
            if (!file.exists()) {
                hostJson = inputStreanToString(context.getAssets().open("host.json"));
            } else {
                hostJson = SdUtil.getFileFromSd(ResourcePath.getHostFilePath(context));
            }
            // Empty text or JSON that is not an object ends the method without calling updateHost.
            if (!isGoodJson(hostJson)) {
                return;
            }
            Gson gson = new Gson();
            map = gson.fromJson(hostJson, Map.class);
        } catch (IOException e) {
            logger.error("读取host.json出错" + e.getMessage());
        }
        if (map != null) {
            // Only the "localHosts" object is passed on; Gson decodes nested values as generic
            // types, so this cast to String values is unchecked.
            Map<String, String> hostMap = (Map<String, String>) map.get("localHosts");
            if (hostMap != null && gaUpdateEvent != null) {
                gaUpdateEvent.updateHost(hostMap);
            }
        }
    }
    /**
     * 判断是否是json对象结构
     */
    public static boolean isGoodJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        } else {
            try {
                // Arrays and primitives parse but yield false, e.g. "[1]" is rejected while "{}"
                // passes.
                return new JsonParser().parse(json).isJsonObject();
            } catch (JsonSyntaxException e) {
                return false;
            }
        }
    }

    public static String inputStreanToString(InputStream is) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Reads 2 KB chunks until read returns -1 and decodes the bytes with the platform default
        // charset; on an IOException the trace is printed and whatever was read so far is
        // returned.
        byte[] buffer = new byte[2048];
        int len = 0;
        try {
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(baos.toByteArray());
    }

    /**
     * 检测rn url的正确性
     */

    public static boolean checkUrl(final Context context, final String url) {
        logger.debug("Map 反射本地 url:" + url);
        UrlInfo urlInfo = UrlDecoder.decodeUrl(url);
        // A null decode result fails the check.
        if (null == urlInfo) {
            return false;
        }
        // An app url passes only if its pageName names a class that Class.forName can load.
        if ("app".equals(urlInfo.protocol)) {// 反射本地Java页面，只有app类型
            Class<?> className = null;
            try {
                className = Class.forName(urlInfo.pageName);
            } catch (ClassNotFoundException e) {
                logger.debug(urlInfo.pageName + "反射本地app失败:" + e.getMessage());
            }
            if (null != className) {
                return true;
            }
        } else if ("http".equals(urlInfo.protocol) || "https".equals(urlInfo.protocol) || "file".equals(urlInfo.protocol)) {
            return true;
        } else if ("rn".equals(urlInfo.protocol)) {
            if (urlInfo != null) {
                // 先去文件读是否存在，不存在去asset目录读
                if (urlInfo.pageName.indexOf(".jsbundle") > -1) {
                    int i = urlInfo.pageName.indexOf(".jsbundle");
                    String jsbundleName = urlInfo.pageName.substring(0, i + 9);
                    String localRnDir = ResourcePath.getRnDirPath(context) + jsbundleName;
                    File localBundleFile = new File(localRnDir);
                    // 先在网络文件里面找，找不到再去asset里面去找
                    if (localBundleFile.exists()) {
                        return true;
                    } else {
                        // Fallback: the second-to-last path segment is opened as an asset, e.g.
                        // "home/index.jsbundle" tries asset "home"; a pageName without a slash
                        // fails. The stream is opened only to test existence and is closed at
                        // once.
                        String[] split = urlInfo.pageName.split("/");
                        if (split.length < 2) {
                            return false;
                        }
                        String bundleName = split[split.length - 2];
                        try {
                            InputStream open = context.getAssets().open(bundleName);
                            if (open != null) {
                                try {
                                    open.close();
                                } catch (IOException ignored) {
                                }
                                return true;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }

        }
        // Reached for unknown protocols, an app class that failed to load, and rn urls without
        // ".jsbundle" or with neither a matching file nor asset.
        return false;
    }

    /**
     * 文件是否存在
     */
    public static boolean isDirExist(String realFilePath) {
        File file = new File(realFilePath);
        // True for any existing path, whether file or directory.
        return file.exists() || file.isDirectory();
    }

    /**
     * 巡检上报请求
     */

    public static void towerPost(TowerPostRequestParams towerPostRequestParams, String hostApi, Context application, final HashMap<String, String> headerMap) {
        GAHttpClient httpClient = GAHttpClient.getHttpClient();
        try {
            // Uses the same storage-then-asset read as the update flow, so with the asset fallback
            // readLocalJson has already marked its sources as unzipped.
            String localJson = readLocalJson(application, ResourcePath.getChartsPath(application), "charts.json");
            if (!TextUtils.isEmpty(localJson)) {
                ArrayList<Module> moduleList = new ArrayList<>();
                // Lenient parsing accepts slightly malformed JSON from storage.
                Gson gson = new GsonBuilder().setLenient().create();
                UpdateInfoModel updateInfoModel = gson.fromJson(localJson, UpdateInfoModel.class);
                // 只上报已解压的模块
                List<UpdateInfoModel.Sources.SourceModel> sourceModelList = updateInfoModel.getSources().getList();
                for (UpdateInfoModel.Sources.SourceModel sourceModel : sourceModelList) {
                    // Each unzipped source contributes its id and version; a report is sent only
                    // if at least one exists.
                    if (sourceModel.getSetting().getUnzip().isUnzip()) {
                        Module module = new Module(sourceModel.getId(), sourceModel.getVersion());
                        moduleList.add(module);
                    }
                }
                if (moduleList.size() > 0) {
                    // The caller's params object is changed in place before it is serialized.
                    towerPostRequestParams.modules = moduleList;
                    HashMap<String, String> param = new HashMap<>();

                    Gson postGson = new Gson();
                    param.put("param", postGson.toJson(towerPostRequestParams));
                    // The whole params object is sent as one JSON string under the form key
                    // "param"; success is ignored, and errors here and exceptions above are only
                    // logged.
                    httpClient.post(hostApi + "/reports/add", headerMap, param, new GAHttpListener<String>() {
                        @Override
                        public void onLoading() {

                        }

                        @Override
                        public void onSuccess(String data) {

                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            logger.error("上报出错");
                        }
                    });
                }
            }
        } catch (Exception e) {
            logger.error("上报出错：" + e.getMessage());
        }

    }

    public static boolean writeResponseBodyToDisk(ResponseBody body, String resourcePath, String url) {
        try {
            File futureStudioIconFile = new File(resourcePath);
            // An old file at the target is removed first and any missing parent directories are
            // created.
            if (futureStudioIconFile.exists()) {
                futureStudioIconFile.delete();
            }
            futureStudioIconFile.getParentFile().mkdirs();// 根据地址创建文件夹
            logger.debug("下载本地资源到本地路径：" + futureStudioIconFile.getPath());

            boolean result = false;
            InputStream is = null; // 网络下载–>输入流
            OutputStream os = null; // 本地文件–>输出流
            try {
                byte[] fileReader = new byte[4096];

                // OkHttp's contentLength is -1 when the length is unknown, and that value is then
                // passed to listeners as the total.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                is = body.byteStream();
                os = new FileOutputStream(futureStudioIconFile);
                while (true) {
                    int read = is.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    os.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                    // A progress event follows every chunk of up to 4 KB when url is non-empty; if
                    // each read fills the buffer, a 10000-byte body gives events at 4096, 8192 and
                    // 10000 bytes.
                    if (!TextUtils.isEmpty(url)) {
                        EventBus.getDefault().post(new RnPageUpdatingEvent(url, "下载中", fileSizeDownloaded, fileSize));
                    }
                }
                os.flush();

                result = true;
            } catch (IOException e) {
                logger.debug("zip文件写入SD卡失败原因：" + e.getMessage());
                // A read or write failure posts a failed RnpageUpdatedEvent carrying the stack
                // trace as JSON and returns false.
                EventBus.getDefault().post(new RnpageUpdatedEvent(url, new Gson().toJson(e.getStackTrace()), false));
                result = false;
            } finally {
                // Streams and the response body are closed on every path; an IOException thrown
                // while closing reaches the outer catch, which also posts a failed event.
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
                if (body != null) {
                    body.close();
                }
            }
            return result;
        } catch (IOException e) {
            logger.debug("写入zip文件失败异常原因：" + e.getMessage());
            EventBus.getDefault().post(new RnpageUpdatedEvent(url, "IO异常：" + new Gson().toJson(e.getStackTrace()), false));
            return false;
        }

    }

    /**
     * 删除资源根目录
     */

    public static void deleteSourceDir(Context context) {
        // Removes the whole resource root, including every module directory built by
        // getDeleteDirPath.
        File file = new File(ResourcePath.getSourceDirPath(context));
        if (file.exists()) {
            SdUtil.delete(file);
        }

    }

    /**
     * 读取本地json文件数据源
     */
    public static synchronized String readLocalJson(Context context, String path, String assetName) {
        // The stored file wins; the asset copy is used only when the stored text is empty.
        String localJson = SdUtil.getFileFromSd(path);
        if (TextUtils.isEmpty(localJson)) {
            localJson = SdUtil.getFromAssets(context, assetName);
            if (!TextUtils.isEmpty(localJson)) {
                Gson gson = new Gson();
                UpdateInfoModel updateInfoModel = gson.fromJson(localJson, UpdateInfoModel.class);
                String moduleName = "kayak核心";
                // For asset text only, every source except the one named moduleName is marked
                // downloaded and unzipped and the JSON is re-serialized; this changed text is
                // returned, not saved by this method.
                if (updateInfoModel != null && updateInfoModel.getSources() != null && updateInfoModel.getSources().getList() != null) {
                    List<UpdateInfoModel.Sources.SourceModel> sourceModelList = updateInfoModel.getSources().getList();
                    for (UpdateInfoModel.Sources.SourceModel sourceModel : sourceModelList) {
                        if (!sourceModel.getName().equals(moduleName)) {
                            sourceModel.setDownload(true);
                            sourceModel.getSetting().getUnzip().setUnzip(true);
                        }
                    }
                    localJson = new Gson().toJson(updateInfoModel);
                }
            }
        }
        return localJson;
    }

    // 字节数组转为16进制的字符串
    public static String toHexString(byte byteArray[]) {
        final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
                'E', 'F'};
        // Each byte becomes two uppercase digits, high nibble first: 0x3C gives "3C", and masking
        // after int promotion turns a negative byte such as -1 into "FF".
        StringBuilder strBuilder = new StringBuilder(byteArray.length * 2);
        for (int i = 0; i < byteArray.length; i++) {
            strBuilder.append(HEX_DIGITS[(byteArray[i] & 0xF0) >>> 4]);
            strBuilder.append(HEX_DIGITS[byteArray[i] & 0x0F]);
        }

        return strBuilder.toString();
    }


    /**
     * Hashes the file in 1 KB chunks and returns 32 uppercase hex characters; any failure, such as
     * a missing file, returns null.
     */
    public static String md5sum(String flieName) {
        InputStream fis;
        byte[] buffer = new byte[1024];
        int numRead = 0;
        try {
            fis = new FileInputStream(flieName);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            while ((numRead = fis.read(buffer)) > 0) {
                md5.update(buffer, 0, numRead);
            }
            fis.close();
            return toHexString(md5.digest());
        } catch (Exception e) {
            System.out.println("error");
        }
        return null;

    }

    /**
     * 获取模型名称
     */
    public static String getModuleName(int type) {
        // Maps a ModuleType code to its resource subdirectory name; any other value gives null.
        if (type == ModuleType.RN) {
            return "rn";
        } else if (type == ModuleType.H5) {
            return "h5";

        } else if (type == ModuleType.JSON) {
            return "json";

        } else if (type == ModuleType.CUSTOM) {
            return "custom";

        }else if (type == ModuleType.HN) {
            return "hn";
        }
        return null;
    }

    public interface HeartbeatRate {
        int TIME_INTERVAL = 0;//时间间隔启动
        int WAKE_UP = 1;//唤醒后联网启动
    }

    public interface ActionAfterUnzip {
        int GOHOME = 0;//跳转到首页;
    }

    public interface UseOldBundle {
        int SHOW_ERROR = 0;
        int USE_OLD_BUNDLE = 1;
    }

    public interface UnzipPolicyBlock {
        int UNBLOCK = 0;
        int BLOCK = 1;
    }

    public interface InnerBlock {
        int UnInnerBlock = 0;
        int InnerBlock = 1;
    }

    /**
     * Compared with unzip.isDeleteOrigin() in handleZipFile; only DELETE clears the delPath
     * directory.
     */
    public interface DeleteOldFile {
        int UNDELETE = 0;//不删除原文件夹
        int DELETE = 1;//删除原文件夹
    }

    public interface DownloadBlock {
        int UNBLOCK = 0;
        int BLOCK = 1;
        int DELAYBLOCK = 2;
    }

    public interface UnzipFileTime {
        int RIGHTNOW = 0;
        int WAKEUP = 1;
        int RESTART = 2;
    }

    public interface DownloadChartsFrom {
        int RESTART = 0;//重新下载一次charts
        int PRIBERIX_API = -1;
        int FORWARD = 1;//转发
    }

    public interface DownloadChartsState {
        int DOWNLOADING = 0;//下载中
        int FAILE = -1;//失败
        int SUCCESS = 1;//成功

    }

    /**
     * 模块类型
     */
    public interface ModuleType {
        int RN = 0;//rn

        int H5 = 1;//h5

        int JSON = 2;//json

        int CUSTOM = 3;//自定义

        int HN = 4;
    }


    /**
     * 应用类型
     */
    public interface ApplicationType {
        String priberixApp = "0";

        String superApp = "1";

        String wmsApp = "2";

        String miniOSApp = "4";

    }

    public interface PlatForm {
        String ANDROID = "0";// Android
        String IOS = "1";//苹果
    }
}
