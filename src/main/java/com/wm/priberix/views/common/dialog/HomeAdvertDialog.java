/*
 * Shows one home-page advert image in a centered dialog and records how the user responds to it. A
 * caller must pass the advert to setAdvertInfo before the first show. That first show runs
 * onCreate, which sizes the window from the width and height setAdvertInfo computes. show then
 * sizes and loads the image, stamps the start time and logs the exposure. Tapping the image,
 * tapping close, or cancelling by back press or outside touch each closes the dialog with its own
 * tracking event, and the image tap then routes by login state.
 */
package com.wm.priberix.views.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.image.main.GAImageView;
import com.priberix.setting.utils.ViewUtils;
import com.priberix.ui.dialog.manager.DMDialog;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.HomeAdvertInfo;
import com.wm.priberix.business.tracking.SuspendedTracker;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.home.advert.AdvertManager;
import com.wm.priberix.pages.mine.user.DMLoginPage;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import java.util.Map;

public class HomeAdvertDialog extends DMDialog {

    @BindView(R.id.advert_image)
    GAImageView mAdvertImage;
    /**
     * Set together by setAdvertInfo, then read by onCreate for the window and by show for the
     * image view. Both stay 0 until a non-null advert is given.
     */
    private int dialogHeight;
    private int dialogWidth;

    private HomeAdvertInfo advertInfo;

    /**
     * Stamped in show and subtracted in reportImpression, so the reported duration runs from show
     * to the image or close tap.
     */
    private long showStartTime;
    private long showDuration;
    private String showTrackUrl;
    private String clickTrackUrl;

    public HomeAdvertDialog(Context context) {
        super(context, R.style.DialogStyle);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setLevel(50);
        // Android calls this only on cancel (back press or outside touch, both enabled above), not
        // on dismiss. So the image and close handlers never log a blank-area click.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                BuryPointApi.onElementClick("", "home_hdtc_blank", "活动弹窗_空白");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_advert);
        ButterKnife.bind(this, this);

        Window window = getWindow();
        if(window != null){
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = dialogWidth;
            // Makes the window 60 dp taller than the image area that show assigns, leaving that
            // much room for the rest of the layout.
            layoutParams.height = dialogHeight + AndroidUtil.dp2px(getContext(), 60);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialogAnim);
            window.setAttributes(layoutParams);
        }
    }

    public void setAdvertInfo(HomeAdvertInfo advertInfo) {
        this.advertInfo = advertInfo;
        // A null advert leaves the previous width and height unchanged.
        if (this.advertInfo != null) {
            dialogWidth = ScreenDimens.getInstance().getWidthMinus(86);
            // Both dimensions must be non-zero before the advert's own size is used as the ratio.
            if (this.advertInfo.imageWidth != 0 && this.advertInfo.imageHeight != 0) {
                dialogHeight = ScreenDimens.getInstance().scaleByRatio(this.advertInfo.imageWidth, this.advertInfo.imageHeight, dialogWidth);
            } else {
                // Default 290x350 aspect ratio when the image size is unknown
                dialogHeight = ScreenDimens.getInstance().scaleByRatio(290, 350, dialogWidth);
            }
        }
    }

    @Override
    public void show() {
        // On the first call, super.show runs onCreate, which binds mAdvertImage, so the null check
        // below can pass only after that binding.
        super.show();
        // Any failure here, such as a failed layout params or top page cast, is caught and
        // printed, and the dialog stays on screen.
        try {
            if (advertInfo != null && mAdvertImage != null) {
                showStartTime = System.currentTimeMillis();

                // The image view and the image loader both get the size computed in setAdvertInfo.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAdvertImage.getLayoutParams();
                params.width = dialogWidth;
                params.height = dialogHeight;
                mAdvertImage.setLayoutParams(params);
                mAdvertImage.setNormalImageUrl(advertInfo.imageUrl, dialogWidth, dialogHeight);

                BasePage currentPage = (BasePage) HomePageGotoManager.getInstance().getNavigator().getTopPage();
                SuspendedTracker floatTracker = new SuspendedTracker(currentPage);
                floatTracker.trackSuspendedView("1", advertInfo.name);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick(R.id.advert_image)
    public void onClickAdvert() {
        // Dismissing first means the dialog is gone before any navigation or login dialog opens.
        // With a null advert the tap ends here and nothing is logged.
        dismiss();
        if (advertInfo == null) {
            return;
        }
        String elementDes = TextUtils.isEmpty(advertInfo.name) ? "活动弹窗_广告" : advertInfo.name;
        clickTrackUrl = advertInfo.clickTrackUrl;
        // The click is logged with the advert's click tracking URL, and reportImpression then
        // closes the exposure with its duration.
        BuryPointApi.onElementClick(advertInfo.resource, "home_hdtc_ad", elementDes, null, clickTrackUrl);
        reportImpression();
        // A special login first goes through the bind-phone dialog. When its callback reports
        // isSuccess equal to "true", it reloads adverts instead of opening this one. A normal
        // login and no login both go to handleAdvertClick with the matching flag.
        if(UserManager.getInstance().isLoggedIn()){
            if(UserManager.getInstance().isSpecialLogin()) {
                ViewUtils.showBindPhoneDialog(HomeAdvertDialog.this.getContext(), HomePageGotoManager.getInstance().getNavigator(), new PageCallback() {
                    @Override
                    public void callback(Map<String, String> message) {
                        if (message.containsKey("isSuccess") && "true".equals(message.get("isSuccess"))) {
                            AdvertManager.getInstance().loadAdvert();
                        }
                    }
                });
            }else{
                handleAdvertClick(true);
            }
        }else {
            handleAdvertClick(false);
        }
    }

    @OnClick(R.id.advert_close)
    public void onClickClose() {
        // Closing records the close tap and then the exposure, but opens nothing.
        dismiss();
        BuryPointApi.onElementClick("", "home_hdtc_close", "活动弹窗_关闭");
        reportImpression();
    }

    // Adverts with resourceType "1" require login before opening the resource
    private void handleAdvertClick(boolean isLogin) {
        // Example: isLogin false with resourceType "1" opens the login page. isLogin false with
        // resourceType "2", or isLogin true with any type, forwards to advertInfo.resource.
        BasePage currentPage = (BasePage) HomePageGotoManager.getInstance().getNavigator().getTopPage();
        SuspendedTracker floatTracker = new SuspendedTracker(currentPage);
        floatTracker.trackSuspendedClick("1", advertInfo.name);
        if(isLogin || !"1".equals(advertInfo.resourceType)) {
            HomePageGotoManager.getInstance().getNavigator().forward(advertInfo.resource);
        }else{
            DMLoginPage.actionToLogin();
        }
    }

    /**
     * Sends the exposure with showStartTime and the elapsed milliseconds as strings. For example,
     * a show at 1000 and a tap at 4500 give start "1000" and duration "3500". It is public and
     * does nothing without an advert.
     */
    public void reportImpression(){
        if(advertInfo == null){
            return ;
        }
        showDuration = System.currentTimeMillis() - showStartTime;
        String elementDes = TextUtils.isEmpty(advertInfo.name) ? "活动弹窗_广告" : advertInfo.name;
        if (advertInfo != null) {
            showTrackUrl = advertInfo.showTrackUrl;
        }
        BuryPointApi.onElementImpression(advertInfo.resource, "home_hdtc_ad", elementDes, showStartTime + "", showDuration + "", null, showTrackUrl);
    }
}
