/*
 * Flattens the cart's type groups into one expandable list. buildRows puts each type group header
 * into mRows, followed by its visible stores, so a group position indexes mRows. A store's
 * children are the wares of all its ware groups, joined in order. Check state lives on the
 * response objects themselves (isEditChecked on wares, stores and type groups): the adapter edits
 * them in place and derives the store and group flags in onEditCheckChanged. Out of manage mode,
 * check and count changes go to the WareAdapterListener; in manage mode they only change the local
 * selection.
 */
package com.wm.priberix.pages.shopcart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.wm.priberix.business.dto.cart.ReqStore;
import com.wm.priberix.business.dto.cart.ReqWare;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.dto.cart.RespCartTypeGroup;
import com.wm.priberix.business.dto.cart.RespCartWare;
import com.wm.priberix.business.dto.cart.RespCartWareGroup;
import com.wm.priberix.business.dto.collect.ReqCollect;
import com.wm.priberix.business.dto.collect.ReqSku;
import com.wm.priberix.views.cart.CartGroupView;
import com.wm.priberix.views.cart.CartStoreView;
import com.wm.priberix.views.cart.CartWareView;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart list of ShopcartPage over RespCart.storeTypeGroup: list groups are the type group
 * headers (CartGroupView) and the stores under them (CartStoreView); a store's children are its
 * wares (CartWareView). A collapsed type group hides its stores.
 */
public class CartWareAdapter extends BaseExpandableListAdapter {

    private final Context mContext;

    /**
     * Held as given, not copied, and edited in place for check states. Null is allowed and yields
     * an empty list.
     */
    private List<RespCartTypeGroup> mTypeGroups;

    /** Type group headers and stores, in list order. */
    private final List<Object> mRows = new ArrayList<Object>();

    /**
     * Needed for any expand or collapse. Without it, setData's reexpand, the header's expand
     * toggle and the store's expand toggle all do nothing.
     */
    private ExpandableListView mExpandableListView;

    private WareAdapterListener mListener;

    /**
     * Package-visible. It decides, in every row callback, between changing the local manage
     * selection and calling the listener.
     */
    boolean mManageMode;

    public CartWareAdapter(Context context) {
        mContext = context;
    }

    public void setWareAdapterListener(WareAdapterListener listener) {
        mListener = listener;
    }

    public void setExpandableListView(ExpandableListView expandableListView) {
        mExpandableListView = expandableListView;
    }

    public void setManageMode(boolean manageMode) {
        mManageMode = manageMode;
        // Redraws the list because every row view's check box depends on this flag.
        notifyDataSetChanged();
    }

    /**
     * @param reexpand expand every store after the data is set (after a store switch)
     */
    public void setData(List<RespCartTypeGroup> typeGroups, boolean reexpand) {
        mTypeGroups = typeGroups;
        // Rows are rebuilt before notifyDataSetChanged, so the counts the list reads match the new
        // data.
        buildRows();
        notifyDataSetChanged();
        // The loop runs over every row index, header rows included. Expanding a header is harmless
        // because it reports zero children.
        if (reexpand && mExpandableListView != null) {
            for (int i = 0; i < mRows.size(); i++) {
                mExpandableListView.expandGroup(i);
            }
        }
    }

    /**
     * Example: groups [A (type 2, collapsed, stores s1 s2), B (type 1, store s3)] give mRows [A,
     * B, s3]. That is 3 rows, with A's stores hidden and both headers kept.
     */
    private void buildRows() {
        mRows.clear();
        if (mTypeGroups == null) {
            return;
        }
        for (RespCartTypeGroup group : mTypeGroups) {
            mRows.add(group);
            // Only type 2 groups show a header that can collapse them.
            if ((group.type != 2 || group.isExpand) && group.storeGroup != null) {
                mRows.addAll(group.storeGroup);
            }
        }
    }

    /**
     * Builds a new list on every call. The child positions used by getChild and getChildView
     * therefore depend on the ware groups keeping the same order between calls.
     */
    private List<RespCartWare> waresOf(RespCartStore store) {
        List<RespCartWare> wares = new ArrayList<RespCartWare>();
        if (store.wareGroup != null) {
            for (RespCartWareGroup group : store.wareGroup) {
                if (group.wares != null) {
                    wares.addAll(group.wares);
                }
            }
        }
        return wares;
    }

    /**
     * Includes the stores of collapsed type groups. As a result, select-all, the delete and
     * collect lists, and isAllEditChecked also cover rows that are not shown.
     */
    private List<RespCartStore> allStores() {
        List<RespCartStore> stores = new ArrayList<RespCartStore>();
        if (mTypeGroups != null) {
            for (RespCartTypeGroup group : mTypeGroups) {
                if (group.storeGroup != null) {
                    stores.addAll(group.storeGroup);
                }
            }
        }
        return stores;
    }

