/*
 * Fills a list of add-on items, reusing row views through a holder kept in each view's tag. Each
 * bind sets the image, name and promotion tags, then either a price with a cart quantity stepper,
 * restock or removed-from-sale state, or just a custom price text when priceDisplay is given. The
 * stepper's value is read from CartManager by store and SKU at bind time. Add and subtract taps,
 * reminder taps and row taps are passed to the two listeners the owner sets, and an add also plays
 * a drop animation from the picture to animTargetView.
 */
package com.wm.priberix.pages.category.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.animation.DropBoxAnimation;
import com.priberix.image.main.TagsImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addon.AddOnItemBean;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.categorypage.home.NumberAddButton;

import java.util.List;

/**
 * 凑单商品列表adapter
 */
public class AddOnItemAdapter extends BaseAdapter {
    /**
     * A null list counts as empty; setItems replaces the reference and redraws.
     */
    private List<AddOnItemBean> items;
    private Context context;
    /**
     * 75 dp in pixels, used as both the width and the height of each image request.
     */
    private int imageSize;
    private OnQuantityChangeListener quantityListener;
    private OnItemActionListener itemActionListener;
    private View animTargetView;

    public AddOnItemAdapter(Context context) {
        this.context = context;
        imageSize = AndroidUtil.dp2px(context, 75);
    }

