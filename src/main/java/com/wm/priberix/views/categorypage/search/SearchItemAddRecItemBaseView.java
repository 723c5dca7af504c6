/*
 * Base for recommended-ware rows. Each subclass's initView, which both constructors call, inflates
 * a layout, binds the six view fields and sets itemSize. bindWare then fills the row from one
 * WareAddRec and sends taps on the whole row and taps on the add button to the two callbacks of
 * the owner's OnItemActionListener. At most one of the recipe and promotion labels is shown.
 */
package com.wm.priberix.views.categorypage.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.TagsImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.WareAddRec;
import com.wm.priberix.views.PromiseTextView;

public abstract class SearchItemAddRecItemBaseView extends RelativeLayout {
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
    protected Context context;
    protected boolean isTwoColumn;
    protected int itemSize;

    /**
     * Called from the constructors, which run before any field initializers of a subclass. A
     * subclass field with an initial value would therefore overwrite what initView set.
     */
    protected abstract void initView(Context context);

    public SearchItemAddRecItemBaseView(Context context) {
        super(context);
        initView(context);
    }

    public SearchItemAddRecItemBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void bindWare(final WareAddRec ware, final OnItemActionListener listener) {

        // The image is requested as an itemSize-by-itemSize square, so initView must have set
        // itemSize.
        tivWare.setImageUrl(ware.imgUrl, itemSize, itemSize);
        tivWare.setImageTags(ware.cornerList);

        tvName.setText(ware.name);

        // Both labels are hidden first, so a row that is bound again never keeps a label from an
        // earlier ware.
        tvRecipe.setVisibility(GONE);
        tvPromotion.setVisibility(GONE);

        String recipeStr = ware.getRecipeString();
        String promotionStr = ware.getPromotionString();

        // The recipe label wins over the promotion label: a ware with both shows only the recipe
        // label, and a ware with neither leaves both hidden.
        if (!StringUtil.isEmpty(recipeStr)) {
            tvRecipe.setVisibility(VISIBLE);
            tvRecipe.setText(recipeStr);
        } else if (!StringUtil.isEmpty(promotionStr)) {
            tvPromotion.setVisibility(VISIBLE);
            tvPromotion.setText(promotionStr);
        }

        PriceUtil.formatPrice(tvPrice, ware.promotionPrice, 10, 13, 13);

        // The listeners are replaced on every bind. With a null listener, both taps do nothing
        // beyond the instrumentation enter and exit calls.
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

        ivAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onAddToCartClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Implemented by the owning view. onItemClick fires for taps on the row, and onAddToCartClick
     * fires only for taps on ivAdd.
     */
    public interface OnItemActionListener {
        void onItemClick();

        void onAddToCartClick();
    }

}
