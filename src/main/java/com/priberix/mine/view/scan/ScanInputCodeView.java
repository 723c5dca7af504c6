/*
 * Manual code entry panel for the scan screen: the user types a code or card number, then either
 * confirms it or switches back to camera scanning. In card mode it fetches the bind card types
 * from the pay API, preselects the one matching the default card type, and lets the user change it
 * through a drop-down popup. The chosen entry drives the tip text, whether the scan button is
 * enabled, and where the confirmed input goes. The request callback, the popup and the click
 * handlers all share mCardTypeChooseIndex, mBindTypeList and mCurrrentCardType. Switching in
 * shrinks the input area by animation; the scan button grows it back and tells the listener to
 * switch to scanning only after that animation ends.
 */
package com.priberix.mine.view.scan;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.http.ApiParam;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.mine.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;
import java.util.Map;
import com.wm.priberix.business.dto.BindCardTypeBean;
import com.wm.priberix.business.dto.BindTypeBean;
import com.wm.priberix.pages.home.scan.CardTypeAdapter;

public class ScanInputCodeView extends BaseScanView {

    @BindView(R.id.scan_input_layout)
    View mInputRecLayout;
    @BindView(R.id.scan_input_tip_tv)
    TextView mInputTipTV;
    @BindView(R.id.scan_input_et)
    EditText mManualInputET;
    @BindView(R.id.scan_input_delete_iv)
    ImageView mManualInputDeleteIV;
    @BindView(R.id.scan_input_scan_btn)
    Button mSwitchBTN;
    @BindView(R.id.scan_ware_input_sure_btn)
    Button mSureBTN;
    @BindView(R.id.bind_card_type)
    TextView mCardTypeSpinner;
    @BindView(R.id.bind_card_stub)
    View mCardBindStub;

    /**
     * A new animator replaces this one on every switch-in or scan tap, so only the latest one is
     * referenced.
     */
    private ValueAnimator mHeightChangeAnim;
    /**
     * Collapsed (mPieceHeight) and full (mWholeHeight) heights of the input area, read once from
     * dimension resources in initViews.
     */
    private int mWholeHeight, mPieceHeight;
    private ScanSwitchListener switchListener;
    private PopupWindow selectPopupWindow = null;
    private CardTypeAdapter mCardTypeAdapter;
    /**
     * Index into mBindTypeList of the chosen card type. It stays -1 until a card type response
     * with at least one entry arrives, so a value of 0 or more also means mBindTypeList and
     * mCardTypeAdapter are filled.
     */
    private int mCardTypeChooseIndex = -1;
    private List<BindTypeBean> mBindTypeList;
    /**
     * Card type handed to the listener. setDefaultCardType seeds it, and the loaded list or a
     * popup choice overwrites it.
     */
    private int mCurrrentCardType;

    public ScanInputCodeView(Context context) {
        super(context);
        initViews(context);
    }

    public ScanInputCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void setSwitchListener(ScanSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * Card mode is set up only while no card types are loaded, so calling again after a successful
     * load leaves the spinner and its listener unchanged. The plain-text input type, focus request
     * and keyboard apply in both modes.
     */
    public void setInputType(boolean isCardInput) {
        if (isCardInput) {
            if (mBindTypeList == null || mBindTypeList.size() == 0) {
                mInputTipTV.setText("");
                mCardTypeSpinner.setVisibility(View.VISIBLE);
                mCardTypeSpinner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Once types are loaded, a tap switches the arrow to the pull icon, then
                        // builds and shows a fresh popup. Before that, a tap retries the request,
                        // for example after an earlier failure.
                        if (mCardTypeChooseIndex >= 0) {
                            mCardTypeSpinner.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.mine_ic_spinner_pull_icon), null);
                            initPopuWindow();
                            popupWindwShowing();
                        } else {
                            requestCardType();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // The card stub is shown and the types are requested right away, so the spinner
                // can fill without any tap.
                mCardBindStub.setVisibility(View.VISIBLE);

                //查询卡类型
                requestCardType();
            }
        } else {
            mInputTipTV.setText(Html.fromHtml("<font color='#CCCCCC'>请输入需要添加的</font><font color='#FF8A00'>券/码</font>"));
        }
        // The keyboard call is posted 200 ms after the focus request, so it runs after the focus
        // change has been queued.
        mManualInputET.setInputType(InputType.TYPE_CLASS_TEXT);
        mManualInputET.requestFocus();
        mManualInputET.postDelayed(new Runnable() {
            @Override
            public void run() {
                AndroidUtil.isShowKeyboard(getContext(), mManualInputET, true);
            }
        }, 200);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.mine_layout_scan_manualinput_view, this);
        ButterKnife.bind(this);
        mPieceHeight = getResources().getDimensionPixelSize(R.dimen.scan_qr_input_height);
        mWholeHeight = getResources().getDimensionPixelSize(R.dimen.scan_qr_rect_height);
        // The confirm button starts disabled and grey because the field starts empty. The text
        // watcher below keeps the button and the delete icon in step with the content.
        mManualInputDeleteIV.setVisibility(INVISIBLE);
        mSureBTN.setEnabled(false);
        mSureBTN.setTextColor(Color.parseColor("#666666"));

