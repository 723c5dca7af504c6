/*
 * Shows a tappable guide image whose picture and size depend on an online flag passed together
 * with the listener. The constructor only adds an empty ImageView and the click handler. Nothing
 * is drawn until setGuideListener is called, which stores the listener and also picks the image
 * variant.
 */
package com.wm.priberix.pages.guide;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class HomeSceneGuideView extends RelativeLayout {
    public HomeSceneGuideView(Context context) {
        super(context);
        initView();
    }

    private ImageView sceneImage;

    /**
     * addView without explicit params gives the child RelativeLayout's default wrap-content
     * LayoutParams. That is why setGuideListener can cast them to RelativeLayout.LayoutParams and
     * resize them later.
     */
    private void initView() {
        sceneImage = new ImageView(getContext());
        sceneImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(sceneImage);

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

    /**
     * Online picks the online drawable at 156 by 69 through dp2px, and offline picks the offline
     * drawable at 180 by 69. Calling it again switches the listener and the image variant
     * together.
     */
    public void setGuideListener(GuideListener guideListener, boolean online) {
        this.guideListener = guideListener;

        if (online) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) sceneImage.getLayoutParams();
            layoutParams.width = AndroidUtil.dp2px(getContext(), 156);
            layoutParams.height = AndroidUtil.dp2px(getContext(), 69);
            sceneImage.setLayoutParams(layoutParams);

            sceneImage.setImageResource(R.drawable.ic_guide_home_online_scene_bg);
        } else {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) sceneImage.getLayoutParams();
            layoutParams.width = AndroidUtil.dp2px(getContext(), 180);
            layoutParams.height = AndroidUtil.dp2px(getContext(), 69);
            sceneImage.setLayoutParams(layoutParams);

            sceneImage.setImageResource(R.drawable.ic_guide_home_offline_scene_bg);
        }
    }

    private GuideListener guideListener;

    public interface GuideListener {
        public void onGuideClick();
    }
}
