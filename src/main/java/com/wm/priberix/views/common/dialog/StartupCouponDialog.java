/*
 * Shows a centered startup dialog with a header image, a list of coupons, and an optional bar
 * inviting the user to turn on notifications. setCoupon stores the data and parses its background
 * color; show then sizes and fills the list and creates the row click listener. Row taps and the
 * close controls report coupon impressions, with the visible duration measured from show, plus the
 * notification impression if that bar was shown. A cancel by outside tap or back reports only a
 * blank-area click. Row taps and the close controls also post a HomeAdvertDialogEvent and dismiss
 * the dialog.
 */
package com.wm.priberix.views.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.NotificationUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.dialog.manager.DMDialog;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.StartupCoupon;
import com.wm.priberix.business.dto.my.CouponInfoBean;
import com.wm.priberix.business.event.HomeAdvertDialogEvent;
import com.wm.priberix.business.util.DrawableUtil;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.views.categorypage.CouponListItemViewStartup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StartupCouponDialog extends DMDialog {

    @BindView(R.id.niv_header)
    GAImageView nivHeader;

    @BindView(R.id.listview)
    ListView listview;

    @BindView(R.id.iv_bottom)
    View ivBottom;

    @BindView(R.id.rl_notifation)
    RelativeLayout rlNotifation;

    /**
     * Backs CouponAdapter; refilled by setCoupon.
     */
    private List<CouponInfoBean> coupons = new ArrayList<>();

    private StartupCoupon coupon;

    private CouponListItemViewStartup.ActivityClickListener itemListener;

    /**
     * Color for the list and bottom backgrounds; it stays 0, which Android treats as fully
     * transparent, until a parsable color arrives.
     */
    private int backgroundColor = 0;

    public String showTrackUrl;

    public String clickTrackUrl;

    /**
     * Set on each show and used as the start of every reported duration.
     */
    private long showStartTime;

    private long showDuration;

    //推送通知栏是否展示过。
    private boolean notificationShown = false;

    public StartupCouponDialog(Context context) {
        super(context, R.style.DialogStyle);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setLevel(51);
        // Cancel fires on back or on an outside touch, which setCanceledOnTouchOutside enables,
        // and records only a blank-area click.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                BuryPointApi.onElementClick("", "home_yhqtc_blank", "优惠券弹层_空白");
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound here, so rlNotifation and the other bound fields are null until onCreate
        // has run.
        setContentView(R.layout.dialog_startup_coupon);
        ButterKnife.bind(StartupCouponDialog.this, this);
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setWindowAnimations(R.style.shareDialogAnim);
        }

        //控制展示通知的颜色的框
        refreshNotificationBar();


    }

    public void refreshNotificationBar() {
        // The null check lets this be called before onCreate has bound the views; in that case it
        // does nothing.
        if (rlNotifation != null) {
            if (!NotificationUtil.isNotificationEnabled(this.getContext())) {
                // Once the bar has been shown, the flag stays true even if notifications are
                // enabled later, so the push impression is still reported.
                rlNotifation.setVisibility(View.VISIBLE);
                //修改这个变量。
                notificationShown = true;
            } else {
                rlNotifation.setVisibility(View.GONE);
            }
        }
    }


    public void setCoupon(StartupCoupon coupon) {
        this.coupon = coupon;
        coupons.clear();
        // Replaces the list rather than appending to it, so calling setCoupon again shows only the
        // new coupons.
        coupons.addAll(coupon.couponVOList);
        String colorString = coupon.backgroundColor;
        if (!StringUtil.isEmpty(colorString)) {
            // A color given without a leading hash, for example FF5500, becomes #FF5500 before
            // parsing.
            if (!colorString.startsWith("#")) {
                colorString = "#" + colorString;
            }
            try {
                // An unparsable color is ignored and the previous backgroundColor is kept.
                backgroundColor = Color.parseColor(colorString);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void show() {
        super.show();

        // Recorded on every show, so durations count from the latest appearance.
        showStartTime = System.currentTimeMillis();

        try {
            if (coupon != null) {
                // Fewer than three coupons get 85 dp per row plus 10, so two rows give 180 dp;
                // three or more are capped at 235 dp and the list scrolls.
                if (coupons.size() < 3) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listview.getLayoutParams();
                    params.height = AndroidUtil.dp2px(getContext(), (85 * coupons.size()) + 10);
                    listview.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listview.getLayoutParams();
                    params.height = AndroidUtil.dp2px(getContext(), 235);
                    listview.setLayoutParams(params);
                }

                nivHeader.setNormalImageUrl(coupon.headerImg);
                listview.setBackground(createBackground(backgroundColor));
                ivBottom.setBackground(createBackground(backgroundColor));

                CouponAdapter couponAdapter = new CouponAdapter();
                listview.setAdapter(couponAdapter);
                // The adapter reads itemListener each time it binds a row, and rows are bound
                // during layout after this method returns, so they receive this listener.
                itemListener = new CouponListItemViewStartup.ActivityClickListener() {
                    @Override
                    public void onActivityClick(View view, int position, CouponInfoBean couponVO) {
                        // Point ids are 1-based; the first row gives home_yhqtc_1.
                        String pointId = String.format("home_yhqtc_%1$s", position + 1);

                        if (coupon != null)
                            clickTrackUrl = coupon.clickTrackUrl;

                        BuryPointApi.onElementClick(couponVO.outActivityLink, pointId,
                                "去使用", null, clickTrackUrl);
                        trackImpressions();

                        trackNotificationImpression();

                        // Analytics are sent before dismissing; the event with false and the
                        // navigation to the coupon's link follow.
                        StartupCouponDialog.this.dismiss();

                        EventBus.getDefault().post(new HomeAdvertDialogEvent(false, StoreManager.getInstance().isOnline()));

                        GANavigator.getInstance().forward(couponVO.outActivityLink);
                    }
                };
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.rl_bottom, R.id.iv_close})
    public void onClickClose() {
        dismiss();
        BuryPointApi.onElementClick("", "home_yhqtc_close", "优惠券弹框_关闭");

        //单独上报一个点击这个关闭的情况。
        trackImpressions();
        trackNotificationImpression();

        // The close path posts the same event as a row tap, but with true as its first argument.
        EventBus.getDefault().post(new HomeAdvertDialogEvent(true, StoreManager.getInstance().isOnline()));
    }

    private Drawable createBackground(int backgroundColor) {
        return DrawableUtil.createRoundedDrawable(backgroundColor,
                AndroidUtil.dp2px(getContext(), 8));
    }


    /**
     * Opens the notification settings without dismissing the dialog.
     */
    @OnClick(R.id.tv_open)
    public void onViewClicked() {
        BuryPointApi.onElementClick("", "home_yhqtc_push", "首页_优惠券弹框_开启推送");
        trackNotificationImpression();

        NotificationUtil.gotoSettingNotification(getContext());

    }

    /**
     * 统一收集埋点：
     */

    public void trackImpressions() {

        //计算显示时间
        showDuration = System.currentTimeMillis() - showStartTime;

        // One impression per coupon, all sharing the same start time and duration, each carrying
        // its own 1-based point id.
        if (coupons != null && coupons.size() > 0) {
            for (int i = 0; i < coupons.size(); i++) {
                int position = i;
                String pointId = String.format("home_yhqtc_%1$s", position + 1);


                if (coupon != null)
                    showTrackUrl = coupon.showTrackUrl;

                BuryPointApi.onElementImpression(coupons.get(i).outActivityLink, pointId, "去使用",
                        "" + showStartTime, "" + showDuration, null, showTrackUrl);
            }
        }
    }

    public void trackNotificationImpression() {

        // Reports nothing unless refreshNotificationBar has shown the bar at least once.
        if (!notificationShown)
            return;

        showDuration = System.currentTimeMillis() - showStartTime;

        BuryPointApi.onElementImpression("", "home_yhqtc_push", "首页_优惠券弹框_开启推送", "" + showStartTime, "" + showDuration, null);
    }


    /**
     * Adapter over the coupons list; getView reuses convertView by casting it, since every row is
     * a CouponListItemViewStartup.
     */
    class CouponAdapter extends BaseAdapter {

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
            CouponInfoBean vo = coupons.get(position);
            if (convertView == null) {
                CouponListItemViewStartup itemView = new CouponListItemViewStartup(getContext());
                convertView = itemView;
                itemView.setData(vo, itemListener, position);
            } else {
                CouponListItemViewStartup itemView = (CouponListItemViewStartup) convertView;
                itemView.setData(vo, itemListener, position);
            }
            return convertView;
        }
    }

}
