/*
 * Keeps downloadable resource packages in step with a remote chart list. A singleton Runnable
 * first re-queues unfinished entries from the stored charts.json, then posts the request
 * parameters to the "/lighthouse/charts" endpoint, merges the reply into the stored list and
 * queues each entry that still needs work. Queued entries go to one background HandlerThread,
 * which for each entry either downloads the zip, checks its MD5 against the entry version and
 * unzips it, or only unzips a zip already on disk, rewriting charts.json after each state change.
 * getInstance must be called before run, since it fills the static context, headers, request
 * parameters, paths and callback that every step reads. Results leave through EventBus
 * block-dialog and page-updated events and the GAUpdateEvent callback, and run also adjusts the
 * polling service and stored settings from the reply.
 */
package com.priberix.gawatchtower.update;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.priberix.gacommon.base.ResourcePath;
import com.priberix.gacommon.base.SdUtil;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.gacommon.log.GALog;
import com.priberix.ganetwork.GAHttpClient;
import com.priberix.gastorage.GAStorage;
import com.priberix.gastorage.UpdateStorage;
import com.priberix.update.UpdateService;
import com.priberix.gawatchtower.event.BlockDialogEvent;
import com.priberix.gawatchtower.event.RnpageUpdatedEvent;
import com.priberix.gawatchtower.model.TowerChartsRequestParams;
import com.priberix.gawatchtower.model.TowerPostRequestParams;
import com.priberix.gawatchtower.model.UpdateInfoModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One shared instance is used; all configuration lives in static fields, so a later getInstance
 * call changes what an already queued or running step reads.
 */
public class DownloadTask implements Runnable {

    private static Context mContext;
    private GAHttpClient okHttpClient = null;
    //参数
    static HashMap<String, String> headers = new HashMap<>();
    //SD卡路径
    static String chartsSdPath;
    /**
     * Receives the server reply re-serialised, while chartsSdPath holds the merged list that
     * download and unzip state is written into.
     */
    static String netChartsSdPath;

    /**
     * Merged list from the latest server reply, reordered by sortDownloadSourceModel; each run
     * replaces the reference rather than clearing it.
     */
    static ArrayList<UpdateInfoModel.Sources.SourceModel> mSourceModels = new ArrayList<>();

    private Gson mGson;
    private static TowerChartsRequestParams mTowerChartsRequestParams;
    private static TowerPostRequestParams mTowerPostRequestParams;
    private static String mTowerHostApi;
    private static boolean mIsRoll;
    private static GAUpdateEvent mGAupdate;
    /**
     * Holds at most one entry, the model the handler thread is processing now; it is also the lock
     * for its own reads and writes, and downloadSingleModel checks it to avoid re-queuing that
     * model.
     */
    static ArrayList<UpdateInfoModel.Sources.SourceModel> mDealingSourceModel = new ArrayList<>();

    private DownloadTask() {

        mGson = new Gson();
        okHttpClient = GAHttpClient.getHttpClient();
    }

    /**
     * File name under chartsSdPath passed to UpdateHelper.readLocalJson for the stored chart list.
     */
    String jsonName = "charts.json";

    static GALog logger = new GALog(DownloadTask.class);

    /**
     * Overwrites all static configuration on every call, recomputing both paths from the given
     * context, then returns the instance built by DownloadTaskHolder.
     */
    public synchronized static DownloadTask getInstance(Context context, HashMap<String, String> header, TowerChartsRequestParams towerChartsRequestParams, TowerPostRequestParams towerPostRequestParams, String towerHostApi, boolean isRoll, GAUpdateEvent gaUpdate) {
        mContext = context;
        if (header != null && header.size() > 0) {
            headers = header;
        }
        mTowerChartsRequestParams = towerChartsRequestParams;
        mTowerPostRequestParams = towerPostRequestParams;
        mTowerHostApi = towerHostApi;
        chartsSdPath = ResourcePath.getChartsPath(context);
        netChartsSdPath = ResourcePath.getNetChartsPath(context);
        mIsRoll = isRoll;
        mGAupdate = gaUpdate;
        return DownloadTaskHolder.instance;
    }

