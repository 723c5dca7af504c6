/*
 * Reads share tokens placed on the clipboard, asks the server to resolve them, and shows the
 * result in one shared dialog. checkClipboardShare and hasClipboardShare both skip clipboard text
 * equal to the last token saved in PriberixPrefs. checkClipboardShare then extracts the token and
 * posts it, and its success callback hands the response to showShareDialog. The dialog and the
 * context it was built with are kept in static fields, so every caller shares one dialog, and
 * dismissShareDialog closes it.
 */
package com.wm.priberix.business.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.base.AdvertActivity;
import com.wm.priberix.business.dto.CommandShareResponsePo;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.CommandShareParams;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.views.common.dialog.CommandShareDialog;

/**
 * 访问粘贴板上的商品分享信息
 */

public class ClipboardShare {
    private static final String TAG = ClipboardShare.class.getSimpleName();
    /**
     * Dialog shared by all callers; showShareDialog rebuilds it when the context changes.
     */
    private static CommandShareDialog shareDialog;
    /**
     * Context the current dialog was built with. showShareDialog compares it by identity to decide
     * whether to reuse the dialog.
     */
    private static Context shareDialogContext;

    /**
     * 从广告页启动时，粘贴板上是否有分享的口令
     */
    public static boolean isAdvertLaunch(Context context) {
        // Returns false unless context is an Activity whose intent carries a "from" extra equal to
        // AdvertActivity.ACTIVITY_ADVERT. Only then is the clipboard consulted.
        boolean advertLaunch = false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            String from = activity.getIntent().getStringExtra("from");
            if (!TextUtils.isEmpty(from) && from.equals(AdvertActivity.ACTIVITY_ADVERT)) {
                advertLaunch = hasClipboardShare(context);
            }
        }
        return advertLaunch;
    }

    /**
     * 检测粘贴板上的商品分享信息
     */
    public static void checkClipboardShare(final Context context) {
        String ocrContent = PriberixPrefs.getClipboardText();//上次检测的口令
        String clipHideContent = StringUtil.getClipeBoardContent(context.getApplicationContext());
        // A null clipboard read skips everything, and nothing is sent.
        if (clipHideContent != null) {
            if (!TextUtils.isEmpty(ocrContent) && ocrContent.equals(clipHideContent)) {
                return;
            }
            // If ⊰ is absent its index is -1, which no ⊱ index can be below, so the request is
            // skipped.
            if (clipHideContent.contains("⊱") && clipHideContent.indexOf("⊱") < clipHideContent.indexOf("⊰")) {
                // Only the text between the first ⊱ and the first ⊰ is sent, e.g. "x⊱abc⊰y" gives
                // "abc". Text where the first ⊰ comes before the first ⊱ is skipped.
                String cosh = clipHideContent.substring(clipHideContent.indexOf("⊱") + 1, clipHideContent.indexOf("⊰"));//口令
                CommandShareParams params = new CommandShareParams(cosh);
                RequestManager.getInstance().post(ApiConfig.ApiEndpoints.TransShareTokenUrls.transShareTokenUrl, params.toJsonString(), CommandShareResponsePo.class, new RequestListener<CommandShareResponsePo>() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess(CommandShareResponsePo loadedObject) {
                        DMLog.i(TAG, "---44---checkClipboardInfo");
                        if (loadedObject != null) {
                            // The callback captures the caller's context, so the dialog is built
                            // on that context when the response arrives.
                            showShareDialog(context, loadedObject);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {

                    }
                });
            }

        }
    }

    /**
     * 粘贴板上是否有分享的口令
     */
    public static boolean hasClipboardShare(Context context) {
        String ocrContent = PriberixPrefs.getClipboardText();//上次检测的口令
        String clipHideContent = StringUtil.getClipeBoardContent(context.getApplicationContext());
        if (clipHideContent != null) {
            if (!TextUtils.isEmpty(ocrContent) && ocrContent.equals(clipHideContent)) {
                return false;
            }
            // This test is looser than the one in checkClipboardShare: both markers only need to
            // be present, in any order. For example, "⊰a⊱" returns true here, but
            // checkClipboardShare would not send it.
            if (clipHideContent.contains("⊱") && clipHideContent.contains("⊰")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The single static dialog is rebuilt when the context passed here changes, otherwise reused. It is
     * updated with the new info and shown only if it is not already showing.
     */
    private static void showShareDialog(Context context, CommandShareResponsePo commandShareInfo) {
        if (shareDialog == null || shareDialogContext != context) {
            shareDialog = new CommandShareDialog(context);
            shareDialogContext = context;
            DMLog.i("-----", "dialog == null");
        } else {
            DMLog.i("-----", "dialog != null");
        }
        if (commandShareInfo != null) {
            shareDialog.setShareInfo(commandShareInfo);
        }
        if (!shareDialog.isShowing()) {
            DMLog.i("-----", "dialog.show()");
            shareDialog.show();
        }
    }

    /**
     * Does nothing if no dialog was built or it is already hidden.
     */
    public static void dismissShareDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }
}
