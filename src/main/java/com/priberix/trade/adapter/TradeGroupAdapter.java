/*
 * Renders the checkout page as a RecyclerView. Added header views come first, then one container
 * per GroupsVO, and each bind rebuilds the container's rows from scratch by sending each item's
 * itemKey to its own row view. notifGroupDataChanged replaces the whole data set. The adapter also
 * keeps the address row's editing flag and a phone number picked from contacts: the address row
 * reads both when it is built and changes them through its callbacks. An address the user picks is
 * written into the trade's request data and may start a reload through IContact.
 */
package com.priberix.trade.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.trade.base.BaseTradeGroupView;
import com.priberix.trade.listener.IContact;
import com.priberix.trade.present.TradePresent;
import com.priberix.trade.task.TradeParseTask;
import com.priberix.trade.views.globalview.TradeAddressView;
import com.priberix.trade.views.globalview.TradeInputView;
import com.priberix.trade.views.globalview.TradeRowView;
import com.priberix.trade.views.globalview.TradeStoreTitleView;
import com.priberix.trade.views.globalview.TradeTicketSummaryView;
import com.priberix.trade.views.itemview.TradeCheckoutIDCardView;
import com.priberix.trade.vo.TradeVO;
import com.priberix.trade.vo.groupsdata.GroupsVO;
import com.priberix.trade.vo.groupsdata.ItemsVO;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算页列表：先是页面加的头部视图，然后每组一个 BaseTradeGroupView，组内每行按 itemKey 选视图
 * （地址、实名认证、备注输入、店铺标题、合计），其余行为 TradeRowView。
 * 地址行在编辑中时不可提单（isAddressEditing）；通讯录选回的电话交给地址行。
 */
