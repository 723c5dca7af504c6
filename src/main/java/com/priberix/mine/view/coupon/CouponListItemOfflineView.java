/*
 * Displays one offline coupon as a list row and shows its code in a full-screen overlay.
 * setMineData fills the row from a CouponInfoBean: name, remark, dates, logo, price, status badge,
 * rule text, and grey text when the coupon is not valid. For a valid coupon that has both a code
 * URL and an icon URL, tapping the icon adds a white overlay to the WindowManager; the code image
 * animates from the row's place toward screen center, turned 90° and scaled 1.36x. isAddToWindow
 * and isAnimatorPlaying together stop a second overlay from opening and stop dismissal until the
 * entry animation ends; detaching the row forces removal. Rule text expands on tap, and the first
 * expand fetches cpnUseRule and caches it on the bean.
 */
package com.priberix.mine.view.coupon;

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
import android.graphics.drawable.Drawable;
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
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.ResUtils;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomTextView;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;
import com.priberix.mine.R2;
import com.priberix.mine.constant.ApiData;
import com.wm.priberix.business.http.param.CouponOfflineDescParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.HashMap;
import com.wm.priberix.business.dto.my.CouponInfoBean;
import com.wm.priberix.business.dto.my.CouponOfflineDescBean;

public class CouponListItemOfflineView extends FrameLayout {
    /**
     * Text colors parsed once in init: color222 and color666 for text of a valid coupon, color680a
     * for its price, and colorccc for every text of a coupon that is not valid.
     */
    int color222;
    int color666;
    int color680a;
    int colorccc;
    @BindView(R2.id.coupon_rules_more)
    ImageView mCouponRulesMore;
    @BindView(R2.id.ll_rule_layout)
    ViewGroup ruleLayout;
    Context context;
    @BindView(R2.id.tv_quota_remark)
    TextView tvQuotaRemark;
    @BindView(R2.id.iv_logo)
    GAImageView nivLogo;
    @BindView(R2.id.tv_display_name)
    TextView tvDisplayName;
    @BindView(R2.id.coupon_effective_date)
    TextView mEffectiveDate;
    @BindView(R2.id.coupon_pro_money)
    TextView mCouponMoney;
    /**
     * 描述：优惠劵规则
     */
    @BindView(R2.id.coupon_rules_detail)
    CustomTextView mCouponRules;
    /**
     * 描述：优惠劵状态码，代表是否过期，使用
     */
    @BindView(R2.id.coupon_statue_code)
    ImageView mStatusCode;
    @BindView(R2.id.tv_day_left)
    TextView tvDayLeft;
    /**
     * 离线码icon
     */
    @BindView(R2.id.coupon_offline_code_icon)
    GAImageView mOfflineCodeIcon;
    @BindView(R2.id.v_root)
    View root;
    private LayoutInflater inflater;

    private WindowManager windowManager;

    /**
     * Entry animation of the overlay's code group, kept so onDetachedFromWindow can cancel it.
     */
    private ObjectAnimator animator;
    /**
     * Set just before contentView is added to the window and cleared only in removeViewInWindow;
     * while set, showOfflineCode does nothing.
     */
    private boolean isAddToWindow;
    /**
     * True from the start of addBarcodeView until the entry animation ends; while set,
     * removeViewInWindow refuses to act, so taps and the back key do not dismiss a half-shown
     * overlay.
     */
    private boolean isAnimatorPlaying;
    /**
     * Overlay root, built anew each time the overlay is shown and removed by removeViewInWindow.
     */
    private RelativeLayout contentView;
    private ValueAnimator colorAnim;
    private ValueAnimator tipTextAnim;
    /**
     * Coupon currently bound to this row, replaced on each setMineData; showExpandedRules compares
     * against it by identity.
     */
    private CouponInfoBean mCouponInfoBean;
    /**
     * Window params for the overlay: full width and height, with RGBA_8888 so the fading
     * background can be partly transparent.
     */
    private WindowManager.LayoutParams params;
    BasePage basePage;
    /**
     * 1dp converted to pixels, used as the ring width around the logo.
     */
    int border;

    public CouponListItemOfflineView(Context context) {
        super(context);
        init(context);
    }

