/*
 * Search entry page with a keyword box that requests suggestions as the user types, plus two
 * keyword areas: popular words for the current business and this vendor's past searches, which
 * LitePal stores on the device. onPageInit wires the text watcher, the suggestion list and the
 * history-clear dialog, then loads the business hint and popular words; onPageDidShown re-attaches
 * the watcher, listens for keyboard changes, opens the keyboard and rebuilds the voice button and
 * history. Typed, hinted, suggested, popular, history and voice searches all end in the
 * four-argument startSearchAndSaveHistory. It records the keyword and writes it back into the box
 * with the watcher detached. jumpSearchPage then goes back to the previous page with the search
 * parameters, or opens the product search page by scheme URL. Keyboard state reported through
 * onInputMethodStatusChanged is kept for the voice button and re-posted on EventBus.
 */
package com.priberix.category.pages;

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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.category.R;
import com.priberix.category.adapter.SuggestionAdpater;
import com.priberix.category.base.CategoryApi;
import com.priberix.category.bean.HistorySearch;
import com.wm.priberix.business.dto.PopularKeywordsBean;
import com.wm.priberix.business.dto.PopularSearchBean;
import com.wm.priberix.business.dto.PopularSearchsInfo;
import com.wm.priberix.business.dto.SearchSuggestionsInfo;
import com.wm.priberix.business.dto.Suggestions;
import com.wm.priberix.business.http.param.CategoryStoresParam;
import com.wm.priberix.business.http.param.SearchPopularParams;
import com.wm.priberix.business.http.param.SearchSuggestionsParams;
import com.wm.priberix.business.event.InputMethodStatusChangedEvent;
import com.priberix.category.views.AutoChangeLineViewGroup;
import com.priberix.category.views.SearchVoiceView;
import com.wm.priberix.views.categorypage.voice.bean.AudioTranslateBean;
import com.priberix.framework.BasePage;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.module.SearchableBizRunService;
import com.priberix.framework.module.StoreBusinessRunService;
import com.wm.priberix.business.dto.SearchVoiceSwitch;
import com.wm.priberix.business.dto.SearchableBusiness;
import com.wm.priberix.business.dto.SearchableBusinessBean;
import com.wm.priberix.business.event.SearchWordEvent;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * <p>
 * 功能描述：搜索历史页 <br/>
 */
public class DMSearchHistoryPage extends BasePage implements InputMethodHelper.OnInputMethodListener {

    /**
     * Log tag; only the history-clearing log line uses it.
     */
    private static final String TAG = DMSearchHistoryPage.class.getSimpleName();
    private EditText etSearch;
    /**
     * Shown only while the latest suggestion reply is non-empty and the box still holds text;
     * otherwise it is gone.
     */
    private ListView mSuggestionListView; // 搜索候选词
    /**
     * 搜索框清除
     */
    private View etSearchClear;

    /**
     * Clicking it opens a confirmation dialog whose confirm button deletes stored history rows.
     */
    private View clearHistory;
    /**
     * Hidden at the start of every popular-word request and shown again only when the reply has
     * words for the current business.
     */
    private View mSearchPopularRoot;
    /**
     * Hidden on each updateHistoryList call and shown only when this vendor has at least one
     * stored search.
     */
    private View mSearchHistoryRoot;
    /**
     * Attached in onPageDidShown and detached in the four-argument startSearchAndSaveHistory, so
     * writing the chosen keyword into the box neither fires a suggestion request nor runs the
     * clear-button logic.
     */
    private TextWatcher mTextWatcher;
    /*########################导航条相关控件########################*/
    private View navigationBar;

