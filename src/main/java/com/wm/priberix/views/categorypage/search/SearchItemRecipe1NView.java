/*
 * Shows recommended recipes as a horizontal scrolling strip, with a title and an optional "more"
 * entry. initView inflates the layout, finds the views and attaches a SearchRecipeAdsAdapter built
 * over the recipeAds list. setData passes the keyword, source title and tracking parameters to the
 * adapter, refills recipeAds in place and notifies the adapter. Tapping "more" sends a tracking
 * event and forwards to the redirect URL. Passing null data leaves the previous content as it was.
 */
package com.wm.priberix.views.categorypage.search;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.garouter.navigator.GANavigator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.SearchChildRecipeAds;
import com.wm.priberix.business.dto.SearchRecipeAdver;
import com.wm.priberix.pages.category.adapter.SearchRecipeAdsAdapter;
import com.wm.priberix.pages.home.adapter.decoration.SpaceDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchItemRecipe1NView extends RelativeLayout {

    private LinearLayout moreRecipeLayout;
    private TextView tipsTextView;
    private RecyclerView recipeRecycler;
    private SearchRecipeAdsAdapter adapter;
    /**
     * Created once and handed to the adapter. setData only clears and refills it, so the reference
     * given to the adapter never changes.
     */
    private List<SearchChildRecipeAds> recipeAds;
    private Context context;

    public SearchItemRecipe1NView(Context context) {
        // Both shorter constructors chain to the three-argument one, which is the only one that
        // calls initView.
        this(context, null);
    }

    public SearchItemRecipe1NView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchItemRecipe1NView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View parentView = LayoutInflater.from(context).inflate(R.layout.view_search_item_recipe_1n, this, true);
        tipsTextView = parentView.findViewById(R.id.tipsTv);
        moreRecipeLayout = parentView.findViewById(R.id.moreRecipeLin);

        recipeRecycler = parentView.findViewById(R.id.recyviewRecipe);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recipeRecycler.setLayoutManager(layoutManager);
        recipeRecycler.addItemDecoration(new SpaceDecoration(getContext(), 0, Color.parseColor("#f5f5f5"), 8));
        recipeAds = new ArrayList<>();
        adapter = new SearchRecipeAdsAdapter(recipeAds);
        recipeRecycler.setAdapter(adapter);
    }

    public void setData(String keyword, String recipeTitle, final SearchRecipeAdver data, HashMap<String, String> trackParams) {
        if (data == null)
            return;
        // The adapter settings are applied before the list changes and before
        // notifyDataSetChanged, so items that are bound again get the new keyword, title and
        // tracking parameters.
        adapter.setKeyword(keyword);
        adapter.setSourceTag(recipeTitle);
        adapter.setTrackParams(trackParams);
        //1.推荐菜谱标题
        CommonTextUtils.setText(tipsTextView, data.adTitle, "推荐菜谱");

        // The "more" click is only wired when there is a redirect URL; otherwise any earlier one is removed.
        if (!TextUtils.isEmpty(data.redirectUrl)) {
            moreRecipeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    //埋点-【查看更多action】
                    try {
                        // A tracking failure is caught and printed, so the forward below still
                        // happens.
                        BuryPointApi.onElementClick(null, "more_menu", "菜谱_查看更多");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    GANavigator.getInstance().forward(data.redirectUrl);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            moreRecipeLayout.setOnClickListener(null);
        }

        // The list is cleared even when the new data has no children. A null childRecipeAds
        // therefore empties the strip instead of keeping old recipes.
        if (!recipeAds.isEmpty()) {
            recipeAds.clear();
        }
        if (data.childRecipeAds != null)
            recipeAds.addAll(data.childRecipeAds);
        // Called on every setData, including when the list ends up empty.
        adapter.notifyDataSetChanged();
    }
}
