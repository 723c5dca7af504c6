/*
 * Base view for one floor of the home page list. It inflates a title strip and a content frame,
 * draws the group title and background from an IndexConfigPo, and hands the config to the concrete
 * floor subclass. Subclasses must call initView before any data arrives, because the title and
 * content layouts stay null until then. Cells reach the screen in one of two ways. addView places
 * them in a masonry grid of equal columns by tracking each column's filled height. Lazy-load
 * containers take their inner views from a static cache keyed by view class, and recycle returns
 * those views to it so any floor can reuse them.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.garouter.view.DMLazyLoadFrameLayout;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.GroupFeaturePo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.ColorUtil;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 首页 ListView Item 实现类
 */
public class HomePageListItemView extends FrameLayout {
    private static final String TAG = HomePageListItemView.class.getSimpleName();
    /**
     * Screen size is static and rewritten by every constructor, so all floors see the size read by
     * the most recent one.
     */
    protected static int screenWidth;
    protected static int screenHeight;
    /**
     * Pixels per dp. A value of 0 means it has not been measured yet, so only the first
     * constructor computes it.
     */
    protected static int onePx = 0;
    protected LinearLayout rootLayout;//根部的LinearLayout
    protected LinearLayout titleLayout;//根部的标题栏LinearLayout
    protected FrameLayout contentLayout;//根部的内容FrameLayout
    private Context context;
    /**
     * Recycled cells grouped by their concrete class. The map is static, so a cell given back by
     * one floor can be taken by any other. recycleView fills it and getCellFromCache drains it
     * from the end.
     */
    private static HashMap<Class, ArrayList<View>> cellCache = new HashMap<Class, ArrayList<View>>();
    protected BusinessInfo businessInfo;
    protected int columnCount;
    protected int columnWidth;
    /**
     * Bottom edge in pixels of what setPlaceItem has placed in each column so far. After
     * setColumnCount it holds exactly columnCount entries.
     */
    private ArrayList<Integer> columnHeights = new ArrayList<Integer>();
    /**
     * Every container this floor hands out, kept so recycle can reach their inner views.
     */
    private ArrayList<DMLazyLoadFrameLayout> lazyLoadLayouts = new ArrayList<DMLazyLoadFrameLayout>();
    protected IndexConfigPo indexConfig;//每层楼的数据配置
    protected String storeAddress;
    /**
     * The page name that a floor hands its cells for their stats (as HolderAdapter's, empty unless set).
     */
    protected String pageName = "";

    public HomePageListItemView(Context context) {
        super(context);
        this.context = context;
        // Tags the view with its runtime class's simple name, so each subclass carries its own
        // name rather than the base class's.
        this.setTag(getClass().getSimpleName());
        screenWidth = AndroidUtil.getScreenWidth(context);
        screenHeight = AndroidUtil.getScreenHeight(context);
        if (onePx == 0) {
            onePx = AndroidUtil.dp2px(context, 1);
        }
        // Default grid of four columns. A subclass may call setColumnCount again to change it.
        setColumnCount(4);
    }

