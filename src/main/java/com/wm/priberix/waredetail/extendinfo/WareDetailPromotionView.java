/*
 * Builds the promotion section of a product detail page from a WareDetailBean: promotion rows, a
 * suit block, and a one-line strip of extra tag labels. bind() stores the page context that
 * createPromotionItem and the click handlers read later, then chooses a layout. The entry count is
 * the number of promotions plus one if there are suits. When that count is above two and compact
 * mode is off, only the first two promotions become rows, and the remaining promotions plus the
 * suit tag become labels; otherwise every promotion gets a row and the suit block is filled.
 * setPromotionOnClickListener has effect only after bind() has set showExtra.
 */
package com.wm.priberix.waredetail.extendinfo;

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
import com.wm.priberix.waredetailapi.baseinfo.PromotionInfoVO;
import com.wm.priberix.waredetailapi.baseinfo.WareDetailBean;
import com.wm.priberix.waredetailapi.extendinfo.DisplaySuitGroupVO;

import java.util.List;

public class WareDetailPromotionView extends FrameLayout {

    /**
     * These are copies of bind()'s arguments, kept for creating rows and for building the
     * navigation URLs used on click.
     */
    private WareDetailBean wareDetail;
    private BasePage page;
    private String skuId;
    private String storeId;
    private String venderId;
    /**
     * True when the combined entry count is above two; it also decides whether rows take clicks
     * and whether the root listener is attached.
     */
    private boolean showExtra;
    private boolean compactMode;
    /**
     * Recomputed on every bind(); together these drive isEmpty().
     */
    private boolean hasPromotion;
    private boolean hasSuit;

    @BindView(R.id.vgRoot)
    ViewGroup vgRoot;

    @BindView(R.id.promotionContentLayout)
    LinearLayout promotionContentLayout;

    @BindView(R.id.mPromotionFlag)
    TextView mPromotionFlag;

    @BindView(R.id.suitContentLayout)
    RelativeLayout suitContentLayout;
    @BindView(R.id.suitLayoutHolder)
    View suitLayoutHolder;
    @BindView(R.id.suitLabel)
    TextView suitLabel;
    @BindView(R.id.suitDesc)
    TextView suitDesc;
    @BindView(R.id.suitNumber)
    TextView suitNumber;
    @BindView(R.id.rlSuitTop)
    View rlSuitTop;

    @BindView(R.id.extraLayout)
    RelativeLayout extraLayout;

    @BindView(R.id.waredetailListview)
    WareDetailSuitListView waredetailListview;


    public WareDetailPromotionView(Context context) {
        super(context);
        initView(context);
    }

