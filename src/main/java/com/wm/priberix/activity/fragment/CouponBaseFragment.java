/*
 * Draws coupon lists inside a fragment whose root view is a FrameLayout, and replaces that root's
 * content with an error, empty, loading or list layout. initCouponData picks the empty or list
 * layout from the data, builds a CouponAdapter and attaches it to the ListView with id
 * android.R.id.list. addCouponDate later appends to that same adapter. CouponAdapter styles each
 * row by coupon type, by whether the whole list is valid and by whether it is selectable, keeps
 * selection in each Coupon's checked field, and draws the amount as two digit images.
 */
package com.wm.priberix.activity.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.base.PriberixFragment;
import com.wm.priberix.dto.bean.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 绘制优惠券
 */
public class CouponBaseFragment extends PriberixFragment{

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The common_frame root has to be a FrameLayout, because the show methods cast getView to
        // one.
        return inflater.inflate(R.layout.common_frame, container, false);
    }

    
    /**
     * 显示错误的页面
     */
    protected void showErrorView() {
        // Returns early when detached or being removed, because the inflater below needs
        // getActivity.
        if (getActivity() == null || isRemoving()) return;
        
        FrameLayout rootFrame = (FrameLayout)getView();
        if (rootFrame != null) {
            rootFrame.removeAllViews(); // 清除之前的view
            // Inflates with attach set to true, so the error layout becomes the root's only child
            // after removeAllViews.
            LayoutInflater.from(getActivity()).inflate(R.layout.loading_page_error, rootFrame, true);
        }
    }

    /**
     * 显示空的页面
     */
    protected void showEmptyView() {
        if (getActivity() == null || isRemoving()) return;
        
        FrameLayout rootFrame = (FrameLayout)getView();
        if (rootFrame != null) {
            rootFrame.removeAllViews(); // 清除之前的view
            // Inflates with attach set to false, so the children can be edited before the view is
            // added to the root.
            ViewGroup emptyView = (ViewGroup)LayoutInflater.from(getActivity()).inflate(R.layout.common_empty_layout, rootFrame, false);
            
            ImageView img = (ImageView)emptyView.findViewById(R.id.empty_nodata_img);
            img.setImageResource(R.drawable.coupon_empty_2);
            
            // Removes both titles and the button, leaving only the image, which is set to
            // coupon_empty_2 above.
            emptyView.removeView(emptyView.findViewById(R.id.empty_title_two));
            emptyView.removeView(emptyView.findViewById(R.id.empty_title_one));
            emptyView.removeView(emptyView.findViewById(R.id.goto_choose_pro));
            rootFrame.addView(emptyView);
        }
    }

    /**
     * 显示正在加载的页面
     */
    protected void showLoadingView() {
        if (getActivity() == null || isRemoving()) return;
        
        FrameLayout rootFrame = (FrameLayout)getView();
        if (rootFrame != null) {
            rootFrame.removeAllViews(); // 清除之前的view
            LayoutInflater.from(getActivity()).inflate(R.layout.loading_page_loading, rootFrame, true);
        }
    }

    /**
     * 显示真正的页面<br>
     */
    protected void showMainView() {
        ViewGroup rootView = (ViewGroup)getView();
        // Subclasses may override createListFrame; the layout they return must still contain a
        // ListView with id android.R.id.list, because initCouponData and addCouponDate look it up.
        View listFrame = createListFrame(rootView);
        FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.FILL_PARENT);
        
        listFrame.setLayoutParams(params);
        // The old children are removed only after the list frame is built, so the previous view
        // stays on screen until then.
        rootView.removeAllViews();
        rootView.addView(listFrame);
    }

    /**
     * 创建listview布局<br>
     * 
     * @param rootView
     * @return
     */
    protected View createListFrame(ViewGroup rootView) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.coupon_list, rootView, false);
    }
    
    /**
     * <p>
     * 绑定数据
     * 
     * @param couponList
     * @param isSelect
     * @param isAllValid
     */
    public CouponAdapter initCouponData(List<Coupon> couponList, boolean isSelect, boolean isAllValid){
        if(getActivity() == null){
            // Returns null when detached, and also when the list is empty or null, so callers must
            // handle a null adapter.
            return null;
        }
        
        CouponAdapter adapter = null;
        if(couponList == null || couponList.isEmpty()){ // no data
            showEmptyView();
        } else {
            showMainView();
            // initData copies the given list, so later changes to the caller's list do not reach
            // the adapter.
            adapter = new CouponAdapter(getActivity(), isSelect, isAllValid);
            adapter.initData(couponList);
            // This lookup finds the ListView that showMainView has just added.
            ListView lv = (ListView)getView().findViewById(android.R.id.list);
            lv.setAdapter(adapter);
        }
        return adapter;
    }

    public void addCouponDate(ArrayList<Coupon> couponList) {
        // Null or empty batches are ignored; the lookup below assumes initCouponData has already
        // attached a CouponAdapter.
        if (getActivity() == null || couponList == null || couponList.isEmpty()) {
            return;
        }
        ListView lv = (ListView) getView().findViewById(android.R.id.list);
        CouponBaseFragment.CouponAdapter mCouponAdapter = (CouponBaseFragment.CouponAdapter) lv.getAdapter();
        // Appends to the adapter's own copy, then notifies so the ListView redraws with the new
        // rows.
        mCouponAdapter.addDate(couponList);
        mCouponAdapter.notifyDataSetChanged();
    }
    
    
    /**
     * <p>
     * 显示优惠券的适配器
     */
    public static class CouponAdapter extends BaseAdapter{
        /**
         * Stays null until initData runs, and getCount and getItem read it directly.
         */
        ArrayList<Coupon> couponList = null;
        LayoutInflater mLayoutInflater = null;
        Resources mRes = null;
        boolean mIsSelect;
        /**
         * When false, every row is drawn in disabled colors, and masks and overdue marks stay
         * hidden.
         */
        boolean mIsAllValid;// 优惠券的状态，是否可用
        
        /**
         * Resolved once in the constructor so getView does not look up resources for every row.
         */
        int colorXianji, colorManjian, colorDisable, colorDescDisable;
        
        
        public CouponAdapter(Activity activity, boolean isSelect, boolean isValid){
            mLayoutInflater = LayoutInflater.from(activity);
            mRes = activity.getResources();
            mIsSelect = isSelect;
            mIsAllValid = isValid;
            
            colorXianji = mRes.getColor(R.color.color_coupon_xianjin);
            colorManjian = mRes.getColor(R.color.color_coupon_manjian);
            colorDisable = mRes.getColor(R.color.color_coupon_disable);
            colorDescDisable = mRes.getColor(R.color.color_coupon_desc_disable);
        }
        
        public void initData(List<Coupon> list){
            // Sized to the incoming list, then filled with a copy of it.
            couponList = new ArrayList<Coupon>(list.size());
            couponList.addAll(list);
        }

        public void addDate(ArrayList<Coupon> list) {
            // Does not notify by itself; addCouponDate calls notifyDataSetChanged afterwards.
            couponList.addAll(list);
        }
        
        @Override
        public int getCount() {
            return couponList.size();
        }

        @Override
        public Object getItem(int posiotn) {
            return couponList.get(posiotn);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }
        
        
        /**
         * <p>
         * 获取列表中选中的优惠券
         * 
         * @return
         */
        public ArrayList<Coupon> getSelectedCoupnCode(){
            // Returns null, not an empty list, when the adapter holds no coupons; otherwise
            // returns the checked coupons in list order. For example, five coupons with the second
            // and fourth checked give a list of those two.
            ArrayList<Coupon> resultList = null;
            
            if(couponList != null && !couponList.isEmpty()){
                resultList = new ArrayList<Coupon>(2);
                Coupon coupon;
                ArrayList<Coupon> couponListTemp = couponList;
                int count = couponListTemp.size();
                for (int i = 0; i < count; i++) {
                    coupon = couponListTemp.get(i);
                    if(coupon != null && coupon.checked){
                        resultList.add(coupon);
                    }
                }
            }
            return resultList;
        }
        /**
         * 重置列表的选中状态
         */
        public void resetSelectState(){
            if(!mIsSelect){
                // Only an adapter built with isSelect true may reset selection; otherwise this
                // throws.
                throw new RuntimeException(" the mode is not selectable");
            }
            
            if(couponList != null && !couponList.isEmpty()){
                Coupon coupon;
                ArrayList<Coupon> couponListTemp = couponList;
                int count = couponListTemp.size();
                // Clears checked on every non-null coupon but does not notify, so visible rows
                // keep their look until they are redrawn.
                for (int i = 0; i < count; i++) {
                    coupon = couponListTemp.get(i);
                    if(coupon != null){
                        coupon.checked = false;
                    }
                }
            }
        }
        
        
        /**
         * <p>
         * 更新View的选中状态
         * 
         * @param holder
         * @param select
         */
        public void updateItemViewSelectState(ViewHolder holder, boolean select){
            // Writes the selection into the Coupon itself, so getView and getSelectedCoupnCode see
            // it later; mIsSelect is not consulted here.
            holder.coupon.checked = select;
            
            // The mask shows only for a valid list with select true; type 1 uses the Xianji color
            // and background, and every other type uses the Manjian ones.
            if(mIsAllValid && select){// 可用
                holder.mask.setVisibility(View.VISIBLE);
                holder.mask.setBackgroundColor(holder.coupon.type == 1 ? colorXianji : colorManjian);
                holder.main.setBackgroundResource(holder.coupon.type == 1 ? R.drawable.coupon_bg_xianjin : R.drawable.coupon_bg_manjian);
            } else{// 未取得，不可用，未选中
                holder.mask.setVisibility(View.GONE);
                holder.main.setBackgroundResource(R.drawable.coupon_bg_normal);
            }
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            
            // A new row looks up its child views once and stores them in the tag; recycled rows
            // reuse that holder.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.coupon_base, parent, false);
                holder.desc = (TextView)convertView.findViewById(R.id.coupon_desc);
                holder.title = (TextView)convertView.findViewById(R.id.coupon_title);
                holder.iv_sum = (ImageView)convertView.findViewById(R.id.coupon_sum_bg);
                holder.validTime = (TextView)convertView.findViewById(R.id.coupon_time);
                holder.iv_over_due = (ImageView)convertView.findViewById(R.id.coupon_over_due);
                holder.mask = convertView.findViewById(R.id.coupon_mask);
                holder.main = convertView.findViewById(R.id.coupon_main);
                holder.coupon_monkey_tens = (ImageView) convertView.findViewById(R.id.coupon_monkey_tens);
                holder.coupon_monkey_single = (ImageView) convertView.findViewById(R.id.coupon_monkey_single);
                holder.sketch = (TextView) convertView.findViewById(R.id.coupon_sketch);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            
            Coupon coupon = couponList.get(position);
            // The holder keeps the coupon and position, so updateItemViewSelectState can change
            // this row's coupon directly from the holder.
            holder.coupon = coupon;
            holder.position = position;
            // Only type 2 shows quotaRemark; other types set null, so a recycled row does not keep
            // old text.
            holder.sketch.setText(coupon.type == 2 ? coupon.quotaRemark : null);
            holder.title.setText(coupon.title);
            holder.title.setTextColor(mIsAllValid ? (coupon.type == 1 ? colorXianji : colorManjian) : colorDisable);
            holder.desc.setText(coupon.limitRemark);
            holder.validTime.setText(mRes.getString(R.string.coupon_valiable_time, coupon.startDate, coupon.endDate));
            // Disabled colors are set only here; mIsAllValid is fixed for each adapter, so a row
            // never moves from this style back to the valid one.
            if(!mIsAllValid){
                holder.desc.setTextColor(colorDescDisable);
                holder.validTime.setTextColor(colorDisable);
            }
            // 设置序号背景
            holder.iv_sum.setImageResource(mIsAllValid ?
                                          (coupon.type == 1 ? R.drawable.ic_bg_monkey_xianjin : R.drawable.ic_bg_monkey_manjian) 
                                         :(R.drawable.ic_bg_monkey_disable));
            // 过期或可用状态
            if(mIsAllValid && coupon.isWilloverdue == 1){// 会过期
                // The overdue mark needs both a valid list and isWilloverdue equal to 1; its image
                // also follows type 1 versus the rest.
                holder.iv_over_due.setVisibility(View.VISIBLE);
                holder.iv_over_due.setImageResource(coupon.type ==1 ? R.drawable.ic_overdue_xianjin : R.drawable.ic_overdue_manjian);
            } else{
                holder.iv_over_due.setVisibility(View.GONE);
            }
            // 是否显示蒙板
            if(mIsAllValid && mIsSelect && coupon.checked){
                // Same rule as updateItemViewSelectState, with mIsSelect added, so a
                // non-selectable list never shows the mask.
                holder.mask.setVisibility(View.VISIBLE);
                holder.mask.setBackgroundColor(coupon.type == 1 ? colorXianji : colorManjian);
                holder.main.setBackgroundResource(coupon.type == 1 ? R.drawable.coupon_bg_xianjin : R.drawable.coupon_bg_manjian);
            } else{// 未取得，不可用，未选中
                holder.mask.setVisibility(View.GONE);
                holder.main.setBackgroundResource(R.drawable.coupon_bg_normal);
            }
            
            // 优惠券折扣的金额 1 2 3 4 5... 
            long pricePennies = coupon.value / 100;
            // The amount is value divided by 100, split into tens and ones digits: 2500 gives 25,
            // tens 2 and ones 5; 2550 also gives 25, because integer division drops the remainder.
            long pricePennis_tens = pricePennies / 10;
            long pricePennis_single = pricePennies % 10;
            
            // Example: value 800 gives 8 and tens 0, so the tens image is set to INVISIBLE; it
            // keeps its space, and only the ones digit is drawn.
            if (pricePennis_tens == 0) {
                holder.coupon_monkey_tens.setBackgroundDrawable(null);
                holder.coupon_monkey_tens.setVisibility(View.INVISIBLE);
                holder.coupon_monkey_single.setBackgroundResource(getResIdByMonkey(pricePennis_single));
            } else {
                holder.coupon_monkey_tens.setBackgroundResource(getResIdByMonkey(pricePennis_tens));
                holder.coupon_monkey_tens.setVisibility(View.VISIBLE);
                holder.coupon_monkey_single.setBackgroundResource(getResIdByMonkey(pricePennis_single));
            }
            return convertView;
        }
        /**
         * Maps 0 to 9 to the matching digit drawable; any other value falls to coupon_sum_0. For
         * example, value 12000 gives 120, then tens 12, which is drawn as the zero image.
         */
        public static int getResIdByMonkey(long pricePennis) {
            int resId;
            switch ((int) pricePennis) {
            case 0:
                resId = R.drawable.coupon_sum_0;
                break;
            case 1:
                resId = R.drawable.coupon_sum_1;
                break;
            case 2:
                resId = R.drawable.coupon_sum_2;
                break;
            case 3:
                resId = R.drawable.coupon_sum_3;
                break;
            case 4:
                resId = R.drawable.coupon_sum_4;
                break;
            case 5:
                resId = R.drawable.coupon_sum_5;
                break;
            case 6:
                resId = R.drawable.coupon_sum_6;
                break;
            case 7:
                resId = R.drawable.coupon_sum_7;
                break;
            case 8:
                resId = R.drawable.coupon_sum_8;
                break;
            case 9:
                resId = R.drawable.coupon_sum_9;
                break;
            default:
                resId = R.drawable.coupon_sum_0;
                break;
            }
            return resId;
        }
        
        /**
         * ViewHolder
         */
        public static class ViewHolder{
            /**
             * Set by getView for the current row; updateItemViewSelectState writes checked through
             * it.
             */
            Coupon coupon;// 绑定优惠券
            /**
             * Set by getView; the index of this row's coupon in couponList.
             */
            int position;// 元素的索引
            TextView title;
            TextView desc;
            TextView validTime;
            ImageView iv_sum;
            ImageView iv_over_due;
            View mask;
            View main;
            ImageView coupon_monkey_tens;
            ImageView coupon_monkey_single;
            TextView sketch;
        }
        
    }
}
