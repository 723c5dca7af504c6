/*
 * Base activity for the two web screens below. On creation it stores itself as `context` and, on
 * Android 5.0 and later, redraws the status bar as a tinted bar. It keeps one lazily created
 * loading dialog for subclasses to show and hide. It drops a repeated start of the same activity
 * within one second in startActivityForResult. It hands permission and activity results to the
 * PermissionManager and ImagePicker singletons.
 */
package com.example.administrator.duolai.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import com.example.administrator.duolai.a.LoadingDialog2;
import com.example.administrator.duolai.media.result.ImagePicker;
import com.example.administrator.duolai.permission.PermissionManager;

/**
 * 所有activity之中的基类
 *
 */
public class BaseActivity extends Activity {

    /**
     * Set to this in onCreate and null before that, so the loading dialog and the ImagePicker call
     * only work once onCreate has run.
     */
    protected Context context;

    protected Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // Any failure while styling the window is swallowed, so the activity is still created with
        // the default status bar.
        try {
            //判断当前Android系统版本，只在5.0以上系统有效
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                //取消设置Window半透明的Flag
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                //添加Flag把状态栏设为可绘制模式
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏颜色为半透明灰色
                window.setStatusBarColor(Color.parseColor("#50CCCCCC"));
                //6.0以上使用浅色状态栏（深色图标）
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }

                // The subclasses here call setContentView after super.onCreate, so at this point
                // the content view may have no child yet; the null check then skips the inset
                // reset.
                ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
                View mChildView = mContentView.getChildAt(0);
                if (mChildView != null) {
                    ViewCompat.setFitsSystemWindows(mChildView, false);
                    ViewCompat.requestApplyInsets(mChildView);
                }
            }
        }catch (Exception e){ }
    }

    /**
     * Created on the first showLoadingDialog call and reused after that; it is public, so other
     * code can reach the same instance.
     */
    public LoadingDialog2 mLoadingDialog;

    protected void showLoadingDialog() {
        if (mLoadingDialog==null){
            mLoadingDialog = new LoadingDialog2(context);
        }
        mLoadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A refused start is dropped without any message: no activity opens and no result arrives
        // for requestCode.
        if (canStartActivity(intent)) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Time and target class of the last allowed start. A refused start changes neither, so the
     * one-second window counts from the last start that went through.
     */
    long lastClickTime;
    String lastClassName;

    //1秒内重复启动同一个Activity时忽略
    public boolean canStartActivity(Intent intent) {
        long now = System.currentTimeMillis();
        long offset = now - lastClickTime;
        // Intents without an explicit component all map to the empty class name, so two of them
        // within one second count as the same target.
        String className = "";
        if (intent.getComponent() != null && intent.getComponent().getClassName() != null) {
            className = intent.getComponent().getClassName();
        }
        // Example: X at 5000 ms is allowed, since lastClassName starts as null and never matches.
        // X again at 5400 ms gives offset 400 with the same class and is refused. Y at 5600 ms is
        // allowed and moves the window to 5600. A negative offset, from the clock moving back,
        // always allows the start.
        if (!(offset >= 0
                && offset <= 1000
                && className.equals(lastClassName))) {
            lastClassName = className;
            lastClickTime = now;
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The PermissionManager singleton gets the result before the framework handler runs.
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The subclasses call super first in their own onActivityResult, so ImagePicker gets each
        // result before their web helper does.
        ImagePicker.getInstance().onActivityResult(context, requestCode, resultCode, data);
    }
}
