/*
 * Serves as the base for app pages built on gabridge Page, adding analytics, floating carts,
 * status-bar styling and UI helpers to the page lifecycle. onPageWillBeShown records startTime,
 * reads tracking fields from the page URL's query string and reports page entry;
 * onPageWillBeHidden then reports a page view with the dwell time measured from that startTime.
 * Cart floating is split across the lifecycle: carts are hidden before a page without them is
 * shown, and floated after a page that needs them has shown. The status-bar font colour is
 * compared with a value stored in MemoryStorageHelper, so it is re-applied only when it differs.
 * Toast, dialog and float-tip helpers rely on the thread, status-bar height and screen height
 * captured in the constructor.
 */
package com.priberix.framework;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.module.MainRunService;
import com.priberix.framework.preference.MemoryStorageHelper;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.framework.views.CustomActionBarV2;
import com.wm.priberix.views.message.FloatLayerTips;
import com.priberix.gabridge.page.Page;
import com.priberix.share.GAShare;
import com.priberix.ui.dialog.manager.LoadingDialogMananger;

import java.util.HashMap;

public abstract class BasePage extends Page {

    private static final String TAG = BasePage.class.getSimpleName();

    /**
     * Set by casting the constructor's context, so a page can only be built with an
     * AppCompatActivity context; any other context throws ClassCastException.
     */
    protected AppCompatActivity baseActivity;
    /**
     * The thread id at construction; showToastSafe compares the current thread with it to decide
     * whether to show a toast directly or post it.
     */
    protected long mUIThreadId;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so post() runs work
     * on that thread.
     */
    protected Handler mHandler = new Handler();
    protected FrameLayout titleBar;

    public HashMap<String, String> extraParams = new HashMap<>();
    /**
     * Only onPageDidBackwardToMe assigns it, so after the first return to this page it stays true
     * for later reports.
     */
    public boolean backToMe;// 是否回退到本页。使用：true表示回退到了当前页面，false表示新页面

    /**
     * Created lazily by showDialog and set back to null by dismissDialog. It is separate from the
     * LoadingDialogMananger loading dialog.
     */
    private ProgressDialog progressDialog;

    public String refSource;// 页面来源
    public String refSubSource;// 页面子来源
    public String webPageTitle;// H5页面标题
    public String pageTabTitle;// 页签标题
    public String pageTabId;// 页签ID
    public String pageTabUrl;// 页签链接ID
    public String refTabTitle;// 上一个页签标题
    public String refTabId;// 上一个页签ID
    public String pageReferer;// 当前页面来源
    public String dmReferer;// 当前页面来源
    public String pageVenderId;
    public String pageStoreId;
    public boolean pageSmartCart = false;
    public boolean pageGroupShopcart = false;
    public boolean needPushFlow = false;
    public String tpc;
    public String pageModule;// 页面module
    public String pageSkuId;
    public String pageFirstOrderNo;
    public String pageSecondOrderNo;
    public String pageStatus;
    public long dwellTime;// 页面停留时长
    public long startTime;// 页面启动时间
    /**
     * The action-bar height recorded before setActionBarPaddingTop added the status-bar height. It
     * stays 0 until that runs, and showFloatTips uses it as a fallback.
     */
    private int tempActionBarHeight;
    protected int statusBarHeight;
    /**
     * Computed once at construction as screen height minus status-bar height, and used to place
     * float tips at the bottom.
     */
    private int screenHeight;
    private FloatLayerTips floatTips;
    protected boolean isPageFront;

    /**
     * This page's wanted font setting; onPageWillBeShown re-applies it only when it differs from
     * the one stored globally.
     */
    private boolean statusBarDark = true;//系统状态栏是否是暗色，默认为true

    public BasePage(Context context) {
        super(context);
        baseActivity = (AppCompatActivity) context;
        mUIThreadId = Process.myTid();
        statusBarHeight = AndroidUtil.getStatusBarHeight(baseActivity);
        screenHeight = AndroidUtil.getScreenHeight(getContext()) - AndroidUtil.getStatusBarHeight(getContext());
    }

    public String getPageStoreId() {
        return pageStoreId;
    }

