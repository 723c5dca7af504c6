/*
 * Shows one rounded banner image taken from the first sub-config of a floor config and, on tap,
 * navigates according to that entry's resource. setData stores the entry as the image's tag, so
 * onClick reads it back from the clicked view rather than from a field. Taps are debounced at one
 * second. Navigation runs 700 ms after the nav bar has been prepared.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.pages.main.Main;

import java.util.List;

public class HomePageListItemOfflineToOnlineFloor extends HomePageListItemView implements View.OnClickListener{

    private GAImageView imageView;
    private int width, height;
    private int cornerRadius;
    private long lastClickTime;

    public HomePageListItemOfflineToOnlineFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        clearContent();

        // Screen width minus the 10dp left and right margins; for example, a 1080px screen at
        // density 3 gives 1080 - 60 = 1020px. The height is then derived from this width by
        // scaleValue.
        width = AndroidUtil.getScreenWidth(context) - AndroidUtil.dp2px(context, 20);
        height = scaleValue(375, 115, width);

        cornerRadius = AndroidUtil.dp2px(getContext(), 8);

        imageView = new GAImageView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = AndroidUtil.dp2px(getContext(), 10);
        params.rightMargin = AndroidUtil.dp2px(getContext(), 10);
        params.topMargin = AndroidUtil.dp2px(getContext(), 3);
        params.bottomMargin = AndroidUtil.dp2px(getContext(), 3);
        addContentView(imageView, params);
    }

    public void setData(IndexConfigPo configPo){
        List<IndexConfigPo> subConfigList = configPo.subConfigList;

        // With a null or empty list nothing changes, so the image keeps any earlier entry, picture
        // and listener.
        if(subConfigList != null && subConfigList.size() > 0) {
            IndexConfigPo subConfigPo = subConfigList.get(0);
            imageView.setTag(subConfigPo);
            imageView.setCornerImageUrl(subConfigPo.spImgUrl, width, height, cornerRadius, R.drawable.framework_icon_default);
            imageView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        long timeNow = System.currentTimeMillis();
        // A tap within 1000 ms of the last one is dropped but still resets the timer. With taps at
        // 0, 600 and 1500 ms only the first passes, because 1500 is just 900 ms after 600.
        if(timeNow - lastClickTime < 1000){
            lastClickTime = System.currentTimeMillis();
            // Exit must also be called on this early return, to pair with the enter call above.
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        lastClickTime = timeNow;

        final IndexConfigPo configPo = (IndexConfigPo) view.getTag();

        // Entries without a resource do nothing on tap.
        if(!TextUtils.isEmpty(configPo.resource)){
            Main.getInstance().getNavBarView().prepareNavigation();
            // configPo is final so the delayed runnable can capture it.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    HomePageGotoManager.getInstance().handleGoto(configPo, businessInfo);
                }
            }, 700);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
