/*
 * Wraps a face-verification flow for Android: optional ID-card scan licensing and configuration,
 * ID-card OCR, and liveness detection followed by a server-side comparison. Callers get one shared
 * instance from getInstance; each public entry point checks its inputs and network state, then
 * sends HTTP requests whose headers are built by getCommonHeader. Liveness runs as a chain: a
 * token request, then MegLiveManager.preDetect, then onPreFinish, then startDetect, then
 * onDetectFinish, then a result upload. Every step reports through the LiveDetectCallback saved in
 * a field. Fields hold the state shared across these async steps, such as the activity, user ID,
 * terminal code, callback and last server error message, so only one detection should run at a
 * time.
 */
package com.soldanex.facesdk.core.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.megvii.demo.utils.Configuration;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;
import com.megvii.meglive_sdk.manager.MegLiveManager;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.soldanex.facesdk.core.callback.LiveDetectCallback;
import com.soldanex.facesdk.core.callback.OcrDetectCallback;
import com.soldanex.facesdk.core.callback.ScanLicenseCallback;
import com.soldanex.facesdk.core.callback.UploadCallback;
import com.soldanex.facesdk.core.entity.IdCardEntity;
import com.soldanex.facesdk.core.entity.LiveDetectEntity;
import com.soldanex.facesdk.core.utils.http.CallBackUtil;
import com.soldanex.facesdk.core.utils.http.HttpUtils;
import com.soldanex.facesdk.core.utils.http.RealResponse;
import com.soldanex.facesdk.core.utils.http.UploadUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both SDK listener interfaces, so the same instance receives the pre-detect and detect
 * results it started, and it reports them to the caller through the stored callback.
 */
public class FaceSdk implements DetectCallback, PreCallback {

    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static FaceSdk instance;
    /**
     * Assigned in the private startLiveDetect before preDetect, then used in onPreFinish to start
     * the real detection.
     */
    private MegLiveManager megLiveManager;
    /**
     * Created fresh on each getIDScanLicense call; the background license thread reads this field
     * rather than a local.
     */
    private IDCardQualityLicenseManager mIdCardLicenseManager;
    /**
     * Saved only after startLiveDetect passes all checks, and used by every later async step
     * (token response, onPreFinish, onDetectFinish, upload) to report the outcome.
     */
    private LiveDetectCallback detectCallback;
    /**
     * Set by setIDScanConfig, getIDScanLicense and startLiveDetect; the OCR and result-upload
     * network checks are skipped while it is still null.
     */
    private Activity mActivity;
    /**
     * Kept from startLiveDetect so onDetectFinish can rebuild the same request headers for the
     * result upload.
     */
    private long userId;
    private String terminalCode;
    /**
     * Written by a response parser and read by the matching onResponse, so the server's own
     * message can replace the generic failure text.
     */
    private String liveDetectErrorMsg;
    private String idCardDetectErrorMsg;


    //--------------------sdk接口地址-----------------------
    public String URL_SOLDANEX_FACESDK_OCRIDCARD = "http://203.0.113.10:30857/ocr/ocrIdCardByDuodian";
    /**
     * These three endpoints start on the test base address; initEnv rewrites all of them from a
     * single base so they always point to the same environment.
     */
    public String URL_SOLDANEX_FACESDK_FACETOKEN = "http://203.0.113.10:30857/face/getFaceTokenByDuodian";
    public String URL_SOLDANEX_FACESDK_FACERESULT = "http://203.0.113.10:30857/face/faceResultByDuodian";
    /**
     * Accepted values for initEnv; any other value leaves the endpoints unchanged.
     */
    public static final int ENV_TEST = 0;//测试环境
    public static final int ENV_PROD = 1;//生产环境

    /**
     * Maps SDK or server status codes to user-facing messages; filled on first use by getErrorMap.
     */
    private Map<String, String> errorMap;

