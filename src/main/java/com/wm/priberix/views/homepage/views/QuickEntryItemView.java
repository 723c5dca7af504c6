/*
 * Builds one home-page quick-entry tile in code: an image a fifth of the screen wide, with a
 * single-line title centered under it. setData stores the config and business info, resizes the
 * image height for the config type, loads the image, and shows or hides the title. A tap anywhere
 * on the tile hands those two stored objects to HomePageGotoManager. Until setData runs, both
 * stored objects are null.
 */
package com.wm.priberix.views.homepage.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.dealpicture.widget.GlideImageView;
import com.wm.priberix.views.homepage.HomePageGotoManager;

public class QuickEntryItemView extends RelativeLayout {
    private Context context;
    private int itemWidth;
    private int itemHeight;
    private GlideImageView itemImage;
    private TextView titleView;
    private IndexConfigPo config;
    private BusinessInfo businessInfo;

    public QuickEntryItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // Five tiles fit across the screen, so a 1080 px wide display gives itemWidth 216 px. The
        // height is then derived from itemWidth by ScreenDimens using the 75 and 50 arguments.
        itemWidth = getResources().getDisplayMetrics().widthPixels / 5;
        itemHeight = ScreenDimens.getInstance().scaleByRatio(75, 50, itemWidth);

        itemImage = new GlideImageView(context);
        // The title is placed with a BELOW rule that uses this same fixed id, so the two values
        // must stay equal.
        itemImage.setId(1000);
        itemImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(itemImage, imageParams);

        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.color_title_important));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        titleView.setSingleLine(true);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.addRule(RelativeLayout.BELOW, 1000);
        addView(titleView, titleParams);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Passes whatever config and businessInfo the last setData stored, so a tap before
                // setData passes nulls.
                HomePageGotoManager.getInstance().handleGoto(config, businessInfo);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setData(IndexConfigPo config, BusinessInfo businessInfo, int itemColor) {
        this.config = config;
        this.businessInfo = businessInfo;
        // Runs before the image load so that the load uses the height for this config type.
        updateItemHeight(config.type);
        itemImage.displayWithSize(config.spImgUrl, itemWidth, itemHeight);
        // When additional is null, the title keeps the visibility, color and text from any earlier
        // call.
        if (config.additional != null) {
            if (config.additional.showTitle) {
                titleView.setVisibility(VISIBLE);
                titleView.setTextColor(itemColor);
                titleView.setText(config.additional.title);
            } else {
                titleView.setVisibility(GONE);
            }
        }
    }

    private void updateItemHeight(int type) {
        int height = 45;
        // Type 20 keeps the 50 used at construction. Any other type uses 45, which gives a shorter
        // image.
        if (type == 20) {
            height = 50;
        }
        int tempHeight = ScreenDimens.getInstance().scaleByRatio(75, height, itemWidth);
        // Layout params are rewritten only when the height actually changes, for example when a
        // tile switches from type 20 to another type. Repeated binds of the same type therefore
        // cause no relayout.
        if (tempHeight != itemHeight) {
            itemHeight = tempHeight;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemImage.getLayoutParams();
            layoutParams.height = itemHeight;
            itemImage.setLayoutParams(layoutParams);
        }

    }

}
