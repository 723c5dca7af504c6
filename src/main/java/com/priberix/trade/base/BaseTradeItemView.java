/*
 * Base row view for trade groups. Its constructor reads the padding sizes in init, applies
 * optional outer margins and runs setDebugData only in debug-only builds. setRowStyles sets
 * vertical padding and a corner background on the view returned by getBacoundView. Two helpers
 * pass text and tag styles on to a TradeTextView.
 */
package com.priberix.trade.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.priberix.framework.BuildInfoHelper;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.trade.R;
import com.priberix.trade.constants.TradeViewCornerEnum;
import com.priberix.trade.utils.TradeResourceUtils;
import com.priberix.trade.views.globalview.TradeTextView;
import com.priberix.trade.vo.groupsdata.BaseStyleVO;
import com.priberix.trade.vo.groupsdata.BaseTagWithStyleVO;

public class BaseTradeItemView extends LinearLayout {
    protected Context mContext;
    protected int PADDING_10;
    protected int PADDING_15;
    protected int PADDING_20;

    public BaseTradeItemView(Context context) {
        this(context, null);
    }

    public BaseTradeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTradeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // init runs before setOuterMargin and setDebugData, so an override that skips super.init
        // leaves the PADDING fields at 0 for those later hooks.
        init(context, attrs);
        setOuterMargin();
        if (BuildInfoHelper.getInstance().isOnlyDebugVersion()) {
            setDebugData();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void init(Context context, AttributeSet attrs) {
        PADDING_10 = TradeResourceUtils.getDimen(context, R.dimen.trade_common_padding_10dp);
        PADDING_15 = TradeResourceUtils.getDimen(context, R.dimen.trade_common_padding_15dp);
        PADDING_20 = TradeResourceUtils.getDimen(context, R.dimen.trade_common_padding_20dp);
    }

    private void setOuterMargin() {
        // Unlike the group view, there is no default here: with null or fewer than four values,
        // the existing layout params are left as they are.
        if (getOuterMaigin() != null && getOuterMaigin().length >= 4) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = getOuterMaigin()[0];
            layoutParams.topMargin = getOuterMaigin()[1];
            layoutParams.rightMargin = getOuterMaigin()[2];
            layoutParams.bottomMargin = getOuterMaigin()[3];
            setLayoutParams(layoutParams);
        }
    }

    /***
     * 公共样式
     *
     * @param context
     * @param baseStyleVO 每组公共的样式，可以为空
     */
    public void setRowStyles(Context context, BaseStyleVO baseStyleVO) {
        // Padding is applied first but does nothing for a null style, so a null style only resets
        // the background to white with no rounded corners.
        setInnedPadding(baseStyleVO);
        if (baseStyleVO == null) {
            TradeResourceUtils.setViewCorners(context, getBacoundView(), TradeViewCornerEnum.NO.type, "0", "#FFFFFF");
            return;
        }
        TradeResourceUtils.setViewCorners(context, getBacoundView(), baseStyleVO.cornerType, baseStyleVO.corner, baseStyleVO.bgcolor);
    }

    protected void setInnedPadding(BaseStyleVO baseStyleVO) {
        if (baseStyleVO == null) return;
        // Each side uses its own value only when the style reports that value as effective, and
        // falls back to the style's default otherwise. The result is read as dp, so 10 becomes the
        // pixel size of 10dp. Left and right padding are set to 0 in every case.
        int pTop = baseStyleVO.isPaddingEffective(baseStyleVO.paddingTop) ? baseStyleVO.paddingTop : baseStyleVO.getDefaultTopBottomPadding(mContext);
        int pBottom = baseStyleVO.isPaddingEffective(baseStyleVO.paddingBottom) ? baseStyleVO.paddingBottom : baseStyleVO.getDefaultTopBottomPadding(mContext);
        setPadding(0, AndroidUtil.dp2px(mContext, pTop), 0, AndroidUtil.dp2px(mContext, pBottom));
    }

    public void setTagValueAndStyle(TradeTextView tvTag, BaseTagWithStyleVO info) {
        if (tvTag == null || info == null) return;
        tvTag.setTagValueAndStyle(info.label, info);
    }

    /**
     * 填充文案内容
     *
     * @param tradeTextView
     * @param content
     * @param baseStyleVO
     */
    public void setTextValueAndStyle(TradeTextView tradeTextView, String content, BaseStyleVO baseStyleVO) {
        if (tradeTextView == null) return;
        tradeTextView.setTextValueAndStyle(content, baseStyleVO);
    }

    //带有背景颜色的view
    protected View getBacoundView() {
        // Subclasses can return a child view to carry the row background instead of the whole row.
        return this;
    }

    /**
     * Read as left, top, right, bottom from the constructor, before the subclass's own fields are
     * initialised.
     */
    public int[] getOuterMaigin() {
        return null;
    }

    public void setDebugData() {
    }

}
