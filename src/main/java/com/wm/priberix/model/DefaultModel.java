package com.wm.priberix.model;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.GsonUtil;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.NotificationUtil;
import com.priberix.framework.utils.PermissionUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.webview.injector.JsClass;
import com.priberix.webview.injector.JsMethod;
import com.priberix.webview.jsbridge.Js2JBridge.IResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.smtt.sdk.WebView;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.web.DMWebViewPage;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Js 方法模型
 */
@JsClass(name = "")
public class DefaultModel extends AuthInjectModel {

    private Context mContext;
    private WebView mWebView;
    private DMWebViewPage mPage;

    //当前回调方法
    private IResult mCurrentBridgeResult;

    public DefaultModel(Context context, WebView webView, DMWebViewPage page) {
        this.mContext = context;
        this.mWebView = webView;
        this.mPage = page;

        this.mPage.setOnActivityResult((requestCode, resultCode, data) -> {

            if (resultCode == Activity.RESULT_OK && requestCode == 0x2711) {
                Uri contactData = data.getData();

                if (contactData != null) {
                    String[] projection = {
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                    };
                    Cursor cursor =
                        mContext.getContentResolver().query(contactData, projection, null, null, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int displayNameIndex =
                            cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        int phoneNumberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                        String name = cursor.getString(displayNameIndex);
                        String phoneNumber = cursor.getString(phoneNumberIndex);

                        cursor.close();

                        Map<String, String> map = new HashMap<>();
                        map.put("name", name);
                        map.put("phoneNum", phoneNumber);
                        success(mCurrentBridgeResult, map);
                    } else {
                        failed(mCurrentBridgeResult, "7001", "");
                    }
                } else {
                    failed(mCurrentBridgeResult, "7001", "");
                }
            }
        });
    }

    /**
     * 是否打开通知权限
     */
    @JsMethod(injectJs = false)
    public boolean isNotificationAllow() {
        return NotificationUtil.isNotificationEnabled(mContext);
    }

    /**
     * 是否打开联系人权限
     */
    @JsMethod(injectJs = false)
    public boolean isContactAllow() {
        return PermissionUtil.hasPermissions(mContext, Manifest.permission.READ_CONTACTS);
    }

    /**
     * 检查Activity是否存在刘海
     */
    @JsMethod(injectJs = false)
    public boolean isHasNotch() {
        return ImmersionBar.hasNotchScreen(mWebView);
    }

