/*
 * Lets the user choose checkout coupons from two lists or redeem a single coupon code, then hands
 * the choice back to the previous page through navigator.backward as a query string. initData
 * reads the coupon lists from CacheUtils, along with string fields holding the order price, the
 * already selected codes and a code-query JSON. It fills a valid-list view and an invalid-list
 * view shown on the two pages of a DMViewPager. A redeemed code and list coupons exclude each
 * other: picking a list coupon disables the code input, and showing a redeemed code marks the
 * first list with setUseCouponCode(true). Exiting through the action bar decides which result
 * string is sent back.
 */
package com.wm.priberix.pages.shopcart.orderconfirm;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberix.appframework.navigator.UrlEncoder;
import com.priberix.appframework.view.DMViewPager;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.dto.bean.Coupon;
import com.wm.priberix.dto.checkout.CouponCodeQueryInfo;
import com.wm.priberix.business.util.CacheUtils;
import com.wm.priberix.business.util.DMLog;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.business.util.FavorLimitHelper;
import com.wm.priberix.business.util.KeyboardUtils;
import com.wm.priberix.business.util.PriceFormatUtils;
import com.wm.priberix.business.util.StringUtil;
import com.wm.priberix.business.util.ToastUtil;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.api.ApiUrls;
import com.wm.priberix.util.http.param.CouponCodeQueryParam;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.views.cart.coupon.CouponSelectView;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.dialog.CommonDialog;
import com.wm.priberix.views.common.dialog.RuleDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Page that shows both coupon lists and the coupon-code box, and reacts to list selection and
 * back-button callbacks.
 */
public class CouponSelectPageFormer extends BasePage implements CouponSelectView.CouponStateListener, CustomActionBar.BackListener
{
    /**
     * Cache key under which the caller leaves the usable coupon list for this page.
     */
    public static final String TAG_COUPON_LIST_AVALIABLE = "coupon_list_avaliable_for_activity";
    
    /**
     * Cache key for the unusable coupon list, read the same way as the usable one.
     */
    public static final String TAG_COUPON_LIST_INAVALIABLE = "coupon_list_inavaliable_for_activity";
    
    private static final String TAG_STOREID = "store_id";
    
    private static final String TAG_PRICE_NO_COUPON = "price_no_coupon";
    
    private static final String TAG_SHIPMENT_TYPE = "shipment_type";
    
    /**
     * Result parameter name carrying the comma-joined selected coupon codes back to the confirm
     * page.
     */
    public static final String TAG_SELECTED_COUPON = "selected_coupon";
    
    /**
     * Result parameter name carrying the coupon types, in the same order as the codes.
     */
    public static final String TAG_SELECTED_COUPONTYPE = "selected_coupon_type";
    
    /**
     * Result parameter name that the shown code never sends back.
     */
    public static final String TAG_USED_COUPON = "used_coupon";
    
    private static final String TAG = CouponSelectPageFormer.class.getSimpleName();
    
    /**
     * 优惠券code
     */
    private static final String TAG_COUPON_CODE = "coupon_code";
    
    /**
     * 选中的优惠券code
     */
    public static final String TAG_SELECTED_COUPON_CODE = "selected_coupon_code";
    
    private static final String TAG_SALES_TYPE = "sales_type";
    
    /**
     * 不可用优惠券tab
     */
    private TextView mTabInvalid;
    
    /**
     * 有效优惠券的数量
     */
    private TextView mTabValid;
    
    /**
     * tab下面的细条线
     */
    View mTabLine;
    
    /**
     * 优惠券整个自定义标题栏
     */
    private CustomActionBar mCustomActionBar;
    
    /**
     * 可用优惠券组合view
     */
    private CouponSelectView mViewValidCoupon;
    
    /**
     * 不可用优惠券组合view
     */
    private CouponSelectView mViewInvalidCoupon;
    
    /**
     * Two pages: index 0 holds the valid list and index 1 the invalid list, matching changeState
     * and the tab click actions.
     */
    private DMViewPager mDMViewPager;
    
    /**
     * 优惠券标签的宽度
     */
    int tabLineWidth;
    
    /**
     * 使用优惠券的按钮
     */
    private Button mSureBTN;
    
