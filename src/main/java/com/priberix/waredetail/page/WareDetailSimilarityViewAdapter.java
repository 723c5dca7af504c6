/*
 * Feeds a horizontal list of similar products, one card per WareInfoBean, followed by a single
 * trailing footer cell. setData installs the list and refreshes the view. Binding fills each
 * card's image, name, promotion tags and prices, and wires two click paths. The cart button
 * records a click event, sends an add-to-cart request and hands the card image to the registered
 * listener. A tap on the card opens the product detail page through a route URL.
 */
package com.priberix.waredetail.page;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.R;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.module.CartManagerRunService;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.PromiseTextView;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.waredetailapi.baseinfo.WareInfoBean;

import java.util.HashMap;
import java.util.List;

public class WareDetailSimilarityViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private static final int TYPE_ITEM = 0;
    /**
     * View type of the single extra cell that getItemCount adds after the last product.
     */
    private static final int TYPE_FOOTER = 1;
    /**
     * Card width in pixels: a third of the screen width after 32dp is taken off. For example, a
     * 1080px screen at density 3 gives (1080 - 96) / 3 = 328; the promotion tag row is fitted to
     * this width.
     */
    private int width;
    private List<WareInfoBean> data;
    private OnAddToCartClickListener addToCartClickListener;

    public WareDetailSimilarityViewAdapter(Context mContext) {
        context = mContext;
        // Computed once from the context at construction, so it does not follow later screen-size
        // changes.
        width = (AndroidUtil.getScreenWidth(mContext) - AndroidUtil.dp2px(mContext, 32)) / 3;
    }

    @Override
    public int getItemCount() {
        // With no list installed there are no cells at all, not even the footer; otherwise one
        // extra slot holds the footer, so three products give a count of 4.
        return data == null ? 0 : data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer; every earlier position maps to a list index.
        if (isBottomView(position)) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.waredetail_layout_item_list, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.waredetail_layout_item_foot, parent, false);
            holder = new FootViewHolder(view);
        } else {
            // Only the two view types from getItemViewType reach this method.
            holder = null;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Footer cells have nothing to bind.
        if (viewType == TYPE_ITEM) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final WareInfoBean wareInfoBean = data.get(position);
            itemViewHolder.collectionImage.setNormalImageUrl(wareInfoBean.imgUrl);
            if (!StringUtil.isEmpty(wareInfoBean.timeLabel)) {
                // With a time label, the label is passed to PromiseTextView together with the
                // name; a missing name becomes "" in both branches.
                itemViewHolder.collectProductName.setText(wareInfoBean.timeLabel, StringUtil.isEmpty(wareInfoBean.name) ? "" : wareInfoBean.name);
            } else {
                itemViewHolder.collectProductName.setText(StringUtil.isEmpty(wareInfoBean.name) ? "" : wareInfoBean.name);
            }
            // Recycled holders still carry the tags of the card they showed before;
            // disPayPromotionTags also clears the row itself.
            itemViewHolder.collectionProTags.removeAllViews();
            disPayPromotionTags(wareInfoBean, itemViewHolder.collectionProTags);
            if (wareInfoBean.showLinePrice) {
                itemViewHolder.collectGrayPrice.setVisibility(View.VISIBLE);
                PriceUtil.formatOriginalPrice(itemViewHolder.collectGrayPrice, StringUtil.get2Decimals(wareInfoBean.originalPrice * 0.01d));
            } else {
                // INVISIBLE rather than GONE keeps the slot's space, so cards with and without a
                // struck-through price keep the same layout.
                itemViewHolder.collectGrayPrice.setVisibility(View.INVISIBLE);
            }
            // Prices are held as integers in hundredths and scaled for display: promotionPrice
            // 1999 becomes 19.99. The last two arguments go to PriceUtil.formatPrice as sizes.
            PriceUtil.formatPrice(itemViewHolder.collectProductPrice, StringUtil.get2Decimals(Double.valueOf(wareInfoBean.promotionPrice * 0.01d)), 10, 17);
            itemViewHolder.collectionChooseCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> paramMap = new HashMap<>();
                    paramMap.put("sku_id", wareInfoBean.skuId);
                    BuryPointApi.onElementClick("","Similar_addcart","商品详情页_无货找相似弹窗加购_点击",paramMap);
                    // Adds one unit of this SKU to the cart for its store; "19" is the same page
                    // type passed as stPageType on the card tap below.
                    CartManagerRunService.getInstance().sendAddToCartSimpleReq(wareInfoBean.storeId, wareInfoBean.skuId, "", 1, "19","","");
                    // The card image is handed to the listener; it must have been set through
                    // setAddToCartClickListener before the first tap.
                    addToCartClickListener.onAddToCart(itemViewHolder.collectionImage);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long price;
                    // Falls back to the original price only when there is no positive promotion
                    // price. The route carries the raw hundredths value, so 1999 is sent as
                    // price=1999, not 19.99.
                    if(wareInfoBean.promotionPrice > 0){
                        price = wareInfoBean.promotionPrice;
                    }else {
                        price = wareInfoBean.originalPrice;
                    }
                    // Image URL, tag list (joined with commas) and title are escaped because they
                    // can contain characters that would break the query string; sku, vendor and
                    // store ids are appended unescaped.
                    GANavigator.getInstance().forward("app://DMWareDetailPage?@animate=magicmove" +
                                    "&sku=" + wareInfoBean.skuId +
                                    "&magicImageUrl=" +
                                    UrlEncoder.escape(wareInfoBean.imgUrl) +
                                    "&magicTagUrls=" +
                                    UrlEncoder.escape(StringUtil.list2String(wareInfoBean.promotionTags, ",")) +
                                    "&title=" +
                                    UrlEncoder.escape(wareInfoBean.name) +
                                    "&price=" +
                                    price +
                                    "&pageVenderId=" + wareInfoBean.venderId +
                                    "&pageStoreId=" + wareInfoBean.storeId +
                                    "&stPageType=19"
                    );
                }
            });
        }
    }

    public boolean isBottomView(int position) {
        // True only for the final slot, the footer; with no data the count is 0, so no position
        // matches.
        if ((position + 1) == getItemCount()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null or empty list is ignored and the previous list stays on screen, so this method cannot
     * clear the adapter.
     */
    public void setData(List<WareInfoBean> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Adds tag labels left to right until their combined width would reach the card width minus
     * 15dp, then drops that tag and every later one. Empty tags are skipped and add no width.
     */
    private void disPayPromotionTags(WareInfoBean spu, LinearLayout promotionLaberLayout) {
        if (spu == null || promotionLaberLayout == null) {
            return;
        }
        // With the 328px example card at density 3, the budget is 328 - 45 = 283px.
        int maxWidth = width - AndroidUtil.dp2px(context, 15);

        List<String> promotionTags = spu.promotionTags;
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParams.leftMargin = AndroidUtil.dp2px(context, 5);

        promotionLaberLayout.removeAllViews();

        if (promotionTags != null && promotionTags.size() > 0) {
            int iw = 0;
            for (int i = 0; i < promotionTags.size(); i++) {
                String tag = promotionTags.get(i);
                if (!TextUtils.isEmpty(tag)) {

                    TextView promotionLaber = getProTagTextView(tag);

                    // Estimated width of one label: the text measured at size 10, plus 15dp
                    // covering the 10dp of horizontal padding and the 5dp left margin.
                    int uw = AndroidUtil.getCharacterWidth(context, tag, 10) + AndroidUtil.dp2px(context, 15);
                    iw += uw;
                    // The test is strict and the width is added first, so a tag that would fill
                    // the budget exactly is not shown, and the method returns at once without
                    // looking at later tags.
                    if (iw < maxWidth) {
                        promotionLaberLayout.addView(promotionLaber, lParams);
                    } else {
                        return;
                    }

                }
            }
        }
    }

    /**
     * Builds a white, single-line, centred label with 10dip text and 5dp side padding on the
     * shared promotion background drawable.
     */
    private TextView getProTagTextView(String name) {
        TextView promotionLaber = new TextView(context);

        promotionLaber.setTextColor(context.getResources().getColor(R.color.white));

        promotionLaber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        promotionLaber.setGravity(Gravity.CENTER);
        promotionLaber.setSingleLine(true);
        promotionLaber.setBackground(context.getResources().getDrawable(R.drawable.waredetail_shape_promotion_laber_common_bg));
        promotionLaber.setPadding(AndroidUtil.dp2px(context, 5), 0, AndroidUtil.dp2px(context, 5), 0);
        promotionLaber.setText(name);
        return promotionLaber;
    }


    /**
     * Holds the child views of one product card, looked up once when the holder is created.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        GAImageView collectionImage;
        PromiseTextView collectProductName;
        LinearLayout collectionProTags;
        TextView collectProductPrice;
        TextView collectGrayPrice;
        ImageView collectionChooseCount;

        ItemViewHolder(View itemView) {
            super(itemView);
            collectionImage = itemView.findViewById(R.id.collection_image);
            collectProductName = itemView.findViewById(R.id.collect_product_name);
            collectionProTags = itemView.findViewById(R.id.collection_pro_tags);
            collectProductPrice = itemView.findViewById(R.id.collect_product_price);
            collectGrayPrice = itemView.findViewById(R.id.collect_gray_price);
            collectionChooseCount = itemView.findViewById(R.id.collection_choose_count);
        }

    }

    /**
     * Holds nothing; the footer layout is shown as inflated.
     */
    static class FootViewHolder extends RecyclerView.ViewHolder {

        FootViewHolder(View itemView) {
            super(itemView);
        }

    }


    public void setAddToCartClickListener(OnAddToCartClickListener addToCartClickListener) {
        this.addToCartClickListener = addToCartClickListener;
    }

    /**
     * Called after an add-to-cart tap with the tapped card's image view.
     */
    public interface OnAddToCartClickListener {
        void onAddToCart(View v);
    }
}
