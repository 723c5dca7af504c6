/*
 * Inflates a guide layout into itself and reports taps on its close image to one optional
 * listener. Only the close image responds. Taps elsewhere in the inflated layout are not
 * forwarded.
 */
package com.wm.priberix.pages.guide;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class ShoppingListGuideView extends RelativeLayout {
    public ShoppingListGuideView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.guide_shopping_list,this);

        // The inflated layout must hold an ImageView with id close_guide. Otherwise the lookup
        // returns null or the cast fails before the click handler is set.
        ImageView closeImage = (ImageView) findViewById(R.id.close_guide);
        closeImage.setOnClickListener(new OnClickListener() {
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