    /**
     * The instance is built on first access to the holder, and JVM class initialisation makes that
     * construction happen once.
     */
    private static class DownloadTaskHolder {

        public static DownloadTask instance = new DownloadTask();
    }


    /**
     * Created and started on the first enqueue by downloadSingleModel; its looper drives
     * DownloadHandler.
     */
    HandlerThread handlerThread;
    /**
     * Static, so every queued entry goes through one message queue and is handled one at a time.
     */
    static DownloadHandler handler;

    /**
     * Two passes over the chart list: stored entries are queued at the front so leftover work runs
     * first, then the server list is merged and queued at the back. controlDownloadChartsFlag ends
     * as 1 only when the reply parsed; an empty reply, a parse failure or any exception sets -1,
     * and an exception in the stored-list pass also skips the network pass. The finally block
     * posts an empty BlockDialogEvent with false whatever happened.
     */
    @Override
    public synchronized void run() {
        try {
            logger.debug("执行阿拉丁更新任务");
            String version = mTowerChartsRequestParams.app_version;
            // A different app_version from the stored one deletes downloaded sources before
            // anything is read, so packages from an older app build are not reused; storing the
            // new version makes this happen once per version.
            if (!version.equals(GAStorage.getInstance().get("update_version_key"))) {
                UpdateHelper.deleteSourceDir(mContext);
                GAStorage.getInstance().set("update_version_key", version);
                logger.debug("app 版本升级删除SD卡资源");
            }
            UpdateInfoModel model = null;

            // Lenient parsing is used only for the stored file; the server reply below is parsed
            // with a default Gson.
            Gson gson = new GsonBuilder().setLenient().create();
            String chartsLocal = UpdateHelper.readLocalJson(mContext, chartsSdPath,jsonName);

            // An empty or missing stored file leaves model null and skips the stored-list pass
            // entirely.
            if (!TextUtils.isEmpty(chartsLocal)) {
                model = gson.fromJson(chartsLocal, UpdateInfoModel.class);
                //将本地文件备份
                SdUtil.writeJsonToSD2(chartsSdPath, chartsLocal);
            }


            //本地首先处理Kayak,
            if (model != null && model.getSources() != null && model.getSources().getList() != null) {
                List<UpdateInfoModel.Sources.SourceModel> list = model.getSources().getList();


                for (UpdateInfoModel.Sources.SourceModel sourceModel : list) {

                    // Per entry: block 2 is never queued; the core package, while not unzipped, is
                    // copied from assets and unzipped on this thread instead of being queued;
                    // entries both downloaded and unzipped are skipped; all others are queued at
                    // the front.
                    if (sourceModel.getSetting().getUpdate().block == 2) {
                        continue;
                    } else if (sourceModel.getName().equals("kayak核心") && !sourceModel.setting.getUnzip().isUnzip()) {
                        // copy到SD卡
                        copyKayakToSD(sourceModel, model);
                    } else if (sourceModel.setting.getUnzip().isUnzip() && sourceModel.isDownload) {
                        continue;
                    } else {
                        downloadSingleModel(sourceModel, true);
                    }
                }
            }

            logger.debug("开始下载航海图");
            HashMap<String, String> params = new HashMap<>();
            // The request parameters travel as one JSON string under the key "param".
            params.put("param", mGson.toJson(mTowerChartsRequestParams));

            //同步返回
            String json = okHttpClient.post(mTowerHostApi + "/lighthouse/charts", headers, params);
            // An empty reply counts as failure and skips merging, so no server entries are queued.
            if (!TextUtils.isEmpty(json)) {
                UpdateInfoModel chartsModel = null;
                try {
                    Gson g = new Gson();
                    chartsModel = g.fromJson(json, UpdateInfoModel.class);
                    SdUtil.writeJsonToSD2(netChartsSdPath, g.toJson(chartsModel));
                    UpdateHelper.controlDownloadChartsFlag.set(1);
                } catch (Exception ex) {
                    logger.error("服务器航海图有误,读取本地的model,错误原因:" + ex.getMessage());
                    String charts = UpdateHelper.readLocalJson(mContext, chartsSdPath, jsonName);
                    Gson g = new Gson();
                    chartsModel = g.fromJson(charts, UpdateInfoModel.class);
                    UpdateHelper.controlDownloadChartsFlag.set(-1);
                }
                // setStorage and setRolling act on the reply's act and setting parts before
                // merging; mergeCharts returns the list it persisted to chartsSdPath, and that
                // list is what gets queued.
                if (chartsModel != null) {
                    setStorage(chartsModel.getAct());
                    setRolling(chartsModel.getSetting());
                    chartsModel = mergeCharts(chartsModel);
                    mSourceModels = chartsModel.getSources().getList();
                    //对DownloadSourceModel的顺序进行排列（下载判断）
                    sortDownloadSourceModel(mSourceModels);
                    // iSize is fixed before the loop, which is fine because downloadSingleModel
                    // never touches this list. An entry still pending from the stored-list pass
                    // has its message removed and re-sent at the back.
                    for (int i = 0, iSize = mSourceModels.size(); i < iSize; i++) {
                        UpdateInfoModel.Sources.SourceModel sourceModel = mSourceModels.get(i);
                        if (sourceModel.getSetting().getUpdate().block == 2 || (sourceModel.setting.getUnzip().isUnzip() && sourceModel.isDownload)) {
                            continue;
                        }
                        downloadSingleModel(sourceModel, false);
                    }

                }
            } else {
                UpdateHelper.controlDownloadChartsFlag.set(-1);
            }
        } catch (Exception e) {
            UpdateHelper.controlDownloadChartsFlag.set(-1);
            logger.error("下载有问题：" + e.getMessage());
        } finally {
            EventBus.getDefault().post(new BlockDialogEvent("", false));
        }
    }


