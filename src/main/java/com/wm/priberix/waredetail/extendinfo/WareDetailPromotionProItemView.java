/*
 * Renders one promotion row of a product detail page: an optional title and arrow, a tag label, a
 * description built from the slogan, limit text and an optional colored link, and a list of gift
 * rows. The constructors inflate the layout and let ButterKnife fill the view fields; bind() then
 * configures everything, and WareDetailPromotionView creates a new instance for each row before
 * calling it once. Three inputs shape the row: compactMode hides the title and shows a bottom
 * line, index 0 marks the only row that shows the title, and showExtra makes the description a
 * single ellipsized line. Click handlers on the description and gift names are attached only when
 * compactMode is on or showExtra is off.
 */
package com.wm.priberix.waredetail.extendinfo;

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
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.waredetailapi.baseinfo.PromotionInfoVO;
import com.wm.priberix.waredetailapi.baseinfo.RewardSku;

public class WareDetailPromotionProItemView extends FrameLayout {

    /**
     * ButterKnife fills these fields in initView from the inflated layout; they are null until
     * then and stay non-private so the generated binding class can assign them.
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
    @BindView(R.id.iv_arrow)
    View ivArrow;
    @BindView(R.id.v_bottom_line)
    View vBottomLine;
    @BindView(R.id.v_holder)
    View vHolder;

    public WareDetailPromotionProItemView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * This constructor is used when the view is declared in XML; both constructors end in
     * initView, so the child views exist before bind() runs.
     */
    public WareDetailPromotionProItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflating with this as the root attaches the layout as a child, so ButterKnife can then find
     * the ids inside this view.
     */
    private void initView(Context context) {
        inflate(context, R.layout.waredetail_promotion_pro_item, this);
        ButterKnife.bind(this, this);
    }

