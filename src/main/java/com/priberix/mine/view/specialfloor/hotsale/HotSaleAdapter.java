/*
 * Shows a hot-sale list in a RecyclerView. setData splits the list so its first three items fill
 * one header row and the rest become normal rows, followed by one footer row that reuses the
 * normal layout. getItemCount, getItemDataByPos and onBindViewHolder all offset adapter positions
 * by one for the header, so a normal row's data index is its position minus one. Each bound item
 * wires its taps to two shared actions. addToShopCart sends a cart request and plays a drop
 * animation toward the view passed to the constructor. jumpToWareDetail posts the item's views on
 * the event bus and then forwards to a detail page URL.
 */
package com.priberix.mine.view.specialfloor.hotsale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.module.CartManagerRunService;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.animation.DropBoxAnimation;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;
import com.priberix.mine.R2;
import com.priberix.mine.event.RushCheapForwardWareDetailPageEvent;
import com.wm.priberix.business.dto.my.CheapItemArrBean;
import com.priberix.mine.view.wanted.collection.NumberAddButton;
import com.wm.priberix.pages.mine.user.view.FooterView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotSaleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * View type for adapter position 0 only; every other position, including the footer row, gets
     * TYPE_NORMAL.
     */
    private static final int TYPE_HEADER = 1000;
    private static final int TYPE_NORMAL = 2000;
    private Context context;

    private List<CheapItemArrBean> dataList;  // 总数据
    /**
     * Holds at most three items: setData assigns either the first three items or, for lists of two
     * or fewer, the whole list.
     */
    private List<CheapItemArrBean> headDataList;  // 头部数据
    /**
     * Null when the data has two or fewer items; otherwise it holds everything after the first
     * three.
     */
    private List<CheapItemArrBean> normalDataList;  // 普通数据

    /**
     * Used with String.format on salesCount. %d needs that field to be an integral type, otherwise
     * formatting throws IllegalFormatConversionException.
     */
    private static final String formatterStr = "热卖值：%d";

    private LayoutInflater layoutInflater;

    /**
     * Target of the drop animation after a cart add. When it is null the cart request is still
     * sent, but no animation runs.
     */
    private View animDestView;

    /**
     * The context is used only to obtain the inflater. Data arrives later through setData, and
     * until then getItemCount returns 0 because headDataList is null.
     */
    public HotSaleAdapter(Context context, View destView) {
        this.layoutInflater = LayoutInflater.from(context);
        this.animDestView = destView;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_NORMAL;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The footer row is also created here as a normal holder; it is told apart only at bind
        // time.
        if (TYPE_HEADER == viewType) {
            View view = layoutInflater.inflate(R.layout.mine_layout_item_hot_sale_header_view, viewGroup, false);
            return new HotSaleHeaderViewHolder(view);
        } else {
            View view = layoutInflater.inflate(R.layout.mine_layout_item_hot_sale, viewGroup, false);
            return new HotSaleViewHolder(view);
        }
    }

    /**
     * pos is an adapter position, so the header row is subtracted before indexing into the normal
     * list. Returns null whenever there are no normal items.
     */
    public CheapItemArrBean getItemDataByPos(int pos) {
        // 由于头部没有数据，容器包含头部单无头部数据，需要过滤一次
        if (normalDataList != null && normalDataList.size() > 0) {
            // Example: pos 1 reads normalDataList index 0, the first row below the header.
            return normalDataList.get(pos - 1);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        // Example: ten items split into three header items and seven normal items, giving 7 + 1
        // header + 1 footer = 9 rows. Positions 1 to 7 are items and position 8 is the footer.
        if (headDataList != null && headDataList.size() != 0) {
            if (normalDataList == null || normalDataList.size() == 0) {  // 只有头部数据
                // With two or fewer items only the header row exists, and fillDataForHeaderType
                // then hides its content because it needs more than two items.
                return 1;
            }
            // 加上头部的head view
            return normalDataList.size() + 1 + 1;
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof HotSaleHeaderViewHolder) {
            HotSaleHeaderViewHolder holder = (HotSaleHeaderViewHolder) viewHolder;
            fillDataForHeaderType(holder, headDataList);
        } else {
            final HotSaleViewHolder holder = (HotSaleViewHolder) viewHolder;
            // Hides the divider only on the last row, which is the footer when normal data exists.
            // With 9 rows, only position 8 loses its divider.
            holder.dividerView.setVisibility(position + 1 == getItemCount() ? View.GONE : View.VISIBLE);
            if (normalDataList != null && normalDataList.size() > 0) {
                // normal type 需要去掉app 头部间隔布局
                // item position合法性检测
                int resultPosition = position - 1;
                // This holds for every normal holder, since position 0 is always typed as the
                // header.
                if (resultPosition >= 0) {
                    // 设置item最上面为圆角
                    if (resultPosition == 0) {
                        // The first check wins, so a lone normal item gets only the top-rounded
                        // background.
                        holder.rootLayout.setBackgroundResource(R.drawable.mine_shape_white_top_corner_8);
                    } else if ((resultPosition + 1) == normalDataList.size()) {
                        // 设置item最后一个为圆角
                        holder.rootLayout.setBackgroundResource(R.drawable.mine_shape_common_shape_white_bottom_corner_8);
                    }  else {
                        holder.rootLayout.setBackgroundResource(R.drawable.mine_shape_common_shape_white);
                    }
                    // The footer sits at normalDataList.size() + 1, where resultPosition equals
                    // the list size and the plain background from above applies. The item layout
                    // is then hidden and the footer shown instead.
                    if (position == (normalDataList.size() + 1)) {
                        holder.rootLayout.setVisibility(View.GONE);
                        holder.footerView.setVisibility(View.VISIBLE);
                    } else {
                        // Both visibilities are reset on every bind because the same holder may be
                        // recycled between item rows and the footer row.
                        holder.rootLayout.setVisibility(View.VISIBLE);
                        holder.footerView.setVisibility(View.GONE);
                        final CheapItemArrBean dataBean = normalDataList.get(resultPosition);
                        // A null entry skips filling, so the recycled holder keeps whatever it
                        // displayed before.
                        if (dataBean != null) {
                            List<String> imgUrlList = dataBean.imgUrlList;
                            fillDataForNormalType(holder, dataBean, imgUrlList, position);
                        }
                    }
                }
            }
        }
    }

    // 填充头部数据
    private void fillDataForHeaderType(final HotSaleHeaderViewHolder holder, List<CheapItemArrBean> dataList) {
        // Needs at least three items; with two or fewer, the whole header content is hidden rather
        // than partly filled.
        if (dataList != null && dataList.size() > 2) {
            holder.rootLayout.setVisibility(View.VISIBLE);
            // 加载数据，从左到右依次排列（显示紧凑型，1 0 2）
            for (int i = 0; i < dataList.size(); i++) {
                CheapItemArrBean dataBean = headDataList.get(i);
                if (dataBean != null) {
                    List<String> imgUrlList = dataBean.imgUrlList;

                    // Data index 0 goes to slot 1 (the One views), index 1 to slot 0 (the Two
                    // views), and index 2 stays in slot 2 (the Three views). The slot order comes
                    // from the array setup in HotSaleHeaderViewHolder.
                    if (i == 0) {
                        setItemData(holder, 1, dataBean, imgUrlList);
                    } else if (1 == i) {
                        setItemData(holder, 0, dataBean, imgUrlList);
                    } else {
                        setItemData(holder, i, dataBean, imgUrlList);
                    }
                }
            }
        } else {
            holder.rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * pos is a slot index into the holder's parallel view arrays, not a data index. Listeners are
     * replaced on each bind, so a slot's taps always act on the item it last displayed.
     */
    private void setItemData(final HotSaleHeaderViewHolder holder, final int pos, final CheapItemArrBean cheapItemArrBean, List<String> imgUrlList) {
        // Without an image URL the slot's image view is left unchanged.
        if (imgUrlList != null && imgUrlList.size() > 0) {
            holder.netImageViews[pos].setNormalImageUrl(imgUrlList.get(0));
        }
        holder.wareNameTvs[pos].setText(cheapItemArrBean.name);
        if (cheapItemArrBean.salesCount > 0) {
            holder.wareDesTvs[pos].setVisibility(View.VISIBLE);
            String hotDesStr = String.format(formatterStr, cheapItemArrBean.salesCount);
            holder.wareDesTvs[pos].setText(hotDesStr);
        } else {
            // INVISIBLE keeps the description's space in the header slot, unlike the GONE used for
            // normal rows.
            holder.wareDesTvs[pos].setVisibility(View.INVISIBLE);
        }
        // 价格设置
        setCurrentPriceUI(holder.warePriceTvs[pos], cheapItemArrBean.promotionPrice);
        // Tapping the slot's cart icon starts the drop animation from that same slot's product
        // image.
        holder.imageViews[pos].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                addToShopCart(holder.netImageViews[pos], cheapItemArrBean);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        holder.rootLayoutViews[pos].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Map<String, Object> magicViews;
                // Picks the view map of the same slot as pos, matching the array order 0 = Two, 1
                // = One, 2 = Three.
                if (pos == 0) {
                    magicViews = holder.getTwoMagicView();
                } else if (1 == pos) {
                    magicViews = holder.getOneMagicView();
                } else {
                    magicViews = holder.getThreeMagicView();
                }
                // 头部渐变
                jumpToWareDetail(cheapItemArrBean, magicViews);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    // 填充普通数据
    private void fillDataForNormalType(final HotSaleViewHolder holder, final CheapItemArrBean dataBean, List<String> imgUrlList, int posititon) {
        if (imgUrlList != null && imgUrlList.size() > 0) {
            holder.netImageView.setNormalImageUrl(imgUrlList.get(0));
        }
        holder.tvWareName.setText(dataBean.name);

        if (dataBean.salesCount > 0) {
            holder.tvWareDes.setVisibility(View.VISIBLE);
            String hotDesStr = String.format(formatterStr, dataBean.salesCount);
            holder.tvWareDes.setText(hotDesStr);
        } else {
            // GONE removes the description's space from the normal row.
            holder.tvWareDes.setVisibility(View.GONE);
        }
        setCurrentPriceUI(holder.tvWarePrice, dataBean.promotionPrice);
        // add to cart 设置
        holder.numberAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // An add through the number button goes to addToShopCart, with this row's image as the
        // animation start.
        holder.numberAddButton.setNumberChangeListener(new NumberAddButton.OnNumberChangeListener() {
            @Override
            public void onAdd() {
                addToShopCart(holder.netImageView, dataBean);
            }

            @Override
            public void onSubtract() {

            }
        });
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 详情页跳转
                jumpToWareDetail(dataBean, holder.getMagicView());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void jumpToWareDetail(CheapItemArrBean dataBean, Map<String, Object> magicViews) {
        // A null item or the sku "-1" returns before anything happens, so neither the event nor
        // the navigation occurs.
        if (dataBean == null) {
            return;
        }
        String wareId = dataBean.skuId;

        if ("-1".equals(wareId)) {
            return;
        }

        // 详情页获取头部动画
        RushCheapForwardWareDetailPageEvent event = new RushCheapForwardWareDetailPageEvent(magicViews);
        // The event carrying the tapped item's image, title and price views is posted before the
        // navigation call below.
        EventBus.getDefault().post(event);
        // A null or empty imgUrlList sends an empty image URL. Image URL and name are escaped,
        // while sku, price and ids are appended as they are.
        List<String> imgUrlList = dataBean.imgUrlList;
        String magicImageUrl = (imgUrlList != null && imgUrlList.size() > 0) ? UrlEncoder.escape(imgUrlList.get(0)) : "";
        String forwardUrl = "app://DMWareDetailPage?@animate=magicmove" +
                "&sku=" + wareId +
                "&magicImageUrl=" + magicImageUrl +
                "&title=" + UrlEncoder.escape(dataBean.name) +
                "&price=" + dataBean.promotionPrice +
                "&stPageType=28" +
                "&pageStoreId=" + dataBean.storeId +
                "&pageVenderId=" + dataBean.venderId;
        GANavigator.getInstance().forward(forwardUrl);
    }

    /**
     * view is where the drop animation starts. An item with an empty storeId is skipped, so no
     * request is sent and nothing animates.
     */
    private void addToShopCart(View view, CheapItemArrBean dataBean) {
        if (dataBean == null) {
            return;
        }
        String storeId = dataBean.storeId;
        if (StringUtil.isEmpty(storeId)) {
            return;
        }
        // The request is sent before the animation and does not depend on animDestView.
        CartManagerRunService.getInstance().sendAddToCartSimpleReq(storeId, dataBean.skuId, "", 1, "28", "", "1");
        if (animDestView != null) {
            DropBoxAnimation.animate(view, animDestView);
        }
    }

    /**
     * 设置当前价格
     */
    private void setCurrentPriceUI(TextView warePriceTv, String priceText) {
        // An empty price hides the text with INVISIBLE, so the price keeps its space in the
        // layout.
        if (!StringUtil.isEmpty(priceText)) {
            warePriceTv.setVisibility(View.VISIBLE);
            priceText = StringUtil.formatStringForRMBStyle(priceText);
            SimpleSpannableString spannablePrice = new SimpleSpannableString(priceText);
            // Size 15 and bold cover index 1 to the end of the formatted string, so its first
            // character keeps the TextView's own style. For example, a five-character result
            // styles characters 1 to 4.
            spannablePrice.setAbsoluteSizeSpan(15, 1, spannablePrice.length());
            spannablePrice.setTextStyleBoldSpan(1, spannablePrice.length());
            warePriceTv.setText(spannablePrice);
        } else {
            warePriceTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does not notify the adapter, so a call must be followed by a notify call for the list to
     * redraw. The two sublists are views backed by the given list, so later changes to that list
     * show through.
     */
    public void setData(List<CheapItemArrBean> dataList) {
        this.dataList = dataList;
        // 数据拆分为头部数据和普通数据
        if (this.dataList != null) {
            // Example: 5 items give header items 0 to 2 and normal items 3 to 4. Two items give a
            // header of both and no normal list.
            if (this.dataList.size() > 2) {
                headDataList = this.dataList.subList(0, 3);
                normalDataList = this.dataList.subList(3, this.dataList.size());
            } else {
                headDataList = this.dataList;
                normalDataList = null;
            }
        }
    }

    /**
     * 头 viewHolder，封装成静态内部类
     */
    static class HotSaleHeaderViewHolder extends RecyclerView.ViewHolder{
        /**
         * Length of the parallel slot arrays; setItemData indexes them with slots 0 to 2.
         */
        private static final int VIEW_COUNTS = 3;

        @BindView(R2.id.niv_top_two)
        GAImageView nivTopTwo;

        @BindView(R2.id.tv_ware_name_top_two)
        TextView tvWareNameTopTwo;

        @BindView(R2.id.tv_ware_des_top_two)
        TextView tvWareDesTopTwo;

        @BindView(R2.id.tv_ware_price_top_two)
        TextView tvWarePriceTopTwo;

        @BindView(R2.id.add_to_shop_cart_top_two)
        ImageView addToShopCartTopTwo;

        /**
         * rootLayout is the view fillDataForHeaderType shows or hides as a whole. The hot_sale_top
         * views receive the per-slot taps.
         */
        @BindView(R2.id.root_layout)
        View rootLayout;

        @BindView(R2.id.hot_sale_top_two)
        View rootLayoutTwo;

        @BindView(R2.id.niv_top_one)
        GAImageView nivTopOne;

        @BindView(R2.id.tv_ware_name_top_one)
        TextView tvWareNameTopOne;

        @BindView(R2.id.tv_ware_des_top_one)
        TextView tvWareDesTopOne;

        @BindView(R2.id.tv_ware_price_top_one)
        TextView tvWarePriceTopOne;

        @BindView(R2.id.add_to_shop_cart_top_one)
        ImageView addToShopCartTopOne;

        @BindView(R2.id.hot_sale_top_one)
        View rootLayoutOne;

        @BindView(R2.id.niv_top_three)
        GAImageView nivTopThree;

        @BindView(R2.id.tv_ware_name_top_three)
        TextView tvWareNameTopThree;

        @BindView(R2.id.tv_ware_des_top_three)
        TextView tvWareDesTopThree;

        @BindView(R2.id.tv_ware_price_top_three)
        TextView tvWarePriceTopThree;

        @BindView(R2.id.add_to_shop_cart_top_three)
        ImageView addToShopCartTopThree;

        @BindView(R2.id.hot_sale_top_three)
        View rootLayoutThree;

        /**
         * Parallel arrays indexed by slot, so setItemData fills any slot with one code path.
         */
        GAImageView[] netImageViews;
        TextView[] wareNameTvs;
        TextView[] wareDesTvs;
        TextView[] warePriceTvs;
        ImageView[] imageViews;
        View[] rootLayoutViews;

        public HotSaleHeaderViewHolder(View itemView) {
            super(itemView);
            // Binding must run before the arrays below are filled, because they copy the field
            // references and would otherwise hold nulls.
            ButterKnife.bind(this, itemView);

            netImageViews = new GAImageView[VIEW_COUNTS];
            wareNameTvs = new TextView[VIEW_COUNTS];
            wareDesTvs = new TextView[VIEW_COUNTS];
            warePriceTvs = new TextView[VIEW_COUNTS];
            imageViews = new ImageView[VIEW_COUNTS];
            rootLayoutViews = new View[VIEW_COUNTS];

            // Slot 0 holds the Two views and slot 1 the One views. This order is why the index
            // swap in fillDataForHeaderType puts data item 0 into the One views.
            netImageViews[0] = nivTopTwo;
            netImageViews[1] = nivTopOne;
            netImageViews[2] = nivTopThree;
            wareNameTvs[0] = tvWareNameTopTwo;
            wareNameTvs[1] = tvWareNameTopOne;
            wareNameTvs[2] = tvWareNameTopThree;
            wareDesTvs[0] = tvWareDesTopTwo;
            wareDesTvs[1] = tvWareDesTopOne;
            wareDesTvs[2] = tvWareDesTopThree;
            warePriceTvs[0] = tvWarePriceTopTwo;
            warePriceTvs[1] = tvWarePriceTopOne;
            warePriceTvs[2] = tvWarePriceTopThree;
            imageViews[0] = addToShopCartTopTwo;
            imageViews[1] = addToShopCartTopOne;
            imageViews[2] = addToShopCartTopThree;
            rootLayoutViews[0] = rootLayoutTwo;
            rootLayoutViews[1] = rootLayoutOne;
            rootLayoutViews[2] = rootLayoutThree;
        }

        /**
         * Each call builds a new map. The keys image, title and price name the views handed to the
         * detail page through RushCheapForwardWareDetailPageEvent.
         */
        public Map<String, Object> getTwoMagicView() {
            Map<String, Object> magicViewMap = new HashMap<>();
            magicViewMap.put("image", nivTopTwo);
            magicViewMap.put("title", tvWareNameTopTwo);
            magicViewMap.put("price", tvWarePriceTopTwo);
            return magicViewMap;
        }

        public Map<String, Object> getOneMagicView() {
            Map<String, Object> magicViewMap = new HashMap<>();
            magicViewMap.put("image", nivTopOne);
            magicViewMap.put("title", tvWareNameTopOne);
            magicViewMap.put("price", tvWarePriceTopOne);
            return magicViewMap;
        }

        public Map<String, Object> getThreeMagicView() {
            Map<String, Object> magicViewMap = new HashMap<>();
            magicViewMap.put("image", nivTopThree);
            magicViewMap.put("title", tvWareNameTopThree);
            magicViewMap.put("price", tvWarePriceTopThree);
            return magicViewMap;
        }
    }

    /**
     *  普通 viewHolder，封装成静态内部类
     */
    public static class HotSaleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.net_image_view)
        GAImageView netImageView;

        @BindView(R2.id.tv_ware_name)
        TextView tvWareName;

        @BindView(R2.id.tv_ware_des)
        TextView tvWareDes;

        @BindView(R2.id.tv_ware_price)
        TextView tvWarePrice;

        @BindView(R2.id.number_add_button)
        public NumberAddButton numberAddButton;

        @BindView(R2.id.divider_view)
        View dividerView;

        /**
         * The footer shares the row layout; onBindViewHolder shows it only on the final row.
         */
        @BindView(R2.id.foot_view)
        FooterView footerView;

        @BindView(R2.id.normal_root_layout)
        View rootLayout;

        public HotSaleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Same keys as the header maps, built from this row's views.
         */
        public Map<String, Object> getMagicView() {
            Map<String, Object> magicViewMap = new HashMap<>();
            magicViewMap.put("image", netImageView);
            magicViewMap.put("title", tvWareName);
            magicViewMap.put("price", tvWarePrice);
            return magicViewMap;
        }
    }
}
