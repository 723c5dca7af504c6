/*
 * Base class for the app's pages on top of the navigator's Page lifecycle. It ties lifecycle
 * callbacks to statistics and data-tracking reports, and to the status bar font and floating carts
 * shared through the Main singleton. It also offers thread-aware toasts, loading and progress
 * dialogs, status bar padding helpers, keyboard dismissal on outside taps, and floating tips.
 * onPageWillBeShown stamps startTime and reports entry, and onPageWillBeHidden later reports the
 * stay measured from that stamp. Subclasses supply getActionBarView and set the cart and push-flow
 * flags before the matching lifecycle callback runs.
 */
package com.wm.priberix.pages.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.gabridge.page.Page;
import com.gyf.immersionbar.ImmersionBar;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.wm.priberix.business.databury.DataBuryTracker;
import com.wm.priberix.business.share.ShareHelper2;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.business.util.LogUtils;
import com.wm.priberix.business.util.ToastUtils;
import com.wm.priberix.waredetail.page.WareDetailPage;
import com.wm.priberix.views.MainNavBarView;
import com.wm.priberix.views.common.CustomActionBar;
import com.priberix.framework.views.dialog.LoadingDialog;
import com.wm.priberix.views.message.FloatLayerTips;

import java.util.HashMap;

public abstract class BasePage extends Page {

    /**
     * 是否处于页面栈的最上层
     */
    protected boolean isPageFront;

    /**
     * 日志TAG
     */
    private static final String TAG = BasePage.class.getSimpleName();

    protected BaseActivity baseActivity;
    /**
     * Id of the thread that ran the constructor; showToastSafe compares against it to decide
     * whether to post.
     */
    protected long mUIThreadId;
    /**
     * Created in the constructor thread, so posted runnables run on that thread's looper.
     */
    protected Handler mHandler = new Handler();
    protected FrameLayout titleBar;

    protected int statusBarHeight;

    public String pageStoreId;
    public String pageVenderId;

    //是否返回当前页面
    public boolean backToMe;
    // 初次进入当前页时间
    public long startTime;
    // 页面停留时间
    public long dwellTime;

    public String pageReferer;
    public String dmReferer;
    // 页面tab索引
    public String pageTabId;
    // 页面tab标题
    public String pageTabTitle;
    //回跳tab索引
    public String refTabId;
    //回跳tab标题
    public String refTabTitle;
    //tpc
    public String tpc;
    /**
     * Extra key/value pairs kept on the page; nothing in this class reads or writes them.
     */
    public HashMap<String, String> extraParams = new HashMap<>();

    /**
     * First measured action bar height, before status bar padding was added; 0 until
     * setActionBarPaddingTop records one.
     */
    private int tempActionBarHeight;//actionBar初始高度

    /**
     * 是否展示智能购物车
     */
    public boolean pageSmartCart = false;

    /**
     * 是否展示门店拼单购物车
     */
    public boolean pageGroupShopcart = false;
    /**
     * Must be set before onPageInit runs, because that is the only place it is read.
     */
    public boolean needPushFlow = false;

    protected PriberixApplication app;

    private LoadingDialog mLoadingDialog;
    private ProgressDialog progressDialog;

    private FloatLayerTips floatTips;
    /**
     * Usable height below the status bar, computed once; bottom-placed float tips are positioned
     * from it.
     */
    private int screenHeight;

    /**
     * 当前页面状态栏字体颜色(true是黑色,false是白色)
     */
    private boolean statusBarDark = true;

    public String getPageStoreId() {
        return pageStoreId;
    }

    public String getPageVenderId() {
        return pageVenderId;
    }

    public BasePage(Context context) {
        super(context);
        app = PriberixApplication.getApplicationLike();
        // The context must be a BaseActivity, or this cast throws.
        baseActivity = (BaseActivity) context;
        mUIThreadId = Process.myTid();
        statusBarHeight = DensityUtil.getStatusBarHeight(baseActivity);

        screenHeight = DensityUtil.getScreenHeight(getContext()) - DensityUtil.getStatusBarHeight(getContext());
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        if (needPushFlow) {
            navigator.pushFlow();
        }
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        // titleBar has to be assigned by a subclass before this callback, or this line throws.
        titleBar.setVisibility(GONE);
    }

    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
        ThrdStatisticsAPI.onPageStart(baseActivity, getPageName());

