/*
 * Coordinates dialogs by priority level: each managed dialog calls canShowDialog before showing,
 * dialogShown afterwards and dialogDismiss when dismissed. Two lists are shared. One holds the
 * dialogs shown so far in show order, newest last. The other is a queue of refused lower-level
 * dialogs sorted by ascending level. Showing a dialog hides the windows of earlier ones, and a
 * dismissal may reveal the newest remaining dialog or show the highest queued one.
 */
package com.priberix.framework.views.dialog.manager;

import android.app.Dialog;
import android.view.View;

import com.priberix.framework.utils.DMLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DMDialogManager {

    public static final String TAG = DMDialogManager.class.getSimpleName();

    private static DMDialogManager sDMDialogManager;

    /**
     * Entries may have stopped showing and are pruned lazily. Each entry must be a Dialog, because
     * dialogShown and showLowLevelDialogIfNeeded cast to it.
     */
    private List<DMDialogInterface> showingDialogs = new ArrayList<>();

    /**
     * Kept sorted ascending by level, so the last entry is the next candidate. An entry stays here
     * after being shown until it is dismissed.
     */
    private List<DMDialogInterface> willBeShowDialogs = new ArrayList<>();

    public static final int LEVEL_DEFAULT = 0;

    // 直播开屏                       50~88
    public static final int LEVEL_HOME_ADVERT = 50;

    // 新人领券浮层(回归用户弹窗)      50~88
    public static final int LEVEL_HOME_COUPON = 51;

    // 分享弹框                       50~88
    public static final int LEVEL_SHARE = 52;

    // 权限提示弹框                    89
    public static final int LEVEL_PERMISSION_TIP = 89;


    // 资源升级弹框                    90~98
    public static final int LEVEL_RESOURCE_UPDATE = 90;

    // 有协议升级弹框                  99
    public static final int LEVEL_APP_PROTOCOL = 99;

    // 热修升级弹框
    public static final int LEVEL_APP_HOTFIX_UPDATE = 98;

    // 普通升级弹框
    public static final int LEVEL_APP_NORMAL_UPDATE = 97;

    // 强制升级弹窗最高级别            999
    public static final int LEVEL_APP_FORCE_UPDATE = 999;

    public static DMDialogManager getInstance() {
        if (sDMDialogManager == null) {
            sDMDialogManager = new DMDialogManager();
        }
        return sDMDialogManager;
    }

    public synchronized boolean canShowDialog(DMDialogInterface dialog) {
        if (dialog == null) {
            DMLog.e(TAG, "Dialog is NULL!!!!");
            return false;
        } else if (showingDialogs.contains(dialog)) {
            DMLog.e(TAG, "Dialog is already shown!!!!");
            return false;
        } else {
            List<DMDialogInterface> showingDialogsToRemove = new ArrayList<>();
            // Starting at 0 lets any non-negative level show when nothing is showing. Example:
            // with a level 99 dialog showing, a level 50 request is queued, while level 99 or 999
            // shows at once.
            int topLevel = 0;
            // Uniqueness compares exact runtime classes and applies only when the requested dialog
            // is unique; returning early on a match skips the pruning below.
            for (DMDialogInterface dialogInList : showingDialogs) {
                if (!dialogInList.isShowing()) {
                    showingDialogsToRemove.add(dialogInList);
                } else if (dialogInList.getClass() == dialog.getClass() && dialog.isUnique()){
                    // 请求显示的唯一对话框已经处于显示状态，不再显示
                    DMLog.e(TAG, "Unique dialog has already shown!!!");
                    return false;
                } else if (dialogInList.getLevel() > topLevel) {
                    topLevel = dialogInList.getLevel();
                }
            }
            // 维护清除已关闭的dialog
            if (showingDialogsToRemove.size() > 0) {
                showingDialogs.removeAll(showingDialogsToRemove);
            }
            // 如果现在要显示的Dialog等级高，则可以显示
            // 如果要显示的Dialog和正在显示的Dialog的等级相同，说明前面的等级已经处理了队列，直接显示当前的就好
            if (dialog.getLevel() >= topLevel) {
                DMLog.d(TAG, "Dialog can show!!!!");
                return true;
            } else if(willBeShowDialogs.contains(dialog)){
                // 已经在待显示队列里了
                DMLog.e(TAG, "Dialog is already in queue!!!!");
                return false;
            } else {
                // Collections.sort is stable, so among equal levels the later-queued dialog sits
                // nearer the end and is shown first.
                DMLog.e(TAG, "Has some higher level dialog showing, offer to queue!!!!");
                // 如果现在要显示的Dialog等级低，则需要放入显示队列
                willBeShowDialogs.add(dialog);
                // 根据level保证队列被排序
                Collections.sort(willBeShowDialogs, new Comparator<DMDialogInterface>() {
                    @Override
                    public int compare(DMDialogInterface o1, DMDialogInterface o2) {
                        return Integer.compare(o1.getLevel(), o2.getLevel());
                    }
                });
                return false;
            }
        }
    }

    /**
     * Returns true only when no tracked dialog is still showing. Closed entries are pruned on the
     * way, but the first showing one ends the scan early.
     */
    public synchronized boolean canShake() {
        DMLog.d(TAG, "showingDialogs.size()=" + showingDialogs.size());
        List<DMDialogInterface> showingDialogsToRemove = new ArrayList<>();
        for (DMDialogInterface dialogInList : showingDialogs) {
            if (dialogInList.isShowing()) {
                // 只要有正在显示的dialog,就不能摇一摇
                return false;
            } else {
                showingDialogsToRemove.add(dialogInList);
            }
        }
        if (showingDialogsToRemove.size() > 0) {
            showingDialogs.removeAll(showingDialogsToRemove);
        }
        return true;
    }

    /**
     * Earlier dialogs stay open with isShowing true and only their decor views turn invisible, so
     * they still count toward topLevel in canShowDialog.
     */
    public synchronized void dialogShown(DMDialogInterface dialog) {
        // 隐藏之前显示的dialog
        for (DMDialogInterface shownDialog : showingDialogs) {
            ((Dialog) shownDialog).getWindow().getDecorView().setVisibility(View.INVISIBLE);
        }
        showingDialogs.add(dialog);
    }

    public synchronized void dialogDismiss(DMDialogInterface dialog) {
        showingDialogs.remove(dialog);
        willBeShowDialogs.remove(dialog);
        showLowLevelDialogIfNeeded(dialog);
    }

    /**
     * Runs inside the synchronized dialogDismiss; show on a queued dialog re-enters canShowDialog
     * on the same thread, which the reentrant lock allows. Example: shown holds A (level 50,
     * hidden) and the queue holds C (level 52). C outranks A and is not showing, so C.show passes
     * with topLevel 50 and A is hidden again.
     */
    private void showLowLevelDialogIfNeeded(DMDialogInterface dialog) {
        DMDialogInterface willShowLowLevelDialog = null;
        if (willBeShowDialogs.size() > 0) {
            willShowLowLevelDialog = willBeShowDialogs.get(willBeShowDialogs.size() - 1);
        }
        DMDialogInterface alreadyShowDialog = null;
        if (showingDialogs.size()>0) {
            alreadyShowDialog = showingDialogs.get(showingDialogs.size() - 1);
        }
        // The contains check covers a queued dialog that was already shown from the queue. It
        // stays queued until dismissed, so the newest shown dialog is revealed instead.
        if (willShowLowLevelDialog != null && alreadyShowDialog != null) {
            // 如果已经显示的等级高就显示已经显示的，否则显示排在队列最后一个
            if (alreadyShowDialog.getLevel() > willShowLowLevelDialog.getLevel()
                    || showingDialogs.contains(willShowLowLevelDialog)) {
                DMLog.d(TAG, "Found already shown dialog to show!!!!");
                ((Dialog)alreadyShowDialog).getWindow().getDecorView().setVisibility(View.VISIBLE);
            } else {
                DMLog.d(TAG, "Found will be show dialog to show!!!!");
                willShowLowLevelDialog.show();
            }
        } else if (willShowLowLevelDialog != null) {
            DMLog.d(TAG, "Found will be show dialog to show!!!!");
            willShowLowLevelDialog.show();
        } else if (alreadyShowDialog != null) {
            DMLog.d(TAG, "Found already shown dialog to show!!!!");
            ((Dialog)alreadyShowDialog).getWindow().getDecorView().setVisibility(View.VISIBLE);
        }
    }
}
