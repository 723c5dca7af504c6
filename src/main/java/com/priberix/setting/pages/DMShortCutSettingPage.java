/*
 * Lets the user put home-screen shortcuts on the phone, one for the VIP code and one for scanning.
 * Each add action fills the shared ShortCutInfo with a launch intent, label and icon. It then
 * checks by label whether that shortcut already exists, and either shows the confirmation dialog
 * or a toast. The dialog's confirm button reads ShortCutInfo only when clicked, so it creates
 * whichever shortcut was prepared last. onPageInit must run first, because it creates both
 * ShortCutInfo and the dialog.
 */
package com.priberix.setting.pages;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.setting.R;
import com.wm.priberix.pages.mine.user.ShortCutInfo;
import com.priberix.setting.utils.ShortCutUtil;
import com.priberix.ui.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class DMShortCutSettingPage extends BasePage {

    private Context mContext;
    private CustomActionBar mActionBar;
    private CommonDialog commonDialog;
    /**
     * Shared by both add actions and the dialog's confirm listener; each add action overwrites all
     * three of its fields before showing the dialog.
     */
    private ShortCutInfo shortCutInfo;

    public DMShortCutSettingPage(Context container) {
        super(container);
        mContext = container;

    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });
        // Created before initDialog so the confirm listener always has an object to read when
        // clicked.
        shortCutInfo = new ShortCutInfo();
        initDialog();
    }


    /**
     * One dialog is built here and reused for both shortcut types. Since it cannot be cancelled by
     * back or an outside touch, the user must pick one of the two buttons.
     */
    private void initDialog() {

        commonDialog = new CommonDialog(mContext);
        commonDialog.setContent("是否确认该快捷方式添加\n到手机桌面");
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setViewButtonDividerLine(true);
        commonDialog.setLeftButtonColor(mContext.getResources().getColor(R.color.color_title_important));
        commonDialog.setRightButtonColor(mContext.getResources().getColor(R.color.color_main_orange));
        commonDialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter/exit calls wrap the click body so the click is timed
                // as one action.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                commonDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        commonDialog.setRightButton("立刻添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                commonDialog.dismiss();
                // Reads shortCutInfo at click time, so it adds the shortcut whose values were set
                // by the most recent add action.
                ShortCutUtil.addShortcut(mContext, shortCutInfo.intent, shortCutInfo.shorCutAppName, false, shortCutInfo.iconResId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * 添加会员码快捷方式
     */
    private void onAddVipCodeShortCut() {
        BuryPointApi.onElementClick("", "quickbotton_membershipcode", "快捷方式设置-添加会员码");
        // Page code 20000 is handed to ShortCutUtil to build the intent the shortcut will launch.
        shortCutInfo.intent = ShortCutUtil.getCutIntentByPageCode(mContext, 20000);
        shortCutInfo.shorCutAppName = getString(R.string.setting_short_cut_vip_code_app_name);
        shortCutInfo.iconResId = R.drawable.setting_laucher_vip_code;

        // Existence is checked by label only, so any shortcut already using this label counts as
        // created.
        if (!ShortCutUtil.isShortCutExist(mContext, shortCutInfo.shorCutAppName)) {
            // The dialog exists only after onPageInit, so before that nothing is shown.
            if (commonDialog != null) {
                commonDialog.show();
            }
        } else {
            ToastUtil.showNormalToast(mContext, "该应用桌面快捷方式已创建", Toast.LENGTH_SHORT);
        }

    }

    /**
     * Shows the shared dialog; confirming uses shortCutInfo, not these parameters, so callers must
     * fill shortCutInfo first.
     */
    private void showDialog(Intent intent, String shortCutAppName, int resId) {
        commonDialog.show();
    }

    /**
     * 添加扫一扫快捷方式
     *
     */
    private void onAddScanShortCut() {
        BuryPointApi.onElementClick("", "quickbotton_scan", "快捷方式设置-添加扫一扫");
        // Same steps as the VIP-code action, with page code 10000, the scan label and the scan
        // icon.
        shortCutInfo.intent = ShortCutUtil.getCutIntentByPageCode(mContext, 10000);
        shortCutInfo.shorCutAppName = getString(R.string.setting_short_cut_scan_app_name);
        shortCutInfo.iconResId = R.drawable.setting_laucher_scan;

        if (!ShortCutUtil.isShortCutExist(mContext, shortCutInfo.shorCutAppName)) {
            if (commonDialog != null) {
                commonDialog.show();
            }
        } else {
            ToastUtil.showNormalToast(mContext, "该应用桌面快捷方式已创建", Toast.LENGTH_SHORT);
        }
    }


}
