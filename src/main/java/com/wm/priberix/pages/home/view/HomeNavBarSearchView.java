/*
 * The search box in the home navigation bar. setSearchShadow picks between two looks for the logo
 * margin and the frame behind the box: a decorated current business with shadow gets a 15dp
 * margin, a wrap-content frame and the shadow drawable. Every other case gets a 10dp margin, a
 * 30dp frame placed 8.5dp down and the orange stroke. The other setters toggle the voice icon and
 * set the hint text.
 */
package com.wm.priberix.pages.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

public class HomeNavBarSearchView extends RelativeLayout {

    private ImageView logoView;
    private ImageView voiceView;
    private TextView tipsView;
    private View shadowView;

    public HomeNavBarSearchView(Context context) {
        this(context, null);
    }

    public HomeNavBarSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNavBarSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.view_home_nav_bar_search, this);
        shadowView = findViewById(R.id.home_nav_bar_search_shadow);
        logoView = findViewById(R.id.home_nav_bar_search_logo);
        voiceView = findViewById(R.id.home_nav_bar_search_voice);
        tipsView = findViewById(R.id.home_nav_bar_search_tips);
    }

    /**
     * The business is read from StoreManager at call time, so the method has to be called again
     * after the business changes to update the look.
     */
    public void setSearchShadow(boolean hasShadow) {
        BusinessInfo businessInfo = StoreManager.getInstance().currentBusiness;
        LayoutParams logoParams = (LayoutParams) logoView.getLayoutParams();
        LayoutParams shadowParams = (LayoutParams) shadowView.getLayoutParams();
        if (hasShadow) {
            if (businessInfo != null && businessInfo.isDecorate) {
                logoParams.leftMargin = AndroidUtil.dp2px(getContext(), 15);
                shadowParams.topMargin = AndroidUtil.dp2px(getContext(), 5);
                shadowParams.height = LayoutParams.WRAP_CONTENT;
                shadowView.setBackground(getResources().getDrawable(R.drawable.ic_home_nav_bar_search_shadow_normal));
            } else {
                logoParams.leftMargin = AndroidUtil.dp2px(getContext(), 10);
                shadowParams.topMargin = AndroidUtil.dp2px(getContext(), 8.5f);
                shadowParams.height = AndroidUtil.dp2px(getContext(), 30);
                shadowView.setBackground(getResources().getDrawable(R.drawable.btn_shape_orange_corner_15_stroke));
            }
        } else {
            logoParams.leftMargin = AndroidUtil.dp2px(getContext(), 10);
            shadowParams.topMargin = AndroidUtil.dp2px(getContext(), 8.5f);
            shadowParams.height = AndroidUtil.dp2px(getContext(), 30);
            shadowView.setBackground(getResources().getDrawable(R.drawable.btn_shape_orange_corner_15_stroke));
        }
        // The params are changed in place and then set back, so the new margins and height are
        // applied.
        logoView.setLayoutParams(logoParams);
        shadowView.setLayoutParams(shadowParams);
    }

    public void setSearchVoice(boolean hasVoice) {
        // GONE removes the voice icon from layout instead of only hiding it.
        voiceView.setVisibility(hasVoice ? VISIBLE : GONE);
    }

    public void setSearchTips(String tips) {
        tipsView.setText(tips);
    }
}
