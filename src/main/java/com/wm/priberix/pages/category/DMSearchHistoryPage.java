/*
 * Implements the search entry page, where a keyword is typed, picked from server suggestions,
 * taken from the per-vendor history stored with LitePal, tapped in the popular list, or spoken.
 * onPageInit registers for EventBus, builds the text watcher, fills in missing store and vendor
 * ids, and fixes the business code at 99 before popular keywords are requested. onPageDidShown
 * attaches the watcher, registers for keyboard changes, shows the keyboard and rebuilds the
 * history. Every entry path ends in startSearchAndSaveHistory, which checks the keyword, records
 * it in history, and then either opens DMWareSearchPage or returns the keyword to the previous
 * page.
 */
package com.wm.priberix.pages.category;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.InputMethodHelper;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.base.OnImageStateListener;
import com.priberix.image.main.GAImageView;
import com.priberix.image.main.ImageUtils;
import com.priberix.ui.dialog.CommonDialog;
import com.wm.priberix.R;
import com.priberix.category.bean.HistorySearch;
import com.wm.priberix.business.dto.PopularKeywordsBean;
import com.wm.priberix.business.dto.PopularSearchBean;
import com.wm.priberix.business.dto.PopularSearchsInfo;
import com.wm.priberix.business.dto.SearchSuggestionsInfo;
import com.wm.priberix.business.dto.SearchVoiceSwitch;
import com.wm.priberix.business.dto.SearchableBusiness;
import com.wm.priberix.business.dto.Suggestions;
import com.wm.priberix.business.event.InputMethodStatusChangedEvent;
import com.wm.priberix.business.event.SearchWordEvent;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.CategoryStoresParam;
import com.wm.priberix.business.http.param.SearchPopularParams;
import com.wm.priberix.business.http.param.SearchSuggestionsParams;
import com.wm.priberix.pages.home.storeaddr.data.SearchBusinessManager;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.popshop.PopShopDataManager;
import com.wm.priberix.waredetail.view.AutoChangeLineViewGroup;
import com.wm.priberix.views.categorypage.search.SearchVoiceView;
import com.wm.priberix.views.categorypage.search.SuggestionAdapter;
import com.wm.priberix.views.categorypage.voice.bean.AudioTranslateBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class DMSearchHistoryPage extends BasePage implements InputMethodHelper.OnInputMethodListener {
	private static final String TAG = DMSearchHistoryPage.class.getSimpleName();

	private EditText etSearch;
	private View etSearchClear;
	/**
	 * When true, jumpSearchPage passes the keyword back through backward() instead of opening a
	 * results page, and initSearchBusinessInfo puts mEtSearchText back into the field.
	 */
	private boolean isBackward = false;
	/**
	 * 0 takes the searchable business from StoreManager and any other value takes it from
	 * PopShopDataManager; the value is also sent with the popular and suggestion requests and in
	 * the forward URL.
	 */
	private int queryType = 0;
	private TextWatcher mTextWatcher;
	private AutoChangeLineViewGroup searchHistoryLayout;
	private AutoChangeLineViewGroup searchPopularLayout;
	private SuggestionAdapter mSuggestionAdpater;
	private List<Suggestions> mSuggestionList;
	private ListView mSuggestionListView;
	private String mEtSearchText;
	/**
	 * Popular keyword groups from the last response that had data; refreshPopularLayout uses only
	 * the first group whose store business code matches.
	 */
	private List<PopularSearchsInfo> mPopularWordBeanList;
	private int isMultySearchType;
	private int mDefaultBusiness;
	private int mCountcurBussiness = -1;
	private String mCountType = "";

	private String mCountScene = "";
	/**
	 * -1 for typed input, otherwise the index of the tapped item within its own list; it is sent
	 * as mCountPosition when the results page is opened.
	 */
	private int mCountPosition = -1;
	private boolean isKeyboardShow;

	public DMSearchHistoryPage(Context context) {
		super(context);

		GANavigator.getInstance().pushFlow();
	}

	private SearchVoiceView mSearchVoiceView;
	private GAImageView navigationBarAd;

	@Override
	public void onXMLViewLoaded() {
		super.onXMLViewLoaded();
	}

	@Override
	public void onPageInit() {
		super.onPageInit();

		// Paired with the unregister in onPageDestroy; SearchWordEvent posts arrive in
		// onEventMainThread on the main thread.
		EventBus.getDefault().register(this);

		mPopularWordBeanList = new ArrayList<>();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			navigationBar.setPadding(0, AndroidUtil.getStatusBarHeight(getContext()), 0, 0);
		}

		setTitlebar();
		mTextWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each non-empty change posts a new suggestion request with no delay; clearing the
				// field is handled in afterTextChanged.
				if (!StringUtil.isEmpty(s.toString())) {
					refreshSuggestionList();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reads the field rather than the Editable. Empty text hides the suggestion list
				// and the clear button and turns off fake bold, so no stale suggestions stay
				// visible.
				if (StringUtil.isEmpty(etSearch.getText().toString())) {
					mSuggestionListView.setVisibility(View.GONE);
					etSearchClear.setVisibility(View.GONE);
					etSearch.getPaint().setFakeBoldText(false);
				} else {
					etSearchClear.setVisibility(View.VISIBLE);
					etSearch.getPaint().setFakeBoldText(true);
				}
			}

		};

		// If either id is missing, both come from StoreManager, so the store and vendor ids always
		// come from the same source.
		if (StringUtil.isEmpty(pageStoreId) || StringUtil.isEmpty(pageVenderId)) {
			pageStoreId = StoreManager.getInstance().getStoreId();
			pageVenderId = StoreManager.getInstance().getVenderId();
		}
		// The suggestion list and history listener are set up before reqeustSearchableBusiness,
		// which sets the hint and starts the popular request.
		initSuggestionListView();
		initSearchHistoryView();
		reqeustSearchableBusiness();

		ThrdStatisticsAPI.onEvent(getContext(), "search");
	}

	@Override
	public void onPageDidHidden() {
		super.onPageDidHidden();
		hideSoftkeyBoard();
		InputMethodHelper.getInstance().unregister(baseActivity);
	}

	@Override
	public void onPageDidShown() {
		super.onPageDidShown();
		// The watcher is attached here and removed in startSearchAndSaveHistory before the chosen
		// keyword is written into the field, so that setText does not fire a suggestion request.
		etSearch.addTextChangedListener(mTextWatcher);
		// Paired with the unregister in onPageDidHidden; while registered,
		// onInputMethodStatusChanged keeps isKeyboardShow current.
		InputMethodHelper.getInstance().register(baseActivity, this);
		showSoftkeyBoard();
		initVoiceSearchView();
		updateHistoryList();
	}

	@Override
	public void onResume() {
		super.onResume();
		showSoftkeyBoard();
	}

	@Override
	public void onPageDestroy() {
		super.onPageDestroy();
		EventBus.getDefault().unregister(this);
		mSearchVoiceView.release();
	}


	private void setTitlebar() {
		etSearch = (EditText)findViewById(R.id.etSearch);
		etSearchClear = findViewById(R.id.iv_clear);
		etSearch.setFocusable(true);
		etSearchClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				etSearch.setText("");
			}
		});

		etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		etSearch.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Runs a search on the IME search action or on a hardware Enter key-down;
				// returning true consumes every editor action, including ones that do not match.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN)) {
					// Typed input has no list position, so the index is reset to -1 before the
					// search.
					mCountPosition = -1;
					startSearchAndSaveHistory(etSearch, "input","",0);
				}
				return true;
			}
		});

		etSearch.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				etSearch.setFocusable(true);
				showSoftkeyBoard();
				// Returning false lets the EditText still handle the touch normally, for example
				// placing the cursor.
				return false;
			}
		});
	}

	private void doBackward() {
		onBackward();
	}

	@Override
	public boolean onEnableBackPressed() {
		// Leaves the page through backward() and then returns false.
		onBackward();
		return false;
	}

	private void onBackward() {
		super.backward();
	}

	private void doSearch() {
		mCountPosition = -1;
		startSearchAndSaveHistory(etSearch, "input","",0);
	}

	private void initActionbarAdImg(String url) {
		if (StringUtil.isEmpty(url)) {
			navigationBarAd.setVisibility(View.GONE);
		} else {
			navigationBarAd.setVisibility(View.VISIBLE);
			navigationBarAd.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageUtils.loadBitmap(getContext(), url, new OnImageStateListener() {
				@Override
				public void onSuccess(Object data) {
					showAdBitmap((Bitmap)data);
				}

				@Override
				public void onError() {
				}

				public void showAdBitmap(Bitmap data){
					if (data != null && !data.isRecycled()) {
						int bitmapWidth = data.getWidth();
						int bitmapHeight = data.getHeight();
						int screenWidth = AndroidUtil.getScreenWidth(getContext());
						// The image is scaled to the screen width with its aspect ratio kept: a
						// 750x100 bitmap on a 1080 px screen gives scale 1.44 and a height of 144.
						float scale = screenWidth * 1.0f / bitmapWidth;
						int imgHeight = (int)(scale * bitmapHeight);
						navigationBarAd.setImageBitmap(data);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)navigationBarAd.getLayoutParams();
						// With no layout params, new ones sized to screen width by scaled height
						// are set; otherwise only the height changes and requestLayout applies it.
						if (params == null) {
							params = new RelativeLayout.LayoutParams(screenWidth, imgHeight);
							navigationBarAd.setLayoutParams(params);
						} else {
							params.height = imgHeight;
							navigationBarAd.requestLayout();
						}
					}
				}
			});
		}
	}

	private View clearHistory;

	private View mSearchHistoryRoot;

	private View mSearchPopularRoot;

	private void initSearchHistoryView(){
		clearHistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final CommonDialog dialog = new CommonDialog(getContext());
				dialog.setContent("确认删除全部搜索历史？");
				dialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_222222));
				dialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
				dialog.setLeftButton("取消", new OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
				dialog.setRightButton("确认", new OnClickListener() {
					@Override
					public void onClick(View view) {
						// deleteAll has no condition, so it removes saved history for every
						// vendor, not only pageVenderId; the list is rebuilt only when at least
						// one row was removed.
						int count = LitePal.deleteAll(HistorySearch.class);
						DMLog.i(TAG, "清空搜索历史: " + count);
						if (count > 0) {
							ToastUtil.showSuccessToast(getContext(), "删除成功", Toast.LENGTH_SHORT);
							updateHistoryList();
						}
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
	}

	//提示列表的view
	private void initSuggestionListView() {
		mSuggestionList = new ArrayList<>();
		mSuggestionAdpater = new SuggestionAdapter(getContext(), mSuggestionList);
		mSuggestionAdpater.setClickListener(new SuggestionAdapter.SuggestionClickListener() {
			@Override
			public void onBrandClick(String brandName, String brandId) {
				startSearchAndSaveHistory(brandName, "suggestion",brandId, 3, 4);
			}
		});
		mSuggestionListView.setAdapter(mSuggestionAdpater);
		mSuggestionListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String suggestionString = mSuggestionList.get(position).suggestedKeyword;
				mCountPosition = position;
				startSearchAndSaveHistory(suggestionString, "suggestion","",2,4);
			}

		});
	}

	//历史搜索
	private void updateHistoryList() {
		// The section starts hidden and is shown again only when this vendor has at least one
		// saved keyword.
		mSearchHistoryRoot.setVisibility(View.GONE);
		final List<HistorySearch> histories = new ArrayList<>();
		List<HistorySearch> searches = LitePal.where("vendorId=?", pageVenderId).find(HistorySearch.class);
		// Reads the rows from last to first, so rows [a, b, c] become [c, b, a] and the most
		// recently saved keyword is shown first.
		for (int i = (searches != null ? searches.size() : 0); i > 0; i--) {

			histories.add(searches.get(i - 1));
		}
		if (histories != null && histories.size() > 0) {
			mSearchHistoryRoot.setVisibility(View.VISIBLE);
			if (searchHistoryLayout != null) {
				searchHistoryLayout.removeAllViews();
				// Limits the history chips to three wrapped lines.
				searchHistoryLayout.setMaxLines(3);
				for (HistorySearch historySearch : histories) {
					View itemView = LayoutInflater.from(getContext()).inflate(R.layout.search_popular_item, null);
					itemView.findViewById(R.id.search_popular_fire).setVisibility(View.GONE);
					TextView nameView = (TextView)itemView.findViewById(R.id.search_popular_name);
					nameView.setText(historySearch.getHistory_key());
					// The tag carries the keyword into the click handler, which finds the item's
					// position from it.
					itemView.setTag(historySearch.getHistory_key());

					itemView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String keyword = (String)v.getTag();
							// Finds the position by a case-insensitive match where the first match
							// wins: with histories [Milk, milk], tapping "milk" gives index 0.
							for (int i = 0;i<histories.size();i++) {
								String history_key =  histories.get(i).getHistory_key();
								if(!StringUtil.isEmpty(history_key) && history_key.equalsIgnoreCase(keyword)) {
									mCountPosition = i;
									break;
								}
							}
							ThrdStatisticsAPI.onEvent(getContext(),"search_history");
							// History taps pass searchSrc 4 and refSource 3.
							startSearchAndSaveHistory(keyword, "history", "",4, 3);
						}
					});
					searchHistoryLayout.addView(itemView);
				}
			}
		}
	}

	//热搜
	private void refreshPopularLayout(int businessCode) {
		// With no popular data, the section stays hidden and the ad image is left unchanged.
		if (mPopularWordBeanList == null || mPopularWordBeanList.size() == 0) {
			mSearchPopularRoot.setVisibility(View.GONE);
			return;
		}

		final List<PopularKeywordsBean> wordBeans = new ArrayList<>();
		for (PopularSearchsInfo beanInfo : mPopularWordBeanList) {
			// Only the first group whose store business code matches is used; its background image
			// URL also drives the ad above the navigation bar.
			if (beanInfo.store.businessCode == businessCode) {
				wordBeans.addAll(beanInfo.words);
				initActionbarAdImg(beanInfo.store.bgImgUrl);
				break;
			}
		}

		if (wordBeans.isEmpty()) {
			mSearchPopularRoot.setVisibility(View.GONE);
			return;
		}

		if (searchPopularLayout != null) {
			mSearchPopularRoot.setVisibility(View.VISIBLE);
			searchPopularLayout.removeAllViews();
			for (int i = 0; i < wordBeans.size(); i++) {
				View itemView = LayoutInflater.from(getContext()).inflate(R.layout.search_popular_item, null);
				// A highlight value of 1 shows the fire icon and also changes the refSource sent
				// on tap.
				final boolean highlighted = wordBeans.get(i).highlight == 1;
				itemView.findViewById(R.id.search_popular_fire).setVisibility(highlighted ? View.VISIBLE : View.GONE);
				TextView nameView = (TextView)itemView.findViewById(R.id.search_popular_name);
				nameView.setText(wordBeans.get(i).word);
				itemView.setTag(wordBeans.get(i).word);

				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						for (int i = 0;i<wordBeans.size();i++) {
							if(wordBeans.get(i).word.equalsIgnoreCase((String)v.getTag())) {
								mCountPosition = i;
								break;
							}
						}
						// Highlighted words send refSource 6 and the others 2; both send searchSrc
						// 1.
						int searchSRc = highlighted ? 6 : 2;
						startSearchAndSaveHistory((String)v.getTag(), "hot", "",1, searchSRc);
					}
				});
				searchPopularLayout.addView(itemView);
			}
		}
	}

	//获取热搜数据
	protected void requestSearchPopularData() {
		// Hidden until a response fills mPopularWordBeanList and refreshPopularLayout decides
		// whether to show the section.
		mSearchPopularRoot.setVisibility(View.GONE);

		CategoryStoresParam categoryStoresParam = new CategoryStoresParam(pageVenderId, pageStoreId, mDefaultBusiness, "", "");
		SearchPopularParams searchPopularParams = new SearchPopularParams(categoryStoresParam, queryType);
		RequestManager.getInstance().post(ApiConfig.PopularSearchUrls.popularSearchesUrl, searchPopularParams.toJsonString(),
		                                  PopularSearchBean.class, new RequestListener() {
			                                  @Override
			                                  public void onLoading() {

			                                  }

			                                  @Override
			                                  public void onSuccess(Object object) {
				                                  PopularSearchBean bean = (PopularSearchBean)object;
				                                  handlePopularData(bean);
			                                  }

			                                  @Override
			                                  public void onError(String errorCode, String errorMsg) {
			                                  }

			                                  public void handlePopularData(PopularSearchBean bean) {
				                                  // A null bean or null data leaves the previous list
				                                  // in place and the section hidden, since it was
				                                  // hidden before the request.
				                                  if (bean == null || bean.data == null) {
					                                  return;
				                                  }
				                                  mPopularWordBeanList.clear();
				                                  mPopularWordBeanList.addAll(bean.data);
				                                  refreshPopularLayout(mDefaultBusiness);
			                                  }
		                                  });

	}

	private void refreshSuggestionList() {
		// The keyword is captured when the request is made, so the adapter highlights the text the
		// suggestions were fetched for, even if the field has changed since.
		final String keyword = etSearch.getText().toString();
		CategoryStoresParam categoryStoresParam = new CategoryStoresParam(pageVenderId, pageStoreId, mDefaultBusiness, "", "");
		SearchSuggestionsParams searchSuggestionsParams = new SearchSuggestionsParams(keyword,categoryStoresParam,queryType);
		RequestManager.getInstance().post(ApiConfig.SearchSuggestionUrls.searchSuggestionsUrl, searchSuggestionsParams.toJsonString(),
		                                  SearchSuggestionsInfo.class, new RequestListener() {
			                                  @Override
			                                  public void onLoading() {

			                                  }

			                                  @Override
			                                  public void onSuccess(Object object) {
				                                  SearchSuggestionsInfo bean = (SearchSuggestionsInfo)object;
				                                  handleSuggestions(bean);
			                                  }

			                                  @Override
			                                  public void onError(String errorCode, String errorMsg) {
			                                  }

			                                  public void handleSuggestions(SearchSuggestionsInfo bean) {
				                                  if (bean != null) {
					                                  mSuggestionList.clear();
					                                  mSuggestionList.addAll(bean.suggestions);
					                                  mSuggestionAdpater.setKeyword(keyword);
					                                  mSuggestionAdpater.notifyDataSetChanged();
					                                  // Checks the current field text again because it may
					                                  // have been cleared while the request was in flight;
					                                  // in that case the list stays hidden.
					                                  if (mSuggestionList != null && mSuggestionList.size() > 0 && !StringUtil.isEmpty(etSearch.getText().toString())) {
						                                  mSuggestionListView.setVisibility(View.VISIBLE);
					                                  } else {
						                                  mSuggestionListView.setVisibility(View.GONE);
					                                  }
				                                  } else {
					                                  mSuggestionListView.setVisibility(View.GONE);
				                                  }
			                                  }
		                                  });
	}

	/**
	 * Entry point for searches from an EditText. It trims the text, substitutes the hint when the
	 * field is empty and the business allows it, rejects text longer than 20 characters, and hands
	 * on to the String overload with the chosen refSource.
	 */
	public void startSearchAndSaveHistory(EditText search_keyword, final String countType,String brandId, int searchSrc) {
		String keyword = search_keyword.getText().toString().trim();
		// refSource stays 5 for typed text and becomes 1 when the hint is searched instead.
		int refSource = 5;
		if (TextUtils.isEmpty(keyword)) {
			// The hint is used only when the empty field is etSearch itself, a searchable business
			// is loaded with searchAction set, and the hint is not empty; otherwise an alert toast
			// is shown and nothing is searched.
			if ((search_keyword == this.etSearch) && searchableBusiness != null
				    && searchableBusiness.searchAction && !TextUtils.isEmpty(etSearch.getHint().toString())) {
				keyword = etSearch.getHint().toString();
				refSource = 1;
			} else {
				ToastUtil.showAlertToast(getContext(), "搜索内容不能为空", Toast.LENGTH_SHORT);
				return;
			}
		}

		// The limit counts characters after trimming, so "  abc  " counts as 3; only this overload
		// checks the length.
		if(keyword.length()>20) {
			ToastUtil.showAlertToast(getContext(), "输入内容不能超过20个字符", Toast.LENGTH_SHORT);
			return;
		}
		this.startSearchAndSaveHistory(keyword, countType,brandId, searchSrc, refSource);
	}

	/**
	 * Common end of every search path. It rejects blank keywords, logs countType as a statistics
	 * event, moves or adds the keyword in this vendor's history, writes it into the field without
	 * triggering suggestions, and then navigates.
	 */
	public void startSearchAndSaveHistory(String keyword, String countType,String brandId, int searchSrc, int refSource) {
		//统一去掉首尾空格
		keyword = keyword.trim();
		boolean emptyInput = TextUtils.isEmpty(keyword);
		if (emptyInput){
			ToastUtil.showAlertToast(getContext(), "搜索内容不能为空", Toast.LENGTH_SHORT);
			return;
		}

		if (!StringUtil.isEmpty(countType)) {
			ThrdStatisticsAPI.onEvent(getContext(), countType);
		}
		// History is scoped to pageVenderId, the same filter updateHistoryList uses.
		List<HistorySearch> searches = LitePal.where("vendorId=?", pageVenderId).find(HistorySearch.class);
		boolean exist = false;
		if (searches != null && searches.size() > 0) {
			for (int i = 0; i < searches.size(); i++) {
				final HistorySearch search = searches.get(i);
				// The match is case-sensitive, so "Milk" and "milk" are stored as separate
				// entries.
				if (keyword.equals(search.getHistory_key())) {
					// Deleting and saving again writes the row anew, so it is read last and, after
					// the reversal in updateHistoryList, shown first instead of being duplicated.
					search.delete();
					search.save();
					exist = true;
					break;
				}
			}
		}

		if (!exist) {
			HistorySearch search = new HistorySearch();
			search.setHistory_key(keyword);
			search.setVendorId(pageVenderId);
			search.save();
		}

		// The watcher is removed before setText so the chosen keyword does not start another
		// suggestion request; it is attached again in onPageDidShown.
		etSearch.removeTextChangedListener(mTextWatcher);
		etSearch.setText(keyword);
		etSearch.setSelection(etSearch.getText().length());
		if (StringUtil.isEmpty(keyword)) {
			etSearchClear.setVisibility(View.GONE);
		} else {
			etSearchClear.setVisibility(View.VISIBLE);
		}
		// The keyword has been trimmed and checked as non-empty at this point, so the clear button
		// above is always shown.
		jumpSearchPage(keyword, countType,brandId, searchSrc, refSource);
	}

	private void jumpSearchPage(String keyword, String countType,String brandId,int searchSrc,int refSource) {
		hideSoftkeyBoard();
		// Backward mode returns the search parameters to the previous page as a query string, with
		// the keyword URL-escaped both as keyword and as refSubSource.
		if (isBackward) {
			backward("@animate=magicmove&keyword=" + UrlEncoder.escape(keyword) + "&pageStoreId=" + pageStoreId + "&pageVenderId=" + pageVenderId + "&mBusinessCode="
				         + mDefaultBusiness + "&isMultySearchType=" + isMultySearchType + "&mCountType=" +countType+"&searchPos="+searchPos+"&searchSrc="+searchSrc+"&refSource="+refSource+"&refSubSource="+ UrlEncoder.escape(keyword));
		} else {
			// An empty scene is filled once from isMultySearchType, 1 giving "list" and 3 giving
			// "home"; other values leave it empty.
			if(StringUtil.isEmpty(mCountScene)) {
				if(isMultySearchType == 1) {
					mCountScene = "list";
				} else if(isMultySearchType == 3) {
					mCountScene = "home";
				}
			}

			// Opens the results page with every tracking field in the URL; only keyword and
			// refSubSource are escaped, so the other values are sent as they are.
			navigator.forward("app://DMWareSearchPage?@animate=magicmove&keyword=" + UrlEncoder.escape(keyword) + "&pageStoreId=" + pageStoreId + "&pageVenderId=" + pageVenderId + "&queryType=" + queryType + "&mBusinessCode=" + mDefaultBusiness
				                  + "&isMultySearchType=" + isMultySearchType + "&selectedBrandId=" + brandId +"&mCountScene=" +mCountScene+"&mCountcurBussiness="+mCountcurBussiness+"&mCountType="+countType+"&mCountPosition="+mCountPosition+"&searchPos="+searchPos+"&searchSrc="+searchSrc+"&refSource="+refSource+"&refSubSource="+UrlEncoder.escape(keyword), new PageCallback() {
								  @Override
								  public void callback(Map<String, String> map) {
									  // Once the results page calls back, later searches from this
									  // page report the scene "search".
									  mCountScene = "search";
								  }
							  }
			);
		}

	}

	private void showSoftkeyBoard() {
		// Runs 100 ms later; focus is cleared and requested again so etSearch is the focused view
		// when showSoftInput is called, which showSoftInput needs in order to show the keyboard.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				etSearch.clearFocus();
				etSearch.requestFocus();
				imm.showSoftInput(etSearch, 0);
			}
		}, 100);

	}

	private void hideSoftkeyBoard() {
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
	}

	private View navigationBar;

	@Override
	public View getActionBarView() {
		return navigationBar;
	}

	private SearchableBusiness searchableBusiness;
	private int searchPos;

	//获取可搜索信息
	private void initSearchBusinessInfo() {
		// The hint comes from the business found by getPopSearchableBusiness; the later hint
		// fallback in startSearchAndSaveHistory reads this same field.
		searchableBusiness = getPopSearchableBusiness();
		etSearch.setHint(searchableBusiness.defaultTxtInSearch);

		if (isBackward && !StringUtil.isEmpty(mEtSearchText)) {
			etSearch.setText(mEtSearchText);
			etSearch.setSelection(etSearch.getText().length());
			if (StringUtil.isEmpty(mEtSearchText)) {
				etSearchClear.setVisibility(View.GONE);
			} else {
				etSearchClear.setVisibility(View.VISIBLE);
			}
		}

		requestSearchPopularData();
	}

	private SearchableBusiness getPopSearchableBusiness() {
		// queryType 0 looks up the business by the current store's business code; any other value
		// uses the pop shop's current searchable business.
		if (queryType == 0) {
			int businessCode = StoreManager.getInstance().getBusinessCode();
			return SearchBusinessManager.getInstance().findBusiness(businessCode);
		} else {
			return PopShopDataManager.getInstance().getCurrentSearchableBusiness();
		}
	}

	/**
	 * A SearchWordEvent reloads the hint and popular keywords and applies the voice switch again.
	 */
	public void onEventMainThread(SearchWordEvent event) {
		reqeustSearchableBusiness();
		initVoiceSearchView();
	}

	private void reqeustSearchableBusiness() {
		// The business code is fixed at 99 before loading, so popular data and the forward URL use
		// 99 no matter which store is current.
		mDefaultBusiness = 99;
		initSearchBusinessInfo();
	}

	private void initVoiceSearchView() {
		if (SearchBusinessManager.getInstance().searchBean != null) {
			initVoiceView(SearchBusinessManager.getInstance().searchBean.voiceSearchSwitch);
		} else {
			initVoiceView(null);
		}
	}

	private void initVoiceView(SearchVoiceSwitch voiceSearchSwitchData) {
		// The voice view is shown only when the switch exists and voiceSearchShow is true; with no
		// search bean it stays hidden.
		if (voiceSearchSwitchData != null && voiceSearchSwitchData.voiceSearchShow) {
			mSearchVoiceView.setVisibility(View.VISIBLE);
		} else {
			mSearchVoiceView.setVisibility(View.GONE);
		}

		mSearchVoiceView.setSpeakTouchListener(new SearchVoiceView.SpeakTouchListener() {
			@Override
			public void onTouch(View v, MotionEvent event) {
				//按下、抬起或取消时处理软键盘
				if (event.getAction() == MotionEvent.ACTION_DOWN
					    || event.getAction() == MotionEvent.ACTION_UP
					    || event.getAction() == MotionEvent.ACTION_CANCEL) {
					// On press, release or cancel, an open keyboard is handed to
					// InputMethodHelper.switchInputMethod and a closed one is kept hidden.
					if (isKeyboardShow) {
						InputMethodHelper.getInstance().switchInputMethod(etSearch, true);
					} else {
						hideSoftkeyBoard();
					}
				}
			}
		});

		mSearchVoiceView.setVoiceTranslateListener(new SearchVoiceView.VoiceTranslateListener() {
			@Override
			public void onTranslated(AudioTranslateBean bean) {
				// Voice results pass searchSrc 5 and refSource 8, using the String overload, so
				// the 20-character check does not apply.
				startSearchAndSaveHistory(bean.keyword, "voice","",5,8);
			}
		});
	}


	@Override
	public void onInputMethodStatusChanged(boolean isShow, int translateDistance) {
		// Stores the keyboard state for the voice touch handler and posts it on EventBus with the
		// translate distance.
		isKeyboardShow = isShow;
		EventBus.getDefault().post(new InputMethodStatusChangedEvent(isShow, translateDistance));
	}
}
