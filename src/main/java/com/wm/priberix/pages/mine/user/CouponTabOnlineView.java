/*
 * Shows the user's coupons in a list whose header holds a rules link and an optional row of filter
 * tabs, and whose footer links to the invalid-coupon page. setData is the entry point: an empty
 * coupon list switches to a separate empty layout. Otherwise the coupons are either shown whole or
 * split by tab id into couponsByTab, and then the first tab is selected. Tab clicks and setData
 * both go through selectTab, which marks one tab checked, and showCoupons, which copies a bucket
 * into the shared coupons list that CouponListAdapter reads.
 */
package com.wm.priberix.pages.mine.user;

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
import com.priberix.ui.widget.GAEmptyView;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.CouponInfoBean;
import com.wm.priberix.business.dto.my.CouponInfoTabVO;
import com.wm.priberix.pages.mine.user.view.CouponOnlineTabItemView;
import com.wm.priberix.views.categorypage.CouponListItemView;
import com.wm.priberix.views.common.dialog.RulesDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponTabOnlineView extends LinearLayout {

    private Context context;

    private JazzyListView couponListView;

    private HorizontalScrollView tabScrollView;
    private LinearLayout tabContainer;

    private View headerView;
    private TextView userRulesView;

    private CouponTabFooterView footerView;

    private GAEmptyView emptyView;
    private ViewGroup emptyLayout;
    private CouponTabFooterView outFooterView;

    private CouponListAdapter couponAdapter;
    /**
     * Backing list for couponAdapter; showCoupons refills it in place, so the adapter always reads
     * the same list object.
     */
    private List<CouponInfoBean> coupons;

    private BasePage page;

    /**
     * One bucket per tab id; a coupon listed under several tab ids appears in each of those
     * buckets.
     */
    private Map<Integer, List<CouponInfoBean>> couponsByTab;

    private String rulesTitle;
    private String rulesContent;

    /**
     * Sent in the invalid-coupon jump URL; the constructor sets it to 0 and nothing shown here
     * changes it.
     */
    private int couponType;

    public CouponTabOnlineView(Context context) {
        super(context);
        this.context = context;
        couponType = 0;
        init();
    }

    private void init() {
        // Inflates into this LinearLayout, so the findViewById lookups below resolve against the
        // inflated children.
        inflate(context, R.layout.coupon_tab_online_view, this);
        coupons = new ArrayList<CouponInfoBean>();
        couponsByTab = new HashMap<Integer, List<CouponInfoBean>>();

        emptyView = (GAEmptyView) findViewById(R.id.item_emptyview);

        couponListView = findViewById(R.id.coupon_list);
        outFooterView = findViewById(R.id.v_out_footer);
        emptyLayout = findViewById(R.id.v_empty_layout);
        // Stays hidden until setData receives no coupons.
        emptyLayout.setVisibility(View.GONE);

        // Must run before the click listener below, because initHeader is what assigns
        // userRulesView.
        initHeader();

        userRulesView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the fields at click time, so the dialog shows whatever title and text the
                // latest setData stored, or null before any setData call.
                showRulesDialog(rulesTitle, rulesContent);
            }
        });

        couponAdapter = new CouponListAdapter();
        couponListView.setAdapter(couponAdapter);
    }

    private void initHeader() {
        headerView = View.inflate(context, R.layout.coupon_list_header, null);
        userRulesView = (TextView) headerView.findViewById(R.id.coupon_user_rules);
        tabScrollView = headerView.findViewById(R.id.hs_container);
        tabContainer = headerView.findViewById(R.id.ll_container);

        footerView = new CouponTabFooterView(getContext());

        // Header and footer are attached here, before init sets the adapter on the list.
        couponListView.addHeaderView(headerView);
        couponListView.addFooterView(footerView);

        footerView.setJumpClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GANavigator.getInstance().forward("app://DMInvalidCouponPage?couponType=" + couponType);
            }
        });
    }

    /**
     * <p>设置数据</p>
     * <p>标签为空时候，隐藏标签</p>
     * <p>优惠券列表是空时候，显示空布局</p>
     *
     * @param page
     * @param crefundCouponInfos
     * @param couponRuleTitle
     * @param couponRuleText
     * @param couponClassifies
     */
    public void setData(BasePage page, List<CouponInfoBean> crefundCouponInfos, String couponRuleTitle, String couponRuleText, List<CouponInfoTabVO> couponClassifies) {
        this.page = page;
        this.rulesTitle = couponRuleTitle;
        this.rulesContent = couponRuleText;

        // A null or empty coupon list shows the empty layout and leaves the tabs and the current
        // list contents as they were.
        if (crefundCouponInfos == null || crefundCouponInfos.size() == 0) {
            showEmpty();
            return;
        }
        // Undoes a previous showEmpty, which hid the list and showed the empty layout.
        emptyLayout.setVisibility(View.GONE);
        couponListView.setVisibility(View.VISIBLE);

        if (couponClassifies == null || couponClassifies.size() == 0) {
            tabScrollView.setVisibility(View.GONE);
            showCoupons(crefundCouponInfos);
        } else {
            tabScrollView.setVisibility(View.VISIBLE);
            groupCouponsByTab(crefundCouponInfos, couponClassifies);
            buildTabs(couponClassifies);
            // The first tab in the given order becomes selected. Its bucket always exists because
            // groupCouponsByTab created one for every tab, though the bucket may be empty.
            CouponInfoTabVO tab = couponClassifies.get(0);
            selectTab(tab);
            showCoupons(couponsByTab.get(tab.tabId));
        }
    }

    /**
     * Creates an empty bucket for every tab first, so each tab has a list even when no coupon
     * matches it. Coupons with a null or empty coupTabIdList go into no bucket, and tab ids that
     * match no tab are ignored. Example: with tabs 1 and 2, a coupon with ids [1, 2, 5] lands in
     * both buckets and 5 is dropped.
     */
    private void groupCouponsByTab(List<CouponInfoBean> couponInfos, List<CouponInfoTabVO> couponClassifies) {
        for (CouponInfoTabVO tab : couponClassifies) {
            List<CouponInfoBean> ciList = new ArrayList<CouponInfoBean>();
            couponsByTab.put(tab.tabId, ciList);
        }

        for (CouponInfoBean ci : couponInfos) {
            if (ci.coupTabIdList == null || ci.coupTabIdList.size() <= 0) {
                continue;
            }
            for (Integer tabId : ci.coupTabIdList) {
                if (couponsByTab.containsKey(tabId)) {
                    couponsByTab.get(tabId).add(ci);
                }
            }
        }
    }

    private void showCoupons(List<CouponInfoBean> couponInfos) {
        coupons.clear();
        coupons.addAll(couponInfos);
        couponAdapter.notifyDataSetChanged();

        // Scrolls back to the first row, so switching tabs always starts from the top.
        couponListView.setSelection(0);

    }

    private void buildTabs(List<CouponInfoTabVO> couponClassifies) {
        // Rebuilds the tab row from scratch and stores each tab object as its view's tag, so the
        // click handler and selectTab can read it back.
        tabContainer.removeAllViews();
        int size = couponClassifies.size();
        for (int i = 0; i < size; i++) {
            CouponInfoTabVO tab = couponClassifies.get(i);
            CouponOnlineTabItemView tabView = new CouponOnlineTabItemView(getContext());
            tabView.bind(tab);
            tabView.setTag(tab);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            // The first tab gets an 18dp left margin and the others 10dp; only the last tab gets a
            // 22dp right margin. With three tabs the margins are 18/0, 10/0 and 10/22.
            layoutParams.leftMargin = AndroidUtil.dp2px(getContext(), i == 0 ? 18 : 10);
            layoutParams.rightMargin = AndroidUtil.dp2px(getContext(), i == size - 1 ? 22 : 0);
            tabView.setLayoutParams(layoutParams);
            tabContainer.addView(tabView);

            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CouponInfoTabVO couponInfo = (CouponInfoTabVO) v.getTag();
                    HashMap<String, String> trackMap = new HashMap<>();
                    trackMap.put("filter_id", couponInfo.tabId + "");
                    // The click is reported with the tab id and name before the checked test, so
                    // clicks on the already-selected tab are tracked too.
                    BuryPointApi.onElementClick(
                            "",
                            "coupon_filter_" + "[" + couponInfo.tabId + "]",
                            "优惠券筛选项_" + "[" + couponInfo.name + "]",
                            trackMap
                    );
                    // Clicking the tab that is already checked changes nothing on screen.
                    if (!couponInfo.localChecked) {
                        selectTab(couponInfo);
                        showCoupons(couponsByTab.get(couponInfo.tabId));
                    }
                }
            });
        }
    }

    /**
     * Sets localChecked to true only on the tab whose id matches and to false on all others, then
     * rebinds each view so its look follows the flag. Does nothing when the row has no tab views.
     */
    private void selectTab(CouponInfoTabVO tab) {
        int childCount = tabContainer.getChildCount();
        if (childCount <= 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            CouponOnlineTabItemView tabView = (CouponOnlineTabItemView) tabContainer.getChildAt(i);
            CouponInfoTabVO tabData = (CouponInfoTabVO) tabView.getTag();
            tabData.localChecked = tabData.tabId == tab.tabId;
            tabView.bind(tabData);
        }
    }

    /**
     * 显示限制条件和使用说明
     */
    private void showRulesDialog(String rulesTitle, String rulesContent) {
        RulesDialog dialog = new RulesDialog(context);
        dialog.setTitleText(rulesTitle);
        dialog.setExplainText(rulesContent);
        dialog.show();
    }

    private void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyView.setContentVisible(View.GONE);
        emptyView.setSubContentVisible(View.VISIBLE);
        emptyView.setImage(R.drawable.icon_empty_no_coupon);
        emptyView.setSubContent(context.getString(R.string.coupon_data_empty_notice1));
        emptyView.setVisibility(View.VISIBLE);
        // Hiding the list also hides its header, so the rules link and the tabs are not visible in
        // the empty state.
        couponListView.setVisibility(View.GONE);
        // The footer outside the list gets the same jump as the footer inside it, because the list
        // footer is hidden together with the list.
        outFooterView.setJumpClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GANavigator.getInstance().forward("app://DMInvalidCouponPage?couponType=" + couponType);
            }
        });
    }

    class CouponListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return coupons.size();
        }

        @Override
        public Object getItem(int position) {
            return coupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CouponInfoBean couponInfo = coupons.get(position);
            View view = null;
            // A new item view is built only when there is none to reuse; in both branches the
            // coupon is bound through setMineData with the current page.
            if (convertView == null) {
                CouponListItemView couponView = new CouponListItemView(getContext());
                view = couponView;
                couponView.setMineData(page, couponInfo, true);
            } else {
                CouponListItemView couponView = (CouponListItemView) convertView;
                couponView.setMineData(page, couponInfo, true);
                view = couponView;
            }
            return view;
        }
    }
}
