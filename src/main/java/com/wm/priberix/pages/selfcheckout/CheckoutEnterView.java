/*
 * Self-checkout entry tile that shows a title, an image and a red dot, and opens a configured url
 * when tapped. setData fills the views from a CheckoutEnterBean and shows the dot when the bean's
 * waitPayTotal is above zero. A tap hides the dot through BuryDotManager before navigating, using
 * the same dot type value that setData uses to show it.
 */
package com.wm.priberix.pages.selfcheckout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dot.BuryDotManager;
import com.wm.priberix.business.dto.CheckoutEnterBean;

/**
 * 自助结算入口
 */
public class CheckoutEnterView extends RelativeLayout {
    @BindView(R.id.check_enter_title)
    TextView mTitleTv;
    @BindView(R.id.check_enter_title_dot)
    ImageView mTitleIvDot;
    @BindView(R.id.checkout_enter_gv)
    GAImageView mGifView;
    @BindView(R.id.checkout_enter_iv)
    ImageView mImageView;


    private String forwardUrl;

    public CheckoutEnterView(Context context) {
        super(context);
        initViews(context);
    }

    public CheckoutEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CheckoutEnterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.checkout_enter, this);
        // ButterKnife fills the @BindView fields from the inflated layout, so it must run after
        // inflate.
        ButterKnife.bind(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 自助结算红点类型
                BuryDotManager.getInstance().hideDot(134217728, mTitleIvDot);
                // Before setData, or with an empty forwardUrl, a tap only hides the dot.
                if (!TextUtils.isEmpty(forwardUrl)) {
                    GANavigator.getInstance().forward(forwardUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });


    }

    /**
     * bean must not be null. This method only shows the dot and never hides it, so a later bean
     * with waitPayTotal 0 leaves an already shown dot visible.
     */
    public void setData(CheckoutEnterBean bean) {
        mTitleTv.setText(bean.title);
        mGifView.setNormalImageUrl(bean.image);
        forwardUrl = bean.forwardUrl;
        if (bean.waitPayTotal > 0) {
            BuryDotManager.getInstance().showDot(134217728, mTitleIvDot);
        }
    }
}
