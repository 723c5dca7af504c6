package com.wm.priberix.pages.mine.user.view;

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

import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.animation.DropBoxAnimation;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.CheapItemArrBean;
import com.wm.priberix.business.event.MagicMoveCheapEvent;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.PromiseTextView;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetCheapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used by setDropDegree. The percent sign is appended after formatting, because a lone %
     * inside a format string would be read as a conversion; "12.5" becomes "降幅12.5%".
     */
    private final String dropFormat = "降幅%s";

    /**
     * View-type codes. getItemViewType picks them by position alone, never by the bean's contents.
     */
    private static final int VIEW_TYPE_TOP = 1000;
    private static final int VIEW_TYPE_ITEM = 2000;

    private LayoutInflater inflater;
    private Context context;

    /**
     * Null until setData is called; getItemCount reports 0 while it is null or empty.
     */
    private List<CheapItemArrBean> items;

    /**
     * Destination view for the add-to-cart drop animation; when it is null, addToCart skips the
     * animation but still sends the request.
     */
    private View cartView;
    /**
     * One shared params object applied to every card on each bind. Its width comes from
     * ScreenDimens.getWidthDivided(30, 2.0F) and its height is 252dp converted to pixels.
     */
    private ViewGroup.LayoutParams itemLayoutParams;

    /**
     * Text shown only in the header's tip view, set together with items by setData.
     */
    private String tip;

    public GetCheapAdapter(Context context, View cartView) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.cartView = cartView;

        itemLayoutParams = new ViewGroup.LayoutParams(ScreenDimens.getInstance().getWidthDivided(30, 2.0F), DMViewUtil.dip2px(252.0F));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        if (VIEW_TYPE_TOP == viewType) {
            view = inflater.inflate(R.layout.item_get_cheap_type_top, viewGroup, false);
            return new GetCheapHeaderViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_get_cheap, viewGroup, false);
            return new GetCheapViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // A null entry returns before any binding, so the holder keeps whatever it displayed for
        // its previous position.
        final CheapItemArrBean bean = items.get(i);
        if (bean == null) {
            return;
        }
        List<String> imgUrlList = bean.imgUrlList;
        // The holder's class, decided by the view type chosen in onCreateViewHolder, selects the
        // bind path; a header holder arises only for position 0.
        if (viewHolder instanceof GetCheapHeaderViewHolder) {
            GetCheapHeaderViewHolder holder = (GetCheapHeaderViewHolder) viewHolder;
            bindHeader(holder, bean, imgUrlList);
        } else if (viewHolder instanceof GetCheapViewHolder) {
            GetCheapViewHolder holder = (GetCheapViewHolder) viewHolder;
            // Applied on every bind so each card gets the fixed width and height regardless of the
            // params it was inflated with.
            holder.itemView.setLayoutParams(itemLayoutParams);
            bindItem(holder, bean, imgUrlList);
        }
    }

    private void bindHeader(final GetCheapHeaderViewHolder holder, final CheapItemArrBean bean, List<String> imgUrlList) {

        // With no URLs the image view is not touched, so a recycled holder keeps its old picture.
        if (imgUrlList != null && imgUrlList.size() > 0) {
            holder.nivWare.setNormalImageUrl(imgUrlList.get(0));
        }

        holder.tvTip.setText(tip);
        holder.tvWareName.setText(bean.shipmentTime, bean.name);
        setPriceText(holder.tvWarePrice, bean.promotionPrice);

        holder.addShopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter/exit calls wrap the handler body so the click is
                // recorded; every handler here keeps this pairing.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                addToCart(holder.nivWare, bean);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String skuId = bean.skuId;
                if (!"-1".equals(skuId)) {
                    // The event goes out before the forward call, so subscribers receive the
                    // holder's views before navigation is requested.
                    EventBus.getDefault().post(new MagicMoveCheapEvent(holder.toParamMap()));
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("app://DMWareDetailPage?")
                            .append("@animate=magicmove")
                            .append("&sku=" + skuId)
                            .append("&magicImageUrl=" + UrlEncoder.escape(firstImageUrl(bean.imgUrlList)))
                            .append("&title=" + UrlEncoder.escape(bean.name))
                            .append("&price=" + bean.promotionPrice)
                            .append("&stPageType=27")
                            .append("&pageStoreId=" + bean.storeId)
                            .append("&pageVenderId=" + bean.venderId);
                    HomePageGotoManager.getInstance().getNavigator().forward(stringBuilder.toString());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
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

        public GetCheapHeaderViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind locates the matching _ViewBinding class, which assigns every
            // @BindView field below or throws if a view is missing.
            ButterKnife.bind(this, itemView);

        }

        /**
         * The map holds the view objects themselves under the keys image, title and price, not
         * their text or image contents.
         */
        public Map<String, Object> toParamMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("image", nivWare);
            map.put("title", tvWareName);
            map.put("price", tvWarePrice);
            return map;
        }
    }

    private void bindItem(final GetCheapViewHolder holder, final CheapItemArrBean bean, List<String> imgUrlList) {

        if (imgUrlList != null && imgUrlList.size() > 0) {
            holder.netImageView.setNormalImageUrl(imgUrlList.get(0));
        }

        holder.tvWraeName.setText(bean.shipmentTime, bean.name);
        // setDropDegree hides the label for an empty, zero or negative value.
        setDropDegree(holder.tvPriceFluctuation, bean.dropDegree);

        // The average price row is made invisible rather than gone when there is no value, so it
        // keeps its space in the card.
        setAveragePrice(holder, bean);

        setPriceText(holder.tvWarePrice, bean.promotionPrice);

        holder.addToShopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                addToCart(holder.netImageView, bean);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String skuId = bean.skuId;
                if (!"-1".equals(skuId)) {
                    EventBus.getDefault().post(new MagicMoveCheapEvent(holder.toParamMap()));
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("app://DMWareDetailPage?")
                            .append("@animate=magicmove")
                            .append("&sku=" + skuId)
                            .append("&magicImageUrl=" + UrlEncoder.escape(firstImageUrl(bean.imgUrlList)))
                            .append("&title=" + UrlEncoder.escape(bean.name))
                            .append("&price=" + bean.promotionPrice)
                            .append("&stPageType=27")
                            .append("&pageStoreId=" + bean.storeId)
                            .append("&pageVenderId=" + bean.venderId);
                    HomePageGotoManager.getInstance().getNavigator().forward(stringBuilder.toString());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The animation depends only on cartView, and the request only on a non-empty current store
     * id. With no store chosen, the animation still plays but nothing is sent. The request asks
     * for quantity 1 with source "27", the same value as stPageType in the detail route.
     */
    private void addToCart(GAImageView niv, CheapItemArrBean bean) {
        if (cartView != null) {
            DropBoxAnimation.animate(niv, cartView);
        }
        //加购
        String storeId = StoreManager.getInstance().getStoreId();
        if (!StringUtil.isEmpty(storeId)) {
            CartManager.getInstance(context).sendAddToCartSimpleReq(storeId, bean.skuId, "",
                    1, "27", "", "1");
        }
    }

    static class GetCheapViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.niv)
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

        public GetCheapViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        public Map<String, Object> toParamMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("image", netImageView);
            map.put("title", tvWraeName);
            map.put("price", tvWarePrice);
            return map;
        }
    }

    /**
     * An empty price hides the view entirely (GONE). Otherwise the formatted string is made bold
     * and size 16 from index 1 to its end, leaving character 0 in the view's default style.
     */
    private void setPriceText(TextView textView, String promotionPriceText) {
        if (!StringUtil.isEmpty(promotionPriceText)) {
            textView.setVisibility(View.VISIBLE);
            SimpleSpannableString spannableStringBuilder = new SimpleSpannableString(StringUtil.formatStringForRMBStyle(promotionPriceText));
            spannableStringBuilder.setAbsoluteSizeSpan(16, 1, spannableStringBuilder.length());
            spannableStringBuilder.setTextStyleBoldSpan(1, spannableStringBuilder.length());
            textView.setText(spannableStringBuilder);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void setAveragePrice(GetCheapViewHolder holder, CheapItemArrBean bean) {
        // INVISIBLE keeps the row's space in the layout, unlike GONE in setPriceText.
        if (!StringUtil.isEmpty(bean.averagePrice)) {
            holder.llAveragePrice.setVisibility(View.VISIBLE);
            holder.tvWareAveragePrice.setText(StringUtil.formatStringForRMBStyle(bean.averagePrice));
        } else {
            holder.llAveragePrice.setVisibility(View.INVISIBLE);
        }
    }

    private void setDropDegree(TextView textView, String dropDegree) {
        // Double.valueOf throws NumberFormatException for non-numeric text, so dropDegree must be
        // empty or a number. "0" and "-3" both hide the label.
        if (!StringUtil.isEmpty(dropDegree) && Double.valueOf(dropDegree) > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(String.format(dropFormat, dropDegree).concat("%"));
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Same result as items.size() whenever items is non-null.
        return items == null || items.size() == 0 ? 0 : items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only for a GridLayoutManager; other layout managers keep
        // their default sizing.
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // The header item spans the whole row
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 2, position 0 takes both columns and every other
                    // position takes one.
                    return (getItemViewType(position) == VIEW_TYPE_TOP ? gridManager.getSpanCount() : 1);
                }
            });
        }
    }

    /**
     * Does not call any notify method; GetCheapView calls notifyDataSetChanged on its wrapper
     * right after this.
     */
    public void setData(List<CheapItemArrBean> items, String tip) {
        this.items = items;
        this.tip = tip;
    }

    @Override
    public int getItemViewType(int position) {
        // The first bean in items is always drawn with the header layout, whatever its contents.
        if (position == 0) {
            return VIEW_TYPE_TOP;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    /**
     * The first picture's address, or "" when there is none.
     */
    private static String firstImageUrl(List<String> imgUrlList) {
        return imgUrlList != null && !imgUrlList.isEmpty() ? imgUrlList.get(0) : "";
    }
}
