/*
 * Runs a card payment flow as three sub-views inside one page: card number input, payment with a
 * saved card, and card binding. onPageInit parses mPayInfoStr as JSON. When it holds saved cards,
 * the pay view opens with the first card; otherwise the card input view opens. Each forward method
 * pushes the current sub-view onto mBackViesList before showing the next one. Back presses pop
 * that stack until it is empty and then fall through to the base page's back handling. The
 * change-card dialog either swaps the card shown in the pay view or switches to card input.
 */
package com.wm.priberix.pages.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.GsonUtil;
import com.priberix.framework.views.CustomActionBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.pay.CashierCardInfo;
import com.wm.priberix.dto.pay.CashierPayResultInfo;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.pay.adapter.CashierCardAdapter;
import com.wm.priberix.pages.pay.view.DpayCardBindView;
import com.wm.priberix.pages.pay.view.DpayCardNoInputView;
import com.wm.priberix.pages.pay.view.DpayCardPayView;

import java.util.LinkedList;
import java.util.List;

public class PriberixPayPage extends BasePage {
    private static final String TAG = PriberixPayPage.class.getSimpleName();
    private CustomActionBar mActionBar;
    private TextView mPayAmountTV;
    private DpayCardNoInputView mCardNoInputView;
    private DpayCardPayView mCardPayView;
    private DpayCardBindView mCardBindView;

    private String mPayNo;
    private String mOrderNo;
    private String mPayAmount;
    private String mPayInfoStr;

    private List<CashierCardInfo> mCardList;
    private CashierCardInfo mCardInfo;

    /**
     * Stack of previously shown sub-views: invisibileCurrentView appends to it and backwardView
     * removes from the end. For example, pay then input then bind leaves [pay, input], and two
     * back presses return to pay.
     */
    private LinkedList<View> mBackViesList = new LinkedList<>();
    private View mCurrentView;

    private CashierCardAdapter mCardInfoAdapter;

    private Dialog mChangeCardDialog;

    public PriberixPayPage(Context context) {
        super(context);
    }

