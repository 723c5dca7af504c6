/*
 * Shows a recipe ad in search results as a title, a "more" row and a horizontally scrolling list
 * of child recipes. Each constructor leads to init, which inflates the layout, sets up the
 * RecyclerView once and gives the adapter the mDatas list. setData refills that same list in
 * place, passes vender, store and tracking data to the adapter, and calls notifyDataSetChanged.
 * New items reach the adapter only through this shared list instance.
 */
package com.priberix.category.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.category.R;
import com.priberix.category.adapter.SearchRecipeAdapter;
import com.wm.priberix.business.dto.SearchChildRecipeAds;
import com.wm.priberix.business.dto.SearchRecipeAdver;
import com.priberix.category.decoration.DefaultLinearItemWithLeftDecoration;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.framework.utils.ResUtils;
import com.priberix.garouter.navigator.GANavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchItemRecipe1NView extends RelativeLayout {
    private Context mContext;

    private TextView mTipsTv;
    private TextView moreTv;
    private LinearLayout mMoreRecipeLin;
    private RecyclerView mRecipeRecyView;

    /**
     * Shared with mAapter by reference. It is cleared and refilled but never replaced, so the
     * adapter always reads the current items.
     */
    private List<SearchChildRecipeAds> mDatas;
    private SearchRecipeAdapter mAapter;

    public SearchItemRecipe1NView(Context context) {
        this(context, null);
    }

    public SearchItemRecipe1NView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchItemRecipe1NView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_search_item_recipe_1n, this, true);

        mTipsTv = (TextView) itemView.findViewById(R.id.tipsTv);
        mMoreRecipeLin = (LinearLayout) itemView.findViewById(R.id.moreRecipeLin);
        mRecipeRecyView = (RecyclerView) itemView.findViewById(R.id.recyviewRecipe);

        moreTv = (TextView) itemView.findViewById(R.id.moreTV);
        // The arrow goes at the end of the "more" label. setCompoundDrawables uses the bounds the
        // drawable already has, not its intrinsic size.
        Drawable drawable = ResUtils.getDrawableResById(mContext, R.drawable.common_ic_arrow_img);
        moreTv.setCompoundDrawables(null, null, drawable, null);
        mRecipeRecyView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Horizontal separator decoration between the recipe items, drawn in #f5f5f5.
        mRecipeRecyView.addItemDecoration(new DefaultLinearItemWithLeftDecoration(getContext(), RecyclerView.HORIZONTAL, Color.parseColor("#f5f5f5"), 8));
        mDatas = new ArrayList<>();
        // The adapter is created once here and reused by every later setData call.
        mAapter = new SearchRecipeAdapter(mDatas);
        mRecipeRecyView.setAdapter(mAapter);

    }

    /**
     * A null ad returns at once, leaving the previous title, listener and items on screen.
     * Otherwise any earlier items are replaced: an old list of 6 recipes followed by an ad with 4
     * childRecipeAds leaves exactly those 4.
     */
    public void setData(String venderId, String storeId, final SearchRecipeAdver ad, HashMap<String, String> burypointMap) {
        if (ad == null) {
            return;
        }

        // These are set before notifyDataSetChanged so that items bound again see the new vender,
        // store and tracking values.
        mAapter.setVenderId(venderId);
        mAapter.setStoreId(storeId);
        mAapter.setBurypointMap(burypointMap);

        // A default recipe title is passed next to ad.adTitle.
        CommonTextUtils.setText(mTipsTv, ad.adTitle, "推荐菜谱");
        // With no redirect URL, any earlier listener is removed.
        if (!TextUtils.isEmpty(ad.redirectUrl)) {
            // The listener captures this ad, so a click navigates to the redirectUrl of the ad
            // bound at that moment.
            mMoreRecipeLin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Any tracking failure is caught so that navigation below still runs.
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
        // Clearing before adding keeps repeated setData calls from piling up items.
        if (!mDatas.isEmpty()) {
            mDatas.clear();
        }
        // A null childRecipeAds leaves the list empty, and the RecyclerView then shows nothing.
        if (ad.childRecipeAds != null) {
            mDatas.addAll(ad.childRecipeAds);
        }

        mAapter.notifyDataSetChanged();
    }
}
