/*
 * Renders one recipe card in search results: setData fills the image, name, comma-joined
 * ingredient list and ingredient count from a SearchChildRecipeAds, then installs two click
 * listeners. The purchase button hands the search keyword, category and recipe id to the view
 * factory held by the RecipeManager singleton. A tap anywhere else on the card first reports a
 * tracking event through trackRecipeEntry and then forwards to the recipe's detail URL. An
 * optional BuypointCallback may rewrite or veto the tracking parameters.
 */
package com.wm.priberix.pages.category.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.framework.views.GradientButton;
import com.priberix.garouter.navigator.GANavigator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.SearchChildRecipeAds;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.http.param.IngredientsModel;
import com.wm.priberix.pages.category.DMWareSearchPage;
import com.wm.priberix.waredetailapi.recipe.RecipeManager;
import com.wm.priberix.waredetailapi.recipe.RecipeViewFactory;

import java.util.HashMap;

public class SearchRecipeItemView extends RelativeLayout {
    private Context context;

    private NetImageView recipeImage;
    private TextView recipeTitle;
    private TextView recipeDesc;
    private TextView recipeCount;
    private GradientButton purchaseButton;
    private BuypointCallback buypointCallback;

    public SearchRecipeItemView(Context context) {
        this(context, null);
    }

    public SearchRecipeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRecipeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setBackgroundResource(R.drawable.search_recipe_item_bg);
        View view = LayoutInflater.from(context).inflate(R.layout.view_search_recipe_item, this);
        recipeImage = (NetImageView) view.findViewById(R.id.recipeImage);
        recipeTitle = (TextView) view.findViewById(R.id.recipeTitleTv);
        recipeDesc = (TextView) view.findViewById(R.id.recipeDescTv);
        purchaseButton = (GradientButton) view.findViewById(R.id.purchaseListBtn);
        recipeCount = (TextView) view.findViewById(R.id.recipeCountTv);
    }

    /**
     * A null ads returns before touching any view, so content and listeners from an earlier bind
     * stay in place; otherwise every call replaces both listeners, which capture the keyword,
     * category and ads passed here.
     */
    public void setData(final String keyword, final String category, final SearchChildRecipeAds ads) {
        if (ads == null) {
            return;
        }

        //------------bindData
        recipeImage.setPlaceholderImage(R.drawable.icon_default_150);
        recipeImage.setImageUrl(ads.cookImg);
        // Rounds only the top corners by 8dp converted to pixels, passing the gray colour along
        // with the radius.
        recipeImage.setCornersTopRadius(AndroidUtil.dp2px(context, 8),
            context.getResources().getColor(R.color.color_gray_fff5f5f5));

        CommonTextUtils.setText(recipeTitle, ads.cookName, "");
        CommonTextUtils.setText(recipeDesc, joinIngredients(ads.recipeWare), "");
        // The count gets a fixed unit suffix, so a wareNum of 5 shows as 5种食材.
        CommonTextUtils.setText(recipeCount, ads.wareNum + "种食材", "");
        purchaseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RecipeViewFactory dispatcher =
                    RecipeManager.Companion.getInstance().getViewFactory();
                // Without a registered factory the tap does nothing; exit is still called so the
                // enter above stays paired with an exit.
                if (dispatcher == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // The ingredients model carries the keyword and category with an empty third
                // field; the page's simple class name and the search SKU list URL go along with
                // the recipe id.
                dispatcher.createItemView(context,
                    new IngredientsModel(keyword, category, ""), ads.cookId,
                    DMWareSearchPage.class.getSimpleName(), ApiConfig.WareSearchUrls.skulistUrl);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tracking runs before the URL check, so a tap is reported even when the card has
                // no detail page to open.
                trackRecipeEntry(ads);
                if (TextUtils.isEmpty(ads.recipeDetailUrl)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                GANavigator.getInstance().forward(ads.recipeDetailUrl);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Builds a map with cook_id and cook, substituting empty strings for nulls, lets the callback
     * replace it, and reports the enter_menu click only when the resulting map is non-null. Any
     * exception is caught and printed, so a tracking failure never stops the navigation that
     * follows in the click handler.
     */
    private void trackRecipeEntry(SearchChildRecipeAds ads) {
        if (ads == null) {
            return;
        }

        try {
            HashMap<String, String> pageMap = new HashMap<>();
            pageMap.put("cook_id", ads.cookId == null ? "" : ads.cookId);
            pageMap.put("cook", ads.cookName == null ? "" : ads.cookName);
            if (buypointCallback != null) {
                pageMap = buypointCallback.processBuryParams(pageMap);
            }
            if (pageMap != null) {
                BuryPointApi.onElementClick(null, "enter_menu", "菜谱入口", pageMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the names with commas and no spaces, e.g. {egg, tomato, salt} becomes egg,tomato,salt
     * and a single element gets no comma; a null or empty array yields an empty string, and a null
     * element is appended as the text null.
     */
    private String joinIngredients(String[] recipeWares) {
        if (recipeWares == null || recipeWares.length <= 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < recipeWares.length; i++) {
            builder.append(recipeWares[i]);
            if (i != recipeWares.length - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Read when the card is tapped, so it may be set before or after setData as long as it
     * precedes the tap.
     */
    public void setBuypointCallback(BuypointCallback buypointCallback) {
        this.buypointCallback = buypointCallback;
    }

    /**
     * Lets the host adjust the tracking params; returning null skips the report.
     */
    public interface BuypointCallback {
        HashMap<String, String> processBuryParams(HashMap<String, String> pageMap);
    }
}
