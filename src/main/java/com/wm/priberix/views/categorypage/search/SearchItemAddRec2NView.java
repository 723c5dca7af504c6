/*
 * Shows a titled, vertical list of recommended wares, with one SearchItemAddRecItem2NView row per
 * ware stacked in llContainer. Each setData call clears the container and rebuilds every row, so a
 * second call replaces the list rather than adding to it. Each row gets its own listener, which
 * captures that row's ware. Tapping the row sends a tracking event and then forwards to the ware's
 * resource route. Tapping add-to-cart animates the row image toward the caller's target view,
 * sends a one-item add-to-cart request and sends a second tracking event. Both constructors run
 * initView, so the views are bound before setData can run.
 */
package com.wm.priberix.views.categorypage.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.animation.DropBoxAnimation;
import com.priberix.garouter.navigator.GANavigator;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.WareAddRec;
import com.wm.priberix.business.dto.WareAddRecResult;
import com.wm.priberix.pages.shopcart.CartManager;

import java.util.HashMap;
import java.util.List;

public class SearchItemAddRec2NView extends RelativeLayout {
    @BindView(R.id.ll_root)
    public LinearLayout llRoot;
    @BindView(R.id.ll_container)
    public LinearLayout llContainer;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    Context context;
    /**
     * Bottom margin under each row, computed once from 12dp in initView.
     */
    private int itemSpacing;

    public SearchItemAddRec2NView(Context context) {
        super(context);
        initView(context);
    }

    public SearchItemAddRec2NView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View.inflate(context, R.layout.view_search_item_add_rec_2n, this);
        // Binds llRoot, llContainer and tvTitle by id, so it has to come after the inflate that
        // puts those ids under this view.
        ButterKnife.bind(this, this);
        itemSpacing = AndroidUtil.dp2px(getContext(), 12);
    }

    /**
     * data and data.wareList are read without null checks, so both must be non-null. An empty list
     * shows only the title. animateTarget is the view that the add-to-cart animation flies toward.
     */
    public void setData(WareAddRecResult data, final View animateTarget) {
        tvTitle.setText(data.title);

        // Removes the rows from an earlier call so that repeated binds don't pile up.
        llContainer.removeAllViews();

        List<WareAddRec> wareList = data.wareList;
        int num = wareList.size();
        for (int i = 0; i < num; i++) {
            // Final so that the anonymous listener below keeps this row's own ware, not the last
            // one in the loop.
            final WareAddRec ware = wareList.get(i);

            final SearchItemAddRecItem2NView itemView = new SearchItemAddRecItem2NView(getContext());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Every row, the last one included, gets the same bottom spacing.
            params.bottomMargin = itemSpacing;
            itemView.setLayoutParams(params);

            SearchItemAddRecItemBaseView.OnItemActionListener listener = new SearchItemAddRecItemBaseView.OnItemActionListener() {
                @Override
                public void onItemClick() {
                    //埋点类型：1配方商品  2非配方商品
                    HashMap<String, String> paramsMap = new HashMap<>();
                    String recipeStr = ware.getRecipeString();
                    // Example: a ware with a recipe string sends type 1 with that string as the
                    // label. A ware with an empty recipe string sends type 2 and no label.
                    if (StringUtil.isEmpty(recipeStr)) {
                        paramsMap.put("type", "2");
                    } else {
                        paramsMap.put("type", "1");
                        paramsMap.put("label", recipeStr);
                    }
                    paramsMap.put("sku_list", ware.skuId + "");
                    BuryPointApi.onElementClick("", "rec_enter_wdail", "进入商祥", paramsMap);

                    // Navigation only happens when the ware has a resource route, but the tracking
                    // event above is sent either way.
                    if (!StringUtil.isEmpty(ware.resource)) {//跳转至商祥
                        GANavigator.getInstance().forward(ware.resource);
                    }
                }

                @Override
                public void onAddToCartClick() {
                    //飞入购物车
                    DropBoxAnimation.animate(itemView.tivWare, animateTarget);

                    //请求加入购物车接口
                    CartManager.getInstance(getContext()).sendAddToCartSimpleReq(ware.storeId, ware.skuId,
                            "", 1, "39", "1", "1");

                    //埋点-加购
                    HashMap<String, String> paramsMap = new HashMap<>();
                    String recipeStr = ware.getRecipeString();
                    if (StringUtil.isEmpty(recipeStr)) {
                        paramsMap.put("type", "2");
                    } else {
                        paramsMap.put("type", "1");
                        paramsMap.put("label", recipeStr);
                    }
                    paramsMap.put("sku_list", ware.skuId + "");
                    BuryPointApi.onElementClick("", "rec_addcart", "加购", paramsMap);
                }
            };
            itemView.bindWare(ware, listener);

            llContainer.addView(itemView);
        }

    }
}
