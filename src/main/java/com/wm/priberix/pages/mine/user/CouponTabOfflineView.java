/*
 * Shows the offline coupon tab: a dismissible tip bar above a list of CouponListItemOfflineView
 * rows, or an empty state when there is no data. setData fills the list and decides whether the
 * tip shows. The tip's close button sets a static flag, so once it is closed the tip stays hidden
 * in every instance for the rest of the process. Footers in the list and in the empty layout open
 * the invalid-coupon page with couponType 1.
 */
package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.CouponInfoBean;
import com.wm.priberix.views.categorypage.CouponListItemOfflineView;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 线下券面板
 */
public class CouponTabOfflineView extends LinearLayout implements View.OnClickListener{
    
    private BasePage page;
    private Context context;
    private JazzyListView listView;
    private GAEmptyView emptyView;
    private ViewGroup emptyLayout;
    private CouponTabFooterView footerView;
    private CouponTabFooterView outFooterView;
    private OfflineCouponAdapter adapter;
    private List<CouponInfoBean> coupons;
    private int couponType;
    private LinearLayout tipLayout;
    private ImageView tipCloseView;
    private TextView tipTextView;
    private String offlineTitle;
    private String tipMessage;

    /**
     * Static and never reset here, so closing the tip in one instance also hides it in later
     * instances created in the same process.
     */
    private static boolean tipClosed ;

    public CouponTabOfflineView(Context context) {
        super(context);
        this.context = context;
        couponType = 1;
        initView();
        // Runs after initView because tipCloseView is only found during inflation.
        bindCloseListener();
    }

    private void initView() {
        inflate(context, R.layout.coupon_tab_offline_view, this);
        coupons = new ArrayList<>();
        tipLayout = (LinearLayout) findViewById(R.id.coupon_offline_tip_layout);
        tipCloseView = (ImageView) findViewById(R.id.coupon_offline_tip_close_iv);
        tipTextView = (TextView) findViewById(R.id.coupon_offline_tip_tv);
        emptyView = (GAEmptyView) findViewById(R.id.item_emptyview);
        listView = (JazzyListView) findViewById(R.id.coupon_list);
        outFooterView = (CouponTabFooterView) findViewById(R.id.v_out_footer);
        emptyLayout = (ViewGroup) findViewById(R.id.v_empty_layout);
        emptyLayout.setVisibility(GONE);

        initFooter();
        adapter = new OfflineCouponAdapter();
        listView.setAdapter(adapter);
    }

    private void bindCloseListener()
    {
        tipCloseView.setOnClickListener(this);
    }

    private void initFooter() {
        footerView = new CouponTabFooterView(getContext());
        // Added before setAdapter so the footer follows the last coupon row.
        listView.addFooterView(footerView);
        footerView.setJumpClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                GANavigator.getInstance().forward("app://DMInvalidCouponPage?couponType=" + couponType);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId())
        {
            // Closing updates the shared flag first, so the next setData keeps the tip hidden too.
            case R.id.coupon_offline_tip_close_iv:
                tipClosed = true;
                tipLayout.setVisibility(GONE);
                break;
            // This branch navigates through HomePageGotoManager's navigator rather than
            // GANavigator, with the same route as the footers.
            case R.id.counpon_check_other:
                HomePageGotoManager.getInstance().getNavigator().forward("app://DMInvalidCouponPage?couponType=" + couponType);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setData(BasePage _page, List<CouponInfoBean> infos, String offlineTitle, String tipMessage) {
        this.page = _page;
        // An empty or null list skips the tip logic and leaves the previous coupons and stored
        // title and message unchanged.
        if (infos == null || infos.size() == 0) {
            showEmpty();
        } else {
            emptyLayout.setVisibility(GONE);
            listView.setVisibility(VISIBLE);
            this.offlineTitle = offlineTitle;
            this.tipMessage = tipMessage;
            // The tip shows only if it was never closed and the message is non-empty. For example,
            // a message of "abc" with tipClosed false shows the bar, and the same message after a
            // close keeps it hidden.
            if (!tipClosed && !StringUtil.isEmpty(this.tipMessage)) {
                tipTextView.setText(tipMessage);
                tipLayout.setVisibility(VISIBLE);
            } else {
                tipLayout.setVisibility(GONE);
            }
            coupons.clear();
            coupons.addAll(infos);
            adapter.notifyDataSetChanged();
            // Resets the scroll position to the first coupon for each new data set.
            listView.setSelection(0);
        }
    }

    private void showEmpty() {
        emptyLayout.setVisibility(VISIBLE);
        emptyView.setContentVisible(GONE);
        emptyView.setSubContentVisible(VISIBLE);
        emptyView.setImage(R.drawable.icon_empty_no_coupon);
        emptyView.setSubContent(context.getString(R.string.coupon_data_empty_notice1));
        emptyView.setVisibility(VISIBLE);
        listView.setVisibility(GONE);
        // The empty layout has its own footer, because the in-list footer is hidden with the list.
        outFooterView.setJumpClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                GANavigator.getInstance().forward("app://DMInvalidCouponPage?couponType=" + couponType);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    class OfflineCouponAdapter extends BaseAdapter {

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
            // Rows are recycled through convertView and rebound with setMineData either way, so a
            // reused row always shows the coupon at this position.
            CouponInfoBean item = coupons.get(position);
            if (convertView == null) {
                convertView = new CouponListItemOfflineView(getContext());
                ((CouponListItemOfflineView) convertView).setMineData(page, item, true);
            } else {
                ((CouponListItemOfflineView) convertView).setMineData(page, item, true);
            }
            return convertView;
        }

    }
}