    public String getPageVenderId() {
        return pageVenderId;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // needPushFlow has to be set before init, because pushFlow is only called from this hook.
        if (needPushFlow) {
            navigator.pushFlow();
        }
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        // titleBar is not assigned in this class, so a subclass has to set it before a forward to
        // this page reaches this hook.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
        ThrdStatisticsAPI.onPageStart(baseActivity, getPageName());
        // startTime is set before the enter report and is the base for the dwell time computed in
        // onReportPagePV when the page is hidden.
        startTime = System.currentTimeMillis();
        DMLog.d(TAG, "Page properties----> pageName=" + getPageName() + ",pageUrl=" + getPageUrl()
                + ",pageStoreId=" + pageStoreId + ",pageVenderId="
                + pageVenderId + ",pageReferer=" + pageReferer);
        // Skips the ImmersionBar re-init when the status-bar font already matches, so only a
        // change in font colour between pages triggers it.
        if (statusBarDark != MemoryStorageHelper.getInstance().getCurrentStatusBarDark()) {
            setStatusBarDarkFont(statusBarDark);
        }
        // Hides floating carts left over from a previous page before this page shows;
        // onPageDidShown floats them again for pages that set the matching flag.
        if (!pageSmartCart) {
            if (MainRunService.getInstance().isSmartCartFloating()) {
                MainRunService.getInstance().hideSmartCart();
            }
        }
        if (!pageGroupShopcart) {
            if (MainRunService.getInstance().isGroupCartFloating()) {
                MainRunService.getInstance().hideGroupCart();
            }
        }
        // The URL fields are parsed before the enter report so the report can carry this URL's
        // refSource and related values.
        dealBuryPointData();
        onReportPageEnterPV();
    }


    /**
     * Overwrites the tracking fields on every show. A key missing from the query string sets its
     * field to null, because HashMap.get returns null.
     */
    private void dealBuryPointData() {
        HashMap<String, String> urlHashMap = getURLparams(getPageUrl());
        refSource = urlHashMap.get("refSource");
        refSubSource = urlHashMap.get("refSubSource");
        pageModule = urlHashMap.get("pageModule");
        pageSkuId = urlHashMap.get("pageSkuId");
        pageFirstOrderNo = urlHashMap.get("pageFirstOrderNo");
        pageSecondOrderNo = urlHashMap.get("pageSecondOrderNo");
        pageStatus = urlHashMap.get("pageStatus");
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        isPageFront = true;
        if (pageSmartCart) {
            if (!MainRunService.getInstance().isSmartCartFloating()) {
                MainRunService.getInstance().floatSmartCart();
            }
        }
        if (pageGroupShopcart) {
            if (!MainRunService.getInstance().isGroupCartFloating()) {
                MainRunService.getInstance().floatGroupCart();
            }
        }
    }

