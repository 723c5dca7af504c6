/*
 * Lets the user find an address by keyword search or by picking from saved history, then looks up
 * store business for the chosen location and makes it the current address. Each edit in mKeywordET
 * runs search, which shows the results list and calls searchPoi for a non-empty key, or clears
 * results and shows the history list for an empty one. Clicking a search result or a history row
 * stores it in mPoiItem or mAddrHistory and calls loadBusiness. The StoreAddrLocator callback
 * builds an AddrBean from whichever is set, with mPoiItem checked first, and hands it to
 * AddrManager before popFlow. These two fields are a one-shot pending selection: the success path
 * clears the one it used.
 */
package com.wm.priberix.pages.home.storeaddr;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.priberix.framework.BasePage;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.common.PageCallback;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.business.address.AddrManager;
import com.wm.priberix.business.dto.addrbusiness.StoreBusinessResp;
import com.wm.priberix.business.dto.bean.AddrBean;
import com.wm.priberix.business.http.param.home.business.BusinessLocation;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.pages.home.storeaddr.adapter.SearchAddressAdapter;
import com.wm.priberix.pages.home.storeaddr.adapter.SearchAddressHistoryAdapter;
import com.wm.priberix.pages.home.storeaddr.bean.AddrHistory;
import com.wm.priberix.pages.home.storeaddr.data.StoreAddrLocator;
import com.wm.priberix.pages.home.storeaddr.helper.PoiSearcher;
import com.wm.priberix.pages.home.storeaddr.history.AddrHistoryStore;
import com.wm.priberix.views.homepage.storeaddr.SearchAddressHistoryView;
import com.wm.priberix.views.homepage.storeaddr.swipemenulistview.SwipeMenu;
import com.wm.priberix.views.homepage.storeaddr.swipemenulistview.SwipeMenuCreator;
import com.wm.priberix.views.homepage.storeaddr.swipemenulistview.SwipeMenuItem;
import com.wm.priberix.views.homepage.storeaddr.swipemenulistview.SwipeMenuListView;

import java.util.List;
import java.util.Map;

/**
 * 搜索关键字地点
 */
public class HomeSearchAddressPage extends BasePage {

    private final static String TAG = HomeSearchAddressPage.class.getSimpleName();
    private ImageView mClearIV;
    private EditText mKeywordET;
    private View mSearchLayout;
    private TextView mCityTV;
    private TextView mFindInMapTV;
    private JazzyListView mAddressLV;
    private View mEmptyView;
    private CustomActionBar mActionBar;

    private SearchAddressHistoryView mHistoryLayout;
    /**
     * City passed to every POI search and shown in mCityTV; actionSelectCity replaces it.
     */
    private String mCityName;
    /**
     * Passed on to the map page as the mEnterType query parameter in findInMap.
     */
    private int mEnterType;
    private SearchAddressAdapter mAddressAdapter;
    /**
     * When non-empty at onPageInit it pre-fills the keyword box; setting the text also fires any
     * TextWatcher already attached, which starts a search.
     */
    private String mSearchKey;
    private SearchAddressHistoryAdapter mHistoryAdapter;
    /**
     * Pending history selection, read and cleared by the loadBusiness success callback when
     * mPoiItem is null.
     */
    private AddrHistory mAddrHistory;
    /**
     * Pending search-result selection; takes priority over mAddrHistory when loadBusiness builds
     * the AddrBean.
     */
    private PoiItem mPoiItem;

    public HomeSearchAddressPage(Context context) {
        super(context);
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();

        initSearchLayout();
        initKeywordET();
    }