    /**
     * 使用优惠券按钮的view
     */
    View mSureBTNView;
    
    /**
     * 商家id
     */
    private String mStoreId;
    
    /**
     * 不使用优惠券时的商品总价
     */
    private String orderPrice;
    
    /**
     * 优惠券
     */
    private String selectCoupon;
    
    /**
     * 此时选中的优惠券
     */
    private String[] mSelectCoupon;
    
    /**
     * 当前是否使用优惠券code
     */
    boolean mIsCouponCodeUsed;
    
    /**
     * 当前是否使用优惠券
     */
    private boolean mIsCouponUsed;
    
    /**
     * 配送类型
     */
    private int mShipmentType;
    
    /**
     * 优惠券code,使用信息
     */
    CouponCodeQueryInfo mCouponCodeQueryInfo;
    
    /**
     * 优惠券codeJSON输入信息
     */
    private String couponCodeQueryInfo;
    
    /**
     * 输入框
     */
    private EditText mCodeInputET;
    
    /**
     * 输入框包含的view
     */
    private View mCodeInputLayout;
    
    /**
     * 使用按钮
     */
    private TextView mCodeUseTV;
    
    private TextView mCodeCancelTV;
    
    /**
     * 输入框显示view
     */
    private View mCodeInputView;
    
    /**
     * 优惠券code跟优惠券的显示view
     */
    private View mCodeDisplayView;
    
    /**
     * 优惠券code显示
     */
    private TextView mCodeDisplayTV;
    
    /**
     * 优惠券码的金额
     */
    private TextView mCodeAmountTV;
    
    /**
     * 优惠券code的删除按钮
     */
    ImageView mCodeInputDeleteIV;
    
    /**
     * 要使用的优惠码
     */
    String mInputCouponCode;
    
    /**
     * Sent with every coupon-code query, together with the store id and shipment type.
     */
    private int mSalesType;
    
    /**
     * 商品总价格
     */
    private long mOrderPrice = -1;
    
    /**
     * Shows the amount and title of the chosen coupon, or "无" when none is chosen.
     */
    private TextView tvMoneyTip;
    
    public CouponSelectPageFormer(Context context)
    {
        super(context);
    }
    
    @Override
    public void onPageInit()
    {
        super.onPageInit();
        
        mCustomActionBar.setBackListener(this);
        
        // 设置输入框不聚焦
        mCodeInputET.setCursorVisible(false);
        
        // 隐藏输入框的删除按钮
        mCodeInputDeleteIV.setVisibility(View.GONE);
        
        // 隐藏使用按钮
        mCodeUseTV.setVisibility(View.GONE);
        
        // Both lists report selection and rule clicks to onCouponSelectChanged on this page.
        mViewValidCoupon.setCouponStateListner(this);
        mViewInvalidCoupon.setCouponStateListner(this);
        
        // Index 0 must stay the valid list, because every get(0) call in this page treats it as
        // the selectable list.
        mSelectViews = new ArrayList<CouponSelectView>();
        mSelectViews.add(mViewValidCoupon);
        mSelectViews.add(mViewInvalidCoupon);
        
        // 点击输入框
        mCodeInputET.setOnClickListener(new CodeInputClickListener(this));
        
        // 获取焦点
        mCodeInputET.setOnFocusChangeListener(new CodeInputFocusListener(this));
        
        // Has to run after mSelectViews is built, because initCouponView calls get(0) on that
        // list.
        initCouponView();
        
        // 输入的编码实时判断
        mCodeInputET.addTextChangedListener(new CodeInputTextWatcher(this));
    }
    
    @SuppressWarnings( "unchecked")
    @Override
    public void onPageWillForwardToMe()
    {
        // initData runs first so that the lists and tab counts are filled before the tabs are laid
        // out and reset to page 0.
        initData();
        iniTabView();
        super.onPageWillForwardToMe();
    }
    
