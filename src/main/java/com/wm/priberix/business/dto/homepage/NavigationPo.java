/*
 * Picture wall discovery page data: labels and tabs, a page of items, recipes or config nodes, and
 * offset, limit and page number fields for paging. It also holds client-side state: the current
 * item index, a saved Parcelable view state and the last add-to-cart position.
 */
package com.wm.priberix.business.dto.homepage;

import android.os.Parcelable;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.waredetailapi.recipe.WareDetailRecipeItemBean;

import java.util.List;

/**
 * 图墙发现
 */
public class NavigationPo extends BasePo {
    public List<NavigationLabel> labels;
    public List<NavigationFavoritePo> wareList;
    public boolean hasMore;
    public String tabName;
    public String tabId;
    public List<NavigationLabel> tabs;
    public List<NavigationLabel> tabList;
    public int offset;
    public int limit;
    public int cmsPageNum;

    public int mCurrentItem;
    public Parcelable mRecyclerViewState;
    public List<WareDetailRecipeItemBean> recipeList;//食谱列表信息
    
    public List<IndexConfigPo> subConfigList;
    
    /**
     * An Integer rather than an int, so null means no position is recorded.
     */
    public Integer lastAddCartPosition;
}
