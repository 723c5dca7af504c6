/*
 * Offers two actions that add a launcher shortcut. Each action fills one shared ShortCutInfo with
 * an intent, a label from resources and an icon, then checks by label whether that shortcut
 * already exists. If it does not, a confirmation dialog built once in onPageInit is shown, and its
 * positive button creates the shortcut from whatever ShortCutInfo holds at that moment. Otherwise
 * a toast reports that it already exists.
 */
package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.util.ShortcutUtil;
import com.wm.priberix.business.util.ToastUtils;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.dialog.CommonDialog;

public class DMShortCutSettingPage extends BasePage {


    private CustomActionBar mActionBar;
    private CommonDialog commonDialog;
    private Context mContext;

    /**
     * One holder is shared by both add actions and the dialog. Each action overwrites all three
     * fields before showing the dialog, so the dialog always creates the most recently chosen
     * shortcut.
     */
    private ShortCutInfo shortCutInfo;


    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    public DMShortCutSettingPage(Context context) {
        super(context);
        mContext = context;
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
        // The holder is created before the dialog, so the positive button never reads a null
        // holder once onPageInit has run.
        shortCutInfo=new ShortCutInfo();
        initDialog();
    }


    private void initDialog() {
        commonDialog = new CommonDialog(mContext);
        commonDialog.setMessage("是否确认该快捷方式添加\n到手机桌面");
        // Back presses and outside touches cannot dismiss the dialog; only its two buttons close
        // it.
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setMessageBold(true);
        commonDialog.setMessageColor(mContext.getResources().getColor(R.color.color_title_important));
        commonDialog.setPositiveButtonColor(mContext.getResources().getColor(R.color.color_ff680a));
        commonDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                commonDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        commonDialog.setPositiveButton("立刻添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                commonDialog.dismiss();
                // Reads the holder at click time, after the dialog has been dismissed.
                ShortcutUtil.createShortcut(mContext,shortCutInfo.intent,shortCutInfo.shorCutAppName,false,shortCutInfo.iconResId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void onAddVipCodeShortCut() {
        shortCutInfo.intent=ShortcutUtil.createShortcutIntent(mContext,20000);
        shortCutInfo.shorCutAppName=getString(R.string.short_cut_vip_code_app_name);
        shortCutInfo.iconResId=R.drawable.icon_laucher_vip_code;

        boolean appShorCutExist=ShortcutUtil.isShortcutExists(mContext,shortCutInfo.shorCutAppName);
        if (!appShorCutExist) {
            // The null check skips the dialog if onPageInit has not yet built it.
            if (commonDialog != null) {
                commonDialog.show();
            }
        } else {
            ToastUtils.showToast(mContext,"该应用桌面快捷方式已创建",Toast.LENGTH_SHORT);
        }


    }


    private void showDialog(Intent intent,String appShorCutName,int resId) {
        commonDialog.show();
    }

    /**
     * Follows the same flow as onAddVipCodeShortCut, but with the scan label, the scan icon and a
     * different createShortcutIntent argument.
     */
    private void onAddScanShortCut() {
        shortCutInfo.intent=ShortcutUtil.createShortcutIntent(mContext,10000);
        shortCutInfo.shorCutAppName=getString(R.string.short_cut_scan_app_name);
        shortCutInfo.iconResId=R.drawable.icon_laucher_scan;

        boolean appShorCutExist=ShortcutUtil.isShortcutExists(mContext,shortCutInfo.shorCutAppName);
        if (!appShorCutExist) {
            if (commonDialog != null) {
                commonDialog.show();
            }
        } else {
            ToastUtils.showToast(mContext,"该应用桌面快捷方式已创建",Toast.LENGTH_SHORT);
        }
    }


}
