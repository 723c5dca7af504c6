/*
 * Shows a row of image tiles in four columns, one NetImageView per IndexConfigPo, through
 * HomePageListItemView. The constructor reads the tile height and creates itemCount blank tiles.
 * setData recreates the tiles when the data size changes, then binds each one with its config
 * object as the tag, its image URL and this click listener. Taps are passed to the parent's
 * onItemClick.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.http.NetImageView;

import java.util.ArrayList;
import java.util.List;

public class HomePageListItemViewFunctionColumn4 extends HomePageListItemView implements View.OnClickListener {

    private List<NetImageView> itemViews = null;

    private final int columnCount = 4;

    private int itemCount;
    private int childHeight;

    public HomePageListItemViewFunctionColumn4(Context context, int itemCount) {
        super(context);

        this.itemCount = itemCount;
        // Pixel height used both for each tile's layout and for the requested image size.
        childHeight = context.getResources().getDimensionPixelSize(R.dimen.listview_column_4_child_function_height);
        setupLayout();
    }

    private void setupLayout() {
        setColumnCount(columnCount);
        createChildViews();
    }

    /**
     * initView runs first, then one tile per itemCount is added at the inherited columnWidth by
     * childHeight.
     */
    protected void createChildViews() {
        super.initView(getContext());
        itemViews = new ArrayList<>();

        final ChildLayoutCalculator layoutHelper = new ChildLayoutCalculator(getContext());
        layoutHelper.calculate(R.dimen.listview_column_4_child_function_width,
                R.dimen.listview_column_4_child_function_height,
                columnCount);

        final LinearLayout.LayoutParams wLParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < itemCount; ++i) {
            NetImageView itemView = new NetImageView(getContext());
            itemView.setLayoutParams(createLayoutParams(columnWidth, childHeight));
            itemViews.add(itemView);
            addView(itemView);
        }
    }

    /**
     * The tile list is rebuilt when its size differs from the data, which keeps every index in the
     * loop below within range; for example 4 tiles and 6 items rebuilds to 6.
     */
    public void setData(List<IndexConfigPo> data) {
        if (itemViews.size() != data.size()) {
            itemCount = data.size();
            setupLayout();
        }

        for (int i = 0; i < data.size(); ++i) {
            final IndexConfigPo po = data.get(i);
            final NetImageView itemView = itemViews.get(i);
            // Storing the config object as the tag lets click handling get the item from the
            // tapped view.
            itemView.setTag(po);
            itemView.setOnClickListener(this);
            itemView.setImageUrl(po.spImgUrl, columnWidth, childHeight);

            bindChild(itemView);
        }
    }

    @Override
    public void onClick(View view) {
        super.onItemClick(view);
    }
}
