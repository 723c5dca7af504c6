/*
 * Shows a titled, horizontally scrolling row of recipe cards for a search result, plus an optional
 * more link. initViews sets up the RecyclerView with a horizontal layout manager, a gray divider
 * decoration and a RecipeAdapter built over the recipes list. Each setData call passes the
 * tracking callback, keyword and category to the adapter, binds the title and more link, then
 * refills recipes in place and notifies the adapter.
 */
package com.wm.priberix.pages.category.widget;

import android.content.Context;
import android.content.res.Resources;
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
import com.wm.priberix.pages.category.adapter.RecipeAdapter;
import com.priberix.trade.adapter.TradeLinearItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchRecipeView extends RelativeLayout {

    private Context context;
    private Resources resources;

    private LinearLayout moreRecipeLayout;
    private RecyclerView recipeList;
    private TextView tipsView;

    /**
     * The same list instance handed to the adapter in initViews; setData clears and refills it
     * rather than reassigning the field.
     */
    private List<SearchChildRecipeAds> recipes;
    private RecipeAdapter adapter;

    public SearchRecipeView(Context context) {
        this(context, null);
    }

    public SearchRecipeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRecipeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        resources = getResources();

        View rootView = LayoutInflater.from(context).inflate(R.layout.view_search_recipe, this, true);
        tipsView = (TextView) rootView.findViewById(R.id.tipsTv);
        moreRecipeLayout = (LinearLayout) rootView.findViewById(R.id.moreRecipeLin);
        recipeList = (RecyclerView) rootView.findViewById(R.id.recyviewRecipe);

        //RecyclerView
        recipeList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recipeList.addItemDecoration(new TradeLinearItemDecoration(getContext(), 0,
            resources.getColor(R.color.color_gray_fff5f5f5), 8));
        recipes = new ArrayList<>();
        adapter = new RecipeAdapter(recipes);
        recipeList.setAdapter(adapter);
    }

    /**
     * A null adver returns early and leaves the previous title, link and cards showing. The
     * adapter settings are applied before the list is refilled, so the notify at the end rebinds
     * cards with the current keyword, category and callback.
     */
    public void setData(String keyword, String category, final SearchRecipeAdver adver,
                        SearchRecipeItemView.BuypointCallback pageParams
    ) {
        if (adver == null) {
            return;
        }

        adapter.setBuypointCallback(pageParams);
        adapter.setKeyword(keyword);
        adapter.setCategory(category);
        //--------------bindData
        CommonTextUtils.setText(tipsView, adver.adTitle, "推荐菜谱");
        // Only a non-empty redirectUrl gets a listener; otherwise the listener is cleared so a
        // reused view cannot still open an earlier URL.
        if (!TextUtils.isEmpty(adver.redirectUrl)) {
            moreRecipeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Reporting is wrapped in try so a tracking exception never blocks the forward
                    // below.
                    try {
                        BuryPointApi.onElementClick(null, "more_menu", "菜谱_查看更多");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    GANavigator.getInstance().forward(adver.redirectUrl);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            moreRecipeLayout.setOnClickListener(null);
        }

        if (!recipes.isEmpty()) {
            recipes.clear();
        }
        // A null childRecipeAds leaves the list empty, so the row is rebound with no cards.
        if (adver.childRecipeAds != null) {
            recipes.addAll(adver.childRecipeAds);
        }
        adapter.notifyDataSetChanged();
    }
}
