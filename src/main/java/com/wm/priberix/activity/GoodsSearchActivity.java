/*
 * Shows keyword search results for goods in a three-column grid, with pull-to-refresh, paging on
 * scroll, relevancy and price sort tabs, and a right-side filter drawer. Every request is built
 * from one shared GoodsSearchParam plus the pageNum counter. refreshData fetches page pageNum and
 * replaces the list, while the scroll listener fetches the next page and appends to it. Any change
 * of keyword, sort or filter resets pageNum to 1 before calling refreshData. The activity
 * registers as a cart observer in initData and unregisters in onDestroy, and shows a toast for the
 * results of adding to the cart.
 */
package com.wm.priberix.activity;

import android.content.Context;
import android.content.Intent;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wm.priberix.R;
import com.wm.priberix.adapter.ClassifyDetailAdapter;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.ClassifyDetail1;
import com.wm.priberix.dto.ClassifyDetial21;
import com.wm.priberix.dto.cart.RespCart;
import com.wm.priberix.dto.cart.RespCartPrice;
import com.wm.priberix.manager.CartManager;
import com.wm.priberix.util.ComUtils;
import com.wm.priberix.util.KeyboardUtil;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.GoodsSearchParam;
import com.wm.priberix.view.EmptyRecyclerView;
import com.wm.priberix.view.FilterMenu;

import java.util.ArrayList;
import java.util.List;