    /**
     * promotionInfoVO and its displayInfo must be non-null, because displayInfo fields are read
     * without checks; giftGoods may be null. Example: index 0 in normal mode with showExtra true
     * shows the title and arrow, and the description gets no link text and no click handler.
     */
    public void bind(BasePage page, String skuId, String storeId, String venderId, PromotionInfoVO promotionInfoVO, boolean compactMode,
                     int index, boolean showExtra) {
        if (compactMode) {
            tvTitleView.setVisibility(GONE);
            ivArrow.setVisibility(INVISIBLE);
            vBottomLine.setVisibility(VISIBLE);
            // vBottomLine's params are cast to LinearLayout.LayoutParams, so the layout must keep
            // that view inside a LinearLayout; the 20dp top margin applies only in compact mode.
            LinearLayout.LayoutParams viewLayoutParams = (LinearLayout.LayoutParams) vBottomLine.getLayoutParams();
            viewLayoutParams.setMargins(0, AndroidUtil.dp2px(getContext(), 20), 0, 0);
            vBottomLine.setLayoutParams(viewLayoutParams);
            // Compact rows drop the description's right margin, since no arrow is shown beside it.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvDesc.getLayoutParams();
            params.rightMargin = 0;
            tvDesc.setLayoutParams(params);
        } else {
            // Only the first row shows the title; later rows use INVISIBLE rather than GONE, so
            // the space of the title and arrow is still taken.
            if (index == 0) {
                tvTitleView.setVisibility(VISIBLE);
                if (showExtra) {
                    ivArrow.setVisibility(VISIBLE);
                } else {
                    ivArrow.setVisibility(GONE);
                }
            } else {
                tvTitleView.setVisibility(INVISIBLE);
                ivArrow.setVisibility(INVISIBLE);
            }
            vBottomLine.setVisibility(View.INVISIBLE);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvLabel.getLayoutParams();
        // The 35dp indent in normal mode matches the indent that WareDetailPromotionView gives the
        // suit header; compact mode has no indent.
        layoutParams.leftMargin = AndroidUtil.dp2px(getContext(), compactMode ? 0 : 35);
        tvLabel.setLayoutParams(layoutParams);
        final String proTag = promotionInfoVO.displayInfo.proTag;
        // TextUtils.isEmpty treats null and "" alike, so a missing tag hides the label but keeps
        // its space.
        if (!TextUtils.isEmpty(proTag)) {
            tvLabel.setVisibility(VISIBLE);
            tvLabel.setText(proTag);
        } else {
            tvLabel.setVisibility(INVISIBLE);
        }
        if (!TextUtils.isEmpty(promotionInfoVO.displayInfo.proSlogan)) {
            // Each piece is appended with a trailing space, e.g. slogan A and limit B give "A B ",
            // followed by the link text if there is one.
            tvDesc.append(promotionInfoVO.displayInfo.proSlogan);
            tvDesc.append(" ");
        }
        if (!TextUtils.isEmpty(promotionInfoVO.displayInfo.proLimitDesc)) {
            tvDesc.append(promotionInfoVO.displayInfo.proLimitDesc);
            tvDesc.append(" ");
        }
        if (!TextUtils.isEmpty(promotionInfoVO.displayInfo.proActUrl)) {
            // The link text and click handler are added only when a URL exists and the row is
            // interactive; in the collapsed showExtra layout, taps go to the root listener that
            // the parent sets through setPromotionOnClickListener.
            if (compactMode || !showExtra) {
                if (!TextUtils.isEmpty(promotionInfoVO.displayInfo.proActLinkDesc)) {
                    SpannableString text = new SpannableString(promotionInfoVO.displayInfo.proActLinkDesc);
                    text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_icon_background)), 0, text.length(), Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvDesc.append(text);
                }
                // The handler opens proActUrl through the app navigator, then records a click
                // tagged "pro" with the same URL; the instrumentation enter and exit calls bracket
                // that work.
                tvDesc.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Main.getInstance().getGANavigator().forward(promotionInfoVO.displayInfo.proActUrl);
                        new WareDetailTracker(getContext(), page, storeId, venderId, skuId).trackRequestClick("pro", promotionInfoVO
                                .displayInfo.proActUrl);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

        }
        // In the collapsed showExtra layout, each row is limited to one ellipsized line.
        if (!compactMode && showExtra) {
            tvDesc.setSingleLine(true);
            tvDesc.setEllipsize(TextUtils.TruncateAt.END);
        }
        // The gift container starts hidden and empty, and it becomes visible only once a gift row
        // is actually added.
        llPromotionGift.setVisibility(GONE);
        llPromotionGift.removeAllViews();
        if (promotionInfoVO.giftGoods != null && promotionInfoVO.giftGoods.optGiftSkus != null
                && promotionInfoVO.giftGoods.optGiftSkus.size() > 0) {
            // One LayoutParams instance is shared by every gift row: wrap-content width, a fixed
            // 17dp height and an 8dp top margin.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AndroidUtil.dp2px
                    (getContext(), 17));
            params1.setMargins(0, AndroidUtil.dp2px(getContext(), 8), 0, 0);
            for (final RewardSku sku : promotionInfoVO.giftGoods.optGiftSkus) {
                LinearLayout giftLayout = new LinearLayout(getContext());
                giftLayout.setLayoutParams(params1);
                giftLayout.setOrientation(LinearLayout.HORIZONTAL);
                TextView nameTextView = new TextView(getContext());
                TextView discountTextView = new TextView(getContext());
                // Gifts without a SKU id, or whose SKU is the product being shown, are skipped.
                if (TextUtils.isEmpty(sku.skuId) || sku.skuId.equals(skuId)) {
                    continue;
                }
                llPromotionGift.setVisibility(VISIBLE);
                // Weight 1 lets the name take the remaining width and ellipsize, while the
                // quantity keeps its natural width on the right.
                nameTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
                nameTextView.setTextColor(Color.parseColor("#666666"));
                nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                nameTextView.setSingleLine(true);
                nameTextView.setEllipsize(TextUtils.TruncateAt.END);
                discountTextView.setTextColor(Color.parseColor("#666666"));
                discountTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                discountTextView.setPadding(AndroidUtil.dp2px(getContext(), 10), 0, 0, 0);
                giftLayout.addView(nameTextView);
                giftLayout.addView(discountTextView);
                llPromotionGift.addView(giftLayout);
                // The name is a fixed prefix followed by the SKU name, underlined and gray through
                // createColoredText; a null or empty name leaves only the prefix.
                nameTextView.append("[赠品] ");
                SpannableString nameString = createColoredText(sku.skuName, R.color.color_666666);
                if (nameString != null) {
                    nameTextView.append(nameString);
                }
                // A rewardQty of 2 shows "x2"; zero or a negative value leaves the quantity blank.
                if (sku.rewardQty > 0) {
                    discountTextView.setText("x" + sku.rewardQty);
                }
                // Tapping a gift name opens that gift SKU's detail page, passing along the current
                // vender and store ids.
                if (compactMode || !showExtra)
                    nameTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            Main.getInstance().getGANavigator().forward("app://DMWareDetailPage?sku=" + sku.skuId + "&stPageType" + "=4&pageVenderId=" + venderId + "&pageStoreId=" + storeId);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
            }
        }
        int giftCount = llPromotionGift.getChildCount();
        LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams) vHolder.getLayoutParams();
        // Spacer height depends on mode and position: compact gives 10dp for the first row and
        // 20dp for later rows, and normal gives 20dp and then 12dp.
        if (compactMode) {
            viewParams.height = AndroidUtil.dp2px(getContext(), index == 0 ? 10 : 20);
        } else {
            viewParams.height = AndroidUtil.dp2px(getContext(), index == 0 ? 20 : 12);
        }
        vHolder.setLayoutParams(viewParams);
    }

    /**
     * Returns null for null or empty content so callers can skip appending; otherwise the whole
     * text is underlined and tinted with the given color resource.
     */
    private SpannableString createColoredText(String content, int colorRes) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        SpannableString text = new SpannableString(content);
        text.setSpan(new UnderlineSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(getResources().getColor(colorRes)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
