/*
 * Shows a row of ad images, each a square a third of the usable screen width, and reports clicks
 * and impressions for them through BuryPointApi. inflateViewHolder stores the context that
 * bindViewHolder later needs for sizing. It also attaches a listener to each item view that
 * records when the view is attached. When the view is detached, that start time is copied into
 * showTimeMillis and trackImpression reports it with the elapsed duration.
 */
package com.wm.priberix.pages.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.DMViewUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.ActivityAdResultVO;
import com.wm.priberix.pages.pay.viewholder.PaymentResultActivityInfoViewHolder;

import java.util.List;

public class ActivityAdAdapter extends RecyclerView.Adapter
{
    /**
     * Set on every inflate from the parent; RecyclerView creates a holder before binding it, so
     * bindViewHolder sees a non-null value.
     */
    private Context context;
    private List<ActivityAdResultVO> items;
    /**
     * Shared scratch fields: each detach overwrites them just before trackImpression reads them.
     */
    private long showTimeMillis;
    private long durationMillis;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((PaymentResultActivityInfoViewHolder) holder, position);
    }

    public PaymentResultActivityInfoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context)
                              .inflate(R.layout.item_payment_result_activity_info, parent, false);

        final PaymentResultActivityInfoViewHolder holder = new PaymentResultActivityInfoViewHolder(itemView);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // Held per item view, so each recycled view keeps its own attach time.
            private long attachedAt;

            @Override
            public void onViewAttachedToWindow(View v) {
                attachedAt = System.currentTimeMillis();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                int adPosition = holder.getAdapterPosition();
                // Skip views whose holder has no adapter position, whose position is now outside
                // the list, or whose item is null.
                if (adPosition != RecyclerView.NO_POSITION && adPosition < getItemCount() && items.get(adPosition) != null) {
                    showTimeMillis = attachedAt;
                    trackImpression(items.get(adPosition), adPosition);
                }
            }
        });
        return holder;
    }

    public void bindViewHolder(final PaymentResultActivityInfoViewHolder holder, final int position) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.netImageView.getLayoutParams();
        // If dip2px(40) is 120 px on a 1080 px screen, each image is (1080 - 120) / 3 = 320 px
        // wide, and the height is set equal to make a square.
        layoutParams.width = (AndroidUtil.getScreenWidth(context) - DMViewUtil.dip2px(40.0F)) / 3;
        layoutParams.height = layoutParams.width;
        // The last item gets no right margin, so no gap follows the last image; the others are
        // spaced 10 dp apart.
        if(position + 1 == getItemCount()){
            layoutParams.rightMargin = 0;
        }else{
            layoutParams.rightMargin = DMViewUtil.dip2px(10.0F);
        }
        holder.netImageView.setLayoutParams(layoutParams);
        final ActivityAdResultVO ad = items.get(position);
        if (ad != null) {
            holder.netImageView.setCornerImageUrl(ad.imgUrl, AndroidUtil.dp2px(context, 8));
            holder.netImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
               // Tracking ids use the 1-based position read when the click happens, for example
               // paid_3n_1 for the first item.
               BuryPointApi.onElementClick(ad.url, String.format("paid_3n_%1$s", holder.getAdapterPosition() + 1), String.format("支付成功页_3n_%1$s", holder.getAdapterPosition() + 1), null, ad.clickTrackUrl);
                    GANavigator.getInstance().forward(ad.url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * No change notification is sent here, so the list redraws only when the caller notifies the
     * adapter.
     */
    public void setItems(List<ActivityAdResultVO> items) {
        this.items = items;
    }

    public void trackImpression(ActivityAdResultVO ad, int position) {
        // Zero means no ad has been shown yet, so nothing is reported. Called when an item's view
        // leaves the window, with the time that view was shown.
        if (showTimeMillis != 0) {
            durationMillis = System.currentTimeMillis() - showTimeMillis;
            BuryPointApi.onElementImpression(ad.url, String.format("paid_banner_%1$s", position + 1), String.format("支付成功页_banner_%1$s", position + 1), "" + showTimeMillis, "" + durationMillis, null,ad.showTrackUrl);
        }
    }
}
