/*
 * Builds a two-column floor whose cells are chosen per sub-config by itemType: a grid of hot-label
 * buttons, a grid of activity images, or, for any other type, a lazily populated child view.
 * setData first decides whether the current cells can be reused. If they cannot, it clears the
 * cache, rebuilds all cells through setup, refresh2 and setUpViews, and calls refresh. It then
 * attaches a populator to each lazy cell, so the child view gets its data only when the lazy
 * layout asks for it. childViewCache maps a sub-config index to its lazy cell, and the reuse check
 * compares against it.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.view.DMLazyLoadFrameLayout;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.ActivityInfo;
import com.wm.priberix.business.dto.homepage.HotLabelPo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.tracking.HomeSiteEvent;
import com.wm.priberix.pages.main.Main;

import java.util.List;

public class HomePageListItemHotLabelFloor extends HomePageListItemView {

    /**
     * Item type codes compared against IndexConfigPo.itemType. They are final String fields set
     * from literals, which makes them constant variables, and the string switch cases need that.
     */
    private final String hotLabelType = "10";
    private final String activityType = "11";
    private Context mContext;
    private FrameLayout.LayoutParams itemLayoutParams;
    private List<IndexConfigPo> subConfigs;
    /**
     * Holds lazy cells keyed by their position in subConfigs; hot-label and activity cells are
     * never stored here.
     */
    private SparseArray<View> childViewCache;
    private IndexConfigPo indexConfig;

    public HomePageListItemHotLabelFloor(Context context) {
        super(context);
        this.mContext = context;
        childViewCache = new SparseArray<View>();
        // subConfigs is still null at this point, so setup only sizes the floor and adds no cells.
        setup();
    }

    private void setup() {
        setColumnCount(2);
        refresh2();
    }

    /**
     * Re-runs the base initView and clears the content, then computes one cell size, columnWidth
     * wide and scaleValue(375, 514, width) tall. Every cell shares this one LayoutParams object.
     */
    protected void refresh2() {
        super.initView(getContext());
        clearContent();
        int width = columnWidth;
        int height = scaleValue(375, 514, width);
        itemLayoutParams = createLayoutParams(width, height);
        setUpViews(subConfigs);
    }

    public void setUpViews(List<IndexConfigPo> subConfigs) {
        if (subConfigs == null) return;

        for (int i = 0; i < subConfigs.size(); i++) {
            IndexConfigPo indexPo = subConfigs.get(i);
            // Cells are added in list order, and only the default branch records its cell in
            // childViewCache, under index i.
            switch (indexPo.itemType) {
                case hotLabelType:
                    addView(createHotLabelLayout(itemLayoutParams, indexPo.hotLabels));
                    break;

                case activityType:
                    addView(createActivityLayout(itemLayoutParams, indexPo.imgActivities));
                    break;

                default:
                    DMLazyLoadFrameLayout lazyLayout = getChildViewFromCache();
                    lazyLayout.setLayoutParams(itemLayoutParams);
                    childViewCache.put(i, lazyLayout);
                    addView(lazyLayout);
                    break;
            }
        }

    }

    /**
     * Synchronized on this floor, so the whole rebuild and the populator setup run as one unit.
     */
    public synchronized void setData(final IndexConfigPo data) {
        indexConfig = data;
        List<IndexConfigPo> subConfigs = data.subConfigList;
        this.subConfigs = data.subConfigList;
        // Reuse needs the cache to hold exactly one lazy cell per sub-config. For example, three
        // sub-configs that include one hot-label item give a cache of two, so the sizes differ and
        // the floor rebuilds. Any hot-label or activity item also forces a rebuild, since those
        // cells are never cached.
        boolean rebuild = childViewCache.size() != subConfigs.size();
        for (int i = 0; !rebuild && i < subConfigs.size(); i++) {
            String type = subConfigs.get(i).itemType;
            rebuild = type.equals(hotLabelType) || type.equals(activityType) || childViewCache.get(i) == null;
        }
        if (rebuild) {
            childViewCache.clear();
            setup();
            // refresh runs after setup, so it acts on the freshly added cells.
            refresh();
        }

        // Runs on both the rebuild path and the reuse path, and gives each lazy cell a new
        // populator that captures the current item.
        for (int i = 0; i < subConfigs.size(); i++) {
            final IndexConfigPo item = subConfigs.get(i);
            if (!item.itemType.equals(hotLabelType) && !item.itemType.equals(activityType)) {
                View view = childViewCache.get(i);
                // Indexes with no cached cell are skipped rather than populated.
                if (view == null) continue;
                final DMLazyLoadFrameLayout lazyLayout = ((DMLazyLoadFrameLayout) view);
                lazyLayout.setViewPopulator(new DMLazyLoadFrameLayout.ViewPopulator() {
                    @Override
                    public void populate() {
                        // The cast assumes the lazy layout's inner view is a
                        // HomePageListItemViewChild.
                        HomePageListItemViewChild childView = (HomePageListItemViewChild) lazyLayout.getInnerView();
                        childView.setBackgroundResource(R.drawable.home_page_list_item_child_bg);
                        childView.setData(storeAddress, item, businessInfo);
                        // The size comes from the shared itemLayoutParams as set by the last
                        // refresh2.
                        childView.applyLayoutSize(itemLayoutParams);
                    }
                });
            }
        }

    }

    //创建热词标签布局
    private RelativeLayout createHotLabelLayout(FrameLayout.LayoutParams params, final List<HotLabelPo> hotLabels) {

        RelativeLayout parent = new RelativeLayout(mContext);
        parent.setBackgroundResource(R.drawable.home_page_list_item_child_bg);
        parent.setLayoutParams(itemLayoutParams);
        int leftRightMargin = AndroidUtil.dp2px(mContext, 15);
        int topBottomMargin = AndroidUtil.dp2px(mContext, 10);
        params.topMargin = leftRightMargin;
        RelativeLayout item = new RelativeLayout(mContext);
        item.setLayoutParams(params);
        int width = params.width;
        int height = params.height;
        if (hotLabels != null && hotLabels.size() > 0) {

            int size = hotLabels.size();
            //2列
            int columnNum = 2;
            // The row count rounds up for an odd number of labels: 5 labels give 5 / 2 + 1 = 3
            // rows.
            int rowNum = size / columnNum + size % 2;

            // Subtracts 20 dp above and 20 dp below plus 10 dp between rows, then splits the rest
            // evenly. With 3 rows the gaps take 40 dp + 20 dp.
            int buttonHeight = (height - (AndroidUtil.dp2px(mContext, 20) * 2) - (AndroidUtil.dp2px(mContext, 10) * (rowNum - 1))) / rowNum;
            // The two columns share the width left after three 10 dp gaps.
            int buttonWidth = (width - (3 * AndroidUtil.dp2px(mContext, 10))) / 2;

            Button[] buttons = new Button[size];
            Button textViewTag = null;
            int row = -1;
            for (int i = 0; i < size; i++) {
                final HotLabelPo hotLabel = hotLabels.get(i);
                buttons[i] = getCategoryButton();
                buttons[i].setId(2000 + i);
                buttons[i].setText(hotLabel.label);

                // The column is i % 2, and the row advances at each even i, so label 3 lands in
                // column 1, row 1.
                int index = i % columnNum;

                if (index == 0) {
                    row++;
                }
                RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
                // The left offset is 10 dp plus one step of gap and button width per column, and
                // the top offset is 15 dp plus one step of gap and button height per row.
                buttonParams.leftMargin = topBottomMargin + (AndroidUtil.dp2px(mContext, 10) + buttonWidth) * index;
                buttonParams.topMargin = leftRightMargin + (AndroidUtil.dp2px(mContext, 10) + buttonHeight) * row;
                item.addView(buttons[i], buttonParams);

                // A sublabel adds a small tag whose right edge overhangs the button's right edge
                // by 5 dp and whose top sits 7 dp above the button's top.
                if (!StringUtil.isEmpty(hotLabel.sublabel)) {
                    textViewTag = getCategoryTextViewTag();
                    textViewTag.setText(hotLabel.sublabel);
                    int tagWidth = AndroidUtil.dp2px(getContext(), 49);
                    int tagHeight = AndroidUtil.dp2px(getContext(), 17);
                    RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(tagWidth, tagHeight);
                    tagParams.leftMargin = buttonParams.leftMargin + buttonWidth - tagWidth + AndroidUtil.dp2px(getContext(), 5);
                    tagParams.topMargin = buttonParams.topMargin - AndroidUtil.dp2px(getContext(), 7);
                    item.addView(textViewTag, tagParams);
                }
            }
            for (int i = 0; i < size; i++) {
                // The tag holds the label index, so the shared list lookup in onClick finds the
                // right label.
                buttons[i].setTag(i);
                buttons[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        int position = (Integer) v.getTag();
                        HotLabelPo w = hotLabels.get(position);
                        // A label with an empty forward does nothing on click and sends no
                        // tracking event. Otherwise the click navigates and then sends a
                        // HomeSiteEvent carrying the position as a string.
                        if (!StringUtil.isEmpty(w.forward)) {
                            HomePageGotoManager.getInstance().forwardWithBusiness(w.forward, businessInfo);
                            HomeSiteEvent siteEvent = new HomeSiteEvent(getContext(), (BasePage) Main.getInstance().getGANavigator().getTopPage(), indexConfig, "1", businessInfo, String.valueOf(position));
                            siteEvent.send();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
        item.setPadding(0, 0, 0, 1);
        parent.addView(item);
        return parent;
    }

    private android.widget.Button getCategoryButton() {
        android.widget.Button button = new android.widget.Button(getContext());
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        button.setTextColor(mContext.getResources().getColor(R.color.gray_mm));
        button.setBackgroundResource(R.drawable.icon_category_label);
        return button;
    }

    private android.widget.Button getCategoryTextViewTag() {
        android.widget.Button button = new android.widget.Button(getContext());
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        button.setGravity(Gravity.CENTER);
        button.setEllipsize(TextUtils.TruncateAt.END);
        button.setSingleLine(true);
        button.setTextColor(mContext.getResources().getColor(R.color.white));
        button.setPadding(0, 0, 0, 2);
        button.setBackgroundResource(R.drawable.icon_home_category_tag);
        return button;
    }

    //创建活动图样式布局
    private RelativeLayout createActivityLayout(FrameLayout.LayoutParams params, final List<ActivityInfo> activityInfos) {

        RelativeLayout parent = new RelativeLayout(mContext);
        parent.setBackgroundResource(R.drawable.home_page_list_item_child_bg);
        parent.setLayoutParams(params);
        // A null or empty activity list gives a cell with only the background.
        if (activityInfos == null || activityInfos.isEmpty()) return parent;
        int size = activityInfos.size();
        int columnNum = 2;
        // An empty list would give rowNum 0, so it returns early above.
        int rowNum = size / columnNum + size % 2;
        int row = 0;
        int width = params.width;
        int height = params.height;
        int everyMargin = AndroidUtil.dp2px(mContext, 5);
        // Leaves 5 dp above, between and below the rows. With 2 rows that is height minus 15 dp,
        // split into two image heights.
        int availableHeight = height - (rowNum + 1) * everyMargin;
        int rowCount = rowNum;
        int buttonHeight = availableHeight / rowCount;
        int buttonWidth = (width - (3 * everyMargin)) / columnNum;

        GAImageView[] imageView = new GAImageView[size];
        for (int i = 0; i < size; i++) {
            final ActivityInfo hotLabel = activityInfos.get(i);
            imageView[i] = new GAImageView(getContext());
            imageView[i].setId(2000 + i);
            imageView[i].setNormalImageUrl(hotLabel.img, buttonWidth, buttonHeight);
            imageView[i].setTag(i);
            imageView[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    int position = (Integer) v.getTag();
                    ActivityInfo w = activityInfos.get(position);
                    // As with labels, an empty url skips both navigation and tracking.
                    if (!StringUtil.isEmpty(w.url)) {
                        HomePageGotoManager.getInstance().forwardWithBusiness(w.url, businessInfo);
                        HomeSiteEvent siteEvent = new HomeSiteEvent(getContext(), (BasePage) Main.getInstance().getGANavigator().getTopPage(), indexConfig, "1", businessInfo, String.valueOf(position));
                        siteEvent.send();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            int index = i % columnNum;

            // The row starts at 0 and advances at every even i after the first, which gives the
            // same grid as the hot-label layout.
            if (i > 0 && i % columnNum == 0) {
                row++;
            }
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
            // Each image sits 5 dp from the edge, plus one step of margin and width per column and
            // one step of margin and height per row.
            imageParams.leftMargin = everyMargin + (everyMargin + buttonWidth) * index;
            imageParams.topMargin = everyMargin + (everyMargin + buttonHeight) * row;
            parent.addView(imageView[i], imageParams);
        }
        parent.setPadding(0, 0, 0, 1);
        return parent;
    }

}