    public WareDetailPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_waredetail_promotion, this);
        ButterKnife.bind(this, this);
        // The view starts GONE and becomes visible only when bind() finds a promotion or a suit.
        setVisibility(GONE);
    }

    /**
     * Returns true before any bind(), since both flags default to false.
     */
    public boolean isEmpty() {
        return !hasPromotion && !hasSuit;
    }

    public void bind(WareDetailBean wareDetail, BasePage page, String skuId, String storeId, String venderId, boolean compactMode) {
        this.wareDetail = wareDetail;
        this.page = page;
        this.skuId = skuId;
        this.storeId = storeId;
        this.venderId = venderId;
        this.compactMode = compactMode;
        // Each bind() resets the extra strip and removes the old promotion rows, so rows from an
        // earlier bind do not pile up.
        extraLayout.setVisibility(GONE);
        hasPromotion = wareDetail.promotionWareVO != null && wareDetail.promotionWareVO.promotionInfoList != null && !wareDetail
                .promotionWareVO.promotionInfoList.isEmpty();
        hasSuit = wareDetail.displaySuitGroupVO != null && wareDetail.displaySuitGroupVO.suitPros != null && !wareDetail
                .displaySuitGroupVO.suitPros.isEmpty();
        if (!hasSuit) {
            suitContentLayout.setVisibility(GONE);
        }
        promotionContentLayout.removeAllViews();
        if (hasPromotion || hasSuit) {
            setVisibility(VISIBLE);
            // Example: three promotions and a suit give a count of 4, so showExtra is true; one
            // promotion and a suit give 2, so everything is shown.
            int count = 0;
            if (hasPromotion) {
                count = count + wareDetail.promotionWareVO.promotionInfoList.size();
            }
            if (hasSuit) {
                count += 1;
            }
            showExtra = count > 2;
            if (!compactMode && showExtra) {
                suitContentLayout.setVisibility(GONE);
                extraLayout.setVisibility(VISIBLE);
                if (hasPromotion) {
                    // Reaching this point with promotions means at least two exist, because suits
                    // add only one to count, so subList(0, 2) stays in range.
                    setPromotion(wareDetail.promotionWareVO.promotionInfoList.subList(0, 2));
                    promotionContentLayout.setPadding(AndroidUtil.dp2px(getContext(), 10), 0, AndroidUtil.dp2px(getContext(), 10), AndroidUtil
                            .dp2px(getContext(), 12));
                }
                // count is reused for the promotions alone: five promotions pass entries 2 to 4 as
                // labels, while exactly two pass null, leaving only the suit tag.
                count = wareDetail.promotionWareVO.promotionInfoList.size();
                bindExtraLabels(count > 2 ? wareDetail.promotionWareVO.promotionInfoList.subList(2, count) : null, wareDetail
                        .displaySuitGroupVO);
            } else {
                if (hasPromotion) {
                    setPromotion(wareDetail.promotionWareVO.promotionInfoList);
                }
                if (hasSuit) {
                    bindSuit(wareDetail.displaySuitGroupVO, hasPromotion);
                }
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Indexes start at 0 within the passed list, so only its first row shows the title.
     */
    private void setPromotion(List<PromotionInfoVO> promotionList) {
        for (int index = 0; index < promotionList.size(); index++) {
            final PromotionInfoVO promotionInfo = promotionList.get(index);
            View promotionView = createPromotionItem(promotionInfo, index);
            promotionContentLayout.addView(promotionView);
        }
    }

    private void bindSuit(DisplaySuitGroupVO suits, boolean hasPromotion) {
        if (suits == null || suits.suitPros == null || suits.suitPros.isEmpty()) {
            suitContentLayout.setVisibility(GONE);
            return;
        }
        suitContentLayout.setVisibility(VISIBLE);
        // In normal mode, the flag keeps its space but is hidden when promotion rows sit above the
        // suit block, and it is shown when suits are the only content.
        if (compactMode) {
            mPromotionFlag.setVisibility(GONE);
        } else {
            mPromotionFlag.setVisibility(hasPromotion ? INVISIBLE : VISIBLE);
            if (hasPromotion) {
                promotionContentLayout.setPadding(AndroidUtil.dp2px(getContext(), 10), 0, AndroidUtil.dp2px(getContext(), 10), AndroidUtil
                        .dp2px(getContext(), 12));
            }
        }
        // With no display info, the label and description are set to empty text.
        suitLabel.setText(suits.suitGroupDisplayInfo != null ? suits.suitGroupDisplayInfo.proTag : null);
        suitDesc.setText(suits.suitGroupDisplayInfo != null ? suits.suitGroupDisplayInfo.proSlogan : null);
        // The count text wraps the number of suits, e.g. 3 suits in the fixed wording.
        suitNumber.setText("共" + suits.suitPros.size() + "套");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlSuitTop.getLayoutParams();
        params.leftMargin = AndroidUtil.dp2px(getContext(), compactMode ? 0 : 35);
        rlSuitTop.setLayoutParams(params);
        // A tap on the header and a group tap in the list both open the same suit detail page for
        // the current SKU, store and vender.
        rlSuitTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                HomePageGotoManager.getInstance().getNavigator().forward("app://DMPromotionSuitDetailPage?sku=" + skuId + "&pageStoreId=" +
                        storeId + "&pageVenderId=" + venderId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        waredetailListview.setSuits(suits.suitPros, compactMode);
        waredetailListview.setGroupClickListener(this::openSuitDetail);
    }

    /**
     * The list supplies a string and a position, but the target page depends only on the stored
     * SKU, store and vender ids.
     */
    private void openSuitDetail(String str, int position) {
        HomePageGotoManager.getInstance().getNavigator().forward("app://DMPromotionSuitDetailPage?sku=" + skuId + "&pageStoreId=" +
                storeId + "&pageVenderId=" + venderId);
    }

    /**
     * A new row view is created for each call; showExtra must already be set, and bind() sets it
     * before calling setPromotion.
     */
    private View createPromotionItem(PromotionInfoVO promotionInfoVO, int index) {
        WareDetailPromotionProItemView view = new WareDetailPromotionProItemView(getContext());
        view.bind(page, skuId, storeId, venderId, promotionInfoVO, compactMode, index, showExtra);
        return view;
    }

    /**
     * Labels go into an auto-wrapping group capped at one line with 8dp spacing. Promotions
     * without displayInfo are skipped, and the suit tag is added last.
     */
    private void bindExtraLabels(List<PromotionInfoVO> promotions, DisplaySuitGroupVO suits) {
        AutoChangeLineViewGroup labelViewgroup = new AutoChangeLineViewGroup(getContext());
        labelViewgroup.setMaxLines(1);
        labelViewgroup.setHorizontalSpacing(AndroidUtil.dp2px(getContext(), 8));
        labelViewgroup.setVerticalSpacing(AndroidUtil.dp2px(getContext(), 8));
        if (promotions != null && promotions.size() > 0) {
            for (int index = 0; index < promotions.size(); index++) {
                PromotionInfoVO infoVO = promotions.get(index);
                if (infoVO.displayInfo != null) {
                    labelViewgroup.addView(createLabel(infoVO.displayInfo.proTag));
                }
            }
        }
        if (hasSuit && suits != null && suits.suitGroupDisplayInfo != null) {
            labelViewgroup.addView(createLabel(wareDetail.displaySuitGroupVO.suitGroupDisplayInfo.proTag));
        }
        // Clearing extraLayout first means only this strip stays in it across rebinds.
        extraLayout.removeAllViews();
        extraLayout.addView(labelViewgroup);
    }

    /**
     * Each label is a 15dp-high chip with white 10dp text on a shared background drawable, padded
     * 5dp on each side.
     */
    private View createLabel(String tag) {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AndroidUtil.dp2px(getContext(), 15)));
        textView.setBackgroundResource(R.drawable.promotion_laber_common_bg);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = AndroidUtil.dp2px(getContext(), 5);
        textView.setPadding(padding, 0, padding, 0);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setMaxLines(1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        textView.setText(tag);
        return textView;
    }

    /**
     * The listener is attached only when showExtra is true, so this must be called after bind();
     * without showExtra it is ignored, and rows keep their own link and gift taps.
     */
    public void setPromotionOnClickListener(View.OnClickListener listener) {
        if (showExtra) {
            vgRoot.setOnClickListener(listener);
        }
    }
}
