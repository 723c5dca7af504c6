/*
 * Lays out a home-page list item as a grid of cells, one per entry of the config's subConfigList,
 * all sized by one shared FrameLayout.LayoutParams. Entries of type "10" become a grid of
 * hot-label buttons, type "11" a grid of activity images, and every other type a lazy-loading
 * frame that holds a HomePageListItemViewChild. Construction runs init, then buildViews, then
 * setUpViews, which records each lazy frame by its list index in lazyViews. setData later attaches
 * a populator to each recorded frame. If the incoming list's first parentId differs from the
 * current one, setData first rebuilds the whole grid.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priberix.appframework.view.DMLazyLoadFrameLayout;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.ActivityInfo;
import com.wm.priberix.business.dto.homepage.HotLabelPo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.tracking.HomeSiteEvent;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.util.DisplayUtils;
import com.wm.priberix.business.util.StringUtils;
import com.priberix.framework.BasePage;
import com.wm.priberix.pages.main.Main;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageListItemHotLabel extends HomePageListItemView {
    private Context context;
    private IndexConfigPo config;

    private List<IndexConfigPo> subConfigs;
    private android.widget.FrameLayout.LayoutParams layoutParams;
    /**
     * Item types compared against IndexConfigPo.itemType in setUpViews and setData; any other
     * value is treated as a lazily loaded child cell.
     */
    public final String hotLabelItemType = "10";
    public final String activityItemType = "11";
    /**
     * Maps a subconfig's list index to its lazy frame. setData looks frames up by the same index,
     * so the lists passed to setUpViews and setData must line up position by position.
     */
    private Map<Integer, View> lazyViews = null;

    public HomePageListItemHotLabel(Context context, IndexConfigPo config) {
        super(context);
        this.context = context;
        this.config = config;
        this.subConfigs = config.subConfigList;
        this.init();
    }

    /**
     * The column count is set to 2 before buildViews, which reads columnWidth from the superclass
     * to size every cell; setData calls init again when it rebuilds.
     */
    private void init() {
        super.setColumnCount(2);
        this.buildViews();
    }

    protected void buildViews() {
        super.initView(context);
        super.setColumnCount(columnCount);
        // A fresh map on every build, so frames from an earlier build can no longer be reached
        // from setData.
        lazyViews = new HashMap<>();

        // Every child uses this one layoutParams object, sized to columnWidth and the height from
        // calculateHeight.
        int itemResId = R.dimen.listview_hot_label_column_height;
        //各种高度
        int height = scaleValue(getResources().getDimensionPixelSize(R.dimen.listview_hot_label_column_width), getResources().getDimensionPixelSize(itemResId), columnWidth);
        //listView item的参数
        layoutParams = createLayoutParams(columnWidth, height);
        setUpViews(subConfigs);
    }

    /**
     * Cells are added in list order, and a null list adds nothing. Each entry's itemType must be
     * non-null because equals is called on it.
     */
    public void setUpViews(List<IndexConfigPo> indexConfigPoList) {
        DMLazyLoadFrameLayout lazyLoadFrame = null;
        if (indexConfigPoList != null) {
            for (int i = 0; i < indexConfigPoList.size(); i++) {
                final IndexConfigPo item = indexConfigPoList.get(i);
                if (item.itemType.equals(hotLabelItemType)) {
                    this.addView(createHotLabelLayout(i, layoutParams, item.hotLabels));
                } else if (item.itemType.equals(activityItemType)) {
                    this.addView(createActivityLayout(layoutParams, item.imgActivities));
                } else {
                    // The loader hands the frame a HomePageListItemViewChild taken from the cell
                    // cache; the data for that child is supplied separately by the populator set
                    // in setData.
                    lazyLoadFrame = getLazyLoadFrameLayoutFromCache();
                    lazyLoadFrame.setViewLoader(new DMLazyLoadFrameLayout.ViewLoader(){

                        @Override
                        public View loadView() {
                            return getCellFromCache(HomePageListItemViewChild.class);
                        }
                    });
                    lazyLoadFrame.setLayoutParams(layoutParams);
                    lazyViews.put(i, lazyLoadFrame);
                    this.addView(lazyLoadFrame);
                }
            }
        }
    }

    /**
     * A rebuild happens only when both lists are non-empty and their first entries carry different
     * parentId values; the new list then becomes subConfigs and init lays the grid out again.
     * indexConfigPoList must not be null, since the loop below reads its size outside the guard
     * above.
     */
    public synchronized void setData(List<IndexConfigPo> indexConfigPoList) {
        if (indexConfigPoList != null && subConfigs != null) {
            if (indexConfigPoList.size() > 0 && subConfigs.size() > 0) {
                if (indexConfigPoList.get(0).parentId != subConfigs.get(0).parentId) {
                    this.subConfigs = indexConfigPoList;
                    this.init();
                    this.requestLayout();
                }
            }
        }

        for (int i = 0; i < indexConfigPoList.size(); i++) {
            final IndexConfigPo item = indexConfigPoList.get(i);
            if (!item.itemType.equals(hotLabelItemType) && !item.itemType.equals(activityItemType)) {
                // Only indexes that setUpViews recorded as lazy frames get a populator; hot-label
                // and activity cells were already filled when they were built.
                View lazyView = lazyViews.get(i);
                if (lazyView != null) {
                    final DMLazyLoadFrameLayout lazyLoadFrame = (DMLazyLoadFrameLayout) lazyView;
                    // The populator fills the inner child with storeAddress, this entry and
                    // businessInfo, then resizes it to the shared cell layout params.
                    lazyLoadFrame.setViewPopulator(new com.priberix.appframework.view.DMLazyLoadFrameLayout.ViewPopulator() {
                        @Override
                        public void populate() {
                            ((HomePageListItemViewChild) lazyLoadFrame.getInnerView()).setData(storeAddress, item, businessInfo);
                            ((HomePageListItemViewChild) lazyLoadFrame.getInnerView()).applyLayoutSize(layoutParams);
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds one hot-label cell: an inner RelativeLayout pushed down 15dp, holding labels in two
     * columns with 10dp gaps, plus an optional corner tag for each label. A null or empty list
     * yields the cell background alone.
     */
    private RelativeLayout createHotLabelLayout(int pos, android.widget.FrameLayout.LayoutParams innerLayoutParams, final List<HotLabelPo> hotLabels) {
        RelativeLayout rootLayout = new RelativeLayout(context);
        rootLayout.setBackgroundResource(R.drawable.home_page_list_item_child_bg);
        rootLayout.setLayoutParams(layoutParams);
        int paddingTop = DisplayUtils.dip2px(context, 15);
        int paddingLeft = DisplayUtils.dip2px(context, 10);

        android.widget.FrameLayout.LayoutParams rootLayoutParams = new android.widget.FrameLayout.LayoutParams(innerLayoutParams);
        rootLayoutParams.topMargin = paddingTop;
        RelativeLayout firstLayout = new RelativeLayout(context);
        firstLayout.setLayoutParams(rootLayoutParams);

        int labelWidth = rootLayoutParams.width;
        int labelHeight = rootLayoutParams.height;
        if (hotLabels != null && hotLabels.size() > 0) {
            int size = hotLabels.size();
            // Rows round up for an odd count: 5 labels give 5/2 + 5%2 = 3 rows.
            int rows = size / 2 + size % 2;
            // The height left after 20dp above and below and 10dp between rows is split evenly
            // among the rows. The width left after three 10dp gaps is split between the two
            // columns.
            int buttonHeight = (labelHeight - DisplayUtils.dip2px(context, 20) * 2 - DisplayUtils.dip2px(context, 10) * (rows - 1)) / rows;
            int buttonWidth = (labelWidth - DisplayUtils.dip2px(context, 10) * 3) / 2;

            Button[] buttons = new Button[size];
            // j is the row index. It rises on every even i, so labels 0 and 1 sit in row 0 and
            // labels 2 and 3 in row 1.
            int j = -1;

            for (int i = 0; i < size; i++) {
                HotLabelPo label = hotLabels.get(i);
                buttons[i] = getCategoryButton();
                // IDs start at 2000 and are unique only within this cell.
                buttons[i].setId(i + 2000);
                buttons[i].setText(label.label);

                if (i % 2 == 0) {
                    j++;
                }
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
                // The column is i % 2. For example, label 3 sits paddingLeft + buttonWidth + 10dp
                // across and paddingTop + (buttonHeight + 10dp) down.
                lp.leftMargin = paddingLeft + buttonWidth * (i % 2) + DisplayUtils.dip2px(context, 10) * (i % 2);
                lp.topMargin = paddingTop + (buttonHeight + DisplayUtils.dip2px(context, 10)) * j;
                firstLayout.addView(buttons[i], lp);

                if (!com.wm.priberix.business.util.StringUtils.isEmpty(label.sublabel)) {
                    Button textView = getCategoryTextViewTag();
                    textView.setText(label.sublabel);
                    int width = DisplayUtils.dip2px(getContext(), 49);
                    int height = DisplayUtils.dip2px(getContext(), 17);

                    RelativeLayout.LayoutParams textViewLp = new RelativeLayout.LayoutParams(width, height);
                    // The 49x17dp tag is aligned to the button's right edge, then shifted 5dp
                    // further right and 7dp above the button's top so it overlaps the corner.
                    textViewLp.leftMargin = lp.leftMargin + buttonWidth - width + DisplayUtils.dip2px(getContext(), 5);
                    textViewLp.topMargin = lp.topMargin - DisplayUtils.dip2px(getContext(), 7);
                    firstLayout.addView(textView, textViewLp);
                }
            }

            for (int i = 0; i < size; i++) {
                // The tag stores the label index, so each listener reads the clicked label from
                // hotLabels at click time.
                buttons[i].setTag(i);
                buttons[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        HotLabelPo label = hotLabels.get(pos);
                        // Labels without a forward target ignore clicks. Otherwise navigation
                        // happens first, then a HomeSiteEvent is sent with the label index as its
                        // position.
                        if(!com.wm.priberix.business.util.StringUtils.isEmpty(label.forward)) {
                            HomePageGotoManager.getInstance().forwardWithBusiness(label.forward, businessInfo);
                            //埋点
                            new HomeSiteEvent(getContext(), (BasePage) Main.getInstance().getGANavigator().getTopPage(), config, "1", businessInfo, String.valueOf(pos)).send();
                        }
                    }
                });
            }
        }

        firstLayout.setPadding(0, 0, 0, 1);
        rootLayout.addView(firstLayout);

        return rootLayout;
    }


    private Button getCategoryButton() {
        Button textView = new Button(getContext());
        textView.setTextSize(12);
        textView.setTextColor(this.context.getResources().getColor(R.color.gray_mm));
        textView.setBackgroundResource(R.drawable.icon_category_label);
        return textView;
    }

    private Button getCategoryTextViewTag() {
        Button textView = new Button(getContext());
        textView.setTextSize(10);
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine(true);
        textView.setTextColor(this.context.getResources().getColor(R.color.white));
        textView.setPadding(0, 0, 0, 2);
        textView.setBackgroundResource(R.drawable.icon_home_category_tag);
        return textView;
    }

    /**
     * Builds one activity cell: images in two columns with 5dp around and between them, each
     * loading its picture at the computed cell size and forwarding to its url on click. activities
     * must be non-null; an empty list gives 0 rows, a height of 0 and no images.
     */
    private RelativeLayout createActivityLayout(android.widget.FrameLayout.LayoutParams innerLayoutParams, final List<ActivityInfo> activities){

        RelativeLayout rootLayout = new RelativeLayout(context);
        rootLayout.setBackgroundResource(R.drawable.home_page_list_item_child_bg);
        rootLayout.setLayoutParams(innerLayoutParams);

        int size = activities.size();
        // Rounds up: 3 activities give (3 + 1) / 2 = 2 rows.
        int rows = (size + 2 - 1) / 2;
        int labelWidth = innerLayoutParams.width;
        int labelHeight = innerLayoutParams.height;
        int space = DisplayUtils.dip2px(context, 5);
        // Each row gets an equal share of the height left after rows + 1 gaps of 5dp; each column
        // gets half of the width left after three gaps.
        int height = rows > 0 ? (labelHeight - (rows + 1) * space) / rows : 0;
        int width = (labelWidth - space * 3) / 2;
        int j = 0;

        NetImageView[] imageViews = new NetImageView[size];
        for (int i = 0; i < size; i++) {
            ActivityInfo activity = activities.get(i);
            imageViews[i] = new NetImageView(getContext());
            imageViews[i].setId(i + 2000);
            imageViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews[i].setImageUrl(activity.img, width, height);
            imageViews[i].setTag(Integer.valueOf(i));
            imageViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int)v.getTag();
                    ActivityInfo activity = activities.get(pos);
                    // Images without a url do nothing on click.
                    if(!com.wm.priberix.business.util.StringUtils.isEmpty(activity.url)){
                        HomePageGotoManager.getInstance().forwardWithBusiness(activity.url, businessInfo);
                        //埋点
                        new HomeSiteEvent(getContext(), (BasePage) Main.getInstance().getGANavigator().getTopPage(), config, "1", businessInfo, String.valueOf(pos)).send();
                    }
                }
            });
            // j starts at 0 and rises at i = 2, 4 and so on, so the row is i / 2 as in the
            // hot-label grid. Activity 2 starts the second row at a topMargin of height + 2 * 5dp.
            if (i > 0 && i % 2 == 0) {
                j++;
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.leftMargin = (width + space) * (i % 2) + space;
            layoutParams.topMargin = (height + space) * j + space;
            rootLayout.addView(imageViews[i], layoutParams);
        }
        rootLayout.setPadding(0, 0, 0, 1);

        return rootLayout;
    }

}
