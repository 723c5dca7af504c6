/*
 * Renders one offline coupon card in a list and lets the user enlarge its code image in a
 * full-screen overlay. setMineData stores the page and coupon and hands the amount, status badge
 * and rule text to bindCouponInfo. It then fills the name, remark, validity, logo and days-left
 * label, and greys everything out when the coupon is not available. Tapping the code icon runs
 * showCodePopup, which adds a mask layout to the WindowManager and animates the code towards the
 * screen centre; isPopupShowing and isAnimating stop the overlay from opening twice or closing
 * mid-animation, and onDetachedFromWindow forces it out. The rule text expands in place, fetching
 * the extra rule from the server and caching it on the bean.
 */
package com.wm.priberix.views.categorypage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.CouponInfoBean;
import com.wm.priberix.business.dto.my.CouponOfflineDescBean;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.CouponOfflineDescParams;
import com.wm.priberix.views.common.CustomTextView;

/**
 * 优惠券信息
 **/
public class CouponListItemOfflineView extends FrameLayout {

    @BindView(R.id.v_root)
    View root;
    @BindView(R.id.coupon_pro_money)
    TextView mCouponMoney;                  /*优惠券金额 */

    @BindView(R.id.tv_display_name)
    TextView tvDisplayName;             /*优惠券名称 */
    @BindView(R.id.tv_quota_remark)
    TextView tvQuotaRemark;                 /*优惠券满减信息 */

    @BindView(R.id.coupon_rules_detail)
    CustomTextView mCouponRules;            /*优惠券规则 */
    @BindView(R.id.coupon_rules_more)
    ImageView mCouponRulesMore;             /*优惠券规则展开 */
    @BindView(R.id.coupon_effective_date)
    TextView mEffectiveDate;                /*优惠券有效期 */
    @BindView(R.id.coupon_statue_code)
    ImageView mStatusCode;                  /*优惠券状态 */

    @BindView(R.id.ll_rule_layout)
    ViewGroup ruleLayout;
    @BindView(R.id.iv_logo)
    GAImageView nivLogo;
    @BindView(R.id.tv_day_left)
    TextView tvDayLeft;
    @BindView(R.id.coupon_offline_code_icon)
    GAImageView mOfflineCodeIcon;          /*条形码图标点击查看大图 */

    private LayoutInflater inflater;

    BasePage basePage;
    /**
     * Coupon currently bound. The popup reads its barCodeTitle and couponCodeUrl, and the async
     * rule callbacks compare against it to tell whether the view has since been rebound to another
     * coupon.
     */
    private CouponInfoBean couponInfo;

    /*点击优惠券条码放大弹框动画 */
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private RelativeLayout maskLayout;
    private ValueAnimator backgroundAnimator;
    private ObjectAnimator rotateAnimator;
    private ValueAnimator alphaAnimator;
    /**
     * isPopupShowing is true from just before the mask enters the window until dismissPopup
     * removes it. isAnimating is true from the start of showPopupAt until the rotate animation
     * ends. showCodePopup refuses while either is set, and dismissPopup refuses while animating,
     * so taps during the 500ms opening are ignored.
     */
    private boolean isPopupShowing;
    private boolean isAnimating;


    Context context;
    int textColorDark;
    int textColorGray;
    int colorOrange;
    int colorLightGray;

    int dividerWidth;

    public CouponListItemOfflineView(Context context) {
        super(context);
        init(context);
    }

