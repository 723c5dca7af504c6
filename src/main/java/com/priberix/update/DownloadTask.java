/*
 * Downloads, checks and unpacks the update packages ("sources") that a JSON manifest lists, and
 * keeps the local copy of that manifest up to date. Unless rolling, run() first queues the
 * unfinished entries of the local manifest at chartsSdPath. It then POSTs the request params,
 * saves the server's reply at netChartsSdPath, applies its storage and polling settings, merges
 * the reply into the local manifest and queues each entry. Queued entries reach one background
 * HandlerThread, which downloads, MD5-checks and unzips them one at a time, rewrites the manifest
 * after each step and posts an RnpageUpdatedEvent with the result. getInstance must run before
 * run(), because it sets the static paths and params that every step reads.
 */
package com.priberix.update;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.priberix.appframework.base.SdUtil;
import com.priberix.appframework.log.Logger;
import com.priberix.gawatchtower.event.RnpageUpdatedEvent;
import com.priberix.model.TowerChartsRequestParams;
import com.priberix.model.TowerPostRequestParams;
import com.priberix.model.UpdateInfoModel;
import com.priberix.storage.DKStorage;
import com.priberix.storage.UpdateStorage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * <p>
 * 下载任务的封装
 *
 */
public class DownloadTask implements Runnable {
    private static Logger logger = new Logger(DownloadTask.class);
    /**
     * Path of the merged local manifest. getInstance sets it, and the handler thread re-reads the
     * file at this path before each task.
     */
    static String chartsSdPath;
    /**
     * Path where run() stores the raw manifest returned by the server, before any merge.
     */
    static String netChartsSdPath;
    /**
     * This field and the three static fields below are overwritten on each getInstance call, so
     * the single instance always works with the latest caller's values.
     */
    private static TowerChartsRequestParams mTowerChartsRequestParams;
    private static TowerPostRequestParams mTowerPostRequestParams;
    private static String mTowerHostApi;
    private static Context mContext;
    private OkHttpClient okHttpClient;
    /**
     * When true, run() skips re-queuing the entries of the local manifest and goes straight to the
     * server request.
     */
    private static boolean mIsRoll;
    /**
     * Only DownloadTaskHolder calls this, so one OkHttpClient is shared by the single instance.
     */
    private DownloadTask() {
        okHttpClient = OkHttpUtil.getOkHttpClient();
    }
    /**
     * The instance itself is built once, on first access to the holder class. Every call here
     * still replaces the context, params, host and both paths for everyone who holds the instance.
     */
    public static synchronized DownloadTask getInstance(Context context, TowerChartsRequestParams towerChartsRequestParams, TowerPostRequestParams towerPostRequestParams, String towerHostApi, boolean isRoll) {
        mContext = context;
        mTowerChartsRequestParams = towerChartsRequestParams;
        mTowerPostRequestParams = towerPostRequestParams;
        mTowerHostApi = towerHostApi;
        chartsSdPath=UpdateHelper.getChartsPath(context);
        netChartsSdPath=UpdateHelper.getNetChartsPath(context);
        mIsRoll = isRoll;
        return DownloadTaskHolder.instance;
    }
    /**
     * Synchronized on the singleton, so two threads calling run() are serialized rather than
     * merging the manifest at the same time.
     */
    @Override
    public synchronized void run() {

        Gson gson;
        UpdateInfoModel mergedUpdateInfoModel;
        Response response = null;
        try {
            logger.debug("下航海图线程："+Thread.currentThread());

            // Replays the local manifest so that entries left undownloaded or unzipped by an
            // earlier run are queued again before the network request.
            if (!mIsRoll) {
                logger.debug("---------开始执行读取本地航海图检查是否有未下载的zip----------------");
                gson = new GsonBuilder().setLenient().create();
                mergedUpdateInfoModel = null;
                String localJsonStr=UpdateHelper.readLocalJson(mContext,chartsSdPath,jsonName);
                if (!TextUtils.isEmpty(localJsonStr)) {
                    mergedUpdateInfoModel = gson.fromJson(localJsonStr, UpdateInfoModel.class);
                    // Writes the text just read back to chartsSdPath, so the file exists at that
                    // path for the handler thread, which reads only from there.
                    SdUtil.writeJsonToSD2(chartsSdPath,localJsonStr);
                }
                if (mergedUpdateInfoModel != null && mergedUpdateInfoModel.getSources() != null && mergedUpdateInfoModel.getSources().getList() != null) {
                    List<UpdateInfoModel.Sources.SourceModel> list = mergedUpdateInfoModel.getSources().getList();
                    for (UpdateInfoModel.Sources.SourceModel merged : list) {
                        // Entries with update block 2 are never queued by run(); they are handled
                        // only when downloadSingleModel is called for them from elsewhere.
                        if (merged.getSetting().getUpdate().block==2) {
                            logger.debug("下载model：" + merged.getName() + "，来自非容器的下载请求 并 延迟下载");
                            continue;
                        }
                        // false appends to the back of the handler queue instead of the front.
                        downloadSingleModel(merged,false);

                    }
                }

            }

            FormBody formBody;
            Request request;
            logger.debug("----开始下载航海图");
            // The whole params object is serialized to JSON and sent as the single form field
            // "param".
            formBody = new FormBody.Builder()
                    .add("param", new Gson().toJson(mTowerChartsRequestParams))
                    .build();
            request = new Request.Builder()
                    .url(mTowerHostApi + "/lighthouse/charts")
                    .post(formBody)
                    .build();
            // execute() is synchronous, so run() blocks its calling thread until the server
            // answers or the call fails.
            response = okHttpClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                UpdateInfoModel updateInfoModel;
                try {
                    // If the body cannot be parsed, the catch below falls back to the local
                    // manifest and marks the flag as failed.
                    updateInfoModel = new Gson().fromJson(response.body().charStream(), UpdateInfoModel.class);
                    logger.debug("服务器的航海图：" + updateInfoModel.toString());
                    SdUtil.writeJsonToSD2(netChartsSdPath,new Gson().toJson(updateInfoModel));
                    // controlDownloadChartsFlag holds 1 after a successful manifest request and -1
                    // after any failure path in run().
                    UpdateHelper.controlDownloadChartsFlag.set(1);
                    UpdateHelper.postInfo("航海图请求成功",mTowerHostApi);
                } catch (Exception e) {
                    logger.debug("服务器航海图有误,读取本地的model,错误原因:" + (e != null ? e.getMessage() : "null"));
                    // Gson returns null for null input, so when no local manifest exists
                    // updateInfoModel is null and the block below is skipped.
                    updateInfoModel = new Gson().fromJson(UpdateHelper.readLocalJson(mContext,chartsSdPath,jsonName), UpdateInfoModel.class);
                    UpdateHelper.controlDownloadChartsFlag.set(-1);
                    UpdateHelper.postInfo("航海图请求失败",mTowerHostApi);
                }

                if (updateInfoModel != null) {

                    // Storage actions and the polling setting are applied from the server data
                    // before the merge, even if the merge later throws.
                    setStorage(updateInfoModel.getAct());
                    setRolling(updateInfoModel.getSetting());

                    // mergeCharts also persists the merged result. The static mSourceModels then
                    // points at the merged list, which is sorted in place next.
                    mergedUpdateInfoModel = mergeCharts(updateInfoModel);
                    mSourceModels = mergedUpdateInfoModel.getSources().getList();
                    //给mSourceModels排序,先下载block为1的，已下载的放最后
                    sortDownloadSourceModel(mSourceModels);
                    // The list is not changed during this loop, so caching its size is enough.
                    for (int i = 0, size = mSourceModels.size(); i < size; i++) {
                        UpdateInfoModel.Sources.SourceModel merged = mSourceModels.get(i);
                        if (merged.getSetting().getUpdate().block==2) {
                            logger.debug("下载model：" + merged.getName() + "，来自非容器的下载请求 并 延迟下载");
                            continue;
                        }
                        downloadSingleModel(merged,false);
                    }
                }
            } else {
                if (request != null)
                    logger.debug(response.message());
                UpdateHelper.controlDownloadChartsFlag.set(-1);
                UpdateHelper.postInfo("航海图请求失败",mTowerHostApi);
            }

        } catch (Exception e) {
            // Any exception from the request, the fallback parse or the merge ends here, and the
            // flag is marked failed.
            UpdateHelper.controlDownloadChartsFlag.set(-1);
            logger.debug("下载有问题：" + e.getMessage());
            UpdateHelper.postInfo("航海图请求失败:" + e.getMessage(),mTowerHostApi);
        }finally {
            // The body is closed in every case. On success it has already been consumed through
            // charStream.
            if (response != null && response.body() != null) {
                response.body().close();
            }
            // Runs after every outcome, so a loading view shown by the steps above is always
            // hidden when run() ends.
            UpdateHelper.showLoading(false);
        }


    }

    /**
     * 对下载的sourceModels排序,先下载block为1的集合
     * @param mSourceModels
     */
    private void sortDownloadSourceModel(ArrayList<UpdateInfoModel.Sources.SourceModel> mSourceModels) {

        // Splits entries into three buckets while keeping their relative order. Example: [A
        // block0, B downloaded, C block1, D block1] becomes [C, D, A, B]. An undownloaded entry
        // with block 2 also lands in block0List through the else branch.
        ArrayList<UpdateInfoModel.Sources.SourceModel> block1List = new ArrayList<>();
        ArrayList<UpdateInfoModel.Sources.SourceModel> block0List = new ArrayList<>();
        ArrayList<UpdateInfoModel.Sources.SourceModel> isDownloadList = new ArrayList<>();
        for (int i = 0,size=mSourceModels.size(); i < size; i++) {
            UpdateInfoModel.Sources.SourceModel model = mSourceModels.get(i);
            if (!model.getIsDownload()){
                if (model.getSetting().getUpdate().block==1){
                    block1List.add(model);
                }else {
                    block0List.add(model);
                }
            }else {
                isDownloadList.add(model);
            }
        }

        // The caller's list is rewritten in place, so the static mSourceModels itself ends up
        // sorted.
        mSourceModels.clear();
        mSourceModels.addAll(block1List);
        mSourceModels.addAll(block0List);
        mSourceModels.addAll(isDownloadList);
    }

    /**
     * time 0 means poll every getTimeInterval() seconds, and time 1 means stop polling. Any other
     * value, or a null setting, leaves polling untouched.
     */
    private void setRolling(UpdateInfoModel.SettingPoll settingPoll) {
        if (settingPoll != null) {
            int time = settingPoll.getTime();
            logger.debug("远程更新信息轮询类型为：" + (time == 0 ? (settingPoll.getTimeInterval() + "s轮询一次") : "重启"));

            if (time == 0) {
                long roolTime = UpdateStorage.getInstance(mContext).getLong("UpdateRollTimeKey");
                long interval = settingPoll.getTimeInterval();
                UpdateStorage.getInstance(mContext).setLong("UpdateRollTimeKey", settingPoll.getTimeInterval());
                //UpdateService未运行或轮询间隔有变化时,启动轮询服务重新定时
                logger.debug("UpdateService 是否运行" + isServiceRunning(mContext, "com.priberix.update.UpdateService"));
                // The polling service is restarted only when it is not running or when its
                // interval changed. Otherwise the existing schedule is kept.
                if (!isServiceRunning(mContext, "com.priberix.update.UpdateService") || roolTime != interval) {
                    UpdatePollUtil.startPollingService(mContext, UpdateService.class, mTowerChartsRequestParams, mTowerPostRequestParams, mTowerHostApi);
                }
                UpdateStorage.getInstance(mContext).setBoolean("UpdateRollKey", true);
            } else if (time == 1) {
                // Records that polling is off before stopping the service.
                UpdateStorage.getInstance(mContext).setBoolean("UpdateRollKey", false);
                UpdatePollUtil.stopPollingService(mContext, UpdateService.class);
            }
        }
    }


    /**
     * Re-reads the local manifest and folds the server list into it. An entry with the same id and
     * type but a different version replaces the local one at the end of the list. One with the
     * same version keeps the local entry and its download and unzip flags. A new id is appended.
     * Local entries absent from the server stay. The result is deduplicated, written to
     * chartsSdPath and returned.
     */
    private UpdateInfoModel mergeCharts(UpdateInfoModel updateInfoModel) {
        UpdateInfoModel localModel=new Gson().fromJson(UpdateHelper.readLocalJson(mContext,chartsSdPath,jsonName),UpdateInfoModel.class);
        ArrayList<UpdateInfoModel.Sources.SourceModel> updateSourceModels = updateInfoModel.getSources().getList();//线上最新航海图集合
        // With no usable local manifest, the server model becomes the local one wholesale, flags
        // included.
        if (localModel == null || localModel.getSources() == null || localModel.getSources().getList() == null) {//本地更新信息为null 直接将远程更新信息赋给本地更新信息
            if (updateInfoModel != null) {
                logger.debug("本地更新信息为null 直接将远程更新信息赋给本地更新信息：" + updateInfoModel.toString());
                localModel = updateInfoModel;
            }
        } else {
            if (updateInfoModel != null) {//远程更新信息和本地更新信息都存在 对比并维护新的本地更新Json
                logger.debug("对比并维护新的本地更新Json");
                ArrayList<UpdateInfoModel.Sources.SourceModel> sourceModels = localModel.getSources().getList();//本地数据
                if (updateSourceModels != null) {//远程更新信息不为null
                    for (int i = 0, size = updateSourceModels.size(); i < size; i++) {
                        UpdateInfoModel.Sources.SourceModel updateSourceModel = updateSourceModels.get(i);//远程更新信息
                        String updateSourceId = updateSourceModel.getId();
                        int updateSourceType = updateSourceModel.getType();
                        String updateSourceVersion = updateSourceModel.getVersion();
                        boolean isSameSource = false;//本地是否已有同名同类型的source

                        for (int j = 0, sizeLocal = sourceModels.size(); j < sizeLocal; j++) {
                            UpdateInfoModel.Sources.SourceModel sourceModel = sourceModels.get(j);//本地json
                            String oldSourceId = sourceModel.getId();
                            int oldSourceType = sourceModel.getType();
                            String oldSourceVersion = sourceModel.getVersion();
                            // A match needs both the same id and the same type. The same id with
                            // another type counts as a new source and is appended.
                            if (updateSourceId.equals(oldSourceId) && updateSourceType == oldSourceType) {
                                isSameSource = true;
                                logger.debug("发现同名同类型source 更新本地source: " + updateSourceModel);
                                // Example: local id "7", type 1, version "a" against remote "7",
                                // 1, "b". The local entry is dropped and the remote one, with its
                                // own flags, is added.
                                if (!updateSourceVersion.equals(oldSourceVersion)) {
                                    //更新本地json
                                    sourceModels.remove(sourceModel);
                                    sourceModels.add(updateSourceModel);
                                    // The break leaves the inner loop right after the list shifts,
                                    // so the cached sizeLocal and index are never used on the
                                    // changed list.
                                    break;
                                }
                            }
                        }

                        if (!isSameSource) {
                            logger.debug("将新远程的source 加入本地更新json: " + updateSourceModel);
                            sourceModels.add(updateSourceModel);
                        }
                    }
                }
            }
        }
        logger.debug("合并更新信息完成,合并后的更新信息为：" + new Gson().toJson(localModel));
        // Deduplication runs on the merged list before it is persisted, so the file and the
        // returned model agree.
        UpdateHelper.removeDuplicate(localModel.getSources().getList());
        SdUtil.writeJsonToSD2(chartsSdPath, new Gson().toJson(localModel));
        return localModel;
    }


    /**
     * Unzips only when the entry is not yet unzipped, its unzip time in epoch milliseconds has
     * passed, and its unzip type is 0. In any other case the else branch sets type 0 and defers
     * the unzip to the next pass. Each outcome is reported through postInfo and, for entries with
     * a URL, through an RnpageUpdatedEvent.
     */
    private void unzipSourceModel(UpdateInfoModel.Sources.SourceModel sourceModel, UpdateInfoModel localModel) {
        //解压
                if (!sourceModel.getSetting().getUnzip().isUnzip() &&
                        Long.valueOf(sourceModel.getSetting().getUnzip().getTime()) < System.currentTimeMillis() &&
                        sourceModel.getSetting().getUnzip().getType() == 0) {//表示立即解压
                    // Same path that downloadSourceModel writes to: the download directory plus
                    // the file name taken from the link.
                    String zipName = UpdateHelper.getZipName(sourceModel.getLink());
                    String zipPath = UpdateHelper.getDownloadZipPath(mContext) + zipName;

                    File file = new File(zipPath);
                    // A missing zip returns without changing the manifest, so the entry stays
                    // marked as downloaded but not unzipped.
                    if (!file.exists()) {
                        loadedFinishNotiyRnUi(sourceModel.getUrl(), false, "没有找到需要解压的资源");
                        UpdateHelper.postInfo(sourceModel.getName()+"没有找到解压的zip包",mTowerHostApi);
                        return;
                    }

                    //阻塞的话，显示loading阻塞界面
                    if (sourceModel.getSetting().getUnzip().isBlock() == 1) {
                        UpdateHelper.showLoading(true);
                    }

                    //MD5校验
                    String result = UpdateHelper.md5sum(zipPath);

                    // The entry's version string is compared case-insensitively with the MD5 of
                    // the zip, so the version field has to carry the package checksum.
                    if (!sourceModel.getVersion().equalsIgnoreCase(result)) {
                        logger.debug("zip 校验失败：version = " + sourceModel.getVersion() + ",result = " + result);
                        EventBus.getDefault().post(new RnpageUpdatedEvent(sourceModel.getUrl(), "MD5 校验码不匹配", false));
                        loadedFinishNotiyRnUi(sourceModel.getUrl(), false, "MD5 校验码不匹配");
                        UpdateHelper.postInfo(sourceModel.getName()+"MD5校验失败",mTowerHostApi);
                        // Deleting the zip and clearing both flags makes the handler download the
                        // entry again the next time it is queued.
                        SdUtil.delete(file);//删除不匹配的zip包
                        sourceModel.getSetting().getUnzip().setUnzip(false);
                        sourceModel.setDownload(false);
                        SdUtil.writeJsonToSD(chartsSdPath, new Gson().toJson(updateModel(sourceModel, localModel)));
                        if (sourceModel.getSetting().getUnzip().isBlock() == 1) {
                            UpdateHelper.showLoading(false);
                        }
                        return;
                    } else {
                        logger.debug("zip 校验成功：version = " + sourceModel.getVersion() + ",result = " + result);
                        UpdateHelper.postInfo(sourceModel.getName()+"MD5校验成功",mTowerHostApi);
                    }

                    // The zip is unpacked only after the checksum matched.
                    boolean unzipResult = UpdateHelper.handleZipFile(mContext, zipPath, sourceModel);
                    if (unzipResult) {
                        UpdateHelper.postInfo(sourceModel.getName()+"解压成功",mTowerHostApi);
                        logger.debug("解压成功：" + sourceModel.getName());
                        // Marks the entry as unzipped and persists that before the follow-up
                        // calls, so a later failure in them does not cause the entry to be
                        // unzipped again.
                        sourceModel.getSetting().getUnzip().setUnzip(true);//修改json文件
                        SdUtil.writeJsonToSD(chartsSdPath, new Gson().toJson(updateModel(sourceModel, localModel)));
                        UpdateHelper.towerPost(mTowerPostRequestParams, mTowerHostApi, mContext);
                        if (sourceModel.getName().contains("pixie")) {
                            UpdateHelper.refreshPixieJs(mContext);
                        }
                        // Passes true only when unzipMethod is 0.
                        UpdateHelper.isGoHomePage(sourceModel.getSetting().getUnzip().getUnzipMethod() == 0);
                        loadedFinishNotiyRnUi(sourceModel.getUrl(), true, null);
                    } else {
                        UpdateHelper.postInfo(sourceModel.getName()+"解压失败",mTowerHostApi);
                        logger.debug("解压失败，删除下载Zip包：" + sourceModel.getName());
                        // Same reset as after a checksum mismatch: the zip is removed and the
                        // entry is marked for a fresh download.
                        SdUtil.delete(file);
                        sourceModel.getSetting().getUnzip().setUnzip(false);
                        sourceModel.setDownload(false);
                        loadedFinishNotiyRnUi(sourceModel.getUrl(), false, "未捕获到解压失败原因");

                        SdUtil.writeJsonToSD(chartsSdPath, new Gson().toJson(updateModel(sourceModel, localModel)));
                    }
                    if (sourceModel.getSetting().getUnzip().isBlock() == 1) {
                        UpdateHelper.showLoading(false);
                    }
                } else {
                    // Type 0 makes the unzip condition above pass on a later run once the unzip
                    // time has passed. The event still reports success.
                    sourceModel.getSetting().getUnzip().setType(0);//下次进入解压
                    SdUtil.writeJsonToSD(chartsSdPath, new Gson().toJson(updateModel(sourceModel, localModel)));//修改json文件
                    loadedFinishNotiyRnUi(sourceModel.getUrl(), true, "下次进入再解压");
                    UpdateHelper.postInfo(sourceModel.getName()+"下次进入再解压",mTowerHostApi);
                }

    }

    //更新单行数据
    private UpdateInfoModel updateModel(UpdateInfoModel.Sources.SourceModel sourceModel, UpdateInfoModel localModel) {
        // Returns the same object it was given, after swapping in sourceModel for the first entry
        // with an equal id (type is not compared) and moving it to the end of the list. With no
        // list or no match, the model is returned unchanged.
        if (localModel == null || localModel.getSources() == null || localModel.getSources().getList() == null ) {
            return localModel;
        }
        ArrayList<UpdateInfoModel.Sources.SourceModel> list=localModel.getSources().getList();
        UpdateInfoModel.Sources.SourceModel oldModel=null;
        for (UpdateInfoModel.Sources.SourceModel tempModel : list) {
            if (sourceModel.getId().equals(tempModel.getId())) {
                oldModel = tempModel;
                break;
            }
        }
        //本地没有同id的记录时不做修改
        if (oldModel == null) {
            return localModel;
        }
        list.remove(oldModel);
        list.add(sourceModel);
        return localModel;
    }

    /**
     * Fetches the entry's link with its version as a query parameter, writes the zip to disk,
     * marks the entry downloaded and unzips it at once on the same thread. A 3-minute timer
     * cancels the HTTP call if it stalls.
     */
    private void downloadSourceModel(UpdateInfoModel.Sources.SourceModel sourceModel, UpdateInfoModel localModel) {

        Timer timer = null;
        try {
            logger.debug("downloadSourceModel()中  下载model：" + sourceModel.getName());
            if (sourceModel.getSetting().getUpdate().block ==1){
               UpdateHelper.showLoading(true);
            }
            Response response;

                // Uses the same zip name and directory that unzipSourceModel later looks up.
                Request request = new Request.Builder()
                        .url(sourceModel.getLink() + "?version=" + sourceModel.version)
                        .build();
                okHttpClient = OkHttpUtil.getOkHttpClient();
                final Call call = okHttpClient.newCall(request);
                //设置超时取消
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        if (call != null) {
                            logger.debug("超时取消");
                            call.cancel();
                        }
                    }
                };
                timer = new Timer();
                // 1000 * 60 * 3 = 180000 ms. The timer starts before execute(), so a stalled call
                // is cancelled and execute() throws into the catch below.
                timer.schedule(task, 1000 * 60 * 3);
                response = call.execute();
            if (response.isSuccessful()) {
                // A failed disk write reports the failure and returns. The finally block still
                // stops the timer.
                if (!SdUtil.writeResponseBodyToDisk(response.body(), UpdateHelper.getDownloadZipPath(mContext) + UpdateHelper.getZipName(sourceModel.getLink()), sourceModel.getUrl())){
                    UpdateHelper.postInfo(sourceModel.getName()+"下载写入SD卡失败",mTowerHostApi);
                    logger.error("下载" + sourceModel.getName() + "写入SD卡失败");
                    if (sourceModel.getSetting() != null && sourceModel.getSetting().getUpdate() != null) {
                        if (sourceModel.getSetting().getUpdate().block == 1) {
                            UpdateHelper.showLoading(false);
                        }
                    }
                    loadedFinishNotiyRnUi(sourceModel.getUrl(), false, "资源写入本地出错");
                    return;
                }
                UpdateHelper.postInfo(sourceModel.getName()+"下载成功",mTowerHostApi);
                logger.debug("下载zip 并 写入SD卡成功：" + sourceModel.getName());
                // isDownload true with unzip false is the state the handler treats as unzip only,
                // if the unzip below does not finish.
                sourceModel.setDownload(true);
                sourceModel.getSetting().getUnzip().setUnzip(false);
                SdUtil.writeJsonToSD(chartsSdPath, new Gson().toJson(updateModel(sourceModel, localModel)));
                unzipSourceModel(sourceModel, localModel);
            } else {
                loadedFinishNotiyRnUi(sourceModel.getUrl(), false, "网络请求失败");
                UpdateHelper.postInfo(sourceModel.getName()+"网络请求失败",mTowerHostApi);
            }
            // Not reached when an exception is thrown; the finally block covers that case by
            // cancelling the whole Timer.
            task.cancel();
        } catch (Exception e) {
            logger.error("下载 :" + sourceModel.getName() + " ,有问题：" + e.toString());
            UpdateHelper.postInfo(sourceModel.getName()+"下载失败:" + e.getMessage(),mTowerHostApi);
            loadedFinishNotiyRnUi(sourceModel.getUrl(), false, e);
        }finally {
            if (timer != null) {
                // Each download creates its own Timer thread, and cancel() ends it.
                timer.cancel();
            }
            // For block 1 entries the loading view is hidden on every path, including after
            // unzipSourceModel.
            if (sourceModel.getSetting() != null && sourceModel.getSetting().getUpdate() != null) {
                if (sourceModel.getSetting().getUpdate().block == 1) {
                    UpdateHelper.showLoading(false);
                }
            }
        }

    }

    /**
     * msg is a String or an Exception, depending on the caller. An empty URL means no event is
     * posted at all.
     */
    private void loadedFinishNotiyRnUi(String rnpageUrl, boolean isSuccess, Object msg) {
        if (TextUtils.isEmpty(rnpageUrl)) {
            return;
        }
        EventBus.getDefault().post(new RnpageUpdatedEvent(rnpageUrl, msg, isSuccess));
    }

    /**
     * static 单例模式，直接加载,保证线程安全
     */
    private static class DownloadTaskHolder {
        /**
         * Built when DownloadTaskHolder is first used. JVM class initialization makes that
         * creation happen once, with no locking needed here.
         */
        public static DownloadTask instance = new DownloadTask();
    }

    /**
     * File name of the local manifest, passed to readLocalJson together with chartsSdPath.
     */
    String jsonName="charts.json";
    /**
     * The last merged and sorted source list from run().
     */
    static ArrayList<UpdateInfoModel.Sources.SourceModel> mSourceModels = new ArrayList<>();
    /**
     * Holds at most the one model the handler thread is processing. Every access synchronizes on
     * the list itself, because downloadSingleModel reads it from other threads.
     */
    static ArrayList<UpdateInfoModel.Sources.SourceModel> mDealingSourceModel = new ArrayList<>();
    /**
     * 判断service是否存在
     *
     * @return 指定类名的service正在运行时返回true
     */
    public static boolean isServiceRunning(Context context, String name) {
        // Compares each running service's fully qualified class name exactly with name. An empty
        // list returns false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService
                (Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

        if (serviceList.size() <= 0)
            return false;

        for (int i = 0; i < serviceList.size(); i++) {
            ActivityManager.RunningServiceInfo serviceInfo = serviceList.get(i);
            ComponentName serviceName = serviceInfo.service;
            if (serviceName.getClassName().equals(name)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Takes the "storage" value from the act map, turns it back into JSON and hands it to
     * DKStorage. A null map or a missing key does nothing.
     */
    private void setStorage(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        Object storageObj = map.get("storage");
        if (storageObj == null) {
            return;
        }
        String storageJsonStr = new Gson().toJson(storageObj);
        DKStorage.getInstance().actionJson(storageJsonStr);

    }


    // 需要定义成全局 静态 只执行一次
    static DownloadHandler handler;
    // 用来记录重复的 id
    static ConcurrentLinkedQueue<String> downloadId = new ConcurrentLinkedQueue<>();

    /**
     * Queues one entry for the handler thread unless that entry's id is the one being processed
     * right now. The id must parse as an int, since it becomes msg.what; otherwise Integer.valueOf
     * throws to the caller. Example: id "12" is queued, and a second request for "12" removes the
     * pending message and posts the new model, so only one task for that id is waiting.
     */
    public void downloadSingleModel(UpdateInfoModel.Sources.SourceModel obj,boolean isQueueRoot) {
        //正在处理的model与新加入的model相同时不再重复下载
        boolean isDealing;
        synchronized (mDealingSourceModel) {
            // Only index 0 is checked, because the handler keeps at most one model in the list.
            isDealing = mDealingSourceModel.size()!=0&&mDealingSourceModel.get(0).getId().equals(obj.getId());
        }
        if (!isDealing) {

            if (handler == null) {
                // 第一次下载的时候 只 创建一次
                HandlerThread handlerThread = new HandlerThread("downloadModel");
                handlerThread.start();
                handler = new DownloadHandler(handlerThread.getLooper());
            }
            Message msg = new Message();
            msg.what = Integer.valueOf(obj.getId());
            msg.obj = obj;

            // 判断队列中是否有重复的model
            if (downloadId.contains(String.valueOf(msg.what))) {
                logger.debug("下载队列中已有下载任务移除：" + obj.getName());
                handler.removeMessages(msg.what);
            } else {
                downloadId.add(String.valueOf(msg.what));
            }
            // true puts the entry ahead of everything already waiting, so it is processed next.
            if (isQueueRoot){
                handler.sendMessageAtFrontOfQueue(msg);
            }else {
                handler.sendMessage(msg);
            }

        }else {
            logger.debug("新加入的model正在下载，无需重复下载");
        }
    }

    /**
     * Runs on the looper of the "downloadModel" thread, so downloads and unzips never overlap.
     */
    class DownloadHandler extends Handler {

        public DownloadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            UpdateInfoModel.Sources.SourceModel model = (UpdateInfoModel.Sources.SourceModel) msg.obj;

            try {
                // Marks the model as current, so downloadSingleModel ignores repeated requests for
                // it while it runs.
                synchronized (mDealingSourceModel) {
                    mDealingSourceModel.clear();
                    mDealingSourceModel.add(model);
                }
                // The manifest is re-read from disk for each task, so updateModel rewrites the
                // latest persisted state.
                UpdateInfoModel updateInfoModel = new Gson().fromJson(SdUtil.getFileFromSd(chartsSdPath), UpdateInfoModel.class);
                logger.debug("处理 " + model.getName() + " 任务所在线程：" + Thread.currentThread());
                // An undownloaded entry is downloaded, which also unzips it. A downloaded but not
                // unzipped entry is only unzipped. An entry that is both downloaded and unzipped
                // is skipped.
                if (!model.isDownload) {
                    logger.debug("开始处理下载任务 model name = " + model.getName() + ", model info = " + model.toString());
                    downloadSourceModel(model, updateInfoModel);
                } else if (!model.getSetting().getUnzip().isUnzip()) {
                    logger.debug("开始处理解压任务 model name = " + model.getName() + ", model info = " + model.toString());
                    unzipSourceModel(model, updateInfoModel);
                }
                logger.debug("下载或者解压任务处理完毕，移除记录的消息队列："+model.getName());
                // After the id leaves downloadId, a later request for it queues a new task.
                downloadId.remove(String.valueOf(msg.what));
                synchronized (mDealingSourceModel) {
                    mDealingSourceModel.remove(model);//下载完成，即移除
                }
            } catch (Exception e) {
                // Same cleanup as on success, so a failed task never blocks later requests for its
                // id.
                logger.error("处理任务有问题：" + e.toString());
                downloadId.remove(String.valueOf(msg.what));
                synchronized (mDealingSourceModel) {
                    mDealingSourceModel.remove(model);
                }
                if (model != null) {
                    loadedFinishNotiyRnUi(model.getUrl(), false, e);
                }
            }

        }


    }



}
