/*
 * Shows a row of business tabs built from a list of store parameters, picks one as selected and
 * reports the choice to a SearchEventListener through onKeywordSearch. setStores rebuilds the row,
 * chooses the starting index with a priority scan, marks it through selectTab and notifies the
 * listener at once. onClick moves the selection and notifies 300 ms later. selectedIndex,
 * selectedName and selectedId are shared by both paths, and initialLoad lets the current store's
 * business count only in the first multi-tab setStores call.
 */
package com.wm.priberix.views.categorypage.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.http.param.CategoryStoresParam;
import com.wm.priberix.pages.category.SearchEventListener;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.home.view.HomeBusinessTabView;

import java.util.List;

public class CategoryStoreTabsView extends FrameLayout implements View.OnClickListener {
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    private LayoutInflater inflater;
    private HomeBusinessTabView[] tabs;
    private int tabHeight;
    private int smallSpacing;
    /**
     * Stays -1 until setStores builds two or more tabs; onClick ignores a click on the tab whose
     * index equals this value.
     */
    private int selectedIndex;

    private SearchEventListener tabChangeListener;
    /**
     * Cleared only at the end of the multi-tab branch of setStores, so single-item calls keep the
     * current-store rule armed for a later multi-tab call.
     */
    private boolean initialLoad;
    /**
     * Hold the store name and id only while setStores runs and are reset to "" after it notifies,
     * so the delayed onClick callback normally reports empty strings.
     */
    String selectedName;
    String selectedId;

    public CategoryStoreTabsView(Context context) {
        super(context);
        init();
    }

    public CategoryStoreTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryStoreTabsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Must run before any other method, because rlRoot and llContent exist only after the inflate
     * and ButterKnife bind.
     */
    public void init() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_category_store_tabs, this);
        ButterKnife.bind(this, this);

        selectedIndex = -1;
        smallSpacing = AndroidUtil.dp2px(getContext(), 20);
        tabHeight = AndroidUtil.dp2px(getContext(), 40);
        // Forces the root to 40 dp whatever the layout XML says, matching the height given to each
        // tab in setStores.
        ViewGroup.LayoutParams rlLayoutParams = rlRoot.getLayoutParams();
        rlLayoutParams.height = AndroidUtil.dp2px(getContext(), 40);
        rlRoot.setLayoutParams(rlLayoutParams);
        initialLoad = true;
    }

    public void setCategoryTabChangeInterface(SearchEventListener l) {
        this.tabChangeListener = l;
    }

    /**
     * contents must hold at least one item, since the single-item branch reads index 0; storeName
     * and storeId reach the listener only when a tab's business code equals selectBusinessCode.
     */
    public void setStores(List<CategoryStoresParam> contents, int selectBusinessCode, String storeName, String storeId) {
        // With no current business, currentCode is -1, so the current-store rule can match only a
        // tab whose code is -1.
        int currentCode = StoreManager.getInstance().currentBusiness != null ? StoreManager.getInstance().currentBusiness.businessCode : -1;
        int size = contents.size();
        llContent.removeAllViews();
        // With one item the row is made INVISIBLE, so it keeps its space, and tabs and
        // selectedIndex keep their old values; the listener still gets index 0.
        if (size < 2) {
            rlRoot.setVisibility(View.INVISIBLE);
            if (tabChangeListener != null) {
                if (contents.get(0).businessCode == selectBusinessCode) {
                    tabChangeListener.onKeywordSearch(0, storeName, storeId);
                } else {
                    tabChangeListener.onKeywordSearch(0, "", "");
                }
            }
        } else {
            rlRoot.setVisibility(View.VISIBLE);
            tabs = new HomeBusinessTabView[size];
            CategoryStoresParam content;
            for (int k = 0; k < contents.size(); k++) {
                content = contents.get(k);
                final HomeBusinessTabView tab = new HomeBusinessTabView(getContext());
                tab.setRootLayoutParamHeight(AndroidUtil.dp2px(getContext(), 40));
                tab.setData(content);

                tabs[k] = tab;
                // The tag holds the tab's position, which onClick reads back to know which index
                // was chosen.
                tab.setTag(k);
                tab.setOnClickListener(this);
                llContent.addView(tab);
            }

            // Index 0 is the fallback when no rule below matches any tab.
            selectedIndex = 0;
            boolean selectedCateDone = false;
            boolean selectedCurrentDone = false;
            boolean selectedLocationDone = false;
            int defaultCode = PriberixPrefs.getCategoryLastSelectBusinessCode();
            int selectedIndexTmp;
            // Preference: requested business code, then the current store's business (first load only),
            // then the stored business code, then the tab marked as default.
            for (selectedIndexTmp = 0; selectedIndexTmp < size; selectedIndexTmp++) {
                if (!selectedCateDone) {
                    if (!selectedCurrentDone) {
                        if (!selectedLocationDone) {
                            if (contents.get(selectedIndexTmp).defaultChosed) {
                                selectedIndex = selectedIndexTmp;
                            }
                            if (contents.get(selectedIndexTmp).businessCode == defaultCode) {
                                selectedIndex = selectedIndexTmp;
                                selectedLocationDone = true;
                            }
                        }

                        if (initialLoad && contents.get(selectedIndexTmp).businessCode == currentCode) {
                            selectedIndex = selectedIndexTmp;
                            selectedCurrentDone = true;
                        }

                    }
                    if (contents.get(selectedIndexTmp).businessCode == selectBusinessCode) {
                        selectedIndex = selectedIndexTmp;
                        selectedCateDone = true;
                    }
                }
            }
            // The store name and id are passed only when the requested business code was found;
            // the other rules report empty strings.
            selectedName = selectedCateDone ? storeName : "";
            selectedId = selectedCateDone ? storeId : "";
            selectTab(selectedIndex);

            if (tabChangeListener != null) {
                tabChangeListener.onKeywordSearch(selectedIndex, selectedName, selectedId);
            }

            // Later calls ignore the current store's business and rely on the stored code or the
            // default flag instead.
            initialLoad = false;
            selectedName = "";
            selectedId = "";
        }
    }

    /**
     * tabs must already be built, which holds because this is called only after the multi-tab
     * branch of setStores has filled the array.
     */
    private void selectTab(int index) {
        selectedIndex = index;
        for (int s = 0; s < tabs.length; s++) {
            tabs[s].setSelected(s == selectedIndex);
        }
    }

    /**
     * Returns early for views that are not tabs, for tags that are not Integer and for a click on
     * the selected tab. Each return path closes the instrumentation with onClickEventExit.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v instanceof HomeBusinessTabView) {
            HomeBusinessTabView tab = (HomeBusinessTabView) v;
            final int tabIndex;
            if (tab.getTag() instanceof Integer) {
                tabIndex = (int) tab.getTag();
            } else {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (tabIndex == selectedIndex) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The highlight changes at once, while the listener hears about it only when the
            // posted runnable runs. Rapid clicks each post their own callback.
            selectTab(tabIndex);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tabChangeListener != null) {
                        tabChangeListener.onKeywordSearch(tabIndex, selectedName, selectedId);
                    }
                }
            }, 300);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returns the array itself, which is null until the first multi-tab setStores call and is
     * replaced on each rebuild.
     */
    public HomeBusinessTabView[] getTabArray() {
        return tabs;
    }
}
