/*
 * Renders one promotion row of the product detail promotion section: a tag label, a description
 * built from slogan, limit text and an optional colored link, and a list of gift rows. The
 * constructors inflate the layout once and cache its child views, and updateUI then lays them out
 * according to three inputs: whether the row sits in a popup, its position among the rows, and
 * brief mode. In full mode, clicking the description opens the promotion URL and clicking a gift
 * name opens that gift's product page through GANavigator.
 */
package com.priberix.waredetail.extendinfo;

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

import com.priberix.R;
import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.wm.priberix.waredetailapi.baseinfo.PromotionInfoVO;
import com.wm.priberix.waredetailapi.baseinfo.RewardSku;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 促销单item
 */

public class WareDetailPromotionProItemView extends FrameLayout {
    /**
     * Sent as the stPageType value in the gift product route built in updateUI.
     */
    public static final String PAGE_TYPE_WARE_DETAIL = "4";
    TextView tvTitleView;
    TextView tvLabel;
    TextView tvDesc;
    LinearLayout llPromotionGift;
    View ivArrow;
    View vBottomLine;
    View vHolder;

    public WareDetailPromotionProItemView(Context context) {
        super(context);
        init(context);
    }

    public WareDetailPromotionProItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called by both constructors; inflating with this as root attaches the layout to the frame,
     * so every field below must be set before updateUI runs.
     */
    private void init(Context context) {
        View mContentView = View.inflate(context, R.layout.waredetail_layout_promotion_pro_item, this);
        tvTitleView = (TextView) mContentView.findViewById(R.id.tv_promotion_title);
        tvLabel = (TextView) mContentView.findViewById(R.id.tv_promotion_label);
        tvDesc = (TextView) mContentView.findViewById(R.id.tv_promotion_desc);
        llPromotionGift = (LinearLayout) mContentView.findViewById(R.id.ll_promotion_gift);
        ivArrow = mContentView.findViewById(R.id.iv_arrow);
        vBottomLine = mContentView.findViewById(R.id.v_bottom_line);
        vHolder = mContentView.findViewById(R.id.v_holder);
    }

