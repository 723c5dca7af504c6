/*
 * Adapter listing the wares for a life-record tag, one row per WareInfoVOBean. Each row shows an
 * image, name, promotion tags and prices, plus either an add button or a sold-out tip. Each holder
 * binds its own row and remembers the current bean, so a tap on the image can open the ware detail
 * page. That jump posts an EventBus event with the image, title and price views, then forwards a
 * route URL built from the bean. When stock is positive, an add tap passes the bean and image view
 * to the listener set with setOnAddToShopCartListener.
 */
package com.priberix.mine.view.specialfloor.liferecord;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.PromiseTextView;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;
import com.priberix.mine.R2;
import com.priberix.mine.constant.Constants;
import com.priberix.mine.event.TagDetailForwardWareDetailPageEvent;
import com.wm.priberix.business.dto.my.WareInfoVOBean;
import com.priberix.mine.view.wanted.collection.NumberAddButton;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标签详情适配器
 */
public class LiferecordTagDetailAdapter extends RecyclerView.Adapter<LiferecordTagDetailAdapter.MyViewHolder> {

    /**
     * Held by reference from setData; null means an empty list.
     */
    private List<WareInfoVOBean> dataList;

    private OnAddToShopCartListener onAddToShopCartListener;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_layout_item_life_tag_detail, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The position comes from RecyclerView and lies below getItemCount; a null bean is passed
        // on and handled in bindData.
        WareInfoVOBean wareInfoVO = dataList.get(position);
        holder.bindData(wareInfoVO);
    }

    @Override
    public int getItemCount() {

        return null == dataList ? 0 : dataList.size();
    }

    /**
     * An inner class, not static, so the click handlers can reach the adapter's listener and
     * jumpToWareDetailPage.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {


        @BindView(R2.id.net_image_view)
        GAImageView netImageView;
        @BindView(R2.id.tv_ware_name)
        PromiseTextView tvWareName;
        @BindView(R2.id.simple_promotion_tag_container)
        SimplePromotionTagContainer promotionTagsContainer;
        @BindView(R2.id.tv_ware_price)
        TextView tvWarePrice;
        @BindView(R2.id.tv_ware_origin_price)
        TextView tvWareOriginPrice;
        @BindView(R2.id.number_add_button)
        NumberAddButton numberAddButton;
        @BindView(R2.id.tv_sale_out_tip)
        TextView tvSaleOutTip;

        /**
         * Updated on every bind, so the image click listener, created once per holder, uses the
         * ware the row shows now.
         */
        private WareInfoVOBean wareInfoVOBean;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            netImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // A tap on a holder whose last bind was given null does nothing.
                    if (wareInfoVOBean != null) {
                        jumpToWareDetailPage(wareInfoVOBean, netImageView, tvWareName, tvWarePrice);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        public void bindData(WareInfoVOBean wareInfoVO) {
            this.wareInfoVOBean = wareInfoVO;

            // A null bean still clears the stored bean but leaves all views unchanged.
            if (wareInfoVO != null) {

                List<String> urlList = wareInfoVO.imgUrlList;
                // Only the first URL is shown; no image URL is set when the list is null or empty.
                if (urlList != null && urlList.size() > 0) {
                    netImageView.setNormalImageUrl(urlList.get(0));
                }

                // Runs on every bind; the container first removes its old tags, so reused rows do
                // not collect extra tags.
                promotionTagsContainer.addTagByData(wareInfoVO.promotionTags);
                tvWareName.setText(wareInfoVO.shipmentTime, wareInfoVO.name);
                // The formatted price is styled from index 1 to its end at size 15 and in bold, so
                // the first character keeps the view's own style. For example, a formatted string
                // of length 6 styles characters 1 through 5.
                String promotionPriceStr = StringUtil.formatStringForRMBStyle(wareInfoVO.promotionPrice);
                SimpleSpannableString promotionPriceSpan = new SimpleSpannableString(promotionPriceStr);
                promotionPriceSpan.setAbsoluteSizeSpan(15, 1, promotionPriceSpan.length());
                promotionPriceSpan.setTextStyleBoldSpan(1, promotionPriceSpan.length());
                tvWarePrice.setText(promotionPriceSpan);

                String originPrice = wareInfoVO.originalPrice;
                // Shown only when the flag is set and the string is non-empty; otherwise GONE
                // removes the view from the layout.
                if (wareInfoVO.showOriginalPrice && !StringUtil.isEmpty(originPrice)) {
                    tvWareOriginPrice.setVisibility(View.VISIBLE);
                    String originPriceStr = StringUtil.formatStringForRMBStyle(originPrice);
                    // Strike-through is added to the paint flags already set on this paint.
                    tvWareOriginPrice.getPaint().setFlags(tvWareOriginPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tvWareOriginPrice.setText(originPriceStr);
                } else {
                    tvWareOriginPrice.setVisibility(View.GONE);
                }

                // Stock of zero or below swaps the add button for the sold-out tip.
                if (wareInfoVO.stock > 0) {
                    numberAddButton.setVisibility(View.VISIBLE);
                    tvSaleOutTip.setVisibility(View.GONE);
                    // Each bind sets a new listener that captures this bean, so an add goes to the
                    // ware now shown, not to an earlier one.
                    numberAddButton.setNumberChangeListener(new NumberAddButton.OnNumberChangeListener() {
                        @Override
                        public void onAdd() {
                            if (onAddToShopCartListener != null) {
                                onAddToShopCartListener.onClick(wareInfoVO, netImageView);
                            }
                        }

                        @Override
                        public void onSubtract() {

                        }
                    });
                } else {
                    numberAddButton.setVisibility(View.GONE);
                    tvSaleOutTip.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    public void setData(List<WareInfoVOBean> dataList) {
        this.dataList = dataList;
    }


    /**
     * Gets the views of the tapped holder so they can travel with the event to the detail page.
     */
    private void jumpToWareDetailPage(WareInfoVOBean wareInfoVOBean, GAImageView netImageView, TextView tvWareName, TextView tvWarePrice) {
        String sku = wareInfoVOBean.skuId;
        // A sku equal to "-1" skips both the event and the navigation.
        if(!"-1".equals(sku)){
            // The keys image, title and price name the views for whoever receives the event, and
            // the event is posted before the navigation starts.
            Map<String, Object> sharedElement = new HashMap<String, Object>();
            sharedElement.put("image", netImageView);
            sharedElement.put("title", tvWareName);
            sharedElement.put("price", tvWarePrice);
            EventBus.getDefault().post(new TagDetailForwardWareDetailPageEvent(sharedElement));

            List<String> urlList = wareInfoVOBean.imgUrlList;
            // Falls back to an empty string when there is no image, so the URL still carries the
            // parameter.
            String magicImageUrl = (urlList != null && urlList.size() > 0) ? urlList.get(0) : "";

            // The image URL and name are escaped with UrlEncoder; sku, price, store id and vender
            // id are appended as they are. The animate value and the page-type constant are passed
            // to the detail page as query values.
            GANavigator.getInstance().forward("app://DMWareDetailPage?@animate=" +
                    "magicmove" +
                    "&sku=" + sku +
                    "&magicImageUrl=" + UrlEncoder.escape(magicImageUrl) +
                    "&title=" + UrlEncoder.escape(wareInfoVOBean.name) +
                    "&price=" + wareInfoVOBean.promotionPrice +
                    "&stPageType=" + Constants.PAGE_TYPE_LIFE_RECORD_TAG_DETAIL +
                    "&pageStoreId=" + wareInfoVOBean.storeId +
                    "&pageVenderId=" + wareInfoVOBean.venderId);

        }
    }


    /**
     * Replaces any earlier listener; null turns off add-to-cart callbacks.
     */
    public void setOnAddToShopCartListener(OnAddToShopCartListener listener) {
        onAddToShopCartListener = listener;
    }

    /**
     * Called with the bound ware and its image view each time the add button reports an add.
     */
    public interface OnAddToShopCartListener {
        void onClick(WareInfoVOBean wareInfoVOBean, GAImageView netImageView);
    }

}
