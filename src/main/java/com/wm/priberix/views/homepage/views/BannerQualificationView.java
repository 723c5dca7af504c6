/*
 * Inflates one layout into itself and keeps its text view so callers can set the qualification
 * text. Every constructor chains to the three-argument one, which performs the inflation.
 */
package com.wm.priberix.views.homepage.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wm.priberix.R;

/**
 * 首页轮播图上面资质提示语
 */
public class BannerQualificationView extends RelativeLayout {

    private Context context;

    private TextView qualificationView;

    public BannerQualificationView(Context context) {
        this(context, null);
    }

    public BannerQualificationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerQualificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this as root attaches the inflated layout here and returns this view, so the
        // lookup searches this view's children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_qualification_view, this);
        qualificationView = view.findViewById(R.id.tv_qualification);
    }

    public void setQualificationText(String text) {
        qualificationView.setText(text);
    }
}
