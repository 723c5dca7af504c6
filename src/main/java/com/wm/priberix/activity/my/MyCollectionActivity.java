/*
 * Shows the user's favorited wares grouped by category, with a category filter popup, an edit mode
 * for multi-select deletion, and an add-to-cart button on each row. refreshData fetches the
 * favorites and rebuilds three shared lists: mTypelist for the filter popup, mFavList for the
 * per-category groups, and mContentList for the rows currently shown. mTypelist and mFavList each
 * start with a synthetic all-categories entry, so their indexes line up. The isEdit flag, toggled
 * from the toolbar menu, is read by CollectionAdapter to switch each row between selection and
 * purchase, and GetDelidList turns the selected rows into the id string that delCollection sends.
 * As a cart observer the activity caches the latest cart in mCartInfo, which isCanAddCar checks
 * before each add.
 */
package com.wm.priberix.activity.my;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.material.widget.CircularProgress;
import com.material.widget.PaperButton;
import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.activity.MainActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.dto.CollectionBean1;
import com.wm.priberix.dto.CollectionBean2;
import com.wm.priberix.dto.CollectionBean3;
import com.wm.priberix.dto.CollectionBean4;
import com.wm.priberix.dto.TestBean;
import com.wm.priberix.dto.cart.RespCart;
import com.wm.priberix.dto.cart.RespCartPrice;
import com.wm.priberix.dto.cart.RespPromotion;
import com.wm.priberix.dto.cart.RespStore;
import com.wm.priberix.dto.cart.RespWare;
import com.wm.priberix.manager.CartManager;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.XutilsImageLoader;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.DelColllectionParams;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.view.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 * 
 */
public class MyCollectionActivity extends BaseActivity implements CartManager.CartObserver {
	final public static String TAG = CollectionActivity.class.getSimpleName();
	private ListView proListView;
	private TextView tvTitle;
	private RelativeLayout rlTypeLayout;
	private CollectionAdapter mCollectionAdapter;
	private ArrayList<TestBean> mBeans;
	private ArrayList<String> typeStrings;
	private TypeAdapter mTypeAdapter;

	private CircularProgress mProgress;
	// 空数据提示
	private LinearLayout llNodataLayout;
	private ImageView ivNodata;
	private TextView tvNodataT1;
	private TextView tvNodataT2;

	//编辑
	private RelativeLayout rlDelLayout;
	private PaperButton mDelBtn;
	private PaperButton mGotoProBtn;
	/**
	 * Category groups from the last load, with the all-categories group at index 0; index i
	 * matches mTypelist index i, which TypeAdapter and the filter popup rely on.
	 */
	private ArrayList<CollectionBean2> mFavList;
	/**
	 * Rows currently shown; CollectionAdapter holds this same list object, so it is cleared and
	 * refilled in place rather than replaced.
	 */
	private ArrayList<CollectionBean1> mContentList;
	/**
	 * Filter popup entries; TypeAdapter holds this same list object, and it is built in the same
	 * order as mFavList.
	 */
	private ArrayList<CollectionBean4> mTypelist;
	/**
	 * Index of the last filter picked in the popup.
	 */
	private int mCurrSelection = 0;
	/**
	 * Time the current load began, used by UpdateViewState to report the load duration.
	 */
	private long startTime;
	/**
	 * True until the first refreshData call; that call skips the loading dialog and leaves
	 * mProgress, which UpdateViewState hides, as the loading indicator.
	 */
	private boolean isFirstLoad = true;
	/**
	 * In edit mode rows show a check box instead of the add-to-cart button, and taps on a row
	 * toggle its selection.
	 */
	private boolean isEdit = false;

	/**
	 * Skus of the selected rows, each followed by a comma, as built by GetDelidList.
	 */
	private String delIdList;
	/** 记录删除条数 */
	private int delCount = 0;

	/** 记录网络连接状态 */
	private boolean isNetWorkEnable = false;

	private PopupWindow mPopupWindow;
	/**
	 * Latest cart seen from CartManager; while it is null, isCanAddCar allows every add.
	 */
	private RespCart mCartInfo;
	/**
	 * Starts this screen from any context, with no extras.
	 */
	public static void actionToMyCollectionAct(Context context) {
		Intent mIntent = new Intent(context, MyCollectionActivity.class);
		context.startActivity(mIntent);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.my_collection_main_layout;
	}

