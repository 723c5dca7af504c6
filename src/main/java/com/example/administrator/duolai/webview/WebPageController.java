/*
 * Drives a WebView screen for an activity that also implements WebViewCallback. It configures the
 * view, loads the start URL, asks the server for the index page URL and builds signed,
 * AES-encrypted request parameters. Page events come back through CustomWebViewClient and
 * WebViewChromeClient, which both get this controller, and feed the progress animation,
 * page-finished handling and file choosing. A file chooser stores the WebView's callback in
 * filePathCallback or uploadMessage, shows a dialog or asks for permissions and starts a
 * MediaLauncher action. onActivityResult later delivers the result to that callback and clears it,
 * and resetCallbacks ends it empty on cancel or denial. initWebView must run before any method
 * that uses webView or progressBar.
 */
package com.example.administrator.duolai.webview;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.baidu.location.c_2;
import com.baidu.location.e;
import com.example.administrator.duolai.a.DialogFactory;
import com.example.administrator.duolai.a.SelectFileDialog;
import com.example.administrator.duolai.a.SelectPhotoDialog;
import com.example.administrator.duolai.a.SelectVideoDialog;
import com.example.administrator.duolai.bean.AppConfig;
import com.example.administrator.duolai.http.Http;
import com.example.administrator.duolai.http.RequestParams;
import com.example.administrator.duolai.http.ResponseCallback;
import com.example.administrator.duolai.media.MediaLauncher;
import com.example.administrator.duolai.permission.PermissionListener;
import com.example.administrator.duolai.permission.PermissionManager;
import com.example.administrator.duolai.permission.PermissionRequest;
import com.example.administrator.duolai.utils.ImageUtils2;
import com.example.administrator.duolai.utils.NetworkUtil2;
import com.example.administrator.duolai.utils.StringUtils;
import com.example.administrator.duolai.utils.ToastUtil2;
import com.example.administrator.duolai.utils.bitmap.BitmapLoader;
import com.example.administrator.duolai.utils.crypto.AesUtils;
import com.example.administrator.duolai.utils.crypto.Constants2;
import com.example.administrator.duolai.utils.crypto.SignParams;
import com.example.administrator.duolai.utils.crypto.SignUtil;
import com.example.administrator.duolai.web.CustomWebViewClient;
import com.example.administrator.duolai.web.FileDownloadTask;
import com.example.administrator.duolai.web.WebViewBridge;
import com.example.administrator.duolai.web.WebViewChromeClient;
import com.example.administrator.duolai.web.callback.WebViewCallback;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

import java.io.File;

public class WebPageController implements WebPageHost,WebRequestHelper{
    /**
     * Start address, stored by initWebView and loaded there only when a network is available.
     */
    String url;
    /**
     * JavaScript bridge built in initWebView and registered on the page under the name "bridge".
     */
    WebViewBridge jsBridge;
    /**
     * Pending multi-URI chooser callback used from Lollipop on; openFileChooser sets it, and
     * onActivityResult or resetCallbacks answers it and sets it back to null.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Same object as pageListener, cast in the constructor; used as the context for dialogs,
     * permissions, toasts and intents.
     */
    Activity activity;
    //文件上传接口 接收回调
    private ValueCallback<Uri> uploadMessage;
    /**
     * Set by initWebView; methods that read it before that call get null.
     */
    WebView webView;
    /**
     * Receives loading-dialog, page-finished and index-page results, and must also be an Activity
     * because the constructor casts it.
     */
    WebViewCallback pageListener;
    ProgressBar progressBar;
    /**
     * Read from the bar just before each change so that animateProgress starts where the bar
     * currently stands.
     */
    private int lastProgress; // 记录最后的进度值
    /**
     * True from the first progress report of 100 or more until the fade-out ends, so further
     * reports of 100 do not start a second fade.
     */
    private boolean loadComplete = false;

    /**
     * The argument must be both a WebViewCallback and an Activity, or the cast below throws
     * ClassCastException.
     */
    public WebPageController(WebViewCallback activity) {
        this.pageListener = activity;
        this.activity = (Activity)pageListener;
    }

