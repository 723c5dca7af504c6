/*
 * Feeds a RecyclerView from one of two lists: index config items when sourceType is not 28, or
 * recipe items when it is 28, plus one footer row after the data. getItemCount and getItemViewType
 * pick the active list by sourceType. They turn each item's displayType, and for index items the
 * contentType 78 or 79, into a numeric view type. onCreateViewHolder builds the matching view, and
 * onBindViewHolder sizes it with layout params computed once in the constructor, fills it and
 * wires its callbacks. Long-press, find-similar, dislike, add-to-cart and recipe-click events go
 * to host listeners, and dislikes are also posted to the server through RequestManager.
 * loadedCount keeps the last list size, so later loads refresh only the range that was appended.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.NavigationGoodsLikeReq;
import com.wm.priberix.business.dto.homepage.NavigationRecipeLikeReq;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.mine.DMSeeSimilarityPage;
import com.wm.priberix.views.homepage.HomePageListItemEmptyFloor;
import com.wm.priberix.views.homepage.HomePageNavigationItemViewChild;
import com.wm.priberix.views.homepage.HomePageOneNFloorNewItemView;
import com.wm.priberix.views.homepage.NavigationRecCardItemView;
import com.wm.priberix.views.homepage.NavigationRecipeFloorItemView;
import com.wm.priberix.views.homepage.NavigationSquareRecipeFloorItemView;
import com.wm.priberix.waredetailapi.recipe.WareDetailRecipeItemBean;

import java.util.List;

/** 大导航图文模式列表的adapter */
public class NavigationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** index接口返回的数据 */
    private List<IndexConfigPo> indexConfigList;
    /** 食谱数据 */
    private List<WareDetailRecipeItemBean> recipeList;
    /** header占位view */
    private View placeholderView;
    /** 分栏item的layoutparams */
    private ViewGroup.LayoutParams recipeLayoutParams;
    /** 分栏头两个item的layoutparams */
    private ViewGroup.LayoutParams squareLayoutParams;
    /** 食谱小卡的layoutparams */
    private ViewGroup.LayoutParams recipeItemLayoutParams;
    /** 头两个食谱小卡的layoutparams */
    private ViewGroup.LayoutParams footerLayoutParams;
    /** 当前按下的navigationitem */
    private HomePageNavigationItemViewChild pressedNavigationItem;
    /** 当前按下的recipe */
    private NavigationRecipeFloorItemView pressedRecipeView;
    /** items的布局宽度 */
    private int itemWidth;

    /**
     * Holds the footer view most recently built in onCreateViewHolder, so showFooterNoMore and
     * showFooterLoading can update it right away; it stays null until a footer row has been
     * created.
     */
    private NavigationListFooterView footerView;

    /**
     * Footer mode that is replayed on every footer bind: 0 hides everything, 1 shows loading more,
     * 2 shows the no-more-data bottom.
     */
    private int footerState;
    private Context context;
    /**
     * Never changed in this class, so adapter positions equal list indices; every
     * position-to-index conversion still subtracts it.
     */
    private int headerCount = 0;
    /**
     * One footer row is added after the data whenever the active list has items.
     */
    private int footerCount = 1;
    /** 大导航列表样式 78 列表  79 分栏 */
    private int contentType;
    /** 数据来源 28 为食谱列表 */
    private int sourceType = 0;
    /**
     * Size of the last non-empty list given to setIndexData or setRecipeData. The value -1 means
     * nothing is loaded yet, or clear() was called, and forces a full refresh on the next set
     * call.
     */
    private int loadedCount = -1;

    /** 用户id */
    private String userId;
    /** enum业务类型枚举 */
    private int businessCode;
    /** 当前商家 */
    private String venderId;
    /** 当前门店 */
    private String storeId;

    /**
     * Reads the user id once, leaving it null when UserManager has no user info, and reads the
     * current business code, vender id and store id once. likeRecipe reuses these stored values,
     * so it keeps using them after the current store changes.
     */
    public NavigationListAdapter(Context context) {
        this.context = context;
        //初始化布局参数
        initLayoutParams();
        //设置用户信息
        if (UserManager.getInstance().getUserInfo() != null) {
            userId = UserManager.getInstance().getUserInfo().id;
        }
        businessCode = StoreManager.getInstance().getBusinessOrDefault().businessCode;
        venderId = StoreManager.getInstance().getBusinessOrDefault().venderId;
        storeId = StoreManager.getInstance().getBusinessOrDefault().storeId;
    }

    /** 初始化布局参数 */
    private void initLayoutParams() {
        //item的布局宽度
        //(屏幕宽度 - 10dp) / 2
        itemWidth = (AndroidUtil.getScreenWidth(context) - AndroidUtil.dp2px(context, 10)) >> 1;
        //图的布局高度 图片尺寸比 174/267
        int firsItemHeight = calculateHeight(174, 267, itemWidth - AndroidUtil.dp2px(context, 15));
        //图片容器的布局高度 比规定高度多5dp 影偏移
        recipeLayoutParams = new ViewGroup.LayoutParams(itemWidth, firsItemHeight + AndroidUtil.dp2px(context, 5));
        //图片容器的布局高度 比规定高度多15dp 影偏移
        squareLayoutParams = new ViewGroup.LayoutParams(itemWidth, firsItemHeight + AndroidUtil.dp2px(context, 15));
        //食谱小卡的参数 图片尺寸比 174/218
        int imageHeight = calculateHeight(174, 218, itemWidth - AndroidUtil.dp2px(context, 15));
        //文字区域高度  10
        imageHeight += AndroidUtil.dp2px(context, 10);
        // Recipe card height is a 174:218 image plus 10dp of text. For example, 480 * 218 / 174
        // truncates to 601, and adding 30 gives 631.
        recipeItemLayoutParams = new ViewGroup.LayoutParams(itemWidth, imageHeight);
        //头两个食谱小卡 多10dp
        footerLayoutParams = new ViewGroup.LayoutParams(itemWidth, imageHeight + AndroidUtil.dp2px(context, 10));
    }

    /**
     *  数据改变
     *  刷新列表
     * */
    public final void refreshAll() {
        notifyDataSetChanged();
    }

    /** 按宽高比由宽度计算高度 */
    protected int calculateHeight(int ratioWidth, int ratioHeight, int width) {
        synchronized (this) {
            // Computes ratioHeight * width / ratioWidth in double arithmetic, and intValue
            // truncates the result toward zero.
            double top = Integer.valueOf(ratioHeight).doubleValue() * width;
            double bottom = ratioWidth;
            return Double.valueOf(top / bottom).intValue();
        }
    }

    /**
     *  加载数据返回
     *  刷新相应区域
     * */
    public void setIndexData(List<IndexConfigPo> configPos, int contentType, int sourceType) {
        // contentType and sourceType are stored before any notification, because getItemCount and
        // getItemViewType read them while the RecyclerView re-binds.
        this.contentType = contentType;
        this.sourceType = sourceType;
        //item重新赋值，刷新界面
        this.indexConfigList = configPos;
        //默认值全局刷新
        if(loadedCount==-1){
            refreshAll();
        } else {
            //局部刷新类别
            if(loadedCount <= indexConfigList.size()) {
                // Only positions from the old size onward are marked changed. Going from 20 to 30
                // items notifies 30 - 20 + 1 = 11 positions (20 to 30), which covers the ten new
                // items and the footer row that moved to position 30.
                notifyItemRangeChanged(loadedCount, indexConfigList.size() - loadedCount + 1);
            }
        }
        // An empty list leaves loadedCount at its previous value, so the next load is still
        // measured against the last non-empty size.
        if(indexConfigList!=null && indexConfigList.size() > 0) {
            loadedCount = indexConfigList.size();
        }
    }

    /**
     * 设置食谱数据
     * */
    public void setRecipeData(List<WareDetailRecipeItemBean> indexConfigPos, int sourceType) {
        // Uses the same incremental refresh as setIndexData. loadedCount is shared by both lists,
        // so after a switch between sources the refresh is measured against the other list's size
        // unless clear() reset it first.
        this.sourceType = sourceType;
        this.recipeList = indexConfigPos;
        //默认值全局刷新
        if(loadedCount==-1){
            refreshAll();
        } else {
            //局部刷新
            if(loadedCount <= recipeList.size()) {
                notifyItemRangeChanged(loadedCount, recipeList.size() - loadedCount + 1);
            }
        }
        if(recipeList!=null && recipeList.size() > 0) {
            loadedCount = recipeList.size();
        }
    }

    /**
     * With both lists null, getItemCount returns 0, so the footer disappears too; resetting
     * loadedCount makes the next set call do a full refresh.
     */
    public void clear() {
        this.indexConfigList = null;
        this.recipeList = null;
        loadedCount = -1;
        refreshAll();
    }

    /**
     * 动态插入数据
     */
    public void insertIndexItem(List<IndexConfigPo> configPos, int index) {
        // configPos must already hold the new item at index. Bound listeners captured their
        // position i, so when later items shift they are re-bound. For example, inserting at 3 in
        // a list now of 10 re-binds positions 3 to 9.
        this.indexConfigList = configPos;
        notifyItemInserted(index);
        if (index != configPos.size() - 1) {
            notifyItemRangeChanged(index, indexConfigList.size() - index);
        }
    }

    /**
     * from 28 means configPos is the recipe list, and any other value means the index list. The
     * item must already be removed from the list. Later items are re-bound so their captured
     * positions shift down, for example index 3 in a list now of 9 re-binds 3 to 8, and removing
     * the last item, where index equals the new size, skips this step.
     */
    public <E> void removeItem(List<E> configPos, int index, int from) {
        if(from == 28) {
            recipeList = (List<WareDetailRecipeItemBean>)configPos;
            notifyItemRemoved(index);
            if (index != recipeList.size()) {
                notifyItemRangeChanged(index, recipeList.size() - index);
            }
        } else {
            indexConfigList = (List<IndexConfigPo>)configPos;
            notifyItemRemoved(index);
            if (index != configPos.size()) {
                notifyItemRangeChanged(index, indexConfigList.size() - index);
            }
        }
    }


    //--------------------------- 已经加载所有数据 ---------------------------
    public void showFooterNoMore() {
        // The state is stored so a footer bound later shows the same thing, and a footer that
        // already exists is updated at once.
        footerState = 2;
        if (null != footerView) {
            footerView.showBottom();
        }
    }

    //--------------------------- 正在加载数据 ---------------------------
    public void showFooterLoading() {
        footerState = 1;
        if (null != footerView) {
            footerView.showLoadMore();
        }
    }

    public void hideFooter() {
        // Unlike the other two footer methods, this only records the state; the footer view
        // changes on its next bind.
        footerState = 0;
    }

    /**
     * 创建新View，被LayoutManager所调用
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType) {
        View view = null;
        // Types 22 and 32 share one view class, as do 23, 24 and 27. Types 60001 and 60002 are the
        // header and footer types that getItemViewType returns.
        switch (itemViewType) {
            case 11:
                view = new HomePageOneNFloorNewItemView(viewGroup.getContext());
                break;
            case 12:
                view = new NavigationListItemImageView(viewGroup.getContext());
                break;
            case 21:
                view = new HomePageNavigationItemViewChild(viewGroup.getContext());
                break;
            case 22:
            case 32:
                view = new Navigation2NImageView(viewGroup.getContext());
                break;
            case 31:
                view = new NavigationRecipeFloorItemView(viewGroup.getContext());
                break;
            case 25:
                view = new NavigationSquareRecipeFloorItemView(viewGroup.getContext());
                break;
            case 23:
            case 24:
            case 27:
                view = new NavigationRecCardItemView(viewGroup.getContext());
                break;
            //header
            case 60001:
                view = placeholderView;
                break;
            //footer
            case 60002:
                // The new footer is kept in footerView so footer state changes can reach it
                // without a rebind.
                view = footerView = new NavigationListFooterView(viewGroup.getContext());
                break;
            default:
                // Any other type, including 0 for an unknown displayType, gets an empty floor
                // view.
                view = new HomePageListItemEmptyFloor(context);
                break;
        }
        return new NavigationViewHolder(view);
    }

    /**
     * 绑定ViewHolder与数据相关联
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        // Every position before the last is a data row. Data comes from indexConfigList when it
        // holds items, otherwise from recipeList. The last position is the footer.
        if (i < getItemCount() - 1) {
            if(indexConfigList!=null && indexConfigList.size() > 0) {
                final IndexConfigPo configPo = indexConfigList.get(i - headerCount);
                switch (viewHolder.getItemViewType()) {
                    case 11: {
                        final HomePageOneNFloorNewItemView imgItem = (HomePageOneNFloorNewItemView) viewHolder.itemView;
                        imgItem.setData(StoreManager.getInstance().getBusinessOrDefault(), configPo, 78);
                        // getItemCount() - 2 is the last data row because the footer comes last,
                        // and that row gets no bottom divider.
                        if (i == getItemCount() - 2) {
                            //不显示底部交界线
                            imgItem.hideDivider();
                        }
                    }
                    break;
                    case 12: {
                        final NavigationListItemImageView imgItem = (NavigationListItemImageView) viewHolder.itemView;
                        imgItem.setData(configPo, contentType, sourceType);
                    }
                    break;
                    case 22: {
                        final Navigation2NImageView imgItem = (Navigation2NImageView) viewHolder.itemView;
                        // Positions 0 and 1 form the first row of the two-column layout and get
                        // squareLayoutParams, 15dp over the image height instead of the 5dp used
                        // below.
                        if(i==1 || i==0) {
                            imgItem.setLayoutParams(squareLayoutParams);
                        } else {
                            imgItem.setLayoutParams(recipeLayoutParams);
                        }
                        imgItem.setData(configPo, contentType, sourceType);
                    }
                    break;
                    case 21:
                        final HomePageNavigationItemViewChild itemChild = (HomePageNavigationItemViewChild) viewHolder.itemView;
                        //ViewHolder创建时，会复用旧的item，因此需要重新设置布局参数
                        ViewGroup.LayoutParams params = itemChild.getLayoutParams();
                        if (params != null) {
                            params.width = itemWidth;
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        } else {
                            params = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        itemChild.setLayoutParams(params);
                        itemChild.setData(configPo.storeId, configPo, StoreManager.getInstance().getBusinessOrDefault(), sourceType);
                        // A new 8dp white rounded drawable is created on every bind.
                        itemChild.setBackground(createRoundRectBackground());
                        // Clears any long-press overlay left over from the item this recycled view
                        // showed before.
                        itemChild.setPressViewGone();
                        itemChild.setOnLongClickListener(new HomePageNavigationItemViewChild.LongClickListener() {
                            @Override
                            public void onItemLongClick(HomePageNavigationItemViewChild child) {
                                // Only one navigation item keeps its pressed overlay: the previous
                                // one is hidden before the new one is stored.
                                if (pressedNavigationItem != null) {
                                    pressedNavigationItem.setPressViewGone();
                                }
                                pressedNavigationItem = child;
                            }
                        });
                        //找相似
                        itemChild.setOnFindSimilarClickListener(new HomePageNavigationItemViewChild.FindSimilarListener() {
                            @Override
                            public void OnFindSimilarClick() {
                                findSimilar(configPo);
                            }
                        });
                        //不喜欢
                        itemChild.setOnNotLikeClickListener(new HomePageNavigationItemViewChild.NotLikeListener() {
                            @Override
                            public void OnNotLikeClick() {
                                // i is the position at bind time. The re-binds done by
                                // insertIndexItem and removeItem keep it current after the list
                                // changes.
                                dislikeIndexItem(configPo, i);
                            }
                        });
                        itemChild.setOnAddCartListener(new HomePageNavigationItemViewChild.AddCartListener() {

                            @Override
                            public void OnItemAddCart() {
                                // addCartItem passes the current sourceType and the list index,
                                // position minus headerCount, to addCartListener.
                                addCartItem(i);
                            }
                        });
                        break;
                    case 25: {
                        NavigationSquareRecipeFloorItemView imgItem = (NavigationSquareRecipeFloorItemView) viewHolder.itemView;
                        imgItem.setBackground(createRoundRectBackground());
                        if(i==1||i==0) {
                            imgItem.setLayoutParams(squareLayoutParams);
                        } else {
                            imgItem.setLayoutParams(recipeLayoutParams);
                        }
                        //设置数据
                        imgItem.setData(configPo.recipeInfo, configPo.offset, i);
                    }
                    break;
                    case 23:
                    case 24:
                    case 27: {
                        NavigationRecCardItemView imgItem = (NavigationRecCardItemView) viewHolder.itemView;
                        imgItem.setBackground(createRoundRectBackground());
                        if(i==1 || i == 0) {
                            imgItem.setLayoutParams(squareLayoutParams);
                        } else {
                            imgItem.setLayoutParams(recipeLayoutParams);
                        }
                        imgItem.setData(configPo, sourceType, i);
                    }
                    break;
                    default:
                        break;
                }
            } else if(recipeList!=null && recipeList.size() > 0) {
                // Recipe rows bind only view types 31 and 32; a type 0 row keeps its empty floor
                // view.
                final WareDetailRecipeItemBean configPo = recipeList.get(i - headerCount);
                //食谱详情的食谱item
                if (viewHolder.getItemViewType() == 31) {
                    NavigationRecipeFloorItemView imgItem = (NavigationRecipeFloorItemView) viewHolder.itemView;
                    if(i==1||i==0) {
                        // The first two recipe cards use the taller footerLayoutParams, and the
                        // rest use recipeItemLayoutParams.
                        imgItem.setLayoutParams(footerLayoutParams);
                    } else {
                        imgItem.setLayoutParams(recipeItemLayoutParams);
                    }
                    //设置数据展示
                    imgItem.setData(configPo);
                    imgItem.setPressViewGone();
                    //item点击事件监听
                    imgItem.setItemClickListener(new NavigationRecipeFloorItemView.ItemClickListener() {
                        @Override
                        public void OnItemClick(String detailUrl, String cookId, String cookName) {
                            // The detail URL from the view is not used, and the image URL comes
                            // from the bound bean's cookImg.
                            onRecipeClick(i, cookId, configPo.cookImg, cookName);
                        }
                    });
                    imgItem.setOnLongClickListener(new NavigationRecipeFloorItemView.ItemLongClickListener() {
                        @Override
                        public void OnItemLongClick(NavigationRecipeFloorItemView child) {
                            setPressedRecipeView(child);
                        }
                    });
                    imgItem.setOnNotLikeClickListener(new NavigationRecipeFloorItemView.NotLikeClickListener() {
                        @Override
                        public void OnNotLikeClick() {
                            dislikeRecipeItem(configPo, i);
                        }
                    });
                }  else if (viewHolder.getItemViewType() == 32) {
                    Navigation2NImageView imgItem = (Navigation2NImageView) viewHolder.itemView;
                    if(i==1||i==0) {
                        imgItem.setLayoutParams(footerLayoutParams);
                    } else {
                        imgItem.setLayoutParams(recipeItemLayoutParams);
                    }
                    imgItem.setData(configPo, contentType, sourceType);
                }
            }

        } else {
            // Rebinding replays footerState, so a footer recreated after scrolling shows the state
            // that was set last.
            if(viewHolder.getItemViewType() == 60002) {
                NavigationListFooterView footerView = (NavigationListFooterView)viewHolder.itemView;
                // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT, so the footer takes
                // the full width and its own height.
                footerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                if (footerState == 0) {
                    footerView.hideAll();
                } else if (footerState == 1) {
                    footerView.showLoadMore();
                } else if (footerState == 2) {
                    footerView.showBottom();
                }
            }
        }
    }

    private void findSimilar(IndexConfigPo configPl) {
        // similarListener is notified first, then the find-similar page is opened; the listener
        // must be set before this runs.
        similarListener.onItemSimiler();
        //进入找相似
        openSimilarPage(configPl);
    }

    private void dislikeIndexItem(final IndexConfigPo configPl, final int pos) {
        //上报不喜欢
        likeGoods(configPl);
        // The dislike report is posted without waiting for an answer, and then the host gets the
        // list index, position minus headerCount.
        dontLikeListener.onItemDontLike(pos - headerCount);
    }

    private void addCartItem(int pos) {
        addCartListener.OnItemAddCart(sourceType, pos - headerCount);
    }

    private void onRecipeClick(int pos, String cookId, String imageUrl, String title) {
        recipeListener.onItemRecipe(cookId, imageUrl, title, pos - headerCount);
    }

    /**
     * Works like the navigation long-press: only the latest long-pressed recipe card keeps its
     * overlay.
     */
    private void setPressedRecipeView(NavigationRecipeFloorItemView child) {
        if (pressedRecipeView != null) {
            pressedRecipeView.setPressViewGone();
        }
        pressedRecipeView = child;
    }

    private void dislikeRecipeItem(final WareDetailRecipeItemBean configPl, final int position) {
        likeRecipe(configPl);
        dontLikeListener.onItemDontLike(position - headerCount);
    }

    protected Drawable createRoundRectBackground() {
        GradientDrawable cover = new GradientDrawable();
        cover.setShape(GradientDrawable.RECTANGLE);
        cover.setCornerRadius(AndroidUtil.dp2px(context, 8));
        cover.setColor(Color.parseColor("#ffffff"));
        return cover;
    }

    /**
     * 打开找相似列表
     */
    private void openSimilarPage(IndexConfigPo configPl) {
        // A null config opens nothing. When additional is missing, sku and promotion text are
        // passed as null.
        if (null != configPl) {
            String sku = null;
            String warePromotionText = null;
            if (null != configPl.additional) {
                sku = configPl.additional.sku;
                warePromotionText = configPl.additional.warePromotionText;
            }
            DMSeeSimilarityPage.enterV2(sku, configPl.spImgUrl, warePromotionText, configPl.storeId, configPl.venderId);
        }
    }

    @Override
    public int getItemCount() {
        // Only when neither list has ever been set, or after clear().
        if (this.indexConfigList == null && this.recipeList == null) {
            return 0;
        }
        //保证footer总是存在
        if ((this.recipeList!=null && this.recipeList.size() > 0) && sourceType == 28) {
            return this.recipeList.size() + headerCount + footerCount;
        } else if((this.indexConfigList!=null && this.indexConfigList.size() > 0) && sourceType != 28) {
            return this.indexConfigList.size() + headerCount + footerCount;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (headerCount != 0 && position < headerCount) {
            return 60001;
        }
        if(sourceType==28 && (this.recipeList!=null && this.recipeList.size() > 0)) {
            // Because getItemCount minus footerCount equals the list size when headerCount is 0,
            // this range covers list indices 0 to size - 1.
            if (position >= headerCount && position < getItemCount() - headerCount - footerCount) {
                WareDetailRecipeItemBean config = recipeList.get(position - headerCount);
                // displayType is compared as text: "1" maps to 31, "2" to 32 and anything else to
                // 0.
                if (config.displayType.equals(String.valueOf(1))) {
                    return 31;
                } else if (config.displayType.equals(String.valueOf(2))) {
                    return 32;
                } else {
                    return 0;
                }
            }
            if (footerCount != 0 && position >= recipeList.size() + headerCount) {
                return 60002;
            }
        }
        if(sourceType!=28 && (this.indexConfigList!=null && this.indexConfigList.size() > 0 )) {
            if (position >= headerCount && position < getItemCount() - headerCount - footerCount) {
                IndexConfigPo config = indexConfigList.get(position - headerCount);
                //列表样式
                if (contentType == 78) {
                    if (config.displayType.equals(String.valueOf(1))) {
                        return 11;
                    } else if (config.displayType.equals(String.valueOf(2))) {
                        return 12;
                    } else {
                        return 0;
                    }
                //分栏样式
                } else if (contentType == 79) {
                    if (config.displayType.equals(String.valueOf(1))) {
                        return 21;
                    } else if (config.displayType.equals(String.valueOf(2))) {
                        return 22;
                    } else if (config.displayType.equals(String.valueOf(3))) {
                        return 23;
                    } else if (config.displayType.equals(String.valueOf(4))) {
                        return 24;
                    } else if (config.displayType.equals(String.valueOf(5))) {
                        return 25;
                    } else if (config.displayType.equals(String.valueOf(7))) {
                        return 27;
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }
            }
            // The position right after the data is the footer.
            if (footerCount != 0 && position >= indexConfigList.size() + headerCount) {
                return 60002;
            }
        }
        // Reached when the active list is empty or no branch matched, and type 0 builds an empty
        // floor.
        return 0;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // In a StaggeredGridLayoutManager, header and footer rows span every column instead of
        // taking one cell.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams &&
                (holder.getItemViewType() == 60002
                        || holder.getItemViewType() == 60001)) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    /**
     * Hides the overlay on the last long-pressed navigation item and recipe card. The stored
     * references are kept.
     */
    public void resetPressedViews() {
        if (pressedNavigationItem != null) {
            pressedNavigationItem.setPressViewGone();
        }
        if (pressedRecipeView != null) {
            pressedRecipeView.setPressViewGone();
        }
    }

    class NavigationViewHolder extends RecyclerView.ViewHolder {

        NavigationViewHolder(View v) {
            super(v);
        }
    }

    public interface ItemSimilarListener {
        void onItemSimiler();
    }

    public interface ItemDontLikeListener {
        void onItemDontLike(int position);
    }

    public interface ItemRecipeListener {
        void onItemRecipe(String cookId, String imageUrl, String title, int position);
    }

    public interface ItemAddCartListener {
        void OnItemAddCart(int source, int position);
    }

    /**
     * The item callbacks call these listeners without null checks, so each one must be set before
     * an item can trigger it.
     */
    public ItemDontLikeListener dontLikeListener;
    public ItemSimilarListener similarListener;
    public ItemRecipeListener recipeListener;
    private ItemAddCartListener addCartListener;

    public void setDontLikeListener(ItemDontLikeListener dontLikeListener) {
        this.dontLikeListener = dontLikeListener;
    }

    public void setSimilarListener(ItemSimilarListener similarListener) {
        this.similarListener = similarListener;
    }

    public void setRecipeListener(ItemRecipeListener recipeListener) {
        this.recipeListener = recipeListener;
    }

    public void setAddCartListener(ItemAddCartListener addCartListener) {
        this.addCartListener = addCartListener;
    }

    /** 食谱不喜欢 */
    private void likeRecipe(final WareDetailRecipeItemBean configPl) {
        // Uses the vender id, store id, user id and business code captured in the constructor,
        // together with the recipe's cookId.
        NavigationRecipeLikeReq req = new NavigationRecipeLikeReq(venderId, storeId, userId, businessCode, 0, configPl.cookId);
        // The post does not wait for a result: the loading, error and success callbacks all do
        // nothing.
        RequestManager.getInstance().post(
                ApiEndpoints.HomeRecommendUrls.recipeLikeUrl,
                req.toJsonString(),
                BasePo.class,
                new RequestListener() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onError(String code, String desc) {
                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((BasePo) response);
                    }

                    public void handleResponse(BasePo response) {
                    }
                }
        );
    }

    /** 商品不喜欢 */
    private void likeGoods(final IndexConfigPo configPl) {
        // Unlike likeRecipe, vender and store come from the item itself, and the sku is read from
        // configPl.additional, which has to be non-null here.
        NavigationGoodsLikeReq req = new NavigationGoodsLikeReq(configPl.venderId, configPl.storeId, userId, businessCode, 0, configPl.additional.sku);
        RequestManager.getInstance().post(
                ApiEndpoints.HomeRecommendUrls.tagLikeUrl,
                req.toJsonString(),
                BasePo.class,
                new RequestListener() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onError(String code, String desc) {
                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((BasePo) response);
                    }

                    public void handleResponse(BasePo response) {
                    }
                }
        );
    }

}
