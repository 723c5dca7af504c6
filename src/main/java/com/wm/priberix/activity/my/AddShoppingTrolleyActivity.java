/*
 * Shows one product's detail screen and lets the user favorite it, add it to the cart and share
 * it. initData reads the ware id, sku id, entry type and store id from the launching intent and
 * registers this screen as a CartManager observer. initView then calls refreshData, whose response
 * fills the name, price, promotion rows, stock state, image pager and recommendation strip. That
 * response is also stored in mProductDetailBean3, which the favorite toggle, add-to-cart check and
 * share dialog all read afterward. Cart callbacks arrive through the CartObserver methods and
 * redraw the bottom cart total on the UI thread. onDestroy unregisters the observer that initData
 * registered.
 */
package com.wm.priberix.activity.my;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.material.widget.CircularProgress;
import com.material.widget.PaperButton;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.activity.DetailShopCarActivity;
import com.wm.priberix.activity.MainActivity;
import com.wm.priberix.activity.mainpage.CommonWebViewActivity;
import com.wm.priberix.activity.mainpage.PromotionDetailActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.cart.view.ChooseCountView;
import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.dto.ProductDetailBean1;
import com.wm.priberix.dto.ProductDetailBean3;
import com.wm.priberix.dto.Promotion;
import com.wm.priberix.dto.PromotionWare;
import com.wm.priberix.dto.ShareInfoBean;
import com.wm.priberix.dto.cart.RespCart;
import com.wm.priberix.dto.cart.RespCartPrice;
import com.wm.priberix.listener.OnShareDialogClickListener;
import com.wm.priberix.manager.CartManager;
import com.wm.priberix.preference.Store;
import com.wm.priberix.share.qzone.QZoneShareManager;
import com.priberix.share.weixin.WXShareManager;
import com.wm.priberix.util.AndroidUtil;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.XutilsImageLoader;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.CollectionActionParams;
import com.wm.priberix.util.http.param.ProductDetailParams;
import com.wm.priberix.views.categorypage.waredetail.AddCarInLayout;
import com.wm.priberix.view.MyPopWindow;
import com.wm.priberix.view.OrderHoriListLayout;
import com.wm.priberix.view.TagChooseLayout;
import com.wm.priberix.view.dialog.ShareDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public class AddShoppingTrolleyActivity extends BaseActivity
        implements ChooseCountView.OnCountListener, OrderHoriListLayout.OnImgClickListener, CartManager.CartObserver, OnShareDialogClickListener, IUiListener {

    /**
     * Log tag used by DMLog and Log calls throughout the screen.
     */
    private static final String TAG = AddShoppingTrolleyActivity.class.getSimpleName();

    /**
     * Intent extra keys written by actionToAddShopTrollAct and read back in initData; both sides
     * must use the same constants.
     */
    private static final String SKU_ID = "SKU_ID";
    private static final String WARE_ID = "WARE_ID";
    public static final String STORE_ID = "store_id";
    /**
     * Request code for the login screen; onActivityResult retries addToFav only when this code
     * returns with result code 100.
     */
    public static final int REQ_LOGIN_FOR_ADD_FAV = 1001;

    /**
     * 跳转至商品详情(以当前门店Id)
     *
     * @param pContext 当前上下文
     * @param wareId   商品wareId
     * @param skuId    商品Id
     * @param inType   入口类型
     */
    public static void actionToAddShopTrollAct(Context pContext, String wareId, String skuId, int inType) {
        // Takes the store id from the currently selected store in Store and passes it to the
        // overload that writes all four extras.
        actionToAddShopTrollAct(pContext, wareId, skuId, inType, Store.getInstance(pContext).getStoreInfo().storeId);
    }

    /**
     * 跳转至商品详情(以指定门店Id)
     *
     * @param pContext 当前上下文
     * @param wareId   商品wareId
     * @param skuId    商品Id
     * @param inType   入口类型
     * @param storeId  门店Id
     */
    public static void actionToAddShopTrollAct(Context pContext, String wareId, String skuId, int inType, String storeId) {
        // Any extra left null here reaches initData as null, and a missing entry type falls back
        // to -1 there.
        Intent mIntent = new Intent(pContext, AddShoppingTrolleyActivity.class);
        mIntent.putExtra(SKU_ID, skuId);
        mIntent.putExtra(WARE_ID, wareId);
        mIntent.putExtra(IN_ACTION_TYPE, inType);
        mIntent.putExtra(STORE_ID, storeId);
        pContext.startActivity(mIntent);
    }

    /**
     * Extra key for the entry type; the value is kept in inActionType.
     */
    public static final String IN_ACTION_TYPE = "IN_ACTION_TYPE";
    /**
     * Stays -1 when the extra is absent; the value 2 makes both back paths open MainActivity
     * before finishing.
     */
    public int inActionType = -1;


    /**
     * Keeps the tag indicator under the image pager pointing at the page being shown; scroll
     * callbacks are not needed.
     */
    private final ViewPager.OnPageChangeListener mChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mChooseLayout.checkIndexView(position, "");
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    private ViewPager mPager;
    /**
     * Shared by reference with ImageAdapter, so refreshData clears and refills this same list
     * rather than replacing it; a new list would leave the adapter showing stale pages.
     */
    private ArrayList<String> mImgUrls;
    private ArrayList<ProductDetailBean1> mBeans;
    private ImageAdapter mAdapter;

    private RelativeLayout rlMoreDetailLayout;
    private LinearLayout llSupriLayout;
    private OrderHoriListLayout mHoriListLayout;
    private TagChooseLayout mChooseLayout;

    private TextView tvTips, tvProname, tvCarPrice, tvTitle, tvCollection;

    private View priceDetail;
    /**
     * Recommendation list from the last response; onImgClick looks up the tapped position in it.
     */
    private ArrayList<ProductDetailBean1> mSupriArrayList;


    // 无数据布局
    private RelativeLayout rlNoDataLayout, rlCarLayout, rlTopTitleLayout;
    private PaperButton mPaperButton;
    private CircularProgress mProgress;
    private LinearLayout llBottomLayout, llBackLayout;
    private ScrollView mRootScrollView;
    private ImageView ivNoDataImg, addCarImg, ivCollectionState, ivShare;
    private Button addCarBtn;
    private AddCarInLayout alRootLayout;

    // 详情数据的地址
    private String mDetaillUrl;
    private ViewGroup scrollContent;
    //进入页面的时间
    private long startTime;

    private String mWareId;
    private String mSkuId;
    public WXShareManager mWXShareManager;
    public QZoneShareManager mQQShareManager;
    /**
     * Store id from the intent, passed on unchanged when a recommended product is opened so the
     * chain stays in the same store.
     */
    private String mStoreId;
    /**
     * Null until refreshData gets a response; the share button ignores taps until then.
     */
    private ProductDetailBean3 mProductDetailBean3;
    private RelativeLayout relMore;


    @Override
    protected void onResume() {
        // mIsForeground gates the error toast in onCartError, so cart failures that arrive while
        // another screen is in front stay silent.
        mIsForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        mIsForeground = false;
        super.onPause();
    }

    /**
     * layout
     *
     * @return
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.add_shopoing_tollery_layout;
    }

    /**
     * 设置toolbar
     *
     * @param toolbar
     */
    @Override
    protected void setToolbar(Toolbar toolbar) {
        toolbar.setTitle("商品详情");
        toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
    }

    @Override
    protected void initData() {
        // Start of the duration that UpdateViewState reports.
        startTime = System.currentTimeMillis();
        //初始分享类
        initShareManager();
        // If extras are missing, the string fields stay null and inActionType falls back to -1.
        mIntent = getIntent();
        if (mIntent != null) {
            mSkuId = mIntent.getStringExtra(SKU_ID);
            mWareId = mIntent.getStringExtra(WARE_ID);
            inActionType = mIntent.getIntExtra(IN_ACTION_TYPE, -1);
            mStoreId = mIntent.getStringExtra(STORE_ID);
            DMLog.i(TAG, "商品ID: " + mSkuId);
        }
        mImgUrls = new ArrayList<String>();
        mBeans = new ArrayList<ProductDetailBean1>();
        // The adapter wraps mImgUrls directly, so later changes to that list appear after
        // notifyDataSetChanged.
        mAdapter = new ImageAdapter(AddShoppingTrolleyActivity.this, mImgUrls);

        // Must be paired with the unRegisterObserver call in onDestroy. Cart callbacks may touch
        // views, so setPrice switches to the UI thread before drawing.
        CartManager.getInstance(ctx).registerObserver(this);
    }

    @Override
    protected void initView() {
        mPager = (ViewPager) findViewById(R.id.pro_imglist_viewpage);
        rlMoreDetailLayout = (RelativeLayout) findViewById(R.id.check_pro_moredetial_layout);
        llSupriLayout = (LinearLayout) findViewById(R.id.add_order_check_pro_detail_layout);
        mHoriListLayout = (OrderHoriListLayout) findViewById(R.id.recommend_listview_layout);
        mChooseLayout = (TagChooseLayout) findViewById(R.id.tag_choose_layout);
        rlNoDataLayout = (RelativeLayout) findViewById(R.id.promotion_nodata_layout);
        mPaperButton = (PaperButton) findViewById(R.id.promotion_nodata_btn);
        ivNoDataImg = (ImageView) findViewById(R.id.promotion_nodata_img);
        addCarImg = (ImageView) findViewById(R.id.add_car_img);
        addCarBtn = (Button) findViewById(R.id.add_car_btn);
        tvTips = (TextView) findViewById(R.id.shoping_tips);
        tvProname = (TextView) findViewById(R.id.shpoing_pro_detail);
        priceDetail = findViewById(R.id.shpoing_price_detail_layout);
        scrollContent = (ViewGroup) findViewById(R.id.root_scroll_content);
        mProgress = (CircularProgress) findViewById(R.id.promotion_progress);
        llBottomLayout = (LinearLayout) findViewById(R.id.add_car_bottom_root_layout);
        mRootScrollView = (ScrollView) findViewById(R.id.root_scroll_view);
        ivCollectionState = (ImageView) findViewById(R.id.collection_state_img);
        tvCarPrice = (TextView) findViewById(R.id.add_car_price);

        //----------设置数据---------
        mPager.setAdapter(mAdapter);
        // Page changes are forwarded to mChooseLayout so the dot indicator follows swipes.
        mPager.setOnPageChangeListener(mChangeListener);

        MobclickAgent.onEvent(this, "ware_detail");

        // A custom title bar is inflated without a parent and added to the toolbar below; it
        // carries the back area, the more menu and the share icon.
        rlTopTitleLayout = (RelativeLayout) View
                .inflate(this, R.layout.addshoptrolley_bar_layout, null);
        relMore = (RelativeLayout) rlTopTitleLayout.findViewById(R.id.rel_more);
        tvTitle = (TextView) rlTopTitleLayout.findViewById(R.id.add_car_title);
        ivShare = (ImageView) rlTopTitleLayout.findViewById(R.id.share_img);
        tvTitle.setText("商品详情");
        llBackLayout = (LinearLayout) rlTopTitleLayout.findViewById(R.id.back_layout);

        // The more button goes through onClick, where its id opens the pop-up menu.
        relMore.setOnClickListener(this);
        //分享按钮点击
        ivShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Sharing needs the sku from a loaded detail, so taps before the first successful
                // load do nothing.
                if (mProductDetailBean3 != null) {
                    ShareDialog dialog = new ShareDialog(AddShoppingTrolleyActivity.this,
                            "5", mQQShareManager, mWXShareManager);
                    dialog.setShareId(mProductDetailBean3.sku);
                    dialog.setOnShareDialogClickListener(AddShoppingTrolleyActivity.this);
                    dialog.show();
                }
            }
        });

        //添加自定义标题栏
        mActionBarToolbar.addView(rlTopTitleLayout);
        mActionBarToolbar.setTitle("");
        mActionBarToolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
        // 加载商品详情
        refreshData(0);
    }

    /**
     * 初始化监听
     */
    @Override
    protected void initListener() {
        // The promotion join views get this listener in bindPromotionPanel, and the more button
        // gets it in initView.
        addCarBtn.setOnClickListener(this);
        rlMoreDetailLayout.setOnClickListener(this);
        mHoriListLayout.setOnImgClickListener(this);
        ivCollectionState.setOnClickListener(this);
        mPaperButton.setOnClickListener(this);
        addCarImg.setOnClickListener(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is handled here; every other item goes to the superclass, and its answer is
        // returned.
        boolean consumed = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Entry type 2 opens MainActivity at index 0 before this screen closes. onKeyDown
                // repeats the same rule for the hardware back key.
                if (inActionType == 2) {
                    MainActivity.startAction(this, 0);
                }
                finish();
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = true;
        // The back key always finishes this screen and returns true; all other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DMLog.e(TAG, "回退键");
            if (inActionType == 2) {
                MainActivity.startAction(this, 0);
            }
            finish();
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    public void onClick(View v) {
        // The superclass handler runs first, and the switch then handles this screen's own view
        // ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.promotion_nodata_btn:
                // The retry button on the no-data layout reloads the detail.
                refreshData(0);
                break;
            case R.id.check_pro_moredetial_layout:
                CommonWebViewActivity.actionToHomePageAct(this, mDetaillUrl, "商品详情", 1);
                break;
            case R.id.collection_state_img:
                // A guest is sent to login for a result first; onActivityResult then calls
                // addToFav if login reports result code 100.
                if (app.getUserInfo() == null) {
                    UserLoginActivity.animtionToLoginForResult(this, 2, REQ_LOGIN_FOR_ADD_FAV);
                } else {
                    addToFav();
                }
                break;
            case R.id.add_car_img:
                DetailShopCarActivity.actionDetailShopCarAct(ctx);
                break;
            case R.id.add_car_btn:
                // isCanAddCar shows a toast and blocks the add when the ware is delisted, out of
                // stock or not for sale.
                if (isCanAddCar()) {
                    MobclickAgent.onEvent(this, "ware_add_cart");
                    showDialog(ctx.getString(R.string.adding_shop_cart));
                    // The progress dialog stays up until CartManager calls onCartAdd or
                    // onCartError, and both of those dismiss it.
                    CartManager.getInstance(ctx).addToCart(mProductDetailBean3.sku);
                }
                break;
            case R.id.rel_more:
                MyPopWindow pop = new MyPopWindow(this, "addshopping");
                pop.setFocusable(true);
                pop.showAsDropDown(relMore, 0, -10);
                break;
            case R.id.promotion_join:
                // The activity id and name come from view tags that bindPromotionPanel set on this
                // join view.
                joinPromotionActivity((String) v.getTag(R.id.promotion_join),
                        (String) v.getTag(R.id.promotion_lable));
                break;
            default:
                break;
        }
    }

    //收藏状态
    private String opertaion;

    /**
     * 是否收藏商品
     */
    private void addToFav() {
        /**加入收藏**/
        MobclickAgent.onEvent(this, "ware_bookmark");
        // The action is the opposite of the current fav flag: a favorited ware is removed and any
        // other ware is added.
        if (null != mProductDetailBean3) {
            if (mProductDetailBean3.fav) {
                opertaion = "REMOVE";
            } else {
                opertaion = "ADD";
            }
        }

        // The dialog shown here is dismissed in both onResult and onResultError.
        showNewDialog();
        ApiManager.getInstance(AddShoppingTrolleyActivity.this)
                .send(new ApiRequest<BaseDto>(AddShoppingTrolleyActivity.this,
                        "https://api.market.example/app/ware/collect",
                        BaseDto.class,
                        ApiData.CollectionAction.setParams(
                                new CollectionActionParams(mProductDetailBean3.sku, opertaion,
                                        mProductDetailBean3.wareName)),
                        new OnResultListener<BaseDto>() {
                            @Override
                            public void onResult(BaseDto response) {
                                // The local fav flag and icon are flipped to match the action that
                                // succeeded, so the next tap sends the reverse action without
                                // reloading the detail.
                                if ("ADD".equals(opertaion)) {
                                    showToastSafe("收藏成功", 2000);
                                    mProductDetailBean3.fav = true;
                                    ivCollectionState.setBackgroundResource(R.drawable.prodcut_ico_collect_fill);
                                } else {
                                    showToastSafe("取消收藏", 2000);
                                    mProductDetailBean3.fav = false;
                                    ivCollectionState.setBackgroundResource(R.drawable.prodcut_ico_collect);
                                }
                                // These two broadcasts tell other screens that the profile data
                                // and the favorites list have changed.
                                sendBroadcast(new Intent(
                                        "com.wm.priberix.ACTION_UPDTE_MYINFO_DATA_STATE"));
                                sendBroadcast(new Intent(
                                        "com.wm.priberix.ACTION_UPDATE_COLLECTION_LIST"));
                                dismissDialog();
                            }

                            @Override
                            public void onResultError(String msg, int code) {
                                // On failure the fav flag and icon are left alone, and the
                                // server's message is shown.
                                MobclickAgent.onEvent(AddShoppingTrolleyActivity.this, "bookmark_fail");
                                showToastSafe(msg, 2000);
                                dismissDialog();
                            }
                        }));
    }

    /**
     * 设置价格
     *
     * @param warePanel
     * @param detail
     */
    private void bindWarePrice(View warePanel, ProductDetailBean3 detail) {
        // Both prices are whole long amounts that StringUtil.get2DecimalsWithFen turns into
        // two-decimal strings.
        PromotionWare promotionWare = detail.promotionWare;
        long op = promotionWare.originalPrice;
        long pp = promotionWare.promotionPrice;
        // Different original and promotion prices mean the ware is on promotion, so the promotion
        // price is the main price and the original may be struck through.
        if (op != pp) {//有促销

            TextView promontionPrice = (TextView) warePanel.findViewById(R.id.shoping_p_price);
            promontionPrice.setText("¥" + StringUtil.get2DecimalsWithFen(pp));

            TextView originalPrice = (TextView) warePanel.findViewById(R.id.shpoing_pro_price);
            if (promotionWare.showOriginalPrice) {
                originalPrice.setVisibility(View.VISIBLE);
                originalPrice.setText(" ¥" + StringUtil.get2DecimalsWithFen(op) + " ");
                // Replaces the paint flags so the original price is drawn struck through and
                // anti-aliased.
                originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                originalPrice.setVisibility(View.GONE);
            }
            // Status 1 (out of stock) or 2 (delisted) grays out the main price. Status 0 and
            // status 3 keep its color.
            if (detail.wareStatus == 1 || detail.wareStatus == 2) {
                promontionPrice.setTextColor(getResources().getColor(R.color.gray_mmm));
            }
            ArrayList<Promotion> promotionList = promotionWare.promotionList;
            // The first promotion of type 1 decides the label. A subType of 11 shows the reduce
            // icon, and any other positive subType shows the sale icon. A subType of 0, or no
            // type-1 promotion, leaves the label as it is.
            long typeDanCu = 0;
            for (Promotion promotion : promotionList) {
                if (promotion.type == 1) {//单品
                    typeDanCu = promotion.subType;
                    break;
                }
            }
            if (typeDanCu > 0) {
                ImageView lable = (ImageView) warePanel.findViewById(R.id.shpoing_p_lable);
                lable.setVisibility(View.VISIBLE);
                lable.setImageResource(typeDanCu == 11 ? R.drawable.cart_reduce_icon : R.drawable.cart_sale_icon);
            }
        } else {
            // Without a promotion, only the original price is shown in the main slot, and the
            // struck-through price and label views are not touched.
            TextView promontionPrice = (TextView) warePanel.findViewById(R.id.shoping_p_price);
            promontionPrice.setText("¥" + StringUtil.get2DecimalsWithFen(op));
            if (detail.wareStatus == 1 || detail.wareStatus == 2) {
                promontionPrice.setTextColor(getResources().getColor(R.color.gray_mmm));
            }
        }
    }

    /**
     * 设置商品促销信息
     *
     * @param warePanel
     * @param detail
     */
    private void bindPromotionPanel(ViewGroup warePanel, ProductDetailBean3 detail) {
        // The stub only marks a position: its index is saved, and the stub is removed so the
        // promotion rows are placed exactly where it was.
        View stub = warePanel.findViewById(R.id.promotion_list_stub);
        int startIndex = warePanel.indexOfChild(stub);
        warePanel.removeView(stub);
        ArrayList<Promotion> promotionList = detail.promotionWare.promotionList;
        if (promotionList != null && !promotionList.isEmpty()) {
            // Works on a copy so that removing the type-1 entries, already shown as the price
            // label, leaves the response's own list unchanged.
            ArrayList<Promotion> promotionList1 = new ArrayList<>(detail.promotionWare.promotionList);
            int count = promotionList1.size();
            // Goes backwards so each removal shifts only entries that have already been checked.
            for (int i = count - 1; i >= 0; i--) {
                if (promotionList1.get(i).type == 1) {
                    promotionList1.remove(i);
                }
            }
            if (!promotionList1.isEmpty()) {
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                for (Promotion promotion : promotionList1) {
                    // Only types 7 and 4 get a row, type 7 with the discount icon and type 4 with
                    // the full-cut icon; any other type is skipped.
                    if (promotion.type == 7 || promotion.type == 4) {//特价或者减免
                        View rootView = layoutInflater.inflate(R.layout.shop_promotion_layout, warePanel, false);
                        ((ImageView) rootView.findViewById(R.id.promotion_lable)).setImageResource(promotion.type == 7 ? R.drawable.promotion_discount
                                : R.drawable.promotion_full_cut);
                        ((TextView) rootView.findViewById(R.id.promotion_name)).setText(promotion.promotionName);
                        View joinView = rootView.findViewById(R.id.promotion_join);
                        // The join link is kept only when there is an activity id to open;
                        // otherwise the link is removed from its parent row.
                        if (!TextUtils.isEmpty(promotion.activityId)) {
                            joinView.setTag(R.id.promotion_join, promotion.activityId);
                            joinView.setTag(R.id.promotion_lable, promotion.activityName);
                            joinView.setOnClickListener(this);

                        } else {
                            ((ViewGroup) joinView.getParent()).removeView(joinView);
                        }
                        // The post-increment keeps the server's order. For example, with the stub
                        // at index 3, three rows go to indexes 3, 4 and 5, ahead of whatever
                        // followed the stub.
                        warePanel.addView(rootView, startIndex++);
                    }
                }
            }
        }
    }

    /**
     * 跳转到促销活动页面
     */
    private void joinPromotionActivity(String activityId, String activityName) {
        // An empty or null activity id does nothing; the activity name is received but not passed
        // on.
        if (!TextUtils.isEmpty(activityId)) {
            PromotionDetailActivity.actionToPromotionDetailAct(this, activityId, -1);
        }
    }

    /**
     * 刷新数据
     *
     * @param checkBack
     */
    @Override
    protected void refreshData(int checkBack) {
        // Requests the detail for the ware id and sku id from the intent; the result or error
        // arrives in the listener below.
        ApiManager.getInstance(AddShoppingTrolleyActivity.this).send(
                new ApiRequest<ProductDetailBean3>(AddShoppingTrolleyActivity.this,
                        ApiData.ProductDetail.URL,
                        ProductDetailBean3.class,
                        ApiData.ProductDetail.setParams(
                                new ProductDetailParams(mWareId, mSkuId)),
                        new OnResultListener<ProductDetailBean3>() {

                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                            @Override
                            public void onResult(ProductDetailBean3 response) {
                                // A response that arrives after the screen started closing is
                                // dropped, so no views of a dead activity are touched. isDestroyed
                                // exists only from API 17 on, hence the version check.
                                if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                                    return;
                                }
                                if (response != null) {
                                    mProductDetailBean3 = response;
                                    tvProname.setText(response.wareName);
                                    // Caps the name's width at the screen width minus 55dp, which
                                    // leaves room beside it on the same row.
                                    tvProname.setMaxWidth(AndroidUtil.getScreenWidth(AddShoppingTrolleyActivity.this) - AndroidUtil.dp2px(AddShoppingTrolleyActivity.this, 55));
                                    mDetaillUrl = response.detailsUrl;
                                    // The sku is replaced with the server's value; recommended
                                    // products are opened with an empty sku, so this supplies the
                                    // real one.
                                    mSkuId = response.sku;
                                    if (response.fav) {
                                        ivCollectionState.setBackgroundResource(R.drawable.prodcut_ico_collect_fill);
                                    } else {
                                        ivCollectionState.setBackgroundResource(R.drawable.prodcut_ico_collect);
                                    }
                                    bindWarePrice(priceDetail, response);
                                    bindPromotionPanel(scrollContent, response);

                                    //商品可售状态：1 无货（含无库存） 2 下架 3 有货（含库存大于0） 0 未定义（库存状态未查询到）
                                    switch (response.wareStatus) {
                                        case 0:
                                        case 3:
                                            addCarBtn.setEnabled(true);
                                            addCarBtn.setClickable(true);
                                            addCarBtn.setBackgroundResource(R.drawable.red_btn_bg_selector);

                                            if (response.wareStatus == 3) {
                                                tvTips.setText("仅剩" + response.wareStock + "件");
                                                tvTips.setVisibility(View.VISIBLE);
                                            } else {
                                                tvTips.setVisibility(View.GONE);

                                            }
                                            break;
                                        case 1: // 1 无货
                                            addCarBtn.setEnabled(false);
                                            addCarBtn.setClickable(false);
                                            tvTips.setText("暂时缺货");
                                            tvTips.setVisibility(View.VISIBLE);
                                            addCarBtn.setBackgroundResource(R.color.common_gray_red_bg_color);
                                            break;
                                        case 2: //2 下架
                                            addCarBtn.setEnabled(false);
                                            addCarBtn.setClickable(false);
                                            tvTips.setText("商品已下架");
                                            tvTips.setVisibility(View.VISIBLE);
                                            addCarBtn.setBackgroundResource(R.color.common_gray_red_bg_color);
                                            break;
                                    }

                                    // A null image list leaves the previous pages in place. The
                                    // indicator is set up only for two or more images, so a single
                                    // image shows no dots.
                                    if (response.wareImgList != null) {
                                        mImgUrls.clear();
                                        mImgUrls.addAll(response.wareImgList);
                                        mAdapter.notifyDataSetChanged();
                                        if (response.wareImgList.size() > 1) {
                                            mChooseLayout.addTabCount(response.wareImgList.size());
                                            mChooseLayout.checkIndexView(0, "");
                                        }
                                    }
                                    // A null recommendation list leaves both the strip and
                                    // mSupriArrayList as they were; an empty list hides the strip.
                                    if (response.moreSurpriseList != null) {
                                        mSupriArrayList = response.moreSurpriseList;
                                        if (mSupriArrayList.size() > 0) {
                                            mHoriListLayout.addProDetialLayout(response.moreSurpriseList);
                                            llSupriLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            llSupriLayout.setVisibility(View.GONE);
                                        }
                                    }
                                    // Shows the content, hides the progress bar, and reports the
                                    // load duration.
                                    UpdateViewState(true);
                                    // 获取购物车和的价格
                                    CartManager.getInstance(ctx).getCartPrice();
                                } else {
                                    UpdateViewState(false);
                                }
                            }

                            @Override
                            public void onResultError(String msg, int code) {
                                // The error message is written onto the retry button of the
                                // no-data layout, so the user sees why loading failed.
                                UpdateViewState(false);
                                mPaperButton.setText(msg);
                            }
                        }));
    }


    /**
     * 选择数量实时监听回调
     *
     * @param count
     */
    @Override
    public void countResult(int count) {
        // The count is only logged.
        DMLog.i(TAG, "countResult: " + count);
    }

    @Override
    public void onImgClick(int postion) {
        // A tap opens a new detail screen for that ware with an empty sku, entry type 1 and this
        // screen's store id; the sku is filled in by the next screen's response.
        if (mSupriArrayList != null) {
            DMLog.i(TAG, "推荐商品位置： " + mSupriArrayList.get(postion).wareId);
            actionToAddShopTrollAct(this, mSupriArrayList.get(postion).wareId, "", 1, mStoreId);
        }
    }


    /**
     * 更新当前界面状态
     * @param isShow true 显示数据 false显示无数据
     */
    private void UpdateViewState(boolean isShow) {

        // The content and the no-data layout are shown in turn, never both at once. The progress
        // bar is hidden in either case.
        if (isShow) {
            mRootScrollView.setVisibility(View.VISIBLE);
            llBottomLayout.setVisibility(View.VISIBLE);
            rlNoDataLayout.setVisibility(View.GONE);
        } else {
            mRootScrollView.setVisibility(View.GONE);
            llBottomLayout.setVisibility(View.GONE);
            rlNoDataLayout.setVisibility(View.VISIBLE);
        }
        mProgress.setVisibility(View.GONE);
        // Reports the milliseconds since initData on every call, so each retry after an error
        // sends a longer duration.
        MobclickAgent.onEventValue(AddShoppingTrolleyActivity.this,"ware_detail_duration",null,
                (int)(System.currentTimeMillis() - startTime));

    }

    /**
     * Makes one page per image URL, inflating a fresh layout in instantiateItem and removing it in
     * destroyItem, without reuse.
     */
    private class ImageAdapter extends PagerAdapter {
        private final List<String> list;
        private final Context mContext;

        ImageAdapter(Context pContext, List<String> list) {
            mContext = pContext;
            this.list = list;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.e(TAG, "destroyItem");
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = View.inflate(mContext, R.layout.item_img_pager, null);
            ImageView proImg = (ImageView) imageLayout.findViewById(R.id.pro_img);
            // Loads the image at this position into the page; the 2 is passed through to
            // XutilsImageLoader unchanged.
            XutilsImageLoader.getInstance(mContext).display(proImg, list.get(position), 2);
            view.addView(imageLayout);

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own inflated view, so the pager matches a view to its
            // page by equality.
            return view.equals(object);
        }

        /**
         * Nothing is saved or restored, so a recreated pager builds its pages again from the list.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistering ends the pairing with initData, so later cart events no longer reach this
        // screen.
        super.onDestroy();
        CartManager.getInstance(ctx).unRegisterObserver(this);
    }

    /**
     * Latest cart snapshot; each RespCart callback replaces it after redrawing the price.
     */
    private RespCart mCartInfo;
    private boolean mIsForeground;

    @Override
    public void onCartUpdate(RespCart info) {
        // Each RespCart callback redraws the total for the current store, then keeps the snapshot.
        setPrice(info);
        mCartInfo = info;
    }

    @Override
    public void onCartError(String msg, int code) {
        // Ends the add-to-cart progress dialog. The error toast appears only while this screen is
        // resumed.
        dismissDialog();
        MobclickAgent.onEvent(AddShoppingTrolleyActivity.this, "ware_add_cart_fail");
        if (mIsForeground) {
            showToastSafe(msg, 2000);
        }
    }

    @Override
    public void onCartMerge(RespCart info) {
        setPrice(info);
        mCartInfo = info;
    }

    @Override
    public void onCartAdd(RespCart info) {
        // Dismisses the dialog shown by the add button. The success toast depends on
        // mForegroundActivity being set.
        dismissDialog();
        if (mForegroundActivity != null) {
            showToastSafe("加入购物车成功", 2000);
        }
        setPrice(info);
        mCartInfo = info;
    }

    @Override
    public void onCartRemove(RespCart info) {
        setPrice(info);
        mCartInfo = info;
    }

    @Override
    public void onCartQuery(RespCart info) {
        setPrice(info);
        mCartInfo = info;
    }

    @Override
    public void onCartCalculate(RespCartPrice info) {
        // This is the reply to the getCartPrice call that refreshData makes after a load succeeds.
        setPrice(info);
    }

    private void setPrice(RespCart info) {
        // The amount is taken for the store currently chosen in Store, not for mStoreId from the
        // intent.
        final double price = info.getPriceAmountByStore(Store.getInstance(ctx).getStoreInfo().storeId);
        // Cart callbacks can run outside the main thread, so the view update is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindCarPriceInUI(price);
            }
        });
    }

    private void setPrice(RespCartPrice info) {
        // The long cart price widens to double for bindCarPriceInUI.
        final long price = info.shopcartPrice;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindCarPriceInUI(price);
            }
        });
    }


    /**
     * 设置底部购物车总价格
     *
     * @param price 购物车总价
     */
    private void bindCarPriceInUI(double price) {
        // A total of zero or below hides the price rather than showing ¥0.
        if (price <= 0) {
            tvCarPrice.setVisibility(View.GONE);
        } else {
            // The total is compared after dividing by 100. For example, 99899 gives 998.99, which
            // is below 999 and is formatted normally; 99900 gives exactly 999 and shows "¥999+".
            if (price / 100 < 999) {
                tvCarPrice.setText("¥" + StringUtil.get2DecimalsWithFen((long) price));
            } else {
                tvCarPrice.setText("¥999+");
            }
            tvCarPrice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断是否当前商品可以加入购物车
     *
     * @return true 可以加入购物车
     */
    private boolean isCanAddCar() {
        // The checks run in order: delisted, then out of stock, then not for sale. Only the first
        // failing check shows its toast.
        if (mProductDetailBean3.wareStatus == 2) {
            showToastSafe("该商品已下架", 0);
            return false;
        } else if (mProductDetailBean3.wareStatus == 1) {
            showToastSafe("该商品缺货", 0);
            return false;
        } else if (!mProductDetailBean3.sell) {
            showToastSafe("该商品暂不销售", 0);
            return false;
        }
        return true;
    }

    /**
     * 分享
     * @param shareType 按钮
     * @param sharePlatform
     * @param shareInfoBean
     */
    @Override
    public void onShareDialogClickListener(String shareType, String sharePlatform, ShareInfoBean shareInfoBean) {
        // Only the platform and share info are used; the share type is ignored.
        shareToPlatform(sharePlatform, shareInfoBean);
    }

    /**
     * 初始化分享
     */
    public void initShareManager() {
        // Both managers are created in initData before any view exists, so the share dialog always
        // gets non-null managers.
        mQQShareManager = new QZoneShareManager(this);
        mWXShareManager = new WXShareManager(this);
    }

    /**
     * 分享到平台
     * @param sharePlatform
     * @param shareInfoBean
     */
    public void shareToPlatform(final String sharePlatform, final ShareInfoBean shareInfoBean) {

        // This platform takes the image URL itself. The share runs only if the manager supports
        // it, and this screen gets the result through its IUiListener methods.
        if ("QQZONE".equals(sharePlatform)) {
            if (mQQShareManager.isSupportShare()) {
                dismissDialog();
                mQQShareManager.shareWebPage(shareInfoBean.title, shareInfoBean.info, shareInfoBean.url, shareInfoBean.imgUrl, this);
            }
        } else {
            // The other platforms need a Bitmap, so the image is downloaded off the main thread
            // before sharing.
            AsyncTask<String, String, Bitmap> task = new AsyncTask<String, String, Bitmap>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    super.onPostExecute(result);
                    dismissDialog();
                }

                @Override
                protected void onCancelled(Bitmap result) {
                    super.onCancelled(result);
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                }

                @Override
                protected Bitmap doInBackground(String... params) {
                    HttpUtils http = new HttpUtils();
                    // Sets the HTTP cache expiry to 10 * 1000 ms, that is 10 seconds, for this
                    // download.
                    http.configCurrentHttpCacheExpiry(10 * 1000);
                    Bitmap b = null;
                    ResponseStream responseStream = null;
                    try {
                        responseStream = http.sendSync(
                                HttpRequest.HttpMethod.GET,
                                params[0]);
                        // decodeStream returns null for data that cannot be decoded, and the share
                        // is then sent with a null bitmap.
                        b = BitmapFactory.decodeStream(responseStream.getBaseStream());
                        // "WEIXIN" shares with the last argument false, and "WEIXINPY" with true,
                        // each only if its scene is supported. Any other platform downloads the
                        // image but shares nothing.
                        if ("WEIXIN".equals(sharePlatform)) {
                            if (mWXShareManager.isSupportSceneSession()) {
                                mWXShareManager.shareWebPage(shareInfoBean.title, shareInfoBean.info, shareInfoBean.url, b, false);
                            }

                        } else if ("WEIXINPY".equals(sharePlatform)) {
                            if (mWXShareManager.isSupportSceneTimeline()) {
                                mWXShareManager.shareWebPage(shareInfoBean.title, shareInfoBean.info, shareInfoBean.url, b, true);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // On any failure, the error toast is shown and null is returned;
                        // onPostExecute still dismisses the dialog.
                        showToastSafe(getResources().getString(R.string.net_share_erro), 2000);
                        b = null;
                    } finally {
                        // The stream is closed on both success and failure; a close error is only
                        // printed.
                        if (responseStream != null) {
                            try {
                                responseStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return b;
                }
            };
            // From Honeycomb on, execute runs tasks one at a time, so the thread pool is chosen to
            // keep this download from waiting behind other tasks.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                task.execute(shareInfoBean.imgUrl);
            } else {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, shareInfoBean.imgUrl);
            }
        }
    }


    @Override
    public void onCancel() {
        // The share result callbacks from the QQZONE path; every one of them dismisses the dialog,
        // and only onComplete shows a success toast.
        dismissDialog();
    }

    @Override
    public void onComplete(Object response) {
        showToastSafe(getResources().getString(R.string.share_result_success), 2000);
        dismissDialog();
    }

    @Override
    public void onError(UiError err) {
        dismissDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10104) {
            // The data is handed to Tencent, which reports back through onComplete, onCancel or
            // onError on this listener.
            if (resultCode == RESULT_OK) {
                Tencent.handleResultData(data, this);
            }
        } else if (requestCode == REQ_LOGIN_FOR_ADD_FAV) {
            // Only result code 100 from login retries the favorite toggle; any other result leaves
            // the ware untouched.
            if (resultCode == 100) {
                addToFav();
            }
        }
    }
}
