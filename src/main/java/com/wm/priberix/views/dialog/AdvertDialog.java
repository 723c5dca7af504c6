/*
 * A full-screen dialog that shows an advert image and records an ad view when it is built. Tapping
 * the image logs a statistics event chosen by source, records the click, opens the advert url
 * through the main navigator and dismisses. The close button logs an event only for source 1, then
 * dismisses.
 */
package com.wm.priberix.views.dialog;

import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.dialog.manager.DMDialog;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.AdvertInfo;
import com.wm.priberix.business.tracking.AdTracker;
import com.wm.priberix.pages.main.Main;

public class AdvertDialog extends DMDialog {
    private final String TAG = "AdvertDialog";
    private AdvertInfo mAdvert;
    private Context mContext;
    private String mSourcePage;

    public AdvertDialog(Context context, AdvertInfo advert,
                        String sourcePage) {
        super(context, R.style.DialogStyle);
        mContext = context;
        mAdvert = advert;
        mSourcePage = sourcePage;
        // initView must set the content view before ButterKnife.bind, so the image and close
        // button exist when click listeners are attached.
        initView();

        ButterKnife.bind(this);
    }

    public AdvertDialog(Context context, AdvertInfo advert) {
        this(context, advert, null);
    }

    private void initView() {
        setContentView(R.layout.dialog_advert);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutAttributes = dialogWindow
                .getAttributes();
        int height = AndroidUtil.getScreenHeight(mContext);
        // From KitKat on, the status bar is made translucent so the window can use the full screen
        // height. Older versions subtract the status bar height: a 1920 px screen with a 72 px bar
        // gives 1848.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutAttributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            height -= AndroidUtil.getStatusBarHeight(mContext);
        }
        layoutAttributes.width = AndroidUtil.getScreenWidth(mContext);
        layoutAttributes.height = height;
        dialogWindow.setWindowAnimations(R.style.shareDialogAnim);
        dialogWindow.setAttributes(layoutAttributes);

        GAImageView iconImageView = (GAImageView) findViewById(R.id.icon_advert);

        // The image is limited to 285 dp wide and at most 410 dp high, converted to pixels.
        int width = AndroidUtil.dp2px(mContext, 285);
        int maxHeight = AndroidUtil.dp2px(mContext, 410);
        iconImageView.setNormalImageUrl(mAdvert.imgUrl, width, maxHeight);
        // 广告跟踪
        AdTracker adTracker = new AdTracker(mContext, (BasePage) Main.getInstance()
                .getGANavigator().getTopPage());
        adTracker.trackAdView(mAdvert.url, mSourcePage);
    }

    @OnClick(R.id.icon_advert) void enterToAdvert() {
        DMLog.e(TAG, "进入广告页面 : " + mAdvert.url);
        // With a null url nothing is logged or opened, but the dialog is still dismissed.
        if (mAdvert.url != null) {
            // Only source values 1 and 2 send a statistics event here; any other source sends
            // none.
            if (mAdvert.source == 1) {
                ThrdStatisticsAPI.onEvent(mContext, "order_success_ads");
            } else if (mAdvert.source == 2) {
                ThrdStatisticsAPI.onEvent(mContext, "scan_ads");
            }
            // 广告跟踪
            AdTracker adTracker = new AdTracker(mContext,
                    (BasePage) Main.getInstance().getGANavigator().getTopPage());
            adTracker.trackAdClickRaw(mAdvert.url, mSourcePage);
            Main.getInstance().getGANavigator().forward(mAdvert.url);
        }

        dismiss();
    }

    @OnClick(R.id.btn_close) void closeDialog() {
        if (mAdvert.source == 1) {
            ThrdStatisticsAPI.onEvent(mContext, "order_success_close_ads");
        }
        dismiss();
    }

}
