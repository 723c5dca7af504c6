/*
 * Renders one live-stream card on the home page from an IndexConfigPo, in a large or a small size.
 * The constructor inflates the layout and has ButterKnife fill the annotated view fields through
 * CardBannerItemView_ViewBinding. It then sets a click listener that hands the stored config to
 * HomePageGotoManager. setData first sizes every block from the screen width. When live activity
 * data is present, it then fills the title, cover, room brand, status badge and product
 * thumbnails. Views that a given bind does not touch keep whatever an earlier bind set on them.
 */
package com.wm.priberix.views.homepage.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.views.DMLottieAnimationView;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.LiveActivityInfo;
import com.wm.priberix.business.dto.homepage.LiveInfo;
import com.wm.priberix.business.dto.homepage.LiveWareInfo;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import java.util.List;

/**
 * 直播banner控件
 */

public class CardBannerItemView extends RelativeLayout {
    @BindView(R.id.item_view_ware_image)
    GAImageView mLiveImage;
    @BindView(R.id.live_card_content)
    RelativeLayout mContent;
    @BindView(R.id.card_live_status_ll)
    LinearLayout mLiveStatusContent;
    @BindView(R.id.card_live_status_img)
    GAImageView mLiveStatusImage;
    @BindView(R.id.card_live_status_text)
    TextView mLiveStatusText;
    @BindView(R.id.card_live_people)
    TextView mLivePeopleCount;
    /**
     * Lottie view that is shown, sized and played in the live branch of bindData, and hidden in
     * the preview branch.
     */
    @BindView(R.id.card_live_pop_img)
    DMLottieAnimationView mLivePopImage;

    @BindView(R.id.item_card_ware_title)
    TextView mLiveTitle;
    @BindView(R.id.item_live_brand_name)
    TextView mLiveBrandName;
    @BindView(R.id.item_live_brand_img)
    GAImageView mLiveBrandImage;
    @BindView(R.id.item_live_card_coupon)
    ImageView mLiveBrandCouponImage;

    @BindView(R.id.item_card_goods_content)
    LinearLayout mLiveGoodsContent;
    @BindView(R.id.item_card_goods_one_img)
    GAImageView mLiveGoodsOneImage;

    @BindView(R.id.item_card_goods_other_Content)
    RelativeLayout mLiveOtherGoodsContent;
    @BindView(R.id.item_card_goods_other_gry)
    RelativeLayout mLiveOtherGoodsGryContent;
    @BindView(R.id.item_card_goods_other_img)
    GAImageView mLiveGoodsOtherImage;
    @BindView(R.id.item_card_goods_other_count)
    TextView mLiveGoodsOtherCount;
    @BindView(R.id.live_image_rl)
    RelativeLayout mImageRl;

    @BindView(R.id.live_shadow_view)
    View mShadowView;
    /**
     * Config from the last setData; the click listener reads this field at tap time, so a tap
     * before any setData passes null.
     */
    private IndexConfigPo indexConfig;
    /**
     * Size flag from the last setData that carried live data; the sizing step itself uses the
     * argument directly, not this field.
     */
    private boolean useLargeLayout;
    /**
     * Holds indexConfig.liveActivityInfo; coupon and goods come from here even when its activity
     * is null.
     */
    private LiveActivityInfo liveActivity;
    /**
     * liveActivity.activity, reread on every bindData; null skips title, cover, brand and status.
     */
    private LiveInfo liveInfo;
    /**
     * Card size in px set by setLayoutParams(boolean); the shadow, cover and goods block sizes are
     * all derived from these two values.
     */
    private int contentWidth;
    private int contentHeight;

    public CardBannerItemView(Context context) {
        this(context, null);
    }

    public CardBannerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs exactly once per instance.
     */
    public CardBannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        // Inflating with this as root attaches the layout's views as children, which must happen
        // before bind looks them up by id.
        inflate(getContext(), R.layout.item_view_live_card_item, this);
        ButterKnife.bind(this, this);
        // Full parent width with wrapped height; this is View's own setLayoutParams, not the
        // boolean overload further down.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        // The listener reads the indexConfig field when tapped rather than capturing a value, so
        // each later setData changes the target without re-registering.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                HomePageGotoManager.getInstance().handleGotoCurrentStore(indexConfig);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Sizing runs before the null check and indexConfig is stored first, so the card is measured
     * and still navigates even without live data. When liveActivityInfo is null, content from a
     * previous bind stays on screen. indexConfig itself must not be null.
     */
    public void setData(IndexConfigPo indexConfig, boolean useLargeLayout) {
        setLayoutParams(useLargeLayout);
        this.indexConfig = indexConfig;
        if (indexConfig.liveActivityInfo == null) {
            return;
        }
        this.liveActivity = indexConfig.liveActivityInfo;
        this.useLargeLayout = useLargeLayout;
        bindData();
    }

