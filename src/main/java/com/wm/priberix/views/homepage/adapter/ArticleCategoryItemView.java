/*
 * Builds a fixed-size card in code: a 110x110 dp rounded image, a bold title pinned to the bottom
 * and an article-count banner laid over the top of the image. The constructor creates all child
 * views once, and setData then fills them and toggles their visibility. A click opens the stored
 * item's resource through the main navigator and logs a tracking event, but only after setData has
 * supplied an item with a non-empty resource.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.AdditionalPo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.pages.main.Main;

public class ArticleCategoryItemView extends RelativeLayout {

    /**
     * Last item passed to setData; the click handler reads it, so clicks do nothing until it is
     * set.
     */
    private IndexConfigPo data;
    private GAImageView imageView;

    private TextView titleView;
    private TextView countView;

    /**
     * Field initializers run after the superclass constructor, so getContext() is already
     * available here; these sizes are also reused as the image's load size in setData.
     */
    private int imageWidth = AndroidUtil.dp2px(getContext(), 110);
    private int imageHeight = AndroidUtil.dp2px(getContext(), 110);
    private int cornerRadius = AndroidUtil.dp2px(getContext(), 8);

    public ArticleCategoryItemView(Context context) {
        super(context);
        // The card is 134 dp tall, leaving 24 dp below the 110 dp image for the bottom-aligned
        // title.
        int width = AndroidUtil.dp2px(getContext(), 110);
        int height = AndroidUtil.dp2px(getContext(), 134);
        setLayoutParams(new LayoutParams(width, height));

        imageView = new GAImageView(getContext());
        addView(imageView, new LayoutParams(imageWidth, imageHeight));


        titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setSingleLine(true);
        titleView.setTextColor(getResources().getColor(R.color.color_title_important));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(titleView, params);

        countView = new TextView(getContext());
        countView.setTextColor(Color.WHITE);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        countView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        countView.setPadding(0, 0, AndroidUtil.dp2px(getContext(), 5), 0);
        countView.setBackground(getResources().getDrawable(R.drawable.ic_floor_article_category_count));
        // The banner has no position rules, so it sits at the top-left of the card and overlaps
        // the image across its full 110 dp width.
        addView(countView, new LayoutParams(AndroidUtil.dp2px(getContext(), 110), AndroidUtil.dp2px(getContext(), 20)));

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks are needed because the resource is used as the navigation target and
                // the tracking element id.
                if (data != null && !TextUtils.isEmpty(data.resource)) {
                    BuryPointApi.onElementClick(data.resource, String.valueOf(data.positionId), data.layoutName);
                    Main.getInstance().getGANavigator().forward(data.resource);
                }
            }
        });
    }

    /**
     * Expects a non-null item, since its image URL is read before any check; repeated calls
     * overwrite the previous item and visibility.
     */
    public void setData(IndexConfigPo data) {
        this.data = data;
        imageView.setCornerImageUrl(data.spImgUrl, imageWidth, imageHeight, cornerRadius);
        AdditionalPo additional = data.additional;

        // The title is shown only when the additional block exists and asks for it; otherwise it
        // is GONE, not just cleared.
        if (additional != null && additional.showTitle) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(additional.title);
        } else {
            titleView.setVisibility(GONE);
        }

        if (data.articleCat != null) {
            countView.setVisibility(VISIBLE);
            // The count is inserted as the first format argument ahead of a fixed suffix.
            countView.setText(String.format("%1$s篇", data.articleCat.articleCount));
        } else {
            countView.setVisibility(GONE);
        }
    }
}
