/*
 * Shows the wares of one third-level category in a three-column grid, with pull-to-refresh and
 * paging as the user scrolls, and lets the adapter add a ware to the cart. The category arrives as
 * a Parcelable in the arguments and goes into searchParam as thirdCategoryId. load() fetches page
 * 1 into mList. createLoadedView builds the grid around that same list, and the refresh and scroll
 * handlers later change it in place. Cart results come back through the CartObserver callbacks,
 * which are registered only between onResume and onPause.
 */
package com.wm.priberix.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.adapter.ClassifyDetailAdapter;
import com.wm.priberix.base.BaseFragment;
import com.wm.priberix.dto.Classify4;
import com.wm.priberix.dto.ClassifyDetail1;
import com.wm.priberix.dto.ClassifyDetial21;
import com.wm.priberix.dto.cart.RespCart;
import com.wm.priberix.dto.cart.RespCartPrice;
import com.wm.priberix.manager.CartManager;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.GoodsSearchParam;
import com.wm.priberix.view.EmptyRecyclerView;
import com.wm.priberix.view.LoadingPage;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi") 
public class SortDetailFragment extends BaseFragment implements CartManager.CartObserver,ClassifyDetailAdapter.IWareCallback{
	/**
	 * Bundle key used for both the creation arguments and the saved instance state, so onCreate
	 * can read the category from either under the same name.
	 */
	private static final String TAG_CLASSIFY4="tag_classify4";
	private static final String TAG = SortDetailFragment.class.getSimpleName();
	private EmptyRecyclerView recycler_view;
	public ClassifyDetail1 classifyDetail1;
	public ClassifyDetailAdapter mClassifyDetailAdapter;
	/**
	 * Page index sent with each search: load and pull-to-refresh reset it to 1, scroll paging
	 * raises it, and a failed page lowers it again.
	 */
	private int pageNum = 1;
	/**
	 * Lets only one next-page request run at a time; it is set before sending and cleared in both
	 * result callbacks.
	 */
	private boolean isLoading = false;
	private GridLayoutManager mLayoutManager;
	private SwipeRefreshLayout srl;
	/**
	 * The same list instance is handed to the adapter, so the refresh path can change it and then
	 * just call notifyDataSetChanged.
	 */
	private List<ClassifyDetial21> mList;
	/**
	 * Stays -1 until load actually sends a request; createLoadedView reports the duration only
	 * when it is positive.
	 */
	public long startTime=-1;
	private OnNotification mOnNotification;
	private Classify4 mClassify4;
	public GoodsSearchParam searchParam;
	/**
	 * When false, load skips the request entirely and reports SUCCEED, so the grid is built over
	 * an empty list.
	 */
	private boolean isCurrentPage=false;
	/**
	 * Set by addWateToCar so that the cart callbacks show a dialog dismissal and toast only for an
	 * add started here, then reset.
	 */
	private boolean isAddCar=false;

	public static SortDetailFragment createInstance(Context context,Classify4 classify4) {
		SortDetailFragment fragemnt = (SortDetailFragment) instantiate(context, SortDetailFragment.class.getCanonicalName());
		// 传递参数
		Bundle args = new Bundle();
		// Puts the category under TAG_CLASSIFY4, where onCreate looks first.
		saveArgs2Bundle(args, classify4);
		fragemnt.setArguments(args);
		return fragemnt;
	}

	private static void saveArgs2Bundle(Bundle dataArgs, Classify4 classify4) {
		dataArgs.putParcelable(TAG_CLASSIFY4, classify4);
	}
	