    /**
     * 初始化券码跟优惠券
     */
    private void initCouponView()
    {
        // A redeemed code (couponAmount > 0) wins over list coupons; otherwise the input box is
        // shown and is enabled only when no list coupon is preselected.
        if (isCouponCodeUsed())
        {
            mIsCouponCodeUsed = true;
            
            // 显示不可编辑状态
            showCodeDisplayView();
        }
        else
        {
            if (isCouponUsed())
            {
                mIsCouponUsed = true;
                
                mCodeInputET.setHint(getString(R.string.coupon_code_input_invalid_hint));
            }
            else
            {
                mCodeInputET.setHint(getString(R.string.coupon_code_input_valid_hint));
            }
            
            showCodeInputView();
            updateCodeViewState(isCouponUsed() ? false : true);
        }
        
        // The redeemed-code state is mirrored onto the valid list so that it can react to the code
        // being in use.
        if (mSelectViews != null && mSelectViews.size() > 0)
        {
            mSelectViews.get(0).setUseCouponCode(isCouponCodeUsed());
        }
    }
    
    private List<CouponSelectView> mSelectViews;
    
    /**
     * tab 初始化
     */
    private void iniTabView()
    {
        // tab条宽度为屏幕的1/2
        
        tabLineWidth = DensityUtil.getScreenWidth(getContext()) / 2;
        
        mTabLine.getLayoutParams().width = tabLineWidth;
        
        mTabLine.requestLayout();
        
        // Starts with the valid tab highlighted; the pager listener updates the highlight when the
        // user swipes.
        changeState(0);
        
        mDMViewPager.setViewPagerListener(new TabPageChangeListener(this));
    }
    
    /**
     * 可用优惠券
     * 
     */
    public void actionClickValid()
    {
        mDMViewPager.changePageTo(0);
    }
    
    /**
     * 不可用优惠券
     * 
     */
    public void actionClickInvalid()
    {
        mDMViewPager.changePageTo(1);
    }
    
    /**
     * 改变选择状态
     * 
     * @param where
     *            0代表可用，其他代表不可用
     */
    final void changeState(int where)
    {
        // Only 0 selects the valid tab; any other value highlights the invalid tab.
        if (where == 0)
        {
            mTabValid.setTextColor(getResources().getColor(R.color.color_icon_background));
            mTabInvalid.setTextColor(getResources().getColor(R.color.gray_mmm));
        }
        else
        {
            mTabInvalid.setTextColor(getResources().getColor(R.color.color_icon_background));
            mTabValid.setTextColor(getResources().getColor(R.color.gray_mmm));
        }
    }
    
    /**
     * 初始化view
     * 
     */
    private void initData()
    {
        // Restores the result of an earlier code query that was passed in as JSON;
        // isCouponCodeUsed and the code display read from it.
        mCouponCodeQueryInfo = HttpManager.getInstance().parseJson(couponCodeQueryInfo, CouponCodeQueryInfo.class);
        
        try
        {
            // Long.parseLong throws NumberFormatException on null, empty or non-numeric text, so
            // any of those leaves mOrderPrice at -1.
            mOrderPrice = Long.parseLong(orderPrice);
        }
        catch (NumberFormatException e)
        {
            mOrderPrice = -1;
        }
        
        if (selectCoupon != null)
        {
            // For example "A01,B02" gives ["A01","B02"]; with a null string mSelectCoupon stays
            // null and no coupon counts as preselected.
            mSelectCoupon = selectCoupon.split(",");
        }
        
        // These are unchecked casts, so the caller must store ArrayList<Coupon> under these keys.
        ArrayList<Coupon> couponListAvaliable = (ArrayList<Coupon>)CacheUtils.getCache(TAG_COUPON_LIST_AVALIABLE);
        ArrayList<Coupon> couponListInavaliable = (ArrayList<Coupon>)CacheUtils.getCache(TAG_COUPON_LIST_INAVALIABLE);
        
        // A null or empty list shows a count of 0 in the tab label.
        mTabValid.setText(getResources().getString(R.string.coupon_avaliable_label,
            (couponListAvaliable == null || couponListAvaliable.isEmpty()) ? 0 : couponListAvaliable.size()));
        mTabInvalid.setText(getResources().getString(R.string.coupon_inavaliable_label,
            (couponListInavaliable == null || couponListInavaliable.isEmpty()) ? 0 : couponListInavaliable.size()));
        
        // Stores the lists again under second keys; onPageDestroy clears the cache when the page
        // goes away.
        CacheUtils.putCache("tag_coupon_avaiable_list", couponListAvaliable);
        CacheUtils.putCache("tag_coupon_inavaiable_list", couponListInavaliable);
        
        // The boolean tells each view whether it is the usable list; both receive the same
        // preselected codes.
        mViewValidCoupon.setCouponList(mSelectCoupon, true);
        mViewInvalidCoupon.setCouponList(mSelectCoupon, false);
    }
    
