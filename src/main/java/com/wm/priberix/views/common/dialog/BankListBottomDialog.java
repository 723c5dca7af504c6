/*
 * A bottom sheet that lists the user's payment cards for a QR payment. The list shows the usable
 * cards, then a row for adding a new card, then the cards that can't be used. Tapping a different
 * usable card sends a change-card request. Its callbacks mark the row as loading, then mark the
 * chosen card selected, report it to the CardChangeListener and close the sheet after a short
 * delay. The requesting flag blocks further taps while a request is in flight. Every close reports
 * a result to the optional scan payment listener, and the result is true only when the user goes
 * to add a new card.
 */
package com.wm.priberix.views.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.pay.qrforunionpay.UnionPayQRCardInfo;
import com.wm.priberix.business.dto.pay.qrforunionpay.UnionPayQrCardChangeResponse;
import com.wm.priberix.business.event.EmptyEvent;
import com.wm.priberix.business.http.param.pay.UnionPayQrCardChangeParam;
import com.wm.priberix.pages.mine.user.DMUnionScanPaymentPage;
import com.wm.priberix.pages.pay.DMUnionPayQRBindCardPage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BankListBottomDialog extends Dialog {


    @BindView(R.id.iv_right_close)
    ImageView ivRightClose;
    @BindView(R.id.iv_left_close)
    RelativeLayout rlLeftClose;
    @BindView(R.id.select_store_action_bar)
    RelativeLayout selectStoreActionBar;
    @BindView(R.id.bank_card_lv)
    JazzyListView bankCardLv;
    private Context context;
    private List<UnionPayQRCardInfo> bankCards;
    private List<UnionPayQRCardInfo> unusableCards;
    /**
     * Row of the currently selected usable card. A tap on this row closes the dialog instead of
     * sending a request.
     */
    private int selectedIndex;
    private CardChangeListener changeListener;
    private String tradeNo;
    private int scanType;
    /**
     * Set once the request reports loading, and cleared on failure or after the delayed close, so
     * taps during that window are ignored.
     */
    private boolean requesting;
    private boolean useBottomAnimation;
    private MyAdapter adapter;
    private DMUnionScanPaymentPage.DetailCloseListener scanPaymentListener;

    public void setChangeListener(CardChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setScanPaymentListener(DMUnionScanPaymentPage.DetailCloseListener scanPaymentListener) {
        this.scanPaymentListener = scanPaymentListener;
    }

    /**
     * isPay decides which close control is visible: the left one when true, the right one
     * otherwise. useBottomAnimation is only read later, in onCreate.
     */
    public BankListBottomDialog(Context context, List<UnionPayQRCardInfo> bankCards, List<UnionPayQRCardInfo> unusableCards, int scanType, String tradeNo, boolean isPay, boolean useBottomAnimation) {
        super(context, R.style.DialogStyle);
        setContentView(R.layout.dialog_bank_list);
        this.context = context;
        // Binding comes after setContentView so that the layout views already exist and can be
        // found.
        ButterKnife.bind(this, this);

        this.useBottomAnimation = useBottomAnimation;
        // Null lists are replaced with empty ones, so the adapter and the click handler can call
        // size() without checks.
        this.bankCards = bankCards == null ? new ArrayList<UnionPayQRCardInfo>() : bankCards;
        this.unusableCards = unusableCards == null ? new ArrayList<UnionPayQRCardInfo>() : unusableCards;
        computeSelectedIndex(this.bankCards);
        this.tradeNo = tradeNo;
        this.scanType = scanType;
        rlLeftClose.setVisibility(isPay ? View.VISIBLE : View.GONE);
        ivRightClose.setVisibility(isPay ? View.GONE : View.VISIBLE);
        adapter = new MyAdapter();
        bankCardLv.setAdapter(adapter);
        bankCardLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Positions past the new card row belong to unusable cards, and tapping them does
                // nothing.
                if (position > BankListBottomDialog.this.bankCards.size()) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                // The new card row posts an EmptyEvent and closes with a true result, so the scan
                // payment listener is told true. It then opens the bind card page.
                if (position == BankListBottomDialog.this.bankCards.size()) {
                    EventBus.getDefault().post(new EmptyEvent());
                    BankListBottomDialog.this.dismissWithResult(true);
                    DMUnionPayQRBindCardPage.forwardToMe();
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                if (requesting) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                // Tapping the current card again calls dismiss(), which reports false to the scan
                // payment listener.
                if (position == selectedIndex) {
                    dismiss();
                } else {
                    final UnionPayQRCardInfo card = BankListBottomDialog.this.bankCards.get(position);
                    if (card != null) {
                        changeCard(BankListBottomDialog.this.scanType, BankListBottomDialog.this.tradeNo, card, position);
                    }
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * Posts the change request with the card's signNum, the trade number and the scan type. The
     * callbacks below look up the row in bankCards by position.
     */
    private void changeCard(final int scanType, final String tradeNo, final UnionPayQRCardInfo card, final int position) {
        UnionPayQrCardChangeParam param = new UnionPayQrCardChangeParam();
        param.payWay = 336;
        param.scanType = scanType;
        param.tradeNo = tradeNo;
        param.signNum = card.signNum;
        Map<String, String> map = ApiClientRequestParams.getClientRequestParam(getContext(), "unionpayQr/changeCard", param);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, map, UnionPayQrCardChangeResponse.class, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                onResponse((UnionPayQrCardChangeResponse) data);
            }

            @Override
            public void onLoading() {
                // Shows the row's progress bar. requesting is only set here, so the tap guard
                // starts working once loading is reported.
                bankCards.get(position).loading = true;
                adapter.notifyDataSetChanged();
                requesting = true;
            }

            public void onResponse(final UnionPayQrCardChangeResponse response) {
                // A non-null response moves the selection: every card is unmarked, then only the
                // chosen one is marked and its spinner is stopped.
                if (response != null) {
                    selectedIndex = position;
                    for (UnionPayQRCardInfo cardInfoTemp : bankCards) {
                        cardInfoTemp.selected = false;
                    }
                    bankCards.get(position).selected = true;
                    bankCards.get(position).loading = false;
                    adapter.notifyDataSetChanged();
                    // The new check mark stays on screen for 300 ms before the listener is told
                    // and the dialog closes. requesting is cleared only after that close.
                    bankCardLv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (changeListener != null) {
                                changeListener.onCardChanged(card, response);
                            }
                            BankListBottomDialog.this.dismiss();
                            requesting = false;
                        }
                    }, 300);
                } else {
                    // A null response leaves the selection unchanged and the dialog open. It only
                    // stops the spinner and allows taps again.
                    requesting = false;
                    bankCards.get(position).loading = false;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String code, String errorInfo) {
                // A failure stops the spinner, shows the server message as a toast and closes the
                // dialog 300 ms later, without calling the change listener.
                requesting = false;
                bankCards.get(position).loading = false;
                adapter.notifyDataSetChanged();
                ToastUtil.showNormalToast(BankListBottomDialog.this.getContext(), errorInfo, Toast.LENGTH_SHORT);
                bankCardLv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BankListBottomDialog.this.dismiss();
                    }
                }, 300);
            }
        }, 10000, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        if (win != null) {
            WindowManager.LayoutParams params = win.getAttributes();
            // The window takes the full screen width and a fixed 460 dp height, anchored at the
            // bottom. It uses the bottom in/out animation style when useBottomAnimation is true,
            // and the right-in style otherwise.
            params.width = AndroidUtil.getScreenWidth(getContext());
            params.height = DMViewUtil.dip2px(460.0F);
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(useBottomAnimation ? R.style.WindowBottomInOutAnim : R.style.WindowRightInLeftAnim_150);
            win.setAttributes(params);
        }
    }

    /**
     * Both close controls go through the overridden dismiss(), so they report false.
     */
    @OnClick({R.id.iv_left_close, R.id.iv_right_close})
    public void onViewClicked(View view) {
        dismiss();
    }

    /**
     * Maps list positions onto the two card lists, with the new card row between them. getItem,
     * getView and the item click handler all split the positions at bankCards.size().
     */
    class MyAdapter extends BaseAdapter {

        // usable cards, then the "new card" row, then the unusable cards
        @Override
        public int getCount() {
            return bankCards.size() + 1 + unusableCards.size();
        }

        @Override
        public Object getItem(int position) {
            // With two usable cards and one unusable card there are four rows. Rows 0 and 1 are
            // usable, row 2 is the new card row and returns null, and row 3 maps to unusableCards
            // index 3 - 2 - 1 = 0.
            if (position < bankCards.size()) {
                return bankCards.get(position);
            } else if (position == bankCards.size()) {
                return null;
            } else {
                return unusableCards.get(position - bankCards.size() - 1);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row inflates item_bank_list and stores its holder as the tag; a reused row
            // takes the holder back from the tag. The branches below set colour, text and
            // visibility for their kind of row, because a recycled row may still show another
            // row's state.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_bank_list, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.ivRightArrow.setVisibility(position == bankCards.size() ? View.VISIBLE : View.GONE);
            if (position == bankCards.size()) {
                viewHolder.tvCardBankName.setTextColor(ContextCompat.getColor(context, R.color.color_222222));
                viewHolder.tvCardBankName.setText("使用新卡付款");
                viewHolder.ivCheck.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.netImageView.setLocalImageUrl(R.drawable.icon_new_card);
                viewHolder.ivRightArrow.setVisibility(View.VISIBLE);
                viewHolder.cantUseView.setVisibility(View.GONE);
            } else if (position > bankCards.size()) {
                viewHolder.tvCardBankName.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                UnionPayQRCardInfo cardInfo = unusableCards.get(position - bankCards.size() - 1);
                if (cardInfo != null) {
                    viewHolder.tvCardBankName.setText(buildCardTitle(cardInfo));
                    viewHolder.netImageView.setNormalImageUrl(cardInfo.bankIcon);
                    viewHolder.ivCheck.setVisibility(View.GONE);
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.cantUseView.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.tvCardBankName.setTextColor(ContextCompat.getColor(context, R.color.color_222222));
                UnionPayQRCardInfo cardInfo = bankCards.get(position);
                if (cardInfo != null) {
                    viewHolder.tvCardBankName.setText(buildCardTitle(cardInfo));
                    viewHolder.netImageView.setNormalImageUrl(cardInfo.bankIcon);
                    // The check mark and spinner follow the selected and loading flags that
                    // changeCard updates.
                    viewHolder.ivCheck.setVisibility(cardInfo.selected ? View.VISIBLE : View.GONE);
                    viewHolder.progressBar.setVisibility(cardInfo.loading ? View.VISIBLE : View.GONE);
                    viewHolder.cantUseView.setVisibility(View.GONE);
                }
            }
            return convertView;
        }


        class ViewHolder {
            @BindView(R.id.netImageView)
            GAImageView netImageView;
            @BindView(R.id.cant_use_view)
            View cantUseView;
            @BindView(R.id.tv_card_bank_name)
            TextView tvCardBankName;
            @BindView(R.id.iv_check)
            ImageView ivCheck;
            @BindView(R.id.iv_right_arrow)
            ImageView ivRightArrow;
            @BindView(R.id.progressBar)
            ProgressBar progressBar;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

    }

    /**
     * Joins title, optional content and suffix. Title A, empty content and suffix 1234 give "A
     * (1234)": two spaces, then the space before the bracket. A null card yields an empty string.
     */
    private String buildCardTitle(UnionPayQRCardInfo cardInfo) {
        String title = "";
        if (cardInfo != null) {
            if (!StringUtil.isEmpty(cardInfo.bankCardContent)) {
                title = cardInfo.bankCardContent;
            }
            title = cardInfo.bankCardTitle + "  " + title + " (" + cardInfo.cardSuffix + ")";
        }
        return title;
    }

    /**
     * Picks the first card flagged as selected, or 0 when none is. With an empty list, 0 equals
     * size(), which is the new card row, and the click handler deals with that row before it
     * compares against selectedIndex.
     */
    private void computeSelectedIndex(List<UnionPayQRCardInfo> bankCards) {
        selectedIndex = 0;
        for (int i = 0; i < bankCards.size(); i++) {
            UnionPayQRCardInfo cardInfo = bankCards.get(i);
            if (cardInfo.selected) {
                selectedIndex = i;
                break;
            }
        }
    }

    /**
     * Calls super.dismiss() directly, so the scan payment listener hears only this result and not
     * the extra false that the overridden dismiss() would send.
     */
    public void dismissWithResult(boolean result) {
        if (scanPaymentListener != null) {
            scanPaymentListener.onResult(result);
        }
        super.dismiss();
    }

    @Override
    public void dismiss() {
        if (scanPaymentListener != null) {
            scanPaymentListener.onResult(false);
        }
        super.dismiss();
    }

    public interface CardChangeListener {

        void onCardChanged(UnionPayQRCardInfo card, UnionPayQrCardChangeResponse response);

    }

}
