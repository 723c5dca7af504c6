/*
 * Shows a bottom-sheet dialog that fetches a WeChat follow config and displays its title, texts
 * and code image. Long-pressing the image saves its drawing cache as a PNG in app-specific
 * external storage and asks the media scanner to index it. The goto button launches the WeChat app
 * when it is installed. onCreate sets up the window, then binds views, sets listeners and starts
 * the request, so the views exist before the request callback writes to them.
 */
package com.wm.priberix.views.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.dialog.manager.DMDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.dto.WXCodeInfo;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.wxapi.WxPayManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WxFollowDialog extends DMDialog {

    private TextView titleView, subtitleView, tipView, gotoView;
    private GAImageView codeImage;
    private ImageView closeView;

    private int codeSize;

    public WxFollowDialog(BaseActivity activity) {
        super(activity, R.style.ConfirmDialog);
        setUnique(true);
    }

    /**
     * Launches the app by package name. If no launch intent is found, the null dereference falls
     * into the catch and the error toast is shown.
     */
    private void openWeChat(Context context) {
         WxPayManager wxPayManager = WxPayManager.getInstance();
         if (wxPayManager.isWxAppInstalled()) {
            try {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                // Needed because the dialog's context may not be an Activity, and starting an
                // activity from a non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showAlertToast(context, "出错啦~", Toast.LENGTH_SHORT);
            }
         } else {
             ToastUtil.showAlertToast(context, "您未安装微信哦~", Toast.LENGTH_SHORT);
         }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(R.style.WindowBottomInOutAnim);
        setContentView(R.layout.dialog_wx_follow);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height sized to content.
        getWindow().setLayout(-1, -2);
        setCanceledOnTouchOutside(false);
        // Computed before loadContent because the response handler uses it as the requested image
        // size, 174 dp square.
        codeSize = AndroidUtil.dp2px(getContext(), 174);
        bindViews();
        setListeners();
        loadContent();
    }

    private void bindViews() {
        titleView = findViewById(R.id.wx_follow_title_tv);
        subtitleView = findViewById(R.id.wx_follow_subtitle_tv);
        codeImage = findViewById(R.id.wx_follow_code_iv);
        tipView = findViewById(R.id.wx_follow_tip_tv);
        gotoView = findViewById(R.id.wx_follow_goto_tv);
        closeView = findViewById(R.id.wx_follow_close_iv);
    }

    private void setListeners() {
        codeImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                // createBitmap copies the cache, so turning the cache off afterwards does not
                // affect the saved image; returning false leaves the long press unconsumed.
                codeImage.setDrawingCacheEnabled(true);
                saveBitmap(getContext(), Bitmap.createBitmap(codeImage.getDrawingCache()), "WX_CODE.png");
                codeImage.setDrawingCacheEnabled(false);
                NBSActionInstrumentation.onLongClickEventExit();
                return false;
            }
        });

        gotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                openWeChat(getContext());
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Runs from onCreate, so the config is requested when the dialog is first created. Errors show
     * the server message as a toast, and a null success response leaves the layout's text
     * unchanged.
     */
    private void loadContent() {
        RequestManager
                .getInstance()
                .post(ApiConfig.ApiEndpoints.WxChatConfigUrls.wxChatCommonConfigUrl, null, WXCodeInfo.class, new RequestListener() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onError(String code, String msg) {
                        ToastUtil.showAlertToast(getContext(), msg, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        showInfo((WXCodeInfo) response);
                    }

                    public void showInfo(WXCodeInfo response) {
                        if (response != null) {
                            titleView.setText(response.title);
                            subtitleView.setText(response.subTitle);
                            tipView.setText(response.content);
                            // Loads the image at codeSize by codeSize, with
                            // wx_follow_code_default_icon as the fallback drawable.
                            codeImage.setNormalImageUrl(response.img, codeSize, codeSize, R.drawable.wx_follow_code_default_icon);
                        }
                    }
                });
    }

    /**
     * Writes to a fixed file name in the app's external files directory, deleting any earlier file
     * first so each save replaces it. PNG ignores the quality value of 100. Only IOException is
     * caught, and it is just printed, so the success toast and the scan broadcast happen only
     * after the stream is closed.
     */
    public void saveBitmap(final Context context, Bitmap bitmap, String bitName) {
        try {
            File file = new File(context.getExternalFilesDir(null), bitName);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            ToastUtil.showSuccessToast(getContext(), "保存成功", Toast.LENGTH_SHORT);
            // The scan broadcast asks the media scanner to index the new file so that gallery apps
            // can find it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            getContext().sendBroadcast(intent);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
