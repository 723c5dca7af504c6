/*
 * Shows a product's evaluations as four tabs above a ViewPager of four list views. Tab i and page
 * i share an index: tabs carry their index as a tag, a tap moves the pager there, and a swipe
 * reports the page back through onPageSelected; both routes mark the tab through setTabStatus.
 * onPageInit builds the tabs; only when the page is forwarded to does it build the pager and
 * request the counts shown on the tabs. actionPageIn opens the page through the navigator with the
 * sku as a query parameter.
 */
package com.wm.priberix.pages.category.evalute;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.views.CustomActionBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.business.dto.evalute.WareRateListVO;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.evalute.WareEvaluteListParams;
import com.wm.priberix.pages.category.evalute.view.WareEvaluationListView;
import com.wm.priberix.pages.category.evalute.view.WareTabView;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.order.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价列表页具体实现
 */

public class DMWareEvaluationListPageOld extends BasePage implements ViewPager.OnPageChangeListener, CustomActionBar.BackListener {
    private String sku;
    private CustomActionBar mActionBar;
    private WareTabView mTabAll;
    private WareTabView mTabGood;
    private WareTabView mTabMiddle;
    private WareTabView mTabBad;


    private List<WareTabView> mTabs;
    private List<WareEvaluationListView> evaluationListViews;
    private WareEvaluationListView evaluationAllView;
    private WareEvaluationListView evaluationGoodView;
    private WareEvaluationListView evaluationMiddleView;
    private WareEvaluationListView evaluationBadView;
    private CustomViewPager mViewPager;
    public static void actionPageIn(String sku) {
        Main.getInstance().getGANavigator().forward("app://" + DMWareEvaluationListPageOld.class.getSimpleName() + "?sku=" + sku);
    }

    public DMWareEvaluationListPageOld(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        mActionBar.setBackListener(this);

        initTabs();
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // The pager is built before the request is sent, so each list view starts loading its own
        // page while the counts are still on their way.
        initViewPager();
        loadInitData();

    }

    private void loadInitData() {
        // The response is used only for the tab counts; the list contents come from each
        // WareEvaluationListView.loadNextPage.
        WareEvaluteListParams params = new WareEvaluteListParams(sku, 1, 1, 20);
        RequestManager.getInstance().post(ApiConfig.OrderWareRateUrls.wareRateListUrl, params.toJsonString(), WareRateListVO.class, new RequestListener() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(Object o) {
                WareRateListVO vo = (WareRateListVO) o;
                onRateListLoaded(vo);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // On failure the tab counts keep their previous values and only the server message
                // is shown.
                dismissLoadingDialog();
                showAlertToast(errorMsg);
            }
        });
    }

    private void onRateListLoaded(WareRateListVO vo) {
        dismissLoadingDialog();
        // Maps totalCount to the All tab, perfectCount to Good, wellCount to Middle and weakCount
        // to Bad; without a count object, none of the tabs is changed.
        if (vo.wareRateCount != null) {
            mTabAll.setTabCount(vo.wareRateCount.totalCount);
            mTabGood.setTabCount(vo.wareRateCount.perfectCount);
            mTabMiddle.setTabCount(vo.wareRateCount.wellCount);
            mTabBad.setTabCount(vo.wareRateCount.weakCount);
        }
    }

    private void initTabs() {
        mTabs = new ArrayList<>();
        // This order must match evaluationListViews in initViewPager, because a tab's position in
        // this list becomes its tag and its pager index.
        mTabs.add(mTabAll);
        mTabs.add(mTabGood);
        mTabs.add(mTabMiddle);
        mTabs.add(mTabBad);
        for (int i = 0; i < mTabs.size(); i++) {
            WareTabView view = mTabs.get(i);
            view.setTag(i);
            view.setOnClickListener(tabViewClickListener);
        }
        // performClick runs the same listener a tap would, so the first tab starts out marked
        // selected.
        mTabAll.performClick();
    }

    View.OnClickListener tabViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Example: tapping mTabMiddle reads tag 2, marks only that tab, and moves the pager to
            // page 2, the list built with score option 3.
            int position = (int) v.getTag();
            setTabStatus(position);
            mViewPager.setCurrentItem(position);
            NBSActionInstrumentation.onClickEventExit();
        }
    };


    /**
     * Page i is built with score option i + 1, giving 1 for All through 4 for Bad, in the same
     * order as the tabs.
     */
    private void initViewPager() {
        evaluationListViews = new ArrayList<>();
        evaluationAllView = new WareEvaluationListView(getContext());
        evaluationAllView.setSkuAndScoreOption(sku, 1);
        evaluationListViews.add(evaluationAllView);

        evaluationGoodView = new WareEvaluationListView(getContext());
        evaluationGoodView.setSkuAndScoreOption(sku, 2);
        evaluationListViews.add(evaluationGoodView);

        evaluationMiddleView = new WareEvaluationListView(getContext());
        evaluationMiddleView.setSkuAndScoreOption(sku, 3);
        evaluationListViews.add(evaluationMiddleView);

        evaluationBadView = new WareEvaluationListView(getContext());
        evaluationBadView.setSkuAndScoreOption(sku, 4);
        evaluationListViews.add(evaluationBadView);

        // With four pages and a limit of four, every page stays within range of any current page,
        // so pages are not destroyed while swiping.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(new EvaluationPagerAdapter());
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(0);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        setTabStatus(position);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    /**
     * Marks exactly one tab; a position outside 0 to 3 leaves all four unmarked.
     */
    private void setTabStatus(int position) {
        for (int i = 0; i < mTabs.size(); i++) {
            if (i == position) {
                mTabs.get(i).setSelected(true);
            } else {
                mTabs.get(i).setSelected(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void back() {
        backward();
    }

    class EvaluationPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return evaluationListViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(evaluationListViews.get(position));
        }

        /**
         * Views are built once in initViewPager and reused here; every instantiation calls
         * loadNextPage, so a page that is destroyed and instantiated again asks for another page
         * of results.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            WareEvaluationListView listView = evaluationListViews.get(position);
            container.addView(listView);
            listView.loadNextPage();
            return listView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
