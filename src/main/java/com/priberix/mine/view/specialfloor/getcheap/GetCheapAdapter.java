/*
 * Shows discounted wares in a RecyclerView: position 0 is a header card with a tip text, and every
 * later position is a grid item. setData stores the list and tip, onCreateViewHolder inflates the
 * header or item layout by view type, and onBindViewHolder fills the matching holder and attaches
 * its click handlers. Tapping a card posts an event carrying its image, title and price views and
 * then opens the ware detail page. Tapping the cart button plays a drop animation toward
 * animDestView and sends an add-to-cart request. Under a GridLayoutManager the header spans the
 * full row.
 */
package com.priberix.mine.view.specialfloor.getcheap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.module.CartManagerRunService;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.PromiseTextView;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.animation.DropBoxAnimation;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;
import com.priberix.mine.event.RushCheapForwardWareDetailPageEvent;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.business.dto.my.CheapItemArrBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetCheapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * setPriceFluctuationUI fills this with dropDegree and then appends the percent sign. The sign
     * is added afterward because a bare % inside a format string would be read as a conversion.
     */
    private final String fomatterStr = "降幅%s";

    private static final int TYPE_HEADER = 1000;
    private static final int TYPE_NORMAL = 2000;

    private List<CheapItemArrBean> dataList;
    /**
     * Target of the drop animation on add-to-cart. When it is null the animation is skipped, but
     * the cart request is still sent.
     */
    private View animDestView;
    /**
     * A single LayoutParams instance, built here and set on every normal item view, so all items
     * share one width and a 252dp height.
     */
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Shown only in the header, and set together with the list in setData.
     */
    private String tipText;

    public GetCheapAdapter(Context context, View animDestView) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.animDestView = animDestView;

        layoutParams = new ViewGroup.LayoutParams(ScreenDimens.getInstance().getItemWidth(30, 2.0F), DMViewUtil.dip2px(252.0F));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_HEADER gets the normal item layout.
        if (TYPE_HEADER == viewType) {
            View view = layoutInflater.inflate(R.layout.mine_layout_item_get_cheap_type_top, parent, false);
            return new GetCheapHeaderViewHolder(view);
        }
        View view = layoutInflater.inflate(R.layout.mine_layout_item_get_cheap, parent, false);
        return new GetCheapViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderItem, int position) {
        // A null entry binds nothing, so a reused holder keeps the previous item's content and
        // listeners.
        CheapItemArrBean cheapItemArrBean = dataList.get(position);
        List<String> imgUrlList = cheapItemArrBean != null ? cheapItemArrBean.imgUrlList : null;
        if (cheapItemArrBean != null) {
            if (holderItem instanceof GetCheapHeaderViewHolder) {
                GetCheapHeaderViewHolder topTypeHolder = (GetCheapHeaderViewHolder) holderItem;
                fillDataForTopType(topTypeHolder, cheapItemArrBean, imgUrlList);
            } else if (holderItem instanceof GetCheapViewHolder) {
                GetCheapViewHolder normalTypeHolder = (GetCheapViewHolder) holderItem;
                // Normal items receive the shared fixed-size params on each bind. The header keeps
                // the size from its own layout.
                normalTypeHolder.itemView.setLayoutParams(layoutParams);
                fillDataForNormalType(normalTypeHolder, cheapItemArrBean, imgUrlList);
            }
        }
    }

    private void fillDataForTopType(final GetCheapHeaderViewHolder holder, final CheapItemArrBean cheapItemArrBean, List<String> imgUrlList) {
        if (imgUrlList != null && imgUrlList.size() > 0) {
            holder.nivWare.setNormalImageUrl(imgUrlList.get(0));
        }
        holder.tvTip.setText(tipText);
        holder.tvWareName.setText(cheapItemArrBean.shipmentTime, cheapItemArrBean.name);
        setCurrentPriceUI(holder.tvWarePrice, cheapItemArrBean.promotionPrice);

        // Listeners are replaced on every bind, and each one captures this bind's holder and bean,
        // so a click acts on the item shown at that moment.
        holder.addShopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                addToShopCart(holder.nivWare, cheapItemArrBean);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                final String skuId = cheapItemArrBean.skuId;
                // A skuId of "-1" turns off navigation for the card; any other value, null
                // included, passes this check.
                if (!"-1".equals(skuId)) {
                    // The event with this holder's image, title and price views is posted before
                    // the navigation call that asks for the magicmove animation.
                    EventBus.getDefault().post(new RushCheapForwardWareDetailPageEvent(holder.getMagicView()));
                    // The image URL and title pass through UrlEncoder.escape, while the other
                    // values are appended as they are. A ware without images gives an empty
                    // magicImageUrl through firstImageUrl.
                    GANavigator.getInstance().forward(
                            "app://DMWareDetailPage" +
                                    "?@animate=magicmove" +
                                    "&sku=" + skuId +
                                    "&magicImageUrl=" + UrlEncoder.escape(firstImageUrl(cheapItemArrBean.imgUrlList)) +
                                    "&title=" + UrlEncoder.escape(cheapItemArrBean.name) +
                                    "&price=" + cheapItemArrBean.promotionPrice +
                                    "&stPageType=27&pageStoreId=" + cheapItemArrBean.storeId +
                                    "&pageVenderId=" + cheapItemArrBean.venderId
                    );
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Uses the same handlers as the header, but shows the drop percentage and average price
     * instead of the tip.
     */
    private void fillDataForNormalType(final GetCheapViewHolder holder, final CheapItemArrBean cheapItemArrBean, List<String> imgUrlList) {
        if (imgUrlList != null && imgUrlList.size() > 0) {
            holder.netImageView.setNormalImageUrl(imgUrlList.get(0));
        }
        holder.tvWraeName.setText(cheapItemArrBean.shipmentTime, cheapItemArrBean.name);
        setPriceFluctuationUI(holder.tvPriceFluctuation, cheapItemArrBean.dropDegree);
        setAveragePriceUI(holder, cheapItemArrBean);

        setCurrentPriceUI(holder.tvWarePrice, cheapItemArrBean.promotionPrice);

        holder.addToShopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                addToShopCart(holder.netImageView, cheapItemArrBean);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                final String skuId = cheapItemArrBean.skuId;
                if (!"-1".equals(skuId)) {
                    EventBus.getDefault().post(new RushCheapForwardWareDetailPageEvent(holder.getMagicView()));
                    GANavigator.getInstance().forward(
                            "app://DMWareDetailPage" +
                                    "?@animate=magicmove" +
                                    "&sku=" + skuId +
                                    "&magicImageUrl=" + UrlEncoder.escape(firstImageUrl(cheapItemArrBean.imgUrlList)) +
                                    "&title=" + UrlEncoder.escape(cheapItemArrBean.name) +
                                    "&price=" + cheapItemArrBean.promotionPrice +
                                    "&stPageType=27&pageStoreId=" + cheapItemArrBean.storeId +
                                    "&pageVenderId=" + cheapItemArrBean.venderId
                    );
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The animation runs before any check, so it plays even when the bean is null or has no
     * storeId. In those cases no request is sent.
     */
    private void addToShopCart(GAImageView niv, CheapItemArrBean cheapItemArrBean) {
        if (animDestView != null) {
            DropBoxAnimation.animate(niv, animDestView);
        }

        if (cheapItemArrBean == null) {
            return;
        }

        final String storeId = cheapItemArrBean.storeId;
        if (!StringUtil.isEmpty(storeId)) {
            String skuId = cheapItemArrBean.skuId;
            // Only an empty storeId stops the request; skuId is passed as it is.
            CartManagerRunService.getInstance().sendAddToCartSimpleReq(storeId, skuId, "", 1, "27", "", "1");
        }
    }

    private void setCurrentPriceUI(TextView tvWarePrice, String promotionPrice) {
        if (!StringUtil.isEmpty(promotionPrice)) {
            tvWarePrice.setVisibility(View.VISIBLE);
            // The spans run from index 1 to the end, so the first character of the formatted price
            // keeps its default size and weight while the rest gets absolute size 16 and bold.
            SimpleSpannableString ss = new SimpleSpannableString(StringUtil.formatStringForRMBStyle(promotionPrice));
            int length = ss.length();
            ss.setAbsoluteSizeSpan(16, 1, length);
            ss.setTextStyleBoldSpan(1, length);
            tvWarePrice.setText(ss);
        } else {
            // GONE removes the price from the layout when there is no promotion price, unlike the
            // average-price and drop views, which use INVISIBLE.
            tvWarePrice.setVisibility(View.GONE);
        }
    }

    private void setAveragePriceUI(GetCheapViewHolder holder, CheapItemArrBean cheapItemArrBean) {
        // When the average price is empty, INVISIBLE keeps the row's space in the layout.
        if (!StringUtil.isEmpty(cheapItemArrBean.averagePrice)) {
            holder.llAveragePrice.setVisibility(View.VISIBLE);
            holder.tvWareAveragePrice.setText(StringUtil.formatStringForRMBStyle(cheapItemArrBean.averagePrice));
        } else {
            holder.llAveragePrice.setVisibility(View.INVISIBLE);
        }
    }

    private void setPriceFluctuationUI(TextView tvPriceFluctuation, String dropDegree) {
        // Shown only for a positive value: "12.5" gives "降幅12.5%", while "0" or "-3" hides the
        // view. A non-numeric string makes Double.valueOf throw NumberFormatException.
        if (!StringUtil.isEmpty(dropDegree) && Double.valueOf(dropDegree) > 0.0) {
            tvPriceFluctuation.setVisibility(View.VISIBLE);
            tvPriceFluctuation.setText(String.format(fomatterStr, dropDegree).concat("%"));
        } else {
            tvPriceFluctuation.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only stores the references; the first element of the list becomes the header. The
     * RecyclerView reflects the new data once it is notified of the change.
     */
    public void setData(List<CheapItemArrBean> dataList, String tipText) {
        this.dataList = dataList;
        this.tipText = tipText;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before setData.
        if (dataList == null || dataList.size() == 0) {
            return 0;
        }

        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, even when the list holds a single item.
        if (position == 0)
            return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    static class GetCheapViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.net_image_view)
        GAImageView netImageView;

        @BindView(R.id.tv_wrae_name)
        PromiseTextView tvWraeName;

        @BindView(R.id.tv_price_fluctuation)
        TextView tvPriceFluctuation;

        @BindView(R.id.tv_ware_average_price)
        TextView tvWareAveragePrice;

        @BindView(R.id.tv_ware_price)
        TextView tvWarePrice;

        @BindView(R.id.add_to_shop_cart)
        ImageView addToShopCart;

        @BindView(R.id.ll_ware_average_price)
        LinearLayout llAveragePrice;

        @BindView(R.id.root)
        View root;

        public GetCheapViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * The keys "image", "title" and "price" map to this holder's views, and the map travels in
         * the event posted before the detail page opens.
         */
        public Map<String, Object> getMagicView() {
            Map<String, Object> magicView = new HashMap<>();
            magicView.put("image", netImageView);
            magicView.put("title", tvWraeName);
            magicView.put("price", tvWarePrice);
            return magicView;
        }
    }

    static class GetCheapHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.niv_ware)
        GAImageView nivWare;

        @BindView(R.id.ware_name)
        PromiseTextView tvWareName;

        @BindView(R.id.tv_ware_price)
        TextView tvWarePrice;

        @BindView(R.id.add_shop_cart)
        TextView addShopCart;

        @BindView(R.id.tv_tip)
        TextView tvTip;

        @BindView(R.id.root_layout)
        View rootLayout;

        private CheapItemArrBean cheapItemArrBean;

        public GetCheapHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public Map<String, Object> getMagicView() {
            Map<String, Object> magicView = new HashMap<>();
            magicView.put("image", nivWare);
            magicView.put("title", tvWareName);
            magicView.put("price", tvWarePrice);
            return magicView;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the span lookup; any other layout manager keeps its own
        // sizing.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // E.g. with a span count of 2 the header takes both spans and each normal item
                    // takes one, so the items sit two to a row below it.
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * The first picture's address, or "" when there is none.
     */
    private static String firstImageUrl(List<String> imgUrlList) {
        return imgUrlList != null && !imgUrlList.isEmpty() ? imgUrlList.get(0) : "";
    }
}
