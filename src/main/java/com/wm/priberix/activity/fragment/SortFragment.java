/*
 * Shows a list of top-level categories on the left and, in a child SortChildFragment, the contents
 * of the selected one. load() takes the category tree from the in-memory cache, then from JSON
 * saved in preferences, and asks the server only when neither has it or a reload is flagged. A
 * newer list from the server is written to both caches and pushed into the view on the main
 * thread. Selection is kept as isChecked flags on the category items together with curIndex, and
 * each change of selection sends the chosen category to the child fragment.
 */
package com.wm.priberix.activity.fragment;

import android.content.Context;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.twotoasters.jazzylistview.JazzyListView;
import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseFragment;
import com.wm.priberix.base.BaseListAdapter;
import com.wm.priberix.data.LocalDataManager;
import com.wm.priberix.dto.Classify1;
import com.wm.priberix.dto.Classify2;
import com.wm.priberix.dto.HotInfo;
import com.wm.priberix.preference.SharedUtils;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.ClassifyListParam;
import com.wm.priberix.view.LoadingPage;

import java.util.List;

public class SortFragment extends BaseFragment {
	private LinearLayout ll_search;
	private static final String TAG = "SortFragment";
	private JazzyListView mParentListView;
	private SortParentAdapter mParentAdapter;
	/**
	 * Index of the selected top-level category; clicks compare against it so that tapping the
	 * current row does nothing.
	 */
	private int curIndex = 0;
	private ImageView iv_loc;
	private TextView tv_hint;
	private Classify1 mCategoryList;
	private HotInfo mHotInfo;
	/**
	 * Set in load and reported as the category_duration event value once the view is built.
	 */
	private long startTime;

	@Override
	protected void loadMain() {
	}

	@Override
	protected LoadingPage.LoadResult load() {
		startTime=System.currentTimeMillis();

		// 未从LocalDataManager和SharedUtils.getCategoryList()中获取到本地缓存，或者需要重新加载
		// 获取目录
		mCategoryList = LocalDataManager.getCategoryList();
		if (mCategoryList == null) {
			mCategoryList = JSONObject.parseObject(SharedUtils.getCategoryList(), Classify1.class);
		}
		// Even with a cached list, the request runs when a reload is flagged; the last saved
		// timestamp is sent so the server can say whether anything changed.
		if (mCategoryList == null || LocalDataManager.isNeedReloadCategory()) {
			ApiManager.getInstance(mActivity)
					.sendSyn(new ApiRequest<Classify1>(mActivity, "https://appapi.shop.example/app/cate/wareCategoryList", Classify1.class, ApiData.ClassifyList.setParams(new ClassifyListParam(SharedUtils.getLastCategoryTS())), new OnResultListener<Classify1>() {
						@Override
						public void onResult(Classify1 response) {
							if (response != null) {
								// 已经获取到数据
								LocalDataManager.setNeedReloadCategory(false);
								// The reload flag and the timestamp are updated for any non-null
								// response, even when it carries no new list.
								SharedUtils.setLastCategoryTS(response.timestamp);
								// 若有更新，同步存储到SharedUtils和LocalDataManager中
								if(response.needReload && response.categoryList!=null && response.categoryList.size()>0){
									mCategoryList = response;
									// 放入内存
									LocalDataManager.setCategoryList(mCategoryList);
									// 放入本地文件
									SharedUtils.saveCategoryList(JSONObject.toJSONString(mCategoryList));
									// updateCategoryData touches the adapter and the child
									// fragment, so it runs at once on the main thread and is
									// posted to it otherwise.
									if(Thread.currentThread().getId() == mActivity.getMainLooper().getThread().getId()){
										updateCategoryData();
									}else{
										mActivity.post(new Runnable() {
											@Override
											public void run() {
												updateCategoryData();
											}
										});
									}
								}
							}
						}

						@Override
						public void onResultError(String msg, int code) {
							DMLog.e(TAG, "msg:" + msg + " code:" + code);
						}
					}));
			// ERROR is returned only when there was no cache and the request produced no list; a
			// failed reload with a cached list still succeeds.
			if (mCategoryList == null) {
				return LoadingPage.LoadResult.ERROR;
			}
		}
		return mCategoryList.categoryList != null && mCategoryList.categoryList.size() > 0 ? LoadingPage.LoadResult.SUCCEED : LoadingPage.LoadResult.EMPTY;
	}
	
