/*
 * Lets the user search for an address by keyword and pick it from live POI results or from saved
 * history, then checks whether the picked coordinates are served before storing it as the current
 * address. Each edit of the keyword field goes through afterTextChanged into search, which
 * switches between the results list and the history view and starts an asynchronous POI query
 * limited to mCityName. A tap on a result sets mPoiItem, a tap on a history row sets mAddrHistory
 * and clears mPoiItem, and both then call loadBusiness, whose callback reads those fields to build
 * the stored AddrBean. History is rebuilt each time the page is about to be shown. The keyboard is
 * raised shortly after the page appears and hidden when it is hidden.
 */
package com.priberix.address.pages;

import android.content.Context;
import android.graphics.Color;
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

import com.priberix.address.R;
import com.priberix.address.adapter.SearchAddressAdapter;
import com.priberix.address.adapter.SearchAddressHistoryAdapter;
import com.priberix.address.po.AddrBean;
import com.priberix.address.po.AddrHistory;
import com.priberix.address.preference.Addr;
import com.priberix.address.preference.AddrHistoryManager;
import com.priberix.address.util.MapUtils;
import com.priberix.address.views.SearchAddressHistoryView;
import com.wm.priberix.views.homepage.storeaddr.swipemenulistview.SwipeMenu;
import com.wm.priberix.views.homepage.storeaddr.swipemenulistview.SwipeMenuCreator;
import com.wm.priberix.views.homepage.storeaddr.swipemenulistview.SwipeMenuItem;
import com.wm.priberix.views.homepage.storeaddr.swipemenulistview.SwipeMenuListView;
import com.priberix.framework.BasePage;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.module.StoreBusinessRunService;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.map.common.GALocation;
import com.priberix.map.common.bean.GAPoiItem;
import com.priberix.map.common.bean.GASearchPoiParam;
import com.priberix.map.common.listener.OnPoiSearchedListener;
import com.priberix.run.IResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.twotoasters.jazzylistview.JazzyListView;

import java.util.List;
import java.util.Map;

public class DMSearchAddressPage extends BasePage {

    private static final String TAG = DMSearchAddressPage.class.getSimpleName();

    private CustomActionBar mActionBar;
    //进入界面节点
    private int mEnterType;
    /**
     * Put into the keyword field during onPageInit when non-empty, with the cursor placed after
     * it.
     */
    private String mSearchKey;

    private TextView mCityTV;
    private EditText mKeywordET;
    private View mEmptyView;
    private ImageView mClearIV;

    // 地址搜索布局
    private View mSearchLayout;
    private JazzyListView mAddressLV;
    private SearchAddressAdapter mAddressAdapter;
    private TextView mFindInMapTV; // 在地图上寻找XX

    // 搜索历史布局
    private SearchAddressHistoryView mHistoryLayout;
    private SearchAddressHistoryAdapter mHistoryAdapter;

    /**
     * Set by a history tap; the loadBusiness callback uses it only when mPoiItem is null, then
     * clears it.
     */
    private AddrHistory mAddrHistory;
    /**
     * Set by a result tap and cleared by a history tap; the loadBusiness callback checks it before
     * mAddrHistory and clears it once used.
     */
    private GAPoiItem mPoiItem;
    //用于搜索时传递给sdk的城市名
    private String mCityName;

    public DMSearchAddressPage(Context context) {
        super(context);
    }

