/*
 * A home-page cell that shows either one second-kill ware (image, corner tags, name, promotion
 * price and original price) or, when no ware is given, a single banner image. The constructor
 * inflates the layout, binds the fields, then sizes the root to the screen width with a height
 * scaled from two dimension resources. setData stores the section, ware and business info, and
 * chooses which of the two layouts is visible. Both click handlers end in jumpToUrl, which reads
 * those stored values, so a click before setData finds no ware and does nothing.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.PriceUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.PromotionListPo;
import com.wm.priberix.business.dto.homepage.RespSecondKillData;
import com.wm.priberix.business.tracking.HomeLayerEvent;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.util.DisplayUtils;
import com.wm.priberix.business.util.StringUtils;
import com.priberix.framework.BasePage;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.TagsImageView;

import java.util.List;

public class HomePageSecondKillWaresViewHolder extends FrameLayout {

    @Bind(R.id.view_root)
    View viewRoot;// 顶层根布局
    @Bind(R.id.listview_item_image_icon)
    NetImageView mNetImageView;
    @Bind(R.id.listview_item_wares_icon)
    TagsImageView mWareImage;
    @Bind(R.id.view_wares)
    View mViewWares;
    @Bind(R.id.text_name)
    TextView tvName;
    @Bind(R.id.text_current_price)
    TextView tvCurrentPrice;
    @Bind(R.id.text_former_price)
    TextView tvFormerPrice;
    @Bind(R.id.view_discount)
    LinearLayout viewDiscount;
    @Bind(R.id.button_enter)
    TextView tvEnter;

    /**
     * Screen width in pixels, used as the first size argument of the banner image request.
     */
    private int screenWidth;
    /**
     * 120dp converted to pixels, passed as the second size argument of the banner image request.
     */
    private int netImageWidth;
    /**
     * 90dp in pixels, requested as both sides of the ware image.
     */
    private int wareImageSize;
    private Context context;
    /**
     * Written by setData and read by jumpToUrl at click time.
     */
    private IndexConfigPo indexConfig;
    private RespSecondKillData.KillWares killWares;
    private BusinessInfo businessInfo;

    public HomePageSecondKillWaresViewHolder(Context c) {
        super(c);
        screenWidth = DisplayUtils.getScreenWidth(c);
        netImageWidth = DisplayUtils.dp2px(c, 120);
        wareImageSize = DisplayUtils.dp2px(c, 90);
        // The layout must be inflated before bind, which finds the fields by id inside this view,
        // and setup must follow bind because it uses tvCurrentPrice and viewRoot.
        inflate(c, R.layout.homepage_listview_item_secondkill_wares, this);
        ButterKnife.bind(this);
        setup(c);
    }

    private void setup(Context c) {
        this.context = c;
        setupLayout(c);
    }

    private void setupLayout(Context c) {
        tvCurrentPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int defaultWidth = getResources().getDimensionPixelSize(R.dimen.second_kill_wares_hor_view_width);
        int defaultHeight = getResources().getDimensionPixelSize(R.dimen.second_kill_wares_hor_view_height);
        // Keeps the design aspect ratio at full screen width; with dimens of 360 by 120 px on a
        // 1080 px screen, height is 120 * 1080 / 360 = 360.
        int height = calcScaledHeight(defaultWidth, defaultHeight, width);//等比例缩放
        // Inside a FrameLayout subclass this resolves to FrameLayout.LayoutParams.
        LayoutParams layoutParams = new LayoutParams(width, height);
        viewRoot.setLayoutParams(layoutParams);
    }

    public void setData(IndexConfigPo section, RespSecondKillData.KillWares config, BusinessInfo businessInfo) {
        this.indexConfig = section;
        this.killWares = config;
        this.businessInfo = businessInfo;

        String url = config != null ? config.imgUrl : null;
        // killWares is the config just stored, so a non-null config shows the ware layout and a
        // null one falls to the banner branch.
        if (killWares != null) {
            mNetImageView.setVisibility(View.GONE);
            mViewWares.setVisibility(View.VISIBLE);
            tvName.setText(config.name);
            // An empty price clears the text instead of keeping a value left by earlier data in
            // this view.
            if (!StringUtils.isEmpty(config.promotionPrice)) {
                tvCurrentPrice.setText("¥" + config.promotionPrice);
            } else {
                tvCurrentPrice.setText("");
            }
            PriceUtil.formatOriginalPrice(tvFormerPrice, config.price);
            // The ware image is requested as a square of wareImageSize pixels.
            mWareImage.setImageUrl(url, wareImageSize, wareImageSize);
            mWareImage.setImageTags(killWares.cornerSign);

            List<PromotionListPo> promotionList = null;

            if (promotionList != null && promotionList.size() > 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = Math.round(getContext().getResources().getDimension(R.dimen.padding_2));
                viewDiscount.removeAllViews();
                for (int i = 0; i < promotionList.size(); i++) {
                    PromotionListPo promotion = promotionList.get(i);
                    if (promotion.subTypeName != null) {
                        TextView qrMore = new TextView(context);
                        //1是普通标签，2是满赠标签,加不同的背景
                        if (promotion.type == 2) {
                            qrMore.setBackgroundResource(R.drawable.promotion_laber_mz_bg);
                        } else {
                            qrMore.setBackgroundResource(R.drawable.promotion_laber_common_bg);
                        }
                        qrMore.setText(promotion.subTypeName);
                        qrMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dp2px(context, 9));
                        qrMore.setGravity(Gravity.CENTER);
                        qrMore.setMinWidth(DisplayUtils.dp2px(context, 28));
                        qrMore.setMinHeight(DisplayUtils.dp2px(context, 13));
                        qrMore.setHeight(DisplayUtils.dp2px(context, 13));
                        layoutParams.setMargins(0, 0, DisplayUtils.dp2px(context, 5), 0);
                        qrMore.setLayoutParams(layoutParams);
                        qrMore.setPadding(DisplayUtils.dp2px(context, 5), 0, DisplayUtils.dp2px(context, 5), 0);
                        qrMore.setTextColor(getContext().getResources().getColor(R.color.white));
                        viewDiscount.addView(qrMore);
                    }
                }
            }

        } else {
            // Banner branch: the ware area is hidden and the banner image takes its place.
            mNetImageView.setVisibility(View.VISIBLE);
            // FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
            mNetImageView.setScaleType(ScalingUtils.ScaleType.FIT_XY);
            mNetImageView.setImageUrl(url, screenWidth, netImageWidth);
            mViewWares.setVisibility(View.GONE);

            // The one-pixel padding lets the white background show as a thin frame around the
            // image.
            mNetImageView.setPadding(1, 1, 1, 1);
            mNetImageView.setBackgroundResource(R.drawable.home_page_item_white_noround_bg);
        }

    }

    /**
     * Bound to the enter button through the binder's click listener.
     */
    @OnClick(R.id.button_enter)
    void actionClickEnterSencondKillPage() {
        jumpToUrl();
    }


    /**
     * Bound to the ware area; leads to the same jumpToUrl as the enter button.
     */
    @OnClick(R.id.view_wares)
    void actionForwardPage() {
        jumpToUrl();
    }

    /**
     * Does nothing when the ware or its URL is null or empty. Otherwise it navigates from the current top
     * page first, then reports the click to HomePageGotoManager with the stored businessInfo.
     */
    private void jumpToUrl() {
        String url_second_kill = killWares != null ? killWares.url : null;
        if (url_second_kill != null && url_second_kill.length() > 0) {
            // The tracking event is built and sent before forwardWithBusiness is called, using the
            // page on top of the navigator at click time, the section config, the literal "1" and
            // the ware URL.
            HomeLayerEvent action = new HomeLayerEvent((BasePage) Main.getInstance().getGANavigator().getTopPage(),
                    indexConfig, "1", url_second_kill);
            action.send();
            // killWares.url is the same non-empty value checked above.
            HomePageGotoManager.getInstance().forwardWithBusiness(killWares.url, businessInfo);
        }
    }

    /**
     * 计算最终的缩放后的高度
     */
    protected synchronized int calcScaledHeight(int originalWidth, int originalHeight, int scaledWidth) {
        // real width / expected width = real height / x
        double x = ((double) Integer.valueOf(originalHeight) * Integer.valueOf(scaledWidth)) / Integer.valueOf(originalWidth);
        // intValue truncates toward zero, so 359.9 becomes 359; a zero originalWidth gives
        // Infinity or NaN, which become Integer.MAX_VALUE or 0.
        return new Double(x).intValue();
    }
}