    /**
     * Stable three-way partition done in place: undownloaded entries with block 1 first, then
     * other undownloaded entries, then downloaded ones, each group keeping its order. Example: [A
     * downloaded, B block 2, C block 1] becomes [C, B, A]. The parameter shadows the static field,
     * but run passes that same list, so the static list is the one reordered.
     */
    private void sortDownloadSourceModel(ArrayList<UpdateInfoModel.Sources.SourceModel> mSourceModels) {
        ArrayList<UpdateInfoModel.Sources.SourceModel> oneList = new ArrayList<>();
        ArrayList<UpdateInfoModel.Sources.SourceModel> twoList = new ArrayList<>();
        ArrayList<UpdateInfoModel.Sources.SourceModel> downedList = new ArrayList<>();
        for (int i = 0, size = mSourceModels.size(); i < size; i++) {
            UpdateInfoModel.Sources.SourceModel model = mSourceModels.get(i);
            boolean download = model.getIsDownload();
            if (!download) {
                if (model.getSetting().getUpdate().block == 1) {
                    oneList.add(model);
                } else {
                    twoList.add(model);
                }
            } else {
                downedList.add(model);
            }
        }
        mSourceModels.clear();
        mSourceModels.addAll(oneList);
        mSourceModels.addAll(twoList);
        mSourceModels.addAll(downedList);
    }

