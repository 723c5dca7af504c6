/*
 * Shows one labelled free-text input on the order page and keeps what the user types in the shared
 * request key-value cache. setData hides the view when there is no title. Otherwise it derives the
 * request and data keys from the item's event, parses a BaseInputVO from the data for the initial
 * text, hint, length limit and style, and finally restores any cached value. The text watcher
 * writes each accepted edit back into the cache under the request key. Because setData sets that
 * key before it calls setText, the initial value is stored too.
 */
package com.priberix.trade.views.globalview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priberix.framework.filter.EmotionFilter;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.trade.R;
import com.priberix.trade.base.BaseTradeItemView;
import com.priberix.trade.cache.TradeProcessRequestKeyValueCache;
import com.priberix.trade.constants.TradeViewCornerEnum;
import com.priberix.trade.listener.TradeMaxTextLengthFilter;
import com.priberix.trade.task.TradeParseTask;
import com.priberix.trade.utils.TradeResourceUtils;
import com.priberix.trade.vo.groupsdata.BaseInputVO;
import com.priberix.trade.vo.groupsdata.ItemsVO;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

/**
 * 下单输入
 */
public class TradeInputView extends BaseTradeItemView {

    private static final String TAG = TradeInputView.class.getSimpleName();
    public TextView remarkLabelTv;
    public EditText remarkEt;

    private ItemsVO mItemsVO;
    private String mRequestKey;//提单参数
    private String mDataKey;//数据匹配键
    /**
     * Parsed input config. The text watcher also reads it for the rejection pattern and message,
     * and the length callback reads it for its toast.
     */
    private BaseInputVO mResult;

    public TradeInputView(Context context) {
        this(context, null);
    }

    public TradeInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeInputView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        View view = inflate(context, R.layout.trade_view_input, this);
        remarkLabelTv = view.findViewById(R.id.remarkLabelTv);
        remarkEt = view.findViewById(R.id.remarkEt);

        remarkEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text matching the configured pattern shows verifyMsg and returns before saving,
                // so the cache keeps its previous value.
                if (s != null && mResult != null && !TextUtils.isEmpty(mResult.regular) && s.toString().matches(mResult.regular)) {
                    ToastUtil.showNormalToast(mContext, mResult.verifyMsg, 0);
                    return;
                }
                if (TextUtils.isEmpty(mRequestKey)) {
                    return;
                }
                // Empty text is stored as null rather than an empty string; for example, clearing
                // the field writes null under the request key.
                TradeProcessRequestKeyValueCache.saveKeyValue(mRequestKey, s == null || s.toString() == null || TextUtils.isEmpty(s.toString()) ? null : new JsonPrimitive(s.toString()));
            }
        });

        remarkEt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mItemsVO != null) {
                    // hasFocus() here is the enclosing view's own check, which is true while it or
                    // any child holds focus. Once focus has left, the item's buried-point event is
                    // posted.
                    if (null != remarkEt && !hasFocus()) {
                        mItemsVO.postEventNodeFirstBuriedPoint();
                        remarkEt.clearFocus();
                    }
                }
            }
        });
    }


    @Override
    public int[] getOuterMaigin() {
        return new int[]{PADDING_15,0,PADDING_15,0};
    }

    public void setData(JsonElement data, ItemsVO itemsVO) {
        mItemsVO = itemsVO;


        if (itemsVO == null || TextUtils.isEmpty(itemsVO.title)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            remarkLabelTv.setText(itemsVO.title);
            // This lookup uses the request key from the previous setData call, or null on the
            // first call. It is replaced below whenever data is present.
            JsonElement keyValue = TradeProcessRequestKeyValueCache.getKeyValue(mRequestKey);
            if (data != null) {
                mRequestKey = itemsVO.getRequestKey(itemsVO.event);
                mDataKey = itemsVO.getDataKey(itemsVO.event);
                keyValue = TradeProcessRequestKeyValueCache.getKeyValue(mRequestKey);

                mResult = TradeParseTask.getInstance().parse(new TradeParseTask.ParseBuild<BaseInputVO>()
                        .setJsonObject(data)
                        .setKey(mDataKey)
                        .setCls(BaseInputVO.class));

                if (mResult != null) {
                    if (!TextUtils.isEmpty(mResult.value)) {
                        remarkEt.setText(mResult.value);
                    } else {
                        remarkEt.setHint(mResult.placeholder);
                    }
                    // A maxLength of zero or less means no limit. With maxLength 50, typing past
                    // 50 characters triggers the callback's toast ending in 50.
                    TradeMaxTextLengthFilter lengthFilter = new TradeMaxTextLengthFilter(mResult.maxLength <= 0 ? Integer.MAX_VALUE : mResult.maxLength, new TradeMaxTextLengthFilter.Callback() {
                        @Override
                        public void onHaveMax() {
                            ToastUtil.showNormalToast(mContext, "最大长度为" + mResult.maxLength, 0);
                        }
                    });
                    // setFilters replaces any filters set earlier, so each call installs just this
                    // length filter and the emoji filter.
                    remarkEt.setFilters(new InputFilter[]{lengthFilter, new EmotionFilter()});

                    if (mResult.style != null) {
                        TradeResourceUtils.setViewCorners(mContext, remarkEt, TradeViewCornerEnum.ALL.type, mResult.style.corner, mResult.style.bgcolor);
                        TradeResourceUtils.setAlign(remarkEt, mResult.style.align);
                    } else {
                        TradeResourceUtils.setAlign(remarkEt, null);
                    }
                } else {
                    remarkEt.setText("");
                }
            } else {
                remarkEt.setText("");
            }

            // A cached value overrides the parsed initial text. getAsString throws for a cached
            // JsonObject, and in that case the field is cleared.
            if (keyValue != null) {
                try {
                    String remark = keyValue.getAsString();
                    remarkEt.setText(remark);
                } catch (Exception e) {
                    e.printStackTrace();
                    remarkEt.setText("");
                }
            }
        }
    }

    @Override
    public void setDebugData() {
        super.setDebugData();
    }

}
