/*
 * White list footer that inflates its layout and switches between a loading animation and a text
 * message. init hides both. switchLoading then makes exactly one of them visible, and
 * setTextContent changes the message without touching visibility.
 */
package com.priberix.category.views;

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

import com.priberix.category.R;
import com.priberix.image.main.GAImageView;

public class ListFooterView extends RelativeLayout {

    private LayoutInflater layoutInflater;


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

    public ListFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Binding must follow the inflate so the three required views exist. The loading image is set
     * once here from a raw resource; afterwards only its visibility changes.
     */
    public void init() {
        layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.view_list_footer, this);
        ButterKnife.bind(this, this);
        setBackgroundColor(Color.WHITE);
        ivLoading.setLocalImageUrl(R.raw.common_loading_gray);
        ivLoading.setVisibility(GONE);
        textview.setVisibility(GONE);
    }

    public void setTextContent(String string) {
        textview.setText(string);
    }

    /**
     * Until the first call, neither child is visible, because init hides both.
     */
    public void switchLoading(boolean isLoading) {
        if (isLoading) {
            ivLoading.setVisibility(View.VISIBLE);
            textview.setVisibility(View.GONE);
        } else {
            ivLoading.setVisibility(View.GONE);
            textview.setVisibility(View.VISIBLE);
        }

    }
}