    /**
     * Time type 0 means interval polling and 1 means checking on restart; any other value changes
     * nothing. The old interval is read before the new one is stored, so the test compares old
     * with new: stored 60 and received 120 restarts polling even if UpdateService runs, while 60
     * and 60 starts it only when it is not running.
     */
    private void setRolling(UpdateInfoModel.SettingPoll setting) {
        if (setting == null) {
            return;
        }
        int type = setting.getTime();
        logger.debug("远程更新信息轮询类型为：" + ((type == 0) ? (setting.getTimeInterval() + "s轮询一次") : "重启"));
        if (type == 0) {
            //频率变化重启轮询
            long time = UpdateStorage.getInstance(mContext).getLong("UpdateRollTimeKey");
            long newTime = setting.getTimeInterval();
            UpdateStorage.getInstance(mContext).setLong("UpdateRollTimeKey", setting.getTimeInterval());
            boolean isRunning = isServiceRunning(mContext, "com.priberix.update.UpdateService");
            logger.debug("UpdateService 是否运行" + isRunning);
            if (!isRunning || time != newTime) {
                UpdatePollUtil.startPollingService(mContext,
                        UpdateService.class, mTowerChartsRequestParams, mTowerPostRequestParams, mTowerHostApi, mGAupdate);
            }
            UpdateStorage.getInstance(mContext).setBoolean("UpdateRollKey", true);
        } else if (type == 1) {
            UpdateStorage.getInstance(mContext).setBoolean("UpdateRollKey", false);
            UpdatePollUtil.stopPollingService(mContext,
                    UpdateService.class);

        }

    }


    /**
     * Merges a server list into the stored one by id and type: a match with a different version is
     * removed and the server entry appended, a match with the same version keeps the stored object
     * so its download and unzip flags survive, and an unmatched server entry is appended. Example:
     * stored [{1,0,v1}] and server [{1,0,v2},{2,0,v3}] give [{1,0,v2},{2,0,v3}]. With no stored
     * list the server model is used as is. The result is de-duplicated, written to chartsSdPath
     * and returned.
     */
    private UpdateInfoModel mergeCharts(UpdateInfoModel modelNet) {
        //是否更新源文件
        Gson gson = new Gson();
        String chartsLocal = "";
        chartsLocal = UpdateHelper.readLocalJson(mContext, chartsSdPath, jsonName);
        UpdateInfoModel modelLocal = gson.fromJson(chartsLocal, UpdateInfoModel.class);

        ArrayList<UpdateInfoModel.Sources.SourceModel> listNet = modelNet.getSources().getList();

        if (modelLocal == null || modelLocal.getSources() == null || modelLocal.getSources().getList() == null) {
            if (modelNet == null) {
                return modelLocal;
            }
            modelLocal = modelNet;
        } else if (modelNet != null) {
            ArrayList<UpdateInfoModel.Sources.SourceModel> listLocal = modelLocal.getSources().getList();
            if (listNet != null) {
                for (int i = 0, size = listNet.size(); i < size; i++) {
                    boolean hasAdd = true;
                    UpdateInfoModel.Sources.SourceModel netSourceModel = listNet.get(i);
                    String netId = netSourceModel.getId();
                    int netType = netSourceModel.getType();
                    String netVersion = netSourceModel.getVersion();
                    for (int j = 0, size1 = listLocal.size(); j < size1; j++) {
                        UpdateInfoModel.Sources.SourceModel localSourceModel = listLocal.get(j);
                        String localId = localSourceModel.getId();
                        int localType = localSourceModel.getType();
                        String localVersion = localSourceModel.getVersion();
                        if (netId.equals(localId) && netType == localType) {
                            hasAdd = false;
                            // Replacing moves the entry to the end; the break is needed because
                            // the index loop's size1 is stale once the list has changed.
                            if (!netVersion.equals(localVersion)) {
                                listLocal.remove(localSourceModel);
                                listLocal.add(netSourceModel);
                                break;
                            }
                        }
                    }
                    if (hasAdd) {
                        listLocal.add(netSourceModel);
                    }

                }
            }

        }
        UpdateHelper.removeDuplicate(modelLocal.getSources().getList());
        String json = gson.toJson(modelLocal);
        SdUtil.writeJsonToSD2(chartsSdPath, json);
        return modelLocal;
    }