    protected void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        // Integer division drops the remainder: 1080 px over 4 columns gives 270, and over 7 gives
        // 154 with 2 px unused. A count of 0 throws ArithmeticException.
        this.columnWidth = screenWidth / this.columnCount;
        // Resetting every height to 0 restarts placement, so cells added afterwards start again
        // from the top.
        columnHeights.clear();
        for (int i = 0; i < this.columnCount; i++) {
            columnHeights.add(0);
        }
    }

    protected void initView(Context context) {
        // Inflates into this view itself. The three layouts below are null until this runs, and
        // setData, updateGroupTitle and addView all use them.
        LayoutInflater.from(context).inflate(R.layout.homepage_listview_item_view, this);
        rootLayout = (LinearLayout) this.findViewById(R.id.root_layout);
        titleLayout = (LinearLayout) this.findViewById(R.id.title_layout);
        contentLayout = (FrameLayout) this.findViewById(R.id.content_layout);
        contentLayout.removeAllViews();
    }

    protected DMLazyLoadFrameLayout getLazyLoadFrameLayoutFromCache() {
        // Builds a new container on every call rather than reusing one. Registering it is what
        // lets recycle later return its inner view.
        DMLazyLoadFrameLayout container = new DMLazyLoadFrameLayout(getContext());
        lazyLoadLayouts.add(container);
        return container;
    }

    protected View getCellFromCache(Class cellClass) {
        ArrayList<View> list = cellCache.get(cellClass);
        // An absent or empty list means nothing of this class has been recycled yet, so a new cell
        // is built.
        if (list == null || list.isEmpty()) {
            return createCell(cellClass);
        }
        DMLog.d(TAG, "HomePageListItemView getCellFromCache");
        // Takes from the end so the removal does not shift the rest of the list.
        return list.remove(list.size() - 1);
    }

    private View createCell(Class cellClass) {
        Object result = null;
        try {
            // The cell class must have a public constructor taking a single Context. Any failure,
            // including an exception thrown inside that constructor, surfaces as a
            // RuntimeException.
            Constructor constructor = cellClass.getConstructor(Context.class);
            result = constructor.newInstance(getContext());
        } catch (Throwable e) {
            throw new RuntimeException("cannot create instance", e);
        }
        // The cast fails if the class is not a View.
        return (View) result;
    }

    public void recycle() {
        for (DMLazyLoadFrameLayout container : lazyLoadLayouts) {
            // recycleView skips a null inner view, so a container whose view was never loaded only
            // gets cleared.
            recycleView(container.getInnerView());
            container.clear();
        }
    }

    private void recycleView(View view) {
        if (view == null) {
            return;
        }
        // A cached view must have no parent, because Android throws IllegalStateException when a
        // child that already has a parent is added to another group.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Keyed by the runtime class, so a subclass instance is cached apart from its parent class
        // and is only returned for an exact class request.
        Class cellClass = view.getClass();
        ArrayList<View> list = cellCache.get(cellClass);
        if (list == null) {
            list = new ArrayList<View>();
            cellCache.put(cellClass, list);
        }
        list.add(view);
    }

    public DMLazyLoadFrameLayout getChildViewFromCache() {
        DMLazyLoadFrameLayout container = getLazyLoadFrameLayoutFromCache();
        // The loader runs when the container asks for its view, and then takes a
        // HomePageListItemViewChild from the cache or builds one.
        container.setViewLoader(new DMLazyLoadFrameLayout.ViewLoader() {
            @Override
            public View loadView() {
                return getCellFromCache(HomePageListItemViewChild.class);
            }
        });
        return container;
    }

    public DMLazyLoadFrameLayout getImageViewFromCache() {
        DMLazyLoadFrameLayout container = getLazyLoadFrameLayoutFromCache();
        container.setViewLoader(new DMLazyLoadFrameLayout.ViewLoader() {
            @Override
            public View loadView() {
                return getCellFromCache(GAImageView.class);
            }
        });
        return container;
    }

    /**
     * Stores the business, config and current store id, redraws the group title, and passes the
     * config or its subConfigList to the subclass's own method. It then colours the title and
     * content backgrounds. The fields are set before updateGroupTitle because the title cell reads
     * businessInfo.
     */
    public synchronized void setData(BusinessInfo businessInfo, IndexConfigPo indexConfigPo) {
        if (indexConfigPo == null) {
            return;
        }

        // these floor types are refreshed even when the same config object is set again
        boolean allowDuplicateSetData = indexConfigPo.type == 52
                || indexConfigPo.type == 54
                || indexConfigPo.type == 53
                || indexConfigPo.type == 55
                || indexConfigPo.type == 66
                || indexConfigPo.type == 72;
        // For the other types, passing the same config object again does nothing. The check is by
        // reference, so an equal but newly built object is still applied.
        if (!allowDuplicateSetData) {
            if (indexConfigPo == indexConfig) {
                return;
            }
        }
        this.businessInfo = businessInfo;
        indexConfig = indexConfigPo;
        // The store id is read afresh on every bind, so it follows the store current at that
        // moment.
        storeAddress = StoreManager.getInstance().getStoreId();

        updateGroupTitle(indexConfig);
        // Dispatch takes the first instanceof that matches, so a class extending another listed
        // type must appear before it. A floor not listed here gets only the title and background.
        // HomePageListItemNearStoreView is only told to refresh and gets no config, and the two
        // kill floors use setKillData instead of setData.
        if (this instanceof HomePageListItemBannerMoreFloor) {
            ((HomePageListItemBannerMoreFloor) this).setData(indexConfig);
        } else if (this instanceof HomePageListItemHorizontal3NOldFloor) {
            ((HomePageListItemHorizontal3NOldFloor) this).setData(indexConfig);
        } else if (this instanceof HomePageListItemHorizontal3NNewFloor) {
            ((HomePageListItemHorizontal3NNewFloor) this).setData(indexConfig);
        } else if (this instanceof HomePageListItemBannerSingleFloor) {
            ((HomePageListItemBannerSingleFloor) this).setData(indexConfig);
        } else if (this instanceof HomePageListItemBannerCustomFloor) {
            ((HomePageListItemBannerCustomFloor) this).setData(indexConfig.subConfigList);
        } else if (this instanceof HomePageListItemHorizontal2NGoodsFloor) {
            ((HomePageListItemHorizontal2NGoodsFloor) this).setData(indexConfig.subConfigList);
        } else if (this instanceof HomePageListItemU1D3ActivityFloor) {
            ((HomePageListItemU1D3ActivityFloor) this).setData(indexConfig.subConfigList);
        } else if (this instanceof HomePageListItemL1R2D2NActivityFloor) {
            ((HomePageListItemL1R2D2NActivityFloor) this).setData(indexConfig);
        } else if (this instanceof HomePageListItemCarouselTextFloor) {
            ((HomePageListItemCarouselTextFloor) this).setData(indexConfig);
        } else if (this instanceof HomePageListItemU2D8ActivityFloor) {
            ((HomePageListItemU2D8ActivityFloor) this).setData(indexConfig);
        } else if (this instanceof HomePageListItemL1R3ActivityFloor) {
            ((HomePageListItemL1R3ActivityFloor) this).setData(indexConfig.subConfigList);
        } else if (this instanceof HomePageListItemSearchView) {
            ((HomePageListItemSearchView) this).setData(indexConfig);
        } else if (this instanceof HomePageListItemU3DNActivityFloor) {
            ((HomePageListItemU3DNActivityFloor) this).setData(indexConfig.subConfigList);
        } else if (this instanceof HomePageListItemHorizontal3ActivityFloor) {
            ((HomePageListItemHorizontal3ActivityFloor) this).setData(indexConfig);
        } else if (this instanceof HomePageListItemHorizontal3NGoodsFloor) {
            ((HomePageListItemHorizontal3NGoodsFloor) this).setData(indexConfig.subConfigList);
        } else if (this instanceof HomePageListItemL1RU1D2ActivityFloor) {
            ((HomePageListItemL1RU1D2ActivityFloor) this).setData(indexConfig.subConfigList);
        } else if (this instanceof HomePageListItemL2R2ActivityFloor) {
            ((HomePageListItemL2R2ActivityFloor) this).setData(indexConfig.subConfigList);
        } else if (this instanceof HomePageListItemL2R1ActivityFloor) {
            ((HomePageListItemL2R1ActivityFloor) this).setData(indexConfig);
        } else if (this instanceof HomePageListItemQuickEntryFloor) {
            ((HomePageListItemQuickEntryFloor) this).setData(indexConfig);
        } else if (this instanceof HomePageListItemHorizontal2NActivityFloor) {
            ((HomePageListItemHorizontal2NActivityFloor) this).setData(indexConfig);
        } else if (this instanceof HomePageListItemScrollSecondKillFloor) {
            ((HomePageListItemScrollSecondKillFloor) this).setKillData(indexConfig);
        } else if (this instanceof HomePageListItemHotLabelFloor) {
            ((HomePageListItemHotLabelFloor) this).setData(indexConfig);
        } else if (this instanceof HomePageListItemNearStoreView) {
            ((HomePageListItemNearStoreView) this).refreshData();
        } else if (this instanceof HomePageListItemOneNFloor) {
            ((HomePageListItemOneNFloor) this).setData(indexConfig.subConfigList);
        } else if (this instanceof HomePageListItemTextFloor) {
            ((HomePageListItemTextFloor) this).setData(indexConfig);
        } else if (this instanceof HomePageListItemVideoContentFloor) {
            ((HomePageListItemVideoContentFloor) this).setData(indexConfig);
        } else if (this instanceof HomePageListItemContentSingleFloor) {
            ((HomePageListItemContentSingleFloor) this).setData(indexConfig);
        } else if (this instanceof HomePageListItemContentDoubleFloor) {
            ((HomePageListItemContentDoubleFloor) this).setData(indexConfig);
        } else if (this instanceof HomePageListItemThemeRecommendFloor) {
            ((HomePageListItemThemeRecommendFloor) this).setData(indexConfig);
        } else if (this instanceof HomePageListItemOneNNewFloor) {
            ((HomePageListItemOneNNewFloor) this).setData(indexConfig.subConfigList);
        } else if (this instanceof HomePageListItemCountDownFloor) {
            ((HomePageListItemCountDownFloor) this).setData(indexConfig.subConfigList);
        } else if (this instanceof HomePageListItemVideoAdvertFloor) {
            ((HomePageListItemVideoAdvertFloor) this).setData(indexConfig);
        } else if (this instanceof HomePageListItemEmptyFloor) {
            ((HomePageListItemEmptyFloor) this).setData(indexConfig);
        } else if (this instanceof HomePageListItemBrandRecommendFloor) {
            ((HomePageListItemBrandRecommendFloor) this).setData(indexConfig);
        } else if (this instanceof HomePageListItemVoteFloor) {
            ((HomePageListItemVoteFloor)this).setData(indexConfig);
        } else if (this instanceof HomePageListItemArticleCategoryFloor) {
            ((HomePageListItemArticleCategoryFloor) this).setData(indexConfig);
        } else if(this instanceof HomePageListItemFreshTrialFloor) {
            ((HomePageListItemFreshTrialFloor) this).setData(indexConfig);
        } else if(this instanceof HomePageListItemHorizontalScrollFloor) {
            ((HomePageListItemHorizontalScrollFloor) this).setData(indexConfig);
        } else if(this instanceof HomePageListItemStoreCouponFloor) {
            ((HomePageListItemStoreCouponFloor) this).setData(indexConfig);
        } else if(this instanceof HomePageListItemNearbyCouponFloor) {
            ((HomePageListItemNearbyCouponFloor) this).setData(indexConfig);
        } else if(this instanceof HomePageListItemStorePickFloor) {
            ((HomePageListItemStorePickFloor) this).setData(indexConfig);
        } else if(this instanceof HomePageListItemElecPosterFloor) {
            ((HomePageListItemElecPosterFloor) this).setData(indexConfig);
        } else if(this instanceof HomePageListItemAlwaysBuyFloor) {
            ((HomePageListItemAlwaysBuyFloor) this).setData(indexConfig);
        } else if(this instanceof HomePageListItemStoreSecondKillFloor) {
            ((HomePageListItemStoreSecondKillFloor) this).setData(indexConfig);
        } else if(this instanceof HomePageListItemOfflineToOnlineFloor){
            ((HomePageListItemOfflineToOnlineFloor) this).setData(indexConfig);
        } else if(this instanceof HomePageListItemArticleContentFloor) {
            ((HomePageListItemArticleContentFloor) this).setData(indexConfig);
        } else if(this instanceof HomePageListItemRecommendTopicFloor) {
            ((HomePageListItemRecommendTopicFloor) this).setData(indexConfig);
        } else if(this instanceof HomePageListItemPopMoreStoreFloor) {
            ((HomePageListItemPopMoreStoreFloor) this).setData(indexConfig);
        } else if (this instanceof HomePageListItemPopLessStoreFloor) {
            ((HomePageListItemPopLessStoreFloor) this).setData(indexConfig);
        } else if (this instanceof HomePageListItemNavigationFloor) {
            ((HomePageListItemNavigationFloor) this).setData(indexConfig);
        } else if (this instanceof HomePageListItemBannerLiveFloor) {
            ((HomePageListItemBannerLiveFloor) this).setData(indexConfig);
        }else if (this instanceof HomePageListItemVerticalRollKillFloor) {
            ((HomePageListItemVerticalRollKillFloor) this).setKillData(indexConfig);
        }else if (this instanceof HomePageRowThreeNTitleFloor) {
            ((HomePageRowThreeNTitleFloor) this).setData(indexConfig);
        }else if (this instanceof HomePageThreeOrFourCardFloor) {
            ((HomePageThreeOrFourCardFloor) this).setData(indexConfig);
        }else if(this instanceof HomePageListItemSceneChangeFloor){
            ((HomePageListItemSceneChangeFloor) this).setData(indexConfig);
        }

        // Transparency takes precedence over bgColor. A bgColor that ColorUtil cannot parse falls
        // back to the white resource. Only the title and content layouts are coloured, not this
        // frame itself.
        if (indexConfigPo.bgDiaphaneity) {//背景透明
            titleLayout.setBackgroundColor(Color.TRANSPARENT);
            contentLayout.setBackgroundColor(Color.TRANSPARENT);
        } else if (!TextUtils.isEmpty(indexConfigPo.bgColor)) {//背景填充色
            titleLayout.setBackgroundColor(ColorUtil.parseColorOrResource(context, indexConfigPo.bgColor, R.color.color_white));
            contentLayout.setBackgroundColor(ColorUtil.parseColorOrResource(context, indexConfigPo.bgColor, R.color.color_white));
        } else {//默认背景色
            titleLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
            contentLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
        }
    }

    /**
     * Prepares a floor shown outside a business page (the recommend feed) for its config: keeps
     * the config with the current store's business and draws the group title. The floor's own
     * setData then draws the content.
     */
    public synchronized void initFloor(IndexConfigPo indexConfigPo) {
        if (indexConfigPo == null) {
            return;
        }
        // Unlike setData, this takes the business from StoreManager, skips the same-config check
        // and the subclass dispatch, and leaves the backgrounds unchanged.
        this.businessInfo = StoreManager.getInstance().getBusinessOrDefault();
        indexConfig = indexConfigPo;
        storeAddress = StoreManager.getInstance().getStoreId();
        updateGroupTitle(indexConfig);
    }

    public LinearLayout getTitleLayout() {
        return titleLayout;
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * 刷新分组标题样式、标题显示或隐藏
     */
    public synchronized void updateGroupTitle(IndexConfigPo indexConfigPo) {
        //更新标题
        GroupFeaturePo groupFeaturePo = indexConfigPo.groupFeature;
        // A null groupFeature hides the whole title strip. Otherwise the strip is emptied and
        // rebuilt on every call, so repeated refreshes do not stack spacers or titles.
        if (groupFeaturePo != null) {
            //显示标题(标题整个区域)
            titleLayout.setVisibility(View.VISIBLE);
            titleLayout.removeAllViews();
            //margin
            View line = new View(getContext());
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // The spacer spans the full display width and is margin pixels tall, with no dp
            // conversion applied. A margin of 0 gives a spacer with no height.
            int screenWidth = displayMetrics.widthPixels;
            int margin = groupFeaturePo.margin;
            titleLayout.addView(line, new LinearLayout.LayoutParams(screenWidth, margin));
            //标题
            if (groupFeaturePo.showTitle && !isNoTitleType(indexConfigPo.type)) {
                // The title cell gets businessInfo as it stands now, so a call before setData or
                // initFloor passes whatever the field holds, which is null on a new floor.
                HomePageListItemViewTitle titleCell = new HomePageListItemViewTitle(getContext());
                titleCell.setData(indexConfigPo, businessInfo);
                titleLayout.addView(titleCell);
            }
        } else {
            titleLayout.setVisibility(GONE);
        }
    }

    /***
     * 刷新页面
     */
    public synchronized void refresh() {
        // Only the title is redrawn here, not the content. Before any config is bound there is
        // nothing to redraw.
        if (indexConfig != null) {
            updateGroupTitle(indexConfig);
        }
    }

    /**
     * 点击事件
     */
    public void onItemClick(View view) {
        // The clicked view must carry its IndexConfigPo as its tag. The cast fails on a tag of any
        // other type.
        IndexConfigPo indexConfigPo = (IndexConfigPo) view.getTag();
        HomePageGotoManager.getInstance().handleGoto(indexConfigPo, businessInfo);
    }

    /**
     * Binds a cell once its data is set: a floor that listens for clicks gets its cells' taps, which
     * its onClick hands to onItemClick.
     */
    protected void bindChild(View child) {
        // A floor that does not implement OnClickListener leaves the cell untouched.
        if (this instanceof OnClickListener) {
            child.setOnClickListener((OnClickListener) this);
        }
    }

    @Override
    public synchronized void addView(View view) {
        // Placement must run first, because it replaces the view's layout params with margined
        // ones. The view goes into contentLayout, not into this frame. It must already carry
        // FrameLayout.LayoutParams with its width and height set.
        setPlaceItem(view);
        contentLayout.addView(view);
    }

    public synchronized void addContent(View view) {
        // Added as is, with no grid placement and no change to the column heights.
        contentLayout.addView(view);
    }

    public synchronized void addContentView(View view, LayoutParams lp) {
        contentLayout.addView(view, lp);
    }

    public synchronized void clearContent() {
        // Clears only the views. The column heights keep their values until setColumnCount resets
        // them, so later addView calls still stack below the old content.
        contentLayout.removeAllViews();
    }

    /*
     * 根据高度占位
     */
    private void setPlaceItem(View view) {
        // Puts the view at the lowest spot in the column grid that fits its width, then raises the
        // heights of the columns it covers.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        List<Integer> newHeights = new ArrayList<Integer>();
        // Columns spanned is the width divided by columnWidth in integer arithmetic, capped at
        // columnCount. With columnWidth 270, a width of 540 spans 2.
        int needPlacecount = (int) Math.ceil(layoutParams.width / columnWidth);
        needPlacecount = Math.min(needPlacecount, columnCount);
        // For a one-column cell the candidates are the column heights themselves. For a span of n,
        // candidate i is the tallest of columns i to i+n-1, which is the top the cell must clear
        // if it starts at column i.
        if (needPlacecount == 1) {
            newHeights = columnHeights;
        } else {
            int tempsize = columnCount + 1 - needPlacecount;
            for (int i = 0; i < tempsize; i++) {
                newHeights.add(i, Collections.max(columnHeights.subList(i, i
                        + needPlacecount)));
            }
        }
        // The leftmost lowest candidate wins. Example with 4 columns of 270 and heights [0,0,0,0]:
        // a 540x300 cell gets candidates [0,0,0], starts at column 0 with both margins 0, and
        // heights become [300,300,0,0]. A 270x200 cell then takes column 2 at left 540, top 0,
        // giving [300,300,200,0].
        int minHeight = Collections.min(newHeights);
        int columnIndex = 0;
        int columnsize = newHeights.size();
        for (int i = 0; i < columnsize; i++) {
            if (newHeights.get(i) == minHeight) {
                columnIndex = i;
                break;
            }
        }
        int left = columnIndex * columnWidth;
        // A new params object drops any gravity or other margins the view had. Only width, height
        // and the computed left and top margins remain.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height);
        param.leftMargin = left;
        param.topMargin = minHeight;
        view.setLayoutParams(param);

        minHeight += layoutParams.height;
        // columnCount + 1 - columnsize equals the span. For a one-column cell columnsize is
        // columnCount, so the loop runs once; for a span of n it runs n times. Each spanned column
        // gets the new bottom edge.
        for (int i = 0; i < columnCount + 1 - columnsize; i++) {
            columnHeights.set(columnIndex + i, minHeight);
        }
    }

    /**
     * A cell width that fits on the screen: a width wider than the screen is cut to it.
     */
    protected int adjustWidth(int width) {
        // With a 1080 px screen, 1200 becomes 1080 and 500 stays 500.
        return Math.min(width, screenWidth);
    }

    protected LayoutParams createLayoutParams(int width, int height) {
        // Inside a FrameLayout subclass, LayoutParams is FrameLayout.LayoutParams, the type
        // setPlaceItem casts to, so views sized with these params can go through addView.
        return new LayoutParams(width, height);
    }

    //根据给定的目标值，以及它的宽度，那么根据实际Item的宽度，计算得到Item的目标值
    protected int scaleValue(int theValueWidth, int theValue, int targetWidth) {
        synchronized (this) {
            // Scales a design value in proportion to width and truncates toward zero. For example,
            // 300 measured on a 750-wide design becomes 1080 * 300 / 750 = 432 at width 1080. A
            // theValueWidth of 0 divides to Infinity, which gives Integer.MAX_VALUE for a positive
            // value, or to NaN, which gives 0 when the value is also 0.
            return Double.valueOf((double) targetWidth * (double) Integer.valueOf(theValue) / (double) theValueWidth).intValue();
        }
    }

    /***
     * 设置圆角
     */
    protected Drawable getBorderRadiusDrawable() {
        // A new drawable is made on each call, so views do not share one mutable background. The
        // stroke is 1 px, not 1 dp, while the corner radius is 8 dp.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(1, Color.parseColor("#eeeeee"));
        drawable.setCornerRadius(8 * onePx);
        return drawable;
    }

    /**
     * 添加该类型，不需要标题栏
     */
    private boolean isNoTitleType(int type) {
        // updateGroupTitle still adds the margin spacer for these types. Only the title cell is
        // left out, even when showTitle is set.
        return type == 20
                || type == 75
                || type == 39
                || type == 36
                || type == 48
                || type == 52
                || type == 53
                || type == 54
                || type == 57
                || type == 66
                || type == 67
                || type == 78
                || type == 79
                || type == 69
                || type == 81
                || type == 83;
    }
}
