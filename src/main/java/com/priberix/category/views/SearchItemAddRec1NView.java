/*
 * Builds a horizontal strip of recommended wares under a title, each item a
 * SearchItemAddRecItem1NView sized from the given width. update clears the container and works out
 * how many items fit: three inside the category fly box, four elsewhere. It then creates that many
 * item views from the front of wareList and wires their two click callbacks. Tapping an item
 * records a click event and navigates to its resource. Tapping its add button plays an add-to-cart
 * animation, sends an add-to-cart request for one unit and records another click event.
 */
package com.priberix.category.views;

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

import com.priberix.category.R;
import com.priberix.category.R2;
import com.wm.priberix.business.dto.WareAddRec;
import com.wm.priberix.business.dto.WareAddRecResult;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.module.CartManagerRunService;
import com.priberix.framework.module.MainRunService;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.animation.DropBoxAnimation;
import com.priberix.garouter.navigator.GANavigator;

import java.util.HashMap;
import java.util.List;

public class SearchItemAddRec1NView extends RelativeLayout {
    @BindView(R2.id.ll_root)
    public LinearLayout llRoot;
    @BindView(R2.id.ll_container)
    public LinearLayout llContainer;
    @BindView(R2.id.tv_title)
    public TextView tvTitle;
    Context mContext;
    /**
     * Horizontal margin of llRoot; together with gap it is fixed in init from dp values and feeds
     * the item width calculation in update.
     */
    private int margin;
    private int gap;

    public SearchItemAddRec1NView(Context context) {
        super(context);
        init(context);
    }

    public SearchItemAddRec1NView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.view_search_item_add_rec_1n, this);
        ButterKnife.bind(this, this);
        setBackgroundColor(Color.WHITE);
        margin = AndroidUtil.dp2px(getContext(), 12);
        gap = AndroidUtil.dp2px(getContext(), 6);
        // Adds 6 dp of bottom padding below the item row.
        llContainer.setPadding(0, 0, 0, AndroidUtil.dp2px(getContext(), 6));
    }

    public void update(final WareAddRecResult wareAddRecResult, final boolean isInCategoryFlyBox, final int width, final View targetAnimView, HashMap<String, String> trackParamsMap) {
        // The cast requires llRoot's parent to be a RelativeLayout, otherwise it throws
        // ClassCastException; the margins are reapplied on every update.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llRoot.getLayoutParams();
        layoutParams.rightMargin = layoutParams.leftMargin = margin;
        llRoot.setLayoutParams(layoutParams);
        tvTitle.setText(wareAddRecResult.title);
        // Removing the old items first keeps repeated update calls from stacking items.
        llContainer.removeAllViews();
        int viewCount = isInCategoryFlyBox ? 3 : 4;
        // Reserves both outer margins plus viewCount + 1 gaps, then splits the rest evenly with
        // integer division. Example with width 1080, margin 36 and gap 18: four items give (1080 -
        // 72 - 90) / 4 = 229 px each, and three items give (1080 - 72 - 72) / 3 = 312 px each.
        final int itemWidth = (width - (margin * 2) - (gap * (viewCount + 1))) / viewCount;
        List<WareAddRec> wareAddRecList = wareAddRecResult.wareList;
        // wareList must be non-null. Fewer wares than slots just leave the row shorter, and an
        // empty list leaves the row empty under the title.
        int countLeft = Math.min(viewCount, wareAddRecList.size());
        for (int i = 0; i < countLeft; i++) {
            final WareAddRec wareAddRec = wareAddRecList.get(i);
            final SearchItemAddRecItem1NView searchItemAddRec1NView = new SearchItemAddRecItem1NView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            // Only a left margin is set, so each item is preceded by exactly one gap.
            lp.leftMargin = gap;
            searchItemAddRec1NView.setLayoutParams(lp);
            searchItemAddRec1NView.update(wareAddRec, new SearchItemAddRecItemBaseView.ClickAction() {
                @Override
                public void rootClick() {
                    HashMap<String, String> trackParamsMap = new HashMap<>();
                    // The tracking type is "1" plus the label when the ware has a recipe string,
                    // and "2" with no label otherwise; sku_list holds only this ware's sku id.
                    String label = wareAddRec.getRecipeString();
                    if (StringUtil.isEmpty(label)) {
                        trackParamsMap.put("type", "2");
                    } else {
                        trackParamsMap.put("type", "1");
                        trackParamsMap.put("label", label);
                    }
                    trackParamsMap.put("sku_list", wareAddRec.skuId + "");
                    BuryPointApi.onElementClick("", "rec_enter_wdail", "进入商祥", trackParamsMap);
                    // An empty resource skips navigation, but the click event has already been
                    // recorded.
                    if (!StringUtil.isEmpty(wareAddRec.resource)) {
                        GANavigator.getInstance()
                                .forward(wareAddRec.resource);
                    }
                }

                @Override
                public void cartClick() {

                    // Inside the fly box the ware image is animated toward the navigation bar;
                    // elsewhere it drops toward targetAnimView.
                    if (isInCategoryFlyBox) {
                        MainRunService.getInstance()
                                .addCartAnimationNavBar(searchItemAddRec1NView.tivWare);
                    } else {
                        DropBoxAnimation.animate(searchItemAddRec1NView.tivWare, targetAnimView);
                    }
                    // Requests one unit of this ware's sku from its store. The sixth argument is
                    // "2" in the fly box and "1" elsewhere; the other literals are fixed.
                    CartManagerRunService.getInstance().sendAddToCartSimpleReq(
                            wareAddRec.storeId,
                            wareAddRec.skuId,
                            "",
                            1,
                            "39",
                            isInCategoryFlyBox ? "2" : "1",
                            "1");
                    // The event is recorded after the cart request is sent, using the same type,
                    // label and sku_list rule as the item click.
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
            llContainer.addView(searchItemAddRec1NView);
        }
    }
}
