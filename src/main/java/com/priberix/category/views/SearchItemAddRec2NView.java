/*
 * Shows up to three recommended wares stacked vertically under a title, each as a full-width
 * SearchItemAddRecItem2NView. update clears the container and builds one item per ware from the
 * front of wareList. Tapping an item records a click event and opens its resource. Tapping its add
 * button drops the ware image toward targetAnimView, asks for one unit to be added to the cart and
 * records an add-to-cart event.
 */
package com.priberix.category.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.category.R;
import com.priberix.category.R2;
import com.wm.priberix.business.dto.WareAddRec;
import com.wm.priberix.business.dto.WareAddRecResult;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.module.CartManagerRunService;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.animation.DropBoxAnimation;
import com.priberix.garouter.navigator.GANavigator;

import java.util.HashMap;
import java.util.List;

public class SearchItemAddRec2NView extends RelativeLayout {
    @BindView(R2.id.ll_root)
    public LinearLayout llRoot;
    @BindView(R2.id.ll_container)
    public LinearLayout llContainer;
    @BindView(R2.id.tv_title)
    public TextView tvTitle;
    Context mContext;
    /**
     * Spacing below each item: 12 dp converted to pixels once in init.
     */
    private int margin;

    public SearchItemAddRec2NView(Context context) {
        super(context);
        init(context);
    }

    public SearchItemAddRec2NView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.view_search_item_add_rec_2n, this);
        ButterKnife.bind(this, this);
        margin = AndroidUtil.dp2px(getContext(), 12);
    }

    public void update(final WareAddRecResult wareAddRecResult, final View targetAnimView, HashMap<String, String> trackParamsMap) {
        tvTitle.setText(wareAddRecResult.title);
        // Old items are removed so that repeated updates replace the list rather than append to
        // it.
        llContainer.removeAllViews();
        List<WareAddRec> wareAddRecList = wareAddRecResult.wareList;
        // Shows at most three items: with two wares only two rows appear, and an empty list leaves
        // just the title. wareList must not be null.
        int countLeft = Math.min(wareAddRecList.size(), 3);
        for (int i = 0; i < countLeft; i++) {
            final WareAddRec wareAddRec = wareAddRecList.get(i);
            final SearchItemAddRecItem2NView searchItemAddRec2NView = new SearchItemAddRecItem2NView(getContext());
            // Items fill the width and take their own height; every item, including the last, gets
            // margin below it.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = margin;
            searchItemAddRec2NView.setLayoutParams(lp);
            searchItemAddRec2NView.update(wareAddRec, new SearchItemAddRecItemBaseView.ClickAction() {
                @Override
                public void rootClick() {
                    HashMap<String, String> trackParamsMap = new HashMap<>();
                    // The type is "1" together with the label when a recipe string exists,
                    // otherwise "2" with no label.
                    String label = wareAddRec.getRecipeString();
                    if (StringUtil.isEmpty(label)) {
                        trackParamsMap.put("type", "2");
                    } else {
                        trackParamsMap.put("type", "1");
                        trackParamsMap.put("label", label);
                    }
                    trackParamsMap.put("sku_list", wareAddRec.skuId + "");
                    BuryPointApi.onElementClick("", "rec_enter_wdail", "进入商祥", trackParamsMap);
                    // An empty resource skips navigation, but the click event is still recorded.
                    if (!StringUtil.isEmpty(wareAddRec.resource)) {
                        GANavigator.getInstance()
                                .forward(wareAddRec.resource);
                    }
                }

                @Override
                public void cartClick() {
                    // This view always uses the drop animation toward targetAnimView; unlike the
                    // horizontal strip, it has no fly-box branch.
                    DropBoxAnimation.animate(searchItemAddRec2NView.tivWare, targetAnimView);
                    // Adds one unit of this ware's sku from its store; all remaining arguments are
                    // fixed literals here.
                    CartManagerRunService.getInstance().sendAddToCartSimpleReq(
                            wareAddRec.storeId,
                            wareAddRec.skuId,
                            "",
                            1,
                            "39",
                            "1",
                            "1");
                    // Recorded after the cart request, with the same type, label and sku_list rule
                    // as the item click.
                    HashMap<String, String> trackParamsMap = new HashMap<>();
                    String label = wareAddRec.getRecipeString();
                    if (StringUtil.isEmpty(label)) {
                        trackParamsMap.put("type", "2");
                    } else {
                        trackParamsMap.put("type", "1");
                        trackParamsMap.put("label", label);
                    }
                    trackParamsMap.put("sku_list", wareAddRec.skuId + "");
                    BuryPointApi.onElementClick("", "rec_addcart", "加购", trackParamsMap);
                }
            });
            llContainer.addView(searchItemAddRec2NView);
        }
    }
}
