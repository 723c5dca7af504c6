/*
 * Shows a store card with a logo, a name, a line of text and a single row of discount tags, and
 * opens the store when tapped. setData stores the item, reserves 105dp of the given width for
 * other content, and rebuilds the tag list with promotions first and coupons after. addTagViews
 * then lays the tags out left to right until the width runs out. It relies on the tags,
 * promotionCount and maxWidth that setData has just set.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import java.util.ArrayList;
import java.util.List;

public class PopLessStoreItemView extends RelativeLayout {
    private static final String TAG = PopLessStoreItemView.class.getSimpleName();

    private IndexConfigPo data;
    private View shadowView;
    private GAImageView popImage;
    private TextView titleView;
    private TextView contentView;
    private LinearLayout discountLayout;
    private List<String> tags;
    private int maxWidth;//容器可见最大宽度
    /**
     * Width in px taken by the tags laid out so far, gaps included.
     */
    private int usedWidth;
    /**
     * Tags with an index below this count are promotions; the rest are coupons.
     */
    private int promotionCount;

    public PopLessStoreItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.item_view_pop_less_store, this);
        shadowView = findViewById(R.id.item_view_recommend_topic_shadow_view);
        popImage = (GAImageView) findViewById(R.id.item_view_pop_image);
        titleView = (TextView) findViewById(R.id.tv_pop_less_store_title);
        contentView = (TextView) findViewById(R.id.tv_pop_less_store_content);
        discountLayout = (LinearLayout) findViewById(R.id.view_pop_less_store_discount);
        tags = new ArrayList<>();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Taps before any setData do nothing.
                if (data != null) {
                    HomePageGotoManager.getInstance().handleGotoCurrentStore(data);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setShowShadow(boolean show) {
        // Only swaps the background drawable behind the card.
        if (show) {
            shadowView.setBackgroundResource(R.drawable.common_card_view_shadow_bg);
        } else {
            shadowView.setBackgroundResource(R.drawable.common_card_view_white_bg);
        }
    }

    public void setData(final IndexConfigPo data, int maxWidth) {
        // data must not be null, because its fields are read at once.
        this.data = data;
        // For example, 1000px passed in at 3x density loses 105dp = 315px, leaving 685px for tags.
        this.maxWidth = maxWidth - AndroidUtil.dp2px(getContext(), 105);
        titleView.setText(this.data.storeName);
        contentView.setText(this.data.udfText);
        popImage.setCornerImageUrl(this.data.storeLogo, ScreenDimens.getInstance().dp8);

        if (this.tags != null && this.tags.size() != 0) {
            this.tags.clear();
        }
        // Reset on every bind, so an item without promotions does not inherit the previous item's
        // count.
        promotionCount = 0;
        if (this.data.promotions != null && this.data.promotions.size() != 0) {
            this.tags.addAll(this.data.promotions);
            promotionCount = this.data.promotions.size();
        }
        if (this.data.coupons != null && this.data.coupons.size() != 0) {
            this.tags.addAll(this.data.coupons);
        }
        if (this.tags.size() != 0) {
            addTagViews();
        } else {
            // With no tags the row is emptied, so a reused card shows none of the old tags.
            usedWidth = 0;
            discountLayout.removeAllViews();
        }
    }

    // 每个标签左右内边距为6dp
    // 第二个开始左外边距为4dp
    private void addTagViews() {
        usedWidth = 0;
        // Clears tag views from earlier binds before adding new ones.
        discountLayout.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            textView.setBackgroundColor(Color.parseColor("#a0a0a0"));
            textView.setTextSize(10);
            textView.setText(tags.get(i));
            textView.setPadding(AndroidUtil.dp2px(getContext(), 6), 0, AndroidUtil.dp2px(getContext(), 6), 0);
            if (i > 0) {
                params = (LinearLayout.LayoutParams) textView.getLayoutParams();
                params.setMargins(AndroidUtil.dp2px(getContext(), 4), 0, 0, 0);
                textView.setLayoutParams(params);
            }
            // Promotions get white text on the red shape; coupons get red text on the pink shape.
            if (i < promotionCount) {
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setBackground(getResources().getDrawable(R.drawable.shape_pop_store_buttion_red));
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_ff4444));
                textView.setBackground(getResources().getDrawable(R.drawable.shape_pop_store_buttion_pink));
            }
            // measure(0, 0) measures with no size limit, giving the tag's natural width before
            // layout.
            textView.measure(0, 0);
            discountLayout.addView(textView, i);
            if (i == 0) {
                // Example: tag widths of 120, 100 and 90px with a 4dp gap of 12px at 3x, and
                // maxWidth 300. The totals run 120, then 232, then 334 ≥ 300, so the third tag is
                // hidden. Reaching the limit exactly also hides the tag.
                usedWidth += textView.getMeasuredWidth();
            } else {
                usedWidth += textView.getMeasuredWidth() + AndroidUtil.dp2px(getContext(), 4);
            }
            if (maxWidth <= usedWidth) {// 超出可见宽度时隐藏当前标签并停止添加
                textView.setVisibility(GONE);
                break;
            }
        }
    }
}