    /**
     * Route parameter names are the field names; mPayInfoStr carries the JSON that onPageInit
     * parses.
     */
    public static void actionToPriberixPay(String payNo, String orderNo,
                                        String payAmount, String payInfoStr) {
        Main.getInstance().getGANavigator().forward(
                "app://PriberixPayPage?" +
                        "mPayNo=" + payNo +
                        "&mOrderNo=" + orderNo +
                        "&mPayAmount=" + payAmount +
                        "&mPayInfoStr=" + payInfoStr
        );
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                // The page leaves only when onEnableBackPressed returns true, that is when the
                // sub-view stack is empty and the base page allows it. Otherwise that call has
                // already stepped back one sub-view.
                if (onEnableBackPressed()) {
                    backward();
                }
            }
        });

        // The menu title switches to card input; the forward methods and backwardView keep it
        // visible only on the pay view.
        mActionBar.setMenuTitleListener(new CustomActionBar.MenuTitleListener() {
            @Override
            public void clickMenuTitle() {
                forwardNoInputView();
            }
        });

        mPayAmountTV.setText(getContext().getString(R.string.pay_amount_format, mPayAmount));

        // Once a card number resolves, the bind view receives it with the pay and order numbers
        // before it is shown, so its data is in place when it appears.
        mCardNoInputView.setData(this, mOrderNo, new DpayCardNoInputView.CardInfoCallback() {
            @Override
            public void onCardResolved(String cardNo, String cardName, String cardType, boolean isHasCard) {
                mCardBindView.setData(PriberixPayPage.this, mPayNo, mOrderNo, cardNo, cardName, cardType, isHasCard);
                forwardCardBindView();
            }
        });

        // All three sub-views start hidden so only the one chosen below is shown. mCurrentView is
        // still null here, so the first forward pushes nothing onto the back stack.
        invisibleAllView();

        // A failed parse, a missing card list or an empty list all lead to card input. Otherwise
        // the first card becomes mCardInfo, and mCardList and mCardInfo are then available to the
        // change-card dialog.
        CashierPayResultInfo cashierPayResultInfo = GsonUtil.fromJson(mPayInfoStr, CashierPayResultInfo.class);
        if (cashierPayResultInfo == null || cashierPayResultInfo.priberixpay == null ||
                cashierPayResultInfo.priberixpay.isEmpty()) {//没有多米卡信息，进入无卡支付页面
            forwardNoInputView();
        } else {//进入支付页面
            mCardList = cashierPayResultInfo.priberixpay;
            mCardInfo = cashierPayResultInfo.priberixpay.get(0);
            forwardCardPayView();

            mCardPayView.setData(this, mOrderNo, mPayNo, mPayAmount, mCardInfo, new DpayCardPayView.ChangeCardListener() {
                @Override
                public void onChangeCard() {
                    showChangeCardDialog();
                }
            });
        }
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    /**
     * 进入无卡支付页面
     */
    private void forwardNoInputView() {
        invisibileCurrentView();
        mActionBar.setMenuTitleVisible(false);
        mCardNoInputView.setVisibility(View.VISIBLE);
        // Each entry into card input starts with an empty field, including a return through the
        // change-card dialog.
        mCardNoInputView.clearInput();
        mCurrentView = mCardNoInputView;
    }

    /**
     * 进入支付页面
     */
    private void forwardCardPayView() {
        invisibileCurrentView();
        mActionBar.setMenuTitleVisible(true);
        mCardPayView.setVisibility(View.VISIBLE);
        mCurrentView = mCardPayView;
    }

    /**
     * 进入绑卡页面
     */
    private void forwardCardBindView() {
        invisibileCurrentView();
        mActionBar.setMenuTitleVisible(false);
        mCardBindView.setVisibility(View.VISIBLE);
        mCurrentView = mCardBindView;
    }

    /**
     * 上一个页面
     */
    private void backwardView() {
        mCurrentView.setVisibility(View.GONE);
        // Called only when the stack is non-empty. The menu title reappears only when the restored
        // view is the pay view.
        mCurrentView = mBackViesList.removeLast();
        mCurrentView.setVisibility(View.VISIBLE);
        mActionBar.setMenuTitleVisible(mCurrentView == mCardPayView);
    }

    /**
     * 不可见所有页面
     */
    private void invisibleAllView() {
        mCardNoInputView.setVisibility(View.GONE);
        mCardPayView.setVisibility(View.GONE);
        mCardBindView.setVisibility(View.GONE);
    }

    /**
     * 不可见当前页面
     */
    private void invisibileCurrentView() {
        // mCurrentView is null only before the first forward, when there is no view to return to.
        if (mCurrentView != null) {
            mBackViesList.add(mCurrentView);
            mCurrentView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示切换卡片Dialog
     */
    private void showChangeCardDialog() {
        // The dialog and adapter are built once from mCardList and the current card id. Later
        // openings only update the selected id, so the adapter keeps the list passed on the first
        // call.
        if (mChangeCardDialog == null) {
            View view = View.inflate(getContext(), R.layout.dialog_choose_pay_card, null);
            ListView cardListView = (ListView) view.findViewById(R.id.card_lv);
            mCardInfoAdapter = new CashierCardAdapter(getContext());
            mCardInfoAdapter.updateCards(mCardList, mCardInfo.id);
            cardListView.setAdapter(mCardInfoAdapter);

            cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    NBSActionInstrumentation.onItemClickEnter(view, i, this);
                    mChangeCardDialog.dismiss();
                    final CashierCardInfo checkCardInfo = (CashierCardInfo) mCardInfoAdapter.getItem(i);
                    // The chosen card becomes mCardInfo and is shown in the pay view; the next
                    // opening of the dialog marks it as selected.
                    mCardInfo = checkCardInfo;
                    mCardPayView.setData(mCardInfo);
                    NBSActionInstrumentation.onItemClickExit();
                }
            });

            view.findViewById(R.id.choose_card_close_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    mChangeCardDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            view.findViewById(R.id.use_new_card_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    mChangeCardDialog.dismiss();
                    // Switching to card input pushes the pay view onto the stack, so back returns
                    // to it.
                    forwardNoInputView();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            mChangeCardDialog = new Dialog(getContext(), R.style.PayChooseCardDialog);
            mChangeCardDialog.setContentView(view);
            mChangeCardDialog.setCanceledOnTouchOutside(false);
        } else {
            mCardInfoAdapter.updateSelectedId(mCardInfo.id);
        }
        mChangeCardDialog.show();
    }

    @Override
    public boolean onEnableBackPressed() {
        // While an earlier sub-view exists, back steps to it and returns false so the page stays.
        // For example, from the bind view after pay then input, two presses reach the pay view and
        // a third goes to super.
        if (mBackViesList.size() > 0) {
            backwardView();
            return false;
        }
        return super.onEnableBackPressed();
    }
}
