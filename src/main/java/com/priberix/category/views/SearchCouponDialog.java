/*
 * Builds a bottom-anchored, full-width dialog that lists the coupons of a search result, one
 * inflated row per coupon, and lets the user claim or use each one. The constructor takes the
 * coupon block and its list out of the result, then calls initView. initView styles the header,
 * loads the background through initBackgroundImg, builds the rows and wires the close button. Each
 * row's click handlers capture that row's own views, so a claim request posted to
 * CategoryApi.SearchCouponGet later restyles exactly the row that sent it. The type field only
 * chooses which tracking event a claim click records.
 */
package com.priberix.category.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.category.R;
import com.priberix.category.base.CategoryApi;
import com.wm.priberix.business.dto.CouponGetBean;
import com.wm.priberix.business.dto.my.CouponInfoBean;
import com.wm.priberix.business.dto.my.CouponInfoResultList;
import com.wm.priberix.business.dto.WareSearchResult;
import com.wm.priberix.business.http.param.SearchCouponGetParam;
import com.priberix.live.zhibo.utils.SpannableFontUtil;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.base.OnImageStateListener;
import com.priberix.image.main.GAImageView;
import com.priberix.image.main.ImageUtils;

import java.util.HashMap;
import java.util.List;

public class SearchCouponDialog extends Dialog {

    /**
     * Coupon block of the search result; it supplies the header text, both colors, the background
     * URL and the coupon list.
     */
    private CouponInfoResultList mCouponInfoResultList;

    /**
     * Coupons to render, in list order; null or empty gives a dialog with only the header,
     * background and close button.
     */
    private List<CouponInfoBean> couponList;

    private WareSearchResult wareSearchResult;

    /**
     * A value of 1 makes a claim click record the list_enter_coupon event; any other value records
     * search_enter_coupon.
     */
    private int type;

    /**
     * Used for inflation, resources, toasts and screen width; it is the same context passed to the
     * Dialog superclass.
     */
    private Context mContext;