    @Override
    public void onXMLViewLoaded() {
        // The result adapter and the text watcher are wired once the views exist, so later
        // programmatic setText calls such as clearInput also run search.
        super.onXMLViewLoaded();
        initSearchLayout();
        initKeywordET();
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        if (!TextUtils.isEmpty(mSearchKey)) {
            mKeywordET.setText(mSearchKey);
            // Moves the cursor past the prefilled text so typing appends to it.
            mKeywordET.setSelection(mSearchKey.length());
        }

        //搜索
        mKeywordET.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mKeywordET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the IME search action or a hardware Enter key; a blank trimmed keyword
                // does nothing, and the method returns true in every case, consuming the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String keyword = mKeywordET.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        search(keyword);
                    }
                }
                return true;
            }
        });
        // The back arrow and the menu title both leave the page the same way.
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
        // Refreshed on every forward to this page because actionSelectCity can change mCityName.
        mCityTV.setText(mCityName);
        // Re-reads stored history here so entries saved on an earlier visit appear.
        initHistoryLayout();
    }

    private void showSoftkeyBoard() {
        // The 100 ms delay lets the page finish showing before focus and the keyboard are
        // requested; a new Handler on the calling thread's looper is made on each call.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mKeywordET.requestFocus();
                AndroidUtil.isShowKeyboard(getContext(), mKeywordET, true);
            }
        }, 100);
    }
    /**============================================界面生命周期========================================*/

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        showSoftkeyBoard();
    }

    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
        // Hides the keyboard so it does not stay up over the next page.
        AndroidUtil.isShowKeyboard(getContext(), mKeywordET, false);
    }

    /**==============================================UI交互==========================================*/
    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    // 切换城市
    public void actionSelectCity() {
        // The city page returns a map; only its city key is read, and a null map leaves the
        // current city unchanged.
        forward("app://DMSelectCityPage", new PageCallback() {

            @Override
            public void callback(Map<String, String> map) {
                if (null != map) {
                    mCityName = map.get("city");
                    mCityTV.setText(mCityName);
                }
            }
        });
    }

    // 清空搜索框
    public void clearInput() {
        // Empty text fires afterTextChanged, so search runs with an empty keyword and brings back
        // the history view.
        mKeywordET.setText("");
    }

    // 取消搜索
    public void cancelSearch() {
        backward();
    }

    // 地图上寻找
    public void findInMap() {
        // Passes mEnterType in the route query and lets the map page answer through this page's
        // own callback.
        forward("app://DMMapSearchAddressPage?mEnterType=" + mEnterType, getPageCallback());
    }

    // 初始化搜索列表的布局
    private void initSearchLayout() {
        mAddressAdapter = new SearchAddressAdapter(getContext());
        mAddressLV.setAdapter(mAddressAdapter);
        // Attached as the list's empty view but hidden at start; only the POI onError path shows
        // it, and every edit hides it again.
        mAddressLV.setEmptyView(mEmptyView);
        mEmptyView.setVisibility(View.GONE);
        mAddressLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, pos, this);
                GAPoiItem item = mAddressAdapter.getItem(pos);
                // Joins province, city, district and title with no separators, e.g. P, C, D and T
                // give PCDT.
                String address = item.getProvinceName() + item.getCityName() + item.getDistrictName() + item.getTitle();
                //更新历史记录
                AddrHistoryManager.saveAddrHistory(item.getAdCode(),
                        address,
                        "",
                        item.getCityCode(),
                        item.getCityName(),
                        item.getLatitude(),
                        item.getLongitude(),
                        item.getPoiId(),
                        item.getTitle(),
                        item.getProvinceName(),
                        item.getDistrictName());

                // mAddrHistory is left untouched here, but the loadBusiness callback checks
                // mPoiItem first, so this result wins.
                mPoiItem = item;
                loadBusiness(mPoiItem.getLatitude(), mPoiItem.getLongitude(), mPoiItem.getAdCode());
                ThrdStatisticsAPI.onEvent(getContext(), "choose_address_poi_switch");
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    // 初始化历史记录布局
    private void initHistoryLayout() {
        // A new adapter and new listeners are made on each call, and the call happens every time
        // the page is about to be shown.
        mHistoryAdapter = new SearchAddressHistoryAdapter(getContext());

        SwipeMenuListView historyListView = mHistoryLayout.getHistoryListView();
        historyListView.setAdapter(mHistoryAdapter);

        mHistoryLayout.setOnClearClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Clears storage first, then the adapter, then hides the whole history section.
                AddrHistoryManager.removeAllHistory();
                mHistoryAdapter.setData(null);
                mHistoryLayout.setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int pos, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, pos, this);
                mAddrHistory = (AddrHistory) mHistoryAdapter.getItem(pos);
                // Clearing mPoiItem makes the loadBusiness callback use this history entry even if
                // a search result was tapped earlier.
                mPoiItem = null;
                loadBusiness(mAddrHistory.getLatitude(), mAddrHistory.getLongitude(), mAddrHistory.getAdcode());
                // Runs right after the service request starts, without waiting for its result.
                AddrHistoryManager.updateAddrHistory(mAddrHistory);
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        // 增加滑动出来的删除按钮
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // One delete item per row; as the only item it has menu index 0, which the click
                // listener matches.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                deleteItem.setBackground(new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                        new int[]{0xFFFF8A00, 0xFFFF680A}));
                deleteItem.setWidth(AndroidUtil.dp2px(getContext(), 120));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        historyListView.setMenuCreator(creator);

        // 设置滑动出来的按钮的点击事件
        historyListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int pos, SwipeMenu menu, int index) {
                // Only index 0, the delete item, is handled: the entry leaves storage and the
                // adapter, and the section hides once no rows remain.
                switch (index) {
                    case 0:
                        AddrHistory addrHistory = (AddrHistory) mHistoryAdapter.getItem(pos);
                        AddrHistoryManager.deleteHistory(addrHistory);
                        mHistoryAdapter.remove(addrHistory);
                        int count = mHistoryAdapter.getCount();
                        if (count == 0) {
                            mHistoryLayout.setVisibility(View.GONE);
                        }
                        break;
                }
                return true;
            }
        });
        historyListView.setSwipeDirection(1);

        List<AddrHistory> addrHistories = AddrHistoryManager.getAllHistory();
        mHistoryAdapter.setData(addrHistories);
        // The adapter gets the list first; a null or empty list then hides the section.
        if (addrHistories == null || addrHistories.isEmpty()) {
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed text drives both the map hint and the search, so spaces alone count as
                // empty and show history.
                String keyword = editable.toString().trim();
                mFindInMapTV.setText("在地图上寻找 " + keyword);
                // Any edit hides the empty view left by an earlier search error.
                mEmptyView.setVisibility(View.GONE);
                search(keyword);
            }
        });
    }

    // 根据输入框内容决定显示哪个布局 搜索结果或者历史记录
    private void search(String keyword) {
        // A non-empty keyword shows results, hides history and queries; an empty one drops old
        // results and shows history only if the adapter exists and has rows, since search can run
        // before initHistoryLayout has made it.
        if (!TextUtils.isEmpty(keyword)) {
            // 搜索
            mSearchLayout.setVisibility(View.VISIBLE);
            mHistoryLayout.setVisibility(View.GONE);
            searchPoi(keyword);
        } else {
            // 显示历史记录
            mAddressAdapter.setData(keyword, null);
            mSearchLayout.setVisibility(View.GONE);
            if (mHistoryAdapter != null && mHistoryAdapter.getCount() > 0) {
                mHistoryLayout.setVisibility(View.VISIBLE);
            } else {
                mHistoryLayout.setVisibility(View.GONE);
            }
        }
    }

    // 根据关键字搜索POI
    private void searchPoi(final String keyword) {
        DMLog.i(TAG, "searchPoi:" + keyword + "," + "mCityName:" + mCityName);
        if (!TextUtils.isEmpty(keyword)) {
            // The query uses mCityName as it is at call time; choosing another city later does not
            // rerun it.
            GASearchPoiParam poiSearchParam = MapUtils.getSearchPoiParam(keyword, mCityName);
            GALocation.getInstance().searchPoi(poiSearchParam, new OnPoiSearchedListener() {
                @Override
                public void onPoiSearched(List<GAPoiItem> list) {
                    // Results arrive asynchronously. If the field was emptied meanwhile, the list
                    // is cleared instead of filled, so old matches do not sit behind the history
                    // view. Results for a keyword that no longer matches the text are ignored.
                    if (TextUtils.isEmpty(mKeywordET.getText())) {
                        // 结果返回时输入框已经清空
                        mAddressAdapter.setData(keyword, null);
                    } else if (keyword.equals(mKeywordET.getText().toString().trim())) {
                        // Results are shown only if the field still holds this keyword after
                        // trimming, so a slow reply to an earlier keystroke cannot overwrite newer
                        // results.
                        mAddressAdapter.setData(keyword, list);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // Errors for a keyword that no longer matches the field are dropped; otherwise
                    // results are cleared and the empty view shown.
                    if (!keyword.equals(mKeywordET.getText().toString().trim())) {
                        return;
                    }
                    mAddressAdapter.setData(keyword, null);
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * 查询坐标是否被服务
     * param latitude 纬度
     * param longitude 经度
     */
    private void loadBusiness(double latitude, double longitude, String adcode) {
        // The dialog is dismissed on both String branches, whether the result is "0000" or any
        // other string.
        showLoadingDialog();
        StoreBusinessRunService.getInstance().getStoreBusiness(latitude, longitude, adcode, new IResult() {
            @Override
            public void result(Object objectResult) {
                if (objectResult instanceof String) {
                    String errorCode = (String) objectResult;
                    // On "0000" the address comes from mPoiItem, else mAddrHistory, and the used
                    // field is cleared; with neither set a no-store toast appears and the page
                    // stays. Any other string is shown as a toast.
                    if ("0000".equals(errorCode)) {
                        dismissLoadingDialog();
                        AddrBean addrBean = null;
                        if (mPoiItem != null) {
                            addrBean = new AddrBean(mPoiItem);
                            mPoiItem = null;
                        } else if (mAddrHistory != null) {
                            addrBean = new AddrBean(mAddrHistory);
                            mAddrHistory = null;
                        } else {
                            showAlertToast(getContext().getString(R.string.select_store_no_store));
                            return;
                        }
                        // Stores the chosen address in the Addr singleton before popFlow leaves
                        // the page.
                        Addr.getInstance().setAddrBean(addrBean, 1);
                        popFlow(null);
                    } else {
                        dismissLoadingDialog();
                        showAlertToast(errorCode);
                    }
                }
            }
        });
    }
}
