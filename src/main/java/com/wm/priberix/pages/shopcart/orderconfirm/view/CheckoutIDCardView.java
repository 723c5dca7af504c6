/*
 * Shows the real-name section of order confirmation, with editable name and ID card fields, and
 * reports every edit of either field to an OnInputChangeListener. setData decides visibility,
 * fills labels and values, and raises autoFillFlag around its own setText calls so the listener
 * can tell a prefill from typing. The two TextWatchers keep hints in step with emptiness, and a
 * masked ID value, one containing '*', is wiped when the user presses delete in it or edits the
 * name. The watchers call the listener that setData stores, so setData must come before any edit.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.framework.utils.DMLog;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.IDCardResVO;
import com.wm.priberix.business.dto.checkout.IDCardVO;
import com.wm.priberix.business.http.param.RealNameAuthenticationReqVO;

/**
 * 实名制信息（身份证姓名、号码)输入的view
 */
public class CheckoutIDCardView extends RelativeLayout implements View.OnKeyListener  {

    @BindView(R.id.titleTv)
    TextView mTitleTv;

    @BindView(R.id.promptTv)
    TextView mPromptTv;

    @BindView(R.id.nameLabelTv)
    TextView mNameLabelTv;

    @BindView(R.id.nameEt)
    EditText mNameEt;

    @BindView(R.id.idCardLabelTv)
    TextView mIdCardLabelTv;

    @BindView(R.id.idCardEt)
    EditText mIdCardEt;

    private Context context;

    /**
     * The watchers forward this to the listener, so changes caused by setData's own setText calls
     * arrive with true and user edits arrive with false.
     */
    private boolean autoFillFlag;

    /**
     * Kept from setData so setEtHint can read the server placeholders later, when a field is
     * emptied.
     */
    private IDCardVO idCardData;

    private OnInputChangeListener changeListener;

    public CheckoutIDCardView(Context context) {
        this(context, null);
    }

    public CheckoutIDCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        DMLog.e("hdsadada", "init()执行");


        this.context = context;
        // Inflates the layout into this RelativeLayout itself and then binds the @BindView fields;
        // the listeners below use those fields, so binding must come first.
        inflate(context, R.layout.order_confirm_list_item_layout12, this);
        ButterKnife.bind(this, this);

        mNameEt.setOnKeyListener(this);
        mIdCardEt.setOnKeyListener(this);

