/*
 * Lists coupons from a list it shares with the caller, one TradeCouponListItemView per coupon. The
 * caller hands in its page and list through setData, edits the list or calls resetSelectState,
 * then notifies the adapter. Each getView passes the page, the coupon and the selectable flag to
 * its row.
 */
package com.priberix.trade.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.priberix.framework.BasePage;
import com.priberix.trade.views.coupon.TradeCouponListItemView;
import com.priberix.trade.vo.coupon.pop.TradeCouponVO;

import java.util.List;

/**
 * 结算页选券列表：每张券一行 TradeCouponListItemView；可用券页的行可选
 */
public class TradeCouponSelectAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Fixed for the adapter's lifetime and passed to every row, whether the row is new or reused.
     */
    private final boolean mSelectable;
    /**
     * Only given to a row when it is built, so a reused row keeps the value it was built with,
     * which here is always this same one.
     */
    private final String mIsPop;
    private BasePage mBasePage;
    private List<TradeCouponVO.CouponVOListBean> mCouponList;

    public TradeCouponSelectAdapter(Context context, boolean selectable, String isPop) {
        mContext = context;
        mSelectable = selectable;
        mIsPop = isPop;
    }

    /**
     * 持有调用方的列表：调用方改动列表后 notifyDataSetChanged 即可
     */
    public void setData(BasePage basePage, List<TradeCouponVO.CouponVOListBean> couponList) {
        mBasePage = basePage;
        mCouponList = couponList;
    }

    /**
     * 重置列表的选中状态
     */
    public void resetSelectState() {
        // Before setData there is nothing to reset.
        if (mCouponList == null) {
            return;
        }
        for (TradeCouponVO.CouponVOListBean coupon : mCouponList) {
            if (coupon != null) {
                // Only the data changes; the caller must notify the adapter to redraw the rows.
                coupon.checked = false;
            }
        }
    }

    @Override
    public int getCount() {
        // Before setData, or with a null list, the list shows no rows.
        return mCouponList == null ? 0 : mCouponList.size();
    }

    @Override
    public TradeCouponVO.CouponVOListBean getItem(int position) {
        return mCouponList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TradeCouponListItemView itemView;
        if (convertView instanceof TradeCouponListItemView) {
            itemView = (TradeCouponListItemView) convertView;
        } else {
            itemView = new TradeCouponListItemView(mContext, mIsPop);
        }
        itemView.setSelectCouponData(mBasePage, getItem(position), mSelectable);
        return itemView;
    }
}
