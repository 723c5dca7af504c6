/*
 * Horizontal strip of ware thumbnails with a total-count label, for orders holding several wares.
 * init builds a horizontal RecyclerView whose adapter shares the mDatas list, and setData refills
 * that list in place and notifies the adapter. Taps on the count label, on the list and on any
 * adapter item all go to one listener set through setOnMultiItemClick. When no listener is set,
 * these taps do nothing.
 */
package com.priberix.trade.views.globalview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.trade.R;
import com.priberix.trade.adapter.TradeMultiViewLinearItemDecoration;
import com.priberix.trade.adapter.TradeMultiWaresAdapter;
import com.priberix.trade.base.BaseTradeItemView;
import com.priberix.trade.dialog.trade.TradeWareMainfestDialog;
import com.priberix.trade.vo.globaldata.GlobalDataVO;
import com.priberix.trade.vo.groupsdata.WareVO;
import com.priberix.trade.vo.groupsdata.WaresVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单确认页
 * 商品多个 水平tool
 */
public class TradeMultiWaresView extends BaseTradeItemView implements View.OnClickListener {

    private TradeMultiWaresAdapter.OnItemClickListener mListener;
    public RecyclerView mRecyclerView;
    private TradeMultiWaresAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so it must be cleared and refilled rather than
     * replaced.
     */
    private List<WareVO> mDatas;
    public TextView mCountTv;
    private ImageView mBuryImg;

    private GlobalDataVO mGlobalDataVO;
    private WaresVO mWaresVO;
    private TradeWareMainfestDialog dialog;

    public TradeMultiWaresView(Context context) {
        this(context, null);
    }

    public TradeMultiWaresView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeMultiWaresView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        View view = inflate(context, R.layout.trade_view_multi_wares, this);
        mCountTv = view.findViewById(R.id.countTv);
        mBuryImg = view.findViewById(R.id.buryImg);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(new TradeMultiViewLinearItemDecoration(mContext, 0, Color.WHITE, 5));
        mDatas = new ArrayList<>();
        mAdapter = new TradeMultiWaresAdapter(mContext, mDatas);
        mRecyclerView.setAdapter(mAdapter);

        mCountTv.setOnClickListener(this);
        mRecyclerView.setOnClickListener(this);

        // Adapter item taps are forwarded to mListener, which is read at tap time, so a listener
        // set after init still receives them.
        mAdapter.setOnItemClickListener(new TradeMultiWaresAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                if (mListener != null) {
                    mListener.onItemClick();
                }
            }
        });

        // The count label's background fades from white to the r80 white colour from left to
        // right. setAlpha(180) draws it at about 70 percent opacity out of 255.
        int colors[] = {mContext.getResources().getColor(R.color.trade_white), mContext.getResources().getColor(R.color.color_r80_ffffff)};//分别为开始颜色，结束颜色
        GradientDrawable bgShape = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        bgShape.setCornerRadius(0);
        bgShape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        bgShape.setAlpha(180);
        mCountTv.setBackground(bgShape);
    }


    public void setOnMultiItemClick(TradeMultiWaresAdapter.OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Shared handler for clicks on the count label and the RecyclerView.
     */
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onItemClick();
        }
    }


    @Override
    public int[] getOuterMaigin() {
        return new int[]{PADDING_15,0,PADDING_15,0};
    }

    public void setData(GlobalDataVO globalDataVO, WaresVO vo) {
        mGlobalDataVO = globalDataVO;
        mWaresVO = vo;
        // A null wares object, a null list or an empty list hides the whole strip and leaves the
        // previous items in mDatas.
        if (mWaresVO == null || mWaresVO.wares == null || mWaresVO.wares.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mDatas.clear();
            mDatas.addAll(mWaresVO.wares);
            mAdapter.notifyDataSetChanged();
            // The extra image is shown only when there are more than three wares; for example,
            // four items show it and three hide it.
            mBuryImg.setVisibility(mDatas.size() > 3 ? VISIBLE : GONE);

            if (TextUtils.isEmpty(mWaresVO.count)) {
                mCountTv.setVisibility(GONE);
            } else {
                mCountTv.setVisibility(VISIBLE);
                String msg = "共" + mWaresVO.count + "件";
                SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
                spannableBuilder.append(msg);

                // The span runs from index 1 to length minus 1, covering only the count. For count
                // 12 the text 共12件 has length 4, so characters 1 to 3, the digits, are bold and
                // dark.
                spannableBuilder.setSpan(new StyleSpan(Typeface.BOLD), 1, spannableBuilder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_222222)), 1, spannableBuilder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mCountTv.setText(spannableBuilder);
            }
        }
    }

    @Override
    public void setDebugData() {
        super.setDebugData();
    }
}