	@Override
	protected void setToolbar(Toolbar toolbar) {
		toolbar.setTitle("我的收藏");
		toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
		toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
	}

	@Override
	protected void initData() {
		// The adapters are created here over the same list objects that refreshData later fills,
		// so initView, which binds them to list views, needs this to have run first.
		mFavList = new ArrayList<CollectionBean2>();
		mContentList = new ArrayList<CollectionBean1>();
		mTypelist = new ArrayList<CollectionBean4>();
		mTypeAdapter = new TypeAdapter(MyCollectionActivity.this, mTypelist);
		mCollectionAdapter = new CollectionAdapter(MyCollectionActivity.this, mContentList);
		CartManager.getInstance(this).registerObserver(this);
		// Requests the cart and reads whatever CartManager holds now; if that is still null, the
		// observer callbacks registered above fill mCartInfo later.
		if (mCartInfo == null){
			DMLog.e(TAG, "调用了算价");
			CartManager.getInstance(ctx).getCart();
			mCartInfo = CartManager.getInstance(ctx).getCartInfo();
		}
		// Paired with unregisterReceiver in onDestroy.
		registReceiver();
	}

	@Override
	protected void initView() {
		tvTitle = (TextView) findViewById(R.id.collection_sort_text);
		rlTypeLayout = (RelativeLayout) findViewById(R.id.collection_sort_layout);
		mProgress = (CircularProgress) findViewById(R.id.collect_progress);
		// 空数据提示
		llNodataLayout = (LinearLayout) findViewById(R.id.no_collection_layout);
		mGotoProBtn = (PaperButton) findViewById(R.id.goto_choose_pro);
		ivNodata = (ImageView) findViewById(R.id.nodata_img);
		tvNodataT1 = (TextView) findViewById(R.id.nodata_1);
		tvNodataT2 = (TextView) findViewById(R.id.nodata_2);
		//编辑
		proListView = (ListView) findViewById(R.id.collect_list_view);
		rlDelLayout = (RelativeLayout) findViewById(R.id.del_collection_layout);
		mDelBtn = (PaperButton) findViewById(R.id.del_collection_btn);
		proListView.setAdapter(mCollectionAdapter);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Built after the adapters exist, because the popup's list binds mTypeAdapter.
		initPopuWindow();
		MobclickAgent.onEvent(MyCollectionActivity.this, "bookmark");
		// First load; isFirstLoad is still true, so no dialog is shown.
		refreshData(0);
	}

