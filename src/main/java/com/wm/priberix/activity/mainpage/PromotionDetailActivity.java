/*
 * Shows a promotion's detail page: a header with the promotion's image, time range and description
 * above a three-column grid of its wares, with pull-to-refresh, scroll-to-bottom paging,
 * add-to-cart and sharing. initView registers the activity with CartManager and calls refreshData,
 * which goes through loadData(0); refresh and paging reuse loadData with states 1 and 2, and all
 * three write into the shared mBeans list that the inner adapter displays. Cart observer callbacks
 * keep mCartInfo and the toolbar price current, and isCanAddCar reads mCartInfo before each add.
 * When the entry type is 4, checkCurProState compares vendor ids, and the unUsed flag then sends
 * item taps to a notice dialog instead of the cart or detail screens.
 */
package com.wm.priberix.activity.mainpage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.wm.priberix.activity.my.AddShoppingTrolleyActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.PromoDetailBean1;
import com.wm.priberix.dto.PromoDetailBean2;
import com.wm.priberix.dto.PromoDetailBean3;
import com.wm.priberix.dto.ShareInfoBean;
import com.wm.priberix.dto.cart.RespCart;
import com.wm.priberix.dto.cart.RespCartPrice;
import com.wm.priberix.dto.cart.RespPromotion;
import com.wm.priberix.dto.cart.RespStore;
import com.wm.priberix.dto.cart.RespWare;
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
import com.wm.priberix.util.http.param.PromotionDetailParams;
import com.wm.priberix.view.RefreshLayout;
import com.wm.priberix.view.SelfGridView;
import com.wm.priberix.view.SelfScrollView;
import com.wm.priberix.view.dialog.CommonDialog;
import com.wm.priberix.view.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 促销活动详情界面
 */
public class PromotionDetailActivity extends BaseActivity implements CartManager.CartObserver,SwipeRefreshLayout.OnRefreshListener,RefreshLayout.OnLoadListener,OnShareDialogClickListener,SelfScrollView.OnScrollBottomListener,IUiListener
{
    private static final String TAG = PromotionDetailActivity.class.getSimpleName();
    public static final String PROMOTION_ID = "PROMOTION_ID";
    public static final String IN_PROMOTION_DETAIL_TYPE="IN_PROMOTION_DETAIL_TYPE";
	/**
	 * Column count used both by the grid and by the adapter's picture-width formula, so changing
	 * it resizes the item images too.
	 */
	private static final int NUM_COLUMNS_OF_GRID = 3;
	private CircularProgress mProgress;
	private RelativeLayout rlNoDataLayout;
	private ProdetailAdapter mProdetailAdapter;
	private SelfGridView mGridView;
	/**
	 * Backing list shared by reference with ProdetailAdapter; loadData replaces or appends to it
	 * and addAllData notifies the adapter.
	 */
	private ArrayList<PromoDetailBean2> mBeans;
	/**
	 * Latest cart snapshot from the CartManager callbacks; null until the first one arrives, in
	 * which case isCanAddCar allows every add.
	 */
	private RespCart mCartInfo;
	private SwipeRefreshLayout mRefreshLayout;
	private String mPormoId;
	private SelfScrollView mRootScrollView;
	private ImageView ivTopImg;
	/**
	 * Layout params of the header image, kept so onScrolling can compare the scroll offset with
	 * the header height.
	 */
	private LinearLayout.LayoutParams mLayoutParams;
	private ImageView ivBackTop;
	private ImageView ivBack;
	private TextView tvPrice,tvTitle;
	private RelativeLayout rlTopTitleLayout;
	private RelativeLayout rlCarLayout;
	private LinearLayout llBackLayout;
	private PaperButton mPaperButton;
	private ImageView ivNodataImg;
	private TextView tvUnDoText;
	/**
	 * Promotion id from the last initial load that carried a salePromotion; together with an empty
	 * list it decides whether the empty-state view is shown.
	 */
	private String mTopIdStr;
	private TextView tvProSETime,tvProDescript;
	
	//QQ分享
	public QZoneShareManager mQQShareManager;
	//微信分享
	public WXShareManager mWXShareManager;
	private ImageView ivShare;
	private LinearLayout llLoadingLayout;
	/**
	 * Whole response of the last successful initial load; the share button and shareToPlatform
	 * read its salePromotion.
	 */
	private PromoDetailBean3 detailBean3=null;
	
	/**
	 * Starts this screen with the promotion id and an entry type; initData reads both back, and an
	 * entry type of 4 changes back navigation and item taps.
	 */
	public static void actionToPromotionDetailAct(Context currAct, String proId,int inDetailType)
	{
		Intent mIntent = new Intent(currAct, PromotionDetailActivity.class);
		mIntent.putExtra(PROMOTION_ID, proId);
		mIntent.putExtra(IN_PROMOTION_DETAIL_TYPE, inDetailType);
		currAct.startActivity(mIntent);
	}
	@Override
	protected int getLayoutResource()
	{
		return R.layout.promotion_detail_layout;
	}

