/*
 * Sorts offline pickup stores into up to four sections of an expandable list: current, nearby,
 * online-frequented and recently visited. setData2 fills GroupStoreInfo objects, keeps only the
 * non-empty groups in a fixed order, and then rebuilds positionGroupNames, a map from flat row
 * position to group name, before notifying the list. Group and child views are then bound from the
 * groups list. Each child's flags come from its group's type and name and from whether a current
 * store was given.
 */
package com.wm.priberix.pages.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;

import com.wm.priberix.business.dto.addrbusiness.GroupStoreInfo;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.pages.home.storeaddr.data.RecentStoreCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线购-选择自提门店的adapter
 * 显示“当前门店、附近门店、线上常逛、最近访问”的门店
 *
 */
public class OfflineSelectStoreExpandableAdapter extends BaseExpandableListAdapter {
    
    private Context context;
    private List<GroupStoreInfo> groups;
    private StoreInfo currentStore;
    /**
     * Every child row gets full width and content height.
     */
    private AbsListView.LayoutParams childLayoutParams;
    // key groupName的位置，value 组名
    private SparseArray<String> positionGroupNames;

    public OfflineSelectStoreExpandableAdapter(Context context) {
        this.context = context;
        groups = new ArrayList<>();
        childLayoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, 
                AbsListView.LayoutParams.WRAP_CONTENT);
        positionGroupNames = new SparseArray<>();
    }

    /**
     * offlineStores is iterated directly and must not be null. currentStore may be null, which
     * leaves out the current-store group.
     */
    public void setData2(List<StoreInfo> offlineStores, StoreInfo currentStore) {
        groups.clear();

        // 1.初始化数据
        this.currentStore = currentStore;
        GroupStoreInfo nearestStore = new GroupStoreInfo(2, "附近门店");
        GroupStoreInfo onlineStore = new GroupStoreInfo(3, "线上常逛");
        GroupStoreInfo recentStore = new GroupStoreInfo(4, "最近访问");
        // Recent stores come from the RecentStoreCache singleton, not from offlineStores.
        recentStore.storeInfos.addAll(RecentStoreCache.getInstance().getStores());

        // 2.分类填充门店
        for (StoreInfo storeInfo : offlineStores) {
            // Store types 1 and 2 both go to the nearby group and type 3 goes to the online group;
            // any other type is dropped.
            if (storeInfo.type == 1 || storeInfo.type == 2) {
                nearestStore.storeInfos.add(storeInfo);
                if (!TextUtils.isEmpty(storeInfo.offlineStoreTypeDesc)) {
                    // Each store with a non-empty description overwrites the group title, so the
                    // last such store in the list decides it.
                    nearestStore.groupName = storeInfo.offlineStoreTypeDesc;
                }
            } else if (storeInfo.type == 3) {
                onlineStore.storeInfos.add(storeInfo);
                if (!TextUtils.isEmpty(storeInfo.offlineStoreTypeDesc)) {
                    onlineStore.groupName = storeInfo.offlineStoreTypeDesc;
                }
            }
        }
        
        // 3.加入组列表
        if (currentStore != null) {
            // The current-store group always comes first and holds just that one store, even if
            // the store also appears in another group.
            GroupStoreInfo nowStore = new GroupStoreInfo(1, "当前门店");
            nowStore.storeInfos.add(currentStore);
            groups.add(nowStore);
        }
        // Empty groups are left out, so a group's index shifts with the data; code that needs a
        // particular group checks groupType, as getChildView does.
        if (nearestStore.storeInfos.size() > 0) {
            groups.add(nearestStore);
        }
        if (onlineStore.storeInfos.size() > 0) {
            groups.add(onlineStore);
        }
        if (recentStore.storeInfos.size() > 0) {
            groups.add(recentStore);
        }
        
        rebuildGroupNames();
        notifyDataSetChanged();
    }

    public void rebuildGroupNames() {
        // Numbers rows as if every group were expanded: each header takes one position, followed
        // by one per child. A current group with 1 store and a nearby group with 3 stores map
        // positions 0–1 to the first name and 2–5 to the second.
        positionGroupNames.clear();
        int position = 0;
        for (int i = 0; i < groups.size(); i++) {
            GroupStoreInfo groupStoreInfo = groups.get(i);
            positionGroupNames.put(position, groupStoreInfo.groupName);
            position++;
            for (int j = 0; j < groupStoreInfo.storeInfos.size(); j++) {
                positionGroupNames.put(position, groupStoreInfo.groupName);
                position++;
            }
        }
    }
    
    public String getGroupName(int position) {
        // Positions outside the mapped range return null from the SparseArray.
        return positionGroupNames.get(position);
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        GroupStoreInfo groupStoreInfo = groups.get(groupPosition);
        return groupStoreInfo.storeInfos == null
                ? 0 : groupStoreInfo.storeInfos.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupInfo(groupPosition);
    }

    public GroupStoreInfo getGroupInfo(int groupPosition) {
        return groups.get(groupPosition);
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildStore(groupPosition, childPosition);
    }

    public StoreInfo getChildStore(int groupPosition, int childPosition) {
        GroupStoreInfo groupStoreInfo = groups.get(groupPosition);
        // A null or empty store list gives null instead of being indexed.
        return groupStoreInfo.storeInfos == null || groupStoreInfo.storeInfos.isEmpty()
                ? null : groupStoreInfo.storeInfos.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only the child index, so they repeat across groups.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new OfflineSelectStoreGroupItemView(context);
        }
        // 设置组的数据
        ((OfflineSelectStoreGroupItemView) convertView).setData(getGroupInfo(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new OfflineSelectStoreChildItemView(context);
        }
        OfflineSelectStoreChildItemView itemView = (OfflineSelectStoreChildItemView) convertView;
        // True only for the first child of a group still titled "附近门店" when no current store was
        // given; if a store description renamed the group, this check fails.
        boolean isNearbyStore = currentStore == null && childPosition == 0
                && "附近门店".equals(getGroupInfo(groupPosition).groupName);
        // Distance is shown in the current and nearby groups (types 1 and 2), not in the online or
        // recent groups.
        boolean needShowDistance = getGroupInfo(groupPosition).groupType == 1
                || getGroupInfo(groupPosition).groupType == 2;
        itemView.setLayoutParams(childLayoutParams);
        itemView.setData(getChildStore(groupPosition, childPosition), isNearbyStore, needShowDistance);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