    /**
     * 点击编辑按钮，再次开始编辑
     * 
     */
    public void actionClickEdit()
    {
        // Showing the use button and cursor puts the box back into editing mode.
        mCodeUseTV.setVisibility(View.VISIBLE);
        
        mCodeInputET.setCursorVisible(true);
        
        mCodeInputET.setHint(getString(R.string.coupon_code_input_valid_hint));
    }
    
    /**
     * 点击清除输入框删除按钮
     * 
     */
    private void actionClear()
    {
        mCodeInputET.setText("");
    }
    
    /**
     * 点击券码中的“使用”按钮
     * 
     */
    private void actionUserCoupon()
    {
        // An empty box only shows a toast; no request is sent.
        if (TextUtils.isEmpty(mCodeInputET.getText()))
        {
            ToastUtil.show(getContext(), getString(R.string.coupon_code_input_empty_tip), 0);
        }
        else
        {
            sendUseCouponCodeRequest(mCodeInputET.getText().toString());
        }
    }
    
    /**
     * 点击编辑券码按钮，需要展示输入优惠券的页面
     * 
     */
    private void actionShowCodeInputView()
    {
        mCodeDisplayView.setVisibility(View.GONE);
        mCodeInputView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(mInputCouponCode))
        {
            mCodeInputET.setText(mInputCouponCode);
        }
        // Leaving the display view means no code is in use any more, and the valid list is told
        // so.
        mIsCouponCodeUsed = false;
        mSelectViews.get(0).setUseCouponCode(false);
    }
    
    /**
     * 点击左上角关闭按钮后，保证现有按钮状态不变
     * 
     */
    private void actionCloseAndReturn()
    {
        // 没有券码跟优惠券被使用
        if (!mIsCouponCodeUsed && !mIsCouponUsed)
        {
            // Nothing chosen: the caller gets "selected=no" and keeps its own state.
            navigator.backward("selected=no");
            return;
        }
        
        if (mIsCouponCodeUsed)
        {
            // A redeemed code is returned alone, with no list coupons.
            backToOrderConfirm(mCouponCodeQueryInfo.couponCode);
        }
        else
        {
            
            // 优惠券
            Coupon[] coupons = mSelectViews.get(0).getSelectedCoupon();
            
            // A coupon flag with no actual selection falls back to a plain back(), with no result
            // string.
            if (coupons == null || coupons.length < 1)
            {
                back();
                return;
            }
            
            // Codes and types are built as parallel arrays, so index i in both refers to the same
            // coupon.
            String[] codes = new String[coupons.length];
            
            String[] types = new String[coupons.length];
            
            for (int i = 0; i < codes.length; i++)
            {
                codes[i] = coupons[i].couponCode;
                
                types[i] = String.valueOf(coupons[i].type);
            }
            
            // 第一张优惠券的
            Coupon coupon = coupons[0];
            
            // Only type 1 is checked, and only on the first coupon: for example a value of 5000
            // against an order of 3000 opens the confirm dialog; mOrderPrice > 0 skips the check
            // when the price is unknown.
            if (coupon.type == 1)
            {
                if (mOrderPrice > 0 && coupon.value > mOrderPrice)
                {
                    confirmDialog(codes, types);
                    return;
                }
                
            }
            
            backToOrderConfirm(codes, types);
        }
    }
    
    /**
     * 发送使用优惠券的请求
     *
     */
    private void sendUseCouponCodeRequest(String code)
    {
        DMLog.debug(TAG, "storeId：" + mStoreId);
        // The keyboard is hidden and the code remembered before the user check, so both happen
        // even when no request is sent.
        KeyboardUtils.hideKeyboard(getContext(), mCodeInputET);
        mInputCouponCode = code;
        // Without a logged-in user the method returns quietly, because the request needs the
        // user's phone.
        if (UserManager.getInstance().getUser() == null)
        {
            return;
        }
        
        CouponCodeQueryParam param = new CouponCodeQueryParam(mStoreId, mShipmentType, code, mSalesType, UserManager.getInstance().getUser().phone);
        // The reply is handled asynchronously by CouponCodeQueryCallback, which holds this page.
        HttpManager.getInstance()
            .postJson(ApiUrls.CouponCodeQuery.URL, param.toJsonString(), CouponCodeQueryInfo.class, new CouponCodeQueryCallback(this));
    }
    
    /**
     * 展示已使用的优惠券码
     * 
     */
    final void showCodeDisplayView()
    {
        // Assumes mCouponCodeQueryInfo is non-null; the amount is in cents, so 1500 is formatted
        // as 15.0.
        mCodeDisplayView.setVisibility(View.VISIBLE);
        mCodeInputView.setVisibility(View.GONE);
        mCodeDisplayTV.setText(mCouponCodeQueryInfo.couponCode);
        mCodeAmountTV.setText(String.format(getString(R.string.coupon_code_amount_format),
            PriceFormatUtils.format(mCouponCodeQueryInfo.couponAmount / 100.0)));
        // Tells the valid list that a code is in use, keeping codes and list coupons exclusive.
        mSelectViews.get(0).setUseCouponCode(true);
        mCodeUseTV.setVisibility(View.VISIBLE);
        mCodeInputET.setCursorVisible(true);
    }
    
    /**
     * 展示输入优惠券码的页面
     * 
     */
    private void showCodeInputView()
    {
        mCodeDisplayView.setVisibility(View.GONE);
        mCodeInputView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(mInputCouponCode))
        {
            mCodeInputET.setText(mInputCouponCode);
        }
        mIsCouponCodeUsed = false;
        mSelectViews.get(0).setUseCouponCode(false);
    }
    
    private void confirmDialog(final String[] codes, final String[] types)
    {
        
        Resources res = getResources();
        // The cast requires the hosting context to be a BaseActivity.
        CommonDialog mDialog = new CommonDialog((BaseActivity)getContext());
        mDialog.setTitle(res.getString(R.string.coupon_manual));
        
        mDialog.setTitleColor(res.getColor(R.color.color_red_ff5000));
        mDialog.setButtonColor(res.getColor(R.color.color_red_ff5000));
        // The left button lets the user go on choosing; the right button confirms and returns the
        // given codes and types.
        mDialog.setLeftButton(res.getString(R.string.coupon_label_goon), new GoOnClickListener(this, mDialog));
        mDialog.setRightButton(res.getString(android.R.string.ok), new CouponConfirmClickListener(this, codes, types, mDialog));
        
        mDialog.show();
    }
    
    /**
     * 回到结算页
     * 
     */
    final void backToOrderConfirm(String[] codes, String[] types)
    {
        // Joins the codes with commas and then drops the last one: ["A","B"] becomes "A,B," and
        // then "A,B". The arrays must be non-empty, which the caller ensures before calling.
        String back = "";
        for (int i = 0, length = codes.length; i < length; i++)
        {
            back += codes[i] + ",";
        }
        
        String backType = "";
        for (int i = 0, length = types.length; i < length; i++)
        {
            backType += types[i] + ",";
        }
        
        // Codes and types are each escaped, because they travel as query-string values.
        this.navigator.backward(TAG_SELECTED_COUPON + "=" + UrlEncoder.escape(back.substring(0, back.length() - 1))
            + "&" + TAG_SELECTED_COUPONTYPE + "=" + UrlEncoder.escape(backType.substring(0, backType.length() - 1)));
    }
    
    /**
     * 使用优惠券码时回到结算页
     * 
     */
    private void backToOrderConfirm(String code)
    {
        // A single code is passed through without escaping.
        this.navigator.backward(TAG_SELECTED_COUPON_CODE + "=" + code.toString());
    }
    
    /**
     * 更新优惠券码输入框状态
     */
    private void updateCodeViewState(boolean enable)
    {
        // Enabled means no list coupon is selected, so the code box becomes editable with the
        // valid hint.
        if (enable)
        {
            // 优惠券列表处于不可用状态，同步状态到优惠码
            mCodeInputLayout.setEnabled(true);
            mCodeInputET.setEnabled(true);
            mCodeInputET.setTextColor(getColor(R.color.coupon_code_enable_text_color));
            mCodeUseTV.setEnabled(true);
            mCodeInputET.setHint(getString(R.string.coupon_code_input_valid_hint));
        }
        else
        {
            // 优惠券列表处于可用状态，同步状态到优惠码
            mCodeInputLayout.setEnabled(false);
            mCodeInputET.setEnabled(false);
            mCodeInputET.setTextColor(getColor(R.color.coupon_code_disable_text_color));
            // The invalid hint is set only while the use button is hidden, so a box the user is
            // editing keeps its hint.
            if (mCodeUseTV.getVisibility() != View.VISIBLE)
            {
                mCodeInputET.setHint(getString(R.string.coupon_code_input_invalid_hint));
            }
            mCodeUseTV.setEnabled(false);
        }
    }
    
    /**
     * 优惠券码是否被使用
     */
    private boolean isCouponCodeUsed()
    {
        // A parsed query with a zero or negative amount counts as no code used.
        return (null != mCouponCodeQueryInfo && mCouponCodeQueryInfo.couponAmount > 0);
    }
    
    /**
     * 优惠券是否被使用
     */
    private boolean isCouponUsed()
    {
        // Any non-null split result counts as a preselected coupon, even a single element.
        return null != mSelectCoupon && mSelectCoupon.length > 0;
    }
    
    /**
     * 页面退出的时候，清除列表里的缓存
     * 
     */
    @Override
    public void onPageDestroy()
    {
        // Clears the cache through CacheUtils.clear(), including the coupon lists stored by
        // initData.
        CacheUtils.clear();
        super.onPageDestroy();
    }
    
    @Override
    public void onCouponSelectChanged(boolean isSelect, Coupon coupon, boolean isDelet, boolean isGivenFlag)
    {
        // A delete event or a non-"given" event is treated as a selection change; any other event
        // opens the coupon's rule dialog.
        if (isDelet || !isGivenFlag)
        {
            // 选择
            this.mIsCouponUsed = isSelect;
            // Selecting a coupon disables the code box and deselecting enables it again, so at
            // most one kind of discount can be edited.
            updateCodeViewState(!mIsCouponUsed);
            
            if (mIsCouponUsed)
            {
                DecimalFormat decimalDf = new DecimalFormat("#0.00");
                // The value is in cents: 1050 becomes 10.5 (after StringUtil.roundPrice) and is
                // shown as "10.50".
                Double value = StringUtil.roundPrice(new Double(coupon.value) / 100);
                String amount = decimalDf.format(value);
                String label = amount + "元" + coupon.title;
                SpannableString text = new SpannableString(label);
                // The first span styles only the amount characters, and the second styles
                // everything from the unit character through the title.
                text.setSpan(new TextAppearanceSpan(getContext(), R.style.coupon_select_label), 0, amount.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new TextAppearanceSpan(getContext(), R.style.coupon_select_label_title), amount.length(),
                    label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                
                tvMoneyTip.setText(text);
            }
            else
            {
                tvMoneyTip.setText("无");
            }
        }
        else
        {
            // 显示优惠券使用规则
            RuleDialog mRuleDialog = new RuleDialog(getContext());
            mRuleDialog.setCanceledOnTouchOutside(false);
            mRuleDialog.setTitle("使用规则");
            mRuleDialog.setContent(coupon.limitRemark);
            mRuleDialog.show();
        }
        
    }
    
    @Override
    public View getActionBarView()
    {
        return mCustomActionBar;
    }
    
    @Override
    public void back()
    {
        // Both exit paths call FavorLimitHelper.reset with the input box before leaving.
        FavorLimitHelper.reset(getContext(), mCodeInputET);
        backward();
    }
    
    @Override
    public boolean onEnableBackPressed()
    {
        FavorLimitHelper.reset(getContext(), mCodeInputET);
        // Returning true lets the system back press go ahead after the reset.
        return true;
    }
    
}
