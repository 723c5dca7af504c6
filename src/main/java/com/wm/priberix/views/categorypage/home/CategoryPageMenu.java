/*
 * Drives a two-level expandable category menu in which Classify2 groups hold Classify3 children,
 * displayed through CategoryMenuAdapter. Data arrives through the bind methods or
 * setCategoryTabIndex; each replaces mRealCategoryList, notifies the adapter and picks a default
 * item through setDefaultMenuItem. Default picks and user clicks both end in selectMenuItem. That
 * method records the selection, updates the adapter's highlight, tags the top page's tpc and
 * notifies MenuChangedListener. At most one group stays expanded. onXMLViewLoaded must run before
 * the other methods, because it creates the list and the adapter they use.
 */
package com.wm.priberix.views.categorypage.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.StringUtil;
import com.priberix.gabridge.page.XMLView;
import com.priberix.garouter.navigator.GANavigator;
import com.wm.priberix.R;
import com.wm.priberix.business.constants.CategoryParamsHelper;
import com.wm.priberix.dto.Classify1;
import com.wm.priberix.dto.Classify2;
import com.wm.priberix.dto.Classify3;
import com.wm.priberix.business.dto.NewCategoryBean;
import com.wm.priberix.business.http.param.CategoryStoresParam;
import com.wm.priberix.pages.category.SearchEventListener;
import com.wm.priberix.pages.category.adapter.CategoryMenuAdapter;
import com.wm.priberix.views.common.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类目页导航菜单
 */
public class CategoryPageMenu extends XMLView {

    private static final String TAG = "CategoryPageMenu";

    public interface MenuChangedListener {
        //选中一级目录
        void onGroupSelected(Classify2 category, int categoryType, boolean globalSelection);

        //选中二级目录
        void onChildSelected(Classify3 category, int categoryType, boolean globalSelection);
    }

    public interface CategoryRefreshInterface {
        void onStatusChanged(EmptyStatus status);

        void onRetry();
    }

    /**
     * Found by R.id.category_menu in initView and used for every expand and collapse call.
     */
    private AnimatedExpandableListView mExpandableMenu;

    //显示的分类列表
    private List<Classify2> mRealCategoryList;

    //分类列表缓存
    private NewCategoryBean mNewCategoryBean;

    private MenuChangedListener menuChangedListener;
    private CategoryMenuAdapter mMenuAdapter;

    //当前选中的菜单项
    private Object mCurrentSelectedMenu;

    /**
     * Holds the last group passed to selectMenuItem with a valid index, and is -1 before any
     * selection. Group clicks compare against it so that clicking the current group only toggles
     * it.
     */
    private int lastGroupPosition = -1;

    /**
     * The bind methods and setCategoryTabIndex call this listener without a null check, so it must
     * be set before any data is bound.
     */
    private SearchEventListener mCategoryTabChangeInterface;
    //分类页刷新数据通知
    private CategoryRefreshInterface mCategoryRefreshInterface;

    public CategoryPageMenu(Context context) {
        super(context);
    }

    public CategoryPageMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();