    /**
     * Builds the map on the first call and returns the same map afterwards. Lookups of unknown
     * codes return null, so every caller falls back to a generic liveness error text. Several
     * codes share the same message.
     */
    public Map<String, String> getErrorMap() {
        if (errorMap == null) {
            errorMap = new HashMap<>();
            errorMap.put("LIVENESS_FINISH", "人脸验证不合格");
            errorMap.put("BIZ_TOKEN_DENIED", "传入的 biz_token 不符合要求");//令牌校验失败
            errorMap.put("ILLEGAL_PARAMETER", "传入参数不合法");
            errorMap.put("AUTHENTICATION_FAIL", "鉴权失败");
            errorMap.put("MOBILE_PHONE_NOT_SUPPORT", "手机在不支持列表里");
            errorMap.put("REQUEST_FREQUENTLY", "同一台设备同时存在多次调用时，第一次调用正常运行，其他次调用返回此类错误。");
            errorMap.put("INVALID_BUNDLE_ID", "信息验证失败，请重启程序或设备后重试");
            errorMap.put("NETWORK_ERROR", "连不上互联网，请连接上互联网后重试");
            errorMap.put("USER_CANCEL", "用户取消");
            errorMap.put("NO_CAMERA_PERMISSION", "没有打开相机的权限，请开启权限后重试");
            errorMap.put("DEVICE_NOT_SUPPORT", "无法启动相机，请确认摄像头功能完好");
            errorMap.put("FACE_INIT_FAIL", "无法启动人脸识别，请稍后重试");
            errorMap.put("NO_WRITE_EXTERNAL_STORAGE_PERMISSION", "无法读取写SD卡的权限，请开启权限后重试");
            errorMap.put("LIVENESS_FAILURE", "活体失败");
            errorMap.put("GO_TO_BACKGROUND", "应用退到后台，活体检测失败");
            errorMap.put("LIVENESS_TIME_OUT", "操作超时，由于用户在长时间没有进行操作");
            errorMap.put("PASS_LIVING_NOT_THE_SAME", "非本人进行活体检测");
            errorMap.put("NO_ID_CARD_NUMBER", "无此身份证号、照片格式错误、照片中找不到人脸等可能");
            errorMap.put("NO_FACE_FOUND", "无此身份证号、照片格式错误、照片中找不到人脸等可能");
            errorMap.put("NO_ID_PHOTO", "无此身份证号、照片格式错误、照片中找不到人脸等可能");
            errorMap.put("PHOTO_FORMAT_ERROR", "无此身份证号、照片格式错误、照片中找不到人脸等可能");
            errorMap.put("ID_NUMBER_NAME_NOT_MATCH", "证件号码和姓名不匹配");
            errorMap.put("DATA_SOURCE_ERROR", "参考数据出现错误");
            errorMap.put("FAIL_LIVING_FACE_ATTACK", "未经过活体判断，可能的原因：是假脸攻击");
            errorMap.put("VIDEO_LACK_FRAMES", "获取到的活体数据故障，请换一台手机重试");
            errorMap.put("FAIL_EYES_CLOSE_DETECTION", "未通过闭眼检测，活体失败");
        }
        return errorMap;
    }

    /**
     * 设置接口环境
     *
     * @param envType SDK接口环境
     */
    public void initEnv(int envType) {
        String url;
        // The default branch returns before any assignment. For example, envType 5 only logs, and
        // the endpoints keep whatever an earlier call or the field defaults set.
        switch (envType) {
            case ENV_PROD:
                Log.i("SDK环境", "SDK已进入生产环境");
                url = "https://service.example";//prod
                break;
            case ENV_TEST:
                Log.i("SDK环境", "SDK已进入测试环境");
                url = "http://203.0.113.10:30857";//test
                break;
            default:
                Log.i("SDK环境", "SDK环境不存在");
                return;
        }
        // Each endpoint is the chosen base plus a fixed path, so switching to ENV_PROD changes the
        // host of all three requests together.
        URL_SOLDANEX_FACESDK_OCRIDCARD = url + "/ocr/ocrIdCardByDuodian";
        URL_SOLDANEX_FACESDK_FACETOKEN = url + "/face/getFaceTokenByDuodian";
        URL_SOLDANEX_FACESDK_FACERESULT = url + "/face/faceResultByDuodian";
    }

    /**
     * 身份证扫描前的环境设置
     *
     * @param activity   Activity 必填
     * @param orient     1 竖屏扫描，其他值为横屏扫描 必填
     * @param faceachine 卡片类型 必填
     */
    public void setIDScanConfig(Activity activity, int orient, int faceachine) {
        // The activity is also kept for the network check in startOcrDetect. Only orient 1 selects
        // vertical scanning; for example, 0 or 2 both give horizontal.
        mActivity = activity;
        Configuration.setIsVertical(activity, orient == 1);
        Configuration.setCardType(activity, faceachine);
    }

