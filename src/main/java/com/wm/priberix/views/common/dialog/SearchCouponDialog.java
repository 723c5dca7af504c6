/*
 * Shows a full-width bottom dialog listing the coupons carried in a WareSearchResult, one inflated
 * row per coupon, under a header whose text, colors and background image come from the same
 * result. The constructor stores the coupon result and page type, then initViews builds everything
 * in one pass, while loadBgImage fetches the header image asynchronously and resizes its view to
 * the screen width. A row's button either opens the coupon's activity link or posts a claim
 * request. The request callbacks restyle that same row through views captured for that loop
 * iteration, so rows change independently.
 */
package com.wm.priberix.views.common.dialog;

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
import android.widget.Toast;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.image.base.OnImageStateListener;
import com.priberix.image.main.GAImageView;
import com.priberix.image.main.ImageUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.CouponGetBean;
import com.wm.priberix.business.dto.WareSearchResult;
import com.wm.priberix.business.dto.my.CouponInfoBean;
import com.wm.priberix.business.dto.my.CouponInfoResultList;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.SearchCouponGetParam;
import com.wm.priberix.business.util.PriceSpanUtil;
import com.wm.priberix.pages.main.Main;

import java.util.HashMap;
import java.util.List;

public class SearchCouponDialog extends Dialog {

    /**
     * Kept for inflating rows, reading resources and showing toasts from the request callbacks.
     */
    private Context context;
    private List<CouponInfoBean> coupons;
    /**
     * Source of the header fields (count text, colors, background URL) and of the coupon list.
     */
    private CouponInfoResultList couponResult;

    // 1：分类页，其他：搜索结果页
    private int pageType;

    /**
     * result.searchCoupons must be non-null because its fields are read at once. Its coupon list
     * may be null or empty, which gives a dialog with a header and no rows.
     */
    public SearchCouponDialog(Context context, WareSearchResult result, int pageType) {
        super(context, R.style.DialogStyle);
        this.context = context;
        couponResult = result.searchCoupons;
        coupons = couponResult.coupon;
        // pageType only chooses which tracking element a claim click reports.
        this.pageType = pageType;
        initViews();
    }

    /**
     * Order of steps: window placement, header text and colors, background image, one row per
     * coupon, then the close button. Each header field is optional and is applied only when
     * non-empty.
     */
    private void initViews() {
        setContentView(R.layout.dialog_search_coupons);
        // The window can be null, hence the check; when present it gets full screen width, bottom
        // gravity and the dialog animation style.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = AndroidUtil.getScreenWidth(context);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogAnim);
            window.setAttributes(lp);
        }

        LinearLayout couponLayout = findViewById(R.id.dialog_coupon_layout);
        TextView countDescTv = findViewById(R.id.search_coupons_dialog_count_desc);
        if (!StringUtil.isEmpty(couponResult.couponCountDesc)) {
            countDescTv.setText(couponResult.couponCountDesc);
        }

        if (!StringUtil.isEmpty(couponResult.searchCouponColor)) {
            // Color.parseColor throws on a malformed color string; the empty catch keeps the
            // layout's default text color rather than failing the whole dialog.
            try {
                countDescTv.setTextColor(Color.parseColor(couponResult.searchCouponColor));
            } catch (Exception e) {
            }
        }

        if (!StringUtil.isEmpty(couponResult.searchColor)) {
            View contentLayout = findViewById(R.id.search_coupons_content_layout);
            // Same guard for the content background: an unparseable color leaves the layout
            // background unchanged.
            try {
                contentLayout.setBackgroundColor(Color.parseColor(couponResult.searchColor));
            } catch (Exception e) {
            }
        }

        GAImageView bgIv = findViewById(R.id.search_coupons_dialog_bg);
        loadBgImage(couponResult.searchCouponBgImgUrl, bgIv);