    /**
     * Fills SignParams with the plain values and signs them, then replaces platformSerial, account
     * and content with their AES-encrypted forms. The signature therefore covers the plain text,
     * while the returned object carries the encrypted text. When StringUtils.isEmpty reports
     * account or content empty, that field stays unset in both passes. The branch on
     * AppConfig.debugMode picks the service code, service id and signing key, and it assigns the
     * shared static Constants2.aesKey that the encryption below reads.
     */
    @Override
    public SignParams buildSignedRequest(String content, String encode, String platformSerial, String account) {
        SignParams params = new SignParams();
        params.setExtra("");
        params.setEncode(encode);
        params.setPlatformSerial(platformSerial);
        if (!StringUtils.isEmpty(account)) {
            params.setAccount(account);
        }
        if (!StringUtils.isEmpty(content)) {
            params.setContent(content);
        }

        if (AppConfig.debugMode) {
            params.setServiceCode("65001");
            params.setServiceId("");
            params.setSign(SignUtil.signObject(params, "", false));
            Constants2.aesKey = "";
        } else {
            params.setServiceCode("25001");
            params.setServiceId("553");
            params.setSign(SignUtil.signObject(params, "YOUR_SIGN_KEY", false));
            Constants2.aesKey = "";
        }

        // Platform line separators are removed from each encrypted string so every field holds one
        // line. The key used here is the one just assigned in the branch above, so this step must
        // come after it.
        params.setPlatformSerial(AesUtils.encrypt(platformSerial, Constants2.aesKey).replaceAll(System.getProperty("line.separator"), ""));
        if (!StringUtils.isEmpty(account)) {
            params.setAccount(AesUtils.encrypt(account, Constants2.aesKey).replaceAll(System.getProperty("line.separator"), ""));
        }
        if (!StringUtils.isEmpty(content)) {
            params.setContent(AesUtils.encrypt(content, Constants2.aesKey).replaceAll(System.getProperty("line.separator"), ""));
        }

        return params;
    }

    /**
     * 获取H5 URL请求接口
     */
    @Override
    public void requestIndexPage(String loginName, String clientId, String terminalId) {
        // Builds the user JSON from login name, client id and terminal id and sends it to the
        // indexPage path under the base URL. On success the raw response string goes to
        // pageListener; on any error getHttpH5urlFail is called and the code and message are
        // dropped.
        String requestJson = RequestParams.buildUserJson(activity, loginName, clientId, terminalId);
        Http.request(AppConfig.getBaseUrl() + "/ibf/indexPage", requestJson, new ResponseCallback.StringResponseCallback() {

            @Override
            public void onError(String code, String message) {
                pageListener.getHttpH5urlFail();
            }

            @Override
            public void onSuccess(String response) {
                Log.e("", "" + response);
                pageListener.getHttpH5urlSuccess(response);
            }
        });
    }

    /**
     * Stores the view, bar and URL, applies display, cache and JavaScript settings and creates the
     * bridge. It then clears cache and history and loads the URL, and only after that sets the
     * encoding, the JS interface, both clients and the final long-click handler.
     */
    @Override
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void initWebView(WebView webView, ProgressBar progressBar, String url, e mLocationClient
            , c_2 myListener) {
        this.webView = webView;
        this.url = url;
        this.progressBar = progressBar;
        // 和显示相关的设置
        WebSettings mWebSettings = this.webView.getSettings();
        // 图片设置为自动加载
        mWebSettings.setLoadsImagesAutomatically(true);
        // 设置此属性，可任意比例缩放
        mWebSettings.setUseWideViewPort(true);
        // 图片自适应
        mWebSettings.setLoadWithOverviewMode(true);
        // 允许js自动打开窗口
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.setBackgroundColor(Color.parseColor("#FFFFFF"));

        // 本地缓存
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some plain HTTP subresources; the setting
            // exists only from Lollipop on.
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        this.webView.getSettings().setDomStorageEnabled(true);
        // The app cache is capped at 8 * 1024 * 1024 = 8388608 bytes and lives under the
        // application's cache directory.
        this.webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024); // 8M

