/*
 * Builds a floor with an optional full-width banner image and a card-backed horizontal list, fed
 * by a SecondKillAdapter, that overlaps the lower part of the banner. initView inflates the
 * layout, binds the views through ButterKnife and sizes everything with a default image height.
 * setData then recomputes the image height from the banner's own width and height when both are
 * known, calls adjustLayout again and loads the image. adjustLayout derives the shadow card and
 * list positions from imageHeight, so imageHeight must be set before each call.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.views.homepage.adapter.SecondKillAdapter;

public class HomePageListItemHorizontalScrollFloor extends HomePageListItemView {

    @BindView(R.id.horizontal_scroll_image_view)
    GAImageView mHorizontalScrollImageView;
    @BindView(R.id.horizontal_scroll_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.horizontal_scroll_shadow_view)
    View mShadowView;
    /**
     * Pixel size of one dp, shared by all instances and computed by the first constructor to run;
     * every other offset in this class is a multiple of it.
     */
    private static int dpUnit = 0;

    private SecondKillAdapter adapter;
    private IndexConfigPo data;
    private int contentWidth;
    private int imageHeight;

    public HomePageListItemHorizontalScrollFloor(Context context) {
        super(context);

        if (dpUnit == 0) {
            dpUnit = AndroidUtil.dp2px(context, 1);
        }
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        inflate(context, R.layout.homepage_listview_horizontal_scroll_floor, contentLayout);
        // Binding must happen before adjustLayout, because adjustLayout reads the layout params of
        // the bound views.
        ButterKnife.bind(this, this);

        contentWidth = screenWidth;

        // 图片的高度
        imageHeight = scaleValue(375, 165, contentWidth);
        // This first pass sizes the views before any data arrives, using the default image height.
        adjustLayout();

        adapter = new SecondKillAdapter(context);
        mRecyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setData(IndexConfigPo data) {
        // Stored in the field so the click listener below reads the latest data at click time
        // rather than the data captured when it was created.
        this.data = data;
        if (!TextUtils.isEmpty(data.bgImgUrl)) {
            mHorizontalScrollImageView.setVisibility(VISIBLE);

            // Height follows the banner's aspect ratio. For contentWidth 1080 and a 750 by 330
            // image, 1080 * 0.44 = 475.2, which is truncated to 475. A zero width or height falls
            // back to the default scaleValue height and so never divides by zero.
            if (data.bgImgWidth != 0 && data.bgImgHeight != 0) {
                imageHeight = Float.valueOf(contentWidth * ((float) data.bgImgHeight / data.bgImgWidth)).intValue();
            } else {
                imageHeight = scaleValue(375, 165, contentWidth);
            }

            adjustLayout();
            mHorizontalScrollImageView.setNormalImageUrl(data.bgImgUrl, contentWidth, imageHeight);

            // Each setData replaces the previous listener, and the listener navigates only when
            // resource is non-empty.
            mHorizontalScrollImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (HomePageListItemHorizontalScrollFloor.this.data != null && !TextUtils.isEmpty(HomePageListItemHorizontalScrollFloor.this.data.resource)) {
                        HomePageGotoManager.getInstance().getNavigator().forward(HomePageListItemHorizontalScrollFloor.this.data.resource);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // The image is hidden without calling adjustLayout, so the content and list keep the
            // positions from the last layout pass.
            mHorizontalScrollImageView.setVisibility(GONE);
        }
        // With a null or empty sub-config list the adapter is not updated and keeps whatever it
        // showed before.
        if (data.subConfigList != null && !data.subConfigList.isEmpty()) {
            adapter.setData(storeAddress, data.subConfigList, businessInfo, this.data.resource);
        }

    }

    /**
     * The casts assume that the image, shadow and list sit in a FrameLayout and that contentLayout
     * sits in a LinearLayout; any other parent throws ClassCastException.
     */
    private void adjustLayout() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mHorizontalScrollImageView.getLayoutParams();
        layoutParams.width = contentWidth;
        layoutParams.height = imageHeight;
        mHorizontalScrollImageView.setLayoutParams(layoutParams);

        // The content is 170 dp taller than the image. The list starts 48 dp above the image
        // bottom and is 210 dp tall, so it ends 162 dp below that bottom, inside the extra space.
        int contentHeight = imageHeight + dpUnit * 170;

        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        contentParams.width = contentWidth;
        contentParams.height = contentHeight;
        contentLayout.setLayoutParams(contentParams);

        FrameLayout.LayoutParams shadowParams = (FrameLayout.LayoutParams) mShadowView.getLayoutParams();
        // The shadow card starts 50 dp above the image's bottom edge so that it overlaps the
        // banner, and the negative right margin lets it run 15 dp past the right edge.
        shadowParams.topMargin = imageHeight - 50 * dpUnit;
        shadowParams.leftMargin = 5 * dpUnit;
        shadowParams.rightMargin = -15 * dpUnit;
        mShadowView.setLayoutParams(shadowParams);
        mShadowView.setBackground(getResources().getDrawable(R.drawable.common_card_view_bg));

        FrameLayout.LayoutParams recyclerParams = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
        recyclerParams.topMargin = shadowParams.topMargin + 2 * dpUnit;
        recyclerParams.leftMargin = 10 * dpUnit;
        // The list width fills the rest of the content after the 10 dp left inset.
        recyclerParams.width = contentWidth - recyclerParams.leftMargin;
        recyclerParams.height = 210 * dpUnit;
        mRecyclerView.setLayoutParams(recyclerParams);
    }

}
