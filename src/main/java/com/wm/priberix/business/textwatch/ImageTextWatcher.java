package com.wm.priberix.business.textwatch;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;

/**
 * Shows the field's icon in its normal state while the field is empty and in its selected state
 * once it holds text, then tells the listener.
 */
public class ImageTextWatcher implements TextWatcher {
    private final ImageView imageView;
    private final int normalResId;
    private final int selectResId;
    private final TextChangeListener listener;

    public ImageTextWatcher(ImageView imageView, int normalResId, int selectResId, TextChangeListener listener) {
        this.imageView = imageView;
        this.normalResId = normalResId;
        this.selectResId = selectResId;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (imageView != null) {
            imageView.setImageResource(TextUtils.isEmpty(s) ? normalResId : selectResId);
        }
        if (listener != null) {
            listener.onChanged();
        }
    }
}