    @Override
    public void onPageInit() {
        super.onPageInit();

        if (!TextUtils.isEmpty(mSearchKey)) {
            mKeywordET.setText(mSearchKey);
            // Places the cursor after the pre-filled key, e.g. index 4 for a 4-character key.
            mKeywordET.setSelection(mSearchKey.length());
        }
        mKeywordET.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mKeywordET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Soft-keyboard actions can pass a null KeyEvent, so the Enter check is guarded
                // and actionId is tested first.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String key = mKeywordET.getText().toString().trim();
                    // Blank input is ignored here; the TextWatcher has already searched on each
                    // edit, so this repeats the search for the same key.
                    if (!TextUtils.isEmpty(key)) {
                        search(key);
                    }
                }
                // Returns true for every action, including ones that are not search or Enter, so
                // the IME's default handling never runs.
                return true;
            }
        });
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });
        mActionBar.setMenuTitleListener(new CustomActionBar.MenuTitleListener() {
            @Override
            public void clickMenuTitle() {
                backward();
            }
        });
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();

        DMLog.i(TAG, "mCityName:" + mCityName);

        // Refreshed on each forward to this page, so a city set before navigation is shown.
        mCityTV.setText(mCityName);
        // Rebuilds the history adapter and listeners on every forward, re-reading AddrHistoryStore
        // so edits made elsewhere appear.
        initHistoryLayout();
    }

    private void showSoftkeyBoard() {
        // A Handler created here posts to the current thread's looper; focus and keyboard are
        // applied 100 ms later rather than during onPageDidShown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mKeywordET.requestFocus();
                AndroidUtil.isShowKeyboard(getContext(), mKeywordET, true);
            }
        }, 100);
    }


    @Override
    public void onPageDidShown() {
        super.onPageDidShown();

        showSoftkeyBoard();
    }

    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
        // Hides the keyboard so it does not stay open over the next page.
        AndroidUtil.isShowKeyboard(getContext(), mKeywordET, false);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    public void actionSelectCity() {
        forward("app://DMSelectCityPage", new PageCallback() {
            @Override
            public void callback(Map<String, String> map) {
                // A null result map leaves the city unchanged; a map without "city" sets mCityName
                // and the label to null.
                if (map != null) {
                    mCityName = map.get("city");
                    mCityTV.setText(mCityName);
                }
            }
        });
    }

    public void clearInput() {
        // Clearing the text fires the TextWatcher, so search("") runs, empties the results and
        // brings back the history list.
        mKeywordET.setText("");
    }

    public void cancelSearch() {
        backward();
    }

    public void findInMap() {
        forward("app://HomeMapPage?mEnterType=" + mEnterType, getPageCallback());
    }

    private void initSearchLayout() {
        mAddressAdapter = new SearchAddressAdapter(getContext());
        mAddressLV.setAdapter(mAddressAdapter);
        mAddressLV.setEmptyView(mEmptyView);
        // Starts hidden; searchPoi's error path is the only place in this page that shows it, and
        // each edit hides it again.
        mEmptyView.setVisibility(View.GONE);
        mAddressLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiItem item = (PoiItem) mAddressAdapter.getItem(position);
                // Parts are joined with no separator, e.g. province "A", city "B", district "C",
                // title "D" give "ABCD".
                String address = item.getProvinceName() + item.getCityName() + item.getAdName() + item.getTitle();
                // The address is saved to history before the business lookup, so it stays in
                // history even if the lookup fails or finds no store.
                AddrHistoryStore.saveAddress(item.getAdCode(), address, "", item.getCityCode(), item.getCityName(), item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude(), item.getPoiId(), item.getTitle(), item.getProvinceName(), item.getAdName());
                mPoiItem = item;

                loadBusiness(mPoiItem.getLatLonPoint().getLatitude(), mPoiItem.getLatLonPoint().getLongitude(), mPoiItem.getAdCode());
                ThrdStatisticsAPI.onEvent(getContext(), "choose_address_poi_switch");
            }
        });
    }

    /**
     * History rows support click to select, swipe to delete and a clear-all button; visibility
     * follows whether the store holds any entries.
     */
    private void initHistoryLayout() {
        mHistoryAdapter = new SearchAddressHistoryAdapter(getContext());
        SwipeMenuListView listview = mHistoryLayout.getHistoryListView();
        listview.setAdapter(mHistoryAdapter);
        mHistoryLayout.setOnClearClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored history as well as the adapter, then hides the whole history
                // block.
                AddrHistoryStore.clearHistory();
                mHistoryAdapter.setHistories(null);
                mHistoryLayout.setVisibility(View.GONE);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAddrHistory = (AddrHistory) mHistoryAdapter.getItem(position);
                // Clearing mPoiItem makes the loadBusiness callback build the address from this
                // history entry.
                mPoiItem = null;
                loadBusiness(mAddrHistory.getLatitude(), mAddrHistory.getLongitude(), mAddrHistory.getAdcode());
                // The chosen entry is written back to the store right away, before the business
                // result arrives.
                AddrHistoryStore.addHistory(mAddrHistory);
            }
        });

        listview.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                deleteItem.setBackground(new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{0xFFFF8A00, 0xFFFF680A}));
                // set item width
                deleteItem.setWidth(DensityUtil.dp2px(getContext(), 120));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(0xffffffff);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        });

        listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the single delete item added by the menu creator above.
                switch (index) {
                    case 0:
                        AddrHistory history = (AddrHistory) mHistoryAdapter.getItem(position);
                        AddrHistoryStore.removeHistory(history);
                        mHistoryAdapter.removeHistory(history);
                        // Hides the block once the last entry is swiped away, matching the
                        // clear-all button.
                        if (mHistoryAdapter.getCount() == 0) {
                            mHistoryLayout.setVisibility(View.GONE);
                        }
                        break;
                }
                return true;
            }
        });

        listview.setSwipeDirection(1);

        List<AddrHistory> list = AddrHistoryStore.getHistories();
        mHistoryAdapter.setHistories(list);

        // A null or empty stored list hides the history block.
        if (list == null || list.isEmpty()) {
            mHistoryLayout.setVisibility(View.GONE);
        } else {
            mHistoryLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initKeywordET() {
        mKeywordET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence chars, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString().trim();
                // The label repeats the trimmed keyword, and whitespace-only input gives an empty
                // keyword.
                mFindInMapTV.setText("在地图上寻找 " + key);
                mEmptyView.setVisibility(View.GONE);
                // Runs on every text change, so each keystroke can issue a new POI query.
                search(key);
            }
        });
    }

    private void search(String key) {
        if (!TextUtils.isEmpty(key)) {
            mSearchLayout.setVisibility(View.VISIBLE);
            // Results and history replace each other: a non-empty key shows only results.
            mHistoryLayout.setVisibility(View.GONE);
            searchPoi(key);
        } else {
            // Passing null clears earlier results so they do not remain after the box is emptied.
            mAddressAdapter.updateResults(key, null);
            mSearchLayout.setVisibility(View.GONE);
            // mHistoryAdapter stays null until initHistoryLayout runs, so a search fired earlier
            // falls back to hiding history.
            mHistoryLayout.setVisibility(mHistoryAdapter != null && mHistoryAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void searchPoi(final String key) {
        DMLog.i(TAG, "searchPoi:" + key + ",mCityName:" + mCityName);
        if (!TextUtils.isEmpty(key)) {
            PoiSearcher.getInstance().searchKeyword(key, mCityName, new PoiSearcher.PoiSearchCallback() {
                @Override
                public void onResult(List<PoiItem> pis) {
                    // The query runs asynchronously; if the box was cleared before the result
                    // arrives, the result is dropped so stale entries do not reappear under the
                    // history list.
                    if (TextUtils.isEmpty(mKeywordET.getText())) {
                        mAddressAdapter.updateResults(key, null);
                    } else {
                        mAddressAdapter.updateResults(key, pis);
                    }
                }

                @Override
                public void onError(String errorMsg, int errorCode) {
                    // On error the results are cleared and the empty view is shown, which the next
                    // edit hides again.
                    mAddressAdapter.updateResults(key, null);
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void loadBusiness(double latitude, double longitude, String adcode) {
        // Both callbacks dismiss this dialog before doing anything else.
        showLoadingDialog();
        StoreAddrLocator.getInstance().requestWithLocations(new BusinessLocation(latitude, longitude, adcode), new BusinessLocation(true), new StoreAddrLocator.BusinessCallback() {
            @Override
            public void onBusinessResult(StoreBusinessResp storeBusinessResp) {
                dismissLoadingDialog();
                // A null response means no store serves the location, and that case only shows a
                // toast.
                if (storeBusinessResp != null) {
                    AddrBean addrBean;
                    if (mPoiItem != null) {
                        addrBean = new AddrBean(mPoiItem);
                        mPoiItem = null;
                    } else if (mAddrHistory != null) {
                        addrBean = new AddrBean(mAddrHistory);
                        mAddrHistory = null;
                    } else {
                        // Reached when neither selection is pending; the page stays open and shows
                        // the no-store message.
                        showAlertToast(
                                getContext().getString(R.string.select_store_no_store));
                        return;
                    }
                    AddrManager.getInstance().setCurrentAddr(addrBean, 1);
                    // Only this path closes the flow, returning "isSuccess=true" to the caller.
                    popFlow("isSuccess=true");
                } else {
                    showAlertToast(getContext().getString(R.string.current_address_has_no_store));
                }
            }

            @Override
            public void onBusinessError(String errorCode, String errorMsg) {
                dismissLoadingDialog();
                // The pending selection is left set here; the next item click overwrites or clears
                // it.
                showAlertToast(errorMsg);
            }
        });
    }
}
