/*
 * A child recipe card for the horizontal list. The base class fills the image, title, ingredients
 * and click handling; this subclass adds a line with the ingredient count.
 */
package com.priberix.category.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.category.R;
import com.wm.priberix.business.dto.SearchChildRecipeAds;
import com.priberix.framework.utils.CommonTextUtils;

import java.util.HashMap;

public class SearchItemRecipeItem1NView extends SearchItemRecipeItemBaseView {
    @BindView(R.id.recipeCountTv)
    TextView mRecipeCountTv;

    public SearchItemRecipeItem1NView(Context context) {
        super(context);
    }

    public SearchItemRecipeItem1NView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void init(Context context) {
        this.mContext = context;
        is2N = false;
        LayoutInflater.from(mContext).inflate(R.layout.view_search_item_recipe_1n_item, this);
        ButterKnife.bind(this, this);

    }

    @Override
    public void setData(String venderId, String storeId, SearchChildRecipeAds bean, HashMap<String, String> burypointMap) {
        super.setData(venderId, storeId, bean, burypointMap);
        // The base returns early on a null bean only from its own method, so the check is repeated
        // here.
        if (bean == null) {
            return;
        }
        // Shows the count with a suffix: a wareNum of 12 gives "12种食材".
        CommonTextUtils.setText(mRecipeCountTv, bean.wareNum + "种食材", "");
    }


}
