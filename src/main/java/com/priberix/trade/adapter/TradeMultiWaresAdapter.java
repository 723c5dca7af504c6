/*
 * Shows a list of wares in a RecyclerView, followed by one blank trailing footer. getItemCount
 * adds one slot past the data and getItemViewType maps that slot to the footer type.
 * onCreateViewHolder then builds either a white spacer view or a ware item view, and
 * onBindViewHolder fills only ware items from the list. A click on any ware goes to one listener,
 * which receives no position or data.
 */
package com.priberix.trade.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.trade.R;
import com.priberix.trade.views.globalview.TradeMultiWareAdapterItemView;
import com.priberix.trade.vo.groupsdata.WareVO;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class TradeMultiWaresAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int WARE = 0;
    private static final int FOOT_VIEW = 1;

    private Context mContext;
    /**
     * The caller's list reference is kept as given and read again on every count, type and bind
     * call.
     */
    private List<WareVO> mDatas;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public TradeMultiWaresAdapter(Context context, List<WareVO> datas) {
        this.mContext = context;
        mDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOT_VIEW) {
            View footView = new View(mContext);
            footView.setBackgroundColor(mContext.getResources().getColor(R.color.trade_white));
            int RV_MARGIN_RIGHT;
            // The footer width grows once there are more than three wares: 65dp for 4 or more
            // wares and 55dp for 3 or fewer. Its height is fixed at 79dp.
            if (mDatas != null && mDatas.size() > 3)
                RV_MARGIN_RIGHT = AndroidUtil.dp2px(mContext, 65);
            else
                RV_MARGIN_RIGHT = AndroidUtil.dp2px(mContext, 55);
            RecyclerView.LayoutParams mEventWareLayoutParam = new RecyclerView.LayoutParams(RV_MARGIN_RIGHT, AndroidUtil.dp2px(mContext, 79));
            footView.setLayoutParams(mEventWareLayoutParam);
            return new FootViewViewHolder(footView);
        } else {
           return new ItemViewViewHolder(new TradeMultiWareAdapterItemView(mContext));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return ;
        int itemViewType = getItemViewType(position);
        if (itemViewType == FOOT_VIEW) return;
        TradeMultiWareAdapterItemView tradeMultiWareAdapterItemView =null;
        if (holder.itemView != null && holder.itemView instanceof TradeMultiWareAdapterItemView)
            tradeMultiWareAdapterItemView = ((TradeMultiWareAdapterItemView) holder.itemView);
        if (tradeMultiWareAdapterItemView == null) return;
        // Returns for any position outside the list; with 3 wares, position 3 binds nothing.
        if (mDatas == null || mDatas.isEmpty() || position > mDatas.size() - 1) return;
        final WareVO wareVO = mDatas.get(position);
        tradeMultiWareAdapterItemView.setData(wareVO.tag, wareVO.image, wareVO.count);

        // A new listener is set on every bind. onItemClickListener is read at click time, so a
        // listener set after binding still receives clicks.
        tradeMultiWareAdapterItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer, and a null list gives 0. An empty list still gives 1, but
        // getItemViewType treats that slot as a ware, which onBindViewHolder leaves unfilled.
        return mDatas == null ? 0 : mDatas.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        if (mDatas == null || mDatas.isEmpty()) return WARE;
        if (position < mDatas.size())
            return WARE;
        else {
            return FOOT_VIEW;
        }

    }

    static class FootViewViewHolder extends RecyclerView.ViewHolder {

        public FootViewViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ItemViewViewHolder extends RecyclerView.ViewHolder {

        public ItemViewViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick();
    }
}
