/*
 * Builds the online coupon tab. Its list header holds a rules link and a horizontal strip of
 * filter tabs. loadData stores the title and content for the rules dialog, then takes one of three
 * paths. It shows the empty layout, or the full list when there are no tabs. Otherwise it groups
 * coupons by tab id in couponMap, builds one tab view per tab, selects the first and shows that
 * tab's coupons. Tapping another tab records a click event, moves localChecked to that tab and
 * swaps the list contents through showListView, which refills the list the adapter reads.
 */
package com.priberix.mine.view.coupon;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.mine.R;
import com.priberix.mine.view.mine.RulesDialog;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.twotoasters.jazzylistview.JazzyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.wm.priberix.business.dto.my.CouponInfoBean;
import com.wm.priberix.business.dto.my.CouponInfoTabVO;
import com.wm.priberix.pages.mine.user.CouponTabFooterView;
import com.wm.priberix.pages.mine.user.view.CouponOnlineTabItemView;

/**
 * 线上优惠折扣
 */

public class CouponTabOnlineView extends LinearLayout {
    /**
     * Kept for inflating layouts, reading strings and building the rules dialog.
     */
    private Context mContext;

    private JazzyListView mCouponListView;
    /**
     * Inflated separately and added as a list header; it holds the rules text and the tab strip.
     */
    private View headerView;
    private TextView tvHeaderRules;

    private HorizontalScrollView hsHeaderContainer;
    private LinearLayout llHeaderContainer;

    private GAEmptyView mEmptyView;
    private ViewGroup mEmptyLayout;

    /**
     * vInFooter sits inside the list; vOutFooter comes from the layout and is wired only in the
     * empty state.
     */
    private CouponTabFooterView vInFooter;
    private CouponTabFooterView vOutFooter;

    private BasePage basePage;
    private OnlineCouponAdapter onlineCouponAdapter;
    /**
     * The only list the adapter reads; showListView refills it in place.
     */
    private List<CouponInfoBean> mCouponsInfoList;//优惠券列表

    /**
     * Maps a tab id to the coupons whose coupTabIdList contains it, so a coupon tagged with two
     * tabs appears in both lists.
     */
    private Map<Integer, List<CouponInfoBean>> couponMap;

    /**
     * Title and content go to the rules dialog and are stored on every loadData, even when the
     * list is empty.
     */
    private String mTitleString;
    private String mContentString;

    private int mTabType;

    public CouponTabOnlineView(Context context) {
        super(context);

        this.mContext = context;
        // The online tab sends 0 as couponType.
        this.mTabType = 0;

        initView();
    }

    private void initView() {
        inflate(mContext, R.layout.mine_layout_coupon_tab_online_view, this);

        mCouponsInfoList = new ArrayList<>();
        couponMap = new HashMap<>();
        mEmptyView = (GAEmptyView) findViewById(R.id.item_emptyview);
        mCouponListView = (JazzyListView) findViewById(R.id.coupon_list);

        vOutFooter = (CouponTabFooterView) findViewById(R.id.v_out_footer);
        mEmptyLayout = (ViewGroup) findViewById(R.id.v_empty_layout);
        mEmptyLayout.setVisibility(View.GONE);

        // Must run before the listener below because it assigns tvHeaderRules.
        iniListHeaderAndRooter();
        tvHeaderRules.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Reads the fields at tap time, so the dialog shows the values from the latest
                // loadData.
                showRulesDialog(mTitleString, mContentString);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        onlineCouponAdapter = new OnlineCouponAdapter();
        mCouponListView.setAdapter(onlineCouponAdapter);
    }

