/*
 * Shows a user's H5 page in a WebView with a title bar, a close button and history-aware back
 * navigation. The static actionStart overloads require a user id, set the global debug flag and
 * clear the static loadLocalFile; loadFile sets that field instead. onCreate reads loadFile's
 * value: with a file name it hands the file straight to WebPageController. Otherwise it builds
 * signed request parameters and asks the controller for the index page, passing this activity as
 * callback. getHttpH5urlSuccess then registers hosts from the response and loads the signed
 * upgrade URL, so requestParams must exist before that response is handled.
 */
package com.example.administrator.duolai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.c_2;
import com.example.administrator.duolai.R;
import com.example.administrator.duolai.bean.AppConfig;
import com.example.administrator.duolai.utils.StringUtils;
import com.example.administrator.duolai.utils.ToastUtil2;
import com.example.administrator.duolai.utils.UrlSigner;
import com.example.administrator.duolai.utils.crypto.SignParams;
import com.example.administrator.duolai.web.callback.WebViewCallback;
import com.example.administrator.duolai.webview.WebPageController;
import com.example.administrator.duolai.webview.WebRequestHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * H5页面加载
 *
 */
public class DuoLaiWebView extends BaseActivity implements View.OnClickListener, WebViewCallback{

    public NBSTraceUnit _nbs_trace;

    TextView titleView;
    ImageView leftButton;
    ImageView closeButton;
    WebView webView;
    ProgressBar progressBar;
    LinearLayout layoutAll;
    WebRequestHelper webHelper;

    /**
     * Filled from the launch extras in onCreate; any missing extra becomes an empty string rather
     * than null.
     */
    String userId, mobile, idCard, userName;

    /**
     * Holds versionUpgradeUrl from the last index response that parsed.
     */
    private String upgradeUrl = "";

    /**
     * Built in onCreate and used to sign the upgrade URL. It stays null on the local-file path,
     * which never requests the index.
     */
    private SignParams requestParams;

    /**
     * Static, so its value outlives a single launch. Every actionStart sets it to null and
     * loadFile sets it to the file name. The next instance's onCreate chooses between loading a
     * file and the network request from it.
     */
    public static String loadLocalFile;

    /**
     * Refuses to launch, with a toast, when userid is empty. Otherwise it sets AppConfig.debugMode
     * to true for the whole process and passes the four values as extras.
     */
    public static void actionStart(Context context, String userid, String mobile, String idCard,String name) {
        if (StringUtils.isEmpty(userid)) {
            ToastUtil2.getInstance().showToast(context, "用户id为必传参数，且不能为空");
            return;
        }
        AppConfig.debugMode = true;
        loadLocalFile = null;
        Intent intent = new Intent(context, DuoLaiWebView.class);
        intent.putExtra("name", name);
        intent.putExtra("userid", userid);
        intent.putExtra("mobile", mobile);
        intent.putExtra("idCard", idCard);
        context.startActivity(intent);
    }

    /**
     * Same as the four-value overload, but the debug flag comes from the caller.
     */
    public static void actionStart(Context context, String userid, String mobile, String idCard,String name, Boolean debug) {
        if (StringUtils.isEmpty(userid)) {
            ToastUtil2.getInstance().showToast(context, "用户id为必传参数，且不能为空");
            return;
        }
        AppConfig.debugMode = debug;
        loadLocalFile = null;
        Intent intent = new Intent(context, DuoLaiWebView.class);
        intent.putExtra("name", name);
        intent.putExtra("userid", userid);
        intent.putExtra("mobile", mobile);
        intent.putExtra("idCard", idCard);
        context.startActivity(intent);
    }

    /**
     * Passes only the user id; onCreate turns the missing mobile, idCard and name into empty
     * strings.
     */
    public static void actionStart(Context context, String userid) {
        if (StringUtils.isEmpty(userid)) {
            ToastUtil2.getInstance().showToast(context, "用户id为必传参数，且不能为空");
            return;
        }
        AppConfig.debugMode = true;
        loadLocalFile = null;
        Intent intent = new Intent(context, DuoLaiWebView.class);
        intent.putExtra("userid", userid);
        context.startActivity(intent);
    }

    public static void actionStart(Context context, String userid, Boolean debug) {
        if (StringUtils.isEmpty(userid)) {
            ToastUtil2.getInstance().showToast(context, "用户id为必传参数，且不能为空");
            return;
        }
        AppConfig.debugMode = debug;
        loadLocalFile = null;
        Intent intent = new Intent(context, DuoLaiWebView.class);
        intent.putExtra("userid", userid);
        context.startActivity(intent);
    }

