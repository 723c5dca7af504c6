/*
 * Builds and shows a share dialog anchored to the bottom of the screen. showShareDialog turns
 * ShareData.platform into four flags, hides the buttons of platforms that are not allowed and
 * gives one click listener to every button. A tap on a platform writes its code into
 * shareData.targetPlatform and hands that same ShareData to ShareManager.share; the cover and
 * cancel views only close the dialog.
 */
package com.priberix.framework.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.priberix.gabridge.page.Page;
import com.priberix.framework.R;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;

/**
 * The share dialog: the platforms the share allows (ShareData.platform, "WX|WXPYQ|QQ|WB"; all
 * when empty) at the bottom of the screen; a choice sends the share through ShareManager.
 */
public class ShareBusiness {

    /**
     * The page's context is cast to Activity, so the page must be hosted by an activity or the
     * cast throws ClassCastException.
     */
    public static void showShareDialog(Page page, ShareData shareData) {
        showShareDialog((Activity) page.getContext(), shareData, false);
    }

    public static void showShareDialog(Activity activity, ShareData shareData) {
        showShareDialog(activity, shareData, false);
    }

    /**
     * With needStatistics the chosen platform is also reported as a click.
     */
    public static void showShareDialog(final Activity activity, final ShareData shareData, final boolean needStatistics) {
        // Nothing is shown for a null activity or data, or for an activity that is finishing or
        // destroyed.
        if (activity == null || shareData == null || !AndroidUtil.canShowDialog(activity)) {
            return;
        }
        boolean wx = true, wxpyq = true, qq = true, wb = true;
        // A null or empty platform string leaves all four flags on; otherwise only listed codes
        // turn on, so "WX|QQ" shows just those two buttons. Codes must match exactly: "wx" or "
        // QQ" turns nothing on.
        if (!TextUtils.isEmpty(shareData.platform)) {
            wx = wxpyq = qq = wb = false;
            for (String plt : shareData.platform.split("\\|")) {
                if ("WX".equals(plt)) {
                    wx = true;
                } else if ("WXPYQ".equals(plt)) {
                    wxpyq = true;
                } else if ("QQ".equals(plt)) {
                    qq = true;
                } else if ("WB".equals(plt)) {
                    wb = true;
                }
            }
        }
        // A string naming none of the four codes, such as "FB", leaves every flag off, so a toast
        // is shown instead of an empty dialog.
        if (!wx && !wxpyq && !qq && !wb) {
            Toast.makeText(activity, "未指定分享平台", Toast.LENGTH_LONG).show();
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.ShareDialogStyle);
        dialog.setContentView(R.layout.framework_dialog_share);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            // Full screen width, with a transparent window background so only the layout's own
            // panel is drawn.
            params.width = activity.getResources().getDisplayMetrics().widthPixels;
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setAttributes(params);
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes on every tap before the id is checked, so the cover and cancel
                // views, which fall to the else branch, just close it.
                dialog.dismiss();
                String platform;
                int id = v.getId();
                if (id == R.id.share_wx) {
                    platform = "WX";
                } else if (id == R.id.share_wxpyq) {
                    platform = "WXPYQ";
                } else if (id == R.id.share_qqzone) {
                    platform = "QQ";
                } else if (id == R.id.share_weibo) {
                    platform = "WB";
                } else {
                    return;
                }
                shareData.targetPlatform = platform;
                if (needStatistics) {
                    // Reported against the share link, with an element id built from the
                    // lower-cased code: WXPYQ gives "share_wxpyq".
                    BuryPointApi.onElementClick(shareData.url, "share_" + platform.toLowerCase(), platform);
                }
                ShareManager.getInstance().share(activity, shareData);
            }
        };
        setUp(dialog, R.id.share_wx, wx, listener);
        setUp(dialog, R.id.share_wxpyq, wxpyq, listener);
        setUp(dialog, R.id.share_qqzone, qq, listener);
        setUp(dialog, R.id.share_weibo, wb, listener);
        // The cover and cancel views are always visible and share the listener; their ids match no
        // platform, so a tap only closes the dialog.
        setUp(dialog, R.id.cover, true, listener);
        setUp(dialog, R.id.tv_cancel, true, listener);
        dialog.show();
    }

    /**
     * A view missing from the layout is skipped, leaving that platform with no button.
     */
    private static void setUp(Dialog dialog, int id, boolean shown, View.OnClickListener listener) {
        View view = dialog.findViewById(id);
        if (view == null) {
            return;
        }
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
        view.setOnClickListener(listener);
    }
}
