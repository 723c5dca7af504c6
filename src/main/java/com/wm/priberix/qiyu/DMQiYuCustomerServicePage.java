/*
 * Hosts a customer-service chat session inside an app page. Each time the page reaches the top of
 * the stack, fragmentStart builds a consult source and puts a service fragment into the page's
 * container under the fixed tag "qi_yu_service". onPageDestroy finds and removes the fragment by
 * that same tag, so the two methods must keep the tag string identical. Showing and hiding the
 * page switch the activity window between resize and pan keyboard modes, and the custom action
 * bar's back callback leads to backward().
 */
package com.wm.priberix.qiyu;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;
import com.wm.priberix.R;
import com.wm.priberix.business.util.EmptyStringUtil;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.BasePage;

public class DMQiYuCustomerServicePage extends BasePage implements QyCustomActionBar.BackListener {
    private static String TAG = DMQiYuCustomerServicePage.class.getSimpleName();
    private RelativeLayout mWorkTimeTips;
    private String storeId; //站点ID
    private String venderId; //商家ID
    private QyCustomActionBar mQyActionBar;
    private String orderId;//订单ID

    public DMQiYuCustomerServicePage(Context context) {
        super(context);
    }


    @Override
    public void onPageInit() {
        super.onPageInit();
        setStatusBarDarkFont(true);
        mQyActionBar.setBackListener(this);
    }

    @Override
    public View getActionBarView() {
        return null;
    }

    /**
     * Builds the chat source from the given user id and app key plus a fixed custom-info string,
     * and allows both closing the session and leaving the queue. The action bar container is
     * passed to the SDK fragment so its controls appear in this page's bar. replace swaps out
     * whatever already sits in the container, so a repeat call does not stack fragments.
     */
    private void fragmentStart(FragmentActivity activity, String appKey, String userId, int container) {
        String customInfo = "custom information string";
        ConsultSource source = new ConsultSource(userId, appKey, customInfo);
        SessionLifeCycleOptions options = new SessionLifeCycleOptions();
        options.setCanCloseSession(true)
                .setCanQuitQueue(true);
        source.sessionLifeCycleOptions = options;
        ServiceMessageFragment sessionFragment = Unicorn.newServiceFragment(appKey, source, mQyActionBar.getBarContainer());
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(container, sessionFragment, "qi_yu_service");
        try {
            // Committing with state loss avoids an IllegalStateException if the activity state has
            // already been saved; any exception is swallowed, leaving the container as it was.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPageDidForwardToMe() {//当前Page进入栈顶时候做
        super.onPageDidForwardToMe();
        // Runs on every forward to this page, so the chat fragment is rebuilt each time, always
        // with an empty user id and the fixed app key.
        fragmentStart(baseActivity, "android_app", "", R.id.qy_container);
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // Resize mode keeps the chat input visible above the keyboard while this page is shown.
        int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        baseActivity.getWindow().setSoftInputMode(softInputMode);
    }


    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        FragmentManager manager = baseActivity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("qi_yu_service");
        // Nothing to remove if no fragment was committed under the tag.
        if (fragment == null) return;
        FragmentTransaction mFragmentTransaction = manager.beginTransaction();
        mFragmentTransaction.remove(fragment);
        try {
            mFragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        // Restores pan mode on the shared activity window once this page is no longer shown.
        int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        baseActivity.getWindow().setSoftInputMode(softInputMode);
    }

    private void checkId() {
        // If either id is empty, both are reloaded from StoreManager together, so a set id can
        // still be overwritten.
        if (EmptyStringUtil.isEmpty(venderId) || EmptyStringUtil.isEmpty(storeId)) {
            venderId = StoreManager.getInstance().getVenderId();
            storeId = StoreManager.getInstance().getStoreId();
        }
    }

    @Override
    public void back() {
        backward();
    }

    void onTipsClose() {
        mWorkTimeTips.setVisibility(View.GONE);
    }
}
