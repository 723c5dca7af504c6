/*
 * Routed page that hosts a Flutter screen inside a fragment container. On init it reads the route
 * name and params, gives the container a fresh view id, and builds a new-engine Flutter fragment.
 * The replace, show and hide transactions that follow page visibility are all posted to one
 * handler, so they commit in the order they were queued. On destroy, any transactions still
 * pending are dropped.
 */
package com.priberix.flutter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;

import com.priberix.flutter.base.DMFlutterFragment;
import com.priberix.framework.BasePage;
import com.priberix.framework.utils.DMLog;
import com.google.gson.Gson;
import com.idlefish.flutterboost.containers.FlutterFragment;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.Map;

public class DMFlutterPage extends BasePage {

    private final String TAG = DMFlutterPage.class.getSimpleName();
    String flutterUrl;
    Map<String, String> flutterParams;
    DMFlutterFragment flutterFragment;
    FragmentManager fragmentManager;

    private boolean isInit;

    private FrameLayout flContainer;

    public DMFlutterPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // 页面初始化，根据路由跳转携带的参数，进行页面初始化
        isInit = true;
        // Transactions are committed through the hosting activity's fragment manager, so the page
        // must be attached to that activity before init.
        fragmentManager = baseActivity.getSupportFragmentManager();


        // The route's page name serves as the Flutter URL, and the route params are passed through
        // unchanged.
        flutterUrl = pageName;
        flutterParams = pageParams;

        DMLog.w("dev.user", flutterUrl);
        DMLog.w("dev.user", NBSGsonInstrumentation.toJson(new Gson(),flutterParams));

        // A generated id lets the replace transaction target this page's container without
        // colliding with ids used by other views.
        int viewId = ViewCompat.generateViewId();
        DMLog.d("dev.user", "viewId : " + viewId);
        flContainer.setId(viewId);


        initFlutter();
    }

    /**
     * Created at construction without an explicit looper, so it posts to the thread that built the
     * page.
     */
    private Handler handler = new Handler();
    private void initFlutter(){

        flutterFragment = (DMFlutterFragment) new FlutterFragment.NewEngineFragmentBuilder(DMFlutterFragment.class)
                .url(flutterUrl)
                .params(flutterParams)
                .build();

        // A zero delay still defers the commit to a later pass of the message loop, after
        // onPageInit has returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragmentManager.beginTransaction()
                        .replace(flContainer.getId(), flutterFragment)
                        .commit();
            }
        }, 0);

    }

    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
        // 页面即将展示触发的生命周期
        doOnShow();

    }

    @Override
    public void onResume() {
        super.onResume();
        // 页面恢复（含后台切前台）触发的生命周期
    }

    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
        // 页面即将隐藏触发的声明周期
        doOnHide();

    }

    @Override
    public void onPause() {
        super.onPause();
        // 页面失去焦点（含切后台后台）触发的生命周期
    }
    private void doOnShow(){

        // Posted on the same handler as the initial replace, so a show queued during init commits
        // after the fragment has been added.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragmentManager.beginTransaction()
                        .show(flutterFragment)
                        .commit();
            }
        }, 0);

    }
    private void doOnHide(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragmentManager.beginTransaction()
                        .hide(flutterFragment)
                        .commit();
            }
        }, 0);
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // 页面完全显示触发的生命周期
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        // 页面完全隐藏触发的生命周期
    }

    @Override
    public void onPageDestroy() {
        // Any replace, show or hide transaction still queued is then removed, so none commits
        // after the page is destroyed.
        super.onPageDestroy();
        // 页面销毁触发的生命周期
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onEnableBackPressed() {
        // 控制返回键是否拦截，返true拦截，不关闭当前页；返回false，不拦截，关闭当前页
        onBackward();
        // Navigation back has already been requested through backward(), and false lets the page
        // close as well.
        return false;
    }

    private void onBackward() {
        backward();
    }

    private void initChannel() {

    }

    @Override
    public View getActionBarView() {
        // Returning null means this page supplies no action bar view.
        return null;
    }
}