    /**
     * The whole view is built here, so the dialog is complete once constructed.
     * wareSearchResult.searchCoupons must be non-null because it is dereferenced at once.
     */
    public SearchCouponDialog(Context context, WareSearchResult wareSearchResult, int type) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.mCouponInfoResultList = wareSearchResult.searchCoupons;
        this.couponList = mCouponInfoResultList.coupon;
        this.type = type;
        initView();
    }

    /**
     * Order of work: window layout first, then header text and colors, then the background, then
     * one row per coupon appended to dialogLayout, and last the close button.
     */
    private void initView() {
        setContentView(R.layout.dialog_search_coupons);
        Window window = getWindow();
        if (window != null) {
            // Width is forced to the screen width and the window sits at the bottom; setAttributes
            // writes the changed params back so they take effect.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = AndroidUtil.getScreenWidth(mContext);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogAnim);
            window.setAttributes(lp);
        }
        final LinearLayout dialogLayout = (LinearLayout) findViewById(R.id.dialog_coupon_layout);
        // 标题 && 颜色
        final TextView couponCountDesc = (TextView) findViewById(R.id.search_coupons_dialog_count_desc);
        // Empty header text keeps whatever the layout already shows.
        if (!StringUtil.isEmpty(mCouponInfoResultList.couponCountDesc)) {
            couponCountDesc.setText(mCouponInfoResultList.couponCountDesc);
        }
        if (!StringUtil.isEmpty(mCouponInfoResultList.searchCouponColor)) {
            // Color.parseColor throws IllegalArgumentException on a malformed string such as
            // "#12"; the catch then leaves the layout's default text color.
            try {
                int couponColor = Color.parseColor(mCouponInfoResultList.searchCouponColor);
                couponCountDesc.setTextColor(couponColor);
            } catch (Exception e) {

            }
        }

        // Same pattern for the content background: a missing or unparsable color keeps the
        // layout's own background.
        if (!StringUtil.isEmpty(mCouponInfoResultList.searchColor)) {
            final View content = findViewById(R.id.search_coupons_content_layout);
            try {
                final int contentColor = Color.parseColor(mCouponInfoResultList.searchColor);
                content.setBackgroundColor(contentColor);
            } catch (Exception e) {

            }
        }

        // 背景
        GAImageView bgIv = (GAImageView) findViewById(R.id.search_coupons_dialog_bg);
        // An empty URL hides the background view; otherwise the bitmap loads asynchronously and
        // the view is resized when it arrives.
        initBackgroundImg(mCouponInfoResultList.searchCouponBgImgUrl, bgIv);

        if (couponList != null && !couponList.isEmpty()) {
            final int couponSize = couponList.size();
            for (int i = 0; i < couponSize; i++) {
                final CouponInfoBean bean = couponList.get(i);
                int color;
                // Inflating with a null parent drops the row root's layout_ attributes, so addView
                // later gives each row dialogLayout's default LinearLayout params.
                View couponContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_search_coupons_item, null);
                final View couponValueLayout = couponContentView.findViewById(R.id.search_coupon_value_content);
                final View couponRightPadding = couponContentView.findViewById(R.id.search_coupon_right_padding);
                final TextView couponValue = (TextView) couponContentView.findViewById(R.id.search_coupon_value);
                final TextView couponDesc = (TextView) couponContentView.findViewById(R.id.search_coupon_desc);
                final TextView couponLimit = (TextView) couponContentView.findViewById(R.id.search_coupon_limit);
                final TextView couponDate = (TextView) couponContentView.findViewById(R.id.search_coupon_date);
                final TextView tvGotoUse = (TextView) couponContentView.findViewById(R.id.search_coupon_go_use);
                final ImageView couponGrayTag = (ImageView) couponContentView.findViewById(R.id.search_coupon_tag);
                // 最后一项显示右侧留白
                if (i == couponSize - 1) {
                    // Only the row at index couponSize - 1 shows the extra right spacing; with
                    // three coupons that is index 2.
                    couponRightPadding.setVisibility(View.VISIBLE);
                }
                // 样式 灰色 || 黄色
                if (bean.hignlightFlag == 0) {
                    couponValueLayout.setBackground(mContext.getResources().getDrawable(R.drawable.search_coupon_bg_gray));
                    couponValue.setText(SpannableFontUtil.setTextCouponStyle(bean.preValue, bean.displayValue, bean.sufValue, mContext,
                            R.style.coupon_text_money_pre_gray, R.style.coupon_text_money_mid_gray, R.style.coupon_text_money_suf_gray));
                    color = Color.parseColor("#CCCCCC");
                    couponDesc.setTextColor(color);
                    couponLimit.setTextColor(color);
                    couponDate.setTextColor(color);
                    tvGotoUse.setTextColor(color);
                } else {
                    couponValueLayout.setBackground(mContext.getResources().getDrawable(R.drawable.search_coupon_bg));
                    couponValue.setText(SpannableFontUtil.setTextCouponStyle(bean.preValue, bean.displayValue, bean.sufValue, mContext,
                            R.style.coupon_text_money_pre, R.style.coupon_text_money_mid, R.style.coupon_text_money_suf));
                    color = Color.parseColor("#FF680A");
                    couponDesc.setTextColor(color);
                    couponLimit.setTextColor(color);
                    couponDate.setTextColor(color);
                    tvGotoUse.setTextColor(color);
                }
                // 标签
                if (bean.watermarkFlag == 1) {
                    // The tag is shown only for watermarkFlag 1, and its image follows the
                    // highlight flag, so a gray row gets the gray tag.
                    couponGrayTag.setVisibility(View.VISIBLE);
                    if (bean.hignlightFlag == 0) {
                        couponGrayTag.setImageResource(R.drawable.search_coupon_gray_tag);
                    } else {
                        couponGrayTag.setImageResource(R.drawable.search_coupon_light_tag);
                    }
                } else {
                    couponGrayTag.setVisibility(View.GONE);
                }
                // 描述文案
                couponDesc.setText(bean.quotaRemark);
                // 限制文案
                couponLimit.setText(bean.limitRemark);
                // 日期
                couponDate.setText(bean.startDate + "-" + bean.endDate);
                // 按钮文案
                tvGotoUse.setText(bean.btnTxtShow);

                // searchStatusCode 0 makes the button open outActivityLink when one is present,
                // and 1 makes it claim the coupon. Any other code sets no listener here, so the
                // button does nothing on tap.
                if (bean.searchStatusCode == 0) {
                    // 跳转
                    if (!StringUtil.isEmpty(bean.outActivityLink)) {
                        tvGotoUse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Navigation runs before dismiss, both inside the same click.
                                GANavigator.getInstance().forward(bean.outActivityLink);
                                dismiss();
                            }
                        });
                    } else {
                        // A row with status 0 but no link gets an inert button.
                        tvGotoUse.setOnClickListener(null);
                    }
                } else if (bean.searchStatusCode == 1) {
                    tvGotoUse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("task_id", bean.taskId);
                            // Tracking is recorded on every claim tap, before the request and
                            // whatever its outcome.
                            if (type == 1) {
                                BuryPointApi.onElementClick("", "list_enter_coupon", "分类页_券入口", map);
                            } else {
                                BuryPointApi.onElementClick("", "search_enter_coupon", "搜索结果页_券入口", map);
                            }
                            // 未领取>领取
                            SearchCouponGetParam param = new SearchCouponGetParam(bean.taskId);
                            // Posts the taskId as JSON and expects a CouponGetBean. The listener
                            // holds this row's views, so rows with requests outstanding at the
                            // same time each update only themselves.
                            RequestManager.getInstance().post(CategoryApi.SearchCouponGet.URL, param.toJsonString(), CouponGetBean.class, new RequestListener<CouponGetBean>() {
                                @Override
                                public void onLoading() {

                                }

                                @Override
                                public void onSuccess(CouponGetBean response) {
                                    // The success toast comes before the null check, so a null
                                    // response still reports success but leaves the row unchanged.
                                    ToastUtil.showSuccessToast(mContext, "领取成功", 0);
                                    // 更新页面
                                    if (response != null) {
                                        int color;
                                        // Restyling uses the response's flags, but the amount text
                                        // is still rebuilt from the original bean's values.
                                        if (response.hignlightFlag == 0) {
                                            couponValueLayout.setBackground(mContext.getResources().getDrawable(R.drawable.search_coupon_bg_gray));
                                            couponValue.setText(SpannableFontUtil.setTextCouponStyle(bean.preValue, bean.displayValue, bean.sufValue, mContext,
                                                    R.style.coupon_text_money_pre_gray, R.style.coupon_text_money_mid_gray, R.style.coupon_text_money_suf_gray));
                                            color = Color.parseColor("#CCCCCC");
                                            couponDesc.setTextColor(color);
                                            couponLimit.setTextColor(color);
                                            couponDate.setTextColor(color);
                                            tvGotoUse.setTextColor(color);
                                        } else {
                                            // 还原
                                            couponValueLayout.setBackground(mContext.getResources().getDrawable(R.drawable.search_coupon_bg));
                                            couponValue.setText(SpannableFontUtil.setTextCouponStyle(bean.preValue, bean.displayValue, bean.sufValue, mContext,
                                                    R.style.coupon_text_money_pre, R.style.coupon_text_money_mid, R.style.coupon_text_money_suf));
                                            color = Color.parseColor("#FF680A");
                                            couponDesc.setTextColor(color);
                                            couponLimit.setTextColor(color);
                                            couponDate.setTextColor(color);
                                            tvGotoUse.setTextColor(color);
                                        }
                                        if (response.watermarkFlag == 1) {
                                            couponGrayTag.setVisibility(View.VISIBLE);
                                            if (response.hignlightFlag == 0) {
                                                couponGrayTag.setImageResource(R.drawable.search_coupon_gray_tag);
                                            } else {
                                                couponGrayTag.setImageResource(R.drawable.search_coupon_light_tag);
                                            }
                                        } else {
                                            couponGrayTag.setVisibility(View.GONE);
                                        }
                                        // An empty btnTxtShow in the response keeps the current
                                        // button text.
                                        if (!StringUtil.isEmpty(response.btnTxtShow)) {
                                            tvGotoUse.setText(response.btnTxtShow);
                                        }
                                        // After a successful claim the button no longer claims. It
                                        // either opens the returned link and dismisses, or becomes
                                        // inert when no link comes back.
                                        if (StringUtil.isEmpty(response.outActivityLink)) {
                                            tvGotoUse.setOnClickListener(null);
                                        } else {
                                            tvGotoUse.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    GANavigator.getInstance().forward(response.outActivityLink);
                                                    dismiss();
                                                }
                                            });
                                        }
                                    }
                                }

                                @Override
                                public void onError(String s, String s1) {
                                    // The message in s1 is always toasted. Only code "0007" also
                                    // grays the row, shows the gray tag, relabels the button "已失效"
                                    // and removes its listener so it cannot be tapped again.
                                    ToastUtil.showAlertToast(mContext, s1, 0);
                                    if ("0007".equals(s)) {
                                        // 更新页面(已失效，不可领取，背景灰色)
                                        couponValueLayout.setBackground(mContext.getResources().getDrawable(R.drawable.search_coupon_bg_gray));
                                        couponValue.setText(SpannableFontUtil.setTextCouponStyle(bean.preValue, bean.displayValue, bean.sufValue, mContext,
                                                R.style.coupon_text_money_pre_gray, R.style.coupon_text_money_mid_gray, R.style.coupon_text_money_suf_gray));
                                        int color = Color.parseColor("#CCCCCC");
                                        couponDesc.setTextColor(color);
                                        couponLimit.setTextColor(color);
                                        couponDate.setTextColor(color);
                                        tvGotoUse.setTextColor(color);
                                        couponGrayTag.setVisibility(View.VISIBLE);
                                        couponGrayTag.setImageResource(R.drawable.search_coupon_gray_tag);
                                        tvGotoUse.setText("已失效");
                                        tvGotoUse.setOnClickListener(null);
                                    }
                                }
                            });
                        }
                    });
                }
                // The row is added only after all its listeners are set; those listeners keep
                // references to its child views for later updates.
                dialogLayout.addView(couponContentView);
            }
        }

        // Closing only dismisses the dialog; no coupon state is handed back to the caller.
        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Hides the view for an empty URL; otherwise it loads the bitmap and sizes the view to the
     * screen width while keeping the bitmap's aspect ratio.
     */
    private void initBackgroundImg(String bgImgUrl, final GAImageView bgIv) {
        if (StringUtil.isEmpty(bgImgUrl)) {
            bgIv.setVisibility(View.GONE);
            return;
        } else {
            bgIv.setVisibility(View.VISIBLE);
        }

        // FIT_XY fills the view exactly, and the height computed on load keeps the image's ratio
        // relative to screen width.
        bgIv.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageUtils.loadBitmap(getContext(), bgImgUrl, new OnImageStateListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // A recycled bitmap cannot be drawn, so it is skipped along with a null one.
                if (bitmap != null && !bitmap.isRecycled()) {

                    int bmpWidth = bitmap.getWidth();
                    int bmpHeight = bitmap.getHeight();
                    int width = AndroidUtil.getScreenWidth(getContext());
                    // Example: a screen width of 1080 and a 540x200 bitmap give scale 2.0 and
                    // height 400.
                    float scale = width * 1.0f / bmpWidth;
                    int height = (int) (scale * bmpHeight);
                    bgIv.setImageBitmap(bitmap);

                    // The cast expects the view's parent to be a RelativeLayout. Missing params
                    // are replaced with new ones of screen width and the computed height;
                    // otherwise only the height changes, and requestLayout applies it.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bgIv.getLayoutParams();
                    if (lp == null) {
                        lp = new RelativeLayout.LayoutParams(width, height);
                        bgIv.setLayoutParams(lp);
                    } else {
                        lp.height = height;
                        bgIv.requestLayout();
                    }
                }
            }

            // A failed load leaves the view visible with no image.
            @Override
            public void onError() {
            }
        });
    }

}
