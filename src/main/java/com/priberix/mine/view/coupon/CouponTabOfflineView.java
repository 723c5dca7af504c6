/*
 * Builds the offline coupon tab: a JazzyListView with a footer inside the list, a separate empty
 * layout with its own footer, and a tip banner the user can close. loadData is the entry point. A
 * null or empty list shows the empty layout and hides the list. Otherwise the beans are copied
 * into mCouponsInfoList, which the inner adapter reads, and the tip is shown unless it was
 * dismissed. Every jump link forwards to the invalid-coupon route with mTabType as couponType.
 */
package com.priberix.mine.view.coupon;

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
import com.priberix.mine.R;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.twotoasters.jazzylistview.JazzyListView;

import java.util.ArrayList;
import java.util.List;
import com.wm.priberix.business.dto.my.CouponInfoBean;
import com.wm.priberix.pages.mine.user.CouponTabFooterView;

/**
 * 线下优惠折扣
 */

public class CouponTabOfflineView extends LinearLayout implements View.OnClickListener {

    /**
     * Kept for inflating the layout and reading string resources.
     */
    private Context mContext;

    private JazzyListView mCouponListView;

    private GAEmptyView mEmptyView;
    private ViewGroup mEmptyLayout;

    /**
     * vInFooter is added as a list footer and shows while there are coupons; vOutFooter comes from
     * the layout and is wired only when the empty layout is shown.
     */
    private CouponTabFooterView vInFooter;
    private CouponTabFooterView vOutFooter;

    private BasePage basePage;
    private OfflineCouponAdapter offlineCouponAdapter;
    /**
     * The adapter reads this same list object, so loadData replaces its contents rather than the
     * reference.
     */
    private List<CouponInfoBean> mCouponsInfoList;//优惠券列表

    private String mTitleString;
    private String mContentString;

    /**
     * Sent as couponType on every jump from this view; the offline tab uses 1.
     */
    private int mTabType;

    /**
     * Static, so once any instance closes the tip it stays hidden in every later loadData of every
     * instance, until the process restarts.
     */
    private static boolean isTipCancled = false;
    LinearLayout mTipLayout;
    ImageView mTipClose;
    TextView  mTipTextView;

    public CouponTabOfflineView(Context context) {
        super(context);

        this.mContext = context;
        this.mTabType = 1;

        // initView must run first because initListener dereferences mTipClose, which initView
        // looks up.
        initView();
        initListener();
    }

    private void initView() {
        // Attaches the layout to this view, so the findViewById calls below resolve inside it.
        inflate(mContext, R.layout.mine_layout_coupon_tab_offline_view, this);

        mCouponsInfoList = new ArrayList<>();

        mTipLayout = (LinearLayout) findViewById(R.id.coupon_offline_tip_layout);
        mTipClose = (ImageView) findViewById(R.id.coupon_offline_tip_close_iv);
        mTipTextView = (TextView) findViewById(R.id.coupon_offline_tip_tv);

        mEmptyView = (GAEmptyView) findViewById(R.id.item_emptyview);
        mCouponListView = (JazzyListView) findViewById(R.id.coupon_list);

        vOutFooter = (CouponTabFooterView) findViewById(R.id.v_out_footer);
        mEmptyLayout = (ViewGroup) findViewById(R.id.v_empty_layout);
        // Stays hidden until loadData receives an empty list.
        mEmptyLayout.setVisibility(View.GONE);

        // Adds the footer before setAdapter, which older ListView versions require.
        iniListHeaderAndRooter();
        offlineCouponAdapter = new OfflineCouponAdapter();
        mCouponListView.setAdapter(offlineCouponAdapter);
    }

    private void initListener() {
        mTipClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Sets the shared flag so later loadData calls keep the tip hidden.
                isTipCancled = true;
                mTipLayout.setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void iniListHeaderAndRooter() {
        vInFooter = new CouponTabFooterView(getContext());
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

    /**
     * 跳转到无效优惠券页面
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        GANavigator.getInstance().forward("app://DMInvalidCouponPage?couponType=" + mTabType);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 填充数据
     */
    public void loadData(BasePage basePage, List<CouponInfoBean> couponInfoBeanList, String titleString, String contentString) {
        this.basePage = basePage;
        // Null and empty are both treated as no data; in that case the title and content are not
        // stored and the tip keeps its current visibility.
        if (couponInfoBeanList == null || couponInfoBeanList.size() == 0) {
            setmEmptyViewNodata();
        } else {
            this.mTitleString = titleString;
            this.mContentString = contentString;
            mEmptyLayout.setVisibility(View.GONE);
            mCouponListView.setVisibility(View.VISIBLE);
            // Shows the tip only if no one has closed it and the content is non-empty; for
            // example, content "" hides it.
            if ( !isTipCancled && !StringUtil.isEmpty(mContentString)) {
                mTipTextView.setText(mContentString);
                mTipLayout.setVisibility(View.VISIBLE);
            } else {
                mTipLayout.setVisibility(View.GONE);
            }
            // Clear then addAll keeps the adapter's list object; notifyDataSetChanged must follow
            // so the list redraws.
            mCouponsInfoList.clear();
            mCouponsInfoList.addAll(couponInfoBeanList);
            offlineCouponAdapter.notifyDataSetChanged();
            // Returns to the top after each load.
            mCouponListView.setSelection(0);
        }
    }

    private void setmEmptyViewNodata() {
        mEmptyLayout.setVisibility(View.VISIBLE);

        // The empty view shows only the image and the sub-content line.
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
    class OfflineCouponAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Coupon count only; ListView adds the footer row itself.
            return mCouponsInfoList.size();
        }

        @Override
        public Object getItem(int i) {
            return mCouponsInfoList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            CouponInfoBean couponInfoBean = mCouponsInfoList.get(i);
            // Both branches bind the current bean, so a recycled row never shows an earlier
            // coupon; every row is a CouponListItemOfflineView.
            if (convertView == null) {
                convertView = new CouponListItemOfflineView(getContext());
                ((CouponListItemOfflineView) convertView).setMineData(basePage, couponInfoBean, true);
            } else {
                ((CouponListItemOfflineView) convertView).setMineData(basePage, couponInfoBean, true);
            }
            return convertView;
        }
    }
}