    private void iniListHeaderAndRooter() {
        // Inflated with no parent; addHeaderView attaches it to the list.
        headerView = View.inflate(mContext, R.layout.mine_layout_coupon_list_header, null);
        tvHeaderRules = (TextView) headerView.findViewById(R.id.coupon_user_rules);
        hsHeaderContainer = (HorizontalScrollView) headerView.findViewById(R.id.hs_container);
        llHeaderContainer = (LinearLayout) headerView.findViewById(R.id.ll_container);

        vInFooter = new CouponTabFooterView(getContext());
        // The header and footer are added before setAdapter, which runs later in initView.
        mCouponListView.addHeaderView(headerView);
        mCouponListView.addFooterView(vInFooter);

        vInFooter.setJumpClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                GANavigator.getInstance().forward("app://DMInvalidCouponPage?couponType=" + mTabType);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void loadData(BasePage basePage, List<CouponInfoBean> couponInfoBeanList, String titleString, String contentString, List<CouponInfoTabVO> couponTabList) {
        this.basePage = basePage;
        this.mTitleString = titleString;
        this.mContentString = contentString;

        // Null and empty lists both show the empty layout.
        if (couponInfoBeanList == null || couponInfoBeanList.size() == 0) {
            setmEmptyViewNodata();
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mCouponListView.setVisibility(View.VISIBLE);
            CouponInfoTabVO selectedTabPO;
            // With no tabs the strip is hidden and every coupon is listed.
            if (couponTabList == null || couponTabList.size() == 0) {
                hsHeaderContainer.setVisibility(View.GONE);
                showListView(couponInfoBeanList);
            } else {
                hsHeaderContainer.setVisibility(View.VISIBLE);
                fillMap(couponInfoBeanList, couponTabList);
                addTabViews(couponTabList);
                // The first tab is selected by default on each load.
                selectedTabPO = couponTabList.get(0);
                refreshTabViews(selectedTabPO);
                // fillMap put a list under every tab id, so a tab with no coupons gives an empty
                // list here, not the empty layout.
                List<CouponInfoBean> selectedList = couponMap.get(selectedTabPO.tabId);
                showListView(selectedList);
            }
        }
    }

    private void fillMap(List<CouponInfoBean> couponInfoBeanList, List<CouponInfoTabVO> couponTabList) {
        // Puts a fresh empty list under each tab id first, so every tab has an entry; a repeated
        // tab id replaces the earlier list.
        for (CouponInfoTabVO couponInfoTabVO : couponTabList) {
            ArrayList<CouponInfoBean> couponInfoBeanArrayList = new ArrayList<>();
            couponMap.put(couponInfoTabVO.tabId, couponInfoBeanArrayList);
        }
        for (CouponInfoBean couponInfoBean : couponInfoBeanList) {
            List<Integer> couponInfoTabIdList = couponInfoBean.coupTabIdList;
            // Coupons with no tab ids belong to no tab.
            if (couponInfoTabIdList == null || couponInfoTabIdList.size() <= 0) {
                continue;
            }
            for (Integer tabId : couponInfoTabIdList) {
                // Tab ids without an entry are skipped; for example, a coupon tagged [1, 3] with
                // tabs 1 and 2 lands only in tab 1's list.
                if (couponMap.containsKey(tabId)) {
                    List<CouponInfoBean> couponInfoBeanArrayList = couponMap.get(tabId);
                    couponInfoBeanArrayList.add(couponInfoBean);
                }
            }
        }
    }

    /**
     * Callers must pass a non-null list, because addAll dereferences it.
     */
    private void showListView(List<CouponInfoBean> couponInfoBeanList) {
        mCouponsInfoList.clear();
        mCouponsInfoList.addAll(couponInfoBeanList);
        onlineCouponAdapter.notifyDataSetChanged();
        mCouponListView.setSelection(0);
    }

    private void addTabViews(List<CouponInfoTabVO> couponTabList) {
        // Clears the old tab views so a repeated loadData does not duplicate them.
        llHeaderContainer.removeAllViews();

        int len = couponTabList.size();

        for (int i = 0; i < len; i++) {
            CouponInfoTabVO couponTab = couponTabList.get(i);
            CouponOnlineTabItemView couponOnlineTabItemView = new CouponOnlineTabItemView(getContext());
            couponOnlineTabItemView.bind(couponTab);
            // The tag carries the tab object; the click handler and refreshTabViews read it back.
            couponOnlineTabItemView.setTag(couponTab);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            // The first tab gets 18dp on the left and the others 10dp; only the last gets 22dp on
            // the right. With three tabs the left margins are 18, 10, 10 and the right margins 0,
            // 0, 22; a single tab gets 18 and 22.
            layoutParams.leftMargin = AndroidUtil.dp2px(getContext(), i == 0 ? 18 : 10);
            layoutParams.rightMargin = AndroidUtil.dp2px(getContext(), i == len - 1 ? 22 : 0);
            couponOnlineTabItemView.setLayoutParams(layoutParams);
            llHeaderContainer.addView(couponOnlineTabItemView);

            couponOnlineTabItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Reads the tab from the tag rather than capturing the loop variable.
                    CouponInfoTabVO tab = (CouponInfoTabVO) v.getTag();
                    HashMap<String, String> extendInfo = new HashMap<>();
                    // The click event is sent on every tap, including a tap on the tab already
                    // selected.
                    extendInfo.put("filter_id", tab.tabId + "");
                    BuryPointApi.onElementClick("", "coupon_filter_["+tab.tabId+"]", "优惠券筛选项_["+ tab.name + "]", extendInfo);
                    // Tapping the checked tab only records the event; it does not rebuild the
                    // list.
                    if (!tab.localChecked) {
                        refreshTabViews(tab);

                        List<CouponInfoBean> selectedList = couponMap.get(tab.tabId);
                        showListView(selectedList);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    private void refreshTabViews(CouponInfoTabVO selectedTabPO) {
        int count = llHeaderContainer.getChildCount();
        // Returns early when no tab views exist yet.
        if (count <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            CouponOnlineTabItemView couponOnlineTabItemView = (CouponOnlineTabItemView) llHeaderContainer.getChildAt(i);
            CouponInfoTabVO tabPO = (CouponInfoTabVO) couponOnlineTabItemView.getTag();
            // Marks only the view whose tabId matches as checked and clears the rest, then rebinds
            // each view so it redraws its state.
            boolean flag = tabPO.tabId == selectedTabPO.tabId;
            tabPO.localChecked = flag;
            couponOnlineTabItemView.bind(tabPO);
        }
    }

    private void showRulesDialog(String titleString, String contentString) {
        RulesDialog dialog = new RulesDialog(mContext);
        dialog.setTitle(titleString);
        dialog.setExplain(contentString);
        dialog.show();
    }

    private void setmEmptyViewNodata() {
        mEmptyLayout.setVisibility(View.VISIBLE);

        mEmptyView.setContentVisible(View.GONE);
        mEmptyView.setSubContentVisible(View.VISIBLE);
        mEmptyView.setImage(R.drawable.common_ic_empty_no_coupon);
        mEmptyView.setSubContent(mContext.getString(R.string.coupon_data_empty_notice1));
        mEmptyView.setVisibility(View.VISIBLE);
        mCouponListView.setVisibility(GONE);
        // Replaces any earlier listener each time the empty state is shown.
        vOutFooter.setJumpClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                GANavigator.getInstance().forward("app://DMInvalidCouponPage?couponType=" + mTabType);//跳转到无效页面
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 优惠券列表适配器
     */
    class OnlineCouponAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCouponsInfoList.size();
        }

        @Override
        public Object getItem(int i) {
            return mCouponsInfoList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            CouponInfoBean couponInfoBean = mCouponsInfoList.get(i);
            // Both branches bind the current bean, so recycled rows are refreshed; every row is a
            // CouponListItemView.
            if (convertView == null) {
                convertView = new CouponListItemView(getContext());
                ((CouponListItemView) convertView).setMineData(basePage, couponInfoBean, true);
            } else {
                ((CouponListItemView) convertView).setMineData(basePage, couponInfoBean, true);
            }
            return convertView;
        }
    }
}
