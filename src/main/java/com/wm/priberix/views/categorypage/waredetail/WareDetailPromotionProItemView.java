/*
 * Renders one promotion row of the ware detail promotion section: a tag label, a description that
 * joins the slogan, the limit text and an optional colored link text, and a list of gift lines.
 * bindData must run after construction, because initView inflates the layout and fills the bound
 * fields. Two flags from the caller drive the layout. isBottom gives the expanded layout, which
 * has no title or arrow, shows the divider and sizes the spacer after layout. isFolded, when
 * isBottom is false, truncates the text to one line and turns off every click target.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.tracking.WareDetailTracker;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.business.util.StringUtil;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.waredetailapi.baseinfo.PromotionInfoVO;
import com.wm.priberix.waredetailapi.baseinfo.RewardSku;

public class WareDetailPromotionProItemView extends FrameLayout {
    /**
     * Filled by ButterKnife.bind in initView from the inflated layout; all are null until that
     * call returns.
     */
    @BindView(R.id.rl_promotion)
    RelativeLayout rlPromotion;
    @BindView(R.id.tv_promotion_title)
    TextView tvTitleView;
    @BindView(R.id.tv_promotion_label)
    TextView tvLabel;
    @BindView(R.id.tv_promotion_desc)
    TextView tvDesc;
    @BindView(R.id.ll_promotion_gift)
    LinearLayout llPromotionGift;
    /**
     * Shown only on the first row of a folded, non-bottom list; hidden or invisible in every other
     * case.
     */
    @BindView(R.id.iv_arrow)
    View ivArrow;
    @BindView(R.id.v_bottom_line)
    View vBottomLine;
    /**
     * Spacer whose height is set only in bottom mode, after layout, by the global layout listener
     * at the end of bindData.
     */
    @BindView(R.id.v_holder)
    View vHolder;

    /**
     * Both constructors inflate and bind right away, so the view is ready for bindData once it is
     * built.
     */
    public WareDetailPromotionProItemView(Context context) {
        super(context);
        initView(context);
    }

    public WareDetailPromotionProItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * Inflating must come before bind, because bind looks the child views up by id inside the
     * views just added to this frame.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.waredetail_promotion_pro_item, this);
        ButterKnife.bind(this);

    }

    /**
     * promotion and promotion.displayInfo must be non-null, because displayInfo is read without a
     * check. index 0 marks the first row, the only one that can show the title and the arrow. sku,
     * storeId and venderId are kept by the click handlers for navigation and tracking.
     */
    public void bindData(final BasePage page, final String sku, final String storeId, final String venderId, final PromotionInfoVO promotion, final boolean isBottom, final int index, final boolean isFolded) {

        if (isBottom) {
            tvTitleView.setVisibility(GONE);
            ivArrow.setVisibility(INVISIBLE);
            vBottomLine.setVisibility(VISIBLE);
        } else {
            if (index == 0) {
                tvTitleView.setVisibility(VISIBLE);
                if (isFolded) {
                    ivArrow.setVisibility(VISIBLE);
                } else {
                    ivArrow.setVisibility(GONE);
                }
            } else {
                // INVISIBLE, unlike GONE, keeps the title's space, so later rows keep the same
                // layout as the first row.
                tvTitleView.setVisibility(INVISIBLE);
                ivArrow.setVisibility(INVISIBLE);
            }
            vBottomLine.setVisibility(INVISIBLE);
        }
        RelativeLayout.LayoutParams tvLabelLayoutParams = (RelativeLayout.LayoutParams) tvLabel.getLayoutParams();
        // The label is indented 35dp in list mode and sits flush left (0dp) in bottom mode; the
        // parent's suit header uses the same indent.
        tvLabelLayoutParams.leftMargin = AndroidUtil.dp2px(getContext(), isBottom ? 0 : 35);
        tvLabel.setLayoutParams(tvLabelLayoutParams);

        String promotionName = promotion.displayInfo.proTag;

        if (!StringUtil.isEmpty(promotionName)) {
            tvLabel.setVisibility(VISIBLE);
            tvLabel.setText(promotionName);
        } else {
            tvLabel.setVisibility(INVISIBLE);
        }

        // Later steps only append to the text, so any text and click handler from an earlier bind
        // are cleared first.
        tvDesc.setText("");
        tvDesc.setOnClickListener(null);
        tvDesc.setClickable(false);
        if (!StringUtil.isEmpty(promotion.displayInfo.proSlogan)) {

            // Each present part is followed by a space, so the slogan, the limit text and the link
            // text stay apart.
            tvDesc.append(promotion.displayInfo.proSlogan);

            tvDesc.append(" ");
        }

        if (!StringUtil.isEmpty(promotion.displayInfo.proLimitDesc)) {
            tvDesc.append(promotion.displayInfo.proLimitDesc);
            tvDesc.append(" ");
        }

        // The link is used only when a URL exists and the row is expanded, either in bottom mode
        // or not folded. The click handler is attached even when no link text is present, so the
        // whole description then opens the URL.
        if (!TextUtils.isEmpty(promotion.displayInfo.proActUrl) && (isBottom || !isFolded)) {

            if (!TextUtils.isEmpty(promotion.displayInfo.proActLinkDesc)) {
                SpannableString spannable = new SpannableString(promotion.displayInfo.proActLinkDesc);

                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_icon_background)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvDesc.append(spannable);
            }


            tvDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enter and exit calls wrap the handler body for click instrumentation;
                    // the navigation and the tracking call run between them.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Main.getInstance().getGANavigator().forward(promotion.displayInfo.proActUrl);
                    // The click is reported with type "pro" and the URL after navigation starts.
                    new WareDetailTracker(getContext(), page, storeId, venderId, sku).trackRequestClick("pro", promotion.displayInfo.proActUrl);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        // Folded list rows show one ellipsized line; every other mode lets the description wrap.
        if (!isBottom && isFolded) {
            tvDesc.setSingleLine(true);
            tvDesc.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            tvDesc.setSingleLine(false);
            tvDesc.setEllipsize(null);
        }

        // The gift container is hidden and emptied on each bind, and it is shown again only when
        // the gift list has entries.
        llPromotionGift.setVisibility(GONE);
        llPromotionGift.removeAllViews();
        if (promotion.giftGoods != null && promotion.giftGoods.optGiftSkus != null && promotion.giftGoods.optGiftSkus.size() > 0) {
            llPromotionGift.setVisibility(VISIBLE);

            // One params object with a 5dp bottom margin is shared by every gift line added in the
            // loop.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, DensityUtil.dpToPx(getContext(), 5));
            for (final RewardSku rewardSku : promotion.giftGoods.optGiftSkus) {
                final TextView view = new TextView(getContext());
                // Gifts with an empty skuId, or with the same sku as the current ware, are
                // skipped, so the container can stay visible with no children.
                if (TextUtils.isEmpty(rewardSku.skuId) || rewardSku.skuId.equals(sku))
                    continue;
                view.setTextColor(Color.parseColor("#666666"));
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                view.setLayoutParams(layoutParams);
                llPromotionGift.addView(view);

                view.append("[赠品] ");
                // Returns null for an empty name, and then only the prefix and the quantity are
                // shown.
                SpannableString goodsName = createGiftText(rewardSku.skuName, R.color.color_666666);
                if (goodsName != null) {
                    view.append(goodsName);
                }
                // The quantity is appended only when positive; for example 2 shows as " x2".
                if (rewardSku.rewardQty > 0) {
                    view.append(" x" + rewardSku.rewardQty);
                }
                if (!isBottom && isFolded) {
                    view.setSingleLine(true);
                    view.setEllipsize(TextUtils.TruncateAt.END);
                }
                // As with the description link, gift lines open their ware detail page only when
                // the row is expanded.
                if (isBottom || !isFolded) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            Main.getInstance().getGANavigator().forward("app://DMWareDetailPage?sku=" + rewardSku.skuId + "&stPageType=4&pageVenderId=" + venderId
                                    + "&pageStoreId=" + storeId);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }
        }
        // Counts the lines actually added rather than the source list. A list whose entries were
        // all skipped gives false here.
        final boolean hasGift = llPromotionGift.getChildCount() > 0;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vBottomLine.getLayoutParams();
        // Resets the divider margin to 5dp on every bind; in bottom mode the layout listener may
        // replace it with 10dp or 15dp.
        layoutParams.topMargin = DensityUtil.dpToPx(getContext(), 5);
        vBottomLine.setLayoutParams(layoutParams);
        if (isBottom) {
            // The line count is known only after layout, so sizing waits for the next global
            // layout pass.
            tvDesc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on its first call, so the sizing runs once per bind.
                    tvDesc.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int lineCount = tvDesc.getLineCount();
                    LinearLayout.LayoutParams vHolderLayoutParams = (LinearLayout.LayoutParams) vHolder.getLayoutParams();

                    // With gifts the spacer is 1dp on the first row and 5dp otherwise. Without
                    // gifts, a wrapped description gives a 10dp spacer and a 10dp divider margin,
                    // and a single line gives 12dp and 15dp. The first row's spacer is always 1dp.
                    if (hasGift) {
                        vHolderLayoutParams.height = DensityUtil.dpToPx(getContext(), index == 0 ? 1 : 5);
                        vHolder.setLayoutParams(vHolderLayoutParams);

                    } else {
                        LinearLayout.LayoutParams layoutParamsBottomLine = (LinearLayout.LayoutParams) vBottomLine.getLayoutParams();
                        if (lineCount > 1) {
                            vHolderLayoutParams.height = DensityUtil.dpToPx(getContext(), index == 0 ? 1 : 10);
                            layoutParamsBottomLine.topMargin = DensityUtil.dpToPx(getContext(), 10);

                        } else {
                            vHolderLayoutParams.height = DensityUtil.dpToPx(getContext(), index == 0 ? 1 : 12);
                            layoutParamsBottomLine.topMargin = DensityUtil.dpToPx(getContext(), 15);
                        }
                        vHolder.setLayoutParams(vHolderLayoutParams);
                        vBottomLine.setLayoutParams(layoutParamsBottomLine);
                    }

                }
            });
        }
    }

    /**
     * color is a color resource id. Both spans cover the whole text, and null is returned for null
     * or empty content so callers can skip appending.
     */
    private SpannableString createGiftText(String content, int color) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        SpannableString giftText = new SpannableString(content);

        giftText.setSpan(new UnderlineSpan(), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        giftText.setSpan(new ForegroundColorSpan(getResources().getColor(color)), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return giftText;
    }


}
