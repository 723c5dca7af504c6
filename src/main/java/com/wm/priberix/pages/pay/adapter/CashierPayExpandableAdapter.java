/*
 * Supplies groups of payment methods to an ExpandableListView, each group a header with its pay
 * types as children. setGroups and appendGroups both rebuild the adapter's own group list from a
 * caller's list and then refresh the view. setGroups can cut the list at the first hidden group,
 * while appendGroups folds the hidden groups' pay types into the last visible one. stopAtHidden,
 * set by these calls, later decides whether the last child of the last group hides its divider.
 */
package com.wm.priberix.pages.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.priberix.garouter.navigator.GANavigator;
import com.wm.priberix.business.dto.pay.CashierGroupPayInfo;
import com.wm.priberix.business.dto.pay.CashierPayTypeInfo;
import com.wm.priberix.pages.pay.view.CashierPayChildView;
import com.wm.priberix.pages.pay.view.CashierPayGroupView;

import java.util.ArrayList;
import java.util.List;

public class CashierPayExpandableAdapter extends BaseExpandableListAdapter {
    private List<CashierGroupPayInfo> groups;
    private Context context;
    private GANavigator navigator;
    private boolean stopAtHidden;

    public CashierPayExpandableAdapter(Context context) {
        this.context = context;
        groups = new ArrayList<>();
    }

    public void setGroups(List<CashierGroupPayInfo> groups, GANavigator navigator, boolean stopAtHidden) {
        this.groups.clear();
        this.navigator = navigator;
        this.stopAtHidden = stopAtHidden;
        // Keep groups only up to the first hidden one; later groups are dropped even if visible.
        // With [A, B, hidden C, D] the list is [A, B].
        if (stopAtHidden) {
            for (CashierGroupPayInfo groupPayInfo : groups) {
                if (groupPayInfo.isHidden) {
                    break;
                }
                this.groups.add(groupPayInfo);
            }
        } else {
            this.groups.addAll(groups);
        }
        notifyDataSetChanged();
    }

    // Pay types of the groups from the first hidden one on are merged into the last visible group.
    public void appendGroups(List<CashierGroupPayInfo> groups, GANavigator navigator) {
        this.groups.clear();
        this.navigator = navigator;
        this.stopAtHidden = false;

        // hiddenIndex stays 0 both when no group is hidden and when the first group is hidden;
        // either way every group is then shown as passed in.
        int hiddenIndex = 0;
        for (int i = 0; i < groups.size(); i++) {
            CashierGroupPayInfo payInfo = groups.get(i);
            if (payInfo.isHidden) {
                hiddenIndex = i;
                break;
            }
            this.groups.add(payInfo);
        }
        if (hiddenIndex == 0) {
            this.groups.clear();
            this.groups.addAll(groups);
        } else {
            // With [A, B, hidden C, D], hiddenIndex is 2, so B receives the pay types of C and D.
            // The additions go into the caller's own B object, not a copy.
            CashierGroupPayInfo lastGroupInfo = this.groups.get(hiddenIndex - 1);
            if (lastGroupInfo.payTypeInfosByGroup == null) {
                lastGroupInfo.payTypeInfosByGroup = new ArrayList<>();
            }
            for (int i = hiddenIndex; i < groups.size(); i++) {
                CashierGroupPayInfo payInfo = groups.get(i);
                // Groups with a null or empty pay type list add nothing.
                if (payInfo.payTypeInfosByGroup != null && payInfo.payTypeInfosByGroup.size() > 0) {
                    lastGroupInfo.payTypeInfosByGroup.addAll(payInfo.payTypeInfosByGroup);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Marks only the first pay type whose payWay matches, searching groups in order. If none
     * matches, nothing changes but the view is still refreshed.
     */
    public void markPayWayDisabled(int payWay) {
        for (CashierGroupPayInfo groupPayInfo : groups) {
            if (groupPayInfo.payTypeInfosByGroup == null) {
                continue;
            }
            boolean found = false;
            for (CashierPayTypeInfo payTypeInfo : groupPayInfo.payTypeInfosByGroup) {
                if (payTypeInfo.payWay == payWay) {
                    payTypeInfo.code = "-1";
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupInfo(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        CashierGroupPayInfo groupPayInfo = groups.get(groupPosition);
        return groupPayInfo.payTypeInfosByGroup == null ? 0 : groupPayInfo.payTypeInfosByGroup.size();
    }

    public CashierGroupPayInfo getGroupInfo(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getPayTypeInfo(groupPosition, childPosition);
    }

    public CashierPayTypeInfo getPayTypeInfo(int groupPosition, int childPosition) {
        CashierGroupPayInfo groupPayInfo = groups.get(groupPosition);
        // Returns null when the group has no pay types; otherwise childPosition must be a valid
        // index.
        return groupPayInfo.payTypeInfosByGroup == null || groupPayInfo.payTypeInfosByGroup.isEmpty()
                ? null : groupPayInfo.payTypeInfosByGroup.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions that shift when groups are rebuilt, so they are reported as
        // unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Any recycled convertView is cast directly, so only CashierPayGroupView instances may be
        // passed back here.
        CashierPayGroupView groupView = (CashierPayGroupView) (convertView == null ? new CashierPayGroupView(context) : convertView);
        groupView.setData(getGroupInfo(groupPosition));
        return groupView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new CashierPayChildView(context);
        }

        CashierPayChildView childView = (CashierPayChildView) convertView;
        // The divider is hidden only for the very last child of the last group, and only after
        // setGroups with stopAtHidden true.
        boolean hideDivider = stopAtHidden && groupPosition == getGroupCount() - 1 && isLastChild;
        childView.setData(getPayTypeInfo(groupPosition, childPosition), navigator, getChildrenCount(groupPosition), childPosition, hideDivider);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
