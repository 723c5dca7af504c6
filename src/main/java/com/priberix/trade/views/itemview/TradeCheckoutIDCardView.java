/*
 * Shows a checkout block where the buyer enters a real name and an ID card number, and stores both
 * entries in TradeProcessRequestKeyValueCache under request keys taken from the auth items.
 * setData hides the view unless the tips, name and ID card items all exist, then fills each field,
 * preferring a cached value over the parsed input data. The two text watchers write every edit
 * back to that cache and switch between an empty hint and a fallback hint. An ID card text
 * containing '*' is treated as masked and cleared as a whole when the user deletes from it or
 * edits the name. The watchers use the request keys that setData assigns.
 */
package com.priberix.trade.views.itemview;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.trade.R;
import com.priberix.trade.cache.TradeMemoryCache;
import com.priberix.trade.cache.TradeProcessRequestKeyValueCache;
import com.priberix.trade.task.TradeParseTask;
import com.priberix.trade.vo.groupsdata.BaseInputVO;
import com.priberix.trade.vo.groupsdata.ItemsVO;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.List;

/**
 * 结算页：订单确认信息中身份认证相关 View
 */
public class TradeCheckoutIDCardView extends LinearLayout implements View.OnKeyListener {

    private Context mContext;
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

    /**
     * Parsed input data for each field, set in setEditValue and read by setEtHint for the
     * placeholder; null until setData has run.
     */
    private BaseInputVO mNameResult;
    private BaseInputVO mIdCardResult;
    /**
     * Keys under which the watchers store the typed text and setEditValue reads it back.
     */
    private String mNameRequestKey;
    private String mIdCardRequestKey;
    private ItemsVO mAuthNameVO;
    private ItemsVO mAuthIdCardVO;
    private ItemsVO mAuthTipsVO;
    private TextWatcher mNameWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only while the name field has focus, so text set from code, such as setData filling
            // the name, does not wipe the ID card.
            if(mNameEt.hasFocus()) {
                delIdCardWithMask();
            }

