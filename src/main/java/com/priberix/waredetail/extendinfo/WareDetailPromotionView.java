/*
 * Builds the promotion section of the product detail page from a WareDetailBean: one
 * WareDetailPromotionProItemView per promotion, plus a suit group block. updateUI stores the ids
 * and mode flags in fields, which item building and click handlers read later, then counts the
 * entries and chooses the full or the brief layout. In brief mode, which needs more than two
 * entries outside a popup, only the first two promotions get rows and the rest, plus the suit
 * group, collapse into a line of tags. setPromotionOnClickListener reads isBrief, so it depends on
 * updateUI having run first.
 */
package com.priberix.waredetail.extendinfo;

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

import com.priberix.R;
import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.waredetail.view.AutoChangeLineViewGroup;
import com.wm.priberix.waredetailapi.baseinfo.PromotionInfoVO;
import com.wm.priberix.waredetailapi.baseinfo.WareDetailBean;
import com.wm.priberix.waredetailapi.extendinfo.DisplaySuitGroupVO;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * Description: 商品详情页的促销namespace
 */
public class WareDetailPromotionView extends FrameLayout{
    RelativeLayout suitContentLayout;
    LinearLayout promotionContentLayout;
    TextView mPromotionFlag;
    TextView suitLabel;
    TextView suitDesc;
    TextView suitNumber;
    View rlSuitTop;
    RelativeLayout extraLayout;
    View bottomLine, extraLine;
    ViewGroup vgRoot;
    WareDetailSuitListView waredetailListview;
    private BasePage page;
    /**
     * Set by each updateUI call, these flags record whether the bean had a non-empty suit list and
     * a non-empty promotion list.
     */
    private boolean suitPromotion;
    private boolean nomalPromotion;
    /**
     * These ids are copied from updateUI and read by the item rows and the suit navigation routes.
     */
    private String mSkuId;
    private String mStoreId;
    private String mVenderId;
    private boolean isInPopup;
    /**
     * This flag is true when the entry count exceeds two. It decides row styling and whether the
     * root takes a click listener.
     */
    private boolean isBrief;
    private WareDetailBean detailBean;

    /**
     * Also true before the first updateUI, since both flags default to false.
     */
    public boolean isEmptyData() {
        return !nomalPromotion && !suitPromotion;
    }

    public WareDetailPromotionView(Context context) {
        super(context);
        init(context);
    }

    public WareDetailPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        View mContentView = View.inflate(context, R.layout.waredetail_layout_promotion, this);
        vgRoot = (ViewGroup) mContentView.findViewById(R.id.vgRoot);

        promotionContentLayout = (LinearLayout) mContentView.findViewById(R.id.promotionContentLayout);
        mPromotionFlag = (TextView) mContentView.findViewById(R.id.mPromotionFlag);
        suitContentLayout = (RelativeLayout) mContentView.findViewById(R.id.suitContentLayout);
        suitLabel = (TextView) mContentView.findViewById(R.id.suitLabel);
        suitDesc = (TextView) mContentView.findViewById(R.id.suitDesc);
        suitNumber = (TextView) mContentView.findViewById(R.id.suitNumber);
        rlSuitTop = mContentView.findViewById(R.id.rlSuitTop);
        extraLayout = (RelativeLayout) mContentView.findViewById(R.id.extraLayout);
        bottomLine = mContentView.findViewById(R.id.bottomLine);
        extraLine = mContentView.findViewById(R.id.extraLine);