    public void setItems(List<AddOnItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AddOnViewHolder addOnViewHolder;
        // A recycled row already carries the holder stored in its tag when it was inflated.
        if (convertView != null) {
            addOnViewHolder = (AddOnViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.categorypage_warelist_item, null);
            addOnViewHolder = new AddOnViewHolder();
            addOnViewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            addOnViewHolder.pictureView = (TagsImageView) convertView.findViewById(R.id.cart_ware_picture_iv);
            addOnViewHolder.invalidLayout = (RelativeLayout) convertView.findViewById(R.id.rl_ware_invalid);
            addOnViewHolder.invalidText = (TextView) convertView.findViewById(R.id.tv_ware_invalid);
            addOnViewHolder.subscribeView = (TextView) convertView.findViewById(R.id.tv_subscribe_act);
            addOnViewHolder.nameView = (TextView) convertView.findViewById(R.id.cart_ware_name_tv);
            addOnViewHolder.promotionLayout = (LinearLayout) convertView.findViewById(R.id.ware_promotion_layout);
            addOnViewHolder.priceView = (TextView) convertView.findViewById(R.id.cart_ware_price_tv);
            addOnViewHolder.originPriceView = (TextView) convertView.findViewById(R.id.ware_origin_price_tv);
            addOnViewHolder.numberButton = (NumberAddButton) convertView.findViewById(R.id.ware_number_btn);
            addOnViewHolder.dividerView = convertView.findViewById(R.id.ware_divider_view);
            convertView.setTag(addOnViewHolder);
        }

        // A null entry skips all binding; only the row click listener below is set.
        if (items.get(position) != null) {
            final AddOnItemBean item = items.get(position);

            //设置高度
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) addOnViewHolder.contentLayout.getLayoutParams();
            // The row height is forced to 125 dp on every bind.
            layoutParams.height = AndroidUtil.dp2px(context, 125);
            addOnViewHolder.contentLayout.setLayoutParams(layoutParams);
            addOnViewHolder.pictureView.setImageUrl(item.imgUrl, imageSize, imageSize, R.drawable.framework_icon_default);
            addOnViewHolder.pictureView.setImageTags(item.cornerSign);
            addOnViewHolder.nameView.setText(item.name);
            bindPromotionTags(addOnViewHolder, item.promotionTags);
            // An empty priceDisplay takes the normal price path; a non-empty one shows only that
            // text and hides every purchase control.
            if (StringUtil.isEmpty(item.priceDisplay)) {
                // price
                PriceUtil.formatPrice(addOnViewHolder.priceView, item.promotionPrice,
                        12, 17,17);
                if (item.showOriginalPrice) {
                    // setFlags replaces all paint flags, so anti-aliasing is set again along with
                    // the strike-through.
                    addOnViewHolder.originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    // originalPrice is an integer in hundredths, so 1990 is shown as 19.9 through
                    // the currency_unit string.
                    addOnViewHolder.originPriceView.setText(context.getResources().getString(R.string.currency_unit, item.originalPrice/100.0));
                    addOnViewHolder.originPriceView.setVisibility(View.VISIBLE);
                } else {
                    addOnViewHolder.originPriceView.setVisibility(View.GONE);
                }

                //缺货和正常ware展示不同
                if (item.wareStatus == 0) {
                    addOnViewHolder.numberButton.setVisibility(View.VISIBLE);
                    addOnViewHolder.invalidLayout.setVisibility(View.GONE);
                    addOnViewHolder.subscribeView.setVisibility(View.GONE);
                    // The button may be recycled from another row, so it is reset before the cart
                    // count for this storeId and skuId is set.
                    addOnViewHolder.numberButton.reset();
                    addOnViewHolder.numberButton.setNumber(CartManager.getInstance(context).getWareCount(item.storeId, item.skuId));
                    // Each bind sets a new listener bound to this row's item; action 1 means add
                    // and 2 means subtract, as OnQuantityChangeListener documents.
                    addOnViewHolder.numberButton.setNumberChangeListener(new NumberAddButton.OnNumberChangeListener() {
                        @Override
                        public void onAdd() {
                            // On add, the button expands, the listener is told, and the picture
                            // animates toward the floating cart target.
                            addOnViewHolder.numberButton.expand();
                            if (quantityListener != null) {
                                quantityListener.onQuantityChanged(1, item);
                            }
                            DropBoxAnimation.animate(addOnViewHolder.pictureView, animTargetView);
                        }

                        @Override
                        public void onSub() {
                            if (quantityListener != null) {
                                quantityListener.onQuantityChanged(2, item);
                            }
                        }
                    });
                } else if (item.wareStatus == 1) {
                    addOnViewHolder.numberButton.setVisibility(View.GONE);
                    addOnViewHolder.invalidLayout.setVisibility(View.VISIBLE);
                    addOnViewHolder.subscribeView.setVisibility(View.GONE);
                    addOnViewHolder.invalidText.setText("补货中");
                    // The reminder button appears only for items that support it; its label and
                    // colours show whether a reminder already exists.
                    if (item.supportSubscribe()) {
                        addOnViewHolder.subscribeView.setVisibility(View.VISIBLE);
                        if (item.hasSubscribe()) {
                            addOnViewHolder.subscribeView.setText("已设提醒");
                            addOnViewHolder.subscribeView.setBackground(context.getResources().getDrawable(R.drawable.border_ccc_corner_12));
                            addOnViewHolder.subscribeView.setTextColor(Color.parseColor("#666666"));
                        } else {
                            addOnViewHolder.subscribeView.setText("到货提醒");
                            addOnViewHolder.subscribeView.setBackground(context.getResources().getDrawable(R.drawable.border_680a_corner_12));
                            addOnViewHolder.subscribeView.setTextColor(Color.parseColor("#FF680A"));
                        }
                        addOnViewHolder.subscribeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Paired enter and exit calls wrap the click body for the
                                // instrumentation library.
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                if (itemActionListener != null) {
                                    // The flag passed is the inverse of the current state: true
                                    // asks for a reminder, false cancels one.
                                    itemActionListener.onSubscribeClick(v, position, !item.hasSubscribe());
                                }
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                } else if (item.wareStatus == 2) {
                    addOnViewHolder.numberButton.setVisibility(View.GONE);
                    addOnViewHolder.subscribeView.setVisibility(View.GONE);
                    addOnViewHolder.invalidLayout.setVisibility(View.VISIBLE);
                    addOnViewHolder.invalidText.setText("已下架");
                }
            } else {
                //显示自定义价格文本
                addOnViewHolder.subscribeView.setVisibility(View.GONE);
                addOnViewHolder.invalidLayout.setVisibility(View.GONE);
                addOnViewHolder.numberButton.setVisibility(View.GONE);
                addOnViewHolder.originPriceView.setVisibility(View.GONE);
                // Only this path sets a fixed 14 dp size; the normal path leaves sizing to
                // PriceUtil.formatPrice.
                addOnViewHolder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                addOnViewHolder.priceView.setText(item.priceDisplay);
            }
        }

        // Set on every bind, null entries included, and passes the row position to the owner.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (itemActionListener != null) {
                    itemActionListener.onItemClick(v, position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return convertView;
    }

    /**
     * 绑定促销标签
     */
    private void bindPromotionTags(AddOnViewHolder holder, List<String> tags) {
        // Tags from a previous binding of a recycled row are removed first; empty tag strings are
        // skipped.
        holder.promotionLayout.removeAllViews();
        if(tags != null) {
            for (String tag : tags) {
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }
                View promotionView = View.inflate(context, R.layout.category_promotion_layout, null);
                TextView promotionTv = (TextView) promotionView.findViewById(R.id.highlight_promotion_laber_tv);
                promotionTv.setBackgroundResource(R.drawable.promotion_laber_common_bg);
                promotionTv.setText(tag);
                holder.promotionLayout.addView(promotionView);
            }
        }
    }

    public void setAnimTargetView(View view) {
        animTargetView = view;
    }

    public void setOnQuantityChangeListener(OnQuantityChangeListener onQuantityChangeListener) {
        quantityListener = onQuantityChangeListener;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        itemActionListener = listener;
    }

    /**
     * Receives quantity changes from the stepper together with the item they apply to.
     */
    public interface OnQuantityChangeListener {
        /**
         * @param action 1. add 2.sub
         */
        void onQuantityChanged(int action, AddOnItemBean item);
    }

    /**
     * Receives reminder taps with the requested new state, and row taps with the position.
     */
    public interface OnItemActionListener {
        void onSubscribeClick(View view, int position, boolean subscribe);

        void onItemClick(View view, int position);
    }

    static class AddOnViewHolder {
        private RelativeLayout contentLayout;
        private TagsImageView pictureView;
        private RelativeLayout invalidLayout;
        private TextView invalidText;
        private TextView subscribeView;
        private TextView nameView;
        private LinearLayout promotionLayout;
        private TextView priceView;
        private TextView originPriceView;
        private NumberAddButton numberButton;
        private View dividerView;
    }
}
