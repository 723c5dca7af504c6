/*
 * Shows one recommended ware as a card. bind fills in the image, the name, at most one discount
 * label and the price from a WareAddRec. It also sends taps on the card and on the add icon to an
 * ItemActionListener. init inflates the layout into this view and binds the annotated fields, so
 * they exist before any bind call uses them.
 */
package com.wm.priberix.views.categorypage.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.priberix.framework.utils.PriceUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.WareAddRec;
import com.wm.priberix.business.util.EmptyStringUtil;
import com.wm.priberix.views.PromiseTextView;
import com.wm.priberix.views.TagsImageView;

public class SearchItemAddRecItemView extends RelativeLayout {

    /**
     * Stored by init; the shown methods call getContext() instead of reading it.
     */
    Context context;
    /**
     * Side of the square ware image in pixels. It is 72dp, converted once in init, so every bind
     * requests the image at the same size.
     */
    int imageSize;

    @BindView(R.id.tiv_ware)
    public TagsImageView tivWare;

    @BindView(R.id.tv_name)
    public PromiseTextView tvName;

    @BindView(R.id.tv_promotion)
    public TextView tvPromotion;

    @BindView(R.id.tv_recipe)
    public TextView tvRecipe;

    @BindView(R.id.tv_price)
    public TextView tvPrice;

    @BindView(R.id.iv_add)
    public ImageView ivAdd;

    public SearchItemAddRecItemView(Context context) {
        super(context);
        init(context);
    }

    public SearchItemAddRecItemView(Context context, AttributeSet atts) {
        super(context, atts);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Passing this as root attaches the inflated children directly to this view, which must
        // happen before ButterKnife.bind can find them by id.
        View.inflate(context, R.layout.view_search_item_add_rec_item, this);
        ButterKnife.bind(this, this);
        setBackgroundResource(R.drawable.solid_white_corner_5);

        imageSize = AndroidUtil.dp2px(getContext(), 72);
    }

    public void bind(final WareAddRec item, int promotionType, final ItemActionListener listener) {
        tivWare.setImageUrl(item.imgUrl, imageSize, imageSize);
        tivWare.setImageTags(item.cornerList);
        tvName.setText(item.name);

        // Both labels are hidden first so that a view bound again for another item does not keep
        // the previous item's label. At most one label is then shown, and the recipe string wins
        // over the promotion string.
        tvRecipe.setVisibility(GONE);
        tvPromotion.setVisibility(GONE);
        //处理优惠标签
        String recipe = item.getRecipeString();
        String promotion = item.getPromotionString();
        if (!EmptyStringUtil.isEmpty(recipe)) {
            tvRecipe.setVisibility(VISIBLE);
            tvRecipe.setText(recipe);
        } else if (!EmptyStringUtil.isEmpty(promotion)) {
            tvPromotion.setVisibility(VISIBLE);
            tvPromotion.setText(promotion);
        }

        //处理价格
        PriceUtil.formatPrice(tvPrice, item.promotionPrice, 10, 13, 13);

        // The listeners are replaced on every bind. With a null listener a tap still runs the
        // instrumentation calls but triggers nothing else.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onItemClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The add icon has its own click listener, so a tap on it calls onAddClick rather than the
        // card's onItemClick.
        ivAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onAddClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Callbacks for the two tap targets wired in bind. They receive no item, so an implementation
     * must know which item this view was bound to.
     */
    public interface ItemActionListener {
        void onItemClick();

        void onAddClick();
    }
}
