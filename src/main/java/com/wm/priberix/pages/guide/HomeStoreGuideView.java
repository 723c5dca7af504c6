/*
 * Shows one fixed guide image and passes taps anywhere on the view to one optional listener. The
 * image is sized and attached in the constructor. The listener is read at click time, so it can be
 * set after the view is shown, and taps before that are ignored.
 */
package com.wm.priberix.pages.guide;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class HomeStoreGuideView extends RelativeLayout {
    public HomeStoreGuideView(Context context) {
        super(context);
        initView();
    }

    /**
     * FIT_XY stretches the drawable to the 172 by 56 size returned by dp2px, independent of its
     * own proportions.
     */
    private void initView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.ic_guide_home_store_bg);

        int width = AndroidUtil.dp2px(getContext(), 172);
        int height = AndroidUtil.dp2px(getContext(), 56);

        addView(imageView, new RelativeLayout.LayoutParams(width, height));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (guideListener != null) {
                    guideListener.onGuideClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private GuideListener guideListener;

    public void setGuideListener(GuideListener guideListener) {
        this.guideListener = guideListener;
    }

    public interface GuideListener {
        public void onGuideClick();
    }
}