        waredetailListview = (WareDetailSuitListView) mContentView.findViewById(R.id.waredetailListview);
        // The section starts hidden, and updateUI shows it only when there is data.
        this.setVisibility(GONE);
    }

    public void updateUI(WareDetailBean detailBean, BasePage basePage, final String skuId, final String storeId, final String venderId, boolean
            isInPopup) {
        this.detailBean = detailBean;
        this.page = basePage;
        mSkuId = skuId;
        mStoreId = storeId;
        mVenderId = venderId;
        this.isInPopup = isInPopup;
        // The tag strip is hidden on every call, and only the brief branch shows it again.
        extraLayout.setVisibility(View.GONE);
        if (isInPopup) {
            extraLine.setVisibility(View.GONE);
        }

        nomalPromotion = detailBean.promotionWareVO != null && detailBean.promotionWareVO.promotionInfoList != null && ! detailBean
                .promotionWareVO
                .promotionInfoList.isEmpty();
        suitPromotion = detailBean.displaySuitGroupVO != null && detailBean.displaySuitGroupVO.suitPros != null && ! detailBean
                .displaySuitGroupVO.suitPros.isEmpty();

        // This covers both a missing group and a group with an empty suitPros, since
        // setSuitData runs only when there is suit data and the full list is shown.
        if (!suitPromotion) {
            suitContentLayout.setVisibility(View.GONE);
        }

        // Old rows are removed first, so calling updateUI again does not stack duplicate rows.
        promotionContentLayout.removeAllViews();
        if (! nomalPromotion && ! suitPromotion) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            // Each promotion counts as one entry, and the whole suit group counts as one however
            // many suits it has. For example, two promotions plus a suit give 3, which is brief,
            // while two promotions alone give 2, which is full.
            int count = 0;
            if (nomalPromotion) {
                count += detailBean.promotionWareVO.promotionInfoList.size();
            }
            if (suitPromotion) {
                count += 1;
            }
            isBrief = count > 2;

            // A popup always shows everything in full.
            if (isInPopup || !isBrief) {
                if (nomalPromotion) {
                    setPromotion(detailBean.promotionWareVO.promotionInfoList);
                }
                if (suitPromotion) {
                    setSuitData(detailBean.displaySuitGroupVO, nomalPromotion);
                }
            } else {
                // This branch needs normal promotions, since the suit adds at most one to the
                // count. So promotionWareVO is non-null here and its list holds at least two
                // items, which makes subList(0, 2) valid.
                suitContentLayout.setVisibility(View.GONE);
                extraLayout.setVisibility(View.VISIBLE);
                if (nomalPromotion) {
                    setPromotion(detailBean.promotionWareVO.promotionInfoList.subList(0, 2));
                    promotionContentLayout.setPadding(AndroidUtil.dp2px(getContext(), 10), 0, AndroidUtil.dp2px(getContext(), 10), AndroidUtil.dp2px
                            (getContext(), 12));
                }
                int promotionInfoListSize = detailBean.promotionWareVO.promotionInfoList.size();
                // Promotions from index 2 onward become tags. For example, four promotions give
                // tags for items 2 and 3, while exactly two give null, so only the suit tag can
                // appear.
                List<PromotionInfoVO> extraList = promotionInfoListSize > 2 ? detailBean.promotionWareVO.promotionInfoList.subList(2, promotionInfoListSize) :
                        null;
                updateExtraTagLayout(extraList, detailBean.displaySuitGroupVO);
            }
        }
    }

    /**
     * Each row gets its list index, so only index 0 shows the section title.
     */
    private void setPromotion(List<PromotionInfoVO> mPromotionItems) {
        for (int i = 0; i < mPromotionItems.size(); i++) {
            PromotionInfoVO promotion = mPromotionItems.get(i);
            View proItemView = buildPromotionItemView(promotion, i);
            promotionContentLayout.addView(proItemView);
        }
    }

    /**
     * The suit flag is hidden in a popup. On the page it is visible only when no promotion rows
     * sit above it, and INVISIBLE otherwise so the column keeps its width.
     */
    private void setSuitData(DisplaySuitGroupVO displaySuitGroupVO, boolean hasPromotion) {

        if (displaySuitGroupVO == null || displaySuitGroupVO.suitPros == null || displaySuitGroupVO.suitPros.isEmpty()) {
            suitContentLayout.setVisibility(GONE);
            return;
        }
        suitContentLayout.setVisibility(View.VISIBLE);

        if (isInPopup) {
            mPromotionFlag.setVisibility(GONE);
        } else {
            mPromotionFlag.setVisibility(hasPromotion ? View.INVISIBLE : View.VISIBLE);
            if (hasPromotion) {
                // When rows sit above the suit block, they get 10dp side padding and 12dp bottom
                // padding to separate them from it.
                promotionContentLayout.setPadding(AndroidUtil.dp2px(getContext(), 10), 0, AndroidUtil.dp2px(getContext(), 10), AndroidUtil.dp2px
                        (getContext(), 12));
            }
        }

        suitLabel.setText(displaySuitGroupVO.suitGroupDisplayInfo != null ? displaySuitGroupVO.suitGroupDisplayInfo.proTag : null);
        suitDesc.setText(displaySuitGroupVO.suitGroupDisplayInfo != null ? displaySuitGroupVO.suitGroupDisplayInfo.proSlogan : null);
        // Shows the number of suits in the group, for example three suits give "共3套".
        suitNumber.setText("共" + displaySuitGroupVO.suitPros.size() + "套");

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlSuitTop.getLayoutParams();
        // This uses the same 35dp page indent as a row's label, so the suit header lines up with
        // the promotion tags.
        layoutParams.leftMargin = AndroidUtil.dp2px(getContext(), isInPopup ? 0 : 35);
        rlSuitTop.setLayoutParams(layoutParams);

        // The header and the list groups below open the same suit detail route, built from the ids
        // stored by updateUI.
        rlSuitTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                GANavigator.getInstance().forward("app://DMPromotionSuitDetailPage?sku="
                        + mSkuId
                        + "&pageStoreId="
                        + mStoreId
                        + "&pageVenderId="
                        + mVenderId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        waredetailListview.addWareSuitOverView(displaySuitGroupVO.suitPros,isInPopup);

        waredetailListview.setGroupClickListener((v, which) -> {
            GANavigator.getInstance().forward("app://DMPromotionSuitDetailPage?sku="
                    + mSkuId
                    + "&pageStoreId="
                    + mStoreId
                    + "&pageVenderId="
                    + mVenderId);
        });
    }

    /**
     * Reads page, ids, isInPopup and isBrief from fields, so it must run after updateUI has set
     * them for the current bean.
     */
    private View buildPromotionItemView(PromotionInfoVO promotion, int position) {
        WareDetailPromotionProItemView proItemView = new WareDetailPromotionProItemView(getContext());
        proItemView.updateUI(page, mSkuId, mStoreId, mVenderId, promotion, isInPopup, position, isBrief);
        return proItemView;
    }

    private void updateExtraTagLayout(List<PromotionInfoVO> extraList, DisplaySuitGroupVO suit) {
        // The strip is created anew on each call and limited to one line with 8dp spacing.
        // Promotions with a null displayInfo are skipped, and the suit tag goes last.
        AutoChangeLineViewGroup gridLayout = new AutoChangeLineViewGroup(getContext());
        gridLayout.setMaxLines(1);
        gridLayout.setHorizontalSpacing(AndroidUtil.dp2px(getContext(), 8));
        gridLayout.setVerticalSpacing(AndroidUtil.dp2px(getContext(), 8));

        if (extraList != null && extraList.size() > 0) {
            for (int i = 0; i < extraList.size(); i++) {
                PromotionInfoVO promotion = extraList.get(i);
                if (promotion.displayInfo != null) {
                    gridLayout.addView(getTagView(promotion.displayInfo.proTag));
                }
            }
        }

        if (suitPromotion && suit != null && suit.suitGroupDisplayInfo != null) {
            gridLayout.addView(getTagView(detailBean.displaySuitGroupVO.suitGroupDisplayInfo.proTag));
        }
        // Removing old children first means each call leaves exactly one tag strip.
        extraLayout.removeAllViews();
        extraLayout.addView(gridLayout);
    }

    /**
     * Builds a single-line tag chip 15dp high, with white 10dp text and 5dp side padding on the
     * shared label background.
     */
    private View getTagView(String tag) {
        TextView tagView = new TextView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AndroidUtil.dp2px(getContext(), 15));
        tagView.setLayoutParams(layoutParams);
        tagView.setBackgroundResource(R.drawable.waredetail_shape_promotion_laber_common_bg);
        tagView.setGravity(Gravity.CENTER_VERTICAL);
        tagView.setPadding(AndroidUtil.dp2px(getContext(), 5), 0, AndroidUtil.dp2px(getContext(), 5), 0);
        tagView.setTextColor(Color.parseColor("#FFFFFF"));
        tagView.setMaxLines(1);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tagView.setText(tag);
        return tagView;
    }

    /**
     * The root takes the listener only in brief mode. Otherwise it is set to null, so a listener
     * left from an earlier brief layout stops firing.
     */
    public void setPromotionOnClickListener(OnClickListener onClickListener) {
        if (isBrief) {
            vgRoot.setOnClickListener(onClickListener);
        } else {
            vgRoot.setOnClickListener(null);
        }
    }
}
