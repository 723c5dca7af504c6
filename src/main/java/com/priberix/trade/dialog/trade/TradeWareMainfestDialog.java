/*
 * Shows a bottom sheet at full width and 70% of the screen height, listing ware groups in an
 * ExpandableListView that stays expanded. onCreate builds the views and binds the adapter to
 * mDatas, a list this dialog owns and refills. setData clears and repopulates that list from the
 * global data, moving the current store's group to the front, then expands every group and
 * notifies the adapter. Taps on group headers are consumed, so the user cannot collapse groups.
 */
package com.priberix.trade.dialog.trade;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.trade.R;
import com.priberix.trade.adapter.TradWareMainfestAdapter;
import com.priberix.trade.base.BaseTradeDialog;
import com.priberix.trade.vo.globaldata.GlobalDataVO;
import com.priberix.trade.vo.globaldata.WaresManifestVO;
import com.priberix.trade.vo.groupsdata.WaresVO;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 商品清单
 */

public class TradeWareMainfestDialog extends BaseTradeDialog {

    public TextView mTitleTv;
    public ExpandableListView mExpandedListView;
    private TradWareMainfestAdapter mAdapter;
    private ImageView mCloseImgView;
    private View rootView;
    /**
     * Backing list shared with the adapter; it is changed in place rather than replaced, so the
     * adapter keeps seeing it.
     */
    private List<WaresManifestVO> mDatas;

    public TradeWareMainfestDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {

        rootView = LayoutInflater.from(mContext).inflate(R.layout.trade_dialog_waresmanifest, null, false);
        this.setContentView(rootView);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // A fixed height of 70% of the screen, e.g. 1400px on a 2000px screen, regardless of the
        // content.
        layoutParams.height = (int) (AndroidUtil.getScreenHeight(getContext()) * 0.7F);
        rootView.setLayoutParams(layoutParams);

        rootView.setBackground(mContext.getResources().getDrawable(R.drawable.trade_mainfest_dialog));
        mExpandedListView = (ExpandableListView) rootView.findViewById(R.id.expandedListView);
        mExpandedListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the tap, so the group neither collapses nor expands.
                return true;
            }
        });
        mTitleTv = (TextView) rootView.findViewById(R.id.titleTv);
        mCloseImgView = (ImageView) rootView.findViewById(R.id.closeImgView);
        mCloseImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mDatas = new ArrayList<>();
        mAdapter = new TradWareMainfestAdapter(mContext, mDatas);
        mExpandedListView.setAdapter(mAdapter);
        //设置FooterView
        View footerView=new View(mContext);
        footerView.setBackgroundColor(mContext.getResources().getColor(R.color.trade_white));
        AbsListView.LayoutParams params=new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(mContext, 40));
        footerView.setLayoutParams(params);
        mExpandedListView.addFooterView(footerView);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public void setData(GlobalDataVO globalDataVO, WaresVO vo) {

        // Nothing happens when the global data or its wares map is null. When they are present, vo
        // must be non-null because its storeId is read.
        if (globalDataVO != null && globalDataVO.wares != null) {
            setTitle("商品清单");
            mDatas.clear();
            List<WaresManifestVO> manifestVOS = new ArrayList<>();
            String zhstr = String.valueOf(vo.storeId);
            int i = 0;
            // Each entry is appended at position i, and an entry whose key equals the store id is
            // swapped to index 0. For example, keys A, B, C with B matching give [A], then [B, A],
            // then [B, A, C]. The map's iteration order decides the rest of the order.
            for (Map.Entry<String, WaresManifestVO> manifestVOEntry : globalDataVO.wares.entrySet()) {
                WaresManifestVO v = manifestVOEntry.getValue();
                v.index = i;
                manifestVOS.add(v);
                //当前门店的商品组排在第一
                String key = manifestVOEntry.getKey();
                if (v.index >= 0 && v.index < manifestVOS.size() && !TextUtils.isEmpty(key)) {
                    if (key.equals(zhstr)) {
                        Collections.swap(manifestVOS, v.index, 0);
                    }
                }
                i++;
            }
            mDatas.addAll(manifestVOS);
            // Expansion runs after mDatas is filled, because it loops over the adapter's group
            // count.
            expandListViewGroup();
            mAdapter.notifyDataSetChanged();
        }

    }

    private void expandListViewGroup() {
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mExpandedListView.expandGroup(i);
        }
    }

    public void setTitle(String title){
        CommonTextUtils.setText(mTitleTv,title);
    }


    @Override
    public void show() {
        // Dismissing first turns a repeated show into a fresh display.
        if (isShowing())
            dismiss();
        super.show();
    }

    /**
     * Overrides the base dialog's gravity hook to pin the sheet to the bottom.
     */
    @Override
    protected int getOriention() {
        return Gravity.BOTTOM;
    }

    @Override
    protected float getWidthPerfect() {
        return 1.0f;
    }


}