public class TradeGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are the itemKey values that have their own row views; any other key, including a null
     * one, gets a generic TradeRowView.
     */
    public static final String ITEM_ADDRESS = "address";
    public static final String ITEM_AUTH = "authConbine";
    public static final String ITEM_REMARK = "remark";
    public static final String ITEM_STORE_TITLE = "storeTitle";
    public static final String ITEM_TICKET_SUMMARY = "ticketSummary";

    /** view types: a group, or header i as TYPE_HEADER + i */
    private static final int TYPE_GROUP = 0;
    /**
     * Header i gets view type 1 + i, so each header has its own type and onCreateViewHolder can
     * map the type back to that exact view. For example, with two headers, positions 0 and 1 get
     * types 1 and 2, and position 2 gets TYPE_GROUP.
     */
    private static final int TYPE_HEADER = 1;

    protected final Context mContext;
    private final IContact mContact;
    protected final TradePresent mPresent;
    /**
     * Header views are handed out as item views themselves, so each one serves exactly one
     * position.
     */
    private final List<View> mHeaders = new ArrayList<>();
    protected TradeVO mTradeVO;
    protected List<GroupsVO> mGroups = new ArrayList<>();
    /**
     * Kept here because the address row view is recreated on every bind; only the row's
     * switchEditMode callback writes it.
     */
    private boolean mAddressEditing;
    /**
     * Passed to each newly built address row and cleared through its clearCachedPhoneNum callback.
     */
    private String mPhoneNumFromContact;

    public TradeGroupAdapter(Context context, IContact contact, TradePresent present) {
        mContext = context;
        mContact = contact;
        mPresent = present;
    }

    /**
     * A new header shifts the position of every group, so the whole list is refreshed.
     */
    public void addHeader(View view) {
        mHeaders.add(view);
        notifyDataSetChanged();
    }

    /**
     * A null trade or null groups gives an empty list, so getItemCount and onBindViewHolder never
     * see null; otherwise vo.groups is used as is.
     */
    public void notifGroupDataChanged(TradeVO vo) {
        mTradeVO = vo;
        mGroups = vo == null || vo.groups == null ? new ArrayList<GroupsVO>() : vo.groups;
        notifyDataSetChanged();
    }

    public boolean isAddressEditing() {
        return mAddressEditing;
    }

    /**
     * 通讯录选回的电话：地址行重绘时填进电话框（填后地址行让缓存清掉）
     */
    public void setPhoneNumFromContact(String phone) {
        // The full refresh rebuilds the address row so it can pick up the phone.
        mPhoneNumFromContact = phone;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + (mGroups == null ? 0 : mGroups.size());
    }

    @Override
    public int getItemViewType(int position) {
        return position < mHeaders.size() ? TYPE_HEADER + position : TYPE_GROUP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type of TYPE_HEADER or more maps back to its header, e.g. type 3 gives
        // mHeaders.get(2); group holders get a fresh empty container.
        View view = viewType >= TYPE_HEADER ? mHeaders.get(viewType - TYPE_HEADER) : new BaseTradeGroupView(mContext);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to wrap
        // the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header views arrive already filled, so nothing is bound for them.
        if (position < mHeaders.size()) {
            return;
        }
        BaseTradeGroupView groupView = (BaseTradeGroupView) holder.itemView;
        // The holder may have shown another group before, so its old rows are removed and its
        // styles reset first; without this, rows would pile up across binds.
        groupView.removeAllViews();
        groupView.setGroupStyles(mContext, null);
        // The group index is the position minus the header count, e.g. with 2 headers, position 3
        // shows group 1.
        GroupsVO group = mGroups.get(position - mHeaders.size());
        // A null group or item list leaves the container empty but styled.
        if (group == null || group.items == null) {
            return;
        }
        for (ItemsVO item : group.items) {
            if (item != null) {
                addItemView(groupView, item);
            }
        }
    }

    private void addItemView(BaseTradeGroupView groupView, final ItemsVO item) {
        if (ITEM_ADDRESS.equals(item.itemKey)) {
            // When there is no trade or no address data, no address row is added at all.
            if (mTradeVO == null || mTradeVO.getAddressVO() == null) {
                return;
            }
            TradeAddressView addressView = new TradeAddressView(mContext);
            // The current editing flag and cached phone are passed in, so a rebuilt row restores
            // the user's state.
            addressView.setData(mAddressEditing, mPhoneNumFromContact, mTradeVO.getAddressVO(),
                    mContact == null ? null : mContact.getStoreBusinessArg(), new TradeAddressView.DeleveryCallback() {
                        @Override
                        public void selectDeleveryAddress(String needRefreshData, String id) {
                            // the chosen address goes into the request data under the row's request key
                            if (mTradeVO != null && mTradeVO.requestData != null) {
                                // A null id is written as JsonNull under the row's request key
                                // rather than skipped.
                                TradeParseTask.getInstance().updateValueByEventKeyV3(mTradeVO.requestData,
                                        item.getRequestKey(item.event),
                                        id == null ? JsonNull.INSTANCE : new JsonPrimitive(id));
                            }
                            // A reload runs only for the exact string "true" and only when a
                            // contact is present.
                            if ("true".equals(needRefreshData) && mContact != null) {
                                mContact.onReLoadTradeInfo();
                            }
                        }

                        @Override
                        public void switchDeliveryTypeClick() {
                        }

                        @Override
                        public void switchDeliveryTypeAction(String typeTag, String serviceIds) {
                        }

                        @Override
                        public void switchTimeClick() {
                        }

                        @Override
                        public void switchEditMode(boolean flag) {
                            mAddressEditing = flag;
                        }

                        @Override
                        public void clearCachedPhoneNum() {
                            // Cleared once the row has used the phone, so later rebinds don't fill
                            // it in again.
                            mPhoneNumFromContact = null;
                        }
                    });
            groupView.addTradeItemViewForAddress(addressView);
        } else if (ITEM_AUTH.equals(item.itemKey)) {
            TradeCheckoutIDCardView idCardView = new TradeCheckoutIDCardView(mContext);
            idCardView.setData(mTradeVO == null ? null : mTradeVO.eventData, item);
            // Added with plain addView, without the item's baseStyle that the rows below pass.
            groupView.addView(idCardView);
        } else if (ITEM_REMARK.equals(item.itemKey)) {
            TradeInputView inputView = new TradeInputView(mContext);
            inputView.setData(mTradeVO == null ? null : mTradeVO.eventData, item);
            groupView.addTradeItemView(inputView, item.baseStyle);
        } else if (ITEM_STORE_TITLE.equals(item.itemKey)) {
            TradeStoreTitleView storeTitleView = new TradeStoreTitleView(mContext);
            storeTitleView.setData(item);
            groupView.addTradeItemView(storeTitleView, item.baseStyle);
        } else if (ITEM_TICKET_SUMMARY.equals(item.itemKey)) {
            TradeTicketSummaryView summaryView = new TradeTicketSummaryView(mContext);
            summaryView.setData(item);
            groupView.addTradeItemView(summaryView, item.baseStyle);
        } else {
            // This fallback covers every itemKey not matched above.
            TradeRowView rowView = new TradeRowView(mContext);
            rowView.setData(mTradeVO, item);
            groupView.addTradeItemView(rowView, item.baseStyle);
        }
    }
}
