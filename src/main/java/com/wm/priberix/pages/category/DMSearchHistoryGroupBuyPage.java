/*
 * Search entry page for group-buy goods: it reads a keyword from the search field, checks it, and
 * opens the group-buy results page with the keyword, store, vendor and business code packed into a
 * route query. Keyboard handling follows the page lifecycle: each time the page is shown, the
 * input-method listener is registered and the keyboard is raised, and both are undone when the
 * page is hidden. The page is registered on EventBus from onPageInit to onPageDestroy, and
 * keyboard state changes are rebroadcast on that bus. Store and vendor ids fall back to the
 * StoreManager values when the page receives none.
 */
package com.wm.priberix.pages.category;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.InputMethodHelper;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.garouter.navigator.GANavigator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.event.InputMethodStatusChangedEvent;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 搜索历史页面
 *
 */
public class DMSearchHistoryGroupBuyPage extends BasePage implements InputMethodHelper.OnInputMethodListener {
    private final static String TAG = DMSearchHistoryGroupBuyPage.class.getSimpleName();
    private EditText etSearch;
    private View etSearchClear;
    private View navigationBar;
    private boolean isKeyboardShow;
    private String mEtSearchText;
    /**
     * Sent as mBusinessCode in the route; onPageInit sets it to 99.
     */
    private int mDefaultBusiness; // 首页tab业态

    /**
     * Starts false; jumpSearchPage hands the query back to the previous page when this is true and
     * pushes a new results page when it is false.
     */
    private boolean isBackward = false;
    private int groupBuyType = 0;

    public DMSearchHistoryGroupBuyPage(Context context) {
        super(context);
        // Starts a navigator flow as the page is built; the results page calls popFlow in the
        // non-isBackward branch of its backward.
        GANavigator.getInstance().pushFlow();
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        EventBus.getDefault().register(this);
        // From KITKAT on, the top of the bar is padded by the status-bar height so its content
        // sits below the status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            navigationBar.setPadding(0, AndroidUtil.getStatusBarHeight(getContext()), 0, 0);
        }
        setTitlebar();
        mDefaultBusiness = 99;
        // If either id is missing, both are replaced together from StoreManager, so the pair
        // always comes from one source.
        if (StringUtil.isEmpty(pageStoreId) || StringUtil.isEmpty(pageVenderId)) {
            pageStoreId = StoreManager.getInstance().getStoreId();
            pageVenderId = StoreManager.getInstance().getVenderId();
        }
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        // Hides the keyboard and removes the listener, balancing the register and show done in
        // onPageDidShown.
        hideSoftkeyBoard();
        InputMethodHelper.getInstance().unregister(baseActivity);
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        InputMethodHelper.getInstance().register(baseActivity, this);
        showSoftkeyBoard();
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setTitlebar() {
        etSearch = (EditText) findViewById(R.id.etSearch);
        etSearchClear = findViewById(R.id.iv_clear);
        etSearch.setFocusable(true);
        // The clear button only empties the field; it does not change the button's own visibility.
        etSearchClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                etSearch.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches on the Search IME action, or on an Enter key-down; the key-up of the
                // same press is ignored, so one press searches once. Returning true in every case
                // consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    startSearchAndSaveHistory(etSearch, "input", "", 0);
                }
                return true;
            }
        });
        // Each touch raises the keyboard again; returning false lets the EditText still handle the
        // touch itself, such as placing the cursor.
        etSearch.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etSearch.setFocusable(true);
                showSoftkeyBoard();
                return false;
            }
        });
    }

    private void doBackward() {
        onBackward();
    }

    @Override
    public boolean onEnableBackPressed() {

        onBackward();

        return false;
    }

    private void onBackward() {

        super.backward();
    }

    private void doSearch() {
        startSearchAndSaveHistory(etSearch, "input", "", 0);
    }

    /**
     * 根据输入的关键字，启动搜索页面，并且存储输入的关键字
     *
     * @param displayInput
     */
    public void startSearchAndSaveHistory(EditText displayInput, String inputType, String countType, int searchSrc) {
        // 启动搜索页面
        String text = displayInput.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty. Then the length
        // is capped: "milk" (4 chars) passes, while a 21-character keyword gets a toast and no
        // navigation.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showAlertToast(getContext(), "搜索内容不能为空", Toast.LENGTH_SHORT);
            return;
        }

        if (text.length() > 20) {
            ToastUtil.showAlertToast(getContext(), "输入内容不能超过20个字符", Toast.LENGTH_SHORT);
            return;
        }

        // Here inputType fills the countType slot of the String overload, and countType fills its
        // brand-id slot. So an IME search passes countType "input" and brand id "".
        startSearchAndSaveHistory(text, inputType, countType, searchSrc);
    }

    public void startSearchAndSaveHistory(String text, String countType, String seletedBrandId, int searchSrc) {
        // 启动搜索页面
        etSearch.setText(text);
        // Writes the keyword back, moves the cursor to its end and shows the clear button only for
        // non-empty text, all before navigating.
        etSearch.setSelection(etSearch.getText().length());
        if (StringUtil.isEmpty(text)) {
            etSearchClear.setVisibility(View.GONE);
        } else {
            etSearchClear.setVisibility(View.VISIBLE);
        }
        jumpSearchPage(text, countType, seletedBrandId, searchSrc);
    }

    private void jumpSearchPage(String keyword, String countType, String brandId, int searchSrc) {
        hideSoftkeyBoard();
        if (isBackward) {
            // Returns the query string to the previous page instead of opening a new one; only the
            // keyword is URL-escaped, and the other values are appended as they are.
            backward("@animate=magicmove&keyword=" + UrlEncoder.escape(keyword) + "&pageStoreId=" + pageStoreId +
                    "&pageVenderId=" + pageVenderId + "&groupBuyType=" + groupBuyType + "&mBusinessCode=" +
                    mDefaultBusiness + "&mCountType=" + countType + "&searchSrc=" + searchSrc);
        } else {
            navigator.forward(
                    "app://DMWareSearchGroupBuyPage?@animate=magicmove&keyword=" + UrlEncoder.escape(keyword) +
                            "&pageStoreId=" + pageStoreId + "&pageVenderId=" + pageVenderId + "&groupBuyType=" +
                            groupBuyType + "&selectedBrandId=" + brandId + "&mBusinessCode=" + mDefaultBusiness +
                            "&mCountType=" + countType + "&searchSrc=" + searchSrc, new PageCallback() {
                        @Override
                        public void callback(Map<String, String> map) {

                        }
                    });
        }
    }

    /**
     * 弹出搜索
     */
    private void showSoftkeyBoard() {
        // Runs after a 100 ms delay. Clearing focus and then requesting it makes the field take
        // focus anew before showSoftInput is asked to open the keyboard.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager inputMgr =
                        (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                etSearch.clearFocus();
                etSearch.requestFocus();
                inputMgr.showSoftInput(etSearch, 0);
            }
        }, 100);

    }

    /**
     * 隐藏搜索
     */
    private void hideSoftkeyBoard() {
        InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search field's window token, so the keyboard closes for that window.
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    @Override
    public View getActionBarView() {
        return navigationBar;
    }

    @Override
    public void onInputMethodStatusChanged(boolean show, int height) {
        // Stores the state and forwards the show flag and keyboard height on EventBus for other
        // listeners.
        isKeyboardShow = show;

        EventBus.getDefault().post(new InputMethodStatusChangedEvent(show, height));
    }


    /**
     * Gives the page an onEvent method; greenrobot EventBus 2 rejects register for an object that
     * has none.
     */
    public void onEventMainThread(BaseEvent eventBase) {

    }
}
