/*
 * A white list footer that shows either an animated loading image or a line of text. Construction
 * inflates the layout into this view and binds its fields, and both parts start hidden. Later,
 * showLoading switches between them so that one is visible at a time.
 */
package com.wm.priberix.views.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class ListFooterView extends RelativeLayout {
    private LayoutInflater inflater;
    @BindView(R.id.ll_loading)
    LinearLayout llLoading;
    @BindView(R.id.iv_loading)
    GAImageView ivLoading;
    @BindView(R.id.textview)
    TextView textview;

    public ListFooterView(Context context) {
        super(context);
        init();
    }

    public ListFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ListFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_list_footer, this);
        // Binding must follow the inflate call, because it looks each child view up by id inside
        // this view and requires it to exist.
        ButterKnife.bind(this, this);
        setBackgroundColor(Color.WHITE);
        // The loading image is a local raw resource set once here; showLoading only toggles its
        // visibility.
        ivLoading.setLocalImageUrl(R.raw.common_loading_gray);
        ivLoading.setVisibility(View.GONE);
        textview.setVisibility(View.GONE);
    }

    /**
     * Changes the text only; it stays hidden until showLoading(false) is called.
     */
    public void setTextContent(String textContent) {
        textview.setText(textContent);
    }

    /**
     * llLoading is never touched here, so its visibility stays as the layout sets it.
     */
    public void showLoading(boolean isShow) {
        if (isShow) {
            ivLoading.setVisibility(VISIBLE);
            textview.setVisibility(GONE);
        } else {
            ivLoading.setVisibility(GONE);
            textview.setVisibility(VISIBLE);
        }
    }
}
