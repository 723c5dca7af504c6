/*
 * Shows the search screen: saved keys from the local HistorySearch table, a server list of hot
 * promotions, and a search box prefilled with the server's suggested key. initData loads the
 * history and initView lays it out, then calls refreshData to fetch the hot list. The toolbar
 * search item saves a new key and opens GoodsSearchActivity. Taps on list items arrive in
 * onItemResult, with type 1 for history and type 2 for hot promotions.
 */
package com.wm.priberix.activity;

import android.content.Context;
import android.content.Intent;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.activity.mainpage.PromotionDetailActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.db.model.HistorySearch;
import com.wm.priberix.dto.HotInfo;
import com.wm.priberix.dto.HotInfo1;
import com.wm.priberix.util.ComUtils;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.http.Api;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.view.SearchSingleView;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryActivity extends BaseActivity implements
		SearchSingleView.OnItemClickListener {

	private LinearLayout llHisRootLayout;
	private SearchSingleView mHotListLayout;
	private SearchSingleView mHisLayout;
	private Button mClearBtn;
	private EditText et_hint;

	private List<HistorySearch> mHiSearchs;
	/**
	 * Mirrors mHiSearchs as HotInfo1 items whose promotionTitle holds the saved key, so both lists
	 * can use SearchSingleView.
	 */
	private ArrayList<HotInfo1> mHisList;
	private ArrayList<HotInfo1> mHotList;

	private static final String TAG = SearchHistoryActivity.class
			.getSimpleName();

	public static void actionSearchMainAct(Context context) {
		Intent mIntent = new Intent(context, SearchHistoryActivity.class);
		context.startActivity(mIntent);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.search_his_main_layout;
	}

	@Override
	protected void setToolbar(Toolbar toolbar) {
		toolbar.setTitle("");
		// Replaces the toolbar content with a custom search bar; et_hint is bound here and later
		// used by initView, refreshData and onPause.
		View view = View.inflate(ctx, R.layout.toolbar_search_history, null);
		toolbar.addView(view);
		toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);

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
		mHotList = new ArrayList<HotInfo1>();
		mHisList = new ArrayList<HotInfo1>();
		// A null result leaves mHisList empty, which initView treats as having no history.
		mHiSearchs = HistorySearch.findAll(HistorySearch.class);
		if (mHiSearchs != null) {
			for (int i = 0; i < mHiSearchs.size(); i++) {
				HotInfo1 mHotInfo1 = new HotInfo1();
				mHotInfo1.promotionTitle = mHiSearchs.get(i).getHistory_key();
				mHisList.add(mHotInfo1);
			}

		}

	}

	@Override
	protected void initView() {
		llHisRootLayout = (LinearLayout) findViewById(R.id.search_his_local_layout);
		mHotListLayout = (SearchSingleView) findViewById(R.id.search_his_hot_list);
		mHisLayout = (SearchSingleView) findViewById(R.id.search_his_list);
		mClearBtn = (Button) findViewById(R.id.search_his_clear);

		if (mHisList.size() == 0) {
			llHisRootLayout.setVisibility(View.GONE);
		}else{
			llHisRootLayout.setVisibility(View.VISIBLE);
		}
		// Type 1 marks history items; onItemResult uses it to choose the action.
		mHisLayout.addDataLayout(mHisList, 1);

		
		et_hint.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any change, including the setText in refreshData, switches the text to gray_mm;
				// refreshData then sets gray_mmm after 200 ms.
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
		
		
		
		MobclickAgent.onEvent(this, "search");

		// Requests the hot list as soon as the views are ready; refreshData does not read the
		// flag.
		refreshData(0);
	}

	@Override
	protected void initListener() {
		mHotListLayout.setOnItemClickListener(this);
		mHisLayout.setOnItemClickListener(this);
		mClearBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.search_his_clear:
			DMLog.i(TAG, "清空搜索历史");
			// deleteAll returns the number of removed rows, and the views are cleared only when it
			// is above 0, so an already empty table changes nothing on screen.
			int count = HistorySearch.deleteAll(HistorySearch.class);
			DMLog.i(TAG, "清空搜索历史12: " + count);
			if (count > 0) {
				mHisLayout.addDataLayout(new ArrayList<HotInfo1>(), 1);
				llHisRootLayout.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void refreshData(int flag) {
		

		ApiManager.getInstance(this).send(
				new ApiRequest<HotInfo>(this, "https://appapi.shop.example/app/hot/hotInfo",
						HotInfo.class, new Api.ApiRequestParams(),
						new OnResultListener<HotInfo>() {

							@Override
							public void onResult(HotInfo response) {
								if (response != null) {
									
									// The suggestion is set as real text, not as a hint, so
									// pressing search without typing searches for it. The cursor
									// is moved to its end.
									et_hint.setText(response.searchKey);
									et_hint.setSelection(response.searchKey.length());
									
									// Runs after the setText above has fired onTextChanged and set
									// gray_mm, so the suggestion ends up in gray_mmm until the
									// user edits it.
									et_hint.postDelayed(new Runnable() {										
										@Override
										public void run() {
											et_hint.setTextColor(getColor(R.color.gray_mmm));
										}
									}, 200);
									mHotList.clear();
									mHotList.addAll(response.promotionList);
									// Type 2 marks hot items; the list is rebuilt in full on each
									// response.
									mHotListLayout.addDataLayout(mHotList, 2);

									if (response.promotionList.size() == 0) {
										mHotListLayout.setVisibility(View.GONE);
									}else{
										mHotListLayout.setVisibility(View.VISIBLE);
									}

								} else {
									mHotListLayout.setVisibility(View.GONE);
								}
								// The keyboard is opened through a post on et_hint in both the
								// success and the error path.
								et_hint.post(new Runnable() {
									
									@Override
									public void run() {
										ComUtils.isShowKeyboard(ctx, et_hint, true);
									}
								});
							}

							@Override
							public void onResultError(String error, int code) {
								mHotListLayout.setVisibility(View.GONE);
								et_hint.post(new Runnable() {
									
									@Override
									public void run() {
										ComUtils.isShowKeyboard(ctx, et_hint, true);
									}
								});
								showToastSafe(error, 2000);
							}

						}));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_search, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// An empty key shows a toast and breaks, returning true without calling the parent.
		// Otherwise the key is saved only if no stored key equals it exactly. The results screen
		// then opens, this activity finishes, and control falls through to the default case.
		case R.id.search: {
			MobclickAgent.onEvent(this, "search_begin");
			String key = et_hint.getText().toString();
			if (StringUtil.isEmpty(key)) {
				showToastSafe("请输入搜索关键字", Toast.LENGTH_SHORT);
				break;
			}

			boolean isHave = false;
			List<HistorySearch> mHiSearchs = HistorySearch
					.findAll(HistorySearch.class);
			if (mHiSearchs != null) {
				for (int i = 0; i < mHiSearchs.size(); i++) {
					if (key.equals(mHiSearchs.get(i).getHistory_key())) {
						isHave = true;
						break;
					}
				}
			}
			if (!isHave) {
				HistorySearch sch = new HistorySearch();
				sch.setHistory_key(key);
				sch.save();
			}
			GoodsSearchActivity.startAction(ctx, key);
			this.finish();
		}
		// 搜索后继续交给父类处理
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void onItemResult(int index, int type) {
		DMLog.i(TAG, "type: " + type);
		// The index is checked against the upper end of the matching list before use. Type 1
		// searches again with the history key; type 2 opens promotion detail with -1.
		switch (type) {
		case 1:
			MobclickAgent.onEvent(this, "search_history");
				if(index<=mHisList.size()-1){
					GoodsSearchActivity.startAction(this, mHisList.get(index).promotionTitle);
				}
			
			break;
		case 2:
			MobclickAgent.onEvent(this, "search_hotinfo");
			if(index<=mHotList.size()-1){
				PromotionDetailActivity.actionToPromotionDetailAct(this,
						mHotList.get(index).promotionId, -1);
			}
			
			break;

		default:
			break;
		}

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		DMLog.i(TAG, "onPause");
		// Hides the soft keyboard opened by refreshData whenever the screen is paused.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_hint.getWindowToken(), 0);
	}

}