    public CouponListItemOfflineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The layout is inflated before ButterKnife.bind so every bound id exists; binding first would
     * fail to find them. Colours are parsed once here so binding only assigns ints, and the window
     * manager and full-screen params are prepared for later overlays.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_coupon_list_item_offline, this);
        this.context = context;
        textColorDark = Color.parseColor("#222222");
        textColorGray = Color.parseColor("#666666");
        colorOrange = Color.parseColor("#FF680A");
        colorLightGray = Color.parseColor("#CCCCCC");
        dividerWidth = AndroidUtil.dp2px(context, 1);
        ButterKnife.bind(this, this);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowParams = new WindowManager.LayoutParams();
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // RGBA_8888 gives the overlay an alpha channel, which the mask's fade from transparent
        // needs.
        windowParams.format = PixelFormat.RGBA_8888;
    }

    /**
     * Must run before the code icon can be tapped, because showPopupAt reads couponInfo. A true
     * isAvailable gives dark and gray text and an opaque logo, and may show the code icon and
     * days-left label. A false one uses light gray throughout and a half-alpha logo, and hides
     * both the icon and the label.
     */
    public void setMineData(BasePage basePage, final CouponInfoBean info, boolean isAvailable) {
        this.basePage = basePage;
        this.couponInfo = info;
        bindCouponInfo(info, isAvailable);


        if (!StringUtil.isEmpty(info.frontDisplayName)) {
            tvDisplayName.setText(info.frontDisplayName);
        } else {
            tvDisplayName.setText("");
        }
        if (!StringUtil.isEmpty(info.quotaRemark)) {
            tvQuotaRemark.setVisibility(VISIBLE);
            tvQuotaRemark.setText(info.quotaRemark);
        } else {
            tvQuotaRemark.setVisibility(GONE);
            tvQuotaRemark.setText("");
        }
        // Shown whenever endDate is non-empty, as startDate, a hyphen and endDate; for example "A"
        // and "B" give "A-B".
        if (!StringUtil.isEmpty(info.endDate)) {
            mEffectiveDate.setText(String.format("%s-%s", info.startDate, info.endDate));
        } else {
            mEffectiveDate.setText("");
        }


        if (!StringUtil.isEmpty(info.logoLink)) {
            nivLogo.setVisibility(VISIBLE);
            // The logo is a 30dp circle with a 1dp border from dividerWidth. Alpha 128 halves its
            // opacity for unavailable coupons.
            int size = AndroidUtil.dp2px(getContext(), 30);
            nivLogo.setCircleImageUrl(info.logoLink, size, size, "#EEEEEE", dividerWidth);
            if (isAvailable) {
                nivLogo.setImageAlpha(255);
            } else {
                nivLogo.setImageAlpha(128);
            }
        } else {
            nivLogo.setVisibility(GONE);
        }

        // Needs both an available coupon and isWilloverdue exactly 1; for example leftDay 3 shows
        // 仅剩3天.
        if (isAvailable && info.isWilloverdue == 1) {
            tvDayLeft.setVisibility(VISIBLE);
            tvDayLeft.setText("仅剩" + info.leftDay + "天");
        } else {
            tvDayLeft.setVisibility(GONE);
        }

        if (isAvailable) {
            tvQuotaRemark.setTextColor(textColorGray);
            tvDisplayName.setTextColor(textColorDark);
            mEffectiveDate.setTextColor(textColorDark);
            mCouponRules.setTextColor(textColorGray);
        } else {
            tvQuotaRemark.setTextColor(colorLightGray);
            tvDisplayName.setTextColor(colorLightGray);
            mEffectiveDate.setTextColor(colorLightGray);
            mCouponRules.setTextColor(colorLightGray);
        }

        if (isAvailable) {
            // The icon needs both the code image URL, which the popup loads, and an icon URL.
            // Otherwise, and for every unavailable coupon, it is hidden, so the popup cannot be
            // opened.
            if (!TextUtils.isEmpty(info.couponCodeUrl) && !TextUtils.isEmpty(info.iconUrl)) {
                mOfflineCodeIcon.setVisibility(View.VISIBLE);
                mOfflineCodeIcon.setNormalImageUrl(info.iconUrl);
                mOfflineCodeIcon.setOnClickListener((view) -> onCodeIconClick(view));
            } else {
                mOfflineCodeIcon.setVisibility(View.GONE);
            }
        } else {
            mOfflineCodeIcon.setVisibility(View.GONE);
        }

    }

    private void onCodeIconClick(View view) {
        showCodePopup();
    }

    /*放大图标*/
    private void showCodePopup() {
        // Ignored while an overlay is shown or its opening animation runs. The y passed on is
        // root's window y minus the status bar height; showPopupAt uses it as a top margin inside
        // the overlay.
        if (!isPopupShowing && !isAnimating) {
            int[] rootLocation = new int[2];
            root.getLocationInWindow(rootLocation);
            showPopupAt(rootLocation[0], rootLocation[1] - AndroidUtil.getStatusBarHeight(getContext()));
        }
    }

    /**
     * Builds a mask holding a horizontally centred container, with the title above a copy of the
     * code image sized like root. It adds the mask to the window and then animates it. startY sets
     * the container's initial top margin, and both start values offset the translation that
     * carries the container towards the screen centre.
     */
    private void showPopupAt(int startX, int startY) {

        // Paired with stopHighlight in dismissPopup; both are skipped when the context is not an
        // Activity.
        if (getContext() instanceof Activity) {
            AndroidUtil.starthHightlight((Activity) getContext());
        }

        // Set before anything is built so a second tap or a dismiss during setup is refused. Only
        // rotateAnimator's end clears it.
        isAnimating = true;

        // Container
        // 遮罩
        maskLayout = new RelativeLayout(getContext());
        // backgroundAnimator immediately restarts this colour from transparent white and fades it
        // to opaque white.
        maskLayout.setBackgroundColor(0xffffffff);
        setupMaskListeners();

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Puts the container 59dp above root's top, leaving room for the title and the 40dp gap
        // above the image.
        containerParams.topMargin = startY - AndroidUtil.dp2px(getContext(), 59);
        RelativeLayout container = new RelativeLayout(getContext());
        container.setLayoutParams(containerParams);
        container.setGravity(Gravity.CENTER);

        maskLayout.addView(container);

        //title
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        TextView title = new TextView(getContext());
        title.setText(couponInfo.barCodeTitle);
        // Id 1001 lets imgParams place the image BELOW the title.
        title.setId(1001);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        title.setTextColor(getResources().getColor(R.color.color_main_orange));

        title.setCompoundDrawablePadding(5);
        title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_codepage_tip_safe), null, null, null);
        title.setLayoutParams(titleParams);

        container.addView(title);

        // Image
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(root.getWidth(), root.getHeight());
        // The image takes root's current pixel size, so root must already be laid out. FIT_XY
        // stretches the code to fill that size.
        imgParams.topMargin = AndroidUtil.dp2px(getContext(), 40);
        imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imgParams.addRule(RelativeLayout.BELOW, 1001);
        GAImageView img = new GAImageView(getContext());
        img.setBackgroundColor(0xffffffff);
        img.setId(2002);
        img.setLayoutParams(imgParams);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setNormalImageUrl(couponInfo.couponCodeUrl);
        container.addView(img);

        // 动画
        isPopupShowing = true;
        // isPopupShowing is set just before the mask enters the window, so dismissPopup can remove
        // it from then on.
        windowManager.addView(maskLayout, windowParams);
        // This translation centres root-sized content. For example, with a 1080x1920 screen, a
        // 1000x300 root at startX 40 and startY 600, and 10dp = 30px: endX = 540-500-40-30 = -30
        // and endY = 960-150-600 = 210.
        int endY = AndroidUtil.getScreenHeight(getContext()) / 2 - (root.getHeight() / 2) - startY;
        int endX = AndroidUtil.getScreenWidth(getContext()) / 2 - root.getWidth() / 2 - startX - AndroidUtil.dp2px(getContext(), 10);

        backgroundAnimator = ObjectAnimator.ofInt(maskLayout, "backgroundColor", 0x00ffffff, 0xffffffff);
        // ArgbEvaluator interpolates each colour channel separately; stepping the packed int would
        // pass through unrelated colours.
        backgroundAnimator.setEvaluator(new ArgbEvaluator());
        backgroundAnimator.setDuration(500);
        backgroundAnimator.start();

        alphaAnimator = ObjectAnimator.ofFloat(title, "alpha", 0, 1);
        alphaAnimator.setDuration(500);
        alphaAnimator.start();

        // Rotates the container a quarter turn, scales it 1.36 times and moves it by (endX, endY),
        // all over the same 500ms as the two fades.
        rotateAnimator = ObjectAnimator.ofPropertyValuesHolder(
                container,
                PropertyValuesHolder.ofFloat("rotation", 0, 90),
                PropertyValuesHolder.ofFloat("scaleX", 1, 1.36f),
                PropertyValuesHolder.ofFloat("scaleY", 1, 1.36f),
                PropertyValuesHolder.ofFloat("translationX", 0, endX),
                PropertyValuesHolder.ofFloat("translationY", 0, endY)
        ).setDuration(500);
        // Only this animator's end clears isAnimating; the two fades share its duration and are
        // not tracked.
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimating = false;
            }
        });
        rotateAnimator.start();
    }

    private void setupMaskListeners() {
        // Being focusable in touch mode lets the mask take key events once it is in the window, so
        // the back key reaches the listener below.
        maskLayout.setFocusable(true);
        maskLayout.setFocusableInTouchMode(true);
        // Any click on the mask closes the overlay, unless the opening animation is still running.
        maskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });
        maskLayout.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Every key event is consumed by returning true; only back closes the overlay.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    dismissPopup();
                }
                return true;
            }
        });
    }

    private void dismissPopup() {
        // Does nothing unless an overlay is showing and its opening animation has ended.
        // removeViewImmediate takes the mask out synchronously before the flag is cleared.
        if (!isPopupShowing || isAnimating) {
            return;
        }

        windowManager.removeViewImmediate(maskLayout);
        isPopupShowing = false;

        if (getContext() instanceof Activity) {
            AndroidUtil.stopHighlight((Activity) getContext());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animators exist whenever isPopupShowing is true, because showPopupAt creates them
        // right after setting it. They are cancelled and isAnimating is cleared first, because
        // dismissPopup returns early while animating; this guarantees the overlay leaves with the
        // view.
        if (isPopupShowing) {
            backgroundAnimator.cancel();
            alphaAnimator.cancel();
            rotateAnimator.cancel();
            isAnimating = false;
            dismissPopup();
        }
    }

    /**
     * Fills the amount, status badge and rule area and installs the expand/collapse handler. The
     * amount joins preValue, displayValue and sufValue, treating empty parts as absent; for
     * example "$", "10" and null give "$10". isActive colours the amount orange or light gray.
     */
    private void bindCouponInfo(final CouponInfoBean info, boolean isActive) {
        String front = info.preValue;
        String money = info.displayValue;
        String back = info.sufValue;
        String balanceText = (StringUtil.isEmpty(front) ? "" : front) + (StringUtil.isEmpty(money) ? "" : money) + (StringUtil.isEmpty(back) ? "" : back);

        mStatusCode.setVisibility(View.VISIBLE);
        // Codes 0x04, 0x08 and 0x10 each select their own badge drawable; any other status hides
        // the badge.
        if (info.statusCode == 0x04) {
            mStatusCode.setImageResource(R.drawable.coupon_used);
        } else if (info.statusCode == 0x08) {
            mStatusCode.setImageResource(R.drawable.coupon_overdue);
        } else if (info.statusCode == 0x10) {
            mStatusCode.setImageResource(R.drawable.coupon_cancel);
        } else {
            mStatusCode.setVisibility(GONE);
        }

        mCouponMoney.setTextColor(isActive ? colorOrange : colorLightGray);
        mCouponMoney.setText(balanceText);

        String rules = info.limitRemark;
        // The rule area shows only when limitRemark is non-empty. A cpnUseRule already held on the
        // bean is appended on its own line.
        if (!StringUtil.isEmpty(rules)) {
            ruleLayout.setVisibility(VISIBLE);

            if (!StringUtil.isEmpty(info.cpnUseRule)) {
                mCouponRules.setText(info.limitRemark + "\n" + info.cpnUseRule);
            } else {
                mCouponRules.setText(rules);
            }
            // Records the overflow flag on info and reveals the expand arrow. The arrow starts
            // hidden unless this coupon was already seen to overflow.
            mCouponRulesMore.setVisibility(info.isOverLine ? VISIBLE : GONE);
            mCouponRules.setOnPushListener(new CustomTextView.OnPushListener() {
                @Override
                public void onPush(boolean isPush) {
                    info.isOverLine = isPush;
                    mCouponRulesMore.setVisibility(VISIBLE);
                }
            });
        } else {
            ruleLayout.setVisibility(GONE);
        }

        // Restores the expand state saved on the bean, so a recycled view shows each coupon as the
        // user left it. Expanded means unlimited lines with the less icon; collapsed means one
        // line with the more icon.
        if (info.isRulesExpand) {
            mCouponRules.setMaxLines(Integer.MAX_VALUE);
            mCouponRulesMore.setImageDrawable(getContext().getResources().getDrawable(R.drawable.coupon_rules_less_icon));
        } else {
            mCouponRules.setMaxLines(1);
            mCouponRulesMore.setImageDrawable(getContext().getResources().getDrawable(R.drawable.coupon_rules_more_icon));
        }

        // Reinstalled on every bind and capturing this info, so it always toggles the coupon
        // passed to this call.
        mCouponRulesMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Collapsing shows limitRemark alone, dropping cpnUseRule from the text; expanding
                // adds it back.
                if (info.isRulesExpand) {//收起规则
                    mCouponRules.setMaxLines(1);
                    mCouponRules.setText(info.limitRemark);
                    info.isRulesExpand = false;
                    mCouponRulesMore.setImageResource(R.drawable.coupon_rules_more_icon);
                } else {
                    // hadCpnUseRule records that the extra rule was already fetched, so expanding
                    // needs no request.
                    if (info.hadCpnUseRule) {
                        mCouponRules.setMaxLines(Integer.MAX_VALUE);

                        String rules = info.limitRemark;
                        if (!StringUtil.isEmpty(info.cpnUseRule)) {
                            rules = rules + "\n" + info.cpnUseRule;
                        }
                        mCouponRules.setText(rules);

                        info.isRulesExpand = true;
                        mCouponRulesMore.setImageResource(R.drawable.coupon_rules_less_icon);
                    } else {
                        // Fetches the extra rule using this coupon's activity, card and coupon
                        // numbers. Both success and failure end with the text expanded.
                        requestOfflineDesc(info.activityNo, info.cardNo, info.couponCode, new RequestListener<CouponOfflineDescBean>() {

                            @Override
                            public void onLoading() {

                            }

                            @Override
                            public void onSuccess(CouponOfflineDescBean data) {
                                onDescLoaded(data);
                            }

                            public void onDescLoaded(CouponOfflineDescBean data) {
                                // The bean is updated before the rebinding check, so the cached
                                // rule survives even if this view now shows another coupon. The
                                // check keeps the reply from writing into that other coupon's
                                // rows.
                                info.hadCpnUseRule = true;
                                info.cpnUseRule = data.cpnUseRule;
                                if (couponInfo != info) {
                                    return;
                                }

                                mCouponRules.setMaxLines(Integer.MAX_VALUE);

                                String rules = info.limitRemark;
                                if (!StringUtil.isEmpty(info.cpnUseRule)) {
                                    rules = rules + "\n" + info.cpnUseRule;
                                }
                                mCouponRules.setText(rules);

                                info.isRulesExpand = true;
                                mCouponRulesMore.setImageResource(R.drawable.coupon_rules_less_icon);
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {

                                // A failure clears the cache so the next expand retries. The text
                                // still expands, showing limitRemark alone.
                                info.hadCpnUseRule = false;
                                info.cpnUseRule = "";
                                if (couponInfo != info) {
                                    return;
                                }

                                mCouponRules.setMaxLines(Integer.MAX_VALUE);

                                String rules = info.limitRemark;
                                if (!StringUtil.isEmpty(info.cpnUseRule)) {
                                    rules = rules + "\n" + info.cpnUseRule;
                                }
                                mCouponRules.setText(rules);

                                info.isRulesExpand = true;
                                mCouponRulesMore.setImageResource(R.drawable.coupon_rules_less_icon);
                            }
                        });
                    }
                }
            }
        });


    }


    /**
     * Serialises the three ids as JSON and posts them to the offline coupon description endpoint.
     * RequestManager decodes the reply as CouponOfflineDescBean and reports to listener.
     */
    private void requestOfflineDesc(String activityNo, String cardNo, String couponCode, RequestListener<CouponOfflineDescBean> listener) {
        CouponOfflineDescParams params = new CouponOfflineDescParams(activityNo, cardNo, couponCode);
        RequestManager.getInstance().post(ApiEndpoints.CouponCenterUrls.queryOfflineCouponDescUrl, params.toJsonString(), CouponOfflineDescBean.class, listener);
    }

}