            if(editable == null || editable.toString() == null || TextUtils.isEmpty(editable.toString())) {
                setEtHint(mNameEt);
            } else {
                mNameEt.setHint("");
            }
            // Null or empty text is stored as an empty JsonPrimitive, so once a field has been
            // edited its cache entry always holds a string.
            TradeProcessRequestKeyValueCache.saveKeyValue(mNameRequestKey, (editable == null || editable.toString() == null || TextUtils.isEmpty(editable.toString())) ? new JsonPrimitive("") : new JsonPrimitive(editable.toString()));
        }
    };
    private TextWatcher mIdCardWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Same hint and cache handling as the name watcher, but without the focus check, since
            // editing the ID card itself needs no masked-value reset here.
            if(editable == null || editable.toString() == null || TextUtils.isEmpty(editable.toString())) {
                setEtHint(mIdCardEt);
            } else {
                mIdCardEt.setHint("");
            }
            TradeProcessRequestKeyValueCache.saveKeyValue(mIdCardRequestKey, (editable == null || editable.toString() == null || TextUtils.isEmpty(editable.toString())) ? new JsonPrimitive("") : new JsonPrimitive(editable.toString()));
        }
    };

    public TradeCheckoutIDCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TradeCheckoutIDCardView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        this.mContext = context;
        inflate(mContext, R.layout.trade_view_confirm_idcard, this);
        ButterKnife.bind(this, this);

        mNameEt.setOnKeyListener(this);
        mIdCardEt.setOnKeyListener(this);

        // The phone input type brings up a numeric pad, and the accepted chars drop anything else
        // typed; for example "a" is rejected while "X" and "x" pass for the final check character.
        mIdCardEt.setKeyListener(new NumberKeyListener() {
            /**
             * 弹出对应的键盘
             */
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }

            /**
             * 键盘上显示的内容按照需求自己修改
             */
            @Override
            protected char[] getAcceptedChars() {
                return new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'X', 'x'};
            }
        });
        mNameEt.addTextChangedListener(mNameWatcher);
        mIdCardEt.addTextChangedListener(mIdCardWatcher);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
        // The name case has no action, so only DEL on the ID card field does anything.
        switch (v.getId()) {
            case R.id.nameEt: {

                break;
            }
            case R.id.idCardEt: {
                //设置键盘监听事件
                if(keyCode == KeyEvent.KEYCODE_DEL) {
                    delIdCardWithMask();
                }
                break;
            }
            default: {
                break;
            }
        }
        // Returning false lets the EditText still handle the key, so the normal deletion runs
        // after any masked text has been cleared; the listener fires on both key down and up, and
        // the second call finds no '*'.
        return false;
    }

    /**
     * Any '*' anywhere clears the whole field, so "12**34" becomes "" instead of losing one
     * character.
     */
    private void delIdCardWithMask() {
        if(mIdCardEt.getText() != null && mIdCardEt.getText().toString() != null && mIdCardEt.getText().toString().contains("*")) {
            mIdCardEt.setText("");
        }
    }

    /**
     * Each of the five guards hides the view and returns, leaving earlier fields from a previous
     * call as they were.
     */
    public void setData(JsonElement jsonObject, ItemsVO vo) {
        if (vo == null) {
            setVisibility(GONE);
            return;
        }
        List<ItemsVO> authVO = vo.getAuthVO();
        if (authVO == null) {
            setVisibility(GONE);
            return;
        }
        mAuthTipsVO = vo.getAuthTipsVO(authVO);
        if (mAuthTipsVO == null) {
            setVisibility(GONE);
            return;
        }
        this.mAuthNameVO = vo.getAuthNameVO(authVO);
        if (this.mAuthNameVO == null) {
            setVisibility(GONE);
            return;
        }
        this.mAuthIdCardVO = vo.getAuthIdCardVO(authVO);
        if (this.mAuthIdCardVO == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        //设置数据
        CommonTextUtils.setText(mTitleTv, mAuthTipsVO.title);
        CommonTextUtils.setText(mPromptTv, mAuthTipsVO.subTitle);

        //设置真实姓名输入
        mNameRequestKey = this.mAuthNameVO.getRequestKey(this.mAuthNameVO.event);
        //设置真实身份证输入
        mIdCardRequestKey = this.mAuthIdCardVO.getRequestKey(this.mAuthIdCardVO.event);
        // Any setText here fires the watchers, so a value taken from the parsed data is also
        // written to the cache.
        setEditValue(jsonObject, this.mAuthNameVO, mNameEt);
        setEditValue(jsonObject, this.mAuthIdCardVO, mIdCardEt);

        // Covers the case where setEditValue only set a placeholder hint without changing the
        // text, so no watcher ran to apply the hint colour.
        if(mNameEt.getText() == null || TextUtils.isEmpty(mNameEt.getText().toString())) {
            setEtHint(mNameEt);
        }
        if(mIdCardEt.getText() == null || TextUtils.isEmpty(mIdCardEt.getText().toString())) {
            setEtHint(mIdCardEt);
        }

        Object hiTaoRealInfo = TradeMemoryCache.getLargeObject("TRADE_KEY_HAS_HI_TAO");
        // A missing or non-Boolean entry counts as false; when true, empty fields get the red
        // required-field hint in place of the grey one.
        boolean realInfo = hiTaoRealInfo instanceof Boolean ? (boolean) hiTaoRealInfo : false;
        if(realInfo) {
            setSubmitEtHint(mNameEt);
            setSubmitEtHint(mIdCardEt);
        }

    }

    /**
     * A cached entry wins over the parsed value; if getAsString throws on it, the field is
     * cleared. Without a cache entry, an empty parsed value shows its placeholder as hint, a
     * non-empty one becomes the text, and a null parse result clears the field.
     */
    private void setEditValue(JsonElement jsonObject, ItemsVO authItemVO, EditText et) {
        BaseInputVO vo = TradeParseTask.getInstance().parse(new TradeParseTask.ParseBuild<BaseInputVO>().setJsonObject(jsonObject).setKey(authItemVO.getDataKey(authItemVO.event)).setCls(BaseInputVO.class));
        // The field is matched by identity to decide which result slot to fill.
        if(et == mNameEt) {
            this.mNameResult = vo;
        } else if(et == mIdCardEt) {
            this.mIdCardResult = vo;
        }
        JsonElement cache = TradeProcessRequestKeyValueCache.getKeyValue(et == mNameEt ? mNameRequestKey : mIdCardRequestKey);
        if(cache != null) {
            try {
                et.setText(cache.getAsString());
            } catch (Exception e) {
                e.printStackTrace();
                et.setText("");
            }
        } else {
            BaseInputVO resultVO = et == mNameEt ? mNameResult : mIdCardResult;
            if (resultVO != null) {
                if (TextUtils.isEmpty(resultVO.value)) {
                    et.setHint(resultVO.placeholder);
                } else {
                    et.setText(resultVO.value);
                }
            } else {
                et.setText("");
            }
        }
    }

    /**
     * Grey hint from the parsed placeholder, falling back to a default string resource when there
     * is no result or its placeholder is empty.
     */
    private void setEtHint(EditText et) {
        et.setHintTextColor(getContext().getResources().getColor(R.color.color_999999));
        if(et == mNameEt) {
            if(mNameResult != null && !TextUtils.isEmpty(mNameResult.placeholder)) {
                et.setHint(mNameResult.placeholder);
            } else {
                et.setHint(getContext().getResources().getString(R.string.trade_order_confirm_real_def_name_tips));
            }
        } else if(et == mIdCardEt) {
            if(mIdCardResult != null && !TextUtils.isEmpty(mIdCardResult.placeholder)) {
                et.setHint(mIdCardResult.placeholder);
            } else {
                et.setHint(getContext().getResources().getString(R.string.trade_order_confirm_real_def_idcard_tips));
            }
        }
    }

    /**
     * Only acts on an empty field, so text already entered is never replaced by the warning.
     */
    private void setSubmitEtHint(EditText et) {
        if(et.getText() == null || TextUtils.isEmpty(et.getText().toString())) {
            et.setHintTextColor(getContext().getResources().getColor(R.color.red));
            et.setHint(getContext().getResources().getString(R.string.trade_order_confirm_real_tips));
        }
    }

    private void setSubmitEtHint(EditText et, ItemsVO authItemVO) {
        if(authItemVO == null || et == null) return;
        JsonElement cache = TradeProcessRequestKeyValueCache.getKeyValue(et == mNameEt ? mNameRequestKey : mIdCardRequestKey);
        String value = null;
        if(cache != null) {
            try {
                value = cache.getAsString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(TextUtils.isEmpty(value)) {
            et.setHintTextColor(getContext().getResources().getColor(R.color.red));
            et.setHint(getContext().getResources().getString(R.string.trade_order_confirm_real_tips));
        }
    }
}
