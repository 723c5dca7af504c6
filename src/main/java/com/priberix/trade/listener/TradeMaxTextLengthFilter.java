package com.priberix.trade.listener;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入长度限制：超过最大长度的部分不接受，并回调 onHaveMax 提示
 */
public class TradeMaxTextLengthFilter extends InputFilter.LengthFilter {

    public interface Callback {
        void onHaveMax();
    }

    private final Callback mCallback;

    public TradeMaxTextLengthFilter(int max, Callback callback) {
        super(max);
        mCallback = callback;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = super.filter(source, start, end, dest, dstart, dend);
        // null keeps the input as typed; anything else means it was cut at the maximum
        if (result != null && mCallback != null) {
            mCallback.onHaveMax();
        }
        return result;
    }
}