        // Replaces the ID field's key listener so that only the digits and uppercase X are
        // accepted and lowercase x is dropped, while the phone keypad is requested for input.
        mIdCardEt.setKeyListener(new NumberKeyListener() {

            @Override
            protected char[] getAcceptedChars() {
                char[] data = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'X'};
                return data;
            }

            // 弹出电话键盘
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });

        mNameEt.addTextChangedListener(nameWatcher);
        mIdCardEt.addTextChangedListener(idCardWatcher);
    }

    /**
     * Reacts only to delete on the ID field and returns false, so the EditText still handles the
     * key: for 12345678 delete removes one character, while for 1234****5678 the field is emptied
     * first.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (v.getId() == R.id.idCardEt && keyCode == KeyEvent.KEYCODE_DEL) {
            clearMaskedIdCard();
        }
        return false;
    }

    private TextWatcher nameWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Only an edit made while the name field has focus clears a masked ID card; a setText on
        // an unfocused name field leaves it intact.
        @Override
        public void afterTextChanged(Editable s) {
            if (mNameEt.hasFocus()) {
                clearMaskedIdCard();
            }

            // Empty text restores the grey placeholder, which also replaces a red submit hint set
            // by setData; non-empty text clears the hint.
            if (s == null || s.toString() == null
                    || TextUtils.isEmpty(s.toString())) {
                setEtHint(mNameEt);
            } else {
                mNameEt.setHint("");
            }

            // Both watchers report the current text of both fields, not only the edited one, so
            // the listener always receives the full pair.
            if (mIdCardEt != null) {
                changeListener.onInputChanged(autoFillFlag, mNameEt.getText(), mIdCardEt.getText());
            }
        }
    };

    private TextWatcher idCardWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Handles the ID field's hint the same way as the name watcher but does not clear a masked
        // value, which only onKey or a name edit does.
        @Override
        public void afterTextChanged(Editable s) {
            if (s == null || s.toString() == null
                    || TextUtils.isEmpty(s.toString())) {
                setEtHint(mIdCardEt);
            } else {
                mIdCardEt.setHint("");
            }

            if (mIdCardEt != null) {
                changeListener.onInputChanged(autoFillFlag, mNameEt.getText(), mIdCardEt.getText());
            }
        }
    };

    /**
     * 将掩码身份证清除
     */
    private void clearMaskedIdCard() {
        // Any '*' marks a masked value, and the whole field is emptied rather than one character
        // removed.
        if (mIdCardEt.getText() != null && mIdCardEt.getText().toString() != null && mIdCardEt.getText().toString().contains("*")) {
            mIdCardEt.setText("");
        }
    }

    /**
     * A null idCard or a null realNameAuthenticationResVO hides the view. With isDisplaySubmitHint
     * set, only red hints are put on fields that are still empty, and titles and text stay
     * untouched; otherwise labels come from the VO, and the values come from
     * realNameAuthenticationReq when it is non-null, else from the VO.
     */
    public void setData(RealNameAuthenticationReqVO realNameAuthenticationReq, IDCardVO idCard, OnInputChangeListener onInputChangeListener) {
        changeListener = onInputChangeListener;
        idCardData = idCard;
        if (idCard == null) {
            setVisibility(GONE);
        } else {
            IDCardResVO vo = idCard.realNameAuthenticationResVO;
            if (vo == null) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                if (vo.isDisplaySubmitHint) {
                    setSubmitEtHint(mNameEt);
                    setSubmitEtHint(mIdCardEt);
                } else {
                    CommonTextUtils.setText(mTitleTv, vo.title);
                    CommonTextUtils.setText(mPromptTv, vo.prompt);
                    CommonTextUtils.setText(mNameLabelTv, vo.nameLabel);
                    CommonTextUtils.setText(mIdCardLabelTv, vo.idCardLabel);
                    // Raised around the two setText calls because each one fires its watcher
                    // synchronously, and those callbacks must pass true.
                    autoFillFlag = true;
                    CommonTextUtils.setText(mNameEt, realNameAuthenticationReq == null ? vo.name : realNameAuthenticationReq.name);
                    CommonTextUtils.setText(mIdCardEt, realNameAuthenticationReq == null ? vo.idCard : realNameAuthenticationReq.idCard);
                    autoFillFlag = false;
                    DMLog.e("hdsadada", "setData filled name and idCard");
                    if (mNameEt.getText() == null || TextUtils.isEmpty(mNameEt.getText().toString())) {
                        setEtHint(mNameEt);
                    }
                    if (mIdCardEt.getText() == null || TextUtils.isEmpty(mIdCardEt.getText().toString())) {
                        setEtHint(mIdCardEt);
                    }
                }
            }
        }
    }

    /**
     * 设置实名信息默认hint
     */
    private void setEtHint(EditText hint) {
        // Prefers the server's non-empty namePlaceholder or idCardPlaceholder and falls back to a
        // string resource; any other EditText only gets the grey color.
        hint.setHintTextColor(getContext().getResources().getColor(R.color.color_999999));
        if (hint == mNameEt) {
            if (idCardData != null && idCardData.realNameAuthenticationResVO != null
                    && !TextUtils.isEmpty(idCardData.realNameAuthenticationResVO.namePlaceholder)) {
                hint.setHint(idCardData.realNameAuthenticationResVO.namePlaceholder);
            } else {
                hint.setHint(getContext().getResources().getString(R.string.order_confirm_real_def_name_tips));
            }
        } else if (hint == mIdCardEt) {
            if (idCardData != null && idCardData.realNameAuthenticationResVO != null
                    && !TextUtils.isEmpty(idCardData.realNameAuthenticationResVO.idCardPlaceholder)) {
                hint.setHint(idCardData.realNameAuthenticationResVO.idCardPlaceholder);
            } else {
                hint.setHint(getContext().getResources().getString(R.string.order_confirm_real_def_idcard_tips));
            }
        }
    }


    /**
     * 设置实名信息submit提示hint
     */
    private void setSubmitEtHint(EditText hint) {
        // Only empty fields get the red submit hint; a filled field keeps its text and hint color.
        if (hint.getText() == null || TextUtils.isEmpty(hint.getText().toString())) {
            hint.setHintTextColor(getContext().getResources().getColor(R.color.red));
            hint.setHint(getContext().getResources().getString(R.string.order_confirm_real_tips));
        }
    }

    public String getCurrentName() {
        return mNameEt.getText() == null ? "" : mNameEt.getText().toString();
    }

    public String getCurrentIdCard() {
        return mIdCardEt.getText() == null ? "" : mIdCardEt.getText().toString();
    }

    /**
     * Receives both fields after each change; autoFillFlag is true while setData is filling them.
     */
    public interface OnInputChangeListener {
        void onInputChanged(boolean autoFillFlag, Editable name, Editable idCard);
    }
}
