/*
 * Feeds an ExpandableListView with footprint records: each TrackWareInfo is a group, and each
 * FavVO in its favList is a child row. setData swaps the list and the edit-mode flag together and
 * refreshes, and every group and child bind passes that flag to the reused row views. Checkbox
 * toggles, quantity changes and row taps are re-attached on each bind with the current positions
 * and forwarded to the single FootPrintListener, so the host owns selection state and reacts to
 * user actions.
 */
package com.wm.priberix.pages.mine.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.priberix.image.main.TagsImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.business.dto.my.FavVO;
import com.wm.priberix.business.dto.my.TrackWareInfo;
import com.wm.priberix.pages.mine.user.view.FootPrintChildView;
import com.wm.priberix.pages.mine.user.view.FootPrintGroupView;

import java.util.List;

public class FootPrintExpandableAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * Passed to every child row so it can show or hide its action controls; fixed for the
     * adapter's lifetime.
     */
    private final boolean showActions;

    /**
     * Null until setData is called; getGroupCount reports zero in that state.
     */
    private List<TrackWareInfo> trackWares;

    private FootPrintListener listener;
    /**
     * Applied to every group and child view on the next bind; it changes only through setData.
     */
    private boolean editMode;


    public FootPrintExpandableAdapter(Context context, boolean showActions) {
        this.context = context;
        this.showActions = showActions;
    }

    @Override
    public int getGroupCount() {
        return trackWares == null ? 0 : trackWares.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        TrackWareInfo wareInfo = getTrackWare(groupPosition);
        if (wareInfo == null) {
            return 0;
        }
        // A group whose favList is null shows no children.
        return wareInfo.favList != null ? wareInfo.favList.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getTrackWare(groupPosition);
    }

    public TrackWareInfo getTrackWare(int groupPosition) {
        // Indexes the list directly with no bounds or null check, so callers must pass positions
        // below getGroupCount.
        return trackWares.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getFavItem(groupPosition, childPosition);
    }

    public FavVO getFavItem(int groupPosition, int childPosition) {
        TrackWareInfo wareInfo = getTrackWare(groupPosition);
        if (wareInfo == null || wareInfo.favList == null) {
            return null;
        }

        return wareInfo.favList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, and hasStableIds returns false, so rows are not tracked by id
        // across data changes.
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FootPrintGroupHolder holder;
        // Group rows are built in code rather than inflated. The holder stored as the view's tag
        // lets a recycled view be reused without another lookup.
        if (convertView == null) {
            holder = new FootPrintGroupHolder();
            holder.groupView = new FootPrintGroupView(context);
            convertView = holder.groupView;
            convertView.setTag(holder);
        } else {
            holder = (FootPrintGroupHolder) convertView.getTag();
        }

        TrackWareInfo wareInfo = getTrackWare(groupPosition);
        if (wareInfo != null) {
            holder.groupView.setData(editMode, wareInfo);
        }

        // A new listener is set on every bind because a recycled view may now show a different
        // group; the final groupPosition captures the current one.
        holder.groupView.setOnGroupClickListener(new FootPrintGroupView.GroupClickListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                if (listener != null) {
                    listener.onGroupToggle(isChecked, groupPosition);
                }
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        FootPrintChildHolder holder;
        if (convertView == null) {
            holder = new FootPrintChildHolder();
            holder.childView = new FootPrintChildView(context);

            convertView = holder.childView;
            convertView.setTag(holder);
        } else {
            holder = (FootPrintChildHolder) convertView.getTag();
        }

        // favItem is captured for the quantity and click callbacks below, so each callback fires
        // for the item bound at this moment.
        final FavVO favItem = getFavItem(groupPosition, childPosition);
        holder.childView.setData(editMode, favItem, showActions);
        holder.childView.setListener(new FootPrintChildView.ChildActionListener() {
            @Override
            public void onEditCheckChanged(boolean isChecked) {
                if (listener != null) {
                    listener.onChildToggle(isChecked, groupPosition, childPosition);
                }
            }

            // Passes the item's store id and sku along with the new number, the item itself and
            // the image view that raised the change.
            @Override
            public void onNumberChanged(int number, TagsImageView tagImage) {
                if (listener != null) {
                    listener.onTagImageClick(favItem.storeId, favItem.sku,number,favItem,tagImage);
                }
            }

        });

        // A tap on the whole row opens the ware through the listener; the instrumentation enter
        // and exit calls bracket the handling.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onWareClick(favItem);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return convertView;
    }

    /**
     * Sums getChildrenCount over all groups; three groups holding 2 items, a null favList and 3
     * items give a total of 5.
     */
    public int getTotalChildCount() {
        int childCount = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            childCount += getChildrenCount(i);
        }

        return childCount;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are reported as not selectable; row taps are handled by the click listener set
        // in getChildView instead.
        return false;
    }

    /**
     * Keeps the caller's list reference. The new edit mode reaches every row through the refresh
     * triggered here.
     */
    public void setData(List<TrackWareInfo> trackWares, boolean editMode) {
        this.trackWares = trackWares;
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setListener(FootPrintListener listener) {
        this.listener = listener;
    }

    static class FootPrintGroupHolder {
        FootPrintGroupView groupView;
    }

    static class FootPrintChildHolder {
        FootPrintChildView childView;
    }

    /**
     * Callbacks the host implements; the positions passed to onGroupToggle and onChildToggle are
     * the group and child indexes at bind time.
     */
    public interface FootPrintListener {
        void onWareClick(FavVO item);

        void onTagImageClick(String storeId, String sku, int num, FavVO item,TagsImageView tagImage);

        void onGroupToggle(boolean checked, int groupPos);

        void onChildToggle(boolean checked, int groupPos, int childPos);
    }
}
