/*
 * Fills a search-result cell for a recipe ad with an image, a title, a comma-joined ingredient
 * list and a purchase-list button, and makes the whole cell clickable. Each constructor calls the
 * abstract initView, which subclasses implement to inflate a layout and bind the four annotated
 * views; setData then fills those views and attaches both click listeners. The purchase button
 * hands the ware, SKU and cook id to the view factory held by RecipeManager. A click on the cell
 * records a tracking event and then opens the recipe detail URL if one is present.
 */
package com.wm.priberix.views.categorypage.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.framework.views.GradientButton;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.base.ImageCornerType;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.SearchChildRecipeAds;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.IngredientsModel;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.category.DMWareSearchPage;
import com.wm.priberix.waredetailapi.recipe.RecipeManager;
import com.wm.priberix.waredetailapi.recipe.RecipeViewFactory;

import java.util.HashMap;

public abstract class SearchItemRecipeItemBaseView extends RelativeLayout {

    /**
     * Read by the purchase-button click and passed to the view factory; nothing in this class
     * assigns it.
     */
    Context context;
    @BindView(R.id.recipeImage)
    GAImageView mRecipeImage;
    @BindView(R.id.recipeTitleTv)
    TextView mRecipeTitleTv;
    @BindView(R.id.recipeDescTv)
    TextView mRecipeDescTv;
    @BindView(R.id.purchaseListBtn)
    GradientButton mPurchaseListBtn;

    /**
     * Read only when setData loads the image, so a subclass must set it first: true rounds all
     * four corners, false rounds only the top two, each with an 8dp radius.
     */
    protected boolean roundAllCorners;

    public SearchItemRecipeItemBaseView(Context context) {
        super(context);
        initView(context);
    }

    public SearchItemRecipeItemBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Runs from the superclass constructor, before this class's own field initializers, so
     * implementations must not rely on them.
     */
    protected abstract void initView(Context context);

    public void setData(final String wareId, final String skuId, final SearchChildRecipeAds recipeAds, final HashMap<String,String> trackParams) {
        // A null ad returns early and leaves the previous image, text and listeners in place.
        if (recipeAds == null) {
            return;
        }

        mRecipeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mRecipeImage.setCornerImageUrl(recipeAds.cookImg, 0, 0,
                ScreenDimens.getInstance().dp8,
                roundAllCorners ? ImageCornerType.ALL : ImageCornerType.TOP2RADIUS);

        CommonTextUtils.setText(mRecipeTitleTv, recipeAds.cookName, "");
        CommonTextUtils.setText(mRecipeDescTv, formatRecipeWare(recipeAds.recipeWare), "");

        mPurchaseListBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every exit from this handler calls onClickEventExit so the enter and exit calls
                // stay paired.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RecipeViewFactory recipeViewFactory = RecipeManager.Companion.getInstance().getViewFactory();

                // With no factory registered the click does nothing.
                if (recipeViewFactory == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // The ingredient model carries the ware and SKU with an empty third field; the
                // search page's simple class name and the SKU-list URL go along with the cook id.
                recipeViewFactory.createItemView(context, new IngredientsModel(wareId,skuId,""),
                        recipeAds.cookId, DMWareSearchPage.class.getSimpleName(), ApiConfig.WareSearchUrls.skulistUrl);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        this.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tracking runs before the URL check, so a click is logged even when there is
                // nowhere to navigate.
                trackEntryClick(recipeAds,trackParams);

                if (TextUtils.isEmpty(recipeAds.recipeDetailUrl)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                GANavigator.getInstance().forward(recipeAds.recipeDetailUrl);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void trackEntryClick(SearchChildRecipeAds recipeAds,HashMap<String,String> trackParams) {
        if (recipeAds == null) {
            return;
        }
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            // Null cook id and name are stored as empty strings so the map holds no null values.
            hashMap.put("cook_id", recipeAds.cookId == null ? "" : recipeAds.cookId);
            hashMap.put("cook", recipeAds.cookName != null ? recipeAds.cookName : "");
            if (trackParams != null){
                // Added after the cook keys, so a caller's "cook_id" or "cook" entry overwrites
                // them.
                hashMap.putAll(trackParams);
            }
            BuryPointApi.onElementClick(null, "enter_menu",
                    "菜谱入口",hashMap);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private String formatRecipeWare(String[] recipeWare) {
        // Null or empty input gives "", which setText shows as an empty description.
        if (recipeWare == null || recipeWare.length <= 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // The separator goes only between items: {"egg","milk"} becomes "egg,milk", and a null
        // element is appended as the text "null".
        for (int i = 0; i < recipeWare.length; i++) {
            stringBuilder.append(recipeWare[i]);
            if (i != recipeWare.length - 1) {
                stringBuilder.append(",");
            }
        }

        return stringBuilder.toString();
    }
}
