/*
 * Holds the views and update logic shared by both recommendation item variants, leaving the layout
 * and the image size to subclasses through init. update fills in the image, tags, name, at most
 * one label line and the price. It then replaces the item's own click listener and the add
 * button's listener with ones that forward to a ClickAction: item clicks go to rootClick,
 * add-button clicks to cartClick.
 */
package com.priberix.category.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.priberix.category.R2;
import com.wm.priberix.business.dto.WareAddRec;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.PromiseTextView;
import com.priberix.image.main.TagsImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public abstract class SearchItemAddRecItemBaseView extends RelativeLayout {

    @BindView(R2.id.tiv_ware)
    public TagsImageView tivWare;
    @BindView(R2.id.tv_name)
    public PromiseTextView tvName;
    @BindView(R2.id.tv_promotion)
    public TextView tvPromotion;
    @BindView(R2.id.tv_recipe)
    public TextView tvRecipe;
    @BindView(R2.id.tv_price)
    public TextView tvPrice;
    @BindView(R2.id.iv_add)
    public ImageView ivAdd;
    protected Context mContext;
    /**
     * Width and height in pixels for the ware image; init must set it before update runs.
     */
    protected int imgW;
    protected boolean is2N;

    public SearchItemAddRecItemBaseView(Context context) {
        super(context);
        // init runs from this constructor, before any subclass field initializers, so a subclass's
        // init should only set fields declared here.
        init(context);
    }

    public SearchItemAddRecItemBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected abstract void init(Context context);

    public void update(final WareAddRec wareAddRec, final ClickAction clickAction) {
        // The image is requested square, at imgW by imgW pixels.
        tivWare.setImageUrl(wareAddRec.imgUrl, imgW, imgW);
        tivWare.setImageTags(wareAddRec.cornerList);
        tvName.setText(wareAddRec.name);
        // Both label lines are hidden first, so a view updated again does not keep text from its
        // previous ware.
        tvRecipe.setVisibility(GONE);
        tvPromotion.setVisibility(GONE);
        String recipeString = wareAddRec.getRecipeString();
        String promotionString = wareAddRec.getPromotionString();
        // A recipe string takes precedence: the promotion line shows only when the recipe string
        // is empty, and neither line shows when both are empty.
        if (!StringUtil.isEmpty(recipeString)) {
            tvRecipe.setVisibility(VISIBLE);
            tvRecipe.setText(recipeString);
        } else if (!StringUtil.isEmpty(promotionString)) {
            tvPromotion.setVisibility(VISIBLE);
            tvPromotion.setText(promotionString);
        }
        PriceUtil.formatPrice(tvPrice, wareAddRec.promotionPrice, 10, 13, 13);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With a null clickAction, clicks have no effect apart from the instrumentation
                // calls.
                if (clickAction != null) {
                    clickAction.rootClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ivAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (clickAction != null) {
                    clickAction.cartClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public interface ClickAction {
        void rootClick();

        void cartClick();
    }
}