    /**
     * position is the row's index among the rows its parent builds, with 0 meaning the first row,
     * and isbrief is the parent's flag for collapsing the section when it has more than two
     * entries.
     */
    public void updateUI(final BasePage basePage, final String skuId,
                         final String storeid,
                         final String venderid,
                         final PromotionInfoVO promotion, boolean isInPopup, int position, boolean isbrief) {
        // The casts below depend on the parent types declared in the inflated layout, and a
        // different parent type would throw ClassCastException. In a popup the title column is
        // hidden, the arrow stays invisible so it keeps its space, and the bottom divider gets a
        // 20dp top margin.
        if (isInPopup) {
            tvTitleView.setVisibility(View.GONE);
            ivArrow.setVisibility(View.INVISIBLE);
            vBottomLine.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vBottomLine.getLayoutParams();
            params.setMargins(0, AndroidUtil.dp2px(getContext(), 20), 0, 0);
            vBottomLine.setLayoutParams(params);

            RelativeLayout.LayoutParams descLayoutParams = (RelativeLayout.LayoutParams) tvDesc.getLayoutParams();
            descLayoutParams.rightMargin = 0;
            tvDesc.setLayoutParams(descLayoutParams);
        } else {
            // Only the first row shows the title, and its arrow only in brief mode. Later rows use
            // INVISIBLE rather than GONE, so they keep the title's width and line up under the
            // first row.
            if (position == 0) {
                tvTitleView.setVisibility(View.VISIBLE);
                if (isbrief) {
                    ivArrow.setVisibility(View.VISIBLE);
                } else {
                    ivArrow.setVisibility(View.GONE);
                }
            } else {
                tvTitleView.setVisibility(View.INVISIBLE);
                ivArrow.setVisibility(View.INVISIBLE);
            }
            vBottomLine.setVisibility(View.INVISIBLE);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvLabel.getLayoutParams();
        // The label is indented 35dp on the page to clear the title column, and 0dp in a popup,
        // where the title is hidden.
        layoutParams.leftMargin = AndroidUtil.dp2px(getContext(), isInPopup ? 0 : 35);

        tvLabel.setLayoutParams(layoutParams);

        //促销单类型
        String proTag = promotion.displayInfo.proTag;
        // promotion and its displayInfo must be non-null here. An empty tag hides the label with
        // INVISIBLE, which keeps the description in its place.
        if (!TextUtils.isEmpty(proTag)) {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(proTag);
        } else {
            tvLabel.setVisibility(View.INVISIBLE);
        }
        // Each part is appended to tvDesc's current text and followed by a space. For example,
        // slogan "A" and limit text "B" add "A B ".
        if (!TextUtils.isEmpty(promotion.displayInfo.proSlogan)) {
            tvDesc.append(promotion.displayInfo.proSlogan);
            tvDesc.append(" ");
        }
        if (!TextUtils.isEmpty(promotion.displayInfo.proLimitDesc)) {
            tvDesc.append(promotion.displayInfo.proLimitDesc);
            tvDesc.append(" ");
        }
        // The link is shown only when a URL exists and the row is not in brief page mode. The
        // click listener is set even when there is no link text, so the whole description opens
        // the URL.
        if (!TextUtils.isEmpty(promotion.displayInfo.proActUrl) && (isInPopup || !isbrief)) {
            if (!TextUtils.isEmpty(promotion.displayInfo.proActLinkDesc)) {
                SpannableString spannableLink = new SpannableString(promotion.displayInfo.proActLinkDesc);
                spannableLink.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_icon_background)), 0, spannableLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvDesc.append(spannableLink);
            }
            tvDesc.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    GANavigator.getInstance().forward(promotion.displayInfo.proActUrl);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        // In brief page mode the description is cut to one line with a trailing ellipsis.
        if (!isInPopup && isbrief) {
            tvDesc.setSingleLine(true);
            tvDesc.setEllipsize(TextUtils.TruncateAt.END);
        }
        // The gift container is cleared and hidden here. It becomes visible only once at least one
        // gift row is added below.
        llPromotionGift.setVisibility(GONE);
        llPromotionGift.removeAllViews();
        if (promotion.giftGoods != null && promotion.giftGoods.optGiftSkus != null && promotion.giftGoods.optGiftSkus.size() > 0) {
            // One LayoutParams object, 17dp high with an 8dp top margin, is shared by every gift
            // row.
            LinearLayout.LayoutParams giftItemLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AndroidUtil.dp2px(getContext(), 17));
            giftItemLayout.setMargins(0, AndroidUtil.dp2px(getContext(), 8), 0, 0);
            for (final RewardSku giftInfo : promotion.giftGoods.optGiftSkus) {
                LinearLayout llItem = new LinearLayout(getContext());
                llItem.setLayoutParams(giftItemLayout);
                llItem.setOrientation(LinearLayout.HORIZONTAL);
                TextView tvItem = new TextView(getContext());
                TextView tvQty = new TextView(getContext());
                // Gifts with an empty skuId, or with the same sku as the current product, are
                // skipped. The views created for them above are never attached.
                if (!TextUtils.isEmpty(giftInfo.skuId) && !giftInfo.skuId.equals(skuId)) {
                    llPromotionGift.setVisibility(View.VISIBLE);
                    // With weight 1 the name fills the remaining width and ellipsizes, so the
                    // quantity after it, with its 10dp left padding, stays visible.
                    LinearLayout.LayoutParams tvItemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    tvItem.setLayoutParams(tvItemLayoutParams);
                    tvItem.setTextColor(Color.parseColor("#666666"));
                    tvItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    tvItem.setSingleLine(true);
                    tvItem.setEllipsize(TextUtils.TruncateAt.END);

                    tvQty.setTextColor(Color.parseColor("#666666"));
                    tvQty.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    tvQty.setPadding(AndroidUtil.dp2px(getContext(), 10), 0, 0, 0);
                    llItem.addView(tvItem);
                    llItem.addView(tvQty);
                    llPromotionGift.addView(llItem);
                    tvItem.append("[赠品] ");
                    // Returns null when the sku name is empty, and then only the gift prefix is
                    // shown.
                    SpannableString skunameSpanStr = buildColorUnderlineSpan(giftInfo.skuName, R.color.color_666666);
                    if (skunameSpanStr != null) {
                        tvItem.append(skunameSpanStr);
                    }
                    // The quantity is shown only when positive, for example rewardQty 2 gives
                    // "x2".
                    if (giftInfo.rewardQty > 0) {
                        tvQty.setText("x" + giftInfo.rewardQty);
                    }
                    if (isInPopup || !isbrief) {
                        tvItem.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                // The route carries the gift's sku, page type "4", and the vendor
                                // and store ids passed into updateUI.
                                GANavigator.getInstance().forward("app://DMWareDetailPage?sku="
                                        + giftInfo.skuId
                                        + "&stPageType="
                                        + PAGE_TYPE_WARE_DETAIL
                                        + "&pageVenderId="
                                        + venderid
                                        + "&pageStoreId="
                                        + storeid);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                }
            }
        }
        llPromotionGift.getChildCount();
        // The spacer height depends on mode and position: in a popup it is 10dp for the first row
        // and 20dp for later rows, and on the page it is 20dp for the first row and 12dp for later
        // rows.
        LinearLayout.LayoutParams holderLayoutParams = (LinearLayout.LayoutParams) vHolder.getLayoutParams();
        if (isInPopup) {
            holderLayoutParams.height = AndroidUtil.dp2px(getContext(), position != 0 ? 20 : 10);
        } else {
            holderLayoutParams.height = AndroidUtil.dp2px(getContext(), position != 0 ? 12 : 20);
        }
        vHolder.setLayoutParams(holderLayoutParams);
    }

    /**
     * Returns the whole text underlined and colored with the given color resource, or null for
     * null or empty text.
     */
    private SpannableString buildColorUnderlineSpan(String text,
                                                    int colorid) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SpannableString mSpannableString = new SpannableString(text);
        mSpannableString.setSpan(new UnderlineSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(new ForegroundColorSpan(
                        getResources().getColor(colorid)), 0,
                text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return mSpannableString;
    }
}
