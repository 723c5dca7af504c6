/*
 * Shows up to three recommended recipes stacked vertically under a title, with an optional "more"
 * entry. setData rebuilds the container on every call. It creates one SearchItemRecipeItem2NView
 * per recipe and passes it the keyword, source title, recipe and tracking parameters. When a
 * redirect URL exists, tapping "more" sends a tracking event and forwards to that URL; when none
 * exists, the click listener is removed. Null data returns before anything changes.
 */
package com.wm.priberix.views.categorypage.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.garouter.navigator.GANavigator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.SearchChildRecipeAds;
import com.wm.priberix.business.dto.SearchRecipeAdver;

import java.util.HashMap;

public class SearchItemRecipe2NView extends RelativeLayout {

    private LinearLayout moreRecipeLayout;
    private TextView tipsTextView;
    private LinearLayout recipeContainer;
    private Context context;
    /**
     * Bottom margin under each recipe row, computed once from 15dp.
     */
    int itemSpacing;

    public SearchItemRecipe2NView(Context context) {
        this(context, null);
    }

    public SearchItemRecipe2NView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchItemRecipe2NView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View parentView = LayoutInflater.from(context).inflate(R.layout.view_search_item_recipe_2n, this, true);
        tipsTextView = parentView.findViewById(R.id.tipsTv);
        moreRecipeLayout = parentView.findViewById(R.id.moreRecipeLin);
        recipeContainer = parentView.findViewById(R.id.llContainer);
        itemSpacing = AndroidUtil.dp2px(getContext(),15);
    }

    public void setData(String keyword, String recipeTitle, final SearchRecipeAdver data, HashMap<String, String> trackParams) {
        if (data == null)
            return;
        //1.推荐菜谱标题
        CommonTextUtils.setText(tipsTextView, data.adTitle, "推荐菜谱");

        // When the new data has no redirect URL, the listener from an earlier call is removed, so
        // an old link is not followed.
        if (!TextUtils.isEmpty(data.redirectUrl)) {
            moreRecipeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    //埋点-【查看更多action】
                    try {
                        // Tracking errors are caught and printed, so the forward still runs.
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


        // Runs before the null-or-empty check, so data without children leaves the container empty
        // rather than showing the old rows.
        recipeContainer.removeAllViews();
        if (data.childRecipeAds != null && data.childRecipeAds.size() > 0) {
            // Limits the list to three rows: with 5 recipes the first 3 are shown, and with 2
            // recipes both are shown.
            int min = Math.min(data.childRecipeAds.size(), 3);

            for (int i = 0; i < min; i++) {
                SearchChildRecipeAds item = data.childRecipeAds.get(i);
                SearchItemRecipeItem2NView view = new SearchItemRecipeItem2NView(getContext());

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.bottomMargin = itemSpacing;
                view.setLayoutParams(params);

                view.setData(keyword, recipeTitle, item, trackParams);

                recipeContainer.addView(view);
            }

        }
    }
}