    /**
     * Unzips only when the entry is not yet unzipped, its unzip time has passed and its unzip type
     * is 0; in every other case the type is reset to 0 and persisted, so the next call made after
     * the unzip time unzips at once, and success is reported with a deferral message. The zip must
     * exist and its MD5 must equal the version string ignoring case, except for the core package,
     * which skips the check.
     */
    private void unzipSourceModel(UpdateInfoModel.Sources.SourceModel model, UpdateInfoModel modelOut) {
        logger.debug("解压model：" + model.getName());
        if (!model.getSetting().getUnzip().isUnzip()) {
            // The time is a millisecond string; Long.valueOf throws on a non-numeric value and the
            // exception propagates to the caller.
            if (Long.valueOf(model.getSetting().getUnzip().getTime()) < System.currentTimeMillis()) {
                //解压类型：0立即解压，1下次进入再解压
                int type = model.getSetting().getUnzip().getType();
                if (type == 0) {
                    String zipPath = ResourcePath.getDownloadZipPath(mContext) + UpdateHelper.getZipName(model.getLink());
                    File file = new File(zipPath);
                    if (file.exists()) {
                        // isBlock 1 raises a blocking dialog before the checksum; the closing
                        // event below is posted after handleZipFile returns, whichever the
                        // outcome.
                        if (model.getSetting().getUnzip().isBlock() == 1) {
                            EventBus.getDefault().post(new BlockDialogEvent("正在为您解压" + model.getName(), true));
                        }
                        String result = UpdateHelper.md5sum(zipPath);
                        if (model.getVersion().equalsIgnoreCase(result) || model.getName().equals("kayak核心")) {
                            boolean flag = UpdateHelper.handleZipFile(mContext, zipPath, model, mGAupdate);
                            if (flag) {
                                logger.debug("解压成功：" + model.getName());
                                model.getSetting().getUnzip().setUnzip(true);
                                // The updated entry is persisted first, then mergeCharts reads
                                // that file back, merges modelOut into it and rewrites it;
                                // towerPost then reports the new state, and goHomepage receives
                                // true when unzipMethod is 0.
                                String modelJson = new Gson().toJson(updateModel(model, modelOut));
                                SdUtil.writeJsonToSD2(chartsSdPath, modelJson);
                                mergeCharts(modelOut);
                                //判断当前的charts是否更新
                                UpdateHelper.towerPost(mTowerPostRequestParams, mTowerHostApi, mContext, headers);
                                if (model.getName().contains("pixie")) {
                                    mGAupdate.refreshJs();
                                }
                                mGAupdate.goHomepage(model.getSetting().getUnzip().getUnzipMethod() == 0);
                                loadedFinishNotiyRnUi(model.getUrl(), true, null);
                            } else {
                                // A failed unzip deletes the zip and clears both flags, so the
                                // entry counts as undownloaded and is fetched again the next time
                                // it is queued.
                                logger.error("解压失败，删除下载Zip包：" + model.getName());
                                SdUtil.delete(file);
                                model.getSetting().getUnzip().setUnzip(false);
                                model.setDownload(false);
                                loadedFinishNotiyRnUi(model.getUrl(), false, "未捕获到解压失败原因");
                                String modelJson = new Gson().toJson(updateModel(model, modelOut));
                                SdUtil.writeJsonToSD2(chartsSdPath, modelJson);
                            }
                            if (model.getSetting().getUnzip().isBlock() == 1) {
                                EventBus.getDefault().post(new BlockDialogEvent("解压完成" + model.getName(), false));
                            }
                        } else {
                            // Same reset as a failed unzip, reported as a checksum mismatch.
                            logger.error("zip 校验失败：version = " + model.getVersion() + ",result = " + result);
                            EventBus.getDefault().post(new RnpageUpdatedEvent(model.getUrl(), "MD5 校验码不匹配", false));
                            loadedFinishNotiyRnUi(model.getUrl(), false, "MD5 校验码不匹配");
                            //下载失败后,需要删除zip包和下载标志
                            SdUtil.delete(file);
                            model.getSetting().getUnzip().setUnzip(false);
                            model.setDownload(false);
                            String modelJson = new Gson().toJson(updateModel(model, modelOut));
                            SdUtil.writeJsonToSD2(chartsSdPath, modelJson);
                        }

                    } else {
                        // A missing zip only reports failure; flags stay as they were and nothing
                        // is persisted.
                        loadedFinishNotiyRnUi(model.getUrl(), false, "没有找到需要解压的资源");
                    }
                } else {
                    model.getSetting().getUnzip().setType(0);
                    String modelJson = new Gson().toJson(updateModel(model, modelOut));
                    SdUtil.writeJsonToSD2(chartsSdPath, modelJson);
                    loadedFinishNotiyRnUi(model.getUrl(), true, "下次进入再解压");
                }
            } else {
                model.getSetting().getUnzip().setType(0);
                String modelJson = new Gson().toJson(updateModel(model, modelOut));
                SdUtil.writeJsonToSD2(chartsSdPath, modelJson);
                loadedFinishNotiyRnUi(model.getUrl(), true, "下次进入再解压");
            }
        } else {
            model.getSetting().getUnzip().setType(0);
            String modelJson = new Gson().toJson(updateModel(model, modelOut));
            SdUtil.writeJsonToSD2(chartsSdPath, modelJson);
            loadedFinishNotiyRnUi(model.getUrl(), true, "下次进入再解压");
        }
    }

