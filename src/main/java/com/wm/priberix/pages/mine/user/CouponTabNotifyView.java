/*
 * Shows the notify-type coupon tab as a list of CouponListItemNotifyView rows, or as an empty
 * state when there is no data. setData copies the coupons in and redraws the list; an empty or
 * null list switches to the empty layout instead. Both the in-list footer and the empty layout's
 * footer open the invalid-coupon page with couponType 2. The page and item listener given to
 * setData are passed to every row when it is bound.
 */
package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.priberix.framework.BasePage;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.CouponInfoBean;
import com.wm.priberix.views.categorypage.CouponListItemNotifyView;
import com.wm.priberix.views.categorypage.CouponListItemNotifyView.CouponItemActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Must receive setData before rows are drawn, because the adapter hands the page and listener from
 * that call to each row.
 */
public class CouponTabNotifyView extends LinearLayout {

    private BasePage page;
    private Context context;
    private JazzyListView listView;
    private GAEmptyView emptyView;
    private ViewGroup emptyLayout;
    private CouponTabFooterView footerView;
    private CouponTabFooterView outFooterView;
    private NotifyCouponAdapter adapter;
    private List<CouponInfoBean> coupons;
    private int couponType;
    private CouponItemActionListener itemListener;

    public CouponTabNotifyView(Context context) {
        super(context);
        this.context = context;
        couponType = 2;
        initView();
    }

    private void initView() {
        inflate(context, R.layout.coupon_tab_notify_view, this);
        coupons = new ArrayList<>();
        emptyView = (GAEmptyView) findViewById(R.id.item_emptyview);
        listView = (JazzyListView) findViewById(R.id.coupon_list);
        outFooterView = (CouponTabFooterView) findViewById(R.id.v_out_footer);
        emptyLayout = (ViewGroup) findViewById(R.id.v_empty_layout);
        // The empty layout starts hidden and is only shown by showEmpty.
        emptyLayout.setVisibility(GONE);

        initFooter();
        adapter = new NotifyCouponAdapter();
        listView.setAdapter(adapter);
    }

    private void initFooter() {
        footerView = new CouponTabFooterView(getContext());
        // The footer is added before setAdapter, so the ListView wraps the adapter with the footer
        // at the end of the rows.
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

    public void setData(BasePage _page, List<CouponInfoBean> infos, CouponItemActionListener listener) {
        this.page = _page;
        this.itemListener = listener;
        // On empty input the old coupons are not cleared; the list is only hidden, so a later
        // refresh() redraws the previous data.
        if (infos == null || infos.size() == 0) {
            showEmpty();
        } else {
            coupons.clear();
            coupons.addAll(infos);
            emptyLayout.setVisibility(GONE);
            listView.setVisibility(VISIBLE);
            adapter.notifyDataSetChanged();
            // Scrolls back to the top, so new data always starts at the first coupon.
            listView.setSelection(0);
        }
    }

    public void refresh(){
        adapter.notifyDataSetChanged();
    }

    private void showEmpty() {
        emptyLayout.setVisibility(VISIBLE);
        emptyView.setContentVisible(GONE);
        emptyView.setSubContentVisible(VISIBLE);
        emptyView.setImage(R.drawable.icon_empty_no_coupon);
        emptyView.setSubContent(context.getString(R.string.coupon_data_empty_notice1));
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(GONE);
        // The empty layout has its own footer, because the in-list footer is hidden along with the
        // list.
        outFooterView.setJumpClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                GANavigator.getInstance().forward("app://DMInvalidCouponPage?couponType=" + couponType);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    class NotifyCouponAdapter extends BaseAdapter {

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
            // The row view is reused when convertView is given; setMineData runs in both branches,
            // so a recycled row always shows the coupon at this position.
            CouponInfoBean item = coupons.get(position);
            if (convertView == null) {
                convertView = new CouponListItemNotifyView(getContext());
                ((CouponListItemNotifyView) convertView).setMineData(page, item, true, itemListener);
            } else {
                ((CouponListItemNotifyView) convertView).setMineData(page, item, true, itemListener);
            }
            return convertView;
        }

    }
}
