/*
 * Shows an order's trace steps as a vertical list. setFeed takes the step list from the trace
 * object plus a marker image URL and has the inner adapter rebind. Each row is inflated from the
 * timeline item layout and bound by position. The first step gets the marker image and accent
 * colours, later steps get a dot and grey text, and the connector line is hidden under the last
 * step. Until setFeed runs the list is empty.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.OrderTraceItems;
import com.wm.priberix.business.dto.OrderTraceVO;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.util.StringUtils;

import java.util.ArrayList;

public class OrderTimeLineView extends RecyclerView {
    
    private ArrayList<OrderTraceItems> traces;

    private TimeLineAdapter adapter;
    
    private String markerUrl;
    
    /**
     * Used to resolve colour resources while rows are bound.
     */
    private Context context;

    public OrderTimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Only the XML-inflation constructor exists. The layout manager and the single adapter are
        // set here and reused by every setFeed call.
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new TimeLineAdapter();
        setAdapter(adapter);
    }

    public void setFeed(OrderTraceVO vo, String markerUrl) {
        this.traces = vo.operations;
        // The list reference is kept as given, so changes made to it later show only after another
        // notify.
        this.markerUrl = markerUrl;
        adapter.notifyDataSetChanged();
    }

    class TimeLineAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTimeLineHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            bindTimeLineHolder(holder, position);
        }

        public MyViewHolder createTimeLineHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.item_time_line, parent, false);
            return new MyViewHolder(view);
        }

        public void bindTimeLineHolder(MyViewHolder holder, int position) {
            OrderTraceItems pos = traces.get(position);
            if (pos != null) {
                // Both branches set the marker and both colours because a recycled holder keeps
                // what its previous position set.
                if (position == 0) {
                    holder.itemTimeLineIvMarker.setImageUrl(markerUrl);
                    holder.itemTimeLineDes.setTextColor(ActivityCompat.getColor(context, R.color.color_222222));
                    holder.itemTimeLineTvMessage.setTextColor(ActivityCompat.getColor(context, R.color.color_ff680a));
                } else {
                    holder.itemTimeLineIvMarker.setImageUrl(true, R.drawable.shape_time_line_dot_66ff680a);
                    holder.itemTimeLineDes.setTextColor(ActivityCompat.getColor(context, R.color.color_999999));
                    holder.itemTimeLineTvMessage.setTextColor(ActivityCompat.getColor(context, R.color.color_999999));
                }
                // A step without a front-end description hides that view entirely (GONE), so it
                // takes no space.
                if (!StringUtils.isEmpty(pos.frontEndDesc)) {
                    holder.itemTimeLineDes.setVisibility(View.VISIBLE);
                    holder.itemTimeLineDes.setText(pos.frontEndDesc);
                } else {
                    holder.itemTimeLineDes.setVisibility(View.GONE);
                }
                holder.itemTimeLineTvMessage.setText(pos.opDesc);
                holder.itemTimeLineTvTime.setText(pos.opTime);
                // With three steps, position 2 gives 2 + 1 == 3 and the line is hidden, while
                // positions 0 and 1 show it.
                if (position + 1 == traces.size()){
                    holder.line.setVisibility(View.GONE);
                }else{
                    holder.line.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Null traces, as before any setFeed, count as zero rows.
            return traces == null ? 0 : traces.size();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        
        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.item_time_line_marker)
        NetImageView itemTimeLineIvMarker;
        @BindView(R.id.item_time_line_tv_message)
        TextView itemTimeLineTvMessage;
        @BindView(R.id.item_time_line_tv_time)
        TextView itemTimeLineTvTime;
        @BindView(R.id.fl_line)
        View line;
        @BindView(R.id.item_time_line_tv_des)
        TextView itemTimeLineDes;

    }
}
