/*
 * Shows a list of coupons passed in through the fragment's arguments and, in select mode, lets the
 * user pick coupons from it. onViewCreated reads the arguments. checkSelectedState pre-marks
 * coupons whose codes were passed in, and initCouponData hands the list to the base class to build
 * the adapter. Each click goes through onItemClick to selectOneItem, which has the adapter reset
 * all selections before marking the clicked coupon and restyling the visible rows. The result is
 * reported to an optional listener and can be read back, sorted, through getSelectedCoupon.
 */
package com.wm.priberix.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.wm.priberix.R;
import com.wm.priberix.dto.bean.Coupon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择优惠券Fragment
 *
 */
public class CouponSelectFragment extends CouponBaseFragment implements
        AdapterView.OnItemClickListener {

    /**
     * Argument key for the parcelable coupon list; TAG_COUPON_SELECT keys the boolean that turns
     * on select mode.
     */
    public static final String TAG_COUPON_LIST = "coupon_list";
    public static final String TAG_COUPON_SELECT = "coupon_list_select";
    CouponAdapter mAdapter;
    /**
     * True in select mode; both the click wiring in initCouponData and getSelectedCoupon check it.
     */
    boolean mIsSelect;
    /**
     * Receives the adapter's selected coupons after every item click; while it is null, clicks
     * send no notification.
     */
    CouponStateListner mCouponStateListner = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments there is no list to show, so the host activity is closed;
        // onViewCreated checks again and returns early.
        if (args == null) {
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 通过bundle传入优惠券list数据，模式，已经选择了的
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        ArrayList<Coupon> couponListTemp = args.getParcelableArrayList(TAG_COUPON_LIST);
        mIsSelect = args.getBoolean(TAG_COUPON_SELECT);
        // Codes of coupons already chosen, under the key "selected_coupon"; may be null.
        String[] selectedCouponList = args.getStringArray("selected_coupon");
        // Runs before initCouponData so the adapter is built from coupons whose checked flags are
        // already set.
        this.checkSelectedState(couponListTemp, selectedCouponList);

        // The select-mode flag is passed for both isSelect and isAllValid.
        initCouponData(couponListTemp, mIsSelect, mIsSelect);
    }

    /**
     * Every non-null coupon is first unchecked, then checked if its code matches any passed code
     * ignoring case; for example, the code "ab12" marks a coupon with code "AB12". Coupons with
     * null codes stay unchecked.
     */
    private void checkSelectedState(ArrayList<Coupon> couponListTemp, String[] selectedCouponList) {
        if (couponListTemp == null || couponListTemp.isEmpty()) {
            return;
        }

        // 如果选择了优惠券（此处为用传递过来的cou code来标识的，选择的状态）时，则设置特定的Item为选择的状态
        for (Coupon c : couponListTemp) {
            if (c == null) {
                continue;
            }
            c.checked = false;
            if (selectedCouponList == null || selectedCouponList.length <= 0) {
                continue;
            }
            for (String sc : selectedCouponList) {
                if (c.couponCode != null && c.couponCode.equalsIgnoreCase(sc)) {
                    c.checked = true;
                    break;
                }
            }
        }

    }

    @Override
    protected void showEmptyView() { // 加载空数据布局
        if (getActivity() == null || isRemoving()) {
            return;
        }

        // Assumes the fragment's root view is a FrameLayout; its whole content is replaced by the
        // empty layout.
        FrameLayout rootFrame = (FrameLayout) getView();
        if (rootFrame == null) {
            return;
        }
        rootFrame.removeAllViews();
        ViewGroup emptyView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
                R.layout.common_empty_layout, rootFrame, false);
        ImageView emptyImg = (ImageView) emptyView.findViewById(R.id.empty_nodata_img);
        emptyImg.setImageResource(R.drawable.coupon_empty_1);
        // Both title views and the goto_choose_pro button are dropped, leaving only the empty
        // image.
        emptyView.removeView(emptyView.findViewById(R.id.empty_title_two));
        emptyView.removeView(emptyView.findViewById(R.id.empty_title_one));
        emptyView.removeView(emptyView.findViewById(R.id.goto_choose_pro));
        rootFrame.addView(emptyView);
    }

    @Override
    public CouponAdapter initCouponData(List<Coupon> couponList, boolean isSelect, boolean isAllValid) {
        mAdapter = super.initCouponData(couponList, isSelect, isAllValid);
        // The click listener is attached only when the fragment is in select mode, this call also
        // asks for select mode, and the adapter was created.
        if (mIsSelect && mAdapter != null && isSelect) {
            // getView() must already return the view here, so this has to run after the view
            // exists, as it does from onViewCreated.
            ListView lv = (ListView) getView().findViewById(android.R.id.list);
            if (lv != null) {
                lv.setOnItemClickListener(this);
            }
        }
        return mAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows carry their ViewHolder as tag; the coupon's flag is flipped first, so clicking an
        // already selected coupon deselects it.
        CouponAdapter.ViewHolder hodler = (CouponAdapter.ViewHolder) view.getTag();
        if (hodler != null) {
            hodler.coupon.checked = !hodler.coupon.checked;
            selectOneItem((CouponAdapter) parent.getAdapter(), parent, hodler, hodler.coupon.checked);
        }

        if (mCouponStateListner != null) { // 传递已选择的优惠券集合数据
            mCouponStateListner.onCouponStateChange(mAdapter.getSelectedCoupnCode());
        }
    }

    public void selectOneItem(CouponAdapter adapter, AdapterView<?> parent, CouponAdapter.ViewHolder hodler,
                              boolean newSelectedState) {
        // 重置全部条目为未选择状态
        adapter.resetSelectState();
        // The reset can clear the clicked coupon's flag too, so it is set back to true only when
        // the coupon is being selected.
        if (newSelectedState) {
            hodler.coupon.checked = newSelectedState;
        }

        // 逐个设置选择状态
        int count = parent.getChildCount();
        // Only the currently attached row views are restyled. A row shows as selected only when
        // the new state is true and its position equals the clicked one; for example, selecting
        // position 3 marks row 3 and unmarks the others, and deselecting unmarks every visible
        // row.
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (child != null) {
                Object tag = child.getTag();
                if (tag != null && tag instanceof CouponAdapter.ViewHolder) {
                    CouponAdapter.ViewHolder hodlerTemp = (CouponAdapter.ViewHolder) tag;
                    adapter.updateItemViewSelectState(hodlerTemp, newSelectedState ? hodlerTemp.position == hodler.position : false);
                }
            }
        }

    }

    /**
     * 获取选择了的优惠券数据
     */
    public Coupon[] getSelectedCoupon() {
        // Returns null rather than an empty array outside select mode, before the adapter exists,
        // or when nothing is selected.
        if (!mIsSelect || mAdapter == null) {
            return null;
        }
        ArrayList<Coupon> selectList = mAdapter.getSelectedCoupnCode();
        if (selectList == null || selectList.isEmpty()) {
            return null;
        }
        // Example: selected codes "b7" and "A2" come back as A2 then b7, because case is ignored;
        // a pair whose left code is null compares as equal.
        if (selectList.size() > 1) { // 按优惠券字符串从小到大排序
            Collections.sort(selectList, new Comparator<Coupon>() {

                @Override
                public int compare(Coupon lhs, Coupon rhs) {
                    if (lhs.couponCode == null) {
                        return 0;
                    }
                    return lhs.couponCode.compareToIgnoreCase(rhs.couponCode);
                }
            });
        }
        return selectList.toArray(new Coupon[selectList.size()]);
    }

    /**
     * Implemented by code that wants to follow selection changes in select mode.
     */
    public interface CouponStateListner {
        void onCouponStateChange(ArrayList<Coupon> selectCouponList);
    }
}