	@Override
	protected void initListener() {
		rlTypeLayout.setOnClickListener(this);
		mDelBtn.setOnClickListener(this);
		mGotoProBtn.setOnClickListener(this);
	}
	
	
	/**
	 * Reloads the whole list whenever the collection-update action is broadcast.
	 */
	private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null && "com.wm.priberix.ACTION_UPDATE_COLLECTION_LIST".equals(intent.getAction())){
				DMLog.i(TAG,"更新收藏列表");
				refreshData(0);
			}
		}
	};
	
	/**
	 * First toolbar menu item, kept so showRightMenu can enable it once data has loaded.
	 */
	MenuItem rightMenuItem;
	private void registReceiver(){
		registerReceiver(updateReceiver, new IntentFilter("com.wm.priberix.ACTION_UPDATE_COLLECTION_LIST"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.create_save_address_menu, menu);
		// The first item of the reused menu serves as the edit toggle. It starts blank and
		// disabled until a load succeeds and showRightMenu sets its label.
		MenuItem menuItem = menu.getItem(0);
		if(menuItem != null){
			menuItem.setTitle("");
			rightMenuItem = menuItem;
			rightMenuItem.setEnabled(false);
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.address_save) {
			// Toggles edit mode and redraws the list so each row swaps between check box and
			// add-to-cart button. The analytics event fires only when leaving edit mode.
			if(isEdit){
				MobclickAgent.onEvent(MyCollectionActivity.this, "bookmark_edit");
				item.setTitle("编辑");
				isEdit = false;
				rlDelLayout.setVisibility(View.GONE);
			}else{
				item.setTitle("取消");
				isEdit = true;
				rlDelLayout.setVisibility(View.VISIBLE);
			}
			mCollectionAdapter.notifyDataSetChanged();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.del_collection_btn:
			// Asks for confirmation; type 7 makes confirmDialog call delCollection.
			confirmDialog("确定删除么?","取消","确定", 7);
			break;
		case R.id.goto_choose_pro:
			// isNetWorkEnable is false only after a failed load. So this button opens
			// MainActivity, passing 1, from the empty state, and retries the load from the error
			// state.
			if (isNetWorkEnable) {
				MainActivity.startAction(ctx,1);
				finish();
			} else {
				refreshData(0);
			}
			break;
		case R.id.collection_sort_layout:
			if (mPopupWindow != null) {
				// The popup is anchored just below the category bar.
				mPopupWindow.showAsDropDown(rlTypeLayout, 0, 0);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void refreshData(int flag) {
		startTime = System.currentTimeMillis();
		// Only later loads show a blocking dialog; the first relies on mProgress.
		if(!isFirstLoad){
			showNewDialog();
		}
		// The request carries no parameters; its result goes to onResult on success and to
		// onResultError on failure.
		ApiManager.getInstance(this).send(new ApiRequest<CollectionBean3>(this, "https://appapi.shop.example/app/apporder/fav", CollectionBean3.class, null, new OnResultListener<CollectionBean3>() {

					@Override
					public void onResult(CollectionBean3 response) {
						if(!isFirstLoad){
							dismissDialog();
						}
						/** 非空判断 */
						if (response == null || response.favList == null) {
							// A missing favorites list counts as empty, not as an error: edit mode
							// is left, the empty-collection page is shown and the edit button is
							// hidden.
							isEdit = false;
							UpdateViewState(false, false);
							showRightMenu(false);
							return;
						}

						/** 更新分类数据 */
						mTypelist.clear();
						// Synthetic all-categories entry at index 0, marked chosen, so every
						// reload resets the filter to all items.
						CollectionBean4 fBean4 = new CollectionBean4();
						fBean4.thirdcategoryId = "1";
						fBean4.thirdcategoryName = "全部分类";
						fBean4.setFaChoosed(true);
						mTypelist.add(fBean4);
						mContentList.clear();
						// Each group adds its wares to mContentList and one filter entry, so
						// mTypelist ends with one more entry than response.favList has groups.
						// Example: two groups of 3 and 2 wares give 5 rows and 3 filter entries.
						for (int i = 0; i < response.favList.size(); i++) {
							mContentList.addAll(response.favList.get(i).favVOs);

							CollectionBean4 mBean4 = new CollectionBean4();
							mBean4.thirdcategoryName = response.favList.get(i).thirdcategoryName;
							mBean4.thirdcategoryId = response.favList.get(i).thirdcategoryId;
							mBean4.setFaChoosed(false);
							mTypelist.add(mBean4);
						}

						mTypeAdapter.notifyDataSetChanged();
						mCollectionAdapter.notifyDataSetChanged();
						// With the example above, this reads 全部分类(5).
						tvTitle.setText("全部分类(" + mContentList.size() + ")");

						/** 更新Item显示数据 */
						mFavList.clear();
						CollectionBean2 mCollectionBean2 = new CollectionBean2();
						mCollectionBean2.thirdcategoryId = "1";
						mCollectionBean2.thirdcategoryName = "全部分类";
						mCollectionBean2.isFaChoosed = true;
						
						// A separate copy, because picking a filter clears mContentList in place;
						// if the all-categories group shared that list, it would be emptied.
						ArrayList<CollectionBean1> mBean1s = new ArrayList<CollectionBean1>();
						mBean1s.addAll(mContentList);
						
						mCollectionBean2.favVOs = mBean1s;
						// mFavList now matches mTypelist index for index: all-categories first,
						// then the groups in server order.
						mFavList.add(mCollectionBean2);
						mFavList.addAll(response.favList);
						/** 加载数据完毕 */
						UpdateViewState(true, false);
						showRightMenu(true);
					}

					@Override
					public void onResultError(String msg, int code) {
						if(!isFirstLoad){
							dismissDialog();
						}
						// A failed request shows the error page and sets isNetWorkEnable to false,
						// so the button on that page retries the load.
						UpdateViewState(false, true);
						showRightMenu(false);
					}
				}));

		// Cleared right after the request is issued, so every later call shows the dialog.
		if (isFirstLoad) {
			isFirstLoad = false;
		}
	}

	/**
	 * 更新右边Menu按钮状态
	 * @param showRightMenu
	 */
	private void showRightMenu(boolean showRightMenu) {
		// Looks up the view the menu item is rendered as inside the toolbar; if it is not found,
		// neither the item nor the view is changed.
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView rightMenu = (TextView) toolbar.findViewById(R.id.address_save);

		if(rightMenu != null){
			if(rightMenuItem != null){
				rightMenuItem.setEnabled(showRightMenu);
			}
			rightMenu.setVisibility(showRightMenu ? View.VISIBLE : View.GONE);
			// The label follows isEdit, so after a reload the text matches the current mode.
			rightMenu.setText(isEdit ? "取消" : "编辑");
		}
	}


	/**
	 * 获取删除的id列表
	 */
	private void GetDelidList() {
		// Recounts from scratch over the rows currently shown, so selected rows hidden by a
		// category filter are neither counted nor sent for deletion.
		delCount = 0;
		if (mContentList != null) {
			StringBuilder mBuilder = new StringBuilder();
			for (int i = 0; i < mContentList.size(); i++) {
				if (mContentList.get(i).isChoosed) {
					delCount++;
					// Example: chosen rows with skus 1001 and 1002 give 1001,1002, with a trailing
					// comma, a delCount of 2 and the button text 删  除(2).
					mBuilder.append(mContentList.get(i).sku + ",");
				}

			}
			delIdList = mBuilder.toString();

			//删除条数updateTip
			if(delCount > 0){
				mDelBtn.setText("删  除(" + delCount + ")");
			}else{
				mDelBtn.setText("删  除");
			}
			
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void initPopuWindow() {
		View recordView = View.inflate(MyCollectionActivity.this, R.layout.collection_pop_item_layout, null);
		// Any touch that reaches the popup's root view dismisses it; returning false leaves the
		// event unconsumed.
		recordView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
				return false;
			}
		});

		ListView mListView = (ListView) recordView.findViewById(R.id.collect_popu_list_view);
		mListView.setAdapter(mTypeAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MobclickAgent.onEvent(MyCollectionActivity.this, "bookmark_filter");
				// position indexes mFavList and mTypelist alike, and 0 restores every ware. The
				// selection flags live on the ware objects that the groups share, so selections
				// made under one filter stay set when switching to another.
				mContentList.clear();
				mContentList.addAll(mFavList.get(position).favVOs);
				mCollectionAdapter.notifyDataSetChanged();
				tvTitle.setText(mFavList.get(position).thirdcategoryName + "(" + mContentList.size() + ")");
				mCurrSelection = position;
				if (mTypelist != null) {
					// Exactly one entry, the one picked, is marked chosen, so the popup shows a
					// single check mark.
					for (int i = 0; i < mTypelist.size(); i++) {
						if(i==position){
							mTypelist.get(i).setFaChoosed(true);
						}else{
							mTypelist.get(i).setFaChoosed(false);
						}
					}
				}
				mTypeAdapter.notifyDataSetChanged();
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
			}
		});
		mPopupWindow = new PopupWindow(recordView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		// Focusable and outside-touchable, so a tap outside the popup closes it.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// 必须要加这句代码，点击空白处才能关闭的哟
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registrations made in initData, so neither CartManager nor the receiver keeps
		// calling into this destroyed activity.
		CartManager.getInstance(ctx).unRegisterObserver(this);
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
		if(updateReceiver != null) {
			unregisterReceiver(updateReceiver);
		}
	}

	/**
	 * 更新页面显示
	 * 
	 * @param isShow
	 * @param isNetWorkPro
	 */
	private void UpdateViewState(boolean isShow, boolean isNetWorkPro) {

		// Three outcomes: isShow shows the list; otherwise isNetWorkPro picks between the error
		// page and the empty-collection page with its two hint lines.
		if (isShow) {
			// The list and the empty page both count as a reachable network; only the error page
			// clears the flag.
			isNetWorkEnable = true;
			rlTypeLayout.setVisibility(View.VISIBLE);
			proListView.setVisibility(View.VISIBLE);
			llNodataLayout.setVisibility(View.GONE);
			rlDelLayout.setVisibility(View.GONE);
		} else {
			rlTypeLayout.setVisibility(View.GONE);
			proListView.setVisibility(View.GONE);
			llNodataLayout.setVisibility(View.VISIBLE);
			rlDelLayout.setVisibility(View.GONE);
			if (isNetWorkPro) {
				isNetWorkEnable = false;
				ivNodata.setImageResource(R.drawable.ic_error_page);
				tvNodataT1.setVisibility(View.GONE);
				tvNodataT2.setVisibility(View.GONE);
			} else {
				isNetWorkEnable = true;
				ivNodata.setImageResource(R.drawable.prodcut_ico_empty_collect);
				tvNodataT1.setVisibility(View.VISIBLE);
				tvNodataT2.setVisibility(View.VISIBLE);
			}
		}

		// Overrides the hiding above, so the delete bar stays visible while in edit mode.
		if (isEdit) {
			rlDelLayout.setVisibility(View.VISIBLE);
		} else {
			rlDelLayout.setVisibility(View.GONE);
		}
		// Reports the milliseconds since refreshData set startTime; the int cast holds any
		// duration under about 24 days.
		MobclickAgent.onEventValue(MyCollectionActivity.this, "bookmark_duration", null, (int)(System.currentTimeMillis() - startTime));
		// Hides the first-load progress view, whichever outcome arrived.
		mProgress.setVisibility(View.GONE);
	}

	/**
	 * Renders the rows of mContentList. It reads the activity's isEdit and mContentList directly,
	 * so both must be current before notifyDataSetChanged is called.
	 */
	class CollectionAdapter extends BaseAdapter {
		private final Context mContext;
		private final ArrayList<CollectionBean1> mTestBeans;
		private final LayoutInflater mInflater;
		/**
		 * Default text colors, taken once from the first inflated row before any setTextColor
		 * call, so recycled rows can be put back to them.
		 */
		private ColorStateList originalColor = null;
		private ColorStateList promotionColor = null;

		public CollectionAdapter(Context context, ArrayList<CollectionBean1> pBeans) {
			mContext = context;
			mTestBeans = pBeans;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return mTestBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return mTestBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.my_collect_item_layout, null);
				mHolder.tvProName = (TextView) convertView.findViewById(R.id.pro_name);
				mHolder.priceLayout = convertView.findViewById(R.id.collect_ware_price_layout);
				mHolder.tvProPrice = (TextView) convertView.findViewById(R.id.pro_price);
				mHolder.tvOriginalPrice = (TextView) convertView.findViewById(R.id.shoping_origion_price);
				mHolder.wareStatusTV = (TextView) convertView.findViewById(R.id.collect_ware_status_tv);

				mHolder.ivProImg = (ImageView) convertView.findViewById(R.id.pro_img);
				mHolder.ivProAdd = (ImageView) convertView.findViewById(R.id.add_buy_car);
				mHolder.ivDel = (ImageView) convertView.findViewById(R.id.iv_img_edit);
				//编辑
				mHolder.rlDeLayout = (RelativeLayout) convertView.findViewById(R.id.iv_img_edit_layout);
				mHolder.llInfoLayout = (LinearLayout) convertView.findViewById(R.id.pro_detail_info_layout);
				if(originalColor == null){
					originalColor = mHolder.tvOriginalPrice.getTextColors();
					promotionColor = mHolder.tvProPrice.getTextColors();
				}
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}

			// Recycled rows keep their earlier state, so visibility is set again on every bind.
			mHolder.ivProAdd.setVisibility(View.VISIBLE);
			if (isEdit) {
				mHolder.rlDeLayout.setVisibility(View.VISIBLE);
				mHolder.ivProAdd.setVisibility(View.GONE);
			} else {
				mHolder.rlDeLayout.setVisibility(View.GONE);
				mHolder.ivProAdd.setVisibility(View.VISIBLE);
			}
			final CollectionBean1 mCollectionBean1 = (CollectionBean1) getItem(position);
			// 0 and 3 show prices, 1 shows an out-of-stock note and 2 a delisted note; any other
			// value leaves the price and status views as the recycled row had them.
			switch (mCollectionBean1.wareStatus) {
				case 0:
				case 3://上架并且有库存
					if (isEdit) {
						mHolder.ivProAdd.setVisibility(View.GONE);
					} else {
						mHolder.ivProAdd.setVisibility(View.VISIBLE);
					}
					long originalPrice = mCollectionBean1.prmoPromotionWare.originalPrice;
					long promotionPrice = mCollectionBean1.prmoPromotionWare.promotionPrice;
					// The struck-through original price shows only when the ware asks for it and
					// the two prices differ. Example: an original of 1299 and a promotion of 999
					// show both; equal values show a single price in the default color.
					if (mCollectionBean1.prmoPromotionWare.showOriginalPrice && originalPrice != promotionPrice) {
						mHolder.priceLayout.setVisibility(View.VISIBLE);
						mHolder.wareStatusTV.setVisibility(View.GONE);
						mHolder.tvOriginalPrice.setVisibility(View.VISIBLE);
						mHolder.tvProPrice.setTextColor(promotionColor);
						mHolder.tvProPrice.setText("¥" + StringUtil.get2DecimalsWithFen(promotionPrice));
						mHolder.tvOriginalPrice.setText("¥" + StringUtil.get2DecimalsWithFen(originalPrice));
						// Setting the flags replaces the paint's flags, so anti-aliasing is kept
						// along with the strike-through.
						mHolder.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
						mHolder.tvOriginalPrice.setTextColor(originalColor);
					} else {
						mHolder.priceLayout.setVisibility(View.VISIBLE);
						mHolder.wareStatusTV.setVisibility(View.GONE);
						mHolder.tvOriginalPrice.setVisibility(View.GONE);
						mHolder.tvProPrice.setText("¥" + StringUtil.get2DecimalsWithFen(promotionPrice));
						mHolder.tvProPrice.setTextColor(originalColor);
					}

					break;
				case 1://缺货
					mHolder.wareStatusTV.setVisibility(View.VISIBLE);
					mHolder.priceLayout.setVisibility(View.GONE);
					mHolder.ivProAdd.setVisibility(View.GONE);
					mHolder.wareStatusTV.setText("暂时缺货");
					mHolder.wareStatusTV.setTextColor(MyCollectionActivity.this.ctx.getResources().getColor(R.color.btn_color_red));
					mHolder.wareStatusTV.getPaint().setTypeface(Typeface.DEFAULT);
					mHolder.wareStatusTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyCollectionActivity.this.ctx.getResources().getDimensionPixelSize(R.dimen.small_text));
					break;
				case 2://下架
					mHolder.wareStatusTV.setVisibility(View.VISIBLE);
					mHolder.priceLayout.setVisibility(View.GONE);
					mHolder.ivProAdd.setVisibility(View.GONE);
					mHolder.wareStatusTV.setText("商品已下架");
					mHolder.wareStatusTV.setTextColor(MyCollectionActivity.this.ctx.getResources().getColor(R.color.btn_color_red));
					mHolder.wareStatusTV.getPaint().setTypeface(Typeface.DEFAULT);
					mHolder.wareStatusTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyCollectionActivity.this.ctx.getResources().getDimensionPixelSize(R.dimen.small_text));
					break;
			}

			mHolder.tvProName.setText(mCollectionBean1.wareName);
			XutilsImageLoader.getInstance(MyCollectionActivity.this).display(mHolder.ivProImg, mCollectionBean1.imageUrl, 1);

			// Listeners are set again on every bind and capture this position, replacing those
			// left from the row's previous position.
			mHolder.ivProImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(MyCollectionActivity.this, "bookmark_ware");
					// In edit mode a tap toggles the selection and recounts. Otherwise it opens
					// the add-to-cart screen with wareId, sku and 1, unless the ware is delisted
					// (status 2).
					if (isEdit) {

						boolean ischoose = mContentList.get(position).isChoosed;
						if (ischoose) {
							mContentList.get(position).isChoosed = false;
						} else {
							mContentList.get(position).isChoosed = true;
						}

						notifyDataSetChanged();
						GetDelidList();
					} else {
						if (mCollectionBean1.wareStatus != 2) {
							AddShoppingTrolleyActivity.actionToAddShopTrollAct(MyCollectionActivity.this, mCollectionBean1.wareId, mCollectionBean1.sku, 1);
						} else {
							MyCollectionActivity.this.showToastSafe("商品已下架", 2000);
						}
					}

				}
			});
			// Same behaviour as the image tap, for the name and price area.
			mHolder.llInfoLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(MyCollectionActivity.this, "bookmark_ware");
					if (isEdit) {

						boolean ischoose = mContentList.get(position).isChoosed;
						if (ischoose) {
							mContentList.get(position).isChoosed = false;
						} else {
							mContentList.get(position).isChoosed = true;
						}

						notifyDataSetChanged();
						GetDelidList();
					} else {
						if (mCollectionBean1.wareStatus != 2) {
							AddShoppingTrolleyActivity.actionToAddShopTrollAct(MyCollectionActivity.this, mCollectionBean1.wareId, mCollectionBean1.sku, 1);
						} else {
							MyCollectionActivity.this.showToastSafe("商品已下架", 2000);
						}

					}
				}
			});
			// The check box image follows the row's own selection flag.
			if (mCollectionBean1.isChoosed) {
				mHolder.ivDel.setBackgroundResource(R.drawable.cart_ico_ckb_slt);
			} else {
				mHolder.ivDel.setBackgroundResource(R.drawable.cart_ico_ckb);
			}

			// The check box area toggles selection whether or not edit mode is on; the area itself
			// is visible only in edit mode.
			mHolder.rlDeLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean ischoose = mContentList.get(position).isChoosed;
					if (ischoose) {
						mContentList.get(position).isChoosed = false;
					} else {
						mContentList.get(position).isChoosed = true;
					}
					notifyDataSetChanged();
					GetDelidList();
				}
			});
			mHolder.ivProAdd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(MyCollectionActivity.this, "bookmark_add_cart");
					// isCanAddCar may show its own toast and refuse. When it allows the add, the
					// dialog stays until onCartAdd or onCartError dismisses it.
					if (MyCollectionActivity.this.isCanAddCar(mCollectionBean1)) {
						MyCollectionActivity.this.showDialog(MyCollectionActivity.this.ctx.getString(R.string.adding_shop_cart));
						CartManager.getInstance(MyCollectionActivity.this.ctx).addToCart(mCollectionBean1.sku);
					}
				}
			});

			return convertView;
		}
	}

	class ViewHolder {
		TextView tvProName;
		TextView tvProPrice;
		TextView tvOriginalPrice;
		ImageView ivProImg;
		View priceLayout;
		ImageView ivProAdd;
		ImageView ivDel;
		RelativeLayout rlDeLayout;
		TextView wareStatusTV;
		LinearLayout llInfoLayout;
	}

	/**
	 * Renders the filter popup entries, each with its ware count.
	 */
	class TypeAdapter extends BaseAdapter {
		private final Context mContext;
		private final ArrayList<CollectionBean4> mTestBeans;
		private final LayoutInflater mInflater;

		public TypeAdapter(Context context, ArrayList<CollectionBean4> pBeans) {
			mContext = context;
			mTestBeans = pBeans;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return mTestBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return mTestBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			PoHolder mHolder;
			if (convertView == null) {
				mHolder = new PoHolder();
				convertView = mInflater.inflate(R.layout.collection_type_item_layout, null);
				mHolder.tvTypeName = (TextView) convertView.findViewById(R.id.single_item_data);
				mHolder.ivChoose = (ImageView) convertView.findViewById(R.id.single_arrow);
				convertView.setTag(mHolder);
			} else {
				mHolder = (PoHolder) convertView.getTag();
			}
			CollectionBean4 mBean4 = (CollectionBean4) getItem(position);
			// The count comes from mFavList at the same index, so mFavList must hold at least as
			// many entries as mTypelist; refreshData builds both together.
			mHolder.tvTypeName.setText(mBean4.thirdcategoryName + "(" + mFavList.get(position).favVOs.size() + ")");
			// Only the chosen entry shows its check mark.
			if (mBean4.isFaChoosed()) {
				mHolder.ivChoose.setVisibility(View.VISIBLE);
				mHolder.ivChoose.setBackgroundResource(R.drawable.checbox_select);
			} else {
				mHolder.ivChoose.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	class PoHolder {
		TextView tvTypeName;
		ImageView ivChoose;
	}

	/**
	 * Shows a two-button dialog. The left button only closes it; the right runs the action for
	 * Type and then closes it, and only type 7, deletion, has an action.
	 */
	private void confirmDialog(String content,String leftTitle, String rightTitle,final int Type) {
		final CommonDialog commonDialog = new CommonDialog(MyCollectionActivity.this);
		commonDialog.setContent(content);
		commonDialog.setLeftButtonColor(getColor(R.color.red));
		commonDialog.setRightButtonColor(getColor(R.color.red));
		commonDialog.setLeftButton(0, leftTitle, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
			}
		});
		commonDialog.setRightButton(0, rightTitle, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (Type) {
				case 7:
					//删除
					delCollection();
					break;
				default:
					break;
				}
				commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}
	
	private void delCollection() {
		DMLog.i(TAG, "删除id集合: " + delIdList);
		// With nothing chosen, only a toast is shown and no request is sent. delCount is rebuilt
		// by GetDelidList and cleared after a successful delete.
		if (delCount == 0) {
			showToastSafe("请选择要删除项", 2000);
		} else {
			showNewDialog();
			// The id string built by GetDelidList, trailing comma included, is sent as the request
			// parameter.
			ApiManager.getInstance(this).send(new ApiRequest<BaseDto>(this, "https://appapi.shop.example/app/delete/collects", BaseDto.class, ApiData.DelCollection.setParams(new DelColllectionParams(delIdList)), new OnResultListener<BaseDto>() {
				@Override
				public void onResult(BaseDto response) {
					dismissDialog();
					DMLog.i(TAG, "删除成功");
					// 更新数据
					refreshData(0);
					// Clears the selection count and ids, so tapping delete again without new
					// selections only shows the toast.
					delCount = 0;
					delIdList = null;
					mDelBtn.setText("删  除");
					// Broadcasts this action to other receivers once the delete succeeds.
					sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDTE_USER_LOGIN_STATE"));
				}

				@Override
				public void onResultError(String msg, int code) {
					dismissDialog();
					// On failure the selection is kept, so the user can retry.
					showToastSafe(msg, 2000);
				}
			}));
		}
    }
	
	@Override
	public void onCartUpdate(RespCart info) {
		// Every cart callback that carries a cart refreshes mCartInfo, so isCanAddCar checks the
		// latest counts.
		mCartInfo = info;
	}

	@Override
	public void onCartError(String msg, int code) {
		// Closes the adding dialog shown by the add-to-cart button; the toast is shown only while
		// mForegroundActivity is set.
		dismissDialog();
		MobclickAgent.onEvent(this, "add_cart_fail");
		if(mForegroundActivity != null){
			showToastSafe("加入购物车失败", 2000);
		}
	}

	@Override
	public void onCartMerge(RespCart info) {
		mCartInfo = info;
	}

	@Override
	public void onCartAdd(RespCart info) {
		// Closes the adding dialog and, while mForegroundActivity is set, confirms the add with a
		// toast.
		dismissDialog();
		if(mForegroundActivity != null){
			showToastSafe("加入购物车成功", 2000);
		}
		mCartInfo = info;
	}

	@Override
	public void onCartRemove(RespCart info) {
		mCartInfo = info;
	}

	@Override
	public void onCartQuery(RespCart info) {
		mCartInfo = info;
	}

	@Override
	public void onCartCalculate(RespCartPrice info) {
	}

	/**
	 * Refuses an add when this sku is already in the cart with a count of 99 or more, or with a
	 * count at or above the collected ware's stock. It walks every store, promotion group and
	 * ware; a null cart or no matching sku allows the add.
	 */
	private boolean isCanAddCar(CollectionBean1 mCollectionBean1) {
		boolean aboutCarNumber = true;
		if (mCartInfo == null) {
			return aboutCarNumber;
		}
		List<RespStore> storeList = mCartInfo.storeGroup;
		if (storeList != null) {
			for (int i = 0; i < storeList.size(); ++i) {
				RespStore store = storeList.get(i);
				List<RespPromotion> promotionList = store.promotionGroup;
				// Stores without promotion groups hold no wares to compare.
				if (promotionList == null || promotionList.size() == 0) {
					continue;
				}
				for (int j = 0; j < promotionList.size(); ++j) {
					RespPromotion promotion = promotionList.get(j);
					List<RespWare> wareList = promotion.wares;
					for (int k = 0; k < wareList.size(); ++k) {
						if (TextUtils.equals(wareList.get(k).sku, mCollectionBean1.sku)) {// 在购物车中查看该商品
							RespWare ware = wareList.get(k);
							// Example: a count of 99 is refused here, whatever the stock.
							if (ware.count >= 99) {
								showToastSafe("您的购物车中该商品数量已经达到99件，不能购买", Toast.LENGTH_SHORT);
								aboutCarNumber = false;
								return aboutCarNumber;
							}

							// Example: a count of 5 with a stock of 5 is refused, while a count of
							// 3 with a stock of 10 passes and the search goes on through the
							// remaining wares.
							if (ware.count >= mCollectionBean1.stock) { // 在售卖场中的库存少于购物车中的数量
								showToastSafe("当前库存不足，不能加入购物车", Toast.LENGTH_SHORT);
								aboutCarNumber = false;
								return aboutCarNumber;
							}
						}
					}
				}

			}
		}
		return aboutCarNumber;
	}
}