        mRealCategoryList = new ArrayList<>();
        initView();
    }

    private void initView() {
        mExpandableMenu = (AnimatedExpandableListView) findViewById(R.id.category_menu);

        mMenuAdapter = new CategoryMenuAdapter(getContext());
        mExpandableMenu.setAdapter(mMenuAdapter);

        // Expanding a group collapses every other group, so at most one group is open at a time.
        mExpandableMenu.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < mRealCategoryList.size(); i++) {
                    if (groupPosition != i)
                        mExpandableMenu.collapseGroup(i);
                }
            }
        });

        // The handler toggles expansion itself and returns true so the list's default toggle does
        // not run a second time. Clicking the already-selected group stops after the toggle. Any
        // other group selects itself when it has no children, or its first child otherwise.
        mExpandableMenu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (mExpandableMenu.isGroupExpanded(groupPosition)) {
                    mExpandableMenu.collapseGroup(groupPosition);
                } else {
                    mExpandableMenu.expandGroup(groupPosition);
                }

                if (lastGroupPosition == groupPosition) return true;

                if (mRealCategoryList != null && groupPosition < mRealCategoryList.size() && isSingleLevelStructure(mRealCategoryList.get(groupPosition))) {
                    selectMenuItem(groupPosition, -1);
                    return true;
                }
                selectMenuItem(groupPosition, 0);

                return true;
            }
        });

        // Returning false leaves the list's default child-click handling in place after the
        // selection is made.
        mExpandableMenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                selectMenuItem(groupPosition, childPosition);
                return false;
            }
        });
    }

    public void collapseLastGroup() {
        if (mExpandableMenu.isGroupExpanded(lastGroupPosition)) {
            mExpandableMenu.collapseGroup(lastGroupPosition);
        }
    }

    //导航样式关联
    public void selectMenuItem(int groupPosition, int childPosition) {
        // A group index past the end of the list is ignored. A childPosition of -1 selects the
        // group itself. Example: selectMenuItem(2, 0) on a group with children makes child 0
        // current, logs the click, highlights (2, 0) and calls onChildSelected.
        if (groupPosition < mRealCategoryList.size()) {
            lastGroupPosition = groupPosition;
            Classify2 classify2 = mRealCategoryList.get(groupPosition);
            if (GANavigator.getInstance().getTopPage() instanceof BasePage && classify2 != null && classify2.categoryId != null) {
                ((BasePage) GANavigator.getInstance().getTopPage()).tpc = "category_" + classify2.categoryId;
            }
            if (childPosition == -1) {
                // The comparison is by reference, so reselecting the same object sends no second
                // notification.
                if (classify2 != mCurrentSelectedMenu) {
                    mCurrentSelectedMenu = classify2;
                    mMenuAdapter.setSelection(groupPosition, -1);
                    if (menuChangedListener != null)
                        menuChangedListener.onGroupSelected(classify2, classify2.categoryType, classify2.globalSelection);
                }
            } else {

                // Children are read as Classify3, so the child list must hold that type.
                if (childPosition < classify2.childCategoryList.size()) {
                    Classify3 classify3 = classify2.childCategoryList.get(childPosition);
                    if (classify3 != mCurrentSelectedMenu) {
                        mCurrentSelectedMenu = classify3;
                        // The click is logged only when the selected child actually changes.
                        categoryBuryPoint(classify3);
                        mMenuAdapter.setSelection(groupPosition, childPosition);
                        if (menuChangedListener != null)
                            menuChangedListener.onChildSelected((Classify3) mCurrentSelectedMenu, classify2.categoryType, classify2.globalSelection);
                    }
                    // For a child, tpc is set to the child's id, which replaces the group id set
                    // above.
                    if (GANavigator.getInstance().getTopPage() instanceof BasePage && classify2 != null && classify2.categoryId != null) {
                        ((BasePage) GANavigator.getInstance().getTopPage()).tpc = "category_" + classify3.categoryId;
                    }
                }
            }

        }
    }


    /**
     * Logs a child click. category_2_id is the Classify3 id, and category_3_id and scene are fixed
     * to "0".
     */
    private void categoryBuryPoint(Classify3 classify3) {
        //点击打点
        HashMap viewMap = new HashMap<>();
        viewMap.put("category_2_id", classify3.categoryId);
        viewMap.put("category_3_id", "0");
        viewMap.put("scene", "0");
        BuryPointApi.onElementClick("", "category_category_" + classify3.categoryId, "分类页_类目导航_" + classify3.categoryName, viewMap);
    }

    /**
     * The owner sees LOADING before the list empties, and onRetry is called last to ask for fresh
     * data.
     */
    public void refreshMenuData() {
        if (mCategoryRefreshInterface != null)
            mCategoryRefreshInterface.onStatusChanged(EmptyStatus.LOADING);

        if (mRealCategoryList != null) {
            mRealCategoryList.clear();
            mMenuAdapter.notifyDataSetChanged();
        }

        if (mCategoryRefreshInterface != null)
            mCategoryRefreshInterface.onRetry();
    }

    //绑定
    public void bindNearByCategoryMenuData(Classify1 info, String venderCode, String stroeCode, int businessCode) {
        // When info is null, the old list stays in place, but a default is still picked from it.
        // An empty result reports LOAD_FAILED through setDefaultMenuItem.
        if (info != null) {
            mCategoryTabChangeInterface.onSearchFinished(venderCode, stroeCode, businessCode);
            mRealCategoryList.clear();
            if (info.categoryList != null) {
                mRealCategoryList.addAll(info.categoryList);
            }
            mMenuAdapter.notifyDataSetChanged();
        }
        setDefaultMenuItem(mRealCategoryList, "", "");
    }

    /**
     * Its body is identical to bindNearByCategoryMenuData.
     */
    public void bindPopCategoryMenuData(Classify1 info, String venderCode, String stroeCode, int businessCode) {
        if (info != null) {
            mCategoryTabChangeInterface.onSearchFinished(venderCode, stroeCode, businessCode);
            mRealCategoryList.clear();
            if (info.categoryList != null) {
                mRealCategoryList.addAll(info.categoryList);
            }
            mMenuAdapter.notifyDataSetChanged();
        }
        setDefaultMenuItem(mRealCategoryList, "", "");
    }

    /**
     * This method only caches the merged result for setCategoryTabIndex and does not fill the
     * menu. The failure check reads the argument, not the merged value.
     */
    public void bindNewCategoryMenuData(NewCategoryBean newCategoryBean) {
        mNewCategoryBean = CategoryParamsHelper.mergeCachedCategory(newCategoryBean);
        if (newCategoryBean == null || newCategoryBean.wareCategory == null || newCategoryBean.wareCategory.size() == 0) {

            if (mCategoryRefreshInterface != null) {
                mCategoryRefreshInterface.onStatusChanged(EmptyStatus.LOAD_FAILED);
            }
        }
    }

    public void setMenuChangedListener(MenuChangedListener listener) {
        menuChangedListener = listener;
    }

    /**
     * An index that is out of range, or missing data, leaves the menu unchanged. Otherwise the
     * tab's categories replace the list and the given ids choose the default item.
     */
    public void setCategoryTabIndex(int index, final String categoryId, final String categoryId2) {
        if (mNewCategoryBean != null
                && mNewCategoryBean.wareCategory != null
                && mNewCategoryBean.wareCategory.size() > index) {
            CategoryStoresParam params = mNewCategoryBean.wareCategory.get(index).store;
            mCategoryTabChangeInterface.onSearchFinished(params.storeId, params.venderId, params.businessCode);
            mRealCategoryList.clear();

            if (mNewCategoryBean.wareCategory.get(index).categoryList != null) {
                mRealCategoryList.addAll(mNewCategoryBean.wareCategory.get(index).categoryList);
            }
            mMenuAdapter.notifyDataSetChanged();
            setDefaultMenuItem(mRealCategoryList, categoryId, categoryId2);
        }
    }

    /**
     * Example: categoryId found at group 3 with an empty categoryId2 gives index2 0, so
     * selectMenuItem(3, 0) runs and group 3 is expanded. With no categoryId, the first group whose
     * categoryType is not 2 is chosen instead. An empty or null list reports LOAD_FAILED.
     */
    private void setDefaultMenuItem(List<Classify2> realCategoryList, String categoryId, String categoryId2) {
        if (realCategoryList != null && realCategoryList.size() > 0) {

            // The adapter gets the list before any selection so that setSelection indexes into
            // current data.
            mMenuAdapter.setCategories(realCategoryList);

            int index1 = !StringUtil.isEmpty(categoryId) ? findCategory1(realCategoryList, categoryId) : -1;

            int index2 = index1 >= 0 && !StringUtil.isEmpty(categoryId2) ? findCategory2(realCategoryList.get(index1).childCategoryList, categoryId2) : 0;

            if (index1 < 0) {
                // 未指定分类时选中第一个类型不为 2 的分类
                for (int i = 0; i < realCategoryList.size(); i++) {
                    Classify2 category = realCategoryList.get(i);
                    if (2 != category.categoryType) {
                        if (isSingleLevelStructure(category)) {
                            selectMenuItem(i, -1);
                        } else {
                            selectMenuItem(i, 0);
                            mExpandableMenu.expandGroup(i);
                        }
                        break;
                    }
                }
            } else {
                if (isSingleLevelStructure(realCategoryList.get(index1))) {
                    selectMenuItem(index1, -1);
                } else {
                    selectMenuItem(index1, index2);
                    mExpandableMenu.expandGroup(index1);
                }
            }
        } else {
            if (mCategoryRefreshInterface != null) {
                mCategoryRefreshInterface.onStatusChanged(EmptyStatus.LOAD_FAILED);
            }
        }
    }

    /**
     * The match ignores case. A null list or an unmatched id returns 0, so an unknown child id
     * falls back to the first child.
     */
    private int findCategory2(List<Classify3> childCategoryList, String categoryId2) {
        if (childCategoryList != null) {
            for (int i = 0; i < childCategoryList.size(); i++) {
                if (childCategoryList.get(i).categoryId.equalsIgnoreCase(categoryId2))
                    return i;
            }
        }
        return 0;
    }

    /**
     * Returns -1 when no group matches, which makes setDefaultMenuItem use its fallback choice.
     */
    private int findCategory1(List<Classify2> realCategoryList, String categoryId) {
        for (int i = 0; i < realCategoryList.size(); i++) {
            if (realCategoryList.get(i).categoryId.equalsIgnoreCase(categoryId))
                return i;
        }
        return -1;
    }

    /**
     * A group with a null or empty child list is selected as a whole, with childPosition -1.
     */
    private boolean isSingleLevelStructure(Classify2 classify2) {
        return classify2.childCategoryList == null || classify2.childCategoryList.size() == 0;
    }

    public void setCategoryRefreshInterface(CategoryRefreshInterface interface1) {
        mCategoryRefreshInterface = interface1;
    }

    private List<Classify2> getSavedCategoryList(String venderCode, int businessCode) {
        List<Classify2> ret = new ArrayList<>();

        for (Classify1 classify : mNewCategoryBean.wareCategory) {
            if (classify.store.storeId.equalsIgnoreCase(venderCode) && classify.store.businessCode == businessCode)
                ret = classify.categoryList;
        }

        return ret;
    }

    public void setCategoryTabChangeInterface(SearchEventListener interface1) {
        mCategoryTabChangeInterface = interface1;
    }
}
