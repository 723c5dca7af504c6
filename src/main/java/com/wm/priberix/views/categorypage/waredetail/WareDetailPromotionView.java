/*
 * Builds the promotion section of a ware detail page from a WareDetailBean: promotion rows, an
 * optional suit block, and, when there are more than two entries, a wrapping row of tag labels.
 * setData stores the page, sku, store and vender ids for later click routes, sets the
 * hasPromotion, hasSuit and hasExtra flags, and then picks the full or the condensed layout. Each
 * row is a WareDetailPromotionProItemView that receives hideDivider as its bottom mode and
 * hasExtra as its folded mode. isEmpty and setPromotionOnClickListener read those flags, so they
 * give meaningful results only after setData.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.wm.priberix.waredetail.view.AutoChangeLineViewGroup;
import com.wm.priberix.views.homepage.HomePageGotoManager;
import com.wm.priberix.waredetail.extendinfo.WareDetailSuitListView;
import com.wm.priberix.waredetailapi.baseinfo.PromotionInfoVO;
import com.wm.priberix.waredetailapi.baseinfo.WareDetailBean;
import com.wm.priberix.waredetailapi.extendinfo.DisplaySuitGroupVO;

import java.util.List;

public class WareDetailPromotionView extends FrameLayout {
    @BindView(R.id.vg_root)
    ViewGroup vgRoot;
    @BindView(R.id.waredetail_promotion_content_layout)
    LinearLayout promotionContentLayout;
    @BindView(R.id.waredetail_promotion_suit_flag)
    TextView mPromotionFlag;

    @BindView(R.id.waredetail_promotion_suit_layout)
    RelativeLayout suitContentLayout;
    @BindView(R.id.waredetail_promotion_suit_layout_zhanwei)
    View suitLayoutHolder;
    @BindView(R.id.waredetail_promotion_suit_label)
    TextView suitLabel;
    @BindView(R.id.waredetail_promotion_suit_desc)
    TextView suitDesc;
    @BindView(R.id.waredetail_promotion_suit_number)
    TextView suitNumber;
    @BindView(R.id.waredetail_promotion_suit_top)
    View rlSuitTop;

    @BindView(R.id.waredetail_promotion_extra_layout)
    RelativeLayout extraLayout;

    @BindView(R.id.v_bottom_line)
    View bottomLine;

    @BindView(R.id.waredetailListview)
    WareDetailSuitListView waredetailListview;
    /**
     * Stored by setData and read later by the item rows, the suit click routes and the extra
     * labels.
     */
    private WareDetailBean wareDetail;
    private BasePage page;
    private String sku;
    private String storeId;
    private String venderId;

    private boolean hasPromotion;//是否有促销
    private boolean hasSuit;//是否有套装
    private boolean hasExtra;//是否有额外标签空间
    /**
     * Besides hiding the bottom line and the suit flag, this forces the full layout and is passed
     * to each row as its bottom mode.
     */
    private boolean hideDivider;

    public WareDetailPromotionView(Context context) {
        super(context);
        initView(context);
    }

    public WareDetailPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * Starts hidden, and setData decides whether the section is shown.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.view_waredetail_promotion, this);
        ButterKnife.bind(this);
        setVisibility(GONE);
    }

    /**
     * Before any setData call both flags are false, so this returns true.
     */
    public boolean isEmpty() {
        return !hasPromotion && !hasSuit;
    }

    public void setData(WareDetailBean wareDetail, BasePage page, String sku, String storeId, String venderId, boolean hideDivider) {
        this.wareDetail = wareDetail;
        this.page = page;
        this.sku = sku;
        this.storeId = storeId;
        this.venderId = venderId;
        this.hideDivider = hideDivider;
        // The extra label area is hidden on every call and shown again only in the condensed
        // branch.
        extraLayout.setVisibility(GONE);
        hasPromotion = !(wareDetail.promotionWareVO == null || wareDetail.promotionWareVO.promotionInfoList == null || wareDetail.promotionWareVO.promotionInfoList.isEmpty());
        hasSuit = !(wareDetail.displaySuitGroupVO == null || wareDetail.displaySuitGroupVO.suitPros == null || wareDetail.displaySuitGroupVO.suitPros.isEmpty());

        if (!hasSuit) {
            suitContentLayout.setVisibility(GONE);
        }

        if (!hasPromotion && !hasSuit) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Counts each promotion, plus one for the whole suit group.
            int sum = 0;
            if (hasPromotion) {
                sum += wareDetail.promotionWareVO.promotionInfoList.size();
            }
            if (hasSuit) {
                sum += 1;
            }
            // For example, 3 promotions and a suit give 4, so hasExtra is true; 2 promotions and
            // no suit give 2, so it stays false.
            hasExtra = sum > 2;
            bottomLine.setVisibility(hideDivider ? GONE : VISIBLE);

            // With hideDivider set, all rows are shown in full even when hasExtra is true.
            if (hideDivider || !hasExtra) {
                if (hasPromotion) {
                    setPromotion(wareDetail.promotionWareVO.promotionInfoList);
                }
                if (hasSuit) {
                    bindSuitGroup(wareDetail.displaySuitGroupVO, hasPromotion);
                }


            } else {
                // In the condensed layout the suit block is hidden, and its tag shows up among the
                // extra labels.
                suitContentLayout.setVisibility(GONE);
                extraLayout.setVisibility(VISIBLE);

                if (hasPromotion) {
                    // Only the first two promotions become rows.
                    setPromotion(wareDetail.promotionWareVO.promotionInfoList.subList(0, 2));
                }

                int length = wareDetail.promotionWareVO.promotionInfoList.size();
                // The promotions after the first two become labels. With exactly two promotions
                // the list passed is null, and only the suit tag can appear.
                bindExtraLabels(length > 2 ? wareDetail.promotionWareVO.promotionInfoList.subList(2, length) : null, wareDetail.displaySuitGroupVO);
            }
        }

    }

    /**
     * Rows are rebuilt from scratch, and the loop index lets only the first row show the title and
     * the arrow.
     */
    private void setPromotion(List<PromotionInfoVO> promotionInfoList) {

        promotionContentLayout.removeAllViews();
        for (int i = 0; i < promotionInfoList.size(); i++) {
            PromotionInfoVO promotionBean = promotionInfoList.get(i);
            promotionContentLayout.addView(createPromotionItem(promotionBean, i));
        }
    }

    /**
     * Checks the suit group again, so a call with an empty group only hides the block.
     */
    private void bindSuitGroup(final DisplaySuitGroupVO mDisplaySuitGroupVO, boolean hasPromotion) {
        if (mDisplaySuitGroupVO == null || mDisplaySuitGroupVO.suitPros == null || mDisplaySuitGroupVO.suitPros.isEmpty()) {
            suitContentLayout.setVisibility(GONE);
            return;
        } else {
            suitContentLayout.setVisibility(VISIBLE);
        }

        if (hideDivider) {
            mPromotionFlag.setVisibility(GONE);
        } else {
            // The flag is shown only when no promotion rows sit above the suit block; INVISIBLE
            // keeps its space for alignment.
            mPromotionFlag.setVisibility(hasPromotion ? INVISIBLE : VISIBLE);
        }
        suitLayoutHolder.setVisibility(hasPromotion ? VISIBLE : GONE);

        suitLabel.setText(mDisplaySuitGroupVO.suitGroupDisplayInfo != null ? mDisplaySuitGroupVO.suitGroupDisplayInfo.proTag : null);
        suitDesc.setText(mDisplaySuitGroupVO.suitGroupDisplayInfo != null ? mDisplaySuitGroupVO.suitGroupDisplayInfo.proSlogan : null);

        suitNumber.setText("共" + mDisplaySuitGroupVO.suitPros.size() + "套");

        RelativeLayout.LayoutParams suitTopParams = (RelativeLayout.LayoutParams) rlSuitTop.getLayoutParams();
        // Uses the same 35dp or 0dp indent as the promotion row labels, chosen by hideDivider.
        suitTopParams.leftMargin = AndroidUtil.dp2px(getContext(), hideDivider ? 0 : 35);
        rlSuitTop.setLayoutParams(suitTopParams);
        // The header and each group in the list open the same suit detail route, built from the
        // sku, store and vender ids stored by setData.
        rlSuitTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                HomePageGotoManager.getInstance().getNavigator().forward("app://DMPromotionSuitDetailPage?sku=" + sku + "&pageStoreId=" + storeId + "&pageVenderId=" + venderId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        waredetailListview.setSuits(mDisplaySuitGroupVO.suitPros, hideDivider);
        waredetailListview.setGroupClickListener((suitId, suitStatus) -> openSuitDetail(suitId, suitStatus));
    }

    /**
     * The route is built only from the fields stored by setData.
     */
    private void openSuitDetail(String suitId, int status) {
        HomePageGotoManager.getInstance().getNavigator().forward("app://DMPromotionSuitDetailPage?sku=" + sku + "&pageStoreId=" + storeId + "&pageVenderId=" + venderId);
    }

    /**
     * Each row gets hideDivider as its bottom mode and hasExtra as its folded mode, so rows fold
     * exactly when the section is condensed.
     */
    private View createPromotionItem(PromotionInfoVO promotionInfo, int index) {
        WareDetailPromotionProItemView proItemView = new WareDetailPromotionProItemView(getContext());
        proItemView.bindData(page, sku, storeId, venderId, promotionInfo, hideDivider, index, hasExtra);
        return proItemView;
    }


    /**
     * Tags wrap across lines with 8dp gaps. Promotions without displayInfo are skipped, and the
     * suit tag is added last when a suit exists. The label container replaces whatever extraLayout
     * held before.
     */
    private void bindExtraLabels(List<PromotionInfoVO> promotionLabels, DisplaySuitGroupVO displaySuitGroupVO) {
        AutoChangeLineViewGroup autoChangeLineViewGroup = new AutoChangeLineViewGroup(getContext());
        autoChangeLineViewGroup.setHorizontalSpacing(AndroidUtil.dp2px(getContext(), 8));
        autoChangeLineViewGroup.setVerticalSpacing(AndroidUtil.dp2px(getContext(), 8));
        if (promotionLabels != null && promotionLabels.size() > 0) {

            for (int i = 0; i < promotionLabels.size(); i++) {
                PromotionInfoVO promotionLabel = promotionLabels.get(i);

                if (promotionLabel.displayInfo != null) {
                    autoChangeLineViewGroup.addView(createLabelView(promotionLabel.displayInfo.proTag));
                }
            }
        }

        if (hasSuit && displaySuitGroupVO != null && displaySuitGroupVO.suitGroupDisplayInfo != null) {
            autoChangeLineViewGroup.addView(createLabelView(wareDetail.displaySuitGroupVO.suitGroupDisplayInfo.proTag));
        }

        extraLayout.removeAllViews();
        extraLayout.addView(autoChangeLineViewGroup);

    }

    private View createLabelView(String label) {
        TextView tvLabel = new TextView(getContext());
        // Each label has a fixed 15dp height and a single line, with 5dp padding on both sides and
        // 10dp text.
        tvLabel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AndroidUtil.dp2px(getContext(), 15)));
        tvLabel.setBackgroundResource(R.drawable.promotion_label_ware_border_bg);
        tvLabel.setGravity(Gravity.CENTER_VERTICAL);
        int padding = AndroidUtil.dp2px(getContext(), 5);
        tvLabel.setPadding(padding, 0, padding, 0);
        tvLabel.setTextColor(Color.parseColor("#FF4444"));
        tvLabel.setMaxLines(1);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tvLabel.setText(label);
        return tvLabel;
    }

    public void setPromotionOnClickListener(OnClickListener onClickListener) {
        // The listener is attached only in the condensed layout. In every other case the call has
        // no effect, so it should follow setData.
        if (hasExtra) {
            vgRoot.setOnClickListener(onClickListener);
        }
    }
}
