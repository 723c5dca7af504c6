/*
 * Shows a hot-selling product list in a RecyclerView. Row 0 is a header that presents the first
 * three headerItems, rows 1 to n show listItems, and one extra row after them shows a footer
 * instead of a product. getItemCount and getItemViewType decide the row layout, onCreateViewHolder
 * inflates the header or product layout, and onBindViewHolder routes to bindHeader/bindHeaderItem
 * or to bindItem. Both row kinds share two helpers: addToCart, which needs a non-empty cartId and
 * animates toward cartView, and openWareDetail, which posts the tapped views on the EventBus and
 * then navigates to the product detail page.
 */
package com.wm.priberix.pages.mine.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.animation.DropBoxAnimation;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.CheapItemArrBean;
import com.wm.priberix.business.event.MagicMoveCheapEvent;
import com.wm.priberix.pages.mine.user.view.FooterView;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.categorypage.home.NumberAddButton;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热销好货
 */
public class HotSaleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: only position 0 returns HEADER_TYPE, and every other position, the footer
     * included, uses NORMAL_TYPE.
     */
    private static final int HEADER_TYPE = 1000;
    private static final int NORMAL_TYPE = 2000;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Products shown below the header; item i is displayed at adapter position i + 1.
     */
    private List<CheapItemArrBean> listItems;
    /**
     * Products for the header. When this is null or empty the list shows no rows at all, and two
     * or fewer items hide the header's content.
     */
    private List<CheapItemArrBean> headerItems;

    /**
     * Cart the add buttons send to; while it is empty, add taps do nothing.
     */
    private String cartId;
    /**
     * Target of the drop animation; when null, the item is still added but nothing animates.
     */
    private View cartView;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Any type other than HEADER_TYPE falls through to the product layout, which also carries
        // the footer view.
        if (HEADER_TYPE == viewType) {
            view = inflater.inflate(R.layout.item_hot_sale_header_view, parent, false);
            return new HotSaleHeaderViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_hot_sale, parent, false);
            return new HotSaleViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // headerItems is checked first, so no header items means no rows, even when listItems has
        // data.
        if (headerItems == null || headerItems.size() == 0) {
            return 0;
        }
        if (listItems == null || listItems.size() == 0) {
            return 1;//只有头部
        }
        // One header row, one row per item, plus the footer row. For example, 3 items give 5 rows:
        // position 0 is the header, positions 1 to 3 are products and position 4 is the footer.
        return listItems.size() + 1 + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HotSaleHeaderViewHolder) {
            final HotSaleHeaderViewHolder headerHolder = (HotSaleHeaderViewHolder) holder;
            bindHeader(headerHolder, headerItems);
        } else {
            final HotSaleViewHolder itemHolder = (HotSaleViewHolder) holder;
            // Only the last row hides its divider, and that row is the footer whenever listItems
            // has data.
            itemHolder.dividerView.setVisibility(position + 1 == getItemCount() ? View.GONE : View.VISIBLE);
            // With no list items getItemCount is 1, so this return only guards a product holder
            // that is bound anyway.
            if (listItems == null || !(listItems.size() > 0)) {
                return;
            }

            // Shifts past the header row to get an index into listItems.
            final int index = position - 1;
            if (index >= 0) {
                // Rounds the top of the first card and the bottom of the last. With a single item,
                // index 0 matches first and gets top corners only. The footer row (index == size)
                // falls to the plain background, but its rootLayout is hidden just below.
                if (index == 0) {
                    itemHolder.rootLayout.setBackgroundResource(R.drawable.common_shape_white_top_corner_8);
                } else if (index + 1 == listItems.size()) {
                    itemHolder.rootLayout.setBackgroundResource(R.drawable.common_shape_white_bottom_corner_8);
                } else {
                    itemHolder.rootLayout.setBackgroundResource(R.drawable.common_shape_white);
                }

                // Position size + 1 is the extra row counted in getItemCount. It hides the card,
                // shows the footer and returns before listItems.get, which would be out of range
                // there.
                if (position == listItems.size() + 1) {//暂无更多
                    itemHolder.rootLayout.setVisibility(View.GONE);
                    itemHolder.footerView.setVisibility(View.VISIBLE);
                    return;
                }

                // Holders are recycled, so a row reused from the footer position must show its
                // card again and hide the footer.
                itemHolder.rootLayout.setVisibility(View.VISIBLE);
                itemHolder.footerView.setVisibility(View.GONE);

                final CheapItemArrBean bean = listItems.get(index);
                if (bean != null) {
                    List<String> imgUrls = bean.imgUrlList;
                    bindItem(itemHolder, bean, imgUrls, position);
                }
            }
        }
    }

    /**
     * Maps list order onto the holder's slots: item 0 goes to slot 1 (the TopOne views), item 1 to
     * slot 0 (the TopTwo views), and item 2 to slot 2. A list of two or fewer items hides
     * rootLayout, and a null item leaves its slot as it was.
     */
    private void bindHeader(final HotSaleHeaderViewHolder holder, List<CheapItemArrBean> list) {
        if (list == null || list.size() <= 2) {
            holder.rootLayout.setVisibility(View.GONE);
            return;
        }

        holder.rootLayout.setVisibility(View.VISIBLE);
        // the header only has as many slots as the holder's view arrays
        for (int i = 0; i < list.size() && i < holder.topImages.length; i++) {
            // Reads headerItems, which is the same list the only caller passes in as list.
            final CheapItemArrBean bean = headerItems.get(i);
            if (bean == null) {
                continue;
            }
            final List<String> imgUrls = bean.imgUrlList;
            if (i == 0) {
                bindHeaderItem(holder, 1, bean, imgUrls);
            } else if (1 == i) {
                bindHeaderItem(holder, 0, bean, imgUrls);
            } else {
                bindHeaderItem(holder, i, bean, imgUrls);
            }

        }
    }

    /**
     * Fills one header slot, where index is a position in the holder's arrays, not in the list.
     * The sales count is shown only when positive; otherwise the description is INVISIBLE, so the
     * slot keeps its height. The price follows setPriceText.
     */
    private void bindHeaderItem(final HotSaleHeaderViewHolder holder, final int index, final CheapItemArrBean bean, List<String> imgUrls) {
        if (imgUrls != null && imgUrls.size() > 0) {
            holder.topImages[index].setNormalImageUrl(imgUrls.get(0));
        }
        holder.topNames[index].setText(bean.name);
        int hotValue = bean.salesCount;
        if (hotValue > 0) {
            holder.topDescs[index].setVisibility(View.VISIBLE);
            holder.topDescs[index].setText(String.format("热卖值：%d", hotValue));
        } else {
            holder.topDescs[index].setVisibility(View.INVISIBLE);
        }
        setPriceText(holder.topPrices[index], bean.promotionPrice);
        // The listeners capture index and bean, so each rebind replaces them with the current
        // slot's values.
        holder.topCartButtons[index].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The NBSActionInstrumentation enter and exit calls bracket each click body, and
                // the click's work goes between them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                addToCart(holder.topImages[index], bean);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        holder.topRoots[index].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Map<String, Object> map;
                // Slot 0 holds the TopTwo views and slot 1 the TopOne views, so the track maps
                // follow the same swap as the arrays.
                if (index == 0) {
                    map = holder.getTopTwoTrackParams();
                } else if (1 == index) {
                    map = holder.getTopOneTrackParams();
                } else {
                    map = holder.getTopThreeTrackParams();
                }
                openWareDetail(bean, map);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Fills a product row. Unlike the header, a zero sales count hides the description with GONE,
     * which removes its space.
     */
    private void bindItem(final HotSaleViewHolder holder, final CheapItemArrBean bean, List<String> imgUrls, int position) {
        if (imgUrls != null && imgUrls.size() > 0) {
            holder.netImageView.setNormalImageUrl(imgUrls.get(0));
        }
        holder.tvWareName.setText(bean.name);
        int hotValue = bean.salesCount;
        if (hotValue > 0) {
            holder.tvWareDes.setVisibility(View.VISIBLE);
            holder.tvWareDes.setText(String.format("热卖值：%d", hotValue));
        } else {
            holder.tvWareDes.setVisibility(View.GONE);
        }

        setPriceText(holder.tvWarePrice, bean.promotionPrice);

        holder.numberAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // onAdd adds one unit of this row's product to the cart and animates the row image toward
        // cartView.
        holder.numberAddButton.setNumberChangeListener(new NumberAddButton.OnNumberChangeListener() {
            @Override
            public void onAdd() {
                addToCart(holder.netImageView, bean);
            }

            @Override
            public void onSub() {

            }
        });

        // Tapping the card opens the detail page, passing this row's image, name and price views
        // as the transition map.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openWareDetail(bean, holder.getTrackParams());
                NBSActionInstrumentation.onClickEventExit();
            }
        });


    }

    /**
     * Returns without navigating for a null bean or a skuId of "-1". Otherwise it posts
     * MagicMoveCheapEvent with the tapped views before the forward call. It then builds the detail
     * route with the magicmove animation flag, the first image URL (empty when there is none), the
     * escaped name, price, store id and vender id.
     */
    private void openWareDetail(CheapItemArrBean bean, Map<String, Object> map) {
        if (bean == null) {
            return;
        }
        String sku = bean.skuId;
        if ("-1".equals(sku)) {
            return;
        }

        EventBus.getDefault().post(new MagicMoveCheapEvent(map));
        String imageUrl = bean.imgUrlList != null && bean.imgUrlList.size() > 0 ? bean.imgUrlList.get(0) : "";
        HomePageGotoManager.getInstance()
                .getNavigator().forward("app://DMWareDetailPage?@animate=magicmove&sku=" + sku
                + "&magicImageUrl=" + UrlEncoder.escape(imageUrl)
                + "&title=" + UrlEncoder.escape(bean.name)
                + "&price=" + bean.promotionPrice
                + "&stPageType=28"
                + "&pageStoreId=" + bean.storeId
                + "&pageVenderId=" + bean.venderId);
    }

    /**
     * Does nothing while cartId is empty. Otherwise it requests quantity 1 of bean.skuId with the
     * same 28 code that openWareDetail sends as stPageType, and animates imgView into cartView
     * when one is set.
     */
    private void addToCart(View imgView, CheapItemArrBean bean) {
        if (!StringUtil.isEmpty(cartId)) {
            CartManager.getInstance(context)
                    .sendAddToCartSimpleReq(cartId, bean.skuId, "", 1, "28", "", "1");

            if (this.cartView != null) {
                DropBoxAnimation.animate(imgView, this.cartView);
            }
        }
    }

    /**
     * Formats the price in RMB style, then sets characters from index 1 to the end to size 15 and
     * bold, so the first character keeps the view's default style. An empty price hides the view
     * with INVISIBLE, so the row layout does not shift.
     */
    private void setPriceText(TextView tvWarePrice, String promotionPriceStr) {
        if (!StringUtil.isEmpty(promotionPriceStr)) {
            tvWarePrice.setVisibility(View.VISIBLE);
            String priForm = StringUtil.formatStringForRMBStyle(promotionPriceStr);
            SimpleSpannableString priceString = new SimpleSpannableString(priForm);
            priceString.setAbsoluteSizeSpan(15, 1, priceString.length());
            priceString.setTextStyleBoldSpan(1, priceString.length());
            tvWarePrice.setText(priceString);
        } else {
            tvWarePrice.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {//第一个是头部
            return HEADER_TYPE;
        }
        return NORMAL_TYPE;
    }


    /**
     * Product row holder; it also hosts the footer view shown on the extra last row.
     */
    public static class HotSaleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.niv_image)
        GAImageView netImageView;
        @BindView(R.id.tv_ware_name)
        TextView tvWareName;
        @BindView(R.id.tv_ware_des)
        TextView tvWareDes;
        @BindView(R.id.tv_ware_price)
        TextView tvWarePrice;
        @BindView(R.id.number_add_button)
        public NumberAddButton numberAddButton;

        @BindView(R.id.normal_root_layout)
        View rootLayout;

        @BindView(R.id.divider_view)
        View dividerView;
        @BindView(R.id.foot_view)
        FooterView footerView;

        public HotSaleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Returns the row's image, title and price views keyed by role; openWareDetail posts this
         * map with MagicMoveCheapEvent when the row is opened.
         */
        public Map<String, Object> getTrackParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("image", netImageView);
            map.put("title", tvWareName);
            map.put("price", tvWarePrice);
            return map;
        }
    }




    /**
     * Header holder with three slots. Its bound fields are gathered into parallel arrays in slot
     * order TopTwo, TopOne, TopThree, so the adapter can fill the slots by index. Every array has
     * length 3, which also bounds the loop in bindHeader.
     */
    static class HotSaleHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root_layout)
        View rootLayout;

        @BindView(R.id.niv_top_two)
        GAImageView nivTopTwo;
        @BindView(R.id.tv_ware_name_top_two)
        TextView tvWareNameTopTwo;
        @BindView(R.id.tv_ware_des_top_two)
        TextView tvWareDesTopTwo;
        @BindView(R.id.tv_ware_price_top_two)
        TextView tvWarePriceTopTwo;
        @BindView(R.id.add_to_shop_cart_top_two)
        ImageView addToShopCartTopTwo;

        @BindView(R.id.niv_top_one)
        GAImageView nivTopOne;
        @BindView(R.id.tv_ware_name_top_one)
        TextView tvWareNameTopOne;
        @BindView(R.id.tv_ware_des_top_one)
        TextView tvWareDesTopOne;
        @BindView(R.id.tv_ware_price_top_one)
        TextView tvWarePriceTopOne;
        @BindView(R.id.add_to_shop_cart_top_one)
        ImageView addToShopCartTopOne;


        @BindView(R.id.niv_top_three)
        GAImageView nivTopThree;
        @BindView(R.id.tv_ware_name_top_three)
        TextView tvWareNameTopThree;
        @BindView(R.id.tv_ware_des_top_three)
        TextView tvWareDesTopThree;
        @BindView(R.id.tv_ware_price_top_three)
        TextView tvWarePriceTopThree;
        @BindView(R.id.add_to_shop_cart_top_three)
        ImageView addToShopCartTopThree;

        @BindView(R.id.hot_sale_top_two)
        View rootLayoutTwo;
        @BindView(R.id.hot_sale_top_one)
        View rootLayoutOne;
        @BindView(R.id.hot_sale_top_three)
        View rootLayoutThree;

        GAImageView[] topImages;
        TextView[] topNames;
        TextView[] topDescs;
        TextView[] topPrices;
        ImageView[] topCartButtons;
        View[] topRoots;

        public HotSaleHeaderViewHolder(View view) {
            super(view);

            // bind must run before the arrays are filled; until then the fields are null and the
            // arrays would hold nulls.
            ButterKnife.bind(this, view);

            topImages = new GAImageView[3];
            topNames = new TextView[3];
            topDescs = new TextView[3];
            topPrices = new TextView[3];
            topCartButtons = new ImageView[3];
            topRoots = new View[3];

            topImages[0] = nivTopTwo;
            topImages[1] = nivTopOne;
            topImages[2] = nivTopThree;

            topNames[0] = tvWareNameTopTwo;
            topNames[1] = tvWareNameTopOne;
            topNames[2] = tvWareNameTopThree;

            topDescs[0] = tvWareDesTopTwo;
            topDescs[1] = tvWareDesTopOne;
            topDescs[2] = tvWareDesTopThree;

            topPrices[0] = tvWarePriceTopTwo;
            topPrices[1] = tvWarePriceTopOne;
            topPrices[2] = tvWarePriceTopThree;

            topCartButtons[0] = addToShopCartTopTwo;
            topCartButtons[1] = addToShopCartTopOne;
            topCartButtons[2] = addToShopCartTopThree;

            topRoots[0] = rootLayoutTwo;
            topRoots[1] = rootLayoutOne;
            topRoots[2] = rootLayoutThree;

        }

        /**
         * Each of these three maps pairs the keys image, title and price with one slot's views;
         * this one covers slot 0, the TopTwo views.
         */
        public Map<String, Object> getTopTwoTrackParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("image", nivTopTwo);
            map.put("title", tvWareNameTopTwo);
            map.put("price", tvWarePriceTopTwo);
            return map;
        }

        public Map<String, Object> getTopOneTrackParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("image", nivTopOne);
            map.put("title", tvWareNameTopOne);
            map.put("price", tvWarePriceTopOne);
            return map;
        }

        public Map<String, Object> getTopThreeTrackParams() {
            Map<String, Object> map = new HashMap<>();
            map.put("image", nivTopThree);
            map.put("title", tvWareNameTopThree);
            map.put("price", tvWarePriceTopThree);
            return map;
        }
    }

}