    /**
     * One entry per store business from the popular-word reply, cleared and refilled in place;
     * refreshPopularLayout picks the entry for one business code.
     */
    private List<PopularSearchsInfo> mPopularWordBeanList;
    private AutoChangeLineViewGroup searchPopularLayout;
    private AutoChangeLineViewGroup searchHistoryLayout;
    private SuggestionAdpater mSuggestionAdpater;
    /**
     * Refilled in place by each suggestion reply; item clicks read the keyword from it by
     * position.
     */
    private List<Suggestions> mSuggestionList;
    /**
     * Put back into the box by initSearchBusinessInfo only when isBackward is true and the text is
     * not empty.
     */
    private String mEtSearchText;
    /**
     * Reset to 99 by reqeustSearchableBusiness before each business refresh, then sent in every
     * popular and suggestion request and in both navigation payloads.
     */
    private int mDefaultBusiness; // 入口的频道类型
    /**
     * When true, jumpSearchPage returns to the previous page with a parameter string instead of
     * opening a new page, and initSearchBusinessInfo restores mEtSearchText.
     */
    private boolean isBackward = false;
    /**
     * Also sent as queryType in the popular and suggestion request params and in the forward URL,
     * but not in the backward payload.
     */
    private int queryType = 0; // 0 按当前选中频道取搜索业务，其余取 pop 搜索业务
    /**
     * Visible only when the matched business carries a background image URL; its height is scaled
     * to the screen width.
     */
    private GAImageView navigationBarAd;
    /**
     * Passed through unchanged as searchPos in both navigation payloads.
     */
    private int searchPos;
    /**
     * Its searchAction flag decides whether an empty box may fall back to searching the hint text.
     */
    private SearchableBusiness searchableBusiness;
    private SearchVoiceView mSearchVoiceView;
    /**
     * Updated by onInputMethodStatusChanged and read by the voice button's touch listener.
     */
    private boolean isKeyboardShow;

    public DMSearchHistoryPage(Context context) {
        super(context);
        // Called at construction time, before any of the page lifecycle hooks below run.
        GANavigator.getInstance().pushFlow();
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
    }

