/*
 * A popup that lists coupons for a ware, mixing heading rows (Integer entries) and coupon rows
 * (WareCouponListBean entries) in one ListView. showCoupons opens the popup, stores the page and
 * the list, and attaches a new adapter. The adapter and the click handling read those fields, so
 * showCoupons must be called before the list is drawn. Clicking a coupon checks login state; for a
 * signed-in user it posts a draw request whose result is merged into that coupon, and the list is
 * redrawn.
 */
package com.wm.priberix.waredetail.page;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.BasePopupView;
import com.priberix.setting.utils.ViewUtils;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.mine.user.DMLoginPage;
import com.wm.priberix.views.categorypage.CouponListItemView;
import com.wm.priberix.waredetailapi.extendinfo.WareCouponListBean;
import com.wm.priberix.waredetailapi.extendinfo.WareDrawCoupon;

import java.util.List;

public class WareDetailCouponPopupView extends BasePopupView {

    View contentView;
    View container;
    ImageView closeButton;
    ListView couponList;
    BasePage page;

    CouponAdapter adapter;

    /** List of {@link Integer} or {@link WareCouponListBean} */
    List<Object> items;

    @Override
    public View getContentView() {
        return this.contentView;
    }

    public WareDetailCouponPopupView(Context context) {
        super(context);
        initViews();
    }

    public WareDetailCouponPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // inflater comes from BasePopupView; the view is inflated with no parent and is what
        // getContentView returns.
        contentView              = inflater.inflate(R.layout.view_waredetail_coupon_popup, null);
        container                = contentView.findViewById(R.id.ll_coupon);
        closeButton              = contentView.findViewById(R.id.iv_close);
        couponList              = contentView.findViewById(R.id.lv_coupon);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                hide();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        setFromBottomOrTop(true);
    }

    public void showCoupons(BasePage page, List<Object> items) {
        // The popup is shown before items and the adapter are set, and each call replaces any
        // previous adapter with a fresh one.
        super.show(page);
        this.page = page;
        this.items = items;
        adapter = new WareDetailCouponPopupView.CouponAdapter();
        couponList.setAdapter(adapter);
    }

    class CouponAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // items must be non-null here; within this class only showCoupons sets it.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types make ListView hand back only a recycled view of the same type, which
            // the casts in getView depend on.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Integer entries are headings; any other entry is treated as a coupon and cast to
            // WareCouponListBean.
            if (items.get(position) instanceof Integer) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            Object item = items.get(position);
            int   type  = getItemViewType(position);
            // A new heading view keeps its holder in the view tag, while a coupon row needs no
            // holder because CouponListItemView is rebound directly.
            if (view == null) {
                switch (type) {
                    case 0:
                        view = inflater.inflate(R.layout.ware_coupon_list_item_title, parent, false);
                        WareDetailCouponPopupView.TitleViewHolder holder = new WareDetailCouponPopupView.TitleViewHolder(view);
                        view.setTag(holder);
                        holder.bind((Integer)item);
                        break;
                    case 1:
                        view = new CouponListItemView(getContext());
                        ((CouponListItemView)view).setWareData(page, (WareCouponListBean)item, itemClickListener);
                        break;
                }
            } else {
                switch (type) {
                    case 0:
                        WareDetailCouponPopupView.TitleViewHolder holder = (WareDetailCouponPopupView.TitleViewHolder)view.getTag();
                        holder.bind((Integer)item);
                        break;
                    case 1:
                        ((CouponListItemView)view).setWareData(page, (WareCouponListBean)item, itemClickListener);
                        break;
                }
            }

            return view;
        }
    }

    private CouponListItemView.CouponClickListener itemClickListener = new CouponListItemView.CouponClickListener() {
        @Override
        public void onCouponClick(View view, WareCouponListBean bean) {

            // A user who is not logged in is sent to login and the popup closes, with no draw
            // request made.
            if (!UserManager.getInstance().isLoggedIn()) {
                DMLoginPage.actionToLogin();
                hide();
                return;
            }

            // A special login is asked to bind a phone instead, using the page saved by
            // showCoupons.
            if (UserManager.getInstance().isSpecialLogin()) {
                ViewUtils.showBindPhoneDialog(getContext(), page.getNavigator());
                hide();
                return;
            }

            drawCoupon(bean);
        }
    };

    class TitleViewHolder {
        private TextView titleView;
        private TextView subtitleView;

        public TitleViewHolder(View view) {
            titleView = view.findViewById(R.id.item_title);
            subtitleView = view.findViewById(R.id.item_subtitle);
        }

        /**
         * Both fields are cleared first so a recycled heading never keeps old text. Type 0 shows
         * the claimable heading, type 2 adds a subtitle as well, and any other value leaves both
         * empty.
         */
        public void bind(int type) {
            titleView.setText("");
            subtitleView.setText("");

            if (type == 0) {
                titleView.setText("可领优惠券");
            } else if (type == 2) {
                titleView.setText("可用优惠券");
                subtitleView.setText("(满足条件后可用于该商品)");
            }
        }
    }

    private void drawCoupon(WareCouponListBean bean){

        JsonObject requestParam = new JsonObject();
        // The request body is a JSON object holding only the coupon's taskId.
        requestParam.addProperty("taskId",bean.taskId);

        RequestManager.getInstance().post(ApiConfig.WareDetailUrls.drawCouponUrl, requestParam.toString(), WareDrawCoupon.class, new RequestListener() {

            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(Object response) {
                onDrawResult(bean, (WareDrawCoupon)response);
            }

            @Override
            public void onError(String errorCode, String errorTip) {
                // A failure shows the server's tip when there is one and leaves the coupon
                // unchanged.
                if (!TextUtils.isEmpty(errorTip)) {
                    ToastUtil.showAlertToast(getContext(), errorTip, 0);
                }
            }
        });
    }

    private void onDrawResult(WareCouponListBean bean, WareDrawCoupon result) {
        // A null result changes nothing. Otherwise the same bean held in items is passed to
        // mergeDrawCoupon, the list redraws, and a non-empty result text is shown as a success
        // toast.
        if (result != null) {

            WareCouponListBean.mergeDrawCoupon(bean, result);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            if (!TextUtils.isEmpty(result.result))
                ToastUtil.showSuccessToast(getContext(), result.result, 0);
        }
    }
}
