/*
 * Fills one similar-ware card from a WareListVO: the image with its corner tags, the name with an
 * optional time label, the prices and a row of promotion chips built in code. setListener stores a
 * listener and this item's position in fields. The click handler on the choose-count icon reads
 * those fields only at click time, so a setListener call made after setData still takes effect.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.TagsImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.WareListVO;
import com.wm.priberix.views.PromiseTextView;
import com.wm.priberix.waredetailapi.baseinfo.PromotionWareVOBean;

import java.util.List;

public class SimilarityItemView extends FrameLayout {
    @BindView(R.id.collection_image)
    TagsImageView collectionImage;
    @BindView(R.id.collect_product_name)
    PromiseTextView collectProductName;
    @BindView(R.id.collection_pro_tags)
    LinearLayout collectionProTags;
    @BindView(R.id.collect_product_price)
    TextView collectProductPrice;
    @BindView(R.id.collect_gray_price)
    TextView collectGrayPrice;
    @BindView(R.id.collection_choose_count)
    ImageView collectionChooseCount;

    /**
     * 162 dp converted to pixels once and used as both the width and the height of every image
     * request.
     */
    private final int imageSize;
    private final Context context;
    private OnWareClickListener listener;
    /**
     * Set only through setListener and handed back to the listener when the icon is clicked.
     */
    private int position;


    public SimilarityItemView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.item_similarity_ware, this);
        ButterKnife.bind(this, this);
        imageSize = AndroidUtil.dp2px(context, 162);
    }

    public void setData(final WareListVO ware) {
        // A null ware leaves every child view as the last bind left it.
        if (ware == null)
            return;

        collectionImage.setImageUrl(ware.wareImg, imageSize, imageSize, R.drawable.framework_icon_default);
        collectionImage.setImageTags(ware.cornerMarkImgList);

        // The name gets two lines when no promotion tags will be shown, and one line when the tag
        // row will have chips.
        if (ware.promotionWareVO == null || ware.promotionWareVO.proTags == null || ware.promotionWareVO.proTags.isEmpty()) {
            collectProductName.setMaxLines(2);
        } else {
            collectProductName.setMaxLines(1);
        }
        // The time label goes to PromiseTextView as a separate argument. A null or empty wareName
        // becomes "" in both branches.
        if (!StringUtil.isEmpty(ware.timeLabel)) {
            collectProductName.setText(ware.timeLabel, StringUtil.isEmpty(ware.wareName) ? "" : ware.wareName);
        } else {
            collectProductName.setText(StringUtil.isEmpty(ware.wareName) ? "" : ware.wareName);
        }
        // Without promotion data the price is blanked and the gray price hidden, so no values from
        // a recycled card remain.
        if (ware.promotionWareVO == null) {
            collectProductPrice.setText("");
            collectGrayPrice.setVisibility(GONE);
        } else {
            // unitProPrice is scaled by 0.01 before get2Decimals and formatPrice; for example,
            // 1999 becomes 19.99.
            PriceUtil.formatPrice(collectProductPrice, StringUtil.get2Decimals(Double.valueOf(0.01 * ware.promotionWareVO.unitProPrice)), 10, 17);
            // The gray price is shown only when origPrice and unitProPrice differ; otherwise it is
            // hidden so a previous bind's value cannot show.
            if (ware.promotionWareVO.origPrice != ware.promotionWareVO.unitProPrice) {
                collectGrayPrice.setVisibility(VISIBLE);
                PriceUtil.formatOriginalPrice(collectGrayPrice, StringUtil.get2Decimals(ware.promotionWareVO.marketPrice * 0.01));
            } else {
                collectGrayPrice.setVisibility(GONE);
            }
        }
        // Old chips are cleared here because addPromotionTags returns early for a null
        // promotionWareVO and would leave them in place.
        collectionProTags.removeAllViews();
        addPromotionTags(ware.promotionWareVO, collectionProTags);
        // Each setData installs a new listener that captures this ware. The listener and position
        // come from the fields when the icon is clicked.
        collectionChooseCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null)
                    listener.onWareClick(ware, position, collectionImage);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Can be called before or after setData, because the click handler reads both fields only when
     * a click happens.
     */
    public void setListener(OnWareClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    public interface OnWareClickListener {
        void onWareClick(WareListVO ware, int position, TagsImageView collectImage);
    }

    private void addPromotionTags(PromotionWareVOBean promotionWareVO, LinearLayout collectionProTags) {
        if (promotionWareVO == null)
            return;
        if (collectionProTags == null)
            return;
        // Clears again so this method also gives a fresh row when it is called on its own.
        if (collectionProTags.getChildCount() != 0) {
            collectionProTags.removeAllViews();
        }
        List<String> tags = promotionWareVO.proTags;
        // A null or empty tag list leaves the row empty, and null or empty strings in the list are
        // skipped.
        if (tags == null || tags.size() == 0) {
            return;
        }
        for (String tag : tags) {
            if (!StringUtil.isEmpty(tag))
                addPromotionTag(tag, collectionProTags);
        }
    }

    private void addPromotionTag(String tag, LinearLayout collectionProTags) {
        TextView mTvPromotionTag = new TextView(context);
        mTvPromotionTag.setText(tag);
        mTvPromotionTag.setTextColor(context.getResources().getColor(R.color.white));
        mTvPromotionTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        mTvPromotionTag.setGravity(Gravity.CENTER);
        mTvPromotionTag.setBackground(context.getResources().getDrawable(R.drawable.promotion_laber_common_bg));
        mTvPromotionTag.setPadding(10, 2, 10, 2);
        // Only chips after the first get an explicit 5 px left margin; padding is also in raw
        // pixels, not dp.
        if (collectionProTags.getChildCount() != 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.leftMargin = 5;
            mTvPromotionTag.setLayoutParams(params);
        }
        collectionProTags.addView(mTvPromotionTag);
    }
}
