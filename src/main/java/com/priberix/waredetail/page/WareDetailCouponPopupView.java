/*
 * Bottom popup that lists coupons for a ware. show() takes a mixed list in which Integer entries
 * are section headers and WareCouponListBean entries are coupon rows; CouponAdapter renders these
 * as two view types. Each coupon row reports draw clicks to one shared listener. That listener
 * requires a logged-in user with a bound phone, then posts the coupon's taskId to the draw
 * endpoint. A successful reply is merged into the clicked entry and the list redraws.
 */
package com.priberix.waredetail.page;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priberix.R;
import com.priberix.framework.BasePage;
import com.priberix.framework.module.UserManagerRunService;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.ResUtils;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.utils.ViewUtils;
import com.priberix.framework.views.BasePopupView;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.waredetail.extendinfo.CouponListItemView;
import com.priberix.waredetailapi.WareDetailApi;
import com.wm.priberix.waredetailapi.extendinfo.WareCouponListBean;
import com.wm.priberix.waredetailapi.extendinfo.WareDrawCoupon;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class WareDetailCouponPopupView extends BasePopupView {
    View content;
    View llCoupon;
    ListView lvCoupon;
    ImageView ivClose;
    /**
     * Mixed list: Integer header codes and WareCouponListBean rows; getView casts every
     * non-Integer entry to WareCouponListBean.
     */
    List<Object> couponInfoList;
    CouponAdapter couponAdapter;
    /**
     * Page passed to show(); coupon rows and the bind-phone dialog use it.
     */
    BasePage basePage;

    @Override
    public View getContentView() {
        return content;
    }

    public WareDetailCouponPopupView(Context context) {
        super(context);
        init();
    }

    public WareDetailCouponPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        content = inflater.inflate(R.layout.waredetail_layout_coupon_popup, null);
        llCoupon = content.findViewById(R.id.ll_coupon);
        ivClose = (ImageView) content.findViewById(R.id.iv_close);
        lvCoupon = (ListView) content.findViewById(R.id.lv_coupon);
        ivClose.setImageDrawable(ResUtils.getDrawableResById(getContext(), R.drawable.common_ic_close_ware_coupon));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Instrumentation enter and exit calls wrap the hide() that closes the popup.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                hide();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        setFromBottomOrTop(true);
    }

    /**
     * The page and list are stored before the adapter is set, because the adapter reads both.
     * Every call builds a fresh adapter. The list must be non-null, since getCount calls size() on
     * it.
     */
    public void show(BasePage basePage, List<Object> couponInfoList) {
        super.show(basePage);
        this.basePage = basePage;
        this.couponInfoList = couponInfoList;
        couponAdapter = new CouponAdapter();
        lvCoupon.setAdapter(couponAdapter);
    }

    class CouponAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return couponInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return couponInfoList.get(position);
        }

        @Override
        public long getItemId(int id) {
            // Uses the position as the row id.
            return id;
        }

        @Override
        public int getViewTypeCount() {
            // Must match the two values returned by getItemViewType, so the ListView only hands
            // back a convertView of the same type and the casts in getView's else branch hold.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // An Integer entry gives header type 0 and anything else gives coupon type 1.
            if (couponInfoList.get(position) instanceof Integer) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Object obj = couponInfoList.get(position);
            int type = getItemViewType(position);
            View view = convertView;
            if (view == null) {
                //title
                if (type == 0) {
                    // Header rows keep their HolderTitle in the view tag, while coupon rows are
                    // the CouponListItemView itself, so recycling reads the holder from the tag or
                    // casts the view.
                    view = inflater.inflate(R.layout.waredetail_layout_coupon_list_item_title, parent, false);
                    HolderTitle holder = new HolderTitle(view);
                    view.setTag(holder);
                    holder.setData((Integer) obj);
                } else if (type == 1) {
                    CouponListItemView couponItemView = new CouponListItemView(getContext());
                    view = couponItemView;
                    couponItemView.setWareData(basePage, (WareCouponListBean) obj, onClickListener);
                }
            } else {
                if (type == 0) {
                    HolderTitle holder = (HolderTitle) view.getTag();
                    holder.setData((Integer) obj);
                } else if (type == 1) {
                    CouponListItemView couponItemView = (CouponListItemView) view;
                    couponItemView.setWareData(basePage, (WareCouponListBean) obj, onClickListener);
                }
            }

            return view;
        }
    }

    class HolderTitle {
        private TextView tvTitle;
        private TextView tvSubTitle;

        public HolderTitle(View itemView) {
            tvTitle = (TextView) itemView
                    .findViewById(R.id.item_title);
            tvSubTitle = (TextView) itemView
                    .findViewById(R.id.item_subtitle);
        }

        /**
         * Both texts are cleared first so a recycled header never keeps old text. Code 0 shows the
         * "claimable coupons" title, and code 2 shows "usable coupons" plus the subtitle "(usable
         * for this item once conditions are met)". Any other code, such as 1, leaves both texts
         * blank.
         */
        public void setData(int type) {
            tvTitle.setText("");
            tvSubTitle.setText("");
            if (type == 0) {
                tvTitle.setText("可领优惠券");
            } else if (type == 2) {
                tvTitle.setText("可用优惠券");
                tvSubTitle.setText("(满足条件后可用于该商品)");
            }
        }

    }

    /**
     * One listener is shared by every coupon row and receives the clicked row's bean.
     */
    private CouponListItemView.CouponClickListener onClickListener = new CouponListItemView.CouponClickListener() {
        @Override
        public void onDrawClick(View v, WareCouponListBean wareCouponListBean) {
            // A guest is sent to the login route and the popup closes without a request. A user
            // whose login has no bound phone gets the bind-phone dialog instead.
            if (!UserManagerRunService.getInstance().isLogin()) {
                GANavigator.getInstance().forward("app://DMLoginPage?@animate=pushtop&loginType=0");
                hide();
                return;
            } else if (UserManagerRunService.getInstance().isUnbindPhoneLoginType()) {
                ViewUtils.showBindPhoneDialog(getContext(), basePage.getNavigator());
                hide();
                return;
            }
            postDrawCoupon(wareCouponListBean);
        }
    };

    private void postDrawCoupon(final WareCouponListBean wareCouponListBean) {
        // Request body is the JSON object {"taskId": <the coupon's taskId>}.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("taskId", wareCouponListBean.taskId);
        RequestManager.getInstance().post(WareDetailApi.WareDetail.URL_DRAW_COUPON, jsonObject.toString(), WareDrawCoupon.class, new RequestListener<WareDrawCoupon>() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(WareDrawCoupon wareDrawCoupon) {
                if (wareDrawCoupon != null) {
                    // Merges the reply into the clicked list entry, then redraws the rows so the
                    // change shows.
                    WareCouponListBean.mergeDrawCoupon(wareCouponListBean, wareDrawCoupon);
                    if (couponAdapter != null) {
                        couponAdapter.notifyDataSetChanged();
                    }
                    // A toast appears only when the server returned result text; a null reply
                    // changes nothing.
                    if (!TextUtils.isEmpty(wareDrawCoupon.result)) {
                        ToastUtil.showSuccessToast(getContext(), wareDrawCoupon.result, 0);
                    }
                }
            }

            @Override
            public void onError(String errorType, String message) {
                // An error shows an alert toast only when it carries a message.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.showAlertToast(getContext(), message, 0);
                }
            }
        });
    }

}
