/*
 * Shows a RecyclerView of similar wares, each drawn by a SimilarityItemView. Binding hands the
 * ware and its position to the row along with the shared OnWareClickListener. A tap on the row
 * builds a query string from the ware's fields and routes to the ware detail page through
 * GANavigator.
 */
package com.wm.priberix.pages.mine.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.utils.StringUtil;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.business.dto.my.WareListVO;
import com.wm.priberix.pages.mine.user.pricing.PriceUtil2;
import com.wm.priberix.pages.mine.user.view.SimilarityItemView;

import java.util.List;

public class SimilarityAdapter extends RecyclerView.Adapter {

    /**
     * Replaced by the parent's context each time a holder is built.
     */
    private Context context;
    private List<WareListVO> wares;

    private SimilarityItemView.OnWareClickListener listener;

    public SimilarityAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder always returns a SimilarityHolder, so this cast holds.
        bindHolder((SimilarityHolder) holder, position);
    }

    public SimilarityHolder buildHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        SimilarityItemView itemView = new SimilarityItemView(context);

        return new SimilarityHolder(itemView);
    }

    public void bindHolder(SimilarityHolder holder, final int position) {
        final WareListVO ware = wares.get(position);
        holder.similarityView.setData(ware);
        // Passes the shared listener together with this row's position; the row view is rebound on
        // each call because views are recycled.
        holder.similarityView.setListener(listener, position);

        // A new click listener is set on every bind, so a recycled row opens the ware it now
        // shows.
        holder.similarityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A null ware does nothing. The image URL, the joined corner marks, the title and
                // the price display are escaped before being appended. The sku, the vendor and
                // store ids and the PriceUtil2 price go in as they are.
                if (ware != null) {
                    // 进入商品详情
                    // insert magicMove GAPage detail Params
                    // navigate detail
                    String params = "?@animate=magicmove" + "&sku=" + ware.sku + "&magicImageUrl=" + UrlEncoder.escape(ware.wareImg) +
                            "&magicTagUrls=" + UrlEncoder.escape(StringUtil.list2String(ware.cornerMarkImgList, ",")) +
                            "&title=" + UrlEncoder.escape(ware.wareName) + "&price=" + PriceUtil2.getWarePrice(ware)
                            + "&pageVenderId=" + ware.venderId + "&pageStoreId=" + ware.storeId + "&stPageType=19"+
                            "&priceDisplay="+UrlEncoder.escape(ware.priceDisplay);
                    GANavigator.getInstance().forward("app://DMWareDetailPage" + params);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return wares == null ? 0 : wares.size();
    }

    public void setWares(List<WareListVO> wares) {
        // A null or empty list is ignored, so the previous wares stay on screen rather than being
        // cleared.
        if (wares == null || wares.isEmpty()) {
            return;
        }

        this.wares = wares;
        notifyDataSetChanged();
    }

    public void setListener(SimilarityItemView.OnWareClickListener listener) {
        this.listener = listener;
    }

    static class SimilarityHolder extends RecyclerView.ViewHolder {

        SimilarityItemView similarityView;

        public SimilarityHolder(SimilarityItemView itemView) {
            super(itemView);

            similarityView = itemView;
        }
    }
}
