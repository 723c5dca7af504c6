/*
 * Shared card behaviour for child recipe items. Each subclass's init inflates a layout and binds
 * the four common views; setData then fills them from a SearchChildRecipeAds: the image, the title
 * and the ingredient names joined with commas. The purchase button opens a recipe ware dialog for
 * the vender and store. Tapping the card records a tracking event and then opens the recipe detail
 * page if a URL is present.
 */
package com.priberix.category.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.priberix.category.base.CategoryApi;
import com.wm.priberix.business.dto.SearchChildRecipeAds;
import com.wm.priberix.pages.category.DMWareSearchPage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.module.WareDetailRunService;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.framework.views.GradientButton;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.base.ImageCornerType;
import com.priberix.image.main.GAImageView;

import java.util.HashMap;

public abstract class SearchItemRecipeItemBaseView extends RelativeLayout {
    Context mContext;
    @BindView(R.id.recipeImage)
    GAImageView mRecipeImage;
    @BindView(R.id.recipeTitleTv)
    TextView mRecipeTitleTv;
    @BindView(R.id.recipeDescTv)
    TextView mRecipeDescTv;
    @BindView(R.id.purchaseListBtn)
    GradientButton mPurchaseListBtn;
    /**
     * Set by the subclass init. True rounds all image corners; false rounds only the top two.
     */
    protected boolean is2N;

    public SearchItemRecipeItemBaseView(Context context) {
        super(context);
        // init runs here, inside the base constructor. Subclass code therefore runs before the
        // subclass constructor body and before its field initializers.
        init(context);
    }

    public SearchItemRecipeItemBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected abstract void init(Context context);

    /**
     * A null bean returns with the old content and listeners kept. Otherwise both click listeners
     * are replaced on each call, capturing this bean and these ids.
     */
    public void setData(final String venderId, final String storeId, final SearchChildRecipeAds bean, final HashMap<String, String> burypointMap) {
        if (bean == null) {
            return;
        }
        mRecipeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The corner radius is 8 dp converted to pixels.
        mRecipeImage.setCornerImageUrl(bean.cookImg, 0, 0, AndroidUtil.dp2px(getContext(), 8),
                is2N?ImageCornerType.ALL:ImageCornerType.TOP2RADIUS);
        CommonTextUtils.setText(mRecipeTitleTv, bean.cookName, "");
        CommonTextUtils.setText(mRecipeDescTv, transArrToString(bean.recipeWare), "");
        mPurchaseListBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the captured vender, store and cookId together with the search page's
                // simple class name and the recipe SKU list URL.
                WareDetailRunService.getInstance().showWareDetailRecipeDialog(venderId, storeId, bean.cookId, DMWareSearchPage.class.getSimpleName(), CategoryApi.NewGoodsSearch.URL_RECIPE_SKULIST);
            }
        });
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking is recorded even when there is no detail URL to open.
                buryPoint(bean, burypointMap);
                if (TextUtils.isEmpty(bean.recipeDetailUrl)) {
                    return;
                }
                //进入菜谱里面
                GANavigator.getInstance().forward(bean.recipeDetailUrl);
            }
        });
    }

    /**
     * Builds the event with cook_id and cook, using "" for null values. The caller's burypointMap
     * is added afterwards, so any of its keys with the same names replace these. Exceptions are
     * printed and swallowed so the click still goes on.
     */
    private void buryPoint(SearchChildRecipeAds bean, HashMap<String, String> burypointMap) {
        if (bean == null) {
            return;
        }
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("cook_id", (bean.cookId == null ? "" : bean.cookId));
            map.put("cook", (bean.cookName == null ? "" : bean.cookName));
            if (burypointMap != null) {
                map.putAll(burypointMap);
            }
            BuryPointApi.onElementClick(null, "enter_menu", "菜谱入口", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the names with commas and no trailing comma: {"egg","tomato"} gives "egg,tomato". A
     * null or empty array gives "". A null element is appended as the text "null".
     */
    private String transArrToString(String[] recipeWare) {
        if (recipeWare == null || recipeWare.length <= 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < recipeWare.length; i++) {
            builder.append(recipeWare[i]);
            if (i != recipeWare.length - 1) {
                builder.append(",");
            }

        }
        return builder.toString();
    }
}