        mManualInputET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The text is trimmed, so input made only of spaces counts as empty: "  " keeps
                // the button disabled and the delete icon hidden.
                String content = charSequence.toString().trim();
                mSureBTN.setEnabled(!TextUtils.isEmpty(content));
                if (TextUtils.isEmpty(content)) {
                    mSureBTN.setTextColor(Color.parseColor("#666666"));
                    mManualInputDeleteIV.setVisibility(INVISIBLE);
                } else {
                    mSureBTN.setTextColor(Color.parseColor("#ffffff"));
                    mManualInputDeleteIV.setVisibility(VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mManualInputET.setFocusable(true);
        mManualInputET.setFocusableInTouchMode(true);
    }

    @Override
    public void switchIn() {
        // Returning to manual input restores focus and the delayed keyboard as in setInputType,
        // then shrinks the input area from full height to piece height.
        mManualInputET.requestFocus();
        mManualInputET.postDelayed(new Runnable() {
            @Override
            public void run() {
                AndroidUtil.isShowKeyboard(getContext(), mManualInputET, true);
            }
        }, 200);
        setInputLayoutAnimatorUp();
    }

    @Override
    public void switchOut() {
        // Hides the keyboard at once, with no height animation.
        AndroidUtil.isShowKeyboard(getContext(), mManualInputET, false);
    }

    @OnClick(R.id.scan_input_scan_btn)
    void actionScan() {
        // The keyboard is hidden after 200 ms while the input area grows back to full height. The
        // listener is told to switch to scanning only when that growth animation ends.
        mManualInputET.postDelayed(new Runnable() {
            @Override
            public void run() {
                AndroidUtil.isShowKeyboard(getContext(), mManualInputET, false);
            }
        }, 200);
        setInputLayoutAnimatorDown();
    }

    @OnClick(R.id.scan_ware_input_sure_btn)
    void actionInputSure() {
        // Returns at once when AndroidUtil.isFastClick(1000) reports a repeated tap.
        if (AndroidUtil.isFastClick(1000)) {
            return;
        }
        // A selected card type with a url navigates away instead of calling the listener. The url
        // must already have a query string because parameters are joined with '&'. The untrimmed
        // field text is sent encoded here, while the listener path trims it.
        if (mBindTypeList != null && mCardTypeChooseIndex >= 0 && mCardTypeChooseIndex < mBindTypeList.size() && !StringUtil.isEmpty(mBindTypeList.get(mCardTypeChooseIndex).url)) {
            String url = mBindTypeList.get(mCardTypeChooseIndex).url;
            GANavigator.getInstance().forward(url + "&cardNum=" + Uri.encode(mManualInputET.getText().toString()) + "&cardType="+mBindTypeList.get(mCardTypeChooseIndex).cardType);
           return;
        }
        // Without a url entry, the trimmed text and the current card type go to the listener,
        // which must be set by then. If no card types were loaded, mCurrrentCardType is the
        // default, or 0 if none was set.
        switchListener.onInputSure(mManualInputET.getText().toString().trim(), mCurrrentCardType);
    }

    @OnClick(R.id.scan_input_delete_iv)
    void actionDeleteText() {
        // Clearing the text fires the watcher, which disables the confirm button and hides this
        // icon again.
        mManualInputET.setText("");
    }


    /**
     * A new list view and popup are built on every open. The adapter is given the current index
     * before it is attached to the list.
     */
    private void initPopuWindow() {
        View contentView = View.inflate(getContext(), R.layout.mine_layout_spinner_content_listview,
                null);
        ListView selectListView = (ListView) contentView.findViewById(R.id.list);
        mCardTypeAdapter.setSelectedPosition(mCardTypeChooseIndex);
        selectListView.setAdapter(mCardTypeAdapter);
        selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, pos, this);
                // Picking a row updates the index, card type, spinner text and tip together. It
                // enables the scan button only when that type supports scanning and greys it
                // otherwise.
                mCardTypeSpinner.setText(mBindTypeList.get(pos).name);
                mCardTypeChooseIndex = pos;
                mCurrrentCardType = mBindTypeList.get(pos).cardType;
                mInputTipTV.setText(mBindTypeList.get(pos).desc);
                mSwitchBTN.setTextColor(Color.parseColor(mBindTypeList.get(mCardTypeChooseIndex).supportScan ? "#ffffff" : "#666666"));
                mSwitchBTN.setEnabled(mBindTypeList.get(mCardTypeChooseIndex).supportScan);
                selectPopupWindow.dismiss();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        // The popup is as wide as the spinner, and the third argument makes it focusable. Outside
        // touch together with a background drawable lets a tap outside close it.
        selectPopupWindow = new PopupWindow(contentView, mCardTypeSpinner.getWidth(),
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        selectPopupWindow.setOutsideTouchable(true);
        selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void popupWindwShowing() {
        // Shown just below the spinner, overlapping it by one pixel. On any dismissal the arrow
        // goes back to the push icon.
        selectPopupWindow.showAsDropDown(mCardTypeSpinner, 0, -1);
        selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCardTypeSpinner.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.mine_ic_spinner_push_icon), null);
            }
        });
    }

    private void requestCardType() {
        ApiParam param = new ApiParam();
        // Posts the exchangeTypes request to the pay endpoint, with an empty parameter object plus
        // the common client parameters.
        Map<String, String> paramMap = ApiClientRequestParams.getClientRequestParam(getContext(),
                "dpscard/exchangeTypes", param);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, paramMap,
                BindCardTypeBean.class, new RequestListener<BindCardTypeBean>() {

                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess(BindCardTypeBean result) {
                        // The list is stored even when null or empty; in that case
                        // setInputType(true) will set card mode up and request again on its next
                        // call.
                        mBindTypeList = result.data;
                        if (mBindTypeList != null && mBindTypeList.size() > 0) {
                            mCardTypeAdapter = new CardTypeAdapter(getContext(), mBindTypeList);
                            // Preselects the entry whose cardType equals mCurrrentCardType, else
                            // the first one. With card types 3, 5, 7 and a default of 5 the index
                            // is 1; with a default of 9 it is 0 and mCurrrentCardType becomes 3.
                            mCardTypeChooseIndex = 0;
                            int size = mBindTypeList.size();
                            for (int i = 0; i < size; i++) {
                                if (mCurrrentCardType == mBindTypeList.get(i).cardType) {
                                    mCardTypeChooseIndex = i;
                                    break;
                                }
                            }
                            mCardTypeSpinner.setText(mBindTypeList.get(mCardTypeChooseIndex).name);
                            mInputTipTV.setText(mBindTypeList.get(mCardTypeChooseIndex).desc);
                            mSwitchBTN.setTextColor(Color.parseColor(mBindTypeList.get(mCardTypeChooseIndex).supportScan ? "#ffffff" : "#666666"));
                            mSwitchBTN.setEnabled(mBindTypeList.get(mCardTypeChooseIndex).supportScan);
                            mCurrrentCardType = mBindTypeList.get(mCardTypeChooseIndex).cardType;

                        }
                    }

                    // Errors are ignored and the index keeps its value, so if nothing had loaded,
                    // a spinner tap repeats the request.
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                    }
                });
    }


    /**
     * Affects preselection only if called before the card type response arrives. After that it
     * changes the value sent to the listener without updating the spinner.
     */
    public void setDefaultCardType(int cardType) {
        mCurrrentCardType = cardType;
    }

    //输入框上移/输入框下移 动画
    private void setInputLayoutAnimatorUp() {
        // Posted to the view's queue. Each frame writes the animated height into mInputRecLayout's
        // layout params, which must be LinearLayout.LayoutParams for the cast to hold.
        post(new Runnable() {
            @Override
            public void run() {
                // Runs for 500 ms, from full height down to piece height.
                mHeightChangeAnim = ValueAnimator.ofInt(mWholeHeight, mPieceHeight);
                mHeightChangeAnim.setDuration(500);
                mHeightChangeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int currentHeight = (Integer) animation.getAnimatedValue();
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mInputRecLayout.getLayoutParams();
                                params.height = currentHeight;
                                mInputRecLayout.setLayoutParams(params);
                            }
                        }

                );
                mHeightChangeAnim.start();
            }
        });
    }

    private void setInputLayoutAnimatorDown() {
        post(new Runnable() {
            @Override
            public void run() {
                // The reverse of the up animation: 500 ms from piece height to full height.
                mHeightChangeAnim = ValueAnimator.ofInt(mPieceHeight, mWholeHeight);
                mHeightChangeAnim.setDuration(500);
                mHeightChangeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int currentHeight = (Integer) animation.getAnimatedValue();
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mInputRecLayout.getLayoutParams();
                                params.height = currentHeight;
                                mInputRecLayout.setLayoutParams(params);
                            }
                        }

                );
                mHeightChangeAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Only when the growth ends does the listener get the current tip text and
                        // then the card type, so it can switch to the scanner.
                        if (switchListener != null) {
                            switchListener.switchScanTip(mInputTipTV.getText().toString());
                            switchListener.switchScan(mCurrrentCardType);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                mHeightChangeAnim.start();
            }
        });
    }


}