    @Override
    public void onPageDidBackwardToMe() {
        super.onPageDidBackwardToMe();
        backToMe = true;
    }

    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
        ThrdStatisticsAPI.onPageEnd(baseActivity, getPageName());
        onReportPagePV(false);
    }

    public void onReportPagePV(boolean isBack) {
        // 上报页面数据
        dwellTime = System.currentTimeMillis() - startTime;
        BuryPointApi.onPagePV(String.valueOf(startTime), String.valueOf(dwellTime), backToMe, this);
        dwellTime = System.currentTimeMillis();
        // 当前页面信息更新成为下页的refer信息
        if (isBack) {
            refTabId = pageTabId;
            refTabTitle = pageTabTitle;
            pageReferer = getPageUrl();
        }
    }

    /**
     * 上报页面进入的PV
     */
    public void onReportPageEnterPV() {
        BuryPointApi.onPageEnter(String.valueOf(startTime), backToMe, this);
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        isPageFront = false;
    }

    public void showSuccessToast(CharSequence str) {
        showSuccessToast(str, Toast.LENGTH_SHORT);
    }

    public void showSuccessToast(CharSequence str, final int duration) {
        showToastSafe(str, duration, true);
    }

    public void showAlertToast(CharSequence str) {
        showAlertToast(str, Toast.LENGTH_SHORT);
    }

    public void showAlertToast(CharSequence str, final int duration) {
        showToastSafe(str, duration, false);
    }

    /**
     * On the constructor's thread the toast shows at once; on any other thread it is posted
     * through mHandler to the constructing thread's looper.
     */
    private void showToastSafe(final CharSequence text, final int duration, final boolean success) {
        if (Process.myTid() == mUIThreadId) {
            if (success) {
                ToastUtil.showSuccessToast(getContext(), text, duration);
            } else {
                ToastUtil.showAlertToast(getContext(), text, duration);
            }
        } else {
            this.post(new Runnable() {
                public void run() {
                    if (success) {
                        ToastUtil.showSuccessToast(getContext(), text, duration);
                    } else {
                        ToastUtil.showAlertToast(getContext(), text, duration);
                    }
                }
            });
        }
    }

    @Override
    public boolean post(Runnable runnable) {
        return mHandler.post(runnable);
    }

    /**
     * 显示loading
     */
    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    /**
     * 显示loading
     */
    public void showLoadingDialog(boolean cancelable) {
        // Goes through the LoadingDialogMananger singleton, which is independent of the
        // progressDialog managed by showDialog and dismissDialog.
        LoadingDialogMananger.INSTANCE.showLoadingDialog(getContext(), cancelable);
    }

    /**
     * 隐藏loading
     */
    public void dismissLoadingDialog() {
        LoadingDialogMananger.INSTANCE.dismissLoadingDialog();
    }

    public void showDialog(String message, boolean cancelable) {
        // Returns without doing anything when AndroidUtil.canShowDialog rejects the context, or
        // when the dialog is already showing.
        if (!AndroidUtil.canShowDialog(getContext())) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            Window window = progressDialog.getWindow();
            if (window != null) {
                // The window background is made transparent once, when the dialog is first
                // created.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.setCancelable(cancelable);
        // The layout is inflated and set as the content after show(), replacing the content on
        // each call. An empty or null message keeps the layout's default text.
        progressDialog.show();
        View loadView = LayoutInflater.from(getContext()).inflate(R.layout.framework_dialog_progress, null);
        TextView tv_content = (TextView) loadView.findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(message)) {
            tv_content.setText(message);
        }
        progressDialog.setContentView(loadView);
    }

    public void showDialog(String message) {
        showDialog(message, true);
    }

    public int getDimen(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public String getString(int id) {
        return getResources().getString(id);
    }

    public int getColor(int id) {
        return getResources().getColor(id);
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Clearing the reference makes the next showDialog build a fresh dialog.
            progressDialog = null;
        }
    }

    /**
     * For example, a view 100 px high with a 24 px status bar becomes 124 px high with 24 px top
     * padding, and tempActionBarHeight becomes 100. A later call with height 124 is skipped
     * because 124 > 100. The top padding is replaced, not added to, and below KITKAT nothing
     * changes.
     */
    public void setActionBarPaddingTop(View view) {
        if (view == null) {
            return;
        }
        int viewHeight = view.getHeight();
        // 已经加过状态栏高度的视图不再重复处理
        if (viewHeight <= tempActionBarHeight || tempActionBarHeight == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                tempActionBarHeight = viewHeight;
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = viewHeight + statusBarHeight;
                view.setLayoutParams(layoutParams);
                view.setPadding(view.getPaddingLeft(), statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
            }
        }
    }

    /**
     * On KITKAT and above the view's height is set to the status-bar height, for example a spacer
     * of 24 px; below that the view is left unchanged.
     */
    public void setViewBarHeight(View view) {
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = statusBarHeight;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * showFloatTips uses it to choose between the action bar's built-in tips layer and a tips view
     * of its own.
     */
    public abstract View getActionBarView();

    @Override
    public boolean onEnableBackPressed() {
        return true;
    }

    /**
     * called when this page receives a new intent
     */
    public void onNewIntent(Intent intent) {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10103 with RESULT_OK is forwarded to GAShare's share manager; super
        // runs for every result.
        if (requestCode == 10103 && resultCode == Activity.RESULT_OK) {
            GAShare.getInstance().getQQShareManager().onActivityResult(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 点击页面隐藏软键盘，在需要请求焦点的EditText上设置这个方法
     */
    public static boolean isShouldHideInput(View v, MotionEvent ev) {
        // For example, an EditText at (10, 200) of size 300 x 50 keeps a touch at (100, 220) and
        // hides input for one at (100, 300). The bounds are strict, so a touch exactly on an edge
        // counts as outside. A null or non-EditText view returns false.
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked; getContext() must be an Activity for the cast. The event is
        // always passed on to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = ((Activity) getContext()).getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Any location other than 2 returns without showing when title is null. A CustomActionBar or
     * CustomActionBarV2 supplies its own tips layer; otherwise a page-level layer is placed at the
     * title view's height, or at statusBarHeight + tempActionBarHeight before layout. For location
     * 2, id is subtracted from the bottom position, for example 1800 - 120 - 100 = 1580.
     */
    public void showFloatTips(int id, int location, String defaultText, String title, long duration, String url) {
        // location为2时浮层显示在底部，其余显示在标题栏下方
        if (location != 2) {
            View titleView = getActionBarView();
            if (title == null) {
                return;
            }
            if (titleView instanceof CustomActionBar) {
                floatTips = ((CustomActionBar) titleView).getFloatLayerTips();
                floatTips.setVisibility(View.VISIBLE);
            } else if (titleView instanceof CustomActionBarV2) {
                floatTips = ((CustomActionBarV2) titleView).getFloatLayerTips();
                floatTips.setVisibility(View.VISIBLE);
            } else {
                initFloatLayerTips();
                int titleHeight = statusBarHeight + tempActionBarHeight;
                if (titleView != null && titleView.getHeight() > 0) {
                    titleHeight = titleView.getHeight();
                }
                floatTips.setY(titleHeight);
            }
        } else {
            initFloatLayerTips();
            int tipsHeight = getResources().getDimensionPixelSize(R.dimen.framework_float_layer_tips_height);
            floatTips.setY(screenHeight - tipsHeight - id);
        }
        floatTips.show(navigator, defaultText, title, duration, url);
    }

    /**
     * The tips view is created and added to the page only once, and its height is reset to the
     * dimension resource on every call.
     */
    private void initFloatLayerTips() {
        if (floatTips == null) {
            floatTips = new FloatLayerTips(getContext());
            addView(floatTips);
        }
        ViewGroup.LayoutParams layoutParams = floatTips.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.framework_float_layer_tips_height);
        floatTips.setLayoutParams(layoutParams);
    }

    /**
     * Below KITKAT nothing changes, not even statusBarDark. Otherwise the value is stored globally
     * first, so the next page's onPageWillBeShown comparison sees it, and then applied through
     * ImmersionBar with a transparent status bar.
     */
    public void setStatusBarDarkFont(boolean darkFont) {
        // 设置状态栏字体颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarDark = darkFont;
            MemoryStorageHelper.getInstance().setCurrentStatusBarDark(statusBarDark);
            com.gyf.immersionbar.ImmersionBar.with(baseActivity).transparentStatusBar().statusBarDarkFont(statusBarDark, 0.2f).init();
        }
    }

    /**
     * Only records the setting; it is applied at the next onPageWillBeShown if it differs from the
     * global value.
     */
    protected void setStatusBarDarkValue(boolean darkFont) {
        statusBarDark = darkFont;
    }

    /**
     * For example, "p?x=1&y=a=b&k=" gives x to "1" and y to "a=b", and k is dropped because split
     * leaves one part. A URL without '?' is parsed whole, since indexOf returns -1. Values are not
     * URL-decoded, a repeated key keeps its last value, "" gives an empty map, and null throws
     * NullPointerException at substring.
     */
    public HashMap<String, String> getURLparams(String url) {
        HashMap<String, String> map = new HashMap<>();
        if (!"".equals(url)) {
            String param = url.substring(url.indexOf('?') + 1);
            String[] pairs = param.split("&");
            for (String s : pairs) {
                if (s != null) {
                    String[] keyValue = s.split("=");
                    if (keyValue != null && keyValue.length == 2 && keyValue[0] != null && keyValue[1] != null) {
                        map.put(keyValue[0], keyValue[1]);
                    } else if (keyValue.length > 2) {
                        map.put(keyValue[0], s.substring(s.indexOf("=") + 1));
                    }
                }
            }
        }
        return map;
    }
}