	@Override
	protected void setToolbar(Toolbar toolbar)
	{
		toolbar.setTitle("");
		toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
	}

	@Override
	protected void initData()
	{
		
		initShareManager();
		mIntent = getIntent();
		if (mIntent != null)
		{
			mPormoId = mIntent.getStringExtra(PROMOTION_ID);
			// A missing extra leaves the type at -1, which takes the ordinary path in every type
			// check.
			mInActionType = mIntent.getIntExtra(IN_PROMOTION_DETAIL_TYPE, -1);
			DMLog.i(TAG, "活动id："+mPormoId);
		}
		mBeans = new ArrayList<PromoDetailBean2>();
		// The activity itself is the adapter's click listener, so grid taps arrive in onClick
		// below.
		mProdetailAdapter = new ProdetailAdapter(PromotionDetailActivity.this, mBeans,this);
	}

	@Override
	protected void initView()
	{
		ivTopImg = (ImageView) findViewById(R.id.pro_detail_top_img);
		ivBackTop = (ImageView) findViewById(R.id.back_to_top_img);
		mLayoutParams = (LinearLayout.LayoutParams) ivTopImg.getLayoutParams();
		mLayoutParams.width = mWidth;
		// The header keeps a 375:200 ratio to the width; for mWidth 1080 the height is
		// 1080*200/375 = 576.
		mLayoutParams.height = mWidth*200/375;
		ivTopImg.setLayoutParams(mLayoutParams);
		mProgress = (CircularProgress) findViewById(R.id.promotion_progress);
		tvUnDoText = (TextView) findViewById(R.id.unaction_text_notice);
		rlNoDataLayout =  (RelativeLayout) findViewById(R.id.promotion_nodata_layout);
		ivNodataImg = (ImageView) findViewById(R.id.promotion_nodata_img);
		mPaperButton = (PaperButton) findViewById(R.id.promotion_nodata_btn);
		mRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.promotion_detail_refresh_layout);
		mRefreshLayout.setColorSchemeResources(R.color.red);
		mRootScrollView = (SelfScrollView) findViewById(R.id.scroll_root_layout);
		mGridView = (SelfGridView) findViewById(R.id.pro_detail_gridview);
		mGridView.setNumColumns(NUM_COLUMNS_OF_GRID);
		llLoadingLayout = (LinearLayout) findViewById(R.id.loading_view_layout);
		tvProSETime = (TextView) findViewById(R.id.promotion_detial_setime);
		tvProDescript = (TextView) findViewById(R.id.promotion_detial_descrip);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// A custom bar holding back, title, cart price and share views is inflated and added to
		// the toolbar below, so the toolbar's own title is cleared.
		rlTopTitleLayout = (RelativeLayout) View.inflate(PromotionDetailActivity.this,
				R.layout.pro_add_car_top_bar_layout, null);
		ivBack = (ImageView) rlTopTitleLayout.findViewById(R.id.add_car_back);
		tvPrice = (TextView) rlTopTitleLayout.findViewById(R.id.add_car_price);
		tvTitle = (TextView) rlTopTitleLayout.findViewById(R.id.add_car_title);
		ivShare = (ImageView) rlTopTitleLayout.findViewById(R.id.share_img);
		tvTitle.setText("活动详情");
		llBackLayout = (LinearLayout) rlTopTitleLayout.findViewById(R.id.back_layout);
		rlCarLayout = (RelativeLayout) rlTopTitleLayout.findViewById(R.id.title_car_price_layout);
		rlCarLayout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				DetailShopCarActivity.actionDetailShopCarAct(ctx);
			}
		});
		llBackLayout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Entry type 4 reopens MainActivity on tab 0 before finishing; the home menu item
				// and the back key repeat this same step.
				if(mInActionType == 4){
					MainActivity.startAction(PromotionDetailActivity.this,0);
				}
				finish();
			}
		});
		ivShare.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Sharing only works after an initial load has stored a response with a
				// salePromotion; before that the tap does nothing.
				if(detailBean3!=null&&detailBean3.salePromotion!=null){
					PromoDetailBean1 bean1 = detailBean3.salePromotion;
					ShareDialog dilaog = new ShareDialog(PromotionDetailActivity.this, "111",mQQShareManager,mWXShareManager);
					dilaog.setShareData(bean1.idStr, bean1.title, bean1.description, bean1.imgUrl);
					dilaog.setOnShareDialogClickListener(PromotionDetailActivity.this);
					dilaog.show();
				}
			}
		});
		mActionBarToolbar.addView(rlTopTitleLayout);
		mActionBarToolbar.setTitle("");
		mActionBarToolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
		mGridView.setAdapter(mProdetailAdapter);
		// Registered here and removed in onDestroy; the callbacks post their view updates through
		// runOnUiThread.
		CartManager.getInstance(ctx).registerObserver(this);
		// Triggers the first load, state 0, with mCurrentPage still 1.
		refreshData(0);
	}

	@Override
	protected void initListener()
	{
		ivBackTop.setOnClickListener(this);
		ivTopImg.setOnClickListener(this);
		mPaperButton.setOnClickListener(this);
		mRefreshLayout.setOnRefreshListener(this);
		// Scroll-to-bottom events feed onScollBottom, which pages through onLoad.
		mRootScrollView.setScrollBottomListener(this);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	if(mInActionType == 4){
					MainActivity.startAction(PromotionDetailActivity.this,0);
				}
	            finish();
	            return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			DMLog.e(TAG, "回退键");
			if(mInActionType == 4){
				MainActivity.startAction(PromotionDetailActivity.this,0);
			}
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v)
	{
		// Grid views carry their ViewHolder as tag, so the id tells add-to-cart apart from image
		// or name taps, and the holder supplies the bound item.
		int tviwId = v.getId();
		Object tag = v.getTag();
		if(tag!=null&& tag instanceof ViewHolder){
			ViewHolder vh = (ViewHolder) tag;
			if(tviwId == R.id.pro_detail_addimg){
				doCart(vh.mDetailBean2);
			}else if(tviwId == R.id.pro_detail_img||tviwId == R.id.pro_detail_name){
				doDetail(vh.mDetailBean2);
			}
		}
		switch (v.getId())
		{
		case R.id.promotion_nodata_btn:
			// resultCode holds the code of the last failed initial load; 1201 sends the user to
			// MainActivity tab 1, any other value retries the load.
			if(resultCode != 1201){
				refreshData(0);
				
			}else{
				MainActivity.startAction(ctx, 1);
				finish();
			}
			break;
		case R.id.back_to_top_img:
			mRootScrollView.smoothScrollTo(0, 0);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 
	 * 执行商品加购
	 * @param mDetailBean2
	 *
	 */
	private void doCart(PromoDetailBean2 mDetailBean2){
		// For entry type 4 nothing is added here: a vendor mismatch shows the notice dialog, a
		// match does nothing.
		if(mInActionType == 4){
			if(!unUsed){
				showNoticeDialog("", mDetailBean2.getSku());
			}
			return;
		}
		
		// Out-of-stock items are ignored; otherwise isCanAddCar checks the cart limits first, and
		// the progress dialog shown here is dismissed by onCartAdd, onCartCalculate or
		// onCartError.
		if(!mDetailBean2.isOos()){
			if(isCanAddCar(mDetailBean2)){
				showDialog(ctx.getString(R.string.adding_shop_cart));
				CartManager.getInstance(ctx).addToCart(mDetailBean2.getSku());
			}
			return;
		}
	}
	
	/**
	 * 
	 * 点击处理
	 * @param mDetailBean2
	 *
	 */
	private void doDetail(PromoDetailBean2 mDetailBean2){
		
		if(mInActionType == 4){
			if(!unUsed){
				showNoticeDialog("", mDetailBean2.getSku());
			}
			return;
		}
		
		// Opens the ware screen by sku with an empty ware id.
		AddShoppingTrolleyActivity.actionToAddShopTrollAct(PromotionDetailActivity.this, "", mDetailBean2.getSku(), 1);
	}
	private final boolean isFirstIn = true;
	private final int clickPosition = -1;
	private final boolean isAnimationing = false;
	
	/**
	 * 
	 * 显示或隐藏加载视图
	 * @param isdis
	 *
	 */
	private void disLoadingView(boolean isdis){
		// Shows or hides the load-more footer, touching visibility only when it differs from the
		// wanted state.
		if(isdis){
			if(llLoadingLayout.getVisibility() == View.GONE){
				llLoadingLayout.setVisibility(View.VISIBLE);
			}
		}else{
			if(llLoadingLayout.getVisibility() == View.VISIBLE){
				llLoadingLayout.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 加载更多
	 */
	@Override
	public void onLoad()
	{
		// isLoading blocks a second page request while one is pending; it is cleared in both the
		// result and the error path of state 2.
		if(isLoading){
			return;
		}
		DMLog.i(TAG, "加载更多");
		// Stops once the list holds mTotalCount items, so 30 loaded of 30 total sends nothing.
		// mTotalCount is only set by the initial load, so before that it is 0 and no page is
		// requested.
		if (mBeans != null && mBeans.size() >= mTotalCount)
		{
			return;
		}
		disLoadingView(true);
		isLoading = true;
		// The page is advanced before the request; the error path of state 2 steps it back, never
		// below 1.
		mCurrentPage++;
		loadData(2);
	}

	@Override
	public void onRefresh()
	{
		DMLog.e(TAG, "下拉刷新");
		// Refresh restarts from page 1; state 1 clears the list and refills it without touching
		// the header or mTotalCount.
		mCurrentPage = 1;
		loadData(1);
	}

	@Override
	protected void refreshData(int flag)
	{
		// The flag is ignored; this always runs the initial-load state with the current
		// mCurrentPage.
		loadData(0);
	}
	
	private int resultCode = -1;//存储当前服务器返回的错误码
	/**
	 * Cleared by checkCurProState only when both vendor ids are present and differ; stays true
	 * otherwise, including for entry types other than 4.
	 */
	private boolean unUsed = true;
	private int mInActionType = -1;//进入当前页面的类型
	private int mCurrentPage = 1;
	private int mTotalCount = 0;
	/**
	 * True until a pull refresh succeeds; decides whether a failed refresh shows a toast.
	 */
	private boolean isFirstFresh = true;
	private boolean isLoading =false;
	@Override
	public void onScollBottom()
	{
		onLoad();
	}

	/**
	 * refreshState is 0 for the first load and the retry button, 1 for pull-to-refresh, and 2 for
	 * load-more. A response whose wareList is null loads no data in any state; for states 1 and 2
	 * it still stops the spinner and the loading footer.
	 */
	private void loadData(final int refreshState)
	{
		DMLog.e(TAG, "刷新状态： "+refreshState);
		String url = ApiData.PromotionDetail.URL;
		// The request carries the promotion id and the current page as a string; the listener
		// below branches on the captured refreshState.
		ApiRequest mRequest = new ApiRequest<PromoDetailBean3>(PromotionDetailActivity.this, url, PromoDetailBean3.class,
				ApiData.PromotionDetail.setParams(new PromotionDetailParams(mPormoId),String.valueOf(mCurrentPage)),
				new OnResultListener<PromoDetailBean3>()
				{
					@Override
					public void onResult(PromoDetailBean3 response)
					{
						if(response!=null&&response.wareList!=null){
							switch (refreshState)
							{
							case 0:
								// Kept for sharing; only this state stores the response.
								detailBean3 = response;
									
								mTotalCount = response.totalCount;
								DMLog.e(TAG, "活动商品总数: "+mTotalCount);
								mBeans.clear();
								addAllData(response.wareList, 0);
								if(response.salePromotion!=null){
									mTopIdStr = response.salePromotion.idStr;
									// Header fields come only from salePromotion; without it the
									// previous header and mTopIdStr stay as they were.
									tvProSETime.setText("活动时间："+StringUtil.getAllformatTime8(response.salePromotion.startTime) + "-"+ StringUtil.getAllformatTime8(response.salePromotion.endTime));
									tvProDescript.setText(response.salePromotion.description);	
									XutilsImageLoader.getInstance(PromotionDetailActivity.this).display(ivTopImg, response.salePromotion.imgUrl, 2);
									
								}
								// Empty state only when there are no wares and no promotion id; a
								// promotion with zero wares still shows its header.
								if(mBeans.size()==0&&StringUtil.isEmpty(mTopIdStr)){
									UpdateViewState(false);
								}else{
									UpdateViewState(true);
								}
								// Passes null when there is no salePromotion, which
								// checkCurProState treats as no mismatch.
								checkCurProState(response.salePromotion != null ? response.salePromotion.venderId : null);
								// Asks for the cart total; the answer arrives in onCartCalculate,
								// which fills the toolbar price.
								CartManager.getInstance(ctx).getCartPrice();
								disLoadingView(false);
								break;
							case 1:
								mBeans.clear();
								addAllData(response.wareList, 1);
								isFirstFresh = false;
								disLoadingView(false);
								break;
							case 2:
								addAllData(response.wareList, 2);
								isLoading = false;
								disLoadingView(false);
								break;
							default:
								break;
							}	
						}else if(refreshState != 0){
							if(refreshState == 2){
								isLoading = false;
							}
							mRefreshLayout.setRefreshing(false);
							disLoadingView(false);
						}
					}

					@Override
					public void onResultError(String msg, int code)
					{
						
						// State 0 swaps in the empty layout, state 1 also hides the content, and
						// state 2 keeps the list and only rolls back the page.
						switch (refreshState)
						{
						case 0:
							UpdateViewState(false);
							mPaperButton.setText("加载失败，请重试");
							resultCode = code;
							// Code 1201 changes the button text and image; the stored resultCode
							// makes the button open MainActivity instead of retrying.
							if(code == 1201){
								mPaperButton.setText("再去逛逛");
								ivNodataImg.setBackgroundResource(R.drawable.activity_ico_activity_over);
							}
							break;
						case 1:
							if(isFirstFresh){
								mPaperButton.setText("加载失败，请重试");
							}else{
								// After a successful refresh, a code of -1 shows the server
								// message itself and any other code a generic toast.
								if (code != -1)
								{
									showToastSafe("获取数据失败，请重试",2000);
								}else{
									showToastSafe(msg,2000);
								}
							}
							mRefreshLayout.setRefreshing(false);
							UpdateViewState(false);
							break;
						case 2:
							showToastSafe("获取数据失败，请重试",2000);
							// Page 3 failing returns mCurrentPage to 2, so the next onLoad asks
							// for page 3 again.
							mCurrentPage--;
							if(mCurrentPage<1){
								mCurrentPage = 1;
							}
							isLoading = false;
							break;
						default:
							break;
						}
					}
				});
		ApiManager.getInstance(PromotionDetailActivity.this).send(mRequest);
	}

	/**
	 * Grid adapter over the activity's mBeans list; every clickable view in a cell is tagged with
	 * its ViewHolder and wired to the listener passed in.
	 */
	class ProdetailAdapter extends BaseAdapter
	{
		private final Context mContext;
		private final ArrayList<PromoDetailBean2> mTestBeans;
		private final LayoutInflater mInflater;
		View.OnClickListener mListener;
		private final int mPicWidth;
		public ProdetailAdapter(Context context, ArrayList<PromoDetailBean2> pBeans, android.view.View.OnClickListener listener)
		{
			mContext = context;
			mTestBeans = pBeans;
			mInflater = LayoutInflater.from(mContext);
			this.mListener = listener;
			Resources res = mContext.getResources();
			// Cell image size: screen width less two grid margins, split into columns, less two
			// grid margins and two item margins; with width 1080, grid margin 10 and item margin 5
			// this gives 1060/3 = 353, minus 20 and 10, so 323 px.
			mPicWidth = (AndroidUtil.getScreenWidth(PromotionDetailActivity.this)-(int)res.getDimension(R.dimen.common_goods_grid_margin)*2)/NUM_COLUMNS_OF_GRID - (int)res.getDimension(R.dimen.common_goods_grid_margin)*2 - (int)res.getDimension(R.dimen.common_goods_grid_item_margin)*2;
		}
		
		@Override
		public int getCount()
		{
			return mTestBeans.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mTestBeans.get(position);

		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder mHolder;
			// Views are inflated only for a null convertView; recycled cells reuse the ViewHolder
			// stored as their tag.
			if (convertView == null)
			{
				mHolder =  new ViewHolder();
				convertView = mInflater.inflate(R.layout.promotion_detail_activity_item_layout, null);
				mHolder.tvName = (TextView) convertView.findViewById(R.id.pro_detail_name);
				mHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
				mHolder.ivImg = (ImageView) convertView.findViewById(R.id.pro_detail_img);
				// The image is forced square at mPicWidth.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mHolder.ivImg.getLayoutParams();
				params.width = params.height = mPicWidth;
				mHolder.ivImg.setLayoutParams(params);
				mHolder.ivAddcar = (ImageView) convertView.findViewById(R.id.pro_detail_addimg);
				mHolder.tvNoProstate = (TextView) convertView.findViewById(R.id.no_pro_state);

				View promotionLayer = convertView.findViewById(R.id.promotion_layer);
				mHolder.reducePrice = promotionLayer.findViewById(R.id.promotion_tag_reduce_price);
				mHolder.specialPrice = promotionLayer.findViewById(R.id.promotion_tag_special_price);
				mHolder.discount = promotionLayer.findViewById(R.id.promotion_tag_discount);
				mHolder.fullCut = promotionLayer.findViewById(R.id.promotion_tag_full_cut);
			
				convertView.setTag(mHolder);
			}else{
				mHolder = (ViewHolder) convertView.getTag();
			}
			
			PromoDetailBean2 mDetailBean2 = (PromoDetailBean2) getItem(position);
			// Rebinding the item on every call keeps a recycled cell's holder pointing at the ware
			// now shown.
			mHolder.mDetailBean2 = mDetailBean2;
			mHolder.tvName.setText(mDetailBean2.getName());
			// The price comes from promotionWare in fen and is left blank when promotionWare is
			// null.
			mHolder.tvPrice.setText(mDetailBean2.promotionWare != null ? "¥" + StringUtil.get2DecimalsWithFen(mDetailBean2.promotionWare.promotionPrice) : "");
			XutilsImageLoader.getInstance(mContext).display(mHolder.ivImg, mDetailBean2.getImgUrl(), 1);
			// Status 0 or 3 shows the add button; any other status hides it and shows the status
			// text instead, so those cells cannot be added from the grid.
			if (mDetailBean2.getWareStatus() == 0||mDetailBean2.getWareStatus() == 3)
			{
				mHolder.tvNoProstate.setVisibility(View.INVISIBLE);
				mHolder.ivAddcar.setVisibility(View.VISIBLE);
			}
			else
			{
				mHolder.tvNoProstate.setVisibility(View.VISIBLE);
				mHolder.ivAddcar.setVisibility(View.INVISIBLE);
			}
			
			// Each promotion tag is visible only when promotionWare exists and contains the
			// matching type or subtype.
			mHolder.reducePrice.setVisibility(mDetailBean2.promotionWare != null && mDetailBean2.promotionWare.isExistBySubType(11)?View.VISIBLE:View.GONE);
			mHolder.specialPrice.setVisibility(mDetailBean2.promotionWare != null && mDetailBean2.promotionWare.isExistBySubType(12)?View.VISIBLE:View.GONE);
			mHolder.discount.setVisibility(mDetailBean2.promotionWare != null && mDetailBean2.promotionWare.isExistByType(7)?View.VISIBLE:View.GONE);
			mHolder.fullCut.setVisibility(mDetailBean2.promotionWare != null && mDetailBean2.promotionWare.isExistByType(4)?View.VISIBLE:View.GONE);
			// Listener and tag are set on each bind, so onClick reads the holder of the current
			// item.
			mHolder.ivAddcar.setOnClickListener(mListener);
			mHolder.ivAddcar.setTag(mHolder);
			mHolder.ivImg.setOnClickListener(mListener);
			mHolder.ivImg.setTag(mHolder);
			mHolder.tvName.setOnClickListener(mListener);
			mHolder.tvName.setTag(mHolder);
			return convertView;

		}
	}
	
	/**
	 * Cell views plus the ware bound to them; the activity's onClick reads mDetailBean2 from this
	 * holder.
	 */
	class ViewHolder{
		PromoDetailBean2 mDetailBean2;
		ImageView ivImg;
		ImageView ivAddcar;
		TextView tvName;
		TextView tvNoProstate;
		TextView tvPrice;
		View reducePrice;
		View specialPrice;
		View discount;
		View fullCut;
	}
	
	
	/**
	 * 
	 * 添加所有数据项
	 * @param mDetailBean2s
	 * @param refreshState
	 *
	 */
	private void addAllData(ArrayList<PromoDetailBean2> mDetailBean2s,int refreshState){
		// A null list only refreshes the grid; states 1 and 2 also stop the pull-refresh spinner
		// here.
		if(mDetailBean2s!=null){
			mBeans.addAll(mDetailBean2s);
		}
		mProdetailAdapter.notifyDataSetChanged();
		if(refreshState != 0){
			mRefreshLayout.setRefreshing(false);	
		}
		
	}
	
	
	/**
	 * Only entry type 4 changes state here; an empty vendor id on either side or equal ids keep
	 * unUsed true, and different ids set it false and show the notice text, so store vendor A
	 * against promotion vendor B gives false.
	 */
	private boolean checkCurProState(String venderId){
		DMLog.i(TAG, "当前活动商家id ： "+venderId);
		if(mInActionType == 4){
			String VenderID = Store.getInstance(ctx).getStoreInfo().venderId;
			DMLog.e(TAG, "当前门店对应的商家id: "+VenderID);
			if(StringUtil.isEmpty(VenderID)|| StringUtil.isEmpty(venderId)){
				unUsed = true;
			}else if(VenderID.equals(venderId)){
				unUsed = true;
			}else{
				unUsed = false;
			}
			
			if(!unUsed){
				tvUnDoText.setVisibility(View.VISIBLE);
			}else{
				tvUnDoText.setVisibility(View.GONE);
			}
		}
		
		return unUsed;
	}
	
	/**
	 * 
	 * 弹出提示框
	 * @param wareId
	 * @param sku
	 *
	 */
	private void showNoticeDialog(final String wareId,final String sku){
		// The dialog offers two paths: continue to the ware screen for the sku, or return to
		// MainActivity tab 0 and close this screen.
		final CommonDialog commonDialog = new CommonDialog(ctx);
		commonDialog.setContent("当前选中的门店未参加本次活动");
		commonDialog.setLeftButtonColor(getColor(R.color.red));
		commonDialog.setRightButtonColor(getColor(R.color.red));
		commonDialog.setLeftButton(0,"继续逛逛", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				commonDialog.dismiss();
				AddShoppingTrolleyActivity.actionToAddShopTrollAct(PromotionDetailActivity.this, wareId, sku, 1);
			}
		});
		commonDialog.setRightButton(0,"返回首页", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				commonDialog.dismiss();
				MainActivity.startAction(PromotionDetailActivity.this,0);
				finish();
			}
		});
		commonDialog.show();
	}

	/**
	 * 促销活动是否存在
	 * 
	 * @param isShow
	 *            void
	 */
	private void UpdateViewState(boolean isShow)
	{
		// true shows content, cart price and share; false shows the empty layout instead.
		if (isShow)
		{
			mRefreshLayout.setVisibility(View.VISIBLE);
			rlCarLayout.setVisibility(View.VISIBLE);
			ivShare.setVisibility(View.VISIBLE);
			rlNoDataLayout.setVisibility(View.GONE);

		}
		else
		{
			rlCarLayout.setVisibility(View.GONE);
			mRefreshLayout.setVisibility(View.GONE);
			ivShare.setVisibility(View.GONE);
			rlNoDataLayout.setVisibility(View.VISIBLE);
		}
		// The progress view is hidden in both branches, so it disappears the first time this runs.
		mProgress.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Unregistering stops cart callbacks from reaching this finished activity; the QQ share
		// manager then releases its resources.
		CartManager.getInstance(ctx).unRegisterObserver(this);
		if (mQQShareManager != null) {
			mQQShareManager.releaseResource();
		}
	}
	
	
	@Override
	public void onCartUpdate(RespCart info)
	{
		// Each cart callback stores the snapshot for isCanAddCar and shows the amount for the
		// current store id on the UI thread.
		mCartInfo = info;
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				setPrice(mCartInfo.getPriceAmountByStore(Store.getInstance(PromotionDetailActivity.this).getStoreId()));
			}
		});
	}

	@Override
	public void onCartMerge(RespCart info)
	{
		mCartInfo = info;
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				setPrice(mCartInfo.getPriceAmountByStore(Store.getInstance(PromotionDetailActivity.this).getStoreId()));
			}
		});
	}

	@Override
	public void onCartAdd(RespCart info)
	{
		dismissDialog();
		
		// The success toast shows only while mForegroundActivity is set.
		if(mForegroundActivity != null){
			showToastSafe("加入购物车成功",2000);
		}
		mCartInfo = info;
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				setPrice(mCartInfo.getPriceAmountByStore(Store.getInstance(PromotionDetailActivity.this).getStoreId()));
			}
		});
	}

	@Override
	public void onCartRemove(RespCart info)
	{
		mCartInfo = info;
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				setPrice(mCartInfo.getPriceAmountByStore(Store.getInstance(PromotionDetailActivity.this).getStoreId()));
			}
		});
	}

	@Override
	public void onCartQuery(RespCart info)
	{
		mCartInfo = info;
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				setPrice(mCartInfo.getPriceAmountByStore(Store.getInstance(PromotionDetailActivity.this).getStoreId()));
			}
		});
	}

	@Override
	public void onCartCalculate(final RespCartPrice info)
	{
		// Also ends the adding dialog; the price object is passed straight to setPrice.
		dismissDialog();
		
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				setPrice(info);
			}
		});
	}

	
	/**
	 * A null price result leaves the toolbar price unchanged.
	 */
	private void setPrice(RespCartPrice info){
		if(info!=null){
			DMLog.i(TAG, "onCartUpdate1: "+info.shopcartPrice);
			setPrice(info.shopcartPrice);
		}
	}
	/**
	 * 
	 * 设置价格
	 * @param price 以分为单位的价格
	 *
	 */
	private void setPrice(double price){
		// Price is in fen: 0 hides it, 99899 shows the formatted 998.99, and 99900 or more shows
		// ¥999+ since 999.00 is not below 999.
		if(price!=0){
			if(price/100.0<999){
			tvPrice.setText("¥"+StringUtil.get2DecimalsWithFen((long) price));
			}else{
				tvPrice.setText("¥999+");
			}
			tvPrice.setVisibility(View.VISIBLE);
		}else{
			tvPrice.setVisibility(View.GONE);
		}
	}
	

	@Override
	public void onCartError(String msg,final int code)
	{
		dismissDialog();
		DMLog.e(TAG, "onCartError code: "+code);
		// The analytics event is sent for every cart error, before any toast decision.
		MobclickAgent.onEvent(PromotionDetailActivity.this, "add_cart_fail");
		
		
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if(mForegroundActivity != null){
					// Code 1105 gets no toast; other codes toast only when the network is up and
					// mForegroundActivity is set.
					if(code!=1105)
						if(AndroidUtil.isNetworkAvailable(ctx)){
							showToastSafe("添加购物车失败，请稍后重试",2000);
						}
				}
			}
		});
	}

	/**
	 * 
	 * 判断商品是否还能加入购物车
	 * @param mDetailBean2
	 * @return 能否加购
	 *
	 */

	private boolean isCanAddCar(final PromoDetailBean2 mDetailBean2)
	{
		// No cart snapshot or no store groups means no limit is known, so the add is allowed.
		if(mCartInfo == null){
			return true;
		}
		
		List<RespStore> storeGroup = mCartInfo.storeGroup;
		if(storeGroup == null){
			return true;
		}else{
			for(int i = 0 ;i< storeGroup.size();i++){  
				List<RespPromotion> promotionGroup = storeGroup.get(i).promotionGroup;
				
				if(promotionGroup!=null&&promotionGroup.size()!=0){
					for(int j = 0; j<promotionGroup.size();j++){
						List<RespWare> wares = promotionGroup.get(j).wares;
						// Scans every ware of every promotion group in every store for the same
						// sku; a match below both limits lets the scan continue, and the first
						// match at a limit returns false.
						for(int k = 0;k<wares.size();k++){
							RespWare respWare = wares.get(k);
							if(mDetailBean2.getSku().equals(respWare.sku)){
								// 99 is a fixed cap per sku; otherwise the cart count is checked
								// against the item's stock, so count 5 with stock 5 is refused.
								if(respWare.count>=99){
									showToastSafe("您的购物车中该商品数量已经达到99件，不能购买",0);
								return false;
								}else if(respWare.count>=mDetailBean2.getStock()){
									showToastSafe("当前库存不足，不能加入购物车",0);
									return false;
								}
							}
						}
					}
				}
			}
		}
		return true;
	}


	/*
	 *
	 *分享的回调
	 */
	@Override
	public void onShareDialogClickListener(String shareType, String sharePlatform, ShareInfoBean shareInfoBean) {
		// The share dialog's choice is handed on with its platform name and share info.
		shareToPlatform(sharePlatform, shareInfoBean);
	}

	public void initShareManager(){
		mQQShareManager = new QZoneShareManager(this);
		mWXShareManager = new WXShareManager(this);
	}

	public void shareToPlatform(final String sharePlatform,final ShareInfoBean shareInfoBean) {

		// Reads the promotion stored by the initial load, which the share button requires before
		// showing the dialog.
		final PromoDetailBean1 bean1 = detailBean3.salePromotion;

		// QQ zone shares the image by URL directly; the other platforms need a Bitmap, so the
		// image is fetched first on a background thread.
		if("QQZONE".equals(sharePlatform)){
			if(mQQShareManager.isSupportShare()){
				dismissDialog();
				mQQShareManager.shareWebPage(bean1.title, bean1.description, shareInfoBean.url, bean1.imgUrl,PromotionDetailActivity.this);
			}
		}else{
			AsyncTask<String ,String ,Bitmap> mTask =  new AsyncTask<String, String, Bitmap>() {
				
				 
				@Override
				protected void onPreExecute()
				{
					super.onPreExecute();
            	}

				@Override
				protected void onPostExecute(Bitmap result)
				{
					super.onPostExecute(result);
					// Dismisses the dialog once the fetch and share attempt end, whether or not a
					// bitmap was obtained.
					dismissDialog();
					
            	}

				@Override
				protected void onCancelled(Bitmap result)
				{
					super.onCancelled(result);
					
            	}

				@Override
				protected void onCancelled()
				{
					super.onCancelled();
            	}

				@Override
				protected Bitmap doInBackground(String... params)
				{
					Bitmap bmp = null;
					HttpUtils http = new HttpUtils();
					// The xUtils HTTP cache expiry is set to 10 seconds for this one fetch.
					http.configCurrentHttpCacheExpiry(10 * 1000);
					ResponseStream responseStream = null;
					try
					{
						// A synchronous GET fits here because doInBackground runs off the main
						// thread; the decoded bitmap goes straight to the share call.
						responseStream = http.sendSync(HttpRequest.HttpMethod.GET, params[0]);
						bmp = BitmapFactory.decodeStream(responseStream.getBaseStream());
						// WEIXIN shares to a chat session and WEIXINPY to the timeline, each only
						// when the manager reports that scene as supported; any other name fetches
						// the image but shares nothing.
						if("WEIXIN".equals(sharePlatform)){
							
							if (mWXShareManager.isSupportSceneSession()) {
								mWXShareManager.shareWebPage(bean1.title, bean1.description, shareInfoBean.url, bmp, false);
							}
							
						}else if("WEIXINPY".equals(sharePlatform)){
							
							if (mWXShareManager.isSupportSceneTimeline()) {
								mWXShareManager.shareWebPage(bean1.title, bean1.description, shareInfoBean.url, bmp, true);
							}
							
						}
					}
					catch (Exception e)
					{
						// Any failure in the fetch or decode shows the share network error and
						// returns null; the stream is still closed in finally.
						e.printStackTrace();
						showToastSafe(PromotionDetailActivity.this.getResources().getString(R.string.net_share_erro), 2000);
						bmp = null;
            	}
					finally
					{
						if (responseStream != null)
						{
							try
							{
								responseStream.close();
							} catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
					return bmp;
            	}
			};
			// From Honeycomb on, plain execute runs tasks one at a time, so the thread pool
			// executor is chosen there; older versions use execute.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			{
				mTask.execute(bean1.imgUrl);
			}else{
				mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bean1.imgUrl);
			}
		}

	}
	
	/**
	 * QQ share results arrive through these IUiListener callbacks; each one closes the dialog and
	 * only completion shows a toast.
	 */
	@Override
	public void onCancel() {
		dismissDialog();

	}

	@Override
	public void onComplete(Object arg0) {
		showToastSafe(getResources().getString(R.string.share_result_success), 2000);
		dismissDialog();
	}
	@Override
	public void onError(UiError arg0) {
		dismissDialog();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// QQ分享的请求码
		if (requestCode == 10104 && resultCode == RESULT_OK) {
			// Passing this activity as listener routes the QQ result to onComplete, onCancel or
			// onError.
			Tencent.handleResultData(data, PromotionDetailActivity.this);
		}
	}

	@Override
	public void onScollTop()
	{
	}

	@Override
	public void onScrolling(int topDis, boolean isUpScroll)
	{
		// Shows back-to-top only when scrolled past the header height while isUpScroll is true,
		// and hides it only at or above that height while isUpScroll is false; other combinations
		// leave it unchanged.
		if(topDis > mLayoutParams.height && isUpScroll){
			ivBackTop.setVisibility(View.VISIBLE);
		}
		if(topDis <= mLayoutParams.height && !isUpScroll){
			ivBackTop.setVisibility(View.GONE);
		}
	}
}
