/*
 * Shows a recipe ad as a vertical stack: a title, an optional "more" link and up to three child
 * recipe cards. init inflates the layout and converts the card spacing to pixels once. Each
 * setData call rebuilds the card container from nothing. It creates a new
 * SearchItemRecipeItem2NView for each child and passes the vender, store and tracking data down to
 * it.
 */
package com.priberix.category.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.category.R;
import com.wm.priberix.business.dto.SearchChildRecipeAds;
import com.wm.priberix.business.dto.SearchRecipeAdver;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.garouter.navigator.GANavigator;

import java.util.HashMap;

public class SearchItemRecipe2NView extends RelativeLayout {
    private Context mContext;

    private TextView mTipsTv;
    private LinearLayout mMoreRecipeLin;

    /**
     * Emptied and refilled on every setData call. It holds only SearchItemRecipeItem2NView cards.
     */
    private LinearLayout llContainer;//小布局的容器

    /**
     * 15 dp converted to pixels in init and reused as the bottom margin of every card.
     */
    int margin;
    public SearchItemRecipe2NView(Context context) {
        this(context, null);
    }

    public SearchItemRecipe2NView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchItemRecipe2NView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_search_item_recipe_2n, this, true);
        mTipsTv = itemView.findViewById(R.id.tipsTv);
        mMoreRecipeLin = itemView.findViewById(R.id.moreRecipeLin);
        llContainer = itemView.findViewById(R.id.llContainer);
        margin = AndroidUtil.dp2px(getContext(), 15);
    }

    /**
     * A null ad returns without touching the view, so the previous cards and listener stay.
     */
    public void setData(final String venderId, final String storeId, final SearchRecipeAdver ad, final HashMap<String, String> burypointMap) {
        if (ad == null) {
            return;
        }

        CommonTextUtils.setText(mTipsTv, ad.adTitle, "推荐菜谱");
        // With no redirect URL, any earlier listener is removed.
        if (!TextUtils.isEmpty(ad.redirectUrl)) {
            // The listener captures this ad, so a tap forwards to the redirectUrl bound at that
            // moment. A tracking failure is swallowed so navigation still runs.
            mMoreRecipeLin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        BuryPointApi.onElementClick(null, "more_menu", "菜谱_查看更多");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //进入菜谱里面
                    GANavigator.getInstance().forward(ad.redirectUrl);
                }
            });
        } else {
            mMoreRecipeLin.setOnClickListener(null);
        }

        // The container is emptied before adding, so calling setData again does not append to the
        // old cards. A null or empty childRecipeAds leaves the container empty.
        llContainer.removeAllViews();

        if (ad.childRecipeAds != null && ad.childRecipeAds.size() > 0) {
            int size = ad.childRecipeAds.size();
            // Caps the count at three. With 5 children, indices 0 to 2 are shown; with 2 children,
            // both are shown.
            size = Math.min(size, 3);
            for (int i = 0; i < size; i++) {

                final  SearchChildRecipeAds recipeChild = ad.childRecipeAds.get(i);
                SearchItemRecipeItem2NView searchItemRecipeItem2NView = new SearchItemRecipeItem2NView(getContext());
                // LinearLayout params match the container type: full width and content height.
                // Every card gets the bottom margin, including the last.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = margin;
                searchItemRecipeItem2NView.setLayoutParams(layoutParams);
                searchItemRecipeItem2NView.setData(venderId, storeId, recipeChild, burypointMap);
                llContainer.addView(searchItemRecipeItem2NView);
            }

        }


    }


}
