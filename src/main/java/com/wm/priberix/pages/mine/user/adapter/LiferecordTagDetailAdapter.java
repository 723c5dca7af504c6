/*
 * Shows a list of wares in a RecyclerView. Each row has an image, a name with shipment time,
 * promotion tags, a price, an optional struck-through original price, and either an add button or
 * a sold-out tip. bindWare stores each ware so the image click listener, installed once per
 * holder, opens the ware bound last. Tapping the image posts the image, name and price views on
 * the default EventBus and then forwards to the detail page. Tapping add reports the ware to the
 * listener set by setWareClickListener.
 */
package com.wm.priberix.pages.mine.user.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.WareInfoVOBean;
import com.wm.priberix.business.event.ParamsMapEvent;
import com.wm.priberix.pages.mine.user.view.SimplePromotionTagContainer;
import com.wm.priberix.views.PromiseTextView;
import com.wm.priberix.views.categorypage.home.NumberAddButton;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiferecordTagDetailAdapter extends RecyclerView.Adapter<LiferecordTagDetailAdapter.MyViewHolder> {
    /**
     * Replaced by setWareList without notifying the adapter; null counts as zero rows.
     */
    private List<WareInfoVOBean> wareList;
    /**
     * Optional; while it is null, taps on a row's add button do nothing.
     */
    private OnWareClickListener wareClickListener;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_life_tag_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        WareInfoVOBean wareInfoVOBean = wareList.get(position);
        holder.bindWare(wareInfoVOBean);
    }

    @Override
    public int getItemCount() {
        if (wareList == null) {
            return 0;
        } else {
            return wareList.size();
        }
    }

    public void setWareList(List<WareInfoVOBean> wareList) {
        this.wareList = wareList;
    }

    /**
     * Not static, so each holder reads the adapter's wareClickListener and calls openWareDetail
     * directly.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.net_image_view)
        GAImageView netImageView;
        @BindView(R.id.tv_ware_name)
        PromiseTextView tvWareName;
        @BindView(R.id.tv_ware_price)
        TextView tvWarePrice;
        @BindView(R.id.tv_ware_origin_price)
        TextView tvWareOriginPrice;
        @BindView(R.id.number_add_button)
        NumberAddButton numberAddButton;
        @BindView(R.id.tv_sale_out_tip)
        TextView tvSaleOutTip;
        @BindView(R.id.simple_promotion_tag_container)
        SimplePromotionTagContainer promotionTagsContainer;
        /**
         * The ware last passed to bindWare, read by the image click listener at click time; null
         * until the first bind.
         */
        private WareInfoVOBean ware;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            netImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Covers a click before any bind or after a null ware was bound.
                    if (ware != null) {
                        openWareDetail(ware, netImageView, tvWareName, tvWarePrice);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        public void bindWare(WareInfoVOBean wareInfoVOBean) {
            this.ware = wareInfoVOBean;
            // A null ware only clears ware, so the views keep the previous row's content.
            if (wareInfoVOBean != null) {
                List<String> wareImgUrlList = wareInfoVOBean.imgUrlList;
                // Only the first URL is shown; with no URLs the image keeps what it showed before.
                if (wareImgUrlList != null && wareImgUrlList.size() > 0) {
                    netImageView.setNormalImageUrl(wareImgUrlList.get(0));
                }

                promotionTagsContainer.setTags(wareInfoVOBean.promotionTags);

                tvWareName.setText(wareInfoVOBean.shipmentTime, wareInfoVOBean.name);

                String formatWarePrice = StringUtil.formatStringForRMBStyle(wareInfoVOBean.promotionPrice);
                SimpleSpannableString floatPriceSSpan = new SimpleSpannableString(formatWarePrice);
                // The size and bold spans start at index 1, so the first character of the
                // formatted price keeps the view's own style. For a six-character string they
                // cover indices 1 to 5.
                floatPriceSSpan.setAbsoluteSizeSpan(15, 1, floatPriceSSpan.length());
                floatPriceSSpan.setTextStyleBoldSpan(1, floatPriceSSpan.length());
                tvWarePrice.setText(floatPriceSSpan);

                String originPrice = wareInfoVOBean.originalPrice;
                if (wareInfoVOBean.showOriginalPrice && !StringUtil.isEmpty(originPrice)) {
                    tvWareOriginPrice.setVisibility(View.VISIBLE);
                    String formatString = StringUtil.formatStringForRMBStyle(originPrice);
                    // OR-ing the flag keeps the paint's other flags and adds strike-through.
                    tvWareOriginPrice.getPaint().setFlags(tvWareOriginPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tvWareOriginPrice.setText(formatString);
                } else {
                    tvWareOriginPrice.setVisibility(View.GONE);
                }

                // A stock of zero or below hides the add button and shows the sold-out tip
                // instead.
                if (wareInfoVOBean.stock > 0) {
                    numberAddButton.setVisibility(View.VISIBLE);
                    tvSaleOutTip.setVisibility(View.GONE);

                    // A new listener replaces the old one on each bind and captures this bind's
                    // ware, so a recycled button reports the ware it now shows.
                    numberAddButton.setNumberChangeListener(new NumberAddButton.OnNumberChangeListener() {
                        @Override
                        public void onAdd() {
                            if (wareClickListener != null) {
                                wareClickListener.onWareImageClick(wareInfoVOBean, netImageView);
                            }
                        }

                        @Override
                        public void onSub() {

                        }
                    });
                } else {
                    numberAddButton.setVisibility(View.GONE);
                    tvSaleOutTip.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Does nothing when skuId is "-1". Otherwise it posts the three views in a ParamsMapEvent
     * under the keys image, title and price, then asks the navigator to open the detail page.
     */
    private void openWareDetail(WareInfoVOBean wareInfoVOBean, GAImageView wareImage, TextView tvWareName, TextView tvWarePrice) {
        String sku = wareInfoVOBean.skuId;
        if (!"-1".equals(sku)) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("image", wareImage);
            paramsMap.put("title", tvWareName);
            paramsMap.put("price", tvWarePrice);
            EventBus.getDefault().post(new ParamsMapEvent(paramsMap));
            HomePageGotoManager.getInstance().getNavigator()
                .forward("app://DMWareDetailPage?@animate=magicmove&sku=" + sku + "&magicImageUrl=" + UrlEncoder.escape(wareInfoVOBean.imgUrlList != null && !wareInfoVOBean.imgUrlList.isEmpty() ? wareInfoVOBean.imgUrlList.get(0) : "") + "&title=" + UrlEncoder.escape(wareInfoVOBean.name) + "&price=" + wareInfoVOBean.promotionPrice+"&stPageType=25&pageStoreId="+ wareInfoVOBean.storeId+"&pageVenderId="+ wareInfoVOBean.venderId);
        }
    }

    public void setWareClickListener(OnWareClickListener wareClickListener) {
        this.wareClickListener = wareClickListener;
    }

    /**
     * Called from a row's add button with the bound ware and that row's image view.
     */
    public interface OnWareClickListener {
        void onWareImageClick(WareInfoVOBean wareInfoVOBean, GAImageView wareImage);
    }

}
