/*
 * Feeds a RecyclerView of similar wares, followed by one footer row. Each ware row shows an image,
 * the name with an optional time label, a width-limited row of promotion tags, prices and an
 * add-to-cart button. setItems supplies the list and triggers a full refresh, while getItemCount,
 * getItemViewType and isFooterPosition together place the footer at the last position. Tapping the
 * add button logs a click, sends an add-to-cart request and calls the registered OnAddCartListener
 * with the row image. Tapping the row opens the ware detail page through a route URL.
 */
package com.wm.priberix.waredetail.page;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.PromiseTextView;
import com.wm.priberix.waredetailapi.baseinfo.WareInfoBean;

import java.util.HashMap;
import java.util.List;

public class SimilarWareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context          context;
    private List<WareInfoBean> items;

    private int itemWidth;
    private OnAddCartListener listener;

    /**
     * Called after each add-to-cart request is sent, with the row's image view.
     */
    public interface OnAddCartListener {
        void onAddCartClick(View fromView);
    }

    public SimilarWareAdapter(Context context) {
        this.context = context;
        // Three columns share the screen width minus 32dp; e.g. a 1080px screen at density 3 gives
        // (1080 - 96) / 3 = 328px, which later bounds the tag row.
        itemWidth = (AndroidUtil.getScreenWidth(context) - AndroidUtil.dp2px(context, 32)) / 3;
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows at all, not even the footer; otherwise the footer adds one to
        // the ware count, e.g. 5 wares give 6 rows.
        return items == null ? 0 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_list, parent, false);
            return new ItemViewHolder(view);

        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_foot, parent, false);
            return new FootViewHolder(view);

        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only ware rows are bound; the footer keeps its layout as inflated.
        if (getItemViewType(position) == 0) {

            final ItemViewHolder itemHolder = (ItemViewHolder)holder;

            // Position maps straight to the list index, since wares fill positions 0 to size - 1
            // and the footer sits after them.
            final WareInfoBean item = items.get(position);

            itemHolder.imageView.setNormalImageUrl(item.imgUrl);

            if (!StringUtil.isEmpty(item.timeLabel)) {
                itemHolder.nameView.setText(item.timeLabel, StringUtil.isEmpty(item.name) ? "" : item.name);
            } else {
                itemHolder.nameView.setText(StringUtil.isEmpty(item.name) ? "" : item.name);

            }

            itemHolder.tagsLayout.removeAllViews();
            addPromotionTags(item, itemHolder.tagsLayout);

            // Prices are held in hundredths, so the 0.01 scaling turns 1299 into 12.99. When the
            // line price is hidden the view stays INVISIBLE, not GONE, so it keeps its space in
            // the layout.
            if (item.showLinePrice) {
                itemHolder.originalPriceView.setVisibility(View.VISIBLE);

                PriceUtil.formatOriginalPrice(itemHolder.originalPriceView, StringUtil.get2Decimals(0.01 * (double) item.originalPrice));
            } else {
                itemHolder.originalPriceView.setVisibility(View.INVISIBLE);
            }

            PriceUtil.formatPrice(itemHolder.priceView, StringUtil.get2Decimals(Double.valueOf(0.01 * (double) item.promotionPrice)), 10, 17);

            itemHolder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The enter and exit calls bracket the click body for the instrumentation
                    // agent.
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("sku_id", item.skuId);

                    BuryPointApi.onElementClick("", "Similar_addcart", "商品详情页_无货找相似弹窗加购_点击", params);

                    // Adds one unit of this sku for its store; the listener must be set
                    // beforehand, as it is called without a null check.
                    CartManager.getInstance(context).sendAddToCartSimpleReq(item.storeId, item.skuId, "", 1, "19", "", "");
                    listener.onAddCartClick(itemHolder.imageView);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Falls back to the original price when no positive promotion price exists;
                    // e.g. promotion 0 and original 1500 put price=1500 into the route.
                    long salesPrice = item.promotionPrice > 0 ? item.promotionPrice : item.originalPrice;

                    // The image URL, the comma-joined tags and the name are escaped before going
                    // into the query, and the detail page opens with a magicmove animation.
                    GANavigator.getInstance().forward(
                            "app://DMWareDetailPage?@animate=magicmove&sku="
                                    + item.skuId + "&magicImageUrl=" + UrlEncoder.escape(item.imgUrl) + "&magicTagUrls="
                                    + UrlEncoder.escape(StringUtil.list2String(item.promotionTags, ",")) + "&title="
                                    + UrlEncoder.escape(item.name) + "&price=" + salesPrice + "&pageVenderId=" + item.venderId +
                                    "&pageStoreId=" + item.storeId + "&stPageType=19");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    public boolean isFooterPosition(int position) {
        // True for the last position only; with a null list the count is 0, so no valid position
        // matches.
        return position + 1 == getItemCount();
    }

    public void setItems(List<WareInfoBean> items) {
        // Null or empty input is ignored, and the previous list, if any, stays shown.
        if (items == null || items.isEmpty()) {
            return;
        }

        this.items = items;
        notifyDataSetChanged();
    }

    private void addPromotionTags(WareInfoBean item, LinearLayout tagsLayout) {

        if(item == null || tagsLayout == null){
            return;
        }
        // The space left for tags is the column width less 15dp; e.g. 328px - 45px = 283px at
        // density 3.
        int fixedWidth  = this.itemWidth - AndroidUtil.dp2px(context, 15);

        List<String>       tags       = item.promotionTags;
        LinearLayout.LayoutParams params     = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // One shared params object gives every tag a 5dp left margin.
        params.leftMargin = ScreenDimens.getInstance().dp5;

        tagsLayout.removeAllViews();

        if (tags != null && tags.size() > 0) {

            int currentWidth = 0;
            for (int i = 0; i < tags.size(); i++) {
                String text = tags.get(i);
                // Empty tags are skipped and use no width.
                if (TextUtils.isEmpty(text)) {
                    continue;
                }

                TextView tagView = createTagView(text);
                // Each tag costs its text width at size 10 plus 15dp. Once the running total
                // reaches the available width, that tag and all later ones are dropped; e.g. costs
                // of 100, 100 and 100 against 283 keep only the first two.
                currentWidth += AndroidUtil.getCharacterWidth(context, text, 10) + ScreenDimens.getInstance().dp15;
                if (currentWidth >= fixedWidth) {
                    break;
                }
                tagsLayout.addView(tagView, params);
            }
        }
    }

    private TextView createTagView(String text) {
        // Builds a single-line white 10dp label, centered on the promotion background with 5dp
        // side padding.
        TextView tagView = new TextView(context);
        tagView.setTextColor(context.getResources().getColor(R.color.white));
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tagView.setGravity(Gravity.CENTER);
        tagView.setSingleLine(true);

        tagView.setBackground(context.getResources().getDrawable(R.drawable.promotion_laber_common_bg));
        tagView.setPadding(ScreenDimens.getInstance().dp5, 0, ScreenDimens.getInstance().dp5, 0);

        tagView.setText(text);
        return tagView;
    }

    public void setOnAddCartListener(OnAddCartListener listener) {
        this.listener = listener;
    }

    static class FootViewHolder extends RecyclerView.ViewHolder {
        FootViewHolder(View view) {
            super(view);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        GAImageView    imageView;
        PromiseTextView nameView;
        TextView       priceView;
        TextView       originalPriceView;
        LinearLayout   tagsLayout;
        ImageView      checkView;

        ItemViewHolder(View view) {
            super(view);
            imageView         = view.findViewById(R.id.collection_image);
            nameView          = view.findViewById(R.id.collect_product_name);
            tagsLayout        = view.findViewById(R.id.collection_pro_tags);
            priceView         = view.findViewById(R.id.collect_product_price);
            originalPriceView = view.findViewById(R.id.collect_gray_price);
            checkView         = view.findViewById(R.id.collection_choose_count);
        }
    }
}
