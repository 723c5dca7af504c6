/*
 * Backs an expandable list with one group per WaresManifestVO and one child per entry of that
 * group's wares list. Group rows show the store's logo, name and count, and child rows are
 * TradeSingleWareView bound to one WareVO. A row is reused only when convertView is already the
 * right view class; otherwise a new one is built. Ids are plain positions and are not stable, and
 * children cannot be selected.
 */
package com.priberix.trade.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.priberix.trade.views.globalview.TradeMainfestGroupItemView;
import com.priberix.trade.views.globalview.TradeSingleWareView;
import com.priberix.trade.vo.globaldata.WaresManifestVO;
import com.priberix.trade.vo.groupsdata.WareVO;

import java.util.List;

/**
 * 商品清单：每个门店一组（门店头），组内为该门店的商品
 */
public class TradWareMainfestAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Held by reference: changes the caller makes to the list show after notifyDataSetChanged.
     */
    private List<WaresManifestVO> mDatas;

    public TradWareMainfestAdapter(Context context, List<WaresManifestVO> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getGroupCount() {
        // A null list means no groups.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<WareVO> wares = getGroup(groupPosition).wares;
        // A group whose wares list is null shows no children.
        return wares == null ? 0 : wares.size();
    }

    @Override
    public WaresManifestVO getGroup(int groupPosition) {
        return mDatas.get(groupPosition);
    }

    @Override
    public WareVO getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).wares.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids; hasStableIds returns false, so the list does not rely on them.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A null convertView also fails instanceof, so a new row is built.
        TradeMainfestGroupItemView groupView = convertView instanceof TradeMainfestGroupItemView
                ? (TradeMainfestGroupItemView) convertView : new TradeMainfestGroupItemView(mContext);
        WaresManifestVO vo = getGroup(groupPosition);
        groupView.setData(vo.storeLogo, vo.storeName, vo.count);
        // 第一组上方不画分隔线
        groupView.showTopLineView(groupPosition != 0);
        return groupView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TradeSingleWareView wareView = convertView instanceof TradeSingleWareView
                ? (TradeSingleWareView) convertView : new TradeSingleWareView(mContext);
        wareView.setData(getChild(groupPosition, childPosition), true);
        return wareView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows do not take selection or click events through the list.
        return false;
    }
}
