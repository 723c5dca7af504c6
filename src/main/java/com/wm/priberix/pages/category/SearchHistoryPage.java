/*
 * Search entry page that gathers a query from typing, server suggestions, popular words or stored
 * history, then forwards to GoodsSearchPage. onPageInit runs initData, which creates the shared
 * lists and fetches popular words, and then initView, which binds views and loads history from
 * HistorySearch storage. Once the page is shown, each text change sends a suggestion request.
 * Every source funnels into startSearchAndSaveHistory, which trims the query, moves or adds it in
 * history, refreshes the history view, fills the field and navigates.
 */
package com.wm.priberix.pages.category;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priberix.appframework.navigator.UrlEncoder;
import com.wm.priberix.R;
import com.wm.priberix.db.model.HistorySearch;
import com.wm.priberix.business.dto.PopularSearchsInfo;
import com.wm.priberix.business.dto.SearchSuggestionsInfo;
import com.wm.priberix.business.dto.Suggestions;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.wm.priberix.business.util.DMLog;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.SearchPopularParams;
import com.wm.priberix.business.http.param.SearchSuggestionsParams;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.views.categorypage.home.AutoFilterLayout;
import com.wm.priberix.views.categorypage.search.SearchSingleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the click listener for the clear-history button and for items in the history
 * layout.
 */
public class SearchHistoryPage extends BasePage implements View.OnClickListener, SearchSingleView.OnItemClickListener {
    private static final String TAG = "SearchHistoryPage";

    EditText etSearch;
    private SearchSingleView mHisLayout;
    private TextView mClearBtn;
    ListView mSuggestionListView;
    List<Suggestions> mSuggestionList;
    List<String> mPopularWordList;
    SuggestionAdapter mSuggestionAdpater;
    AutoFilterLayout searchPopularLayout;
    private ArrayList<String> mHisList;
    /**
     * Sent with both requests and with the forward URL. It is never assigned here, so it keeps the
     * default false.
     */
    private boolean mIsGlobalSearch;
    private View navigationBar;

    public SearchHistoryPage(Context context) {
        super(context);
    }

    /**
     * Only afterTextChanged acts. Non-empty text sends a suggestion request, and empty text hides
     * the suggestion list.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Typing "abc" one key at a time sends three requests. Replies for older text are
            // discarded in refreshSuggestionList.
            if (s.toString().length() != 0) {
                refreshSuggestionList();
            } else {
                mSuggestionListView.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
    }

    @Override
    public void onPageInit() {
        super.onPageInit();

        // The order matters. initView hands mHisList to mHisLayout, and the adapter gets
        // mSuggestionList, so both lists must already exist.
        initData();
        initView();
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        hideSoftkeyBoard();
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // Puts back the watcher that startSearchAndSaveHistory removed, so typing after returning
        // to this page fetches suggestions again.
        etSearch.addTextChangedListener(mTextWatcher);
        showSoftkeyBoard();
    }

    /**
     * 标题栏设置
     */
    private void setTitlebar() {
        etSearch = findViewById(R.id.etSearch);
        etSearch.setFocusable(true);

        // X-关闭按钮
        findViewById(R.id.iv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });
        // Shows a search key on the soft keyboard, which onEditorAction below handles.
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action. Other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearchAndSaveHistory(etSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }


    private void ivBack() {
        backward();
    }

    // initial data
    private void initData() {
        mHisList = new ArrayList<String>();
        mSuggestionList = new ArrayList<Suggestions>();
        mPopularWordList = new ArrayList<String>();

        // Records one "search" statistics event each time the page initialises.
        ThrdStatisticsAPI.onEvent(getContext(), "search");
        // The popular-word request is asynchronous. The popular layout is filled only if the reply
        // holds at least one keyword.
        refreshData(0);
    }

    // initial view
    protected void initView() {
        setTitlebar();
        mHisLayout = findViewById(R.id.search_his_list);
        mClearBtn = findViewById(R.id.search_his_clear);
        mSuggestionListView = findViewById(R.id.search_suggestions);
        initSuggestionListView();
        searchPopularLayout = findViewById(R.id.searchPopularLayout);
        mHisLayout.addDataLayout(mHisList, 1); // 更新历史列表视图
        mHisLayout.setOnItemClickListener(this);
        mClearBtn.setOnClickListener(this);
        // Fills the history view from storage right after the listeners are attached.
        updateHistoryList();
    }