	public interface OnNotification {
		public void onLoadItem();
	}
	@Override
	public void onClick(View v) {
	
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (mClassify4 != null) {
			// Writes the category under the same key used for the arguments, which is the fallback
			// onCreate reads after recreation.
			saveArgs2Bundle(outState, mClassify4);
		}
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mClassify4 = getArguments().getParcelable(TAG_CLASSIFY4);
		}
		// Falls back to the saved state only when the arguments held no category.
		if (mClassify4 == null) {
				mClassify4 = savedInstanceState.getParcelable(TAG_CLASSIFY4);
		}
		mList = new ArrayList<ClassifyDetial21>();
		searchParam=new GoodsSearchParam();
	}
	
	@Override
	protected View createEmptyView() {
		ImageView empty=new ImageView(mActivity);
		empty.setImageResource(R.drawable.search_ico_empty_priberix_txt);
		return empty;
	}
	@Override
	protected void loadMain() {}
	public void setCurrentPage(boolean isCurrentPage){
		this.isCurrentPage=isCurrentPage;
	}
	@Override
	protected LoadingPage.LoadResult load() {
		if (!isCurrentPage) {
			return LoadingPage.LoadResult.SUCCEED;
		}
		// Timing starts here; createLoadedView later turns it into the category_content_duration
		// event value.
		startTime=System.currentTimeMillis();
		pageNum = 1;
		// The search is scoped to this fragment's category; later refresh and paging requests
		// reuse the same searchParam.
		searchParam.thirdCategoryId=mClassify4.categoryId;
		// The result below is read from classifyDetail1 right after sendSyn returns, so it
		// reflects whatever the callback has stored by then.
		ApiManager.getInstance(mActivity).sendSyn(new ApiRequest<ClassifyDetail1>(mActivity, "https://appapi.shop.example/app/ware/searchWare", ClassifyDetail1.class,
				ApiData.GoodsSearch.setParams(searchParam, pageNum+""), new OnResultListener<ClassifyDetail1>() {
					@Override
					public void onResult(ClassifyDetail1 response) {
						classifyDetail1=response;
						// Replaces rather than appends, because this is always page 1.
						mList.clear();
						if (classifyDetail1.wareList != null) {
							mList.addAll(classifyDetail1.wareList);
						}
						// On a first load the adapter does not exist yet, and createLoadedView
						// picks up mList directly; on a reload the update is posted through
						// mActivity.
						if (mClassifyDetailAdapter!=null) {
							mActivity.post(new Runnable() {
								@Override
								public void run() {
									mClassifyDetailAdapter.setData(mList);
									if (mOnNotification!=null) {
										mOnNotification.onLoadItem();
									}
								}
							});
						}
					}

					@Override
					public void onResultError(String msg, int code) {
					}
				}));
		// A null response gives ERROR, a response with e.g. 12 wares gives SUCCEED, and a null or
		// empty wareList gives EMPTY.
		return classifyDetail1==null?LoadingPage.LoadResult.ERROR:(classifyDetail1.wareList!=null&&classifyDetail1.wareList.size()>0)?LoadingPage.LoadResult.SUCCEED:LoadingPage.LoadResult.EMPTY;
	}

	@Override
	protected View createLoadedView() {
		DMLog.d(TAG, "createLoadedView");
		View view = View.inflate(mActivity, R.layout.fragment_sort_detail, null);
		srl = (SwipeRefreshLayout) view.findViewById(R.id.srl);
		recycler_view = (EmptyRecyclerView) view.findViewById(R.id.recycler_view);
		recycler_view.setHasFixedSize(true);
		// Three columns per row, which also sets how close to the end the scroll check below
		// fires.
		mLayoutManager = new GridLayoutManager(mActivity, 3);
		recycler_view.setLayoutManager(mLayoutManager);
		recycler_view.setItemAnimator(new DefaultItemAnimator());
		mClassifyDetailAdapter =new ClassifyDetailAdapter(mActivity,mList,this);
		recycler_view.setAdapter(mClassifyDetailAdapter);
		// 设置下拉刷新的按钮的颜色
		srl.setColorSchemeResources(R.color.red);
		srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh always restarts from page 1 and replaces the list; on error it only
				// stops the spinner and keeps the old items.
				pageNum = 1;
				ApiManager.getInstance(mActivity).send(new ApiRequest<ClassifyDetail1>(mActivity, "https://appapi.shop.example/app/ware/searchWare", ClassifyDetail1.class,
						ApiData.GoodsSearch.setParams(searchParam, pageNum+""), new OnResultListener<ClassifyDetail1>() {
							@Override
							public void onResult(ClassifyDetail1 response) {
								classifyDetail1=response;
								mList.clear();
								if (classifyDetail1.wareList != null) {
									mList.addAll(classifyDetail1.wareList);
								}
								mClassifyDetailAdapter.notifyDataSetChanged();
								srl.setRefreshing(false);
							}

							@Override
							public void onResultError(String msg, int code) {
								srl.setRefreshing(false);
							}
						}));
			}
		});

		recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				if (!isLoading) {
					int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
					int totalItemCount = mLayoutManager.getItemCount();
					// Fires only when scrolling down within 3 items of the end while fewer items
					// are loaded than the server total: with 20 loaded and total 50, reaching
					// position 17 asks for the next page.
					if (dy>0&&lastVisibleItem>= (totalItemCount - 3)&&totalItemCount<classifyDetail1.pageInfo.total) { // 确认到达底部
						pageNum++;
						isLoading = true;
						ApiManager.getInstance(mActivity).send(new ApiRequest<ClassifyDetail1>(mActivity, "https://appapi.shop.example/app/ware/searchWare", ClassifyDetail1.class,
								ApiData.GoodsSearch.setParams(searchParam, pageNum+""), new OnResultListener<ClassifyDetail1>() {
									@Override
									public void onResult(ClassifyDetail1 response) {
										if (response.wareList != null) {
											// Appends the new page to the shared list, then hands
											// the same list to the adapter.
											mList.addAll(response.wareList);
										}
										mClassifyDetailAdapter.setData(mList);
										isLoading=false;
									}

									@Override
									public void onResultError(String msg, int code) {
										isLoading=false;
										// Undoes the increment so the next scroll asks for the
										// same page again.
										pageNum--;
									}
								}));
					}
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}
		});

		// Tells the listener the view is ready, after the adapter is bound to mList.
		if (mOnNotification!=null) {
			mOnNotification.onLoadItem();
		}
		if (startTime > 0) {
			MobclickAgent.onEventValue(mActivity, "category_content_duration", null,(int) (System.currentTimeMillis()-startTime));
		}
		return view;
	}

	public void setOnNotification(OnNotification l) {
		mOnNotification=l;
	}

	@Override
	public void onCartMerge(RespCart info) {
	}

	@Override
	public void onCartAdd(RespCart info) {
		if (mActivity != null && !mActivity.isFinishing()) {
			// Activity.isDestroyed exists only from API 17, so on older devices only isFinishing
			// is checked.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				if (mActivity.isDestroyed()) {
					return;
				}
			}
			// Only an add started from this fragment dismisses the dialog and shows the success
			// toast.
			if (isAddCar) {
				mActivity.dismissDialog();
				mActivity.showToastSafe("加入购物车成功",2000);
				isAddCar=false;
			}
		}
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
		if (mActivity != null && !mActivity.isFinishing()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				if (mActivity.isDestroyed()) {
					return;
				}
			}
			// Same filter as onCartAdd, but the toast shows the server's error message instead.
			if (isAddCar) {
				mActivity.dismissDialog();
				mActivity.showToastSafe(msg,2000);
				isAddCar=false;
			}
		}
	}

	@Override
	public void onPause() {
		// Unregistering on pause means a cart result that arrives while paused is not seen, and
		// isAddCar stays true until a later callback.
		CartManager.getInstance(getActivity()).unRegisterObserver(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		CartManager.getInstance(getActivity()).registerObserver(this);
	}

	@Override
	public void addWateToCar(String wareSku) {
		// The flag must be set before addToCart, because the observer callback may run as soon as
		// the add finishes.
		isAddCar=true;
		CartManager.getInstance(getActivity()).addToCart(wareSku);
	}
}
