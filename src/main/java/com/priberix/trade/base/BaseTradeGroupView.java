/*
 * A vertical LinearLayout that holds a group of BaseTradeItemView rows and draws the group's
 * rounded background. The constructor reads the padding sizes, sets the outer margins from
 * getOuterMaigin, runs setDebugData only in debug-only builds and then calls init, so subclasses
 * can override those three hooks. Rows are added through addTradeItemView, which styles the row
 * first, or through addTradeItemViewForAddress, which instead gives the whole group a rounded
 * white background.
 */
package com.priberix.trade.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.BuildInfoHelper;
import com.priberix.trade.R;
import com.priberix.trade.constants.TradeViewCornerEnum;
import com.priberix.trade.utils.TradeResourceUtils;
import com.priberix.trade.vo.groupsdata.BaseStyleVO;

/**
 * 一组数据及样式
 */
public class BaseTradeGroupView extends LinearLayout {
    protected Context mContext;
    /**
     * These sizes are read from dimension resources in the constructor before any hook runs, so
     * overrides can use them.
     */
    protected int PADDING_10;
    protected int PADDING_7;
    protected int PADDING_15;
    protected int PADDING_20;

    public BaseTradeGroupView(Context context) {
        this(context, null);
    }

    public BaseTradeGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTradeGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        PADDING_10 = TradeResourceUtils.getDimen(mContext, R.dimen.trade_common_padding_10dp);
        PADDING_7 = TradeResourceUtils.getDimen(mContext, R.dimen.trade_common_padding_7dp);
        PADDING_15 = TradeResourceUtils.getDimen(mContext, R.dimen.trade_common_padding_15dp);
        PADDING_20 = TradeResourceUtils.getDimen(mContext, R.dimen.trade_common_padding_20dp);
        // setOuterMargin replaces these RecyclerView layout params straight away, because both of
        // its branches set LinearLayout params.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setOuterMargin();
        if (BuildInfoHelper.getInstance().isOnlyDebugVersion()) {
            setDebugData();
        }
        init(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /***
     * 公共样式
     */
    public void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
    }

    private void setOuterMargin() {
        // When the override returns null or fewer than four values, the group gets PADDING_7 on
        // the left and right and no top or bottom margin. Otherwise the first four values are read
        // as left, top, right and bottom.
        if (getOuterMaigin() == null || getOuterMaigin().length < 4) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = PADDING_7;
            layoutParams.topMargin = 0;
            layoutParams.rightMargin = PADDING_7;
            layoutParams.bottomMargin = 0;
            setLayoutParams(layoutParams);
        } else {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = getOuterMaigin()[0];
            layoutParams.topMargin = getOuterMaigin()[1];
            layoutParams.rightMargin = getOuterMaigin()[2];
            layoutParams.bottomMargin = getOuterMaigin()[3];
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    /**
     * Rounds all four corners of the group itself with a white background, and adds the child
     * without the row styling that addTradeItemView applies.
     */
    public void addTradeItemViewForAddress(BaseTradeItemView child) {
        if (child == null) return;
        //地址比较特殊单独处理
        TradeResourceUtils.setViewCorners(mContext, this, TradeViewCornerEnum.ALL.type, "8", "#FFFFFF");
        addView(child);
    }

    /***
     * 只有字段，没有样式,使用样式模式可以为需要的控件设置样式
     * @param child
     * @param baseStyleVO 可以为空
     */
    public void addTradeItemView(BaseTradeItemView child, BaseStyleVO baseStyleVO) {
        if (child == null) return;
        // The style is applied before the child is attached. A null style still gives the row a
        // white background with no rounded corners, through setRowStyles.
        child.setRowStyles(mContext, baseStyleVO);
        addView(child);
    }

    /**
     * 设置样式，
     *
     * @param baseStyleVO 每组公共的样式或者为空
     */
    public void setGroupStyles(Context context, BaseStyleVO baseStyleVO) {
        // Without a style, the group gets the same rounded white background as an address group.
        if (baseStyleVO == null) {
            TradeResourceUtils.setViewCorners(context, this, TradeViewCornerEnum.ALL.type, "8", "#FFFFFF");
            return;
        }
        TradeResourceUtils.setViewCorners(context, this, baseStyleVO.cornerType, baseStyleVO.corner, baseStyleVO.bgcolor);
    }

    /**
     * Subclasses return margins as left, top, right, bottom. This is called from the constructor,
     * so an override cannot rely on the subclass's own field initialisers.
     */
    public int[] getOuterMaigin() {
        return null;
    }

    public void setDebugData() {

    }
}