    @Override
    public void onPageInit() {
        super.onPageInit();

        // Registration lets onEventMainThread receive SearchWordEvent; onPageDestroy unregisters
        // it.
        EventBus.getDefault().register(this);

        mPopularWordBeanList = new ArrayList<>();
        // Pads the bar's top by the status bar height so its controls sit below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            navigationBar.setPadding(0, AndroidUtil.getStatusBarHeight(this.getContext()), 0, 0);
        }
        setTitlebar();
        // onTextChanged asks for suggestions on each change that leaves text; afterTextChanged
        // hides the suggestion list and clear button and drops the bold look when the box is
        // empty, and does the reverse otherwise.
        mTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtil.isEmpty(s.toString())) {
                    refreshSuggestionList();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the box directly rather than the Editable argument; both hold the same
                // text after a change.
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
        // If either page id is missing, both are replaced together by the currently selected store
        // and vendor, so the pair always comes from one source.
        if (StringUtil.isEmpty(pageStoreId) || StringUtil.isEmpty(pageVenderId)) {
            pageStoreId = StoreBusinessRunService.getInstance().getSelectStoreId();
            pageVenderId = StoreBusinessRunService.getInstance().getSelectVenderId();
        }
        // The suggestion list and history dialog are wired before reqeustSearchableBusiness sets
        // the hint and starts the popular-word request.
        initSuggestionListView();
        initSearchHistoryView();
        reqeustSearchableBusiness();
        ThrdStatisticsAPI.onEvent(getContext(), "search");
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        // Hiding the page closes the keyboard and stops input-method callbacks; onPageDidShown
        // registers them again.
        hideSoftkeyBoard();
        InputMethodHelper.getInstance().unregister(baseActivity);
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        //重新进入时重新监听edittext变化
        etSearch.addTextChangedListener(mTextWatcher);
        InputMethodHelper.getInstance().register(baseActivity, this);
        // Shown pages and resumed pages both request the keyboard, each through the 100 ms delayed
        // post.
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
        // Releases the voice view after the EventBus unregistration above.
        mSearchVoiceView.onDestory();
    }

    private void setTitlebar() {
        etSearch = (EditText) findViewById(R.id.etSearch);
        etSearchClear = findViewById(R.id.iv_clear);
        // Both this and the touch listener set the box focusable so that tapping it can bring back
        // focus and the keyboard.
        etSearch.setFocusable(true);
        etSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });

        // Makes the keyboard show a search action key, which the editor-action listener below
        // handles.
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME search action or a hardware Enter key-down; passing the
                // EditText lets an empty box fall back to the hint with source 0.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    //搜索
                    startSearchAndSaveHistory(etSearch, "", 0);
                }
                // Every editor action is consumed, including ones that did not start a search.
                return true;
            }
        });

        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false below leaves the touch to the EditText, so cursor placement
                // still works while the keyboard is requested.
                etSearch.setFocusable(true);
                showSoftkeyBoard();
                return false;
            }
        });
    }

    private void doBackward() {
        onBackward();
    }

    /**
     * app底层返回键处理
     */
    @Override
    public boolean onEnableBackPressed() {
        // Navigates back itself on the system back key, then returns false.
        onBackward();
        return false;
    }

    private void onBackward() {
        super.backward();
    }

    private void doSearch() {
        startSearchAndSaveHistory(etSearch, "", 0);
    }

    private void initActionbarAdImg(String adImgUrl) {
        // An empty URL hides the ad view; otherwise the bitmap is loaded asynchronously and sized
        // in onSuccess.
        if (StringUtil.isEmpty(adImgUrl)) {
            navigationBarAd.setVisibility(View.GONE);
        } else {
            navigationBarAd.setVisibility(View.VISIBLE);
            navigationBarAd.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageUtils.loadBitmap(this.getContext(), adImgUrl, new OnImageStateListener<Bitmap>() {

                @Override
                public void onSuccess(Bitmap result) {
                    // Null or recycled bitmaps are skipped; onError does nothing.
                    if (result != null && !result.isRecycled()) {
                        int bmpWidth = result.getWidth();
                        int bmpHeight = result.getHeight();
                        int screenWitdth = AndroidUtil.getScreenWidth(DMSearchHistoryPage.this.getContext());
                        // Keeps the aspect ratio at full screen width: a 750x150 bitmap on a
                        // 1080-pixel screen gives scaleX 1.44 and height 216.
                        float scaleX = screenWitdth * 1.0f / bmpWidth;
                        float targetHeight = bmpHeight * scaleX;
                        navigationBarAd.setImageBitmap(result);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) navigationBarAd
                                .getLayoutParams();
                        // Without layout params, new ones are made with the screen width; existing
                        // params get only the new height before requestLayout.
                        if (params == null) {
                            params = new RelativeLayout.LayoutParams(screenWitdth, (int) targetHeight);
                            navigationBarAd.setLayoutParams(params);
                        } else {
                            params.height = (int) targetHeight;
                            navigationBarAd.requestLayout();
                        }
                    }
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    private void initSearchHistoryView() {
        clearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on every click, and both buttons dismiss it.
                final CommonDialog commonDialog = new CommonDialog(getContext());
                commonDialog.setContent("确认删除全部搜索历史？");
                commonDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_222222));
                commonDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
                commonDialog.setLeftButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                    }
                });
                commonDialog.setRightButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // deleteAll has no vendor condition, so it removes history rows of every
                        // vendor, not just pageVenderId.
                        int deleteRows = LitePal.deleteAll(HistorySearch.class);
                        DMLog.i(TAG, "清空搜索历史: " + deleteRows);
                        // The toast and list refresh happen only when at least one row was
                        // deleted.
                        if (deleteRows > 0) {
                            ToastUtil.showSuccessToast(getContext(), "删除成功", Toast.LENGTH_SHORT);
                            updateHistoryList();
                        }
                        commonDialog.dismiss();
                    }
                });
                commonDialog.show();
            }
        });
    }

    private void initSuggestionListView() {
        mSuggestionList = new ArrayList<>();
        // A brand tap inside a suggestion searches with src 3 and a row tap with src 2; both use
        // refSource 4.
        mSuggestionAdpater = new SuggestionAdpater(getContext(), mSuggestionList);
        mSuggestionAdpater.setOnClickBrandCallBack(new SuggestionAdpater.OnClickBrandCallBack() {
            @Override
            public void onClickBrand(String keyWord, String brandId) {
                startSearchAndSaveHistory(keyWord, brandId, 3, 4);
            }
        });
        mSuggestionListView.setAdapter(mSuggestionAdpater);
        mSuggestionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String word = mSuggestionList.get(position).suggestedKeyword;
                startSearchAndSaveHistory(word, "", 2, 4);
            }
        });
    }

    private void updateHistoryList() {
        // Hidden first so an empty query leaves the history area hidden.
        mSearchHistoryRoot.setVisibility(View.GONE);
        // Only rows saved with the current pageVenderId are shown.
        List<HistorySearch> tempSearch = LitePal.where("vendorId=?", pageVenderId).find(HistorySearch.class);
        List<HistorySearch> searchList = new ArrayList<>();
        // Reversing storage order puts the newest first: saved a, b, c display as c, b, a.
        if (tempSearch != null && tempSearch.size() > 0) {
            // 按时间由近及远降序显示，数据库默认按时间顺序存储
            for (int i = tempSearch.size() - 1; i >= 0; i--) {
                searchList.add(tempSearch.get(i));
            }
            mSearchHistoryRoot.setVisibility(View.VISIBLE);
            if (searchHistoryLayout != null) {
                searchHistoryLayout.removeAllViews();
                // Limits the history area to three lines of keyword chips.
                searchHistoryLayout.setMaxLines(3);
                for (HistorySearch temp : searchList) {
                    // Items are inflated without a parent and then added to the wrapping layout
                    // below.
                    View item = LayoutInflater.from(this.getContext()).inflate(R.layout.search_popular_item, null);
                    ImageView imgFire = (ImageView) item.findViewById(R.id.search_popular_fire);
                    imgFire.setVisibility(View.GONE);
                    TextView tv = (TextView) item.findViewById(R.id.search_popular_name);
                    tv.setText(temp.getHistory_key());
                    // The tag carries the keyword that the click handler reads back; history
                    // clicks use src 4 and refSource 3.
                    item.setTag(temp.getHistory_key());
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String keyWord = (String) item.getTag();
                            ThrdStatisticsAPI.onEvent(getContext(), "search_history");
                            startSearchAndSaveHistory(keyWord, "", 4, 3);
                        }
                    });
                    searchHistoryLayout.addView(item);
                }
            }
        }
    }

    private void refreshPopularLayout(int mBusinessCode) {
        // An empty or missing popular list hides the popular area without touching the ad image.
        if (mPopularWordBeanList == null || mPopularWordBeanList.size() == 0) {
            mSearchPopularRoot.setVisibility(View.GONE);
            return;
        }
        List<PopularKeywordsBean> popularWordBeanList = new ArrayList<>();
        for (PopularSearchsInfo popularWordBean : mPopularWordBeanList) {
            // Only the first store entry whose business code matches is used; its words fill the
            // area and its bgImgUrl drives the ad image.
            if (popularWordBean.store.businessCode == mBusinessCode) {
                popularWordBeanList.addAll(popularWordBean.words);
                initActionbarAdImg(popularWordBean.store.bgImgUrl);
                break;
            }
        }
        // No matching store, or a store without words, hides the area; when nothing matched, the
        // ad image keeps its previous state.
        if (popularWordBeanList.isEmpty()) {
            mSearchPopularRoot.setVisibility(View.GONE);
            return;
        }
        if (searchPopularLayout != null) {
            mSearchPopularRoot.setVisibility(View.VISIBLE);
            searchPopularLayout.removeAllViews();
            for (int i = 0, popularWordBeENanList = popularWordBeanList.size(); i < popularWordBeENanList; i++) {
                View item = LayoutInflater.from(this.getContext()).inflate(R.layout.search_popular_item, null);
                // 0是普通，1是火
                final boolean isRedBg =
                        popularWordBeanList.get(i).highlight == 1;
                // A highlight value of 1 shows the fire icon; any other value hides it.
                ImageView imgFire = (ImageView) item.findViewById(R.id.search_popular_fire);
                imgFire.setVisibility(isRedBg ? View.VISIBLE : View.GONE);
                TextView tv = (TextView) item.findViewById(R.id.search_popular_name);
                tv.setText(popularWordBeanList.get(i).word);
                item.setTag(popularWordBeanList.get(i).word);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Popular-word searches use src 1; highlighted words report refSource 6
                        // and plain ones 2.
                        int refSource = isRedBg ? 6 : 2;
                        startSearchAndSaveHistory((String) item.getTag(), "", 1
                                , refSource);
                    }
                });
                searchPopularLayout.addView(item);
            }
        }
    }

    /**
     * 请求搜索热词
     */
    protected void requestSearchPopularData() {
        // Stays hidden until refreshPopularLayout finds words; onError leaves it hidden.
        mSearchPopularRoot.setVisibility(View.GONE);
        // Store params carry the same vendor, store and business code that refreshPopularLayout
        // later filters on.
        CategoryStoresParam storeParams = new CategoryStoresParam(pageVenderId, pageStoreId, mDefaultBusiness, "", "");
        SearchPopularParams searchPopularParams = new SearchPopularParams(storeParams, queryType);
        RequestManager.getInstance().post(CategoryApi.PopularSearchList.URL, searchPopularParams.toJsonString(),
                PopularSearchBean.class, new RequestListener<PopularSearchBean>() {

                    @Override
                    public void onError(String msg, String errorCode) {

                    }

                    @Override
                    public void onSuccess(PopularSearchBean result) {
                        // Only a reply with non-null data replaces the list; other replies keep
                        // the previous words.
                        if (result != null && result.data != null) {
                            mPopularWordBeanList.clear();
                            mPopularWordBeanList.addAll(result.data);
                            // Filters with mDefaultBusiness as it stands when the reply arrives.
                            refreshPopularLayout(mDefaultBusiness);
                        }
                    }

                    @Override
                    public void onLoading() {

                    }
                });
    }

    private void refreshSuggestionList() {
        // The keyword is captured when the request is sent and handed to the adapter with the
        // reply.
        String keyWord = etSearch.getText().toString();
        CategoryStoresParam storeParams = new CategoryStoresParam(pageVenderId, pageStoreId, mDefaultBusiness, "", "");
        SearchSuggestionsParams suggestionsParams = new SearchSuggestionsParams(keyWord, storeParams, queryType);
        RequestManager.getInstance().post(CategoryApi.SearchSuggestionsList.URL, suggestionsParams.toJsonString(),
                SearchSuggestionsInfo.class, new RequestListener<SearchSuggestionsInfo>() {

                    @Override
                    public void onError(String msg, String errorCode) {
                    }

                    @Override
                    public void onSuccess(SearchSuggestionsInfo result) {
                        // A null reply hides the list without clearing the old suggestions.
                        if (result != null) {
                            mSuggestionList.clear();
                            mSuggestionList.addAll(result.suggestions);
                            mSuggestionAdpater.setKeyWord(keyWord);
                            mSuggestionAdpater.notifyDataSetChanged();
                            // The box is checked again at reply time, so a reply that arrives
                            // after the user cleared the box stays hidden.
                            if (mSuggestionList != null && mSuggestionList.size() > 0 && !StringUtil.isEmpty(etSearch
                                    .getText().toString())) {
                                mSuggestionListView.setVisibility(View.VISIBLE);
                            } else {
                                mSuggestionListView.setVisibility(View.GONE);
                            }
                        } else {
                            mSuggestionListView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoading() {

                    }
                });
    }

    public void startSearchAndSaveHistory(EditText editText, String brandId, int src) {
        int refSource;

        // Trims the box text; a box holding only spaces counts as empty.
        String text = editText.getText().toString();
        text = text.trim();
        // An empty box may fall back to the hint, but only for the page's own search box.
        if (TextUtils.isEmpty(text)) {

            if (editText != etSearch) {
                ToastUtil.showAlertToast(getContext(), "搜索内容不能为空", Toast.LENGTH_SHORT);
                return;
            }

            // The hint fallback needs a loaded business with searchAction set and a non-empty
            // hint; otherwise an alert toast is shown.
            if (searchableBusiness == null || !searchableBusiness.searchAction || TextUtils.isEmpty(etSearch.getHint()
                    .toString())) {
                ToastUtil.showAlertToast(getContext(), "搜索内容不能为空", Toast.LENGTH_SHORT);
                return;
            }

            // 输入框为空时以提示词搜索
            text = etSearch.getHint().toString();
            // refSource 1 marks a hint search, and 5 a typed one.
            refSource = 1;
        } else {
            refSource = 5;
        }
        // The 20-character cap applies to typed and hinted text only; the four-argument overload
        // has no length check, so history, popular, suggestion and voice keywords skip it.
        if (text.length() > 20) {
            ToastUtil.showAlertToast(getContext(), "输入内容不能超过20个字符", Toast.LENGTH_SHORT);
            return;
        }
        // Example: a box holding "  shoes " becomes "shoes" with refSource 5 and the caller's src.
        startSearchAndSaveHistory(text, brandId, src, refSource);
    }

    public void startSearchAndSaveHistory(String word, String brandId, int src, int refSource) {
        // Trims again because callers other than the EditText overload pass raw text.
        String keyword = word.trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showAlertToast(getContext(), "搜索内容不能为空", Toast.LENGTH_SHORT);
            return;
        }
        boolean exist = false;
        // Duplicate detection works only within this vendor's history rows.
        List<HistorySearch> historySearchList = LitePal.where("vendorId=?", pageVenderId).find(HistorySearch.class);
        if (historySearchList != null && historySearchList.size() > 0) {
            for (int i = 0; i < historySearchList.size(); i++) {
                HistorySearch historySearch = historySearchList.get(i);
                // Matching is exact and case-sensitive; the first equal row is deleted and saved
                // again so it counts as the newest entry, and the loop stops.
                if (keyword.equals(historySearch.getHistory_key())) {
                    // 删掉，后面直接存一个
                    historySearch.delete();
                    historySearch.save();
                    // 更新时间可直接以时间顺序数据库的存储顺序
                    exist = true;
                    break;
                }
            }
        }
        // A new row records the keyword and pageVenderId, which updateHistoryList later filters
        // on.
        if (!exist) {
            HistorySearch historySearch = new HistorySearch();
            historySearch.setHistory_key(keyword);
            historySearch.setVendorId(pageVenderId);
            historySearch.save();
        }
        // 做关键词与内容同步
        etSearch.removeTextChangedListener(mTextWatcher);
        // With the watcher detached, this setText triggers no suggestion request; the cursor is
        // then moved to the end of the text.
        etSearch.setText(keyword);
        etSearch.setSelection(etSearch.getText().length());

        // The detached watcher cannot update the clear button, so its visibility is set by hand.
        if (StringUtil.isEmpty(keyword)) {
            etSearchClear.setVisibility(View.GONE);
        } else {
            etSearchClear.setVisibility(View.VISIBLE);
        }
        // Navigation happens only after the history row is written.
        jumpSearchPage(keyword, brandId, src, refSource);
    }

    /**
     * 跳转到详情搜索页；isBackward 时回退并带回搜索参数
     */
    private void jumpSearchPage(String word, String brandId, int src, int refSource) {
        // The keyboard is closed before either kind of navigation.
        hideSoftkeyBoard();
        // The backward payload escapes the keyword twice, as keyword and refSubSource, and omits
        // queryType and selectedBrandId.
        if (isBackward) {
            String pageData =
                    new StringBuilder().append("@animate=magicmove").append("&").append("keyword=").append(UrlEncoder
                            .escape(word)).append("&").append("pageStoreId=").append(pageStoreId).append("&")
                            .append("pageVenderId=").append(pageVenderId).append("&").append("mBusinessCode=")
                            .append(mDefaultBusiness).append("&").append("searchPos=").append(searchPos).append("&")
                            .append("searchSrc=").append(src).append("&").append("refSource=").append(refSource)
                            .append("&").append("refSubSource=").append(UrlEncoder.escape(word)).toString();
            // Returns to the previous page, handing it the parameter string.
            backward(pageData);
        } else {
            // 通过scheme方式打开详情搜索页
            String pageData =
                    new StringBuilder().append("app://DMWareSearchPage?").append("@animate=magicmove").append("&")
                            .append("keyword=").append(UrlEncoder.escape(word)).append("&").append("pageStoreId=")
                            .append(pageStoreId).append("&").append("pageVenderId=").append(pageVenderId).append("&")
                            .append("queryType=").append(queryType).append("&").append("mBusinessCode=")
                            .append(mDefaultBusiness).append("&").append("selectedBrandId=").append(brandId).append("&")
                            .append("searchPos=").append(searchPos).append("&").append("searchSrc=").append(src)
                            .append("&").append("refSource=").append(refSource).append("&").append("refSubSource=")
                            .append(UrlEncoder.escape(word)).toString();
            // The forward URL also carries queryType and selectedBrandId; the page callback
            // ignores any result.
            navigator.forward(pageData, new PageCallback() {
                @Override
                public void callback(Map<String, String> result) {
                }
            });
        }
    }

    private void showSoftkeyBoard() {
        // The 100 ms delay gives the view time to attach before focus is requested; each call
        // posts its own runnable.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Clearing focus first makes requestFocus a real focus change even when the box
                // already had focus.
                etSearch.clearFocus();
                etSearch.requestFocus();
                imm.showSoftInput(etSearch, 0);
            }
        }, 100);
    }

    private void hideSoftkeyBoard() {
        // Uses the search box's window token, so the call works whichever view holds focus.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    @Override
    public View getActionBarView() {
        return navigationBar;
    }

    private void initSearchBusinessInfo() {
        // Takes the business chosen by queryType; its defaultTxtInSearch becomes the hint used by
        // empty-box searches.
        searchableBusiness = getPopSearchableBusiness();
        etSearch.setHint(searchableBusiness.defaultTxtInSearch);

        // Restoring the text goes through the watcher if it is attached, so it can request
        // suggestions and update the clear button.
        if (isBackward && !StringUtil.isEmpty(mEtSearchText)) {
            etSearch.setText(mEtSearchText);
            etSearch.setSelection(etSearch.getText().length());
            if (StringUtil.isEmpty(mEtSearchText)) {
                etSearchClear.setVisibility(View.GONE);
            } else {
                etSearchClear.setVisibility(View.VISIBLE);
            }
        }
        // Every business refresh ends by reloading the popular words.
        requestSearchPopularData();
    }

    private SearchableBusiness getPopSearchableBusiness() {
        // A queryType of 0 looks the business up by the selected business code; any other value
        // uses the pop searchable business.
        if (queryType == 0) {
            int businessCode = StoreBusinessRunService.getInstance().getSelectBusinessCode();
            return SearchableBizRunService.getInstance().getSearchableBizByCode(businessCode);
        } else {
            return SearchableBizRunService.getInstance().getPopSearchableBusiness();
        }
    }

    public void onEventMainThread(SearchWordEvent event) {
        // Under greenrobot EventBus naming, this handler runs on the main thread; it reloads the
        // business hint, popular words and the voice switch.
        reqeustSearchableBusiness();
        initVoiceSearchView();
    }

    private void reqeustSearchableBusiness() {
        // Sets the business code before initSearchBusinessInfo so the popular request and its
        // later filtering use 99.
        mDefaultBusiness = 99;
        initSearchBusinessInfo();
    }

    /**
     * 初始化语音view
     */
    private void initVoiceSearchView() {
        // No business bean means the voice button is hidden.
        SearchableBusinessBean data = SearchableBizRunService.getInstance().getSearchableBusinessBean();
        if (data != null) {
            initVoiceView(data.voiceSearchSwitch);
        } else {
            initVoiceView(null);
        }
    }

    /**
     * 初始化语音view
     */
    private void initVoiceView(SearchVoiceSwitch voiceSearchSwitch) {
        // The button is visible only when a switch exists and its voiceSearchShow flag is set.
        if (voiceSearchSwitch != null && voiceSearchSwitch.voiceSearchShow) {
            mSearchVoiceView.setVisibility(View.VISIBLE);
        } else {
            mSearchVoiceView.setVisibility(View.GONE);
        }
        // Listeners are set again on each call, replacing the ones set earlier.
        mSearchVoiceView.setSpeakTouchListener(new SearchVoiceView.SpeakTouchListener() {

            @Override
            public void onTouch(View view, MotionEvent event) {
                // Only down, up and cancel events act; move events are ignored.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Uses the state kept by onInputMethodStatusChanged to choose between
                    // switching the input method and hiding the keyboard.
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
            public void onVoiceTranslate(AudioTranslateBean audioTranslateBean) {
                // Voice results are searched with src 5 and refSource 8, skipping the 20-character
                // check.
                startSearchAndSaveHistory(audioTranslateBean.keyword, "", 5, 8);
            }
        });
    }

    @Override
    public void onInputMethodStatusChanged(boolean isOpen, int softKeyboardHeight) {
        // Stored before posting the event, so the voice listener sees the new state.
        isKeyboardShow = isOpen;
        // Re-posts the open flag and keyboard height for other EventBus subscribers.
        EventBus.getDefault().post(new InputMethodStatusChangedEvent(isOpen, softKeyboardHeight));
    }
}