    /**
     * Launches without user extras. onCreate only treats names longer than one character as files,
     * so a one-letter name like "a" falls through to the signed index request with empty user
     * values.
     */
    public static void loadFile(Context context, String fileName) {
        AppConfig.debugMode = true;
        loadLocalFile = fileName;
        Intent intent = new Intent(context, DuoLaiWebView.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base styling runs inside the trace.
        NBSTraceEngine.startTracing(this.getClass().getName());
				super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_main);

        titleView = (TextView) findViewById(R.id.nav_title);
        leftButton = (ImageView) findViewById(R.id.btn_left);
        closeButton = (ImageView) findViewById(R.id.btn_close);

        leftButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        layoutAll = (LinearLayout) findViewById(R.id.ll_all);

        if (getIntent() != null) {
            userId = getIntent().getStringExtra("userid");
            mobile = getIntent().getStringExtra("mobile");
            idCard = getIntent().getStringExtra("idCard");
            userName = getIntent().getStringExtra("name");
        }

        if (userId == null) {
            userId = "";
        }
        if (mobile == null) {
            mobile = "";
        }
        if (idCard == null) {
            idCard = "";
        }
        if (userName == null) {
            userName = "";
        }

        webHelper = new WebPageController(this);
        // Returns early: the file is loaded directly, skipping the white status bar, request
        // signing and the index request. The create-end instrumentation hook is still called on
        // both exits.
        if (loadLocalFile != null && loadLocalFile.length() > 1) {
            webHelper.initWebView(webView, null, loadLocalFile, mLocationClient,myListener);
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        setStatusBar();
        // The signed parameters are stored before the index request so that getHttpH5urlSuccess
        // can sign the upgrade URL with them.
        requestParams = webHelper.buildSignedRequest(userName, userId, mobile, idCard);
        webHelper.requestIndexPage(userId, mobile, idCard);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 设置沉浸式布局
     */
    public void setStatusBar() {
        Window window;
        try {
            window = getWindow();
            // Replaces the translucent grey bar set by BaseActivity with an opaque one;
            // setStatusColor changes nothing below Android 5.0.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setStatusColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置状态栏颜色为白色
     */
    public void setStatusColor() {
        Window window;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window = getWindow();
                //设置状态栏为白色
                window.setStatusBarColor(0xFFFFFFFF);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getHttpH5urlSuccess(String result) {
        try {
            // A response that is not JSON throws here and ends in the failure toast.
            JSONObject json = NBSJSONObjectInstrumentation.init(result);
            try {
                // remark holds a second JSON document stored as a string; its securityHost array
                // lists the hosts to register.
                String jsonextra = json.optString("remark", "");
                if (jsonextra != null && jsonextra.length() > 0) {
                    JSONArray array = NBSJSONObjectInstrumentation.init(jsonextra).optJSONArray("securityHost");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            // Example: the array [" h1 ", ""] registers h1 as both key and value
                            // and skips the empty entry.
                            String h = array.optString(i, "").trim();
                            if (h != null && h.trim().length() > 0) {
                                AppConfig.hosts.put(h, h);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A malformed remark is only printed, and the upgrade URL below is still read.
                e.printStackTrace();
            }
            // getString throws when versionUpgradeUrl is missing, which ends in the failure toast.
            // An empty value loads nothing and shows no message.
            upgradeUrl = json.getString("versionUpgradeUrl");
            if (!StringUtils.isEmpty(upgradeUrl)) {
                // Signs the URL with the parameters built in onCreate; the log line leaves the URL
                // itself out.
                String url = UrlSigner.buildSignedUrl(upgradeUrl, requestParams);
                Log.i("xn", "getHttpH5urlSuccess: loading signed URL");
                webHelper.initWebView(webView, null, url, mLocationClient, myListener);
            }

        } catch (Exception e) {
            ToastUtil2.getInstance().showToast(context, "网络请求失败，请稍后重试");
        }
    }

    @Override
    public void getHttpH5urlFail() {
        ToastUtil2.getInstance().showToast(context, "网络请求失败，请稍后重试");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after super, so BaseActivity first hands the result to ImagePicker and then the web
        // helper gets it.
        webHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startLoadingDialog() {
        showLoadingDialog();
    }

    @Override
    public void closeLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void JavaScriptGoBack() {
        // Same back rule as the back button and the Back key: step back in the page history, or
        // close the activity when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void JavaScriptReLoad() {
        webView.reload();
    }

    public void JavaScriptChangeColor() {

    }

    @Override
    public void onReceivedTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void onPageFinished() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is passed to the controller as it stands; c() is called only when it exists
        // and a() returns true.
        if (mLocationClient != null && mLocationClient.a()){
            mLocationClient.c();
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        // The left button steps back in the page history and closes only when there is none; the
        // close button always finishes.
        if (id == R.id.btn_left) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (id == R.id.btn_close) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        // Returning true consumes Back, so the framework does not also finish the activity while
        // page history remains.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override below wraps its super call in the instrumentation begin and end
        // hooks.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /******************百度定位模块************************/
    public LocationClient mLocationClient = null;
    /**
     * Handed to initWebView together with mLocationClient on both load paths.
     */
    public c_2 myListener;

}