	private void updateCategoryData(){
		// Does nothing until createLoadedView has built the adapter; the first build reads
		// mCategoryList itself.
		if (mParentAdapter != null) {
			curIndex = 0;
			mCategoryList.categoryList.get(0).isChecked = true;
			mParentAdapter.setList(mCategoryList.categoryList);
			if (mChildFragment!=null) {
                updataChildContent(0);
            }
		} 
	}

	private SortChildFragment mChildFragment;

	@Override
	protected View createLoadedView() {
		mChildFragment = (SortChildFragment) instantiate(mActivity, SortChildFragment.class.getCanonicalName());
		View view = View.inflate(mActivity, R.layout.fragment_sort, null);
		// Clears any selection left from an earlier build, then selects the first category, which
		// assumes the list is non-empty.
		for (int i = 0; i < mCategoryList.categoryList.size(); i++) {
			mCategoryList.categoryList.get(i).isChecked = false;
		}
		mCategoryList.categoryList.get(0).isChecked = true;
		mParentListView = (JazzyListView) view.findViewById(R.id.jlv);
		mParentAdapter = new SortParentAdapter(mActivity, mCategoryList.categoryList);
		mParentListView.setAdapter(mParentAdapter);

		mParentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MobclickAgent.onEvent(mActivity, "category_level1");
				// Moves the selection only when a different row is clicked: it updates the child
				// first, then clears every flag and checks the clicked item.
				if (curIndex != position) {
					curIndex = position;
					updataChildContent(curIndex);
					for (int i = 0; i < mParentAdapter.getList().size(); i++) {
						mParentAdapter.getList().get(i).isChecked = false;
					}
					Classify2 category1 = (Classify2) mParentListView.getItemAtPosition(position);
					category1.isChecked = true;
					mParentAdapter.notifyDataSetChanged();
				}
			}
		});
		FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.fl_content, mChildFragment).commit();
		// The child gets its data for curIndex before showLoad is called.
		updataChildContent(curIndex);
		mChildFragment.showLoad();
		MobclickAgent.onEventValue(mActivity, "category_duration", null,(int) (System.currentTimeMillis()-startTime));
		return view;
	}

	private void updataChildContent(int index) {
		// Hands the whole category at this index to the child fragment, which shows its contents.
		mChildFragment.setData(mCategoryList.categoryList.get(index));

	}

	class SortParentAdapter extends BaseListAdapter<Classify2> {

		public SortParentAdapter(Context context, List<Classify2> list) {
			super(context, list);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reuses the row's ViewHolder from the tag when a recycled view is passed in, so
			// findViewById runs only for new rows.
			if (convertView == null) {
				convertView = View.inflate(ctx, R.layout.fragment_sort_parent_item, null);
				holder = new ViewHolder();
				holder.tv_sort = (TextView) convertView.findViewById(R.id.tv_sort);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Classify2 mItem = mList.get(position);
			// The checked row gets the selected background and red text, and every other row the
			// normal background and gray text.
			if (mItem.isChecked) {
				convertView.setBackgroundResource(R.drawable.category_bg_tab_slt);
				holder.tv_sort.setTextColor(mActivity.getColor(R.color.red));
			} else {
				convertView.setBackgroundResource(R.drawable.category_bg_tab_nor);
				holder.tv_sort.setTextColor(mActivity.getColor(R.color.gray_m));
			}
			holder.tv_sort.setText(mItem.categoryName);
			return convertView;
		}

		class ViewHolder {
			TextView tv_sort;
		}
	}
}
