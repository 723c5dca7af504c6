/*
 * Sets up FlutterBoost for the app and links the Flutter engine to native navigation and UI.
 * initFlutterBoost passes a container handler and an engine listener into the builder chain, then
 * hands the built config to c.a(). The method channel is only registered from onEngineCreated, so
 * channel calls reach handleMethodCall only after that callback has run. handleMethodCall
 * dispatches on the method name. Its loading-dialog helpers look up the top BasePage through
 * GANavigator and post the dialog call to the main looper.
 */
package com.priberix.flutter.base;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.priberix.framework.BasePage;
import com.priberix.framework.BuildInfoHelper;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.gabridge.page.Page;
import com.priberix.garouter.navigator.GANavigator;
import com.google.gson.Gson;
import com.idlefish.flutterboost.a.d;
import com.idlefish.flutterboost.c;
import com.idlefish.flutterboost.f;
import com.idlefish.flutterboost.g;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import io.flutter.embedding.android.FlutterView;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * Sets up the Flutter side: a container handler that sends page opens through DMFlutterRouter, and
 * the "priberix" method channel.
 */
public class DMFlutterUtil {
    /**
     * A MethodChannel only receives calls sent on a channel of exactly this name from the Dart
     * side.
     */
    public static final String CHANNEL_NAME = "priberix";
    public static final String METHOD_SENDDATA = "sendData";

    /**
     * Must be given the Application. Its application context is captured by the channel handler
     * and used for every toast raised from Flutter calls.
     */
    public static void initFlutterBoost(final Application app) {
        d containerHandler = new d() {
            @Override
            public void openContainer(Context context, String url, Map<String, Object> urlParams, int requestCode, Map<String, Object> exts) {
                // Only the url produced by g.a from url and urlParams, plus urlParams, reach
                // DMFlutterRouter; requestCode and exts are not passed on.
                DMFlutterRouter.openPageByUrl(context, g.a(url, urlParams), urlParams);
            }
        };
        c.a_2 engineListener = new c.a_2() {
            @Override
            public void beforeCreateEngine() {

            }

            @Override
            public void onEngineCreated() {
                // The messenger is taken from c.a().g().b() inside this callback, and the channel
                // handler is installed only here.
                BinaryMessenger binaryMessenger = c.a().g().b();
                MethodChannel methodChannel = new MethodChannel(binaryMessenger, CHANNEL_NAME);
                methodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                    @Override
                    public void onMethodCall(MethodCall methodCall, final MethodChannel.Result result) {
                        handleMethodCall(app.getApplicationContext(), methodCall, result);
                    }
                });
            }

            public void onPluginsRegistered() {

            }

            public void onEngineDestroy() {

            }
        };
        // The first builder argument is true for any build that BuildInfoHelper does not report as
        // a release. Flutter output is set to texture render mode, and engineListener is attached
        // so onEngineCreated can register the channel.
        f flutterBoostConfig = new c.b_2(app, containerHandler).a(!BuildInfoHelper.getInstance().isReleaseVersion())
                .a(c.b_2.a)
                .a(FlutterView.RenderMode.texture)
                .a(engineListener)
                .a();
        c.a().a(flutterBoostConfig);
    }

    /**
     * Every branch that completes replies exactly once, and all success values are strings, for
     * example "true" or a number such as "24". A method name not listed gets notImplemented().
     */
    private static void handleMethodCall(Context context, MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall.method.equals(METHOD_SENDDATA)) {
            // The arguments are cast to a Map, so sendData expects a map-shaped payload; they are
            // shown as Gson JSON in a short toast.
            Map arguments = (Map) methodCall.arguments();
            ToastUtil.showNormalToast(context, "sendData\n" + NBSGsonInstrumentation.toJson(new Gson(), arguments), Toast.LENGTH_SHORT);
            result.success("true");
        } else if (methodCall.method.equals("getCommonHeader")) {
            // The request headers held by RequestManager go back to Flutter as one JSON string.
            String commonHeader = NBSGsonInstrumentation.toJson(new Gson(), RequestManager.getInstance().getHeaders());
            result.success(commonHeader);
        } else if (methodCall.method.equals("getStatusHeightPt")) {
            // Stays 0 on devices below KITKAT, so Flutter receives "0" there.
            int height = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 仅API>=19的机型上返回状态栏高度
                height = AndroidUtil.getStatusBarHeightAsDip(context);
            }
            result.success(height + "");
        } else if (methodCall.method.equals("backward")) {
            GANavigator.getInstance().backward();
            result.success("true");
        } else if (methodCall.method.equals("appEnvironment")) {
            // Release builds report "1" and every other build reports "2".
            int environment = BuildInfoHelper.getInstance().isReleaseVersion() ? 1 : 2;
            result.success(environment + "");
        } else if (methodCall.method.equals("showLoadingDialog")) {
            // Defaults to cancelable. A missing argument keeps true, and so does a value whose
            // cast to boolean fails, such as a string (ClassCastException) or null (unboxing
            // NullPointerException), since the exception is caught.
            boolean cancelable = true;
            try {
                if (methodCall.hasArgument("cancelable")) {
                    cancelable = (boolean) methodCall.argument("cancelable");
                }
            } catch (Exception e) {

            }

            // The reply goes out right away, before the posted dialog call has run on the main
            // thread.
            showLoadingDialog(cancelable);
            result.success("true");
        } else if (methodCall.method.equals("dismissLoadingDialog")) {
            dismissLoadingDialog();
            result.success("true");
        } else {
            result.notImplemented();
        }
    }

    /**
     * Returns null when there is no navigator or no top page. A top page that is not a BasePage
     * makes the cast throw ClassCastException.
     */
    private static BasePage getTopPage() {
        com.priberix.appframework.navigator.Page topPage = null;
        if (GANavigator.getInstance() != null && GANavigator.getInstance().getTopPage() != null) {
            topPage = GANavigator.getInstance().getTopPage();
        }
        return (BasePage) topPage;
    }

    private static void showLoadingDialog(final boolean cancelable) {
        // The top page is captured now, so the posted dialog targets the page that was on top when
        // Flutter made the call, even if navigation changes before it runs.
        final BasePage basePage = getTopPage();
        if (basePage != null) {
            // Posting to the main looper makes the dialog call run on the UI thread whatever
            // thread this method is called on.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    basePage.showLoadingDialog(cancelable);
                }
            });
        }
    }

    private static void dismissLoadingDialog() {
        // Mirrors showLoadingDialog: the top page is looked up now and the dismiss is posted to
        // the main looper; nothing happens when no BasePage is on top.
        final BasePage basePage = getTopPage();
        if (basePage != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    basePage.dismissLoadingDialog();
                }
            });
        }
    }
}
