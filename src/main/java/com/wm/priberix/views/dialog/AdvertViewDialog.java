/*
 * An advert popup embedded as a FrameLayout that hides itself with GONE rather than being
 * dismissed. Building it records an ad view and, for source 3, an element impression. startTime is
 * taken last so the display duration can be measured. Clicking the image logs events by source and
 * code, records the click, opens the url, and hides after 500 ms. Closing reports the impression
 * with its duration, hides the view and calls the optional CloseCallback.
 */
package com.wm.priberix.views.dialog;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.AdvertInfo;
import com.wm.priberix.business.tracking.AdTracker;
import com.wm.priberix.pages.main.Main;

public class AdvertViewDialog extends FrameLayout {
    @BindView(R.id.icon_advert)
    GAImageView iconAdvert;

    private AdvertInfo advertInfo;
    private Context context;
    private String sourcePage;
    private CloseCallback closeCallback;
    public interface CloseCallback{
        void onClose();
    }

    public AdvertViewDialog(Context context, AdvertInfo advertInfo, String sourcePage) {
        super(context);
        this.context = context;
        this.advertInfo = advertInfo;
        this.sourcePage = sourcePage;

        // The layout is inflated into this view and bound before initView runs, because initView
        // uses iconAdvert.
        inflate(context, R.layout.dialog_advert, this);
        ButterKnife.bind(this,this);
        initView();
    }

    private void initView() {
        // The image is limited to 330 dp wide and 350 dp high, scaled to fit inside those bounds.
        int width = AndroidUtil.dp2px(context, 330);
        int maxHeight = AndroidUtil.dp2px(context, 350);
        iconAdvert.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconAdvert.setNormalImageUrl(advertInfo.imgUrl, width, maxHeight);
        // 广告跟踪
        AdTracker adTracker = new AdTracker(context, (BasePage) Main.getInstance().getGANavigator().getTopPage());
        adTracker.trackAdView(advertInfo.url, sourcePage);

        if(advertInfo.source == 3){
            // 埋点
            BuryPointApi.onElementImpression("", "paid_tc", "支付成功页_弹框");
        }

        // startTime stays 0 until this point, and setElementImpression reports nothing while it is
        // 0.
        startTime = System.currentTimeMillis();
    }

    @OnClick(R.id.icon_advert)
    void enterToAdvert() {
        if (advertInfo.url != null) {
            if (advertInfo.source == 1) {
                ThrdStatisticsAPI.onEvent(context, "order_success_ads");
            } else if (advertInfo.source == 2) {
                ThrdStatisticsAPI.onEvent(context, "scan_ads");
            } else if(advertInfo.source == 3){

                // 埋点
                String interactiveId = advertInfo.code;
                if("0001".equals(interactiveId)){

                }else if("0002".equals(interactiveId)){
                    BuryPointApi.onElementClick(advertInfo.url, "pay_success_orderSharePop", "支付成功订单分享弹窗");
                }else if("0003".equals(interactiveId)){
                    BuryPointApi.onElementClick(advertInfo.url, "pay_success_cmsPop", "支付成功cms弹窗");
                }else if("0004".equals(interactiveId)){
                    BuryPointApi.onElementClick(advertInfo.url, "pay_success_freePop", "支付成功免单弹窗");
                }
                // For source 3 this general click is reported whatever the code is, after any
                // code-specific element click.
                BuryPointApi.onElementClick(advertInfo.url, "paid_tc", "支付成功页_弹框", null, advertInfo.clickTrackUrl);
            }
            // 广告跟踪
            AdTracker adTracker = new AdTracker(context,
                    (BasePage) Main.getInstance().getGANavigator().getTopPage());
            adTracker.trackAdClickRaw(advertInfo.url, sourcePage);

            Main.getInstance().getGANavigator().forward(advertInfo.url);
        }
        // Hiding is scheduled even when the url is null.
        hideDelayed();
    }

    /**
     * 延时隐藏弹框
     */
    private void hideDelayed(){
        // The impression is reported when the runnable runs, so the 500 ms delay counts toward the
        // reported display duration.
        this.postDelayed(new Runnable(){
            @Override
            public void run(){
                setElementImpression(advertInfo.url, advertInfo.showTrackUrl);
                setVisibility(GONE);
            }
        }, 500);
    }

    /**
     * Only the field is replaced; the image and view tracking done in initView are not redone.
     * Later clicks and impressions use the new info.
     */
    public void setAdvertInfo(AdvertInfo advertInfo){
        this.advertInfo = advertInfo;
    }

    /**
     * Sets the source page used by later click tracking and navigation logging.
     */
    public void setAd(String sourcePage){
        this.sourcePage = sourcePage;
    }

    @OnClick(R.id.btn_close)
    void closeDialog() {
        if (advertInfo.source == 1) {
            ThrdStatisticsAPI.onEvent(context, "order_success_close_ads");
        }
        setElementImpression(advertInfo.url, advertInfo.showTrackUrl);
        setVisibility(GONE);
        // The callback is optional and runs after the view is already hidden.
        if(closeCallback != null){
            closeCallback.onClose();
        }
    }

    public void setCloseCallBack(CloseCallback closeCallback){
        this.closeCallback = closeCallback;
    }

    // 埋点--开始
    private long startTime;
    private long displayDuration;
    /**
     * startTime is not cleared here, so each call reports the time since initView. For a startTime
     * of 1000 and a current time of 4500, it sends the strings "1000" and "3500".
     */
    public void setElementImpression(String url, String trackUrl){
        if(startTime != 0){
            displayDuration = System.currentTimeMillis() - startTime;
            BuryPointApi.onElementImpression(url, "paid_tc", "支付成功页_弹框", startTime + "", displayDuration + "", null, trackUrl);
        }
    }
    // 埋点--结束
}
