/*
 * Shows the signed-in user's card wallet as a paged list that switches between two server lists,
 * selected by flag (1 for valid cards, -1 for invalid cards). initView shows the failure state or
 * calls loadCards. The reply goes through CardListCallback into onCardListLoaded, which appends to
 * validCards or invalidCards, points the adapter at that list, stores the paging numbers and
 * redraws the summary header and footer buttons. currentPage, nextPage, totalPages and flag are
 * shared by every step: reload and the toggle button reset them before loadCards reads nextPage.
 * showConfirmDialog leads to unbindCard, and a pay-password existence check runs on start and
 * after each login event.
 */
package com.wm.priberix.activity.my.cardbag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.material.widget.CircularProgress;
import com.wm.priberix.R;
import com.wm.priberix.activity.my.ConfirmLoginPassdActivity;
import com.wm.priberix.activity.my.VerifyPayPasswordExistParams;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.base.MyApplication;
import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.dto.LoginResultBean1;
import com.wm.priberix.dto.cardbag.CardInfo;
import com.wm.priberix.dto.cardbag.RespCardData;
import com.wm.priberix.dto.cardbag.RespUnbind;
import com.wm.priberix.event.AccountEvent;
import com.wm.priberix.util.AndroidUtil;
import com.wm.priberix.util.DateUtils;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.ApiRequestFactory;
import com.wm.priberix.util.http.HttpClient;
import com.priberix.framework.views.EmptyView;
import com.wm.priberix.view.dialog.ActionSheetDialog;
import com.wm.priberix.view.RefreshLayout;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CardBagActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RefreshLayout.OnLoadListener {

    public static final String TAG = CardBagActivity.class.getSimpleName();

    /**
     * Opens the wallet with no extras; the list always starts on valid cards.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, CardBagActivity.class);
        context.startActivity(intent);
    }

    /**
     * Pull-to-refresh container around listView; hidden whenever the empty view is shown.
     */
    RefreshLayout refreshLayout;

    private ListView listView;

    /**
     * Summary header with balance, card count and help link; stays GONE until a non-empty page
     * arrives.
     */
    private View headView;
    /**
     * 已失效的卡
     */
    private List<CardInfo> invalidCards;

    /**
     * Holds whichever of validCards or invalidCards is on screen.
     */
    CardAdapter adapter;

    private EmptyView emptyView;

    /**
     * 动态卡包列表数据容器
     */
    private List<CardInfo> validCards;

    private View footerView;

    private View loadMoreView;

    private Button loadMoreButton;

    private Button validInvalidButton;

    private CircularProgress progressBar;

    private TextView helpText;

    private TextView balanceText;

    private TextView cardCountText;

    /**
     * Wallet balance as sent by the server; refreshSummary parses it with Double.valueOf, so it
     * must be numeric text.
     */
    private String amount;

    protected EmptyStatus emptyStatus = EmptyStatus.LOADING;

    /**
     * Page to request next, taken from the server's nextPageNum after each non-empty page; reset
     * to 1 on reload and toggle.
     */
    private int nextPage = 1;

    /**
     * Page count from the server; loadCards sends nothing when it is 0 or less or when the
     * requested page exceeds it.
     */
    private int totalPages = 1;

    /**
     * Sent with every list request, so each page holds up to 20 cards.
     */
    private final int pageSize = 20;

    /**
     * Page of the request in flight or last answered; 1 tells onCardListLoaded to clear the list
     * and scroll to the top.
     */
    private int currentPage;

    /**
     * Card total from the server, shown in the header as the available-card count.
     */
    private int cardNum = 0;

    // 1: valid cards, -1: invalid cards
    int flag = 1;

    @Override
    protected int getLayoutResource() {
        return R.layout.my_cardbag_main_layout;
    }

    @Override
    protected void setToolbar(Toolbar toolbar) {
        toolbar.setTitle("卡包");
        toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
    }

    /**
     * Creates both lists before initView appends to them, and starts the pay-password check.
     */
    @Override
    protected void initData() {
        validCards = new ArrayList<CardInfo>();
        invalidCards = new ArrayList<CardInfo>();
        checkPayPasswordExists();
    }

    @Override
    protected void initView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.color_red_ff5000);
        listView = (ListView) findViewById(R.id.cardbag_list_view);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        refreshLayout.setChildView(listView);
        headView = findViewById(R.id.view_head);
        balanceText = (TextView) headView.findViewById(R.id.text_balance);
        helpText = (TextView) headView.findViewById(R.id.text_help);
        cardCountText = (TextView) headView.findViewById(R.id.text_card_count);
        headView.setVisibility(View.GONE);
        // The footer carries the load-more button, the spinner that replaces it, and the
        // valid/invalid toggle.
        footerView = getLayoutInflater().inflate(R.layout.card_bag_item_bottom, null);
        loadMoreView = footerView.findViewById(R.id.view_load_more);
        loadMoreButton = (Button) footerView.findViewById(R.id.button_load_more_or_no_more);
        validInvalidButton = (Button) footerView.findViewById(R.id.button_valid_invalid);
        progressBar = (CircularProgress) footerView.findViewById(R.id.progress);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setLoading(false);
        listView.addFooterView(footerView);
        adapter = new CardAdapter(this);
        listView.setAdapter(adapter);
        // 请求网络数据
        if (!AndroidUtil.isNetworkAvailable((Context) this)) {
            updateEmptyState(EmptyStatus.LOAD_FAILED);
        } else {
            // First request is page 1 of valid cards, since nextPage starts at 1.
            loadCards(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy so login events reach onEventMainThread
        // only while the activity lives.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_set_pay_password, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * While true, onPrepareOptionsMenu hides the set-pay-password menu item.
     */
    boolean hidePayPasswordItem = true;
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (hidePayPasswordItem)
            menu.findItem(R.id.set_pay_password).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.set_pay_password) {
            Bundle bundle = new Bundle();
            bundle.putInt("security_type", 1101);
            ConfirmLoginPassdActivity.start(this, bundle);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initListener() {
        helpText.setOnClickListener(this);
        validInvalidButton.setOnClickListener(this);
        loadMoreButton.setOnClickListener(this);
        emptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button shown in the failed state reloads the list currently selected
                // by flag.
                reload();
            }
        });

        listView.setOnItemLongClickListener(new CardLongClickListener(this));

    }

    protected void onPageSelected(int position) {
    }

    @Override
    public void onRefresh() {
        reload();
    }

    @Override
    public void onLoad() {
    }

    /**
     * Resets paging so loadCards asks for page 1 of the current list and onCardListLoaded clears
     * it; totalPages goes back to 1 so the guard in loadCards lets the request through.
     */
    final void reload() {
        currentPage = 0;
        nextPage = 1;
        totalPages = 1;
        loadCards(flag);
    }

    /**
     * flag is stored before the request so the reply is filed into the matching list, and
     * currentPage advances before the guard. For example, with totalPages 2 and nextPage 3,
     * currentPage becomes 3 and no request is sent.
     */
    private void loadCards(int flag) {
        this.currentPage = nextPage;
        this.flag = flag;
        // The full-screen loading state appears only for a first page when nothing is listed yet;
        // later pages use the footer spinner.
        if (currentPage == 1 && adapter.getCount() == 0) {
            updateEmptyState(EmptyStatus.LOADING);
        }
        if (totalPages <= 0 || currentPage > totalPages) {
            return;
        }
        // The flag goes out as the status parameter, selecting the valid or invalid list.
        CardBagParams params = new CardBagParams(flag, currentPage, pageSize);
        HttpClient.getInstance(this).add(new ApiRequest(this, "https://pay.store.example/client", RespCardData.class,
                ApiRequestFactory.ApiRequestBuilder.build(this, "wellet/wmCardListWithSummary", params),
                new CardListCallback(this)));
    }

    void onCardListLoaded(RespCardData respData) {
        // A null reply is ignored, leaving refresh and loading indicators as they were.
        if (respData != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            showLoadingFooter(false);
            if (flag == 1) {
                // Page 1 replaces the list; later pages append to it.
                if (currentPage == 1) {
                    validCards.clear();
                }
                validCards.addAll(respData.cardList);
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                // An empty valid list shows the empty state and returns before the paging fields
                // and summary are updated.
                if (validCards.size() <= 0) {
                    updateEmptyState(EmptyStatus.EMPTY);
                    return;
                }
                headView.setVisibility(View.VISIBLE);
                adapter.setCards(validCards);
                adapter.notifyDataSetChanged();
                updateEmptyState(EmptyStatus.LOAD_SUCCESS);
                // Paging numbers are stored only after a non-empty page, and refreshSummary reads
                // them below.
                totalPages = respData.totalPageNum;
                nextPage = respData.nextPageNum;
                amount = respData.amount;
                cardNum = respData.cardNum;
            } else {
                // An empty first reply for invalid cards keeps the valid list on screen and
                // switches flag back to 1, so the toggle and reload go on acting on valid cards.
                if (respData.cardList.size() == 0) {
                    flag = 1;
                    showToast("暂时没有已失效的卡", 2000);
                    return;
                }
                if (currentPage == 1) {
                    invalidCards.clear();
                }
                invalidCards.addAll(respData.cardList);
                if (invalidCards.size() > 0) {
                    headView.setVisibility(View.VISIBLE);
                    adapter.setCards(invalidCards);
                    adapter.notifyDataSetChanged();
                    updateEmptyState(EmptyStatus.LOAD_SUCCESS);
                } else {
                    updateEmptyState(EmptyStatus.EMPTY);
                }
                totalPages = respData.totalPageNum;
                nextPage = respData.nextPageNum;
                amount = respData.amount;
                cardNum = respData.cardNum;
            }
            // Only a first page scrolls to the top, so load-more keeps the user's position.
            if (currentPage == 1) {
                listView.setSelection(0);
            }
            refreshSummary();
        }
    }

    /**
     * Builds the header texts and footer labels from amount, cardNum, currentPage, totalPages and
     * flag. Formatting with US symbols and "#0.00" gives no grouping and always a '.' with two
     * decimals, which the span offsets depend on. For example, amount "1234.5" becomes "￥1234.50元"
     * with dot at 5: [0,1) small yen sign, [1,5) big "1234", [5,8) small ".50", [8,9) unit.
     */
    private void refreshSummary() {
        DecimalFormat df = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String balance = "￥" + df.format(Double.valueOf(this.amount)) + "元";
        int dot = balance.indexOf(".");
        SpannableString ss = new SpannableString(balance);
        ss.setSpan(new TextAppearanceSpan(this, R.style.text_total_money_small), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.text_total_money_big), 1, dot,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.text_total_money_small), dot, dot + 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.text_total_money_unit), balance.length() - 1,
                balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        balanceText.setText(ss, TextView.BufferType.SPANNABLE);

        String cardNumText = String.valueOf(cardNum);
        // For cardNum 12 the label is "可用卡 12 张": [0,3) styled prefix, index 3 a space, [4,6) the
        // number, and the last character the unit.
        String label = "可用卡 " + cardNum + " 张";
        SpannableString ss2 = new SpannableString(label);
        ss2.setSpan(new TextAppearanceSpan(this, R.style.text_total_money_unit), 0, 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(new TextAppearanceSpan(this, R.style.text_total_card), 4, cardNumText.length() + 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(new TextAppearanceSpan(this, R.style.text_total_money_unit), label.length() - 1, label.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cardCountText.setText(ss2);

        // With no later page the load-more button is disabled and shows the no-more text.
        if (currentPage >= totalPages) {
            loadMoreButton.setEnabled(false);
            loadMoreButton.setText("没有更多卡了");
        } else {
            loadMoreButton.setEnabled(true);
            loadMoreButton.setText("点击加载更多");
        }
        // The toggle is labelled with the list that is not shown.
        if (flag == -1) {
            validInvalidButton.setText("查看可用卡");
        } else {
            validInvalidButton.setText("查看已失效的卡");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_help:
                WebViewCommonActivity.start(this, "使用帮助", "http://help.store.example/me_meitongcards_help.html");
                break;
            case R.id.button_load_more_or_no_more:
                if (!AndroidUtil.isNetworkAvailable((Context) this)) {
                    showToast("网络不可用", 2000);
                } else {
                    // Checked before the request so the last page gets a toast instead of a
                    // spinner.
                    if (currentPage >= totalPages) {
                        showToast("没有更多了", 2000);
                        return;
                    }
                    // The spinner replaces the load-more button until onCardListLoaded hides it
                    // again.
                    showLoadingFooter(true);
                    loadCards(flag);
                }
                break;
            case R.id.button_valid_invalid:
                if (!AndroidUtil.isNetworkAvailable((Context) this)) {
                    showToast("网络不可用", 2000);
                } else {
                    // Only currentPage and nextPage are reset here; flag changes when loadCards
                    // stores f, and a modal dialog is shown while the other list loads.
                    currentPage = 0;
                    nextPage = 1;
                    int f;
                    if (flag == 1) {
                        f = -1;
                    } else {
                        f = 1;
                    }
                    showDialog("正在加载...");
                    loadCards(f);
                }
                break;

            default:
                break;
        }
    }

    /**
     * true hides the load-more area and shows the spinner; false does the reverse.
     */
    private void showLoadingFooter(boolean show) {
        loadMoreView.setVisibility(show ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * A card with status 1 gets the unbinding message and others the deleting message. The same
     * status picks the active or grey styles in CardItemHolder.bind. The request carries only the
     * card id, and CardUnbindCallback gets the card itself for handling the reply.
     */
    private void unbindCard(final CardInfo card) {
        if (card.getStatus() == 1) {
            showDialog("正在解绑...", false);
        } else {
            showDialog("正在删除...", false);
        }
        CardUnbindParams params = new CardUnbindParams(card.getId());
        HttpClient.getInstance(this).add(new ApiRequest(this, "https://pay.store.example/client", RespUnbind.class,
                ApiRequestFactory.ApiRequestBuilder.build(this, "wellet/wmUnbind", params),
                new CardUnbindCallback(this, card)));
    }

    /**
     * The confirm button sends the unbind request and then dismisses; cancel only dismisses.
     */
    final void showConfirmDialog(String title, String cancelText, String confirmText, final CardInfo card) {
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.setMessage(title);
        dialog.setMessageColor(getResources().getColor(R.color.color_red_ff5000));
        dialog.setButtonTextColor(getResources().getColor(R.color.color_red_ff5000));
        dialog.setNegativeButton(0, cancelText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(0, confirmText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbindCard(card);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * LOAD_SUCCESS shows the list and hides the empty view; every other state shows the empty view
     * instead. The retry button and both text views are reset on each call so a previous state
     * does not leak, and the switch then adjusts them. LOAD_FAILED shows the retry button that
     * initListener wires to reload. LOADING hides the footer.
     */
    void updateEmptyState(EmptyStatus emptyStatus) {
        if (emptyStatus == EmptyStatus.LOAD_SUCCESS) {
            setContentVisibility(View.GONE);
        } else {
            setContentVisibility(View.VISIBLE);
        }
        emptyView.setButtonVisible(View.GONE);
        emptyView.getContentView().setVisibility(View.VISIBLE);
        emptyView.getSubContentView().setVisibility(View.VISIBLE);
        switch (emptyStatus) {
            case LOAD_SUCCESS:
                footerView.setVisibility(View.VISIBLE);
                break;
            case LOAD_FAILED:
                emptyView.hideProgress();
                emptyView.setImage(R.drawable.ic_error_page);
                emptyView.getContentView().setVisibility(View.GONE);
                emptyView.getSubContentView().setVisibility(View.GONE);
                emptyView.setButtonVisible(View.VISIBLE);
                emptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            case LOADING:
                emptyView.showProgress();
                footerView.setVisibility(View.GONE);
                break;
            case EMPTY:
                emptyView.hideProgress();
                emptyView.setImage(R.drawable.icon_no_card);
                emptyView.hideProgress();
                emptyView.setContent("");
                emptyView.setSubContent(R.string.card_bag_empty_subtitle);
                break;
        }
    }

    /**
     * Keeps the empty view and the refresh layout mutually exclusive: VISIBLE shows the empty
     * view, anything else shows the list.
     */
    private void setContentVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the signed-in user's loginId, read from the application's user info, and
     * PayPasswordExistCallback handles the reply.
     */
    private void checkPayPasswordExists() {
        MyApplication app = (MyApplication) getApplicationContext();
        LoginResultBean1 user = app.getUserInfo();
        VerifyPayPasswordExistParams params = new VerifyPayPasswordExistParams(user.loginId);
        HttpClient.getInstance(this).add(new ApiRequest(this, "https://pay.store.example/client", BaseDto.class,
                ApiRequestFactory.ApiRequestBuilder.build(this, "wellet/aIsExist", params),
                new PayPasswordExistCallback(this)));
    }

    /**
     * EventBus calls this on the main thread for each posted AccountEvent; only login events
     * repeat the pay-password check.
     */
    public void onEventMainThread(AccountEvent event) {
        if (event.isLoggedIn()) {
            checkPayPasswordExists();
        }
    }

    /**
     * Keeps the list passed to setCards by reference, so changes made through validCards or
     * invalidCards show after notifyDataSetChanged. It starts empty so getCount is 0 before the
     * first load, which loadCards uses to choose the loading state.
     */
    class CardAdapter extends BaseAdapter {

        private final BaseActivity activity;

        private List<CardInfo> cards;

        public CardAdapter(BaseActivity activity) {
            this.activity = activity;
            this.cards = new ArrayList<CardInfo>();
        }

        public void setCards(List<CardInfo> cards) {
            this.cards = cards;
        }

        @Override
        public Object getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        /**
         * Reuses recycled rows through a CardItemHolder stored in the view tag, so findViewById
         * runs only when a row is first inflated.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            CardItemHolder holder;
            if (view == null) {
                holder = new CardItemHolder();
                view = activity.getLayoutInflater().inflate(R.layout.card_bag_item, parent, false);
                holder.titleText = (TextView) view.findViewById(R.id.text_label_remain);
                holder.balanceText = (TextView) view.findViewById(R.id.text_card_balance);
                holder.cardTypeText = (TextView) view.findViewById(R.id.text_card_type_name_no);
                holder.deadlineText = (TextView) view.findViewById(R.id.text_dead_line);
                holder.outdateIcon = (ImageView) view.findViewById(R.id.icon_outdate);
                view.setTag(holder);
            } else {
                holder = (CardItemHolder) view.getTag();
            }
            CardInfo card = cards.get(position);
            holder.bind(activity, card);
            return view;
        }

    }

    /**
     * Caches one row's views and fills them from a CardInfo in bind.
     */
    class CardItemHolder {

        TextView titleText;

        TextView cardTypeText;

        TextView balanceText;

        TextView deadlineText;

        ImageView outdateIcon;

        /**
         * A null card type counts as type 1; otherwise the text is parsed with Integer.valueOf. If
         * CardInfo.getCardType gives null the row shows a fixed name without a number, else the
         * type name plus the outer card number.
         */
        public void bind(BaseActivity activity, CardInfo cardInfo) {
            String cardType = CardInfo.getCardType(cardInfo.getCardType() == null ? 1 : Integer.valueOf(cardInfo
                .getCardType()));
            cardTypeText.setText(cardType == null ? "美通卡" : cardType + "号：" + cardInfo.getCardOuterNo());
            String endTime = String.valueOf(cardInfo.getEndTime());
            deadlineText.setText("有效期至：" + DateUtils.format(endTime, "yyyy-MM-dd"));
            DecimalFormat df = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
            // Uses the same two-decimal format and span layout as the header balance, with
            // row-sized styles.
            String balance = "￥" + df.format(Double.valueOf(cardInfo.getBalance())) + "元";
            int dot = balance.indexOf(".");
            SpannableString ss = new SpannableString(balance);
            // Status 1 uses normal colors with a red deadline; any other status greys out the row
            // and uses the invalid styles.
            if (cardInfo.getStatus() == 1) {
                titleText.setTextColor(activity.getResources().getColor(R.color.gray_mm));
                cardTypeText.setTextColor(activity.getResources().getColor(R.color.gray_mm));
                deadlineText.setTextColor(activity.getResources().getColor(R.color.color_red_ff5000));
                ss.setSpan(new TextAppearanceSpan(CardBagActivity.this, R.style.item_money_small), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextAppearanceSpan(CardBagActivity.this, R.style.item_money_big), 1, dot,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextAppearanceSpan(CardBagActivity.this, R.style.item_money_small), dot, dot + 3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextAppearanceSpan(CardBagActivity.this, R.style.item_money_unit), balance.length() - 1,
                        balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                titleText.setTextColor(activity.getResources().getColor(R.color.gray_mmm));
                cardTypeText.setTextColor(activity.getResources().getColor(R.color.gray_mmm));
                deadlineText.setTextColor(activity.getResources().getColor(R.color.gray_mmm));
                ss.setSpan(new TextAppearanceSpan(CardBagActivity.this, R.style.item_money_small_invalid), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextAppearanceSpan(CardBagActivity.this, R.style.item_money_big_invalid), 1, dot,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextAppearanceSpan(CardBagActivity.this, R.style.item_money_small_invalid), dot, dot + 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextAppearanceSpan(CardBagActivity.this, R.style.item_money_unit_invalid),
                    balance.length() - 1, balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            balanceText.setText(ss);
            // The expiry icon shows only when willExpire is 1.
            if (cardInfo.getWillExpire() == 1) {
                outdateIcon.setVisibility(View.VISIBLE);
            } else {
                outdateIcon.setVisibility(View.GONE);
            }
        }

    }

    /**
     * LOAD_SUCCESS shows the list; the other three show the EmptyView in different forms.
     */
    public enum EmptyStatus {
        LOADING, LOAD_FAILED, LOAD_SUCCESS, EMPTY
    }

}
