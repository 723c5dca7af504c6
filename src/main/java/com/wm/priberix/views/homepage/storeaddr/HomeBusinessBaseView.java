/*
 * Abstract FrameLayout base for the home business tabs. It keeps the shown flag, the last scroll
 * offset and the screen height that subclasses read in their scroll handling. Subclasses supply
 * scrollToTop and setData. The base gives them two refresh helpers: a store business request that
 * toasts errors, and a jump to the configured pull-action URL.
 */
package com.wm.priberix.views.homepage.storeaddr;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.ToastUtil;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.addrbusiness.StoreBusinessResp;
import com.wm.priberix.business.http.param.home.business.BusinessLocation;
import com.wm.priberix.config.AppConfigManager;
import com.wm.priberix.pages.home.storeaddr.data.StoreAddrLocator;
import com.wm.priberix.views.homepage.HomePageGotoManager;

public abstract class HomeBusinessBaseView extends FrameLayout {

    private static final String TAG = HomeBusinessBaseView.class.getSimpleName();

    protected boolean shown;
    protected int lastScrollY;
    /**
     * Measured once in the constructor. Subclasses compare scroll offsets against it, so it does
     * not follow later size changes.
     */
    protected int screenHeight;

    public HomeBusinessBaseView(Context context) {
        this(context, null);
    }

    public HomeBusinessBaseView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        screenHeight = AndroidUtil.getScreenHeight(getContext());
    }

    public abstract void scrollToTop();

    public abstract void setData(BusinessInfo info);

    /**
     * Subclasses that override this must call super so that shown is set.
     */
    public void onDidShown() {
        DMLog.d(TAG, "onDidShown");
        shown = true;
    }

    public void onDidHidden() {
        DMLog.d(TAG, "onDidHidden");
        shown = false;
    }

    /**
     * 主动请求首页业务接口，通常用于下拉刷新；请求失败时提示错误信息
     */
    protected void loadStoreBusiness() {
        // The success callback does nothing here; only an error is shown, as a short toast with
        // the server message.
        StoreAddrLocator.getInstance().requestWithDeliveryLocation(new BusinessLocation(), new StoreAddrLocator.BusinessCallback() {
            @Override
            public void onBusinessResult(StoreBusinessResp resp) {
            }

            @Override
            public void onBusinessError(String errCode, String errMsg) {
                ToastUtil.showAlertToast(getContext(), errMsg, Toast.LENGTH_SHORT);
            }
        });
    }

    protected void forwardToConfigUrl() {
        String config = AppConfigManager.getInstance().getHomePagePullAction();
        // A null or empty pull-action config means no navigation.
        if (!TextUtils.isEmpty(config)) {
            HomePageGotoManager.getInstance().getNavigator().forward(config);
        }
    }
}
