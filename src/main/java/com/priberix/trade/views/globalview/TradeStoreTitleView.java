/*
 * Fills a store header row from an ItemsVO: an optional circular logo, the store name, and
 * optional right-hand content text. Every constructor ends in init, which inflates the layout into
 * this view and caches the three children. setData can therefore rely on them being non-null.
 * setData toggles visibility and rewrites the name's RelativeLayout rules and margins, so the
 * name's edges follow whichever neighbours are visible. getOuterMaigin supplies this row's outer
 * spacing to the base class.
 */
package com.priberix.trade.views.globalview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.trade.R;
import com.priberix.trade.base.BaseTradeItemView;
import com.priberix.trade.vo.groupsdata.ItemsVO;

public class TradeStoreTitleView extends BaseTradeItemView {
    public GAImageView logoImgView;
    public TradeTextView rightContentTv;
    public TradeTextView storeNameTv;

    public TradeStoreTitleView(Context context) {
        this(context, null);
    }

    public TradeStoreTitleView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * All constructor paths end here. That way the children are inflated and cached before any
     * setData call.
     */
    public TradeStoreTitleView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context, attributeSet);
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override // com.priberix.trade.base.BaseTradeItemView
    public void init(Context context, AttributeSet attributeSet) {
        super.init(context, attributeSet);
        // With this as root, the layout is attached to this view and the returned view is this
        // view, so the lookups below search this row only.
        View inflate = View.inflate(context, R.layout.trade_view_store_title, this);
        this.logoImgView = (GAImageView) inflate.findViewById(R.id.logoImgView);
        this.storeNameTv = (TradeTextView) inflate.findViewById(R.id.storeNameTv);
        this.rightContentTv = (TradeTextView) inflate.findViewById(R.id.rightContentTv);
    }

    @Override // com.priberix.trade.base.BaseTradeItemView
    public int[] getOuterMaigin() {
        // PADDING_15 sits at the first and third positions and zero at the other two, unlike the
        // ticket summary row, which also fills the second and fourth.
        return new int[]{PADDING_15, 0, PADDING_15, 0};
    }

    /**
     * Null data hides the whole row. Each branch below sets
     * both the rule and the margin, so a repeated call undoes the layout left by the previous one.
     */
    public void setData(ItemsVO itemsVO) {
        if (itemsVO == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // With no image the logo is hidden and the name is pinned to the parent's left edge with no
        // gap.
        if (itemsVO.image == null || itemsVO.image.isEmpty()) {
            this.logoImgView.setVisibility(View.GONE);
            // The cast requires storeNameTv's parent to be a RelativeLayout. If the name has no
            // layout params yet, the layout change is skipped but the logo is still hidden.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.storeNameTv.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.leftMargin = 0;
                this.storeNameTv.setLayoutParams(layoutParams);
            }
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.storeNameTv.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // A 5dp gap separates the name from the visible logo, which is converted to pixels
                // for the current density.
                layoutParams.leftMargin = AndroidUtil.dp2px(this.mContext, 5);
                this.storeNameTv.setLayoutParams(layoutParams);
            }
            this.logoImgView.setVisibility(View.VISIBLE);
            // Only the first image URL is used, drawn as a circle sized 20dp by 20dp in pixels.
            this.logoImgView.setCircleImageUrl(itemsVO.image.get(0), AndroidUtil.dp2px(this.mContext, 20), AndroidUtil.dp2px(this.mContext, 20));
        }
        // With no content the LEFT_OF rule is removed so the name can take the full width.
        // Otherwise the name stays left of rightContentTv with a 10dp gap.
        if (TextUtils.isEmpty(itemsVO.content)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.storeNameTv.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.removeRule(RelativeLayout.LEFT_OF);
                layoutParams.rightMargin = 0;
                this.storeNameTv.setLayoutParams(layoutParams);
            }
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.storeNameTv.getLayoutParams();
            if (layoutParams != null) {
                // LEFT_OF refers to rightContentTv by id, so both views must be siblings in the
                // same RelativeLayout for the rule to take effect.
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.rightContentTv);
                layoutParams.rightMargin = AndroidUtil.dp2px(this.mContext, 10);
                this.storeNameTv.setLayoutParams(layoutParams);
            }
        }
        setTextValueAndStyle(this.storeNameTv, itemsVO.title, itemsVO.titleStyle);
        // The content is checked again here because the branch above only changed layout rules.
        // This branch decides whether rightContentTv is shown at all.
        if (TextUtils.isEmpty(itemsVO.content)) {
            this.rightContentTv.setVisibility(View.GONE);
            return;
        }
        this.rightContentTv.setVisibility(View.VISIBLE);
        setTextValueAndStyle(this.rightContentTv, itemsVO.content, itemsVO.contentStyle);
    }

    @Override // com.priberix.trade.base.BaseTradeItemView
    public void setDebugData() {
        super.setDebugData();
    }
}