    private void initSuggestionListView() {
        mSuggestionAdpater = new SuggestionAdapter(getContext(), mSuggestionList);
        mSuggestionListView.setAdapter(mSuggestionAdpater);
        mSuggestionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks at positions past the adapter's items, such as header or footer rows, are
                // ignored.
                if (position < mSuggestionAdpater.getCount()) {
                    ThrdStatisticsAPI.onEvent(getContext(), "search_association_word");
                    startSearchAndSaveHistory(mSuggestionList.get(position).suggestedKeyword);
                }
            }
        });
    }

    private void updateHistoryList() {
        List<HistorySearch> historySearchList = HistorySearch.findAll(HistorySearch.class);
        mHisList.clear();
        if (historySearchList != null && historySearchList.size() > 0) {
            // Walks the stored entries from last to first, so stored [a, b, c] is shown as [c, b,
            // a].
            for (int i = historySearchList.size() - 1; i >= 0; --i) {
                final HistorySearch history = historySearchList.get(i);
                mHisList.add(history.getHistory_key());
            }
        }
        mHisLayout.addDataLayout(mHisList, 1); // 更新历史列表视图
    }

    // 热词
    final void refreshPopularLayout() {
        // Each word is used as both key and value. The select listener searches by the key.
        List<AutoFilterLayout.KeyValue2> infoList = new ArrayList<AutoFilterLayout.KeyValue2>();
        for (int i = 0; i < mPopularWordList.size(); i++) {
            String hotWord = mPopularWordList.get(i);
            infoList.add(new AutoFilterLayout.KeyValue2(hotWord, hotWord));
        }

        // The layout is made visible only when there is at least one word. This method never hides
        // it.
        if(infoList.size() > 0){
            searchPopularLayout.setVisibility(VISIBLE);
        }
        searchPopularLayout.setData(infoList, -1);
        searchPopularLayout.setOnItemSelectListener(new AutoFilterLayout.OnItemSelectListener() {
            @Override
            public void onItemSelected(AutoFilterLayout.KeyValue2 item, String fromSource) {
                ThrdStatisticsAPI.onEvent(getContext(), "search_hot_word");
                startSearchAndSaveHistory(item.getKey());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_his_clear:
                DMLog.d("SearchHistoryPage", "清空搜索历史");
                // deleteAll returns the number of deleted rows. The view is emptied only when at
                // least one row was removed.
                int i = HistorySearch.deleteAll(HistorySearch.class);
                DMLog.d("SearchHistoryPage", "清空搜索历史12: " + i);
                if (i > 0) {
                    mHisLayout.addDataLayout(new ArrayList<String>(), 1);
                }
                break;
        }
    }

    // 刷新搜索热词
    protected void refreshData(final int type) {
        // The request body is the JSON form of the params, which carry the global-search flag.
        SearchPopularParams params = new SearchPopularParams(mIsGlobalSearch);
        RequestManager.getInstance().post(ApiConfig.PopularSearchUrls.popularSearchesUrl, params.toJsonString(), PopularSearchsInfo.class, new RequestListener<PopularSearchsInfo>() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(PopularSearchsInfo data) {
                // A null reply, an empty keyword list or an error leaves the current words and
                // layout unchanged.
                if (data != null && data.keywords != null && data.keywords.size() > 0) {
                    mPopularWordList.clear();
                    mPopularWordList.addAll(data.keywords);
                    refreshPopularLayout(); // 刷新热搜词
                }
            }

            @Override
            public void onError(String errorCode, String data) {

            }
        });
    }

    // 刷新搜索关联词列表
    final void refreshSuggestionList() {
        // The text is captured when the request is sent, so onSuccess can compare it with the
        // field's current text.
        final String keyword = etSearch.getText().toString();
        SearchSuggestionsParams params = new SearchSuggestionsParams(keyword, mIsGlobalSearch);
        RequestManager.getInstance().post(ApiConfig.SearchSuggestionUrls.searchSuggestionsUrl, params.toJsonString(), SearchSuggestionsInfo.class, new RequestListener<SearchSuggestionsInfo>() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(SearchSuggestionsInfo data) {
                // Replies for text that is no longer in the field are dropped.
                if (!keyword.equals(etSearch.getText().toString())) {
                    return;
                }
                // A null list hides the suggestions. An empty but non-null list leaves the list
                // visible with no rows.
                if (data != null && data.suggestions != null) {
                    mSuggestionList.clear();
                    mSuggestionList.addAll(data.suggestions);
                    mSuggestionAdpater.notifyDataSetChanged();
                    mSuggestionListView.setVisibility(View.VISIBLE);
                } else {
                    mSuggestionListView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError(String errorCode, String data) {

            }
        });


    }

    /**
     * Shares mSuggestionList with the page, so clearing and refilling it in onSuccess and then
     * calling notifyDataSetChanged updates the rows.
     */
    class SuggestionAdapter extends com.wm.priberix.pages.category.adapter.BaseListAdapter<Suggestions> {

        public SuggestionAdapter(Context c, List<Suggestions> data) {
            super(c, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated and its title view cached in a ViewHolder only when no
            // recycled row is given. Otherwise the cached holder is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.search_suggestion_item, null);
                holder.title = convertView.findViewById(R.id.search_suggestions_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Suggestions item = mSuggestionList.get(position);
            holder.title.setText(item.suggestedKeyword);
            return convertView;
        }

        class ViewHolder {
            TextView title;
        }
    }

    @Override
    public void onItemClick(String name) {
        // Logs two history statistics events around the search, one before it and one after it.
        ThrdStatisticsAPI.onEvent(getContext(), "search_history");
        startSearchAndSaveHistory(name);
        ThrdStatisticsAPI.onEvent(getContext(), "search_history_word");
    }

    public void startSearchAndSaveHistory(String content) {
        // Trimming first means " shoes " is stored and searched as "shoes". Blank input does
        // nothing at all.
        content = content.trim();
        if (!TextUtils.isEmpty(content)) {
            boolean isExist = false;
            // Each stored entry is compared in full with the trimmed query, so a query is never
            // stored twice.
            List<HistorySearch> historySearchList = HistorySearch.findAll(HistorySearch.class);
            if (historySearchList != null && historySearchList.size() > 0) {
                for (int i = 0; i < historySearchList.size(); ++i) {
                    HistorySearch history = historySearchList.get(i);

                    if (content.equals(history.getHistory_key())) {
                        // 如果找出来的内容已经存在列表中，将其顺位至最后
                        history.delete();
                        // Since updateHistoryList shows entries in reverse, a re-saved entry then
                        // appears first.
                        history.save();

                        isExist = true;
                        break;
                    }
                }
            }

            // Only a query not already stored gets a new row.
            if (!isExist) {
                HistorySearch newHistory = new HistorySearch();
                newHistory.setHistory_key(content);
                newHistory.save();
            }

            updateHistoryList(); // 更新历史数据

            // 更新标题栏
            etSearch.removeTextChangedListener(mTextWatcher);
            etSearch.setText(content);
            // Puts the cursor after the last character of the filled-in query.
            etSearch.setSelection(content.length());

            // 跳转搜索页
            jumpSearchPage(content);
        }
    }

    // 跳转搜索页
    private void jumpSearchPage(String keywords) {
        hideSoftkeyBoard();
        // The keywords are escaped with UrlEncoder, so characters such as & or = in a query do not
        // split the URL's parameters. GoodsSearchPage reads them back under searchKeyWords.
        navigator.forward("app://GoodsSearchPage?@animate=magicmove&searchKeyWords=" + UrlEncoder.escape(keywords) + "&mIsGlobalSearch=" + mIsGlobalSearch);
    }

    private void showSoftkeyBoard() {
        // The call runs 100 ms later through this view's message queue, not at once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // show input method
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
            }
        }, 100L);
    }

    private void hideSoftkeyBoard() {
        // hide input method
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the search field's window token. It is called both before navigating and
        // whenever the page is hidden.
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    @Override
    public View getActionBarView() {
        return navigationBar;
    }

}