        @SuppressWarnings("deprecation")
        String appCacheDir = this.activity.getApplicationContext()
                .getCacheDir().getAbsolutePath();

        this.webView.getSettings().setAppCachePath(appCacheDir); // 存储路径
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setAppCacheEnabled(true); // 开启本地缓存

        // 支持javascript
        this.webView.getSettings().setJavaScriptEnabled(true);

        // 设置js接口
        this.jsBridge = new WebViewBridge(activity, this.webView,
                pageListener, mLocationClient, myListener);

        // This first listener consumes long clicks by returning true, but it is replaced at the
        // end of the method because a View keeps only one OnLongClickListener.
        this.webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
        });

        // 获取焦点
        this.webView.requestFocus();
        // The WebView does not save downloads itself: the user agent, disposition, mimetype and
        // length are ignored, and only the URL is handed to an ACTION_VIEW intent.
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // 第三方浏览器打开
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        });
        // Uses a hardware layer from Android N on and a software layer below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }else {
            this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Cache, including disk files because the argument is true, and back history are cleared
        // before the load, so each setup starts without earlier pages.
        this.webView.clearCache(true);
        this.webView.clearHistory();
        // 有没有网络
        if (NetworkUtil2.isNetworkAvailable(activity)) {
            this.webView.loadUrl(this.url);
        } else {
            // Without a network the URL is not loaded at all; only this toast appears, and the
            // rest of the setup still runs.
            ToastUtil2.getInstance().showToast(activity, "无网络链接，请稍后再试！");
        }
        // 设定编码格式
        this.webView.getSettings().setDefaultTextEncodingName("utf-8");
        // 设定js接口
        this.webView.addJavascriptInterface(jsBridge, "bridge");
        // 网络统计
        NBSWebLoadInstrument.setWebViewClient(this.webView,
                new CustomWebViewClient(this.activity, this));
        // Both clients receive this controller as their host.
        this.webView.setWebChromeClient(new WebViewChromeClient(this.activity,
                this));
        // Replaces the earlier long-click listener. Returning false leaves long clicks unconsumed,
        // so the WebView's default handling runs.
        this.webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                NBSActionInstrumentation.onLongClickEventExit();
                return false;
            }
        });
    }

    /**
     * Routes each request code to the pending chooser. From Lollipop on, the Uri[]
     * filePathCallback is answered; below it, the single-Uri uploadMessage is answered and the
     * page is reloaded. Each answered callback is set to null so the next chooser can store a new
     * one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 0 equals Activity.RESULT_CANCELED, so any cancelled result ends the pending chooser
        // empty before the request code is examined.
        if (resultCode == 0) {
            resetCallbacks();
            return;
        }
        if (requestCode == 1008) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (filePathCallback == null) {
                            return;
                        }

                        Uri uri = intent == null ? null : intent.getData();

                        if (uri != null) {
                            // The picked image is resolved to a file path and passed through
                            // BitmapLoader.decodeSampledBitmap and ImageUtils2.saveBitmap. That
                            // produces a new file named from System.currentTimeMillis() plus
                            // ".jpg", and the page receives this new file rather than the
                            // original.
                            String path = ImageUtils2.getPathFromUri(activity, uri);

                            Bitmap bitmap = BitmapLoader.decodeSampledBitmap(path, 1500, 1500);
                            path = ImageUtils2.saveBitmap(bitmap,
                                    System.currentTimeMillis() + ".jpg", 1024);

                            Uri resultUri = Uri.fromFile(new File(path));

                            filePathCallback
                                    .onReceiveValue(new Uri[]{resultUri});
                        } else {
                            // When there is no URI, an empty array still answers the callback so
                            // the page's file input is released.
                            filePathCallback.onReceiveValue(new Uri[0]);
                        }
                        filePathCallback = null;
                    } else {
                        // Before Lollipop the picked URI is passed on unchanged, without the
                        // re-encoding done above, and the page is reloaded afterwards.
                        if (uploadMessage == null) {
                            return;
                        }
                        Uri uri = null;
                        if (intent != null && resultCode == Activity.RESULT_OK) {
                            uri = intent.getData();
                        }
                        uploadMessage.onReceiveValue(uri);
                        uploadMessage = null;
                        webView.reload();
                    }
                } else {
                    resetCallbacks();
                }
            } catch (Exception e) {
                // Any failure in path lookup, decoding or saving shows a toast and ends the
                // chooser empty through resetCallbacks.
                ToastUtil2.getInstance().showToast(activity,
                        "亲爱的用户系统出现故障，请重试！\n如果多次出现此问题，麻烦您把机型号反馈给客服，我们将尽快处理此问题！");
                resetCallbacks();
            }
        } else if (requestCode == 1009) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    // This branch reads MediaLauncher.captureFile instead of the intent's data,
                    // and it returns at once when that file is null or absent.
                    if (MediaLauncher.captureFile == null
                            || !MediaLauncher.captureFile.exists()) {
                        return;
                    }

                    // The captured file goes through the same path lookup, decoding and re-saving
                    // as the 1008 branch before it is delivered.
                    Uri uri = Uri.fromFile(MediaLauncher.captureFile);

                    String path = ImageUtils2.getPathFromUri(activity, uri);

                    Bitmap bitmap = BitmapLoader.decodeSampledBitmap(path, 1500, 1500);
                    path = ImageUtils2.saveBitmap(bitmap,
                            System.currentTimeMillis() + ".jpg", 1024);

                    Uri resultUri = Uri.fromFile(new File(path));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (filePathCallback == null) {
                            return;
                        }
                        if (resultUri != null) {
                            filePathCallback
                                    .onReceiveValue(new Uri[]{resultUri});
                        } else {
                            filePathCallback.onReceiveValue(new Uri[0]);
                        }
                        filePathCallback = null;
                    } else {
                        if (uploadMessage == null) {
                            return;
                        }

                        // Unlike the 1008 branch, a pre-Lollipop page here receives the re-saved
                        // file and not the original URI.
                        uploadMessage.onReceiveValue(resultUri);
                        uploadMessage = null;
                        webView.reload();
                    }
                } else {
                    resetCallbacks();
                }
            } catch (Exception e) {
                ToastUtil2.getInstance().showToast(activity,
                        "亲爱的用户系统出现故障，请重试！\n如果多次出现此问题，麻烦您把机型号反馈给客服，我们将尽快处理此问题！");
                resetCallbacks();
            }
        } else if (requestCode == 1001) {
            // 选择文件之后的回调
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (filePathCallback == null) {
                    return;
                }

                // The chosen URI is passed on as it is. A result other than OK, or a missing
                // intent or data, gives an empty array from Lollipop on and null below it.
                Uri uri = null;
                if (intent != null && resultCode == Activity.RESULT_OK) {
                    uri = intent.getData();
                }
                if (uri != null) {
                    filePathCallback
                            .onReceiveValue(new Uri[]{uri});
                } else {
                    filePathCallback.onReceiveValue(new Uri[0]);
                }
                filePathCallback = null;
            } else {
                if (uploadMessage == null) {
                    return;
                }
                Uri uri = null;
                if (intent != null && resultCode == Activity.RESULT_OK) {
                    uri = intent.getData();
                }
                uploadMessage.onReceiveValue(uri);
                uploadMessage = null;
                webView.reload();
            }
        } else if (requestCode == 1010) {
            // Collects every URI from the intent's ClipData, but a non-null data string then
            // replaces that list with its single URI. For example, three clip items and no data
            // string yield three URIs, while three items plus a data string yield one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                Uri[] results = new Uri[]{};
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            } else {
                if (uploadMessage == null) {
                    return;
                }
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                Uri[] results = new Uri[]{};
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
                // Only the first URI reaches a pre-Lollipop page, because uploadMessage takes a
                // single value.
                uploadMessage.onReceiveValue(results[0]);
                uploadMessage = null;
                webView.reload();
            }
        } else {
            // Any other request code ends a pending chooser empty.
            resetCallbacks();
        }
    }

    /**
     * Answers, then clears, only the callback kind for the running SDK level: filePathCallback
     * from Lollipop on and uploadMessage below it. Any exception raised inside is caught and
     * dropped, so cancel, denial and error paths that call this never see one.
     */
    public void resetCallbacks() {
        // 以空结果结束未完成的文件选择
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (filePathCallback != null) {
                    Uri[] results = {Uri.parse("")};
                    filePathCallback.onReceiveValue(results);
                    filePathCallback = null;
                }
            } else {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(Uri.parse(""));
                    uploadMessage = null;
                }
            }
        }catch (Exception e){}
    }

    /**
     * Shows the loading dialog and runs FileDownloadTask for the given path. The dialog closes
     * only when the task calls onFinished.
     */
    @Override
    public void loadH5Page(String path) {
        this.pageListener.startLoadingDialog();
        new FileDownloadTask(this.activity, path,
                new FileDownloadTask.DownloadCallback() {

                    @Override
                    public void onFinished() {
                        WebPageController.this.pageListener.closeLoadingDialog();
                    }
                }).execute();
    }

    /**
     * Alpha is reset to 1 because fadeOutProgress leaves the bar at alpha 0 and GONE.
     */
    @Override
    public void showProgressBar() {
        if(this.progressBar!=null){
            this.progressBar.setVisibility(View.VISIBLE);
            this.progressBar.setAlpha(1f);
        }
    }

    /**
     * Lifts the network-image block in the WebView settings so images can load, then tells
     * pageListener that the page has finished.
     */
    @Override
    public void onPageLoaded() {
        this.webView.getSettings().setBlockNetworkImage(false);
        this.pageListener.onPageFinished(); //加载完成
    }

    @Override
    public void showErrorToast() {
        ToastUtil2.getInstance().showToast(this.activity, "");
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                ValueCallback<Uri[]> filePathCallback, String acceptType,
                                Boolean capture) {
        uploadMessage = uploadMsg;
        this.filePathCallback = filePathCallback;
        if (!StringUtils.isEmpty(acceptType)
                && acceptType.toLowerCase().contains("image")) {
            if (capture) {
                PermissionManager.getInstance().requestPermissions(
                        this.activity, new PermissionListener() {

                            @Override
                            public void onAllGranted() {
                                // The camera result returns through onActivityResult, which
                                // answers the callback stored above.
                                MediaLauncher.launchCamera(activity);
                            }

                            @Override
                            public void onSomeDenied() {
                                resetCallbacks();
                                DialogFactory
                                        .createPermissionDialog(activity)
                                        .setPermissionType(12).applyWindowLayout().show();
                            }
                        },
                        new PermissionRequest(
                                Manifest.permission.READ_EXTERNAL_STORAGE),
                        new PermissionRequest(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        new PermissionRequest(Manifest.permission.CAMERA));
            } else {
                showImageChooser();
            }
        } else if (!StringUtils.isEmpty(acceptType)
                && acceptType.toLowerCase().contains("video")) {
            if (capture) {
                PermissionManager.getInstance().requestPermissions(
                        this.activity, new PermissionListener() {

                            @Override
                            public void onAllGranted() {
                                MediaLauncher.recordVideo(activity);
                            }

                            @Override
                            public void onSomeDenied() {
                                resetCallbacks();
                                DialogFactory
                                        .createPermissionDialog(
                                                activity)
                                        .setPermissionType(1)
                                        .applyWindowLayout().show();
                            }
                        },
                        new PermissionRequest(Manifest.permission.CAMERA));
            } else {
                showVideoChooser();
            }
        } else if (capture) {
            PermissionManager.getInstance().requestPermissions(this.activity,
                    new PermissionListener() {

                        @Override
                        public void onAllGranted() {
                            MediaLauncher.pickFile(activity);
                        }

                        @Override
                        public void onSomeDenied() {
                            resetCallbacks();
                            DialogFactory.createPermissionDialog(activity)
                                    .setPermissionType(2)
                                    .applyWindowLayout().show();
                        }
                    }, new PermissionRequest(Manifest.permission.READ_EXTERNAL_STORAGE),
                    new PermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        } else {
            showImageSourceDialog();
        }
    }

    /**
     * Offers camera, gallery or any file, each behind its own permission request. Cancel or denial
     * ends the pending chooser empty, and a successful pick returns through onActivityResult.
     */
    public void showImageSourceDialog() {
        DialogFactory.createFilePickDialog(this.activity)
                .setListener(new SelectFileDialog.OnSelectFileListener() {
                    @Override
                    public void onTakePicture() {
                        PermissionManager.getInstance().requestPermissions(activity, new PermissionListener() {

                            @Override
                            public void onAllGranted() {
                                MediaLauncher.launchCamera(activity);
                            }

                            @Override
                            public void onSomeDenied() {
                                resetCallbacks();
                                DialogFactory.createPermissionDialog(activity)
                                        .setPermissionType(12)
                                        .applyWindowLayout().show();
                            }
                        }, new PermissionRequest(Manifest.permission.READ_EXTERNAL_STORAGE),
                                new PermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                new PermissionRequest(Manifest.permission.CAMERA));
                    }

                    @Override
                    public void onPickFromAlbum() {
                        PermissionManager.getInstance().requestPermissions(activity, new PermissionListener() {

                            @Override
                            public void onAllGranted() {
                                MediaLauncher.pickFromGallery(activity);
                            }

                            @Override
                            public void onSomeDenied() {
                                resetCallbacks();
                                DialogFactory.createPermissionDialog(activity)
                                        .setPermissionType(2)
                                        .applyWindowLayout().show();
                            }
                        }, new PermissionRequest(Manifest.permission.READ_EXTERNAL_STORAGE),
                                new PermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE));
                    }

                    @Override
                    public void onPickOther() {
                        PermissionManager.getInstance().requestPermissions(
                                activity, new PermissionListener() {

                                    @Override
                                    public void onAllGranted() {
                                        MediaLauncher.pickFile(activity);
                                    }

                                    @Override
                                    public void onSomeDenied() {
                                        resetCallbacks();
                                        DialogFactory.createPermissionDialog(activity)
                                                .setPermissionType(2)
                                                .applyWindowLayout().show();
                                    }
                                }, new PermissionRequest(Manifest.permission.READ_EXTERNAL_STORAGE),
                                new PermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE));
                    }

                    @Override
                    public void onCancel() {
                        resetCallbacks();
                    }
                }).applyWindowLayout().show();
    }

    /**
     * Offers only camera or gallery. Cancel or denial ends the pending chooser empty.
     */
    public void showImageChooser() {
        DialogFactory.createSelectPhotoDialog(this.activity)
                .setListener(new SelectPhotoDialog.OnSelectPhotoListener() {

                    @Override
                    public void onTakePhoto() {
                        PermissionManager.getInstance().requestPermissions(
                                activity, new PermissionListener() {

                                    @Override
                                    public void onAllGranted() {
                                        MediaLauncher.launchCamera(activity);
                                    }

                                    @Override
                                    public void onSomeDenied() {
                                        resetCallbacks();
                                        DialogFactory.createPermissionDialog(activity).setPermissionType(12)
                                                .applyWindowLayout().show();
                                    }
                                },
                                new PermissionRequest(
                                        Manifest.permission.READ_EXTERNAL_STORAGE),
                                new PermissionRequest(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                new PermissionRequest(Manifest.permission.CAMERA));
                    }

                    @Override
                    public void onPickFromAlbum() {
                        PermissionManager.getInstance().requestPermissions(activity, new PermissionListener() {

                            @Override
                            public void onAllGranted() {
                                MediaLauncher.pickFromGallery(activity);
                            }

                            @Override
                            public void onSomeDenied() {
                                resetCallbacks();
                                DialogFactory.createPermissionDialog(activity).setPermissionType(2).applyWindowLayout()
                                        .show();
                            }
                        }, new PermissionRequest(Manifest.permission.READ_EXTERNAL_STORAGE),
                                new PermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE));
                    }

                    @Override
                    public void onCancel() {
                        resetCallbacks();
                    }
                }).applyWindowLayout().show();
    }

    /**
     * Recording needs only the camera permission. The album option opens MediaLauncher.pickFile,
     * not pickFromGallery.
     */
    public void showVideoChooser() {
        DialogFactory.createSelectVideoDialog(this.activity)
                .setListener(new SelectVideoDialog.OnSelectVideoListener() {

                    @Override
                    public void onTakeVideo() {
                        PermissionManager.getInstance().requestPermissions(activity, new PermissionListener() {

                            @Override
                            public void onAllGranted() {
                                MediaLauncher.recordVideo(activity);
                            }

                            @Override
                            public void onSomeDenied() {
                                resetCallbacks();
                                DialogFactory.createPermissionDialog(activity).setPermissionType(1)
                                        .applyWindowLayout().show();
                            }
                        }, new PermissionRequest(Manifest.permission.CAMERA));
                    }

                    @Override
                    public void onPickFromAlbum() {
                        PermissionManager.getInstance().requestPermissions(activity, new PermissionListener() {

                            @Override
                            public void onAllGranted() {
                                MediaLauncher.pickFile(activity);
                            }

                            @Override
                            public void onSomeDenied() {
                                resetCallbacks();
                                DialogFactory.createPermissionDialog(activity).setPermissionType(2).applyWindowLayout()
                                        .show();
                            }
                        }, new PermissionRequest(Manifest.permission.READ_EXTERNAL_STORAGE),
                                new PermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE));
                    }

                    @Override
                    public void onCancel() {
                        resetCallbacks();
                    }
                }).applyWindowLayout().show();
    }

    /**
     * The first report of 100 or more jumps the bar to that value and starts the fade. Any other
     * report, including repeated 100s while loadComplete is true, is only animated. For example,
     * with the bar at 40, a report of 70 animates from 40 to 70.
     */
    @Override
    public void updateProgress(int newProgress) {
        if (progressBar != null) {
            lastProgress = progressBar.getProgress();
            if (newProgress >= 100 && !loadComplete) {
                loadComplete = true;
                progressBar.setProgress(newProgress);
                fadeOutProgress(progressBar.getProgress());
            } else {
                animateProgress(newProgress);
            }
        }
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onJsMessage(String jsonString) {

    }

    /**
     * Animates the "progress" property from lastProgress to the target over 300 ms, slowing near
     * the end.
     */
    private void animateProgress(final int newProgress) {
        if (progressBar != null) {
            ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", lastProgress, newProgress);
            animator.setDuration(300);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
    }


    /**
     * Fades alpha from 1 to 0 over 1500 ms while moving the bar from currentProgress toward 100 by
     * the same animated fraction. At the end it resets the progress, hides the bar and clears
     * loadComplete.
     */
    private void fadeOutProgress(final int currentProgress) {
        if (this.progressBar != null) {
            // 创建透明度动画
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this.progressBar, "alpha", 1f, 0f);
            alphaAnimator.setDuration(1500);  // 1.5秒的动画时长
            alphaAnimator.setInterpolator(new DecelerateInterpolator());

            // 添加监听器来更新进度条的进度
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    // For example, currentProgress 80 at fraction 0.5 gives 80 + 20 * 0.5 = 90.
                    // Coming from updateProgress on a bar whose max is 100, the start is 100, so
                    // the increment is 0 and the bar stays full while it fades.
                    int progressIncrement = 100 - currentProgress;
                    // The cast truncates, so 80 + 20 * 0.33 = 86.6 becomes 86.
                    int newProgress = (int) (currentProgress + progressIncrement * fraction);
                    progressBar.setProgress(newProgress);
                }
            });

            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // loadComplete is cleared here rather than at 100, so updateProgress cannot
                    // start a second fade while this one is running.
                    progressBar.setProgress(0); // 重置进度条的进度
                    progressBar.setVisibility(View.GONE);
                    loadComplete = false; // 重置加载完成的状态
                }
            });

            alphaAnimator.start();
        }
    }
}