        // Rows are inflated without a parent and appended to couponLayout in list order.
        if (coupons != null && !coupons.isEmpty()) {
            int size = coupons.size();
            for (int i = 0; i < size; i++) {
                CouponInfoBean coupon = coupons.get(i);
                View itemView = LayoutInflater.from(context).inflate(R.layout.dialog_search_coupons_item, null);
                View valueContentV = itemView.findViewById(R.id.search_coupon_value_content);
                View rightPaddingV = itemView.findViewById(R.id.search_coupon_right_padding);
                TextView valueV = itemView.findViewById(R.id.search_coupon_value);
                TextView descV = itemView.findViewById(R.id.search_coupon_desc);
                TextView limitV = itemView.findViewById(R.id.search_coupon_limit);
                TextView dateV = itemView.findViewById(R.id.search_coupon_date);
                TextView goUseV = itemView.findViewById(R.id.search_coupon_go_use);
                ImageView tagV = itemView.findViewById(R.id.search_coupon_tag);

                // Only the last row makes its right-padding view visible; with three coupons that
                // is index 2.
                if (i == size - 1) {
                    rightPaddingV.setVisibility(View.VISIBLE);
                }

                // hignlightFlag 0 selects the gray set: gray background, gray price span styles
                // and the gray text color on all four text views. Any other value selects the
                // highlighted set. The price span is built from the coupon's prefix, display value
                // and suffix.
                if (coupon.hignlightFlag == 0) {
                    // 灰色
                    valueContentV.setBackground(context.getResources().getDrawable(R.drawable.search_coupon_bg_gray));
                    valueV.setText(PriceSpanUtil.buildPriceSpan(coupon.preValue, coupon.displayValue, coupon.sufValue, context, R.style.coupon_text_money_pre_gray, R.style.coupon_text_money_mid_gray, R.style.coupon_text_money_suf_gray));
                    int colorV = Color.parseColor("#CCCCCC");
                    descV.setTextColor(colorV);
                    limitV.setTextColor(colorV);
                    dateV.setTextColor(colorV);
                    goUseV.setTextColor(colorV);
                } else {
                    valueContentV.setBackground(context.getResources().getDrawable(R.drawable.search_coupon_bg));
                    valueV.setText(PriceSpanUtil.buildPriceSpan(coupon.preValue, coupon.displayValue, coupon.sufValue, context, R.style.coupon_text_money_pre, R.style.coupon_text_money_mid, R.style.coupon_text_money_suf));
                    int colorV = Color.parseColor("#FF680A");
                    descV.setTextColor(colorV);
                    limitV.setTextColor(colorV);
                    dateV.setTextColor(colorV);
                    goUseV.setTextColor(colorV);
                }
                // The tag shows only when watermarkFlag is 1, and its image follows the same gray
                // or highlight choice; any other value hides it.
                if (coupon.watermarkFlag == 1) {
                    tagV.setVisibility(View.VISIBLE);
                    if (coupon.hignlightFlag == 0) {
                        // 灰色
                        tagV.setImageResource(R.drawable.search_coupon_gray_tag);
                    } else {
                        tagV.setImageResource(R.drawable.search_coupon_light_tag);
                    }
                } else {
                    tagV.setVisibility(View.GONE);
                }
                descV.setText(coupon.quotaRemark);
                limitV.setText(coupon.limitRemark);
                // Start and end date strings are joined with a hyphen.
                dateV.setText(coupon.startDate + "-" + coupon.endDate);
                goUseV.setText(coupon.btnTxtShow);

                // 已领
                if (coupon.searchStatusCode == 0) {
                    if (!StringUtil.isEmpty(coupon.outActivityLink)) {
                        goUseV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                Main.getInstance().getGANavigator().forward(coupon.outActivityLink);
                                dismiss();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    } else {
                        goUseV.setOnClickListener(null);
                    }
                } else if (coupon.searchStatusCode == 1) {
                    // 未领
                    goUseV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // 埋点
                            HashMap<String, String> paramsMap = new HashMap<>();
                            paramsMap.put("task_id", coupon.taskId);
                            // The tracking element id and name depend on pageType; both variants
                            // send task_id in the params map.
                            if (pageType == 1) {
                                BuryPointApi.onElementClick("", "list_enter_coupon", "分类页_券入口", paramsMap);
                            } else {
                                BuryPointApi.onElementClick("", "search_enter_coupon", "搜索结果页_券入口" , paramsMap);
                            }

                            // A fresh param is built on each click from the taskId of the coupon
                            // captured for this row.
                            SearchCouponGetParam swPromotionParam = new SearchCouponGetParam(coupon.taskId);
                            // The param is sent as a JSON string, and the response is parsed into
                            // CouponGetBean, which arrives in onSuccess as data.
                            RequestManager.getInstance().post(ApiEndpoints.SearchCouponsUrls.getSearchCouponsUrl, swPromotionParam.toJsonString(), CouponGetBean.class, new RequestListener() {
                                @Override
                                public void onSuccess(Object data) {
                                    showCoupon((CouponGetBean) data);
                                }

                                // The success toast shows even when data is null; only a non-null
                                // response restyles the row. Background, text colors and tag
                                // follow the response's flags, while the price span still uses the
                                // original coupon's values.
                                public void showCoupon(CouponGetBean data) {
                                    ToastUtil.showSuccessToast(context, "领取成功", Toast.LENGTH_SHORT);

                                    if (data != null) {
                                        if (data.hignlightFlag == 0) {
                                            valueContentV.setBackground(context.getResources().getDrawable(R.drawable.search_coupon_bg_gray));
                                            valueV.setText(PriceSpanUtil.buildPriceSpan(coupon.preValue, coupon.displayValue, coupon.sufValue, context, R.style.coupon_text_money_pre_gray, R.style.coupon_text_money_mid_gray, R.style.coupon_text_money_suf_gray));
                                            int colorV = Color.parseColor("#CCCCCC");
                                            descV.setTextColor(colorV);
                                            limitV.setTextColor(colorV);
                                            dateV.setTextColor(colorV);
                                            goUseV.setTextColor(colorV);
                                        } else {
                                            valueContentV.setBackground(context.getResources().getDrawable(R.drawable.search_coupon_bg));
                                            valueV.setText(PriceSpanUtil.buildPriceSpan(coupon.preValue, coupon.displayValue, coupon.sufValue, context, R.style.coupon_text_money_pre, R.style.coupon_text_money_mid, R.style.coupon_text_money_suf));
                                            int colorV = Color.parseColor("#FF680A");
                                            descV.setTextColor(colorV);
                                            limitV.setTextColor(colorV);
                                            dateV.setTextColor(colorV);
                                            goUseV.setTextColor(colorV);
                                        }
                                        if (data.watermarkFlag == 1) {
                                            tagV.setVisibility(View.VISIBLE);
                                            if (data.hignlightFlag == 0) {
                                                // 灰色
                                                tagV.setImageResource(R.drawable.search_coupon_gray_tag);
                                            } else {
                                                tagV.setImageResource(R.drawable.search_coupon_light_tag);
                                            }
                                        } else {
                                            tagV.setVisibility(View.GONE);
                                        }
                                        // The button text changes only when the response supplies
                                        // one; otherwise the earlier label stays.
                                        if (!StringUtil.isEmpty(data.btnTxtShow)) {
                                            goUseV.setText(data.btnTxtShow);
                                        }

                                        // Within this branch the claim listener is always
                                        // replaced, either by navigation to the response's link or
                                        // by nothing, so this row no longer sends claim requests.
                                        if (StringUtil.isEmpty(data.outActivityLink)) {
                                            goUseV.setOnClickListener(null);
                                        } else {
                                            goUseV.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                                    Main.getInstance().getGANavigator().forward(data.outActivityLink);
                                                    dismiss();
                                                    NBSActionInstrumentation.onClickEventExit();
                                                }
                                            });
                                        }
                                    }

                                }

                                @Override
                                public void onError(String returnCode, String msg) {
                                    // Every error shows the server message. Only return code
                                    // "0007" also switches the row to the gray style with the gray
                                    // tag, a fixed button label and no click listener. Other codes
                                    // leave the claim listener in place, so the row can be clicked
                                    // again.
                                    ToastUtil.showAlertToast(context, msg, Toast.LENGTH_SHORT);

                                    if ("0007".equals(returnCode)) {
                                        valueContentV.setBackground(context.getResources().getDrawable(R.drawable.search_coupon_bg_gray));
                                        valueV.setText(PriceSpanUtil.buildPriceSpan(coupon.preValue, coupon.displayValue, coupon.sufValue, context, R.style.coupon_text_money_pre_gray,
                                                R.style.coupon_text_money_mid_gray, R.style.coupon_text_money_suf_gray));
                                        int colorV = Color.parseColor("#CCCCCC");
                                        descV.setTextColor(colorV);
                                        limitV.setTextColor(colorV);
                                        dateV.setTextColor(colorV);
                                        goUseV.setTextColor(colorV);
                                        tagV.setVisibility(View.VISIBLE);
                                        tagV.setImageResource(R.drawable.search_coupon_gray_tag);
                                        goUseV.setText("已失效");
                                        goUseV.setOnClickListener(null);
                                    }
                                }

                                // No loading state is shown.
                                @Override
                                public void onLoading() {

                                }
                            });
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }

                couponLayout.addView(itemView);
            }
        }

        // The close button only dismisses the dialog.
        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * An empty URL hides the header image view. Otherwise the view is shown with FIT_XY scaling,
     * and once the bitmap loads its height is set so the image keeps its aspect ratio at full
     * screen width.
     */
    private void loadBgImage(String bgUrl, GAImageView imageView) {
        if (StringUtil.isEmpty(bgUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageUtils.loadBitmap(getContext(), bgUrl, new OnImageStateListener() {
                @Override
                public void onSuccess(Object data) {
                    showBitmap((Bitmap) data);
                }

                public void showBitmap(Bitmap bitmap) {
                    if (bitmap != null) {
                        // Recycled bitmaps are skipped because they can no longer be drawn.
                        if (!bitmap.isRecycled()) {
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            int availableWidth = AndroidUtil.getScreenWidth(getContext());
                            // ratio is the target height in pixels: screen width / bitmap width *
                            // bitmap height. For a 1080-pixel screen and a 750x300 bitmap,
                            // 1080/750 = 1.44, and 1.44 * 300 = 432.
                            float ratio = availableWidth * 1.0f / (float) width * height;

                            imageView.setImageBitmap(bitmap);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                            // With no layout params yet, new RelativeLayout params are created at
                            // full width. Otherwise only the height changes and a layout pass is
                            // requested. The cast requires the view's parent to be a
                            // RelativeLayout.
                            if (layoutParams == null) {
                                layoutParams = new RelativeLayout.LayoutParams(availableWidth, (int) ratio);
                                imageView.setLayoutParams(layoutParams);
                            } else {
                                layoutParams.height = (int) ratio;
                                imageView.requestLayout();
                            }
                        }
                    }
                }

                @Override
                public void onError() {

                }
            });
        }
    }
}