public class GoodsSearchActivity extends BaseActivity implements CartManager.CartObserver,
		ClassifyDetailAdapter.IWareCallback {
	private EmptyRecyclerView recycler_view;
	public ClassifyDetailAdapter mClassifyDetailAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	private SwipeRefreshLayout srl;
	private String mSearchKey;
	private EditText et_hint;
	private LinearLayout ll_filter, ll_price, ll_relevancy;
	private ImageView iv_price_sort;
	private TextView tv_price, tv_relevancy;
	/**
	 * Last response stored by refreshData; the scroll listener reads its pageInfo.total to decide
	 * whether more pages remain, so it stays null until the first refreshData succeeds.
	 */
	public ClassifyDetail1 classifyDetail1;
	/**
	 * 1-based page index sent with every request; reset to 1 for each new query, raised before a
	 * load-more request and lowered again if that request fails.
	 */
	private int pageNum = 1;
	private DrawerLayout mDrawerLayout;
	private FilterMenu fm;
	private GoodsSearchParam searchParam;
	/**
	 * Blocks overlapping load-more requests; it is set before sending and cleared in both result
	 * callbacks.
	 */
	private boolean isLoading = false;
	/**
	 * Items gathered across pages: refreshData clears and refills it, load-more appends to it, and
	 * the whole list is handed to the adapter each time.
	 */
	private List<ClassifyDetial21> mList;

	/**
	 * The extra key used here must match the one initData reads back.
	 */
	public static void startAction(Context ctx, String searchKey) {
		Intent intent = new Intent(ctx, GoodsSearchActivity.class);
		intent.putExtra("com.wm.priberix.GOODS_SEARCHKEY_EXTRA", searchKey);
		ctx.startActivity(intent);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_goods_search;
	}

	@Override
	protected void setToolbar(Toolbar toolbar) {
		toolbar.setTitle("");
		// Puts the search bar into the toolbar; et_hint is assigned here and later read by
		// initView and by the search menu item.
		View view = View.inflate(ctx, R.layout.toolbar_search_history, null);
		toolbar.addView(view);
		et_hint = (EditText) view.findViewById(R.id.et_hint);
		view.findViewById(R.id.iv_clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_hint.setText("");
			}
		});
	}

	@Override
	protected void initData() {
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mSearchKey = mIntent.getStringExtra("com.wm.priberix.GOODS_SEARCHKEY_EXTRA");
		// The search starts with only the keyword set; brand, price, pvid and sort stay unset
		// until the filter drawer or sort tabs change them.
		searchParam = new GoodsSearchParam();
		searchParam.keyword = mSearchKey;
		mList = new ArrayList<>();
		// Paired with the unregister call in onDestroy.
		CartManager.getInstance(ctx).registerObserver(this);
	}

	@Override
	protected void initView() {
		srl = (SwipeRefreshLayout) findViewById(R.id.srl);

		recycler_view = (EmptyRecyclerView) findViewById(R.id.recycler_view);
		recycler_view.setHasFixedSize(true);
		// Kept as a field because the scroll listener casts it to GridLayoutManager to find the
		// last visible position.
		mLayoutManager = new GridLayoutManager(ctx, 3);
		recycler_view.setLayoutManager(mLayoutManager);
		recycler_view.setItemAnimator(new DefaultItemAnimator());
		mClassifyDetailAdapter = new ClassifyDetailAdapter(this);
		recycler_view.setAdapter(mClassifyDetailAdapter);

		ImageView empty = (ImageView) findViewById(R.id.iv_empty);
		recycler_view.setEmptyView(empty);

		srl.setColorSchemeResources(R.color.red);
		srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts from page 1 and keeps the current keyword, sort and
				// filters.
				pageNum = 1;
				refreshData(0);
			}
		});

		recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				if (isLoading) {
					return;
				}
				// For example, with 30 items loaded, downward scrolling triggers a request once
				// the last visible position reaches 27, but only while the server total is above
				// 30.
				int lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager)
						.findLastVisibleItemPosition();
				int totalItemCount = mLayoutManager.getItemCount();
				// Load the next page when scrolling down near the end and more items remain
				if (dy > 0 && lastVisibleItemPosition >= totalItemCount - 3
						&& totalItemCount < classifyDetail1.pageInfo.total) {
					// Raised before sending so the request asks for the next page; onResultError
					// lowers it again, so a later scroll asks for the same page.
					pageNum++;
					isLoading = true;
					ApiManager.getInstance(ctx).send(
							new ApiRequest<>(ctx,
									"https://appapi.shop.example/app/ware/searchWare",
									ClassifyDetail1.class, ApiData.GoodsSearch
											.setParams(searchParam,
													String.valueOf(pageNum)),
									new OnResultListener<ClassifyDetail1>() {
										@Override
										public void onResult(
												ClassifyDetail1 response) {
											// Appends the new page; classifyDetail1 is not
											// replaced here, so the total used by the paging check
											// comes from the last refreshData response.
											mList.addAll(response.wareList);
											mClassifyDetailAdapter
													.setData(mList);
											isLoading = false;
										}

										@Override
										public void onResultError(String msg,
												int code) {
											isLoading = false;
											pageNum--;
										}
									}));
				}
			}
		});
		et_hint.setText(mSearchKey);
		// Puts the cursor at the end of the prefilled keyword.
		et_hint.setSelection(mSearchKey.length());
		// After 200 ms the text colour becomes gray_mmm; any later edit switches it to gray_mm
		// through the watcher below.
		et_hint.postDelayed(new Runnable() {
			@Override
			public void run() {
				et_hint.setTextColor(getColor(R.color.gray_mmm));
			}
		}, 200);
		et_hint.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				et_hint.setTextColor(getColor(R.color.gray_mm));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		fm = (FilterMenu) findViewById(R.id.fm);
		fm.setOnConfirmListener(new FilterMenu.OnConfirmListener() {

			@Override
			public void onConfirm(String brandId, String price, String pvid) {
				mDrawerLayout.closeDrawers();
				searchParam.brandId = brandId;
				searchParam.price = price;
				searchParam.pvid = pvid;
				pageNum = 1;
				refreshData(0);
			}
		});
		fm.iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawer(Gravity.RIGHT);
			}
		});

		iv_price_sort = (ImageView) findViewById(R.id.iv_price_sort);
		ll_filter = (LinearLayout) findViewById(R.id.ll_filter);
		ll_price = (LinearLayout) findViewById(R.id.ll_price);
		ll_relevancy = (LinearLayout) findViewById(R.id.ll_relevancy);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_relevancy = (TextView) findViewById(R.id.tv_relevancy);
		// The relevancy tab starts highlighted, matching the empty sort value.
		ll_relevancy.setBackgroundResource(R.drawable.search_tab);
		tv_relevancy.setTextColor(getColor(R.color.red));

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			@Override
			public void onDrawerOpened(View drawerView) {
			}

			@Override
			public void onDrawerClosed(View drawerView) {
			}
		});
		// Initial search on the keyword from the intent; both refreshData callbacks dismiss this
		// dialog.
		showDialog("搜索中");
		refreshData(0);
	}

	@Override
	protected void initListener() {
		ll_filter.setOnClickListener(this);
		ll_price.setOnClickListener(this);
		ll_relevancy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Relevancy tab: highlights itself, resets the price tab and its icon, clears sort and
		// reloads page 1.
		case R.id.ll_relevancy:
			showDialog("相关度搜索中");
			ll_relevancy.setBackgroundResource(R.drawable.search_tab);
			tv_relevancy.setTextColor(getColor(R.color.red));
			ll_price.setBackgroundDrawable(null);
			tv_price.setTextColor(getColor(R.color.gray_mm));
			iv_price_sort.setImageResource(R.drawable.search_ico_price_filter_nor);
			searchParam.sort = "";
			pageNum = 1;
			refreshData(0);
			break;

		case R.id.ll_price:
			showDialog("价格排序中");
			ll_price.setBackgroundResource(R.drawable.search_tab);
			tv_price.setTextColor(getColor(R.color.red));
			ll_relevancy.setBackgroundDrawable(null);
			tv_relevancy.setTextColor(getColor(R.color.gray_mm));
			// Toggles the price sort: "2" becomes "1", and anything else, including the empty
			// value set by relevancy, becomes "2". So the first tap gives "2" (down arrow in
			// refreshData) and the second tap gives "1" (up arrow).
			if ("2".equals(searchParam.sort)) {
				searchParam.sort = "1";
			} else {
				searchParam.sort = "2";
			}
			pageNum = 1;
			refreshData(0);
			break;

		case R.id.ll_filter:
			// Hides the keyboard before opening the filter drawer.
			ComUtils.isShowKeyboard(ctx, et_hint, false);
			mDrawerLayout.openDrawer(Gravity.RIGHT);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			KeyboardUtil.hideKeyboard(this);
			break;

		// A new keyword replaces the old one and clears brand, sort, price, pvid and the filter
		// menu, so each new search starts unfiltered and unsorted; empty input only shows a toast
		// and consumes the event.
		case R.id.search:
			String key = et_hint.getText().toString();
			if (StringUtil.isEmpty(key)) {
				showToastSafe("请输入搜索关键字", Toast.LENGTH_SHORT);
				return true;
			}
			mSearchKey = key;
			searchParam.keyword = mSearchKey;
			searchParam.brandId = "";
			searchParam.sort = "";
			searchParam.price = "";
			searchParam.pvid = "";
			fm.clearFm();
			pageNum = 1;
			showDialog("搜索中");
			refreshData(0);
			ComUtils.isShowKeyboard(ctx, et_hint, false);
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void refreshData(int flag) {
		ApiManager.getInstance(ctx).send(
				new ApiRequest<>(ctx, "https://appapi.shop.example/app/ware/searchWare",
						ClassifyDetail1.class, ApiData.GoodsSearch.setParams(
								searchParam, String.valueOf(pageNum)),
						new OnResultListener<ClassifyDetail1>() {
							@Override
							public void onResult(ClassifyDetail1 response) {
								dismissDialog();
								classifyDetail1 = response;
								mList.clear();
								mList.addAll(classifyDetail1.wareList);
								mClassifyDetailAdapter.setData(mList);
								if (srl != null) {
									srl.setRefreshing(false);
								}
								// fm.searchKey records which keyword the drawer's options belong
								// to. Only the first response for a new keyword resets the tabs to
								// relevancy and reloads the filter options, so sort or filter
								// changes under the same keyword keep the options the user chose
								// from.
								if (!mSearchKey.equals(fm.searchKey)) {
									ll_relevancy.setBackgroundResource(R.drawable.search_tab);
									tv_relevancy.setTextColor(getColor(R.color.red));
									ll_price.setBackgroundDrawable(null);
									tv_price.setTextColor(getColor(R.color.gray_mm));
									fm.setData(classifyDetail1.properties);
									fm.searchKey = mSearchKey;
								}
								// The price icon follows the sort value: "2" shows the down arrow,
								// "1" the up arrow, and any other value the neutral icon.
								if ("2".equals(searchParam.sort)) {
									iv_price_sort
											.setImageResource(R.drawable.search_ico_price_filter_slt_down);
								} else if ("1".equals(searchParam.sort)) {
									iv_price_sort
											.setImageResource(R.drawable.search_ico_price_filter_slt_up);
								} else {
									iv_price_sort
											.setImageResource(R.drawable.search_ico_price_filter_nor);
								}
							}

							@Override
							public void onResultError(String msg, int code) {
								dismissDialog();
								if (srl != null) {
									srl.setRefreshing(false);
								}
								// On failure mList, pageNum and the adapter are left as they were.
								showToastSafe("网络异常，请稍后再试",
										Toast.LENGTH_SHORT);
							}
						}));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes the open right drawer and consumes the event; otherwise it falls through
			// to default and on to super.
			if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
				mDrawerLayout.closeDrawers();
				return true;
			}

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCartAdd(RespCart info) {
		dismissDialog();
		if (mForegroundActivity != null) {
			showToastSafe("加入购物车" + "成功", 2000);
		}
	}

	@Override
	public void onCartMerge(RespCart info) {
	}

	@Override
	public void onCartRemove(RespCart info) {
	}

	@Override
	public void onCartUpdate(RespCart info) {
	}

	@Override
	public void onCartQuery(RespCart info) {
	}

	@Override
	public void onCartCalculate(RespCartPrice info) {
	}

	@Override
	public void onCartError(String msg, int code) {
		dismissDialog();
		if (mForegroundActivity != null) {
			showToastSafe(msg, 2000);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CartManager.getInstance(ctx).unRegisterObserver(this);
	}

	@Override
	public void addWateToCar(String wareSku) {
		showNewDialog();
	}
}