    public CouponListItemOfflineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        // Inflating into this FrameLayout makes the layout's views children of this view, so
        // ButterKnife.bind below can find them by id.
        inflater.inflate(R.layout.mine_layout_view_coupon_list_item_offline, this);
        this.context = context;
        color222 = Color.parseColor("#222222");
        color666 = Color.parseColor("#666666");
        color680a = Color.parseColor("#FF680A");
        colorccc = Color.parseColor("#CCCCCC");
        border = AndroidUtil.dp2px(context, 1);
        // Must follow the inflate; the lookups fail if the ids are not yet in this view tree.
        ButterKnife.bind(this, CouponListItemOfflineView.this);

        windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.RGBA_8888;
    }

    /**
     * Each branch writes a value, an empty string or a visibility, so a row that is reused for
     * another coupon keeps nothing from the previous one. isValid picks the colors, the logo alpha
     * (255 or 128), whether the days-left badge can show and whether the code icon can show.
     */
    public void setMineData(BasePage basePage, CouponInfoBean couponInfoBean, boolean isValid) {
        this.basePage = basePage;
        mCouponInfoBean = couponInfoBean;
        setViewByValid(couponInfoBean, isValid);

        if (!StringUtil.isEmpty(couponInfoBean.frontDisplayName)) {
            tvDisplayName.setText(couponInfoBean.frontDisplayName);
        } else {
            tvDisplayName.setText("");
        }

        if (!StringUtil.isEmpty(couponInfoBean.quotaRemark)) {
            tvQuotaRemark.setVisibility(VISIBLE);
            tvQuotaRemark.setText(couponInfoBean.quotaRemark);
        } else {
            tvQuotaRemark.setVisibility(GONE);
            tvQuotaRemark.setText("");
        }

        if (!StringUtil.isEmpty(couponInfoBean.endDate)) {
            // The date range is shown only when endDate is present; startDate is joined with a '-'
            // as it is.
            mEffectiveDate.setText(couponInfoBean.startDate + "-" + couponInfoBean.endDate);
        } else {
            mEffectiveDate.setText("");
        }

        if (!StringUtil.isEmpty(couponInfoBean.logoLink)) {
            nivLogo.setVisibility(VISIBLE);
            int imageSize = AndroidUtil.dp2px(getContext(), 30);
            // Logo is drawn as a 30dp circle with a border of width border.
            nivLogo.setCircleImageUrl(couponInfoBean.logoLink, imageSize, imageSize, "#EEEEEE", border);
            if (isValid) {
                nivLogo.setImageAlpha(255);
            } else {
                nivLogo.setImageAlpha(128);
            }
        } else {
            nivLogo.setVisibility(GONE);
        }

        // The badge appears only for a valid coupon whose isWilloverdue is 1; for example, leftDay
        // 3 gives 仅剩3天.
        if (isValid && couponInfoBean.isWilloverdue == 1) {
            tvDayLeft.setVisibility(VISIBLE);
            tvDayLeft.setText("仅剩" + couponInfoBean.leftDay + "天");
        } else {
            tvDayLeft.setVisibility(GONE);
        }

        if (isValid) {
            tvQuotaRemark.setTextColor(color666);
            tvDisplayName.setTextColor(color222);
            mEffectiveDate.setTextColor(color222);
            mCouponRules.setTextColor(color666);
        }
        else {
            tvQuotaRemark.setTextColor(colorccc);
            tvDisplayName.setTextColor(colorccc);
            mEffectiveDate.setTextColor(colorccc);
            mCouponRules.setTextColor(colorccc);
        }

        if (isValid) {
            // Both URLs are needed: iconUrl is the tappable icon, and couponCodeUrl is the image
            // loaded into the overlay.
            if (TextUtils.isEmpty(couponInfoBean.couponCodeUrl) || TextUtils.isEmpty(couponInfoBean.iconUrl)) {
                mOfflineCodeIcon.setVisibility(GONE);
            } else {
                mOfflineCodeIcon.setVisibility(VISIBLE);
                mOfflineCodeIcon.setNormalImageUrl(couponInfoBean.iconUrl);
                // A new listener is set on each bind; the tracking data uses the captured bean,
                // but showOfflineCode reads mCouponInfoBean.
                mOfflineCodeIcon.setOnClickListener(v -> {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("page_url", couponInfoBean.couponCodeUrl);
                    data.put("page_title", "我的优惠券");
                    BuryPointApi.onElementClick("", "myquan_sjhb_tiaoma", "商家红包条码", data);

                    showOfflineCode();
                });
            }
        }
        else {
            mOfflineCodeIcon.setVisibility(GONE);
        }
    }

    /**
     * Starts the overlay from the row's current position and does nothing if an overlay is already
     * shown or still animating.
     */
    private void showOfflineCode() {
        if (isAddToWindow || isAnimatorPlaying) {
            return;
        }

        int[] viewXY = new int[2];
        root.getLocationInWindow(viewXY);

        // Moves the window y up by the status bar height before it is used as the overlay's top
        // margin and as the animation start.
        viewXY[1] -= AndroidUtil.getStatusBarHeight(getContext());
        addBarcodeView(viewXY[0], viewXY[1]);
    }

    /**
     * Builds the overlay: a RelativeLayout group rl holds the tip text and, 40dp below it, an
     * image the size of the row root, and rl is placed startY minus 59dp from the top. After the
     * view is added, the background fades in and rl turns, grows and moves, all over 500ms.
     */
    private void addBarcodeView(int startX, int startY) {
        if (getContext() instanceof Activity) {
            AndroidUtil.starthHightlight((Activity) getContext());
        }

        // Set before the view is added, so a tap that lands during the entry animation cannot
        // remove it.
        isAnimatorPlaying = true;

        int moveYDistance = AndroidUtil.dp2px(getContext(), 59);
        contentView = new RelativeLayout(getContext());
        contentView.setBackgroundColor(Color.WHITE);
        setContentViewListener();

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlp.topMargin = startY - moveYDistance;

        RelativeLayout rl = new RelativeLayout(getContext());
        rl.setLayoutParams(rlp);
        rl.setGravity(Gravity.CENTER);

        contentView.addView(rl);

        RelativeLayout.LayoutParams tvParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvParam.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The ids let the image be placed BELOW the tip inside rl; the rule finds the sibling by
        // its id.
        int tipId = 1001;
        TextView tipView = new TextView(getContext());
        tipView.setText(mCouponInfoBean.barCodeTitle);
        tipView.setId(tipId);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        tipView.setTextColor(getResources().getColor(R.color.color_main_orange));
        tipView.setCompoundDrawablePadding(5);
        Drawable safeDrawable = ResUtils.getDrawableResById(getContext(), R.drawable.common_ic_codepage_tip_safe);
        tipView.setCompoundDrawablesWithIntrinsicBounds(safeDrawable, null, null, null);
        tipView.setLayoutParams(tvParam);
        rl.addView(tipView);

        // This local shadows the window params field, so the addView call below refers to the
        // field as this.params. The image takes the root's current width and height, so the code
        // is drawn at the row's size before it is scaled.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(root.getWidth(), root.getHeight());
        params.topMargin = AndroidUtil.dp2px(getContext(), 40);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, tipId);

        GAImageView view = new GAImageView(getContext());
        view.setBackgroundColor(Color.WHITE);
        view.setId(2002);
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setNormalImageUrl(mCouponInfoBean.couponCodeUrl);
        rl.addView(view);

        isAddToWindow = true;
        // Adds the overlay to the window; only removeViewInWindow takes it off again.
        windowManager.addView(contentView, this.params);

        // Vertical move is screen center minus half the root height minus startY, with integer
        // division done before the float conversion; for example, screen height 2000, root height
        // 300 and startY 600 give 1000 - 150 - 600 = 250.
        float distanceY = (AndroidUtil.getScreenHeight(getContext()) / 2 - root.getHeight() / 2) - startY;
        // Horizontal move works the same way, less a further 10dp; for example, width 1080, root
        // width 1000 and startX 40 give 540 - 500 - 40 = 0, minus 10dp.
        float distanceX = (AndroidUtil.getScreenWidth(getContext()) / 2 - root.getWidth() / 2) - startX - AndroidUtil.dp2px(getContext(), 10);

        // Background goes from transparent white to opaque white; ArgbEvaluator blends each
        // channel, which interpolating the raw int would not do.
        colorAnim = ObjectAnimator.ofInt(contentView, "backgroundColor", 0x00ffffff, 0xffffffff);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setDuration(500);
        colorAnim.start();

        tipTextAnim = ObjectAnimator.ofFloat(tipView, "alpha", 0, 1f);
        tipTextAnim.setDuration(500);
        tipTextAnim.start();

        // Rotation, scale and both translations run in one animator on rl, so they start and end
        // together.
        final PropertyValuesHolder rotationP = PropertyValuesHolder.ofFloat("rotation", 0f, 90f);
        final PropertyValuesHolder scaleXP = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.36f);
        final PropertyValuesHolder scaleYP = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.36f);
        final PropertyValuesHolder translationXP = PropertyValuesHolder.ofFloat("translationX", 0f, distanceX);
        final PropertyValuesHolder translationYP = PropertyValuesHolder.ofFloat("translationY", 0f, distanceY);
        animator = ObjectAnimator.ofPropertyValuesHolder(rl, rotationP, scaleXP, scaleYP, translationXP, translationYP);
        animator.setDuration(500);
        // Only the end of this animation clears isAnimatorPlaying, which allows dismissal; the
        // impression event is logged at the same point.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimatorPlaying = false;

                HashMap<String, String> data = new HashMap<>();
                data.put("page_url", mCouponInfoBean.couponCodeUrl);
                data.put("page_title", "我的优惠券");
                BuryPointApi.onElementImpression("", "myquan_sjhb_tiaoma", "商家红包条码弹窗曝光", data);
            }
        });
        animator.start();
    }

    /**
     * A tap anywhere on the overlay, or the back key, calls removeViewInWindow, which does nothing
     * until the entry animation has ended.
     */
    private void setContentViewListener() {
        // focus is needed for the key listener to receive the back key
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                removeViewInWindow();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        contentView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back dismisses the overlay; other keys also return true, so while contentView
                // has focus it consumes every key event.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    removeViewInWindow();
                    return true;
                }
                return true;
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isAddToWindow) {
            if (animator != null) {
                animator.removeAllListeners();
                animator.cancel();
            }
            isAnimatorPlaying = false;
            removeViewInWindow();
        }
    }

    /**
     * Marks the coupon's rules expanded and, while this row still shows that coupon, shows limitRemark with the
     * fetched rule text below it.
     */
    private void showExpandedRules(CouponInfoBean couponInfoBean) {
        // The flag is stored on the bean even if the row has since moved on, so the coupon shows
        // expanded when it is bound again.
        couponInfoBean.isRulesExpand = true;
        // Identity check: an answer that arrives after this row was rebound to another coupon must
        // not write into the row.
        if (mCouponInfoBean != couponInfoBean) {
            return;
        }
        mCouponRules.setMaxLines(Integer.MAX_VALUE);
        String content = couponInfoBean.limitRemark;
        if (!StringUtil.isEmpty(couponInfoBean.cpnUseRule)) {
            // Rule text is placed on a new line below limitRemark.
            content += ("\n" + couponInfoBean.cpnUseRule);
        }
        mCouponRules.setText(content);
        mCouponRulesMore.setImageDrawable(ResUtils.getDrawableResById(context, R.drawable.common_ic_coupon_rules_less_icon));
    }

    /**
     * Acts only when the overlay is shown and its entry animation has finished.
     * removeViewImmediate detaches the view at once, so the flag is cleared right away and a new
     * overlay can be shown afterwards.
     */
    private void removeViewInWindow() {
        if (!isAddToWindow || isAnimatorPlaying) {
            return;
        }
        windowManager.removeViewImmediate(contentView);
        isAddToWindow = false;
        if (getContext() instanceof Activity) {
            AndroidUtil.stopHighlight((Activity) getContext());
        }
    }

    /**
     * @param isValid true 可用；false - 不可用
     */
    private void setViewByValid(final CouponInfoBean couponInfoBean, boolean isValid) {

        // price joins the prefix, value and suffix and treats each empty part as ''; for example,
        // '¥', '10' and '' give '¥10'.
        final String asterisk = couponInfoBean.preValue;
        final String couponPrice = couponInfoBean.displayValue;
        final String yen = couponInfoBean.sufValue;
        String price = (StringUtil.isEmpty(asterisk) ? "" : asterisk)
                + (StringUtil.isEmpty(couponPrice) ? "" : couponPrice)
                + (StringUtil.isEmpty(yen) ? "" : yen);

        mStatusCode.setVisibility(VISIBLE);
        // Status codes 4, 8 and 16 each pick their own badge drawable (used, overdue, cancel); any
        // other code hides the badge.
        if (couponInfoBean.statusCode == 4) {
            mStatusCode.setImageDrawable(ResUtils.getDrawableResById(context, R.drawable.common_ic_coupon_used));
        } else if (couponInfoBean.statusCode == 8) {
            mStatusCode.setImageDrawable(ResUtils.getDrawableResById(context, R.drawable.common_ic_coupon_overdue));
        } else if (couponInfoBean.statusCode == 16) {
            mStatusCode.setImageDrawable(ResUtils.getDrawableResById(context, R.drawable.common_ic_coupon_cancel));
        } else {
            mStatusCode.setVisibility(GONE);
        }

        mCouponMoney.setTextColor(isValid ? color680a : colorccc);
        mCouponMoney.setText(price);
        String content = couponInfoBean.limitRemark;
        if (!StringUtil.isEmpty(content)) {
            ruleLayout.setVisibility(VISIBLE);
            if (!StringUtil.isEmpty(couponInfoBean.cpnUseRule)) {
                mCouponRules.setText(couponInfoBean.limitRemark + "\n" + couponInfoBean.cpnUseRule);
            } else {
                mCouponRules.setText(content);
            }
            // CustomTextView calls this with a flag; the flag is stored on the bean as isOverLine,
            // and the arrow is shown whatever its value.
            mCouponRules.setOnPushListener(new CustomTextView.OnPushListener() {
                @Override
                public void onPush(boolean isPush) {
                    couponInfoBean.isOverLine = isPush;
                    mCouponRulesMore.setVisibility(VISIBLE);
                }
            });
        } else {
            ruleLayout.setVisibility(GONE);
        }

        // Restores the expand state kept on the bean, one line or all lines, so a reused row
        // matches its coupon.
        if (couponInfoBean.isRulesExpand) {
            mCouponRules.setMaxLines(Integer.MAX_VALUE);
            mCouponRulesMore.setImageDrawable(ResUtils.getDrawableResById(context, R.drawable.common_ic_coupon_rules_less_icon));
        } else {
            mCouponRules.setMaxLines(1);
            mCouponRulesMore.setImageDrawable(ResUtils.getDrawableResById(context, R.drawable.common_ic_coupon_rules_more_icon));
        }
        mCouponRulesMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Collapsing puts the text back to limitRemark alone, so cpnUseRule shows again
                // only after the next expand.
                if (couponInfoBean.isRulesExpand) {
                    mCouponRules.setMaxLines(1);
                    mCouponRules.setText(couponInfoBean.limitRemark);
                    couponInfoBean.isRulesExpand = false;
                    mCouponRulesMore.setImageDrawable(ResUtils.getDrawableResById(context, R.drawable.common_ic_coupon_rules_more_icon));
                } else {
                    // hadCpnUseRule marks that the rule has already been fetched and stored on the
                    // bean, so only the first expand posts a request.
                    if (couponInfoBean.hadCpnUseRule) {
                        showExpandedRules(couponInfoBean);
                    } else {
                        queryOfflineCouponDesc(couponInfoBean.activityNo, couponInfoBean.cardNo,
                                couponInfoBean.couponCode, new RequestListener<CouponOfflineDescBean>() {
                                    @Override
                                    public void onSuccess(CouponOfflineDescBean data) {
                                        couponInfoBean.hadCpnUseRule = true;
                                        couponInfoBean.cpnUseRule = data.cpnUseRule;
                                        showExpandedRules(couponInfoBean);
                                    }

                                    @Override
                                    public void onError(String errorCode, String errorMessage) {
                                        // On error the flag stays false, so the next expand tries
                                        // again; this time the coupon still expands, showing
                                        // limitRemark only.
                                        couponInfoBean.hadCpnUseRule = false;
                                        couponInfoBean.cpnUseRule = "";
                                        showExpandedRules(couponInfoBean);
                                    }

                                    @Override
                                    public void onLoading() {

                                    }
                                });
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Posts activityNo, cardNo and couponCode as JSON to the offline description endpoint; the
     * reply reaches callBack parsed as CouponOfflineDescBean.
     */
    private void queryOfflineCouponDesc(String activityNo, String cardNo, String couponCode, RequestListener<CouponOfflineDescBean> callBack) {
        CouponOfflineDescParams params = new CouponOfflineDescParams(activityNo, cardNo, couponCode);
        RequestManager.getInstance().post(ApiData.CouponListInfo.OFFLINE_DESC_URL, params.toJsonString(), CouponOfflineDescBean.class, callBack);
    }
}
