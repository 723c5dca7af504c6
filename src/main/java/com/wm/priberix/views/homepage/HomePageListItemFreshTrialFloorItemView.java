/*
 * Renders one fresh-trial card: the product image, name, current and struck-through original
 * price, purchase limit, buy button and sold-percentage progress. initView inflates and binds the
 * layout, fixes the card at 145dp high, sets margins and shadows, and stores the image size and
 * corner radius in pixels. setData fills every widget from a FreshTrialInfo and keeps it. The
 * click listener reads that info to open the trial detail page, so a click before setData has no
 * info to use.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.FreshTrialInfo;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.GradientColorHorizontalProgressView;

import java.util.Locale;

public class HomePageListItemFreshTrialFloorItemView extends FrameLayout {
    @BindView(R.id.item_view_shadow_view)
    View mShadowView;
    @BindView(R.id.item_view_image_shadow_view)
    View mShadowImageView;
    @BindView(R.id.item_view_container)
    RelativeLayout mFreshTrialContainer;
    @BindView(R.id.item_view_fresh_trial_image)
    GAImageView mFreshTrialImage;
    @BindView(R.id.item_view_fresh_trial_title)
    TextView mFreshTrialTitle;
    @BindView(R.id.item_view_fresh_trial_current_price)
    TextView mFreshTrialCurrentPrice;
    @BindView(R.id.item_view_fresh_trial_origin_price)
    TextView mFreshTrialOriginPrice;
    @BindView(R.id.item_view_fresh_trial_buy_desc)
    TextView mFreshTrialBuyDesc;
    @BindView(R.id.item_view_fresh_trial_buy)
    TextView mFreshTrialBuy;
    @BindView(R.id.item_view_fresh_trial_progress)
    GradientColorHorizontalProgressView mFreshTrialProgress;
    @BindView(R.id.item_view_fresh_trial_progress_desc)
    TextView mFreshTrialProgressDesc;

    private FreshTrialInfo info;
    /**
     * The image size is 100dp square with 8dp corners, converted to pixels once and passed to
     * every image load.
     */
    private int imageWidth;
    private int imageHeight;
    private int cornerRadius;

    public HomePageListItemFreshTrialFloorItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context,R.layout.homepage_listview_fresh_trial_floor_item_view, this);
        ButterKnife.bind(this,this);
        setupContainer();
        setupShadows();
        imageWidth = AndroidUtil.dp2px(getContext(), 100);
        imageHeight = AndroidUtil.dp2px(getContext(), 100);
        cornerRadius = AndroidUtil.dp2px(getContext(), 8);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The detail link is built from the activity id of the most recent data set on
                // this card.
                String link = "app://DMFreshTrialDetailPage?id=" + info.actId;
                Main.getInstance().getGANavigator().forward(link);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setData(final FreshTrialInfo info) {
        this.info = info;
        mFreshTrialImage.setCornerImageUrl(info.wareIconUrl, imageWidth, imageHeight, cornerRadius);
        mFreshTrialTitle.setText(info.wareName);
        PriceUtil.formatPrice(mFreshTrialCurrentPrice, info.warePrice, 10, 21, 10);
        // showWarePrice is divided by 100 and shown with two decimals; for example, 1990 becomes
        // ¥19.90.
        mFreshTrialOriginPrice.setText(String.format(Locale.getDefault(), "¥%.2f", info.showWarePrice/100.0));
        // The strike-through flag is ORed into the existing paint flags, so the other text flags
        // are kept.
        mFreshTrialOriginPrice.getPaint().setFlags(mFreshTrialOriginPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The limit line appears only for a positive limit; 0 or a negative value hides it.
        if (info.limitCount > 0) {
            mFreshTrialBuyDesc.setVisibility(VISIBLE);
            mFreshTrialBuyDesc.setText(String.format("限购%1$s件", info.limitCount));
        } else {
            mFreshTrialBuyDesc.setVisibility(GONE);
        }
        // Only status 1 enables the button and makes its text white; any other status disables it
        // and uses the annotation colour.
        mFreshTrialBuy.setEnabled(info.buyBtnStatus == 1);
        mFreshTrialBuy.setTextColor(getResources().getColor(info.buyBtnStatus == 1 ? R.color.white : R.color.color_text_annotation));
        mFreshTrialBuy.setText(info.buyBtnContent);

        mFreshTrialProgress.setProgressValue(info.saleRate);
        // The percent sign is passed as an argument instead of being written into the pattern, so
        // it does not need escaping; for example, saleRate 35 gives 已被抢35%.
        mFreshTrialProgressDesc.setText(String.format("已被抢%1$s%2$s", info.saleRate, "%"));
    }

    private void setupContainer() {
        int height = AndroidUtil.dp2px(getContext(), 145);
        // The fixed 145dp height matches the item height the floor uses for each card frame.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFreshTrialContainer.getLayoutParams();
        layoutParams.leftMargin = AndroidUtil.dp2px(getContext(), 10);
        layoutParams.rightMargin = AndroidUtil.dp2px(getContext(), 10);
        layoutParams.topMargin = AndroidUtil.dp2px(getContext(), 15);
        mFreshTrialContainer.setLayoutParams(layoutParams);
    }

    private void setupShadows() {
        // The card shadow is inset 20dp on the left and 5dp on the right, while the separate 120dp
        // image shadow sits 5dp in and 13dp down.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mShadowView.getLayoutParams();
        layoutParams.leftMargin = AndroidUtil.dp2px(getContext(), 20);
        layoutParams.rightMargin = AndroidUtil.dp2px(getContext(), 5);
        mShadowView.setLayoutParams(layoutParams);
        mShadowView.setBackground(getResources().getDrawable(R.drawable.common_card_view_bg));

        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mShadowImageView.getLayoutParams();
        layoutParams1.leftMargin = AndroidUtil.dp2px(getContext(), 5);
        layoutParams1.topMargin = AndroidUtil.dp2px(getContext(), 13);
        layoutParams1.width = AndroidUtil.dp2px(getContext(), 120);
        layoutParams1.height = AndroidUtil.dp2px(getContext(), 120);
        mShadowImageView.setLayoutParams(layoutParams1);
        mShadowImageView.setBackground(getResources().getDrawable(R.drawable.common_card_view_bg));
    }
}