    /**
     * 获取身份证扫描授权
     *
     * @param activity        Activity
     * @param licenseCallback ScanLicenseCallback
     */
    public void getIDScanLicense(final Activity activity, final ScanLicenseCallback licenseCallback) {
        mActivity = activity;
        // Offline calls fail at once, before a license manager is created, and no further work is
        // done.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            if (licenseCallback != null)
                licenseCallback.result(false, "当前无网络连接");
            return;
        }
        mIdCardLicenseManager = new IDCardQualityLicenseManager(activity);
        long expire = 0;
        try {
            // A positive return is treated as a usable cached license. Throwable is caught so that
            // errors from the native library are reported through the callback instead of
            // escaping.
            expire = mIdCardLicenseManager.checkCachedLicense();
        } catch (Throwable e) {
            if (licenseCallback != null)
                licenseCallback.result(false, "获取授权失败：" + e.getMessage());
        }
        // With a valid cached license the callback runs right away on the caller's thread;
        // otherwise a license is fetched from the network on a worker thread.
        if (expire > 0) {
            if (licenseCallback != null)
                licenseCallback.result(true, "授权成功");
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The manager must register the license manager before
                        // takeLicenseFromNetwork, which uses a context built from the stored
                        // device UUID.
                        Manager manager = new Manager(activity);
                        manager.registerLicenseManager(mIdCardLicenseManager);
                        String uuid = Configuration.getUUID(activity);
                        manager.takeLicenseFromNetwork(mIdCardLicenseManager.getContext(uuid));
                        // The cache is checked again after the fetch, and success is reported only
                        // when the new expiry is positive.
                        long expire = mIdCardLicenseManager.checkCachedLicense();
                        if (expire > 0) {
                            // Switches to the UI thread so the caller can update views from the
                            // success callback.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (licenseCallback != null)
                                        licenseCallback.result(true, "授权成功");
                                }
                            });
                        }
                    } catch (Throwable e) {
                        if (licenseCallback != null)
                            licenseCallback.result(false, "获取授权失败：" + e.getMessage());
                    }
                }
            }).start();
        }
    }

    /**
     * 执行身份证识别
     *
     * @param userId          用户ID
     * @param terminalCode    终端编码
     * @param frontData       人像面(正面照)
     * @param backData        国徽面(反面照)
     * @param ocrDetectCallback OcrDetectCallback
     */
    public void startOcrDetect(long userId, String terminalCode, byte[] frontData, byte[] backData, final OcrDetectCallback ocrDetectCallback) {
        //用户ID
        if (userId <= 0) {
            // Checks run in this order and the first failure wins. For example, userId 0 with null
            // images reports only the user ID message.
            ocrDetectCallback.result(false, "用户ID不正确", null);
            return;
        }
        //终端编码
        if (TextUtils.isEmpty(terminalCode)) {
            ocrDetectCallback.result(false, "终端编码不可为空", null);
            return;
        }
        //人像面(正面照)
        if (frontData == null) {
            ocrDetectCallback.result(false, "人像面照片不可为空", null);
            return;
        }
        //国徽面(反面照)
        if (backData == null) {
            ocrDetectCallback.result(false, "国徽面照片不可为空", null);
            return;
        }
        // The connectivity check needs an activity from an earlier call; without one, the request
        // goes out unchecked.
        if (mActivity != null && !NetworkUtils.isNetworkAvailable(mActivity)) {
            if (ocrDetectCallback != null)
                ocrDetectCallback.result(false, "当前无网络连接", null);
            return;
        }
        // The two images become multipart parts named front and back, sent as raw octet-stream
        // data.
        Map<String, byte[]> files = new HashMap<>();
        files.put("front", frontData);
        files.put("back", backData);
        HttpUtils.uploadMapFile(URL_SOLDANEX_FACESDK_OCRIDCARD, files, "application/octet-stream", null, getCommonHeader(userId, terminalCode), new CallBackUtil() {
            // Runs before onResponse and turns the body into the value onResponse receives: a
            // filled IdCardEntity when success is true, otherwise null. The error field is cleared
            // first, so a message from an earlier call cannot show up as this call's error.
            public Object onParseResponse(RealResponse response) {
                String result = instreamToString(response.inputStream);
                IdCardEntity idCardEntity = null;
                idCardDetectErrorMsg = null;
                try {
                    org.json.JSONObject object = NBSJSONObjectInstrumentation.init(result);
                    // A body that is not JSON, or that lacks the success flag, throws
                    // JSONException. The exception is caught here, so the method returns null with
                    // no message, and onResponse then reports the generic OCR error.
                    boolean success = object.getBoolean("success");
                    if (success) {
                        //result : data
                        idCardEntity = new IdCardEntity();
                        org.json.JSONObject data = object.getJSONObject("data");
                        idCardEntity.setAddress(data.getString("address"));
                        idCardEntity.setIdCardNum(data.getString("idCardNum"));
                        idCardEntity.setIssuedBy(data.getString("issuedBy"));
                        idCardEntity.setName(data.getString("name"));
                        idCardEntity.setNationality(data.getString("nationality"));
                        idCardEntity.setPublishDate(data.getString("publishDate"));
                        idCardEntity.setSex(data.getString("sex"));
                        idCardEntity.setValidDate(data.getString("validDate"));
                    } else {
                        //result : message
                        idCardDetectErrorMsg = object.getString("message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return idCardEntity;
            }

            // Transport-level failures drop the code and server text and report one fixed message.
            public void onFailure(int code, String errorMessage) {
                if (ocrDetectCallback != null)
                    ocrDetectCallback.result(false, "身份证识别异常", null);
            }

            // A non-null parse result means success and is cast back to IdCardEntity. A null
            // result uses the server message when one was parsed, otherwise the generic text.
            public void onResponse(Object response) {
                if (response != null && ocrDetectCallback != null) {//成功
                    ocrDetectCallback.result(true, "身份证识别完成", (IdCardEntity) response);
                } else {//失败
                    if (ocrDetectCallback != null) {
                        String message = TextUtils.isEmpty(idCardDetectErrorMsg) ? "身份证识别异常" : idCardDetectErrorMsg;
                        ocrDetectCallback.result(false, message, null);
                    }
                }
            }
        });

    }


    /**
     * 活体检测入口
     *
     * @param activity        Activity
     * @param userId          用户ID
     * @param terminalCode    终端编码
     * @param idCardNo        身份证号
     * @param name            真实姓名
     * @param detectCallback LiveDetectCallback
     */
    public void startLiveDetect(Activity activity, long userId, String terminalCode, String idCardNo, String name, LiveDetectCallback detectCallback) {
        // The activity is stored before validation, so even a rejected call changes the activity
        // used by later network checks.
        mActivity = activity;
        //用户ID
        if (userId <= 0) {
            detectCallback.result(false, "用户ID不正确", null);
            return;
        }
        //终端编码
        if (TextUtils.isEmpty(terminalCode)) {
            detectCallback.result(false, "终端编码不可为空", null);
            return;
        }
        //身份证号
        if (TextUtils.isEmpty(idCardNo)) {
            detectCallback.result(false, "身份证号码", null);
            return;
        }
        //真实姓名
        if (TextUtils.isEmpty(name)) {
            detectCallback.result(false, "姓名", null);
            return;
        }
        //是否有网络
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            if (detectCallback != null)
                detectCallback.result(false, "当前无网络连接", null);
            return;
        }
        // Saved only after all checks pass, because the async callbacks below read these fields
        // instead of their parameters.
        this.userId = userId;
        this.terminalCode = terminalCode;
        this.detectCallback = detectCallback;
        // Final copy so the anonymous response handler can pass the activity to the next step.
        final Activity finalActivity = activity;
        //获取Token
        Map<String, String> params = new HashMap<>();
        // The token request body is a JSON object with name, idCard and a fixed livenessType.
        params.put("name", name);
        params.put("idCard", idCardNo);
        params.put("livenessType", "meglive");
        org.json.JSONObject jsonObject = new org.json.JSONObject(params);
        HttpUtils.postJson(URL_SOLDANEX_FACESDK_FACETOKEN, NBSJSONObjectInstrumentation.toString(jsonObject), getCommonHeader(userId, terminalCode), new CallBackUtil() {
            @Override
            public Object onParseResponse(RealResponse response) {
                // Extracts data.bizToken on success, or stores the server message on failure. A
                // null return means the token step failed.
                String result = instreamToString(response.inputStream);
                String bizToken = null;
                liveDetectErrorMsg = null;
                try {
                    org.json.JSONObject object = NBSJSONObjectInstrumentation.init(result);
                    boolean success = object.getBoolean("success");
                    if (success) {
                        //result : data
                        org.json.JSONObject data = object.getJSONObject("data");
                        bizToken = data.getString("bizToken");
                        testLog("获取token成功");
                    } else {
                        //result : message
                        liveDetectErrorMsg = object.getString("message");
                        testLog("获取token失败:" + liveDetectErrorMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    testLog("获取token失败:" + e.getMessage() + e.getStackTrace());
                }
                return bizToken;
            }

            @Override
            public void onFailure(int i, String errorMessage) {
                if (detectCallback != null)
                    detectCallback.result(false, "活体检测异常", null);
            }

            @Override
            public void onResponse(Object response) {
                // A null or empty token stops the chain and reports the server message if present,
                // otherwise the generic liveness error.
                String bizToken = (String) response;
                if (TextUtils.isEmpty(bizToken)) {
                    if (detectCallback != null) {
                        String message = TextUtils.isEmpty(liveDetectErrorMsg) ? "活体检测异常" : liveDetectErrorMsg;
                        detectCallback.result(false, message, null);
                    }
                    return;
                }
                // Hands off to the private overload, which starts the SDK pre-detect; the outcome
                // then arrives in onPreFinish.
                startLiveDetect(finalActivity, bizToken);
            }
        });
    }

    /**
     * 执行活体检测
     *
     * @param activity Activity
     * @param bizToken bizToken
     */
    private void startLiveDetect(Activity activity, String bizToken) {
        // Passes this instance as the PreCallback, together with a fixed language and API host.
        megLiveManager = MegLiveManager.getInstance();
        megLiveManager.preDetect(activity, bizToken, "zh", "https://api.megvii.com", FaceSdk.this);
    }

    /**
     * Builds the headers shared by every request. For example, userId 42 gives the JSON
     * {"userId":42}, which is Base64-encoded into the token header. The app type and version are
     * fixed strings.
     */
    private Map<String, String> getCommonHeader(long userId, String terminalCode) {
        Map<String, String> headers = new HashMap<>();
        //token: Base64 编码的 {"userId":用户ID}
        String userIdJson = String.format("{\"userId\":%d}", userId);
        String token = DataUtils.stringToBase64(userIdJson);
        headers.put("token", token);
        //appType
        headers.put("appType", "android");
        //appVersion
        headers.put("appVersion", "1.0");
        headers.put("terminalCode", terminalCode);
        return headers;
    }

    /**
     * Double-checked locking creates the instance once; later calls return it without taking the
     * lock.
     */
    public static FaceSdk getInstance() {
        if (instance == null) {
            synchronized (FaceSdk.class) {
                if (instance == null) {
                    instance = new FaceSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Nothing needs to happen when pre-detect starts.
     */
    @Override
    public void onPreStart() {
    }

    @Override
    public void onDetectFinish(final String token, int errorCode, final String errorMessage, final String resultData) {
        // Only error code 1000 leads to uploading the detection data; every other code is handled
        // as a failure in the else branch.
        if (errorCode == 1000) {
            // The upload is skipped when the stored activity reports no network connection.
            if (mActivity != null && !NetworkUtils.isNetworkAvailable(mActivity)) {
                if (detectCallback != null)
                    detectCallback.result(false, "当前无网络连接", null);
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("bizToken", token);
            // Sends the SDK result string as bytes in a part named megliveData, with the bizToken
            // as a form field and the headers rebuilt from the saved user ID and terminal code.
            UploadUtils.getInstance().uploadFile(URL_SOLDANEX_FACESDK_FACERESULT, resultData.getBytes(),
                    "megliveData", params,
                    getCommonHeader(userId, terminalCode), new UploadCallback() {
                        @Override
                        public void onSuccess(String json) {
                            // Default message for the JSON-failure path below.
                            String errorMsg = "活体检测异常";
                            try {
                                org.json.JSONObject object = NBSJSONObjectInstrumentation.init(json);
                                // success only means the server handled the request. Whether
                                // verification passed is decided by data.verifyResult below.
                                boolean success = object.getBoolean("success");
                                if (success) {
                                    //result : data
                                    LiveDetectEntity liveDetectEntity = new LiveDetectEntity();
                                    org.json.JSONObject data = object.getJSONObject("data");
                                    liveDetectEntity.setThreshold(data.getString("threshold"));
                                    liveDetectEntity.setVerifyCount(data.getString("verifyCount"));
                                    liveDetectEntity.setVerifyFailCount(data.getString("verifyFailCount"));
                                    liveDetectEntity.setVerifyResult(data.getBoolean("verifyResult"));
                                    liveDetectEntity.setMessage(data.getString("message"));
                                    liveDetectEntity.setLiveScore(data.getString("liveScore"));
                                    liveDetectEntity.setImageBest(data.getString("imageBest"));
                                    liveDetectEntity.setRef1Confidence(data.getString("ref1Confidence"));
                                    liveDetectEntity.setRef1Thresholds(data.getString("ref1Thresholds"));
                                    liveDetectEntity.setRef1VerifyResult(data.getBoolean("ref1VerifyResult"));
                                    liveDetectEntity.setLiveResult(data.getBoolean("liveResult"));
                                    liveDetectEntity.setLiveThreshold(data.getString("liveThreshold"));
                                    liveDetectEntity.setFaceScore(data.getString("faceScore"));

                                    if (liveDetectEntity.isVerifyResult()) {//验证通过的
                                        if (detectCallback != null)
                                            detectCallback.result(true, "活体检测完成", liveDetectEntity);
                                    } else {//验证不通过的
                                        testLog("失败原因：isVerifyResult==false");
                                        if (detectCallback != null) {
                                            // The server message is used as a map key, and any hit
                                            // is looked up again. For example, LIVENESS_FINISH
                                            // maps to its Chinese text; that text is not a key, so
                                            // the second lookup finds nothing and the first text
                                            // is reported. A message with no entry becomes the
                                            // generic text.
                                            String type = getErrorMap().get(liveDetectEntity.getMessage());
                                            if (!TextUtils.isEmpty(type)) {
                                                String msg = getErrorMap().get(type);
                                                if (!TextUtils.isEmpty(msg))
                                                    type = msg;
                                            } else {
                                                type = "活体检测异常";
                                            }
                                            // The entity goes to the caller even on failure, so
                                            // the scores and thresholds can still be inspected.
                                            detectCallback.result(false, type, liveDetectEntity);
                                        }
                                    }
                                } else {
                                    testLog("失败原因：success==false");
                                    //result : message
                                    if (detectCallback != null) {
                                        // A server message that matches a known code is
                                        // translated; any other non-empty message is passed on
                                        // unchanged, and an empty one becomes the generic text.
                                        String message = object.getString("message");
                                        if (!TextUtils.isEmpty(message)) {
                                            String msg = getErrorMap().get(message);
                                            if (!TextUtils.isEmpty(msg))
                                                message = msg;
                                        } else {
                                            message = "活体检测异常";
                                        }
                                        detectCallback.result(false, message, null);
                                    }
                                }
                            } catch (JSONException e) {
                                // Any missing field or malformed body ends up here, and the caller
                                // gets the generic liveness error with no entity.
                                e.printStackTrace();
                                testLog("失败原因：JSON解析失败" + json);
                                if (detectCallback != null) {
                                    if (!TextUtils.isEmpty(e.getMessage())) {
                                        errorMsg = "活体检测异常";
                                    }
                                    detectCallback.result(false, errorMsg, null);
                                }
                            }
                        }

                        @Override
                        public void onError(String error) {
                            testLog("失败原因：活体检测信息上传失败" + error);
                            if (detectCallback != null)
                                detectCallback.result(false, "活体检测异常:" + error, null);
                        }
                    });
        } else {//失败
            testLog("失败原因：" + errorMessage);

            // The SDK error message is treated as a code; unknown or empty codes become the
            // generic liveness error.
            String msg = getErrorMap().get(errorMessage);
            if (TextUtils.isEmpty(msg)) {
                msg = "活体检测异常";
            }
            if (detectCallback != null)
                detectCallback.result(false, msg, null);
        }
    }

    @Override
    public void onPreFinish(String token, int errorCode, String errorMessage) {
        // A pre-detect result of 1000 continues to the real detection, with this instance as the
        // DetectCallback, so the result lands in onDetectFinish. megLiveManager was set before
        // preDetect, so it is available here.
        if (errorCode == 1000) {
            megLiveManager.setVerticalDetectionType(0);
            megLiveManager.startDetect(this);
        } else {
            // Other pre-detect codes are translated through the error map in the same way as
            // detection failures.
            String msg = getErrorMap().get(errorMessage);
            if (TextUtils.isEmpty(msg)) {
                msg = "活体检测异常";
            }
            if (detectCallback != null)
                detectCallback.result(false, msg, null);
        }
    }

    /**
     * Returns an empty string for a null stream. Otherwise it reads the stream as UTF-8 line by
     * line and joins the lines without separators, which keeps JSON bodies parseable.
     */
    private String instreamToString(InputStream is) {
        if (is == null)
            return "";
        BufferedReader reader = null;
        StringBuilder sb = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = null;
            sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("instreamToString", e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (sb != null)
            return sb.toString();
        else
            return "";
    }


    /**
     * Logs debug steps of the liveness flow under one fixed tag.
     */
    private void testLog(String msg) {
        Log.i("facesdk>>>>>>>", msg);
    }
}
