/*
 * A card of recommended products with add-to-cart buttons, shown in search results. bindData
 * titles the card, clears its row and fills it with up to 3 item views inside a two-column
 * adapter, or 4 otherwise. The items are sized to share the row width passed in. Tapping an item
 * logs a click event and opens its resource. Tapping add-to-cart plays a drop animation toward a
 * cart view, sends a one-unit add request and logs a second event. Because the row is emptied on
 * every bind, a reused card never shows items from its previous result.
 */
package com.wm.priberix.views.categorypage.search;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.cart.CartDropAnimation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索商品,加购组件一行N列
 */
public class SearchItemAddRec1NView extends RelativeLayout {

    @BindView(R.id.ll_root)
    public LinearLayout llRoot;

    @BindView(R.id.ll_container)
    public LinearLayout llContainer;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    private int horizontalMargin;//组件的左右边距

    private int itemSpacing;//组件之间的间隔

    public SearchItemAddRec1NView(Context context) {
        super(context);
        initView(context);
    }

    public SearchItemAddRec1NView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    Context context;

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_search_item_add_rec_1n, this);
        ButterKnife.bind(this, this);

        setBackgroundColor(Color.WHITE);

        horizontalMargin = AndroidUtil.dp2px(getContext(), 12);
        itemSpacing = AndroidUtil.dp2px(getContext(), 6);

        // Only bottom padding is set here; the horizontal gaps come from each item's left margin.
        llContainer.setPadding(0, 0, 0, AndroidUtil.dp2px(getContext(), 6));
    }

    public void bindData(final WareAddRecResult addRecResult, final boolean belongTwoColsAdapter, int currRow, final View targetView) {
        LayoutParams layoutParams = (LayoutParams) llRoot.getLayoutParams();
        // The same side margins are applied on each bind, so both edges of the card stay inset by
        // 12dp.
        layoutParams.leftMargin = layoutParams.rightMargin = horizontalMargin;
        llRoot.setLayoutParams(layoutParams);

        tvTitle.setText(addRecResult.title);

        // Emptying the row first keeps a rebind from adding items after the old ones.
        llContainer.removeAllViews();

        int itemCount = 3;
        if (!belongTwoColsAdapter) {
            itemCount = 4;
        }
        // Example: with currRow 1080, margins of 36px and spacing of 18px (12dp and 6dp at 3x
        // density) and four items, (1080 - 72 - 90) / 4 gives 229 px each; integer division drops
        // the half pixel.
        int itemWidth = (currRow - horizontalMargin * 2 - itemSpacing * (itemCount + 1)) / itemCount;

        List<WareAddRec> wareList = addRecResult.wareList;
        // A list shorter than itemCount shows only its own wares; the rest of the row stays empty.
        int count = Math.min(itemCount, wareList.size());
        for (int i = 0; i < count; i++) {
            final WareAddRec ware = wareList.get(i);
            final SearchItemAddRecItem1NView addRecItemAdapter1NView = new SearchItemAddRecItem1NView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.leftMargin = itemSpacing;
            addRecItemAdapter1NView.setLayoutParams(lp);
            addRecItemAdapter1NView.bindWare(ware, new SearchItemAddRecItemBaseView.OnItemActionListener() {
                @Override
                public void onItemClick() {
                    //跳转详情页
                    Map<String, String> paramMap = new HashMap<>();
                    // The click event has type 1 and the recipe string as label when that string
                    // is non-empty, otherwise type 2 with no label.
                    String keyword = ware.getRecipeString();
                    if(StringUtil.isEmpty(keyword)){
                        paramMap.put("type", "2");
                    } else {
                        paramMap.put("type", "1");
                        paramMap.put("label", keyword);
                    }
                    paramMap.put("sku_list", ""+ware.skuId);
                    BuryPointApi.onElementClick("", "rec_enter_wdail", "进入商祥", paramMap );

                    // The detail page opens only for a non-empty resource, but the click event
                    // above is logged either way.
                    if (!StringUtil.isEmpty(ware.resource)) {
                        GANavigator.getInstance().forward(ware.resource);
                    }
                }

                @Override
                public void onAddToCartClick() {
                    // In a two-column adapter the drop animation aims at the main navigation bar's
                    // cart icon; otherwise it aims at the targetView given to bindData.
                    if (belongTwoColsAdapter) {
                        CartDropAnimation.startDrop(addRecItemAdapter1NView.tivWare, Main.getInstance().getNavBarView().getShopcartIcon());
                    } else {
                        DropBoxAnimation.animate(addRecItemAdapter1NView.tivWare, targetView);
                    }
                    // Adds one unit of the sku from its store. The second-to-last argument is "2"
                    // or "1" depending on the adapter case, matching the animation choice above.
                    CartManager.getInstance(getContext()).sendAddToCartSimpleReq(ware.storeId, ware.skuId, "", 1, "39", (belongTwoColsAdapter ? "2" : "1"), "1");

                    Map<String, String> paramMap = new HashMap<>();
                    String keyword = ware.getRecipeString();
                    if(StringUtil.isEmpty(keyword)){
                        paramMap.put("type", "2");
                    } else {
                        paramMap.put("type", "1");
                        paramMap.put("label", keyword);
                    }
                    paramMap.put("sku_list", "" + ware.skuId);
                    BuryPointApi.onElementClick("" , "rec_addcart" , "加购" , paramMap );
                }
            });
            llContainer.addView(addRecItemAdapter1NView);
        }
    }
}