        // Start of the visit; onReportPageEnterPV sends it, and onReportPagePV measures dwell time
        // from it.
        startTime = System.currentTimeMillis();
        LogUtils.d("BasePage", "Page properties----> pageName=" + getPageName() + ",pageUrl=" + getPageUrl()
                + ",pageStoreId=" + pageStoreId + ",pageVenderId=" + pageVenderId + ",pageReferer=" + pageReferer);
        //重新设置状态栏字体颜色,防止当前页面状态栏变成上一个页面状态栏的颜色
        if (statusBarDark != Main.getInstance().getCurrentStatusBarDark()) {
            setStatusBarDarkFont(statusBarDark);
        }

        // Carts left floating by another page are hidden unless this page opted in with its flag.
        if (!pageSmartCart && Main.getInstance().isSmartCartFloating()) {
            Main.getInstance().hideSmartCart(true);
        }

        if (!pageGroupShopcart && Main.getInstance().isGroupCartFloating()) {
            Main.getInstance().hideGroupCart(true);
        }

        onReportPageEnterPV();
    }

    public void onResume() {

    }

    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        isPageFront = true;
        // Float the cart only if it is not already floating, so returning to the page does not
        // float it twice.
        if (pageSmartCart && !Main.getInstance().isSmartCartFloating()) {
            Main.getInstance().floatSmartCart();
        }

        //门店拼单购物车需要回到当前页面也需要悬浮显示
        if (pageGroupShopcart && !Main.getInstance().isGroupCartFloating()) {
            Main.getInstance().floatGroupCart();
        }
    }

    public void onPause() {

    }

    @Override
    public void onPageDidBackwardToMe() {
        super.onPageDidBackwardToMe();
        // Reported to tracking as the backToMe flag in both enter and stay reports.
        backToMe = true;
    }

    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();

        ThrdStatisticsAPI.onPageEnd(baseActivity, getPageName());

        // false keeps the referer fields as they are when the page is only hidden.
        onReportPagePV(false);
    }

    /**
     * Sends the stay time from startTime to now. For example, startTime 1000 and now 4500 give
     * dwellTime 3500, sent as the string "3500". With setReferer true, this page's tab and URL
     * become the referer values.
     */
    public void onReportPagePV(boolean setReferer) {
        dwellTime = System.currentTimeMillis() - startTime;

        DataBuryTracker.reportPageStay(String.valueOf(startTime), String.valueOf(dwellTime), backToMe, this);

        dwellTime = System.currentTimeMillis();

        if (setReferer) {
            refTabId = pageTabId;
            refTabTitle = pageTabTitle;
            pageReferer = getPageUrl();
        }
    }

    public void onReportPageEnterPV() {
        DataBuryTracker.reportPageEnter(String.valueOf(startTime), backToMe, this);
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        isPageFront = false;
    }

    public void showSuccessToast(CharSequence text) {
        showSuccessToast(text, Toast.LENGTH_SHORT);
    }

    public void showSuccessToast(CharSequence text, int duration) {
        showToastSafe(text, duration, true);
    }

    public void showAlertToast(CharSequence text) {
        showAlertToast(text, Toast.LENGTH_SHORT);
    }

    public void showAlertToast(CharSequence text, int duration) {
        showToastSafe(text, duration, false);
    }

    /**
     * Toasts directly when called on the constructor thread. Otherwise it posts the same call
     * through mHandler, so ToastUtils always runs on that thread.
     */
    private void showToastSafe(final CharSequence text, final int duration, final boolean success) {
        if (Process.myTid() == mUIThreadId) {
            if (success) {
                ToastUtils.showSuccess(BasePage.this.getContext(), text, duration);
            } else {
                ToastUtils.showAlert(BasePage.this.getContext(), text, duration);
            }
        } else {
            this.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        ToastUtils.showSuccess(BasePage.this.getContext(), text, duration);
                    } else {
                        ToastUtils.showAlert(BasePage.this.getContext(), text, duration);
                    }
                }
            });
        }
    }

    @Override
    public boolean post(Runnable action) {
        return mHandler.post(action);
    }

    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    /**
     * Does nothing if the context is not alive. The dialog is created once and reused. cancelable
     * applies only when the dialog is not already showing.
     */
    public void showLoadingDialog(boolean cancelable) {
        if (DensityUtil.isContextAlive(getContext())) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(getContext());
            }

            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.setCancelable(cancelable);
                mLoadingDialog.show();
                LogUtils.d(TAG, "showLoadingDialog " + this.getClass().getSimpleName());
            }
        }

    }

    /**
     * Keeps the instance after dismissing so showLoadingDialog can reuse it.
     */
    public void dismissLoadingDialog() {
        LogUtils.d(TAG, "dismissLoadingDialog " + this.getClass().getSimpleName());
        if ((mLoadingDialog != null) && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * The content view is inflated and set after show() each time the dialog opens. An empty or
     * null text keeps the layout's own text in tv_content.
     */
    public void showDialog(String text, boolean cancelable) {
        if (DensityUtil.isContextAlive(getContext())) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getContext());
                // Transparent window background, so only the inflated layout is visible.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            }

            if (!progressDialog.isShowing()) {
                progressDialog.setCancelable(cancelable);
                progressDialog.show();
                View contentView = LayoutInflater.from(getContext()).inflate(
                        R.layout.common_progressdialog, null);
                TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
                if (!TextUtils.isEmpty(text)) {
                    tvContent.setText(text);
                }
                progressDialog.setContentView(contentView);
            }
        }

    }

    public void showDialog(String text) {
        showDialog(text, true);
    }

    public int getDimen(int value) {
        return getResources().getDimensionPixelSize(value);
    }

    public String getString(int value) {
        return getResources().getString(value);
    }

    public int getColor(int value) {
        return getResources().getColor(value);
    }

    /**
     * Drops the instance, so the next showDialog builds a new one.
     */
    public void dismissDialog() {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * actionBarView高度兼容
     *
     * @param actionBarView
     */
    public void setActionBarPaddingTop(View actionBarView) {
        // Adds the status bar height on top of the action bar and pads its top by the same amount.
        // Example: a 48 px bar with a 24 px status bar becomes 72 px tall with 24 px top padding.
        // A later call then sees 72 > 48 and returns, so the padding is not added twice.
        if (actionBarView != null) {
            int height = actionBarView.getHeight();
            if (height > tempActionBarHeight && tempActionBarHeight != 0) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                tempActionBarHeight = height;
                ViewGroup.LayoutParams lp = actionBarView.getLayoutParams();
                lp.height = height + statusBarHeight;
                actionBarView.setLayoutParams(lp);
                actionBarView.setPadding(actionBarView.getPaddingLeft(), statusBarHeight,
                        actionBarView.getPaddingRight(), actionBarView.getPaddingBottom());
            }
        }
    }

    /**
     * 页面原始view高度兼容
     *
     * @param actionBarView
     */
    public void setViewBarHeight(View actionBarView) {
        // Sizes a placeholder view to exactly the status bar height.
        if (actionBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ViewGroup.LayoutParams lp = actionBarView.getLayoutParams();
                lp.height = statusBarHeight;
                actionBarView.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results come back under request code 10103 and are passed to the share helper's
        // handler only when the result is OK.
        if (requestCode == 10103 && resultCode == Activity.RESULT_OK) {
            ShareHelper2.getInstance().tencentHandler.handleResult(data);
        }
    }

    @Override
    public boolean onEnableBackPressed() {
        // Always allows back navigation; subclasses override to block it.
        return true;
    }

    /**
     * True only when v is an EditText and the touch lies outside its window rectangle. Example: an
     * EditText at (100,200) sized 300x50 covers x 100–400 and y 200–250, so a tap at (50,220)
     * returns true. Bounds are strict, so a tap on the edge counts as outside. A null or
     * non-EditText view gives false.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        boolean result = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            result = !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, so a drag that starts inside the field keeps the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The context is cast to Activity to read the focused view.
            View v = ((Activity) getContext()).getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        // The event is always passed on, so the tap still reaches its target after the keyboard
        // closes.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Style 2 places the tips at the bottom, above the nav bar or the ware detail bottom bar.
     * Other styles place them under the action bar. Example for style 2: screenHeight 1800, tips
     * height 120 and nav cover 150 give y = 1530.
     */
    public void showFloatTips(MainNavBarView mainNavBarView, int style, String logUploadType, String tipsMsgContent, long delyTime, String pageDestinationUrl) {
        if (style == 2) {
            initFloatLayerTips();

            int bottomGrayOffset = 0;
            if (mainNavBarView != null && mainNavBarView.isShown()) {
                bottomGrayOffset = mainNavBarView.getCoverViewHeight();
            } else if ((Page) BasePage.this instanceof WareDetailPage) {
                bottomGrayOffset = ((WareDetailPage) (Page) BasePage.this).getBottomBar().getHeight();
            }
            int layerHeight = getResources().getDimensionPixelSize(R.dimen.float_layer_tips_height);

            floatTips.setY(screenHeight - layerHeight - bottomGrayOffset);

        } else {
            View actionBarView = getActionBarView();
            if (actionBarView == null || !(actionBarView instanceof CustomActionBar)) {
                initFloatLayerTips();

                // Fallback used when the action bar is missing or not yet laid out: the recorded
                // height plus the status bar.
                int actionVarHeightDefult = tempActionBarHeight + statusBarHeight;

                int actionBarHeight = 0;
                if (actionBarView != null && actionBarView.getHeight() > 0) {
                    actionBarHeight = actionBarView.getHeight();
                } else {
                    actionBarHeight = actionVarHeightDefult;
                }
                floatTips.setY(actionBarHeight);

            } else {
                // A CustomActionBar carries its own tips view, which is reused and made visible
                // instead of adding one to the page.
                floatTips = ((CustomActionBar) actionBarView).getFloatLayerTips();
                floatTips.setVisibility(VISIBLE);
            }
        }
        floatTips.show(navigator, logUploadType, tipsMsgContent, delyTime, pageDestinationUrl);
    }

    /**
     * Adds the tips view to the page only once. Its height is reset from the dimension on every
     * call.
     */
    private void initFloatLayerTips() {
        if (floatTips == null) {
            floatTips = new FloatLayerTips(getContext());
            this.addView(floatTips);
        }

        ViewGroup.LayoutParams lp = floatTips.getLayoutParams();
        lp.height = getResources().getDimensionPixelSize(R.dimen.float_layer_tips_height);
        floatTips.setLayoutParams(lp);
    }

    /**
     * 设置状态栏字体颜色
     *
     * @param darkFont false是白色,true是黑色
     */
    public void setStatusBarDarkFont(boolean darkFont) {
        // Below KITKAT nothing changes, including the stored flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarDark = darkFont;
            // Stored in Main as well, so the next page's onPageWillBeShown can see which colour is
            // currently applied.
            Main.getInstance().setCurrentStatusBarDark(statusBarDark);
            ImmersionBar.with(baseActivity).transparentStatusBar().statusBarDarkFont(statusBarDark, 0.2f).init();
        }
    }

    /**
     * Changes only this page's flag. The colour is applied at the next onPageWillBeShown, and only
     * if the flag differs from Main's current value.
     */
    protected void setStatusBarDarkValue(boolean darkFont) {
        statusBarDark = darkFont;
    }

    /**
     * Used by showFloatTips to place the tips, or to borrow them from a CustomActionBar; null is
     * allowed.
     */
    public abstract View getActionBarView();

}