    /**
     * Text fields fall back to "" when empty, but an empty image URL leaves the previous image in
     * place. The coupon and goods parts run even when liveInfo is null.
     */
    private void bindData() {
        this.liveInfo = this.liveActivity.activity;
        if (this.liveInfo != null) {
            this.mLiveTitle.setText(TextUtils.isEmpty(this.liveInfo.liveActivityName) ? "" : this.liveInfo.liveActivityName);

            if (!TextUtils.isEmpty(this.liveInfo.liveLayoutImgUrl)) {
                this.mLiveImage.setCornerImageUrl(this.liveInfo.liveLayoutImgUrl,AndroidUtil.dp2px(getContext(),8));
            }

            if (this.liveInfo.liveRoom != null) {

                if(!TextUtils.isEmpty(this.liveInfo.liveRoom.liveRoomLogo)){
                    // Logo is drawn as a circle with a #EEEEEE border of width 1.
                    this.mLiveBrandImage.setCircleImageUrl(this.liveInfo.liveRoom.liveRoomLogo,"#EEEEEE", 1);
                }
                this.mLiveBrandName.setText(TextUtils.isEmpty(this.liveInfo.liveRoom.liveRoomName) ? "" : this.liveInfo.liveRoom.liveRoomName);
            }

            // 1: 预告, 2: 直播中
            if (this.liveInfo.currentStatus == 1) {
                this.mLiveStatusImage.setLocalImageUrl(R.drawable.card_live_status_yu);
                this.mLivePeopleCount.setText(TextUtils.isEmpty(this.liveInfo.startTimeFormat) ? "" : this.liveInfo.startTimeFormat);
                this.mLiveStatusContent.setBackground(getResources().getDrawable(R.drawable.shape_0ab959_06c95e_corner_9dp));
                this.mLivePopImage.setVisibility(GONE);
            } else if (this.liveInfo.currentStatus == 2) {
                this.mLiveStatusImage.setLocalImageUrl(R.raw.card_live_status);

                // In the live state this text view shows the formatted viewer count; in the
                // preview branch the same view shows the start time.
                this.mLivePeopleCount.setText(TextUtils.isEmpty(this.liveInfo.viewUserCountFormat) ? "" : this.liveInfo.viewUserCountFormat);
                this.mLiveStatusContent.setBackground(getResources().getDrawable(R.drawable.shape_ff7d2d_ff4c31_corner_9dp));

                this.mLivePopImage.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams popAnimLp = (LayoutParams) mLivePopImage.getLayoutParams();
                // The pop animation is resized to 45 x 140 dp every time the live branch runs,
                // then started.
                popAnimLp.height=AndroidUtil.dp2px(getContext(),140);
                popAnimLp.width=AndroidUtil.dp2px(getContext(),45);
                mLivePopImage.setLayoutParams(popAnimLp);
                mLivePopImage.playAnimation();
            }

            // A status other than 1 or 2 leaves the icon, count, badge background and animation as
            // they were; only this status text is updated.
            mLiveStatusText.setText(!TextUtils.isEmpty(this.liveInfo.currentStatusDesc) ? this.liveInfo.currentStatusDesc : "");
        }
        // Depends only on liveActivity.isCoupon, so it updates even when liveInfo is null.
        this.mLiveBrandCouponImage.setVisibility(this.liveActivity.isCoupon ? View.VISIBLE : View.GONE);
        // Exactly one SKU shows its thumbnail and makes the second slot INVISIBLE, which hides it
        // but keeps its space, unlike GONE.
        if (this.liveActivity.skus != null && this.liveActivity.skus.size() == 1) {
            List<LiveWareInfo> list = this.liveActivity.skus;
            this.mLiveGoodsContent.setVisibility(VISIBLE);
            this.mLiveOtherGoodsContent.setVisibility(INVISIBLE);
            if (!TextUtils.isEmpty(list.get(0).imgUrl)) {
                this.mLiveGoodsOneImage.setCornerImageUrl(list.get(0).imgUrl,AndroidUtil.dp2px(getContext(),8));
            }
        } else if (this.liveActivity.skus != null && this.liveActivity.skus.size() > 1) {
            List<LiveWareInfo> list = this.liveActivity.skus;
            this.mLiveGoodsContent.setVisibility(VISIBLE);
            this.mLiveOtherGoodsContent.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(list.get(0).imgUrl)) {
                this.mLiveGoodsOneImage.setCornerImageUrl(list.get(0).imgUrl,AndroidUtil.dp2px(getContext(),8));
            }
            if (!TextUtils.isEmpty(list.get(1).imgUrl)) {
                this.mLiveGoodsOtherImage.setCornerImageUrl(list.get(1).imgUrl,AndroidUtil.dp2px(getContext(),8));
            }
            this.mLiveGoodsOtherCount.setText("+" + list.size());
        } else {
            // A null or empty SKU list hides the whole goods block.
            this.mLiveGoodsContent.setVisibility(GONE);
        }
    }

    /**
     * Sets the card, shadow, cover and goods block sizes in px. Large mode uses the screen width
     * minus 20 dp at aspect 355:205, with larger title, brand and counter text. Small mode uses
     * the screen width minus 75 dp at aspect 300:180. Example: on a 1080 px screen where 20 dp is
     * 60 px, contentWidth is 1020 and contentHeight is 205*1020/355 = 589.
     */
    private void setLayoutParams(boolean isLargeLayout) {
        if (isLargeLayout) {
            contentWidth = AndroidUtil.getScreenWidth(getContext()) - AndroidUtil.dp2px(getContext(), 20);
            contentHeight = scaleByRatio(355, 205, contentWidth);
            mLiveTitle.setTextSize(17);
            mLiveTitle.getLayoutParams().height = AndroidUtil.dp2px(getContext(), 43);
            mLiveTitle.setGravity(Gravity.CENTER_VERTICAL);
            mLiveTitle.requestLayout();
            mLiveBrandName.setTextSize(15);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLiveBrandImage.getLayoutParams();
            layoutParams.height = AndroidUtil.dp2px(getContext(), 24);
            layoutParams.width = AndroidUtil.dp2px(getContext(), 24);
            mLiveBrandImage.setLayoutParams(layoutParams);
            mLiveGoodsOtherCount.setTextSize(16);
        } else {
            contentWidth = AndroidUtil.getScreenWidth(getContext()) - AndroidUtil.dp2px(getContext(), 75);
            contentHeight = scaleByRatio(300, 180, contentWidth);
            mLiveTitle.setTextSize(15);
            mLiveTitle.getLayoutParams().height = AndroidUtil.dp2px(getContext(), 38);
            mLiveTitle.setGravity(Gravity.CENTER_VERTICAL);
            mLiveTitle.requestLayout();
            mLiveBrandName.setTextSize(14);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLiveBrandImage.getLayoutParams();
            layoutParams.height = AndroidUtil.dp2px(getContext(), 20);
            layoutParams.width = AndroidUtil.dp2px(getContext(), 20);
            mLiveBrandImage.setLayoutParams(layoutParams);
            mLiveGoodsOtherCount.setTextSize(14);
        }

        // The card gets the computed size plus a 10 dp left margin and a 2 dp top margin.
        RelativeLayout.LayoutParams contentReallayoutParams = (LayoutParams) mContent.getLayoutParams();
        contentReallayoutParams.width = contentWidth;
        contentReallayoutParams.height = contentHeight;
        contentReallayoutParams.leftMargin = AndroidUtil.dp2px(getContext(), 10);
        contentReallayoutParams.topMargin = AndroidUtil.dp2px(getContext(), 2);
        mContent.setLayoutParams(contentReallayoutParams);

        RelativeLayout.LayoutParams shadowLayoutParams = (LayoutParams) mShadowView.getLayoutParams();
        // The shadow is 10 dp wider and taller than the card and starts 5 dp further left, so
        // horizontally it reaches 5 dp past each side of the card.
        shadowLayoutParams.width = contentWidth + AndroidUtil.dp2px(getContext(), 10);
        shadowLayoutParams.height = contentHeight + AndroidUtil.dp2px(getContext(), 10);
        shadowLayoutParams.leftMargin = AndroidUtil.dp2px(getContext(), 5);
        mShadowView.setLayoutParams(shadowLayoutParams);
        mShadowView.setBackground(getResources().getDrawable(R.drawable.common_card_view_bg));

        RelativeLayout.LayoutParams imageFrameLayoutParams = (LayoutParams) mImageRl.getLayoutParams();
        // The cover is a square whose side is the card height minus 20 dp; in the example above,
        // 589 - 60 = 529.
        int imageWidth = contentHeight - AndroidUtil.dp2px(getContext(), 20);
        imageFrameLayoutParams.width = imageWidth;
        mImageRl.setLayoutParams(imageFrameLayoutParams);
        RelativeLayout.LayoutParams imageLayoutParams = (LayoutParams) mLiveImage.getLayoutParams();
        imageLayoutParams.height = imageWidth;//保持正方形
        imageLayoutParams.width = imageWidth;
        mLiveImage.setLayoutParams(imageLayoutParams);

        RelativeLayout.LayoutParams goodsCombRealLp = (LayoutParams) mLiveGoodsContent.getLayoutParams();
        // The goods block height is half the width left after 35 dp and the cover. In the example,
        // if 35 dp is 105 px, that is (1020 - 105 - 529) / 2 = 193.
        goodsCombRealLp.height = (contentWidth - AndroidUtil.dp2px(getContext(), 35) - imageWidth) / 2;
        mLiveGoodsContent.setLayoutParams(goodsCombRealLp);
    }


    /**
     * Returns the height that keeps the realWidth:realHeight ratio at suitWidth. The math is done
     * in double, so the product cannot overflow int, and the result is truncated toward zero; for
     * example (300, 180, 1005) gives 603. With positive inputs and a realWidth of 0, the division
     * yields Infinity, which intValue turns into Integer.MAX_VALUE.
     */
    public int scaleByRatio(int realWidth, int realHeight, int suitWidth) {
        Double suitHeightDouble = Integer.valueOf(realHeight).doubleValue() * suitWidth / realWidth;
        return suitHeightDouble.intValue();
    }
}