    //用model替换列表中id相同的条目
    private UpdateInfoModel updateModel(UpdateInfoModel.Sources.SourceModel model, UpdateInfoModel modelOut) {
        // Only the first entry with the same id is replaced, by removal and append, so it moves to
        // the end; the break also stops the for-each from continuing over the changed list. With
        // no matching id the model is not added, and a null modelOut or missing list is returned
        // as is.
        if (modelOut == null || modelOut.getSources() == null || modelOut.getSources().getList() == null) {
            return modelOut;
        }
        ArrayList<UpdateInfoModel.Sources.SourceModel> list = modelOut.getSources().getList();
        for (UpdateInfoModel.Sources.SourceModel innerModel : list) {
            if (model.getId().equals(innerModel.getId())) {
                list.remove(innerModel);
                list.add(model);
                break;
            }
        }
        return modelOut;
    }

    /**
     * Fetches the link plus "?version=" and the version with the shared headers, writes the body
     * to the download zip path and, only when writing succeeds, marks the entry downloaded,
     * persists it and unzips it on this same thread. A Timer cancels the call after 30 seconds,
     * ending a blocked request with an exception that the catch reports; finally cancels the timer
     * on every path.
     */
    private void downloadSourceModel(UpdateInfoModel.Sources.SourceModel model, UpdateInfoModel modelOut) {
        //Download Zip
        Timer timer = null;
        try {
            logger.debug("下载model：" + model.getName());
            if (model.getSetting().getUpdate().block == 1) {
                EventBus.getDefault().post(new BlockDialogEvent("正在为您更新" + model.getName(), true));
            }
            Request request = new Request.Builder().headers(Headers.of(headers)).url(model.getLink() + "?version=" + model.getVersion()).build();
            final Call call = GAHttpClient.getHttpClient().getOkhttp3Client().newCall(request);
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (call != null) {
                        logger.debug("超时取消");
                        call.cancel();
                    }
                }
            };
            timer = new Timer();
            // The deadline runs from here until timerTask.cancel below, which follows unzipping,
            // so it also covers streaming the body to disk.
            timer.schedule(timerTask, 30 * 1000);
            Response response = call.execute();
            if (response.isSuccessful()) {
                String zipPath = ResourcePath.getDownloadZipPath(mContext) + UpdateHelper.getZipName(model.getLink());
                boolean flag = UpdateHelper.writeResponseBodyToDisk(response.body(), zipPath, model.getUrl());
                if (flag) {
                    //下载校验完成
                    model.setDownload(true);
                    //解压完成设置为false
                    model.getSetting().getUnzip().setUnzip(false);
                    String mo = new Gson().toJson(updateModel(model, modelOut));
                    SdUtil.writeJsonToSD2(chartsSdPath, mo);
                    unzipSourceModel(model, modelOut);
                } else {
                    logger.error("下载" + model.getName() + "写入SD卡失败");
                    // This early return still runs finally, which posts the closing dialog event a
                    // second time.
                    if (model.getSetting() != null && model.getSetting().getUpdate() != null && model.getSetting().getUpdate().block == 1) {
                        EventBus.getDefault().post(new BlockDialogEvent("正在为您更新" + model.getName(), false));
                    }
                    loadedFinishNotiyRnUi(model.getUrl(), false, "资源写入本地出错");
                    return;
                }
            } else {
                // The unread body of an unsuccessful reply is closed here.
                response.body().close();
                loadedFinishNotiyRnUi(model.getUrl(), false, "网络请求失败");
            }
            timerTask.cancel();
        } catch (Exception e) {
            logger.error("下载 :" + model.getName() + " ,有问题：" + e.toString());
            // The exception object itself goes into the page event as the error.
            loadedFinishNotiyRnUi(model.getUrl(), false, e);
        } finally {
            if (timer != null) {
                timer.cancel();
            }

            if (model.getSetting() != null && model.getSetting().getUpdate() != null && model.getSetting().getUpdate().block == 1) {
                EventBus.getDefault().post(new BlockDialogEvent("正在为您更新" + model.getName(), false));
            }
        }

    }

    /**
     * Writes the asset kayak_core.zip to the path a download of this entry's link would use,
     * replacing any old file, then marks the entry downloaded, persists it and passes it to
     * unzipSourceModel, which skips the MD5 check for this package name. It runs on the caller's
     * thread, which from run is the task thread, not the handler thread. On a copy error a toast
     * is shown on the UI thread and the entry's flags are left unchanged.
     */
    private void copyKayakToSD(UpdateInfoModel.Sources.SourceModel model, UpdateInfoModel modelOut) {
        logger.debug("copy kaya核心：" + model.getName());
        String zipPath = ResourcePath.getDownloadZipPath(mContext) + UpdateHelper.getZipName(model.getLink());
        File file = new File(zipPath);
        if (file.exists()) {
            file.delete();
        }
        // Creates the download directory so FileOutputStream can open the file.
        file.getParentFile().mkdirs();

        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = mContext.getAssets().open("kayak_core.zip");
            fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];

            int len = -1;
            while ((len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            ThreadUtils.postOnUIThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(mContext, "kayak核心包解压包copy失败", Toast.LENGTH_LONG).show();
                }
            });
            e.printStackTrace();
            return;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        //下载校验完成
        model.setDownload(true);
        //解压完成设置为false
        model.getSetting().getUnzip().setUnzip(false);
        String mo = new Gson().toJson(updateModel(model, modelOut));
        SdUtil.writeJsonToSD2(chartsSdPath, mo);
        UpdateHelper.md5sum(zipPath);

        unzipSourceModel(model, modelOut);
    }

    /**
     * Posts RnpageUpdatedEvent only for entries with a non-empty url; error may be a message
     * string, an exception or null, and result tells whether the step succeeded.
     */
    private void loadedFinishNotiyRnUi(String url, boolean result, Object error) {
        //操作完成需要通知rn页面
        if (!TextUtils.isEmpty(url)) {
            EventBus.getDefault().post(new RnpageUpdatedEvent(url, error, result));
        }
    }

    /**
     * Scans the services reported by ActivityManager for an exact class-name match; an empty list
     * returns false.
     */
    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Takes the value under "storage" in the reply's act map, turns it back into JSON and passes
     * it to GAStorage.actionJson; a null map or missing key does nothing.
     */
    private void setStorage(Map<String, Object> storageModel) {
        if (storageModel == null) {
            return;
        }
        Object storage = storageModel.get("storage");
        if (storage == null) {
            return;
        }
        Gson gson = new Gson();
        String storageJson = gson.toJson(storage);
        GAStorage.getInstance().actionJson(storageJson);
    }


    /**
     * Runs on the downloadModel thread, so queued entries are processed strictly one at a time;
     * each message carries the SourceModel in obj and its numeric id in what.
     */
    class DownloadHandler extends Handler {

        public DownloadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            UpdateInfoModel.Sources.SourceModel sourceModel = (UpdateInfoModel.Sources.SourceModel) msg.obj;
            try {
                // Publishing the entry as current lets downloadSingleModel drop a new request for
                // the same id while it is being processed.
                synchronized (mDealingSourceModel) {
                    mDealingSourceModel.clear();
                    mDealingSourceModel.add(sourceModel);
                }
                //根据msg参数进行相应操作
                Gson gson = new Gson();
                // charts.json is re-read for each message so changes land on the latest persisted
                // list rather than the one in memory when the entry was queued.
                String charts = SdUtil.getFileFromSd(chartsSdPath);
                UpdateInfoModel model = gson.fromJson(charts, UpdateInfoModel.class);
                // Not downloaded means download then unzip; downloaded but not unzipped means
                // unzip only; otherwise nothing is done.
                if (!sourceModel.isDownload) {
                    downloadSourceModel(sourceModel, model);
                } else if (!sourceModel.getSetting().getUnzip().isUnzip()) {
                    unzipSourceModel(sourceModel, model);
                }
                logger.debug("处理模块完毕" + sourceModel.getName());
                // Dropping the id lets a later request queue this entry again as a fresh message.
                downloadId.remove(sourceModel.getId());
                synchronized (mDealingSourceModel) {
                    mDealingSourceModel.remove(sourceModel);
                }
            } catch (Exception e) {
                logger.error("处理任务有问题：" + e.toString());
                synchronized (mDealingSourceModel) {
                    mDealingSourceModel.remove(sourceModel);
                }
                if (sourceModel != null) {
                    downloadId.remove(sourceModel.getId());
                    loadedFinishNotiyRnUi(sourceModel.getUrl(), false, e);
                }
            }
        }

    }

    /**
     * Ids queued or in progress; a repeated id makes downloadSingleModel remove the pending
     * message with that id before sending the new one.
     */
    static ConcurrentLinkedQueue<String> downloadId = new ConcurrentLinkedQueue<>();

    /**
     * Queues one entry for the handler thread, creating the thread and handler on first use. A
     * request for the id being processed now is dropped; a request for an id still pending
     * replaces the pending message, so the newer model object is the one handled.
     */
    public void downloadSingleModel(UpdateInfoModel.Sources.SourceModel innerModel, boolean isFirst) {
        synchronized (mDealingSourceModel) {
            if (mDealingSourceModel != null && mDealingSourceModel.size() != 0 && mDealingSourceModel.get(0).getId().equals(innerModel.getId())) {
                logger.debug("新加入的model正在下载，无需重复下载:" + innerModel.name);
                return;
            }
        }
        if (handlerThread == null) {
            handlerThread = new HandlerThread("downloadModel");
            handlerThread.start();
        }
        if (handler == null) {
            handler = new DownloadHandler(handlerThread.getLooper());
        }
        Message msg = new Message();
        // The id must parse as an int because it becomes msg.what; a non-numeric id throws
        // NumberFormatException here, which in run ends the whole pass.
        msg.what = Integer.valueOf(innerModel.getId());
        msg.obj = innerModel;

        if (downloadId.contains(innerModel.getId())) {
            logger.debug("下载队列中已有下载任务移除：" + innerModel.getName());
            handler.removeMessages(msg.what);
        } else {
            downloadId.add(innerModel.getId());
        }
        // Front-of-queue sends reverse order among pending entries: queuing A then B this way runs
        // B before A if the handler has not yet taken A.
        if (isFirst) {
            handler.sendMessageAtFrontOfQueue(msg);
        } else {
            handler.sendMessage(msg);
        }
    }


}