    /**
     * 判断是否有网络
     */
    @JsMethod(injectJs = false)
    public boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(mContext);
    }

    /**
     * 获取用户userId，如果没有登录，则返回null
     */
    @JsMethod(injectJs = false)
    public String getUserIdSync() {
        if (UserManager.getInstance().isLoggedIn()) {
            return UserManager.getInstance().getUserInfo().id;
        }
        return null;
    }

    @JsMethod(injectJs = false)
    public int getStatusBarHeightSync() {
        return AndroidUtil.getStatusBarHeightAsDip(mContext);
    }

    /**
     * 跳转到指定页面
     */
    @JsMethod(injectJs = false, isAsync = true)
    public void forward(String result, IResult bridgeResult) {
        if (StringUtil.isEmpty(result)) {
            failed(bridgeResult, "6001", "\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        if (!GsonUtil.isValidateJson(result)) {
            failed(bridgeResult, "6002", "");
            return;
        }

        JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();

        JsonElement url = jsonObject.get("url");
        if (url == null || url.isJsonNull()) {
            failed(bridgeResult, "6003", String.format("\u65b9\u6cd5\u53c2\u6570key:%1$s\u4e0d\u5b58\u5728", "url"));
            return;
        }
        String stringUrl = url.getAsString();

        JsonElement contextJson = jsonObject.get("context");

        if (contextJson == null || contextJson.isJsonNull()) {
            GANavigator.getInstance().forward(stringUrl);
            return;
        }

        HashMap context;
        try {
            if (contextJson.isJsonObject()) {
                context = GsonUtil.json2Map(GsonUtil.toJson(contextJson));
            } else if (contextJson.isJsonArray()) {
                context = new HashMap<>();
            } else {
                context = GsonUtil.json2Map(contextJson.getAsString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            context = new HashMap<>();
        }

        GANavigator.getInstance().forward(stringUrl, context);
    }

    /**
     * 返回上个页面
     */
    @JsMethod(injectJs = false, isAsync = true)
    public void backward(String result, IResult bridgeResult) {
        if (!GsonUtil.isValidateJson(result)) {
            GANavigator.getInstance().backward();
            return;
        }

        JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();

        JsonElement param = jsonObject.get("param");
        if (param == null || param.isJsonNull()) {
            failed(bridgeResult, "6003", String.format("\u65b9\u6cd5\u53c2\u6570key:%1$s\u4e0d\u5b58\u5728", "param"));
            return;
        }
        String backParam = param.getAsString();

        JsonElement contextJson = jsonObject.get("context");

        if (contextJson == null || contextJson.isJsonNull()) {
            GANavigator.getInstance().backward(backParam);
            return;
        }

        HashMap context;
        try {
            if (contextJson.isJsonObject()) {
                context = GsonUtil.json2Map(GsonUtil.toJson(contextJson));
            } else if (contextJson.isJsonArray()) {
                context = new HashMap<>();
            } else {
                context = GsonUtil.json2Map(contextJson.getAsString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            context = new HashMap<>();
        }

        GANavigator.getInstance().backward(backParam, context);
    }

    /**
     * 拷贝文本到系统剪贴板
     */
    @JsMethod(injectJs = false, isAsync = true)
    public void copyTextToClipboard(String result, IResult bridgeResult) {
        if (StringUtil.isEmpty(result)) {
            failed(bridgeResult, "6001", "\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        if (!GsonUtil.isValidateJson(result)) {
            failed(bridgeResult, "6002", "");
            return;
        }

        JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
        JsonElement content = jsonObject.get("content");
        if (content == null || content.isJsonNull()) {
            failed(bridgeResult, "6003", String.format("\u65b9\u6cd5\u53c2\u6570key:%1$s\u4e0d\u5b58\u5728", "content"));
            return;
        }
        String contentStr = StringUtil.decodeString(content.getAsString());
        StringUtil.setTextToClipboard(mContext, "WebViewLabel", contentStr);

        // 仅当传入hideToast且为空或"0"时提示
        JsonElement hideToast = jsonObject.get("hideToast");
        if (hideToast != null && !hideToast.isJsonNull()) {
            String toastStr = hideToast.getAsString();
            if (StringUtil.isEmpty(toastStr) || toastStr.equals("0")) {
                JsonElement toast = jsonObject.get("toast");
                if (toast == null || toast.isJsonNull()) {
                    ToastUtil.showSuccessToast(mContext, "", Toast.LENGTH_SHORT);
                } else {
                    String tipText = toast.getAsString();
                    ToastUtil.showSuccessToast(mContext, tipText, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @JsMethod(injectJs = false, isAsync = true)
    public void hideLoading(String result, IResult bridgeResult) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mPage.setNeedShowLoading(false);
            }
        });
    }

    /**
     * 获取通讯录信息
     */
    @JsMethod(injectJs = false, isAsync = true)
    public void getUserContacts(String result, IResult bridgeResult) {
        PermissionUtil.requestPermission(mContext, new PermissionUtil.IPermission() {
            @Override
            public void onPermissionSuccess(List<String> permissions) {

                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        new ContactsLoadTask(mContext, bridgeResult).execute();
                    }
                });
            }

            @Override
            public void onPermissionFali() {
                failed(bridgeResult, "8001", "");
            }
        }, Manifest.permission.READ_CONTACTS);
    }

    /**
     * 调用系统通讯录
     */
    @JsMethod(injectJs = false, isAsync = true)
    public void openUserContactPage(String result, IResult bridgeResult) {
        PermissionUtil.requestPermission(mContext, new PermissionUtil.IPermission() {
            @Override
            public void onPermissionSuccess(List<String> permissions) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("vnd.android.cursor.dir/phone_v2");
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    ((Activity) mContext).startActivityForResult(intent, 0x2711);
                }
                mCurrentBridgeResult = bridgeResult;
            }

            @Override
            public void onPermissionFali() {
                failed(bridgeResult, "8001", "");
            }
        }, Manifest.permission.READ_CONTACTS);
    }

    /**
     * 打开通知设置页
     */
    @JsMethod(injectJs = false, isAsync = true)
    public void openNotificationSettingPage(String result, IResult bridgeResult) {
        NotificationUtil.gotoSettingNotification(mContext);
    }

    /**
     * 获取用户位置信息(经纬度)
     */
    @JsMethod(injectJs = false, isAsync = true)
    public void getUserLocation(String result, IResult bridgeResult) {
        Map<String, String> map = new HashMap<>();
        map.put("longitude", GAStorageHelper.getLocationLongitude());
        map.put("latitude", GAStorageHelper.getLocationLatitude());
        success(bridgeResult, map);
    }

    /**
     * 异步加载通讯录
     */
    private static class ContactsLoadTask extends AsyncTask<Void, Void, List<Map<String, String>>> {

        private IResult result;
        private SoftReference<Context> contextRef;

        public ContactsLoadTask(Context context, IResult result) {
            contextRef = new SoftReference<Context>(context);
            this.result = result;
        }

        @Override
        protected List<Map<String, String>> doInBackground(Void... voids) {
            return loadContacts(voids);
        }

        protected List<Map<String, String>> loadContacts(Void... voids) {
            try {
                ContentResolver resolver =
                    contextRef.get().getContentResolver();
                Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                if (cursor != null) {
                    List<Map<String, String>> list = new ArrayList<>();

                    while (cursor.moveToNext()) {

                        String id = cursor.getString(cursor.getColumnIndex(""));
                        String name =
                            cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id;
                        Cursor phoneCursor =
                            resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                selection,
                                null,
                                null);
                        if (phoneCursor != null) {
                            while (phoneCursor.moveToNext()) {
                                String data =
                                    phoneCursor.getString(phoneCursor.getColumnIndex(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER));
                                Map<String, String> map = new HashMap<>();
                                map.put("name", name);
                                map.put("phoneNum", data);

                                list.add(map);
                            }

                            phoneCursor.close();
                        }
                    }

                    cursor.close();

                    return list;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(List<Map<String, String>> contactMap) {
            deliverResult(contactMap);
        }

        protected void deliverResult(List<Map<String, String>> contactMap) {
            super.onPostExecute(contactMap);

            if (contactMap == null || contactMap.isEmpty()) {
                ResultSender.sendError(result, "", "");
            } else {
                ResultSender.sendResult(result, contactMap);
            }
        }
    }
}