    /**
     * Sets wares, stores and type groups directly instead of going through onEditCheckChanged, so
     * the listener is not called. The caller already knows the select-all state.
     */
    public void setAllEditChecked(boolean checked) {
        for (RespCartStore store : allStores()) {
            store.isEditChecked = checked;
            for (RespCartWare ware : waresOf(store)) {
                ware.isEditChecked = checked;
            }
        }
        if (mTypeGroups != null) {
            for (RespCartTypeGroup group : mTypeGroups) {
                group.isEditChecked = checked;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The wares checked in manage mode, by store; null when none is checked.
     */
    public List<ReqStore> getEditCheckedStores() {
        // Stores without a checked ware are left out. For example, stores s1 (2 of 3 checked) and
        // s2 (none checked) give one ReqStore, for s1, holding 2 wares.
        List<ReqStore> stores = new ArrayList<ReqStore>();
        for (RespCartStore respStore : allStores()) {
            List<ReqWare> wares = new ArrayList<ReqWare>();
            for (RespCartWare ware : waresOf(respStore)) {
                if (ware.isEditChecked) {
                    // Each ReqWare carries the ware's current count and its cart check flag, along
                    // with sku and suitId.
                    wares.add(new ReqWare(ware.sku, ware.suitId, ware.count, ware.checked));
                }
            }
            if (!wares.isEmpty()) {
                ReqStore store = new ReqStore();
                store.erpStoreId = respStore.storeId;
                store.wares = wares;
                stores.add(store);
            }
        }
        // Null rather than an empty list. ManageStateListener tests for null to show its
        // no-ware-selected toast.
        return stores.isEmpty() ? null : stores;
    }

    /**
     * The wares checked in manage mode as collect requests, by store; null when none is checked.
     */
    public List<ReqCollect> getEditCheckedCollects() {
        // Same walk as getEditCheckedStores, but only sku and name are sent for each checked ware.
        // The null result again means nothing is checked.
        List<ReqCollect> collects = new ArrayList<ReqCollect>();
        for (RespCartStore respStore : allStores()) {
            List<ReqSku> skus = new ArrayList<ReqSku>();
            for (RespCartWare ware : waresOf(respStore)) {
                if (ware.isEditChecked) {
                    ReqSku sku = new ReqSku();
                    sku.sku = ware.sku;
                    sku.wareName = ware.name;
                    skus.add(sku);
                }
            }
            if (!skus.isEmpty()) {
                ReqCollect collect = new ReqCollect();
                collect.erpStoreId = respStore.storeId;
                collect.skus = skus;
                collects.add(collect);
            }
        }
        return collects.isEmpty() ? null : collects;
    }

    /**
     * A store with no wares never blocks the result. Only an empty store list gives false, so a
     * cart with stores but no wares counts as all checked.
     */
    final boolean isAllEditChecked() {
        List<RespCartStore> stores = allStores();
        for (RespCartStore store : stores) {
            for (RespCartWare ware : waresOf(store)) {
                if (!ware.isEditChecked) {
                    return false;
                }
            }
        }
        return !stores.isEmpty();
    }

    /**
     * A store becomes checked only when every one of its wares is checked; a store with no wares
     * ends up checked because all starts as true. The type groups then recompute their own flag
     * from the stores, the list redraws, and the listener learns whether everything is selected.
     */
    final void onEditCheckChanged() {
        for (RespCartStore store : allStores()) {
            boolean all = true;
            for (RespCartWare ware : waresOf(store)) {
                all &= ware.isEditChecked;
            }
            store.isEditChecked = all;
        }
        if (mTypeGroups != null) {
            for (RespCartTypeGroup group : mTypeGroups) {
                group.checkEditCheckedState();
            }
        }
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onEditCheckChanged(isAllEditChecked());
        }
    }

    @Override
    public int getGroupCount() {
        return mRows.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Object row = mRows.get(groupPosition);
        // Header rows report no children, so the list never asks for a child under a type group
        // header.
        return row instanceof RespCartStore ? waresOf((RespCartStore) row).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mRows.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The cast holds only for store rows. This holds because headers report zero children.
        return waresOf((RespCartStore) mRows.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, because the rows shift whenever a
        // type group collapses or expands.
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
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // View type 0 is a header and type 1 is a store, matching the two group types declared
        // above.
        return mRows.get(groupPosition) instanceof RespCartStore ? 1 : 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Object row = mRows.get(groupPosition);
        if (row instanceof RespCartTypeGroup) {
            final RespCartTypeGroup group = (RespCartTypeGroup) row;
            // A recycled view is reused only when it is of the same class; otherwise a new view is
            // made.
            CartGroupView view = convertView instanceof CartGroupView ? (CartGroupView) convertView : new CartGroupView(mContext);
            // The second argument is false only for the first row of the list.
            view.setData(group, groupPosition != 0, mManageMode, new CartGroupView.OnGroupActionListener() {
                @Override
                public void onSelectChanged(boolean isCheck) {
                    // Marks every ware of the group's stores, hidden ones included.
                    // onEditCheckChanged then derives the store and group flags from the wares.
                    if (group.storeGroup != null) {
                        for (RespCartStore store : group.storeGroup) {
                            for (RespCartWare ware : waresOf(store)) {
                                ware.isEditChecked = isCheck;
                            }
                        }
                    }
                    onEditCheckChanged();
                }

                @Override
                public void onExpandChanged(boolean isExpand) {
                    // The collapsed rows are recorded as objects before the rebuild, because
                    // positions shift afterwards. buildRows reads group.isExpand, so that flag
                    // must already be updated when this callback runs.
                    List<Object> collapsed = new ArrayList<Object>();
                    if (mExpandableListView != null) {
                        for (int i = 0; i < mRows.size(); i++) {
                            if (!mExpandableListView.isGroupExpanded(i)) {
                                collapsed.add(mRows.get(i));
                            }
                        }
                    }
                    buildRows();
                    notifyDataSetChanged();
                    if (mExpandableListView != null) {
                        for (int i = 0; i < mRows.size(); i++) {
                            Object r = mRows.get(i);
                            // Each store that was not collapsed before, including one that has
                            // just become visible, is expanded. Headers and stores that were
                            // collapsed before are collapsed. For example, rows [A, s1(collapsed),
                            // B] turn into [A, s1, B, s3], with s1 still collapsed and s3
                            // expanded.
                            if (r instanceof RespCartStore && !collapsed.contains(r)) {
                                mExpandableListView.expandGroup(i);
                            } else {
                                mExpandableListView.collapseGroup(i);
                            }
                        }
                    }
                }
            });
            return view;
        }
        final RespCartStore store = (RespCartStore) row;
        // Captured when the row is bound. A recycled view is bound again on its next getGroupView
        // call, so the position stays current.
        final int position = groupPosition;
        CartStoreView view = convertView instanceof CartStoreView ? (CartStoreView) convertView : new CartStoreView(mContext);
        // In manage mode the box shows the local selection; otherwise it shows whether every ware
        // of the store is checked in the cart.
        boolean selected = mManageMode ? store.isEditChecked : store.isAllWareSelected();
        view.setData(store, true, isExpanded, mManageMode, selected, new CartStoreView.StoreListener() {
            @Override
            public void onSelectChanged(boolean selected) {
                // In manage mode the store's wares are selected locally and nothing goes to the
                // server. Otherwise the whole store's check state is handed to the listener.
                if (mManageMode) {
                    for (RespCartWare ware : waresOf(store)) {
                        ware.isEditChecked = selected;
                    }
                    onEditCheckChanged();
                } else if (mListener != null) {
                    mListener.onStoreCheckChanged(store, selected);
                }
            }

            @Override
            public void onExpandChanged(boolean expand) {
                if (mExpandableListView == null) {
                    return;
                }
                if (expand) {
                    mExpandableListView.expandGroup(position);
                } else {
                    mExpandableListView.collapseGroup(position);
                }
            }
        });
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final RespCartStore store = (RespCartStore) mRows.get(groupPosition);
        final RespCartWare ware = (RespCartWare) getChild(groupPosition, childPosition);
        CartWareView view = convertView instanceof CartWareView ? (CartWareView) convertView : new CartWareView(mContext);
        // Any delivery type other than TYPE_DELIVERY_NONE counts as a delivery store for the ware
        // row.
        boolean delivery = store.deliveryType != RespCartStore.TYPE_DELIVERY_NONE;
        view.setData(ware, store.storeId, delivery, isLastChild, mManageMode, new CartWareView.WareActionListener() {
            @Override
            public void onTap() {
                // In manage mode this only recomputes the store and group flags from the wares'
                // current isEditChecked. The adapter does not toggle the ware itself here.
                if (mManageMode) {
                    onEditCheckChanged();
                } else if (mListener != null) {
                    mListener.onWareChanged(ware, store.storeId);
                }
            }

            @Override
            public void onCountChanged(String oldCount, boolean manual) {
                // Count changes made in manage mode go nowhere; only out of manage mode does the
                // listener send them on.
                if (!mManageMode && mListener != null) {
                    mListener.onWareChanged(ware, store.storeId);
                }
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every ware row can be selected.
        return true;
    }

    /**
     * What the page does for the list's user actions outside the adapter.
     */
    public interface WareAdapterListener {
        /** A store's check box out of manage mode: every ware of the store is checked or not. */
        void onStoreCheckChanged(RespCartStore store, boolean checked);

        /** A ware's check state or count changed out of manage mode. */
        void onWareChanged(RespCartWare ware, String storeId);

        /** The manage mode selection changed; allChecked tells whether every ware is selected. */
        void onEditCheckChanged(boolean allChecked);
    }
}
