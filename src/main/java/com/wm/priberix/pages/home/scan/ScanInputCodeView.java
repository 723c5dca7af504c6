/*
 * Lets the user type a card or voucher code by hand, optionally after choosing a card type from a
 * drop-down filled by a server request. setInputType prepares the field for either mode and, in
 * voucher mode, starts loadCardTypes. The loaded types, the chosen index and cardType are shared
 * state, read by the popup, the confirm button and the collapse animation. Confirming either opens
 * the chosen type's URL with the code appended or hands the code to the SwitchListener. Switching
 * to scan collapses the input area and then tells the listener to show the scanner.
 */
package com.wm.priberix.pages.home.scan;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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
import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.BindCardTypeBean;
import com.wm.priberix.business.dto.BindTypeBean;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.business.util.KeyboardHeightWatcher;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import java.util.List;
import java.util.Map;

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
     * Popup holding the card-type list. Once types are loaded, it is rebuilt on every spinner tap.
     */
    private PopupWindow typePopup = null;
    /**
     * Stays -1 until a type list loads with at least one entry. The spinner's click handler uses
     * it to choose between opening the list and retrying the request.
     */
    private int selectedIndex = -1;

    private SwitchListener switchListener;
    private ValueAnimator heightAnimator;
    /**
     * Pixel heights the input area animates between: inputHeight when expanded for typing,
     * scanHeight when collapsed for scanning.
     */
    private int inputHeight;
    private int scanHeight;
    private CardTypeAdapter typeAdapter;
    private List<BindTypeBean> bindTypes;
    /**
     * Card type sent along with the code. It is seeded by setDefaultCardType, then replaced by the
     * loaded or chosen type.
     */
    private int cardType;

    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * @param isVoucher 卡券兑换，需要显示下拉框
     */
    public void setInputType(boolean isVoucher) {
        if (isVoucher) {
            // The voucher setup runs only while no types are loaded. A repeated call after a
            // successful load therefore neither re-registers the listener nor requests the list
            // again.
            if (bindTypes == null || bindTypes.size() == 0) {
                mInputTipTV.setText("");
                mCardTypeSpinner.setVisibility(View.VISIBLE);
                mCardTypeSpinner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A non-negative index means the list loaded and typeAdapter exists, so
                        // the popup can be built. Otherwise the tap retries the request.
                        if (selectedIndex >= 0) {
                            mCardTypeSpinner.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.spinner_pull_icon), null);
                            buildTypePopup();
                            showTypePopup();
                        } else {
                            loadCardTypes();
                        }
                    }
                });
                mCardBindStub.setVisibility(View.VISIBLE);
                loadCardTypes();
            }
        } else {
            mInputTipTV.setText(Html.fromHtml("<font color='#CCCCCC'>请输入需要添加的</font><font color='#FF8A00'>券/码</font>"));
        }

        // Both modes end here. Focus is requested first, and the keyboard is shown 200 ms later
        // through the field's message queue.
        mManualInputET.setInputType(InputType.TYPE_CLASS_TEXT);
        mManualInputET.requestFocus();
        mManualInputET.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardHeightWatcher.showKeyboard(getContext(), mManualInputET);
            }
        }, 200);
    }

    /**
     * Counterpart to actionScan. It focuses the field, shows the keyboard after 200 ms and grows
     * the area back to inputHeight.
     */
    public void showInput() {
        mManualInputET.requestFocus();
        mManualInputET.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardHeightWatcher.showKeyboard(getContext(), mManualInputET);
            }
        }, 200);
        expandInput();
    }

    public void hideInput() {
        KeyboardHeightWatcher.hideKeyboard(getContext(), mManualInputET);
    }

    @OnClick(R.id.scan_input_scan_btn)
    void actionScan() {
        // The keyboard is hidden 200 ms later, while the collapse is posted right away.
        mManualInputET.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardHeightWatcher.hideKeyboard(getContext(), mManualInputET);
            }
        }, 200);
        collapseInput();
    }

    @OnClick(R.id.scan_ware_input_sure_btn)
    void actionInputSure() {
        if (CommonUtils2.isRapidClick(1000)) {
            return;
        }
        // A loaded type with a non-empty url takes priority. The trimmed code is URL-encoded and
        // appended with '&', so the url must already carry a query string. For example, url
        // 'p?x=1', input ' 12 34 ' and cardType 5 give 'p?x=1&cardNum=12%2034&cardType=5'. Without
        // a usable url, the code and the current cardType go to switchListener, which must be set
        // by then.
        if (bindTypes != null && selectedIndex >=0 && selectedIndex < bindTypes.size() && !StringUtil.isEmpty(bindTypes.get(selectedIndex).url)) {
            String url = bindTypes.get(selectedIndex).url;
            HomePageGotoManager.getInstance().getNavigator().forward(url + "&cardNum=" + Uri.encode(mManualInputET.getText().toString().trim()) + "&cardType="+bindTypes.get(selectedIndex).cardType);
        } else {
            switchListener.onInputSure(mManualInputET.getText().toString().trim(), cardType);
        }
    }

    @OnClick(R.id.scan_input_delete_iv)
    void actionDeleteText() {
        mManualInputET.setText("");
    }

    public ScanInputCodeView(Context context) {
        super(context);
        init(context);
    }

    public ScanInputCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.scan_manualinput_view, this);
        ButterKnife.bind(this);
        inputHeight = getResources().getDimensionPixelSize(R.dimen.scan_qr_input_height);
        scanHeight = getResources().getDimensionPixelSize(R.dimen.scan_qr_rect_height);
        // The delete icon and confirm button start inactive because the field starts empty. The
        // watcher below keeps them in step with the text.
        mManualInputDeleteIV.setVisibility(INVISIBLE);
        mSureBTN.setEnabled(false);
        mSureBTN.setTextColor(Color.parseColor("#666666"));
        mManualInputET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed first, so input made only of spaces keeps the confirm button
                // disabled and the delete icon hidden.
                String content = s.toString().trim();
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
            public void afterTextChanged(Editable s) {

            }
        });
        mManualInputET.setFocusable(true);
        mManualInputET.setFocusableInTouchMode(true);
    }

    /**
     * Needs typeAdapter, which exists only after a successful load; callers reach this method only
     * when selectedIndex is non-negative. A fresh ListView and popup are made on every call, and
     * the adapter is told which row to highlight.
     */
    private void buildTypePopup() {
        View appSwitchMenu = View.inflate(getContext(), R.layout.spinner_content_listview, null);
        ListView mListView = (ListView) appSwitchMenu.findViewById(R.id.list);
        typeAdapter.setSelectedPosition(selectedIndex);
        mListView.setAdapter(typeAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a row updates the label, index, cardType and tip text. It enables the
                // scan button only for types that support scanning, then closes the popup.
                mCardTypeSpinner.setText(bindTypes.get(position).name);
                selectedIndex = position;
                cardType = bindTypes.get(selectedIndex).cardType;
                mInputTipTV.setText(bindTypes.get(position).desc);
                mSwitchBTN.setTextColor(Color.parseColor(bindTypes.get(selectedIndex).supportScan?"#ffffff":"#666666"));
                mSwitchBTN.setEnabled(bindTypes.get(selectedIndex).supportScan);
                typePopup.dismiss();
            }
        });
        // The popup is as wide as the spinner and focusable. The background drawable is set
        // together with outside-touchable so that taps outside the popup dismiss it.
        typePopup = new PopupWindow(appSwitchMenu, mCardTypeSpinner.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        typePopup.setOutsideTouchable(true);
        typePopup.setBackgroundDrawable(new BitmapDrawable());
    }

    private void showTypePopup() {
        typePopup.showAsDropDown(mCardTypeSpinner, 0, -1);
        // On dismissal, whether by choosing an item or by an outside tap, the arrow icon set when
        // the popup opened is swapped back.
        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCardTypeSpinner.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.spinner_push_icon), null);
            }
        });
    }

    private void loadCardTypes() {
        // Posts the exchange-types request with no extra parameters. The signed parameter map is
        // built from biz and the empty ApiParam.
        String biz = "dpscard/exchangeTypes";
        ApiParam paramObj = new ApiParam();
        Map<String, String> signMap = ApiClientRequestParams.getClientRequestParam(getContext(), biz, paramObj);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, signMap, BindCardTypeBean.class, new RequestListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(Object rspObj) {
                BindCardTypeBean bean = (BindCardTypeBean) rspObj;
                bindTypes = bean.data;
                // A null or empty list leaves selectedIndex, cardType and the views unchanged.
                if (bindTypes != null && bindTypes.size() > 0){
                    typeAdapter = new CardTypeAdapter(getContext(), bindTypes);
                    selectedIndex = 0;
                    // Selects the first type whose cardType matches the preset value and falls
                    // back to index 0. With loaded types 3, 5 and 7, a preset of 5 gives index 1.
                    // A preset of 9 gives index 0, and cardType then becomes 3.
                    for (int i=0, size = bindTypes.size(); i< size; i++) {
                        if (cardType == bindTypes.get(i).cardType) {
                            selectedIndex = i;
                            break;
                        }
                    }
                    mCardTypeSpinner.setText(bindTypes.get(selectedIndex).name);
                    mInputTipTV.setText(bindTypes.get(selectedIndex).desc);
                    mSwitchBTN.setTextColor(Color.parseColor(bindTypes.get(selectedIndex).supportScan?"#ffffff":"#666666"));
                    mSwitchBTN.setEnabled(bindTypes.get(selectedIndex).supportScan);
                    cardType = bindTypes.get(selectedIndex).cardType;
                }
            }

            // Failures change nothing. If no list had loaded, selectedIndex stays -1, so the next
            // spinner tap requests the list again.
            @Override
            public void onError(String exception, String msg) {

            }
        });
    }

    /**
     * Used as the preferred type when the list arrives, and as the type passed to the listener
     * until a type is loaded or chosen. It only affects the initial selection if called before the
     * load succeeds.
     */
    public void setDefaultCardType(int cardType) {
        this.cardType = cardType;
    }

    private void expandInput() {
        // The animation starts in a posted Runnable. Over 500 ms, each frame writes the animated
        // height into the layout's params, which must be LinearLayout.LayoutParams.
        post(new Runnable() {
            @Override
            public void run() {
                heightAnimator = ValueAnimator.ofInt(scanHeight, inputHeight);
                heightAnimator.setDuration(500);
                heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mInputRecLayout.getLayoutParams();
                        params.height = value;
                        mInputRecLayout.setLayoutParams(params);
                    }
                });
                heightAnimator.start();
            }
        });
    }

    private void collapseInput() {
        post(new Runnable() {
            @Override
            public void run() {
                heightAnimator = ValueAnimator.ofInt(inputHeight, scanHeight);
                heightAnimator.setDuration(500);
                heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mInputRecLayout.getLayoutParams();
                        params.height = value;
                        mInputRecLayout.setLayoutParams(params);
                    }
                });
                heightAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Only once the area has shrunk to scanHeight does the listener receive
                        // the current tip text and cardType. With no listener set, the collapse
                        // still runs but nothing switches.
                        if (switchListener != null) {
                            switchListener.switchScanTip(mInputTipTV.getText().toString());
                            switchListener.switchScan(cardType);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                heightAnimator.start();
            }
        });
    }
}
