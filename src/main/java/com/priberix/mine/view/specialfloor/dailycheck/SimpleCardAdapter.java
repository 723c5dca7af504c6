/*
 * Supplies ware cards to a CardSlidePanel: it reports the item count and layout, binds each card
 * view to a WareInfoVOBean, and gives the panel the area in which a card can be dragged. setData
 * replaces the list and marks every card for a full rebind. setDragDirection and setMaskVisible
 * record the current card position and mask state and switch to partial rebinding. After that,
 * bindView still updates every card's mask but reloads data only for the current card or a flipped
 * one. Each card view keeps its ViewHolder in its tag.
 */
package com.priberix.mine.view.specialfloor.dailycheck;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.PromiseTextView;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;
import com.wm.priberix.business.dto.my.WareInfoVOBean;
import com.priberix.mine.view.specialfloor.cardslidepanel.CardAdapter;
import com.wm.priberix.views.my.cardslidepanel.CardSlidePanel;

import java.util.List;

public class SimpleCardAdapter extends CardAdapter {

    /**
     * True after setData, false after either setter. While false, bindView skips reloading data
     * for cards other than curPos unless the card is flipped.
     */
    private boolean isUpdateAll = true;

    private List<WareInfoVOBean> dataList;

    private Context context;

    private CardSlidePanel cardSlidePanel;

    private int direction;

    private boolean maskViewVisible;

    private int curPos;

    public SimpleCardAdapter(Context context, CardSlidePanel cardSlidePanel) {
        this.context = context;
        this.cardSlidePanel = cardSlidePanel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_layout_item_card;
    }

    public boolean isMaskViewVisible() {
        return maskViewVisible;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void bindView(boolean isFlip, View view, int index) {
        ViewHolder viewHolder;
        // The holder is kept in the view tag, so the ButterKnife lookup and the size calculation
        // in the ViewHolder constructor run once per view.
        Object tag = view.getTag();
        if (tag != null) {
            viewHolder = (ViewHolder) tag;
        } else {
            viewHolder = new ViewHolder(cardSlidePanel, view);
            view.setTag(viewHolder);
        }
        // Only the card at curPos can show the mask. INVISIBLE keeps the mask's layout space when
        // it is hidden.
        if (curPos == index && maskViewVisible) {
            viewHolder.llMask.setVisibility(View.VISIBLE);
        } else {
            viewHolder.llMask.setVisibility(View.INVISIBLE);
        }

        // E.g. after setMaskVisible(true, 2), binding index 1 without a flip only hides its mask,
        // while binding index 2 also reloads its data.
        if (isUpdateAll || curPos == index || isFlip) {
            viewHolder.bindData(dataList.get(index));
        }
    }

    @Override
    public Rect obtainDraggableArea(View view) {
        // Takes the view's bounds in its parent and shrinks them by the padding of the inner
        // card_item_content view. E.g. bounds 0,0 to 1000,1200 with 20px padding on each side give
        // Rect(20, 20, 980, 1180).
        View viewById = view.findViewById(R.id.card_item_content);

        int left = view.getLeft();
        int right = view.getRight();
        int top = view.getTop();
        int bottom = view.getBottom();

        left += viewById.getPaddingLeft();
        right -= viewById.getPaddingRight();
        top += viewById.getPaddingTop();
        bottom -= viewById.getPaddingBottom();
        return new Rect(left, top, right, bottom);
    }

    @Override
    public Object getItem(int index) {
        return dataList.get(index);
    }

    /**
     * Stores the list by reference and restores full rebinding for the next bindView calls.
     */
    public void setData(List<WareInfoVOBean> data) {
        dataList = data;
        isUpdateAll = true;
    }

    public int getDirection() {
        return direction;
    }

    public void setDragDirection(int direction, int curPos, boolean show) {
        isUpdateAll = false;
        maskViewVisible = show;
        this.curPos = curPos;
        this.direction = direction;
    }

    public void setMaskVisible(boolean show, int curPos) {
        maskViewVisible = show;
        this.curPos = curPos;
        isUpdateAll = false;
    }

    static
    class ViewHolder {

        @BindView(R.id.net_image_view)
        GAImageView netImageView;
        @BindView(R.id.tv_ware_name)
        PromiseTextView tvWareName;
        @BindView(R.id.tv_ware_price)
        TextView tvWarePrice;
        @BindView(R.id.tv_ware_origin_price)
        TextView tvWareOriginPrice;
        @BindView(R.id.tv_ware_price_gain)
        TextView tvWarePriceGain;
        @BindView(R.id.iv_mask_tip)
        ImageView ivMaskTip;
        @BindView(R.id.ll_mask)
        LinearLayout llMask;

        /**
         * Sets the card width to the screen width minus 50dp and makes the image square. The image
         * side is the card width minus 56dp, capped so that the side plus 160dp fits in
         * slidePanel's current height. E.g. at 3px per dp on a 1080px screen the card is 930px and
         * the image 762px. With a 1100px panel, 762+480 exceeds the height, so the side becomes
         * 620px.
         */
        public ViewHolder(CardSlidePanel slidePanel, View view) {
            ButterKnife.bind(this, view);

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int width = AndroidUtil.getScreenWidth(view.getContext()) - AndroidUtil.dp2px(view.getContext(), 50);
            layoutParams.width = width;
            view.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) netImageView.getLayoutParams();
            imageParams.height = layoutParams.width - AndroidUtil.dp2px(view.getContext(), 56);
            int paddingHeight = AndroidUtil.dp2px(view.getContext(), 160);
            if ((imageParams.height + paddingHeight) > slidePanel.getHeight()) {
                imageParams.height = slidePanel.getHeight() - paddingHeight;
            }
            imageParams.width = imageParams.height;
            netImageView.setLayoutParams(imageParams);
        }

        /**
         * A null item leaves every view as it was. A null or empty image list leaves the previous
         * image in place on a reused view.
         */
        public void bindData(WareInfoVOBean itemData) {
            if (itemData != null) {
                List<String> imgUrlList = itemData.imgUrlList;
                if (imgUrlList != null && imgUrlList.size() > 0) {
                    netImageView.setNormalImageUrl(imgUrlList.get(0), 0, 0, R.drawable.framework_icon_default);
                }

                PriceUtil.formatPrice(tvWarePrice, StringUtil.formatStringForRMBStyleWithoutSymbol(itemData.promotionPrice), 16, 25);
                if (itemData.showOriginalPrice) {
                    PriceUtil.formatOriginalPrice(tvWareOriginPrice, StringUtil.formatStringForRMBStyleWithoutSymbol(itemData.originalPrice));
                    tvWareOriginPrice.setVisibility(View.VISIBLE);
                } else {
                    tvWareOriginPrice.setVisibility(View.INVISIBLE);
                }

                tvWareName.setText(itemData.shipmentTime, itemData.name);
                tvWarePriceGain.setText(itemData.wareTypeTagDesc);
            }
        }
    }
}
