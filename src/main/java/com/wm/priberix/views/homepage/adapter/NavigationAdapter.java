/*
 * Positions form one flat space: header views first, then data rows, then footer views, so a data
 * index is the position minus the header count. dataFrom picks the list behind the data rows, 28
 * meaning recipeList and any other value configList; the setters keep at most one of the two
 * non-null. getItemViewType maps each position to a code, onCreateViewHolder turns the code into a
 * view, and onBindViewHolder dispatches on that view's class. Long-press and dislike callbacks set
 * on bound rows reach back into the adapter's lists, pressed rows and listeners.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The list of one page of the older navigation floor (Navigation1NPagerItemView, on the support
 * RecyclerView): header views, the page's wares (type 78 one column, 79 two columns) or recipes
 * (dataFrom 28), then footer views. Its rows are the item views of NavigationListAdapter, chosen
 * the same way by displayType. A disliked row is reported to the server and leaves the list.
 */
public class NavigationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header i gets 60001 + 2i and footer j gets 60002 + 2j, so header codes are odd and footer
     * codes even and never collide; header 1 is 60003, footer 1 is 60004.
     */
    private static final int TYPE_HEADER = 60001;
    private static final int TYPE_FOOTER = 60002;

    private Context context;
    private List<View> headerViews = new ArrayList<>();
    private List<View> footerViews = new ArrayList<>();
    private List<IndexConfigPo> configList;
    private List<WareDetailRecipeItemBean> recipeList;
    /**
     * The ware layout: 78 and 79 are the values getItemViewType tests.
     */
    private int type;
    private int dataFrom;
    /**
     * The last long-pressed rows, whose press overlays reset hides.
     */
    private HomePageNavigationItemViewChild pressedItem;
    private NavigationRecipeFloorItemView pressedRecipe;

    private OnEmptyListener onEmptyListener;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private OnItemClickListener onItemClickListener;

    public NavigationAdapter(Context context) {
        this.context = context;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // A full refresh, since a new view shifts every later position.
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    public void setConfigList(List<IndexConfigPo> configList, int type, int dataFrom) {
        this.configList = configList;
        // Passing dataFrom 28 here leaves dataCount reading the null recipe list, so no data rows
        // show.
        this.recipeList = null;
        this.type = type;
        this.dataFrom = dataFrom;
        notifyDataSetChanged();
    }

    public void setRecipeList(List<WareDetailRecipeItemBean> recipeList, int dataFrom) {
        // type stays as the last setConfigList left it; recipe rows in Navigation2NImageView are
        // bound with it.
        this.recipeList = recipeList;
        this.configList = null;
        this.dataFrom = dataFrom;
        notifyDataSetChanged();
    }

    public void clear() {
        configList = null;
        recipeList = null;
        notifyDataSetChanged();
    }

    /** Hides the press overlays of the long-pressed rows. */
    public void reset() {
        if (pressedItem != null) {
            pressedItem.setPressViewGone();
        }
        if (pressedRecipe != null) {
            pressedRecipe.setPressViewGone();
        }
    }

    private int dataCount() {
        // setRecipeList with any dataFrom other than 28 shows no rows, since configList is then
        // null.
        if (dataFrom == 28) {
            return recipeList == null ? 0 : recipeList.size();
        }
        return configList == null ? 0 : configList.size();
    }

    @Override
    public int getItemCount() {
        // 1 header, 5 rows and 1 footer give 7 positions: 0 is the header, 1 to 5 the rows, 6 the
        // footer.
        return headerViews.size() + dataCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return TYPE_HEADER + position * 2;
        }
        int index = position - headerViews.size();
        // Footers count past the data rows: with 1 header and 5 rows, position 6 is footer 0, code
        // 60002.
        if (index >= dataCount()) {
            return TYPE_FOOTER + (index - dataCount()) * 2;
        }
        if (dataFrom == 28) {
            String displayType = recipeList.get(index).displayType;
            // Recipe rows: "1" gives 31, a NavigationRecipeFloorItemView, "2" gives 32, a
            // Navigation2NImageView, and any other value, null included, gives 0.
            return "1".equals(displayType) ? 31 : "2".equals(displayType) ? 32 : 0;
        }
        String displayType = configList.get(index).displayType;
        if (type == 78) {
            // Type 78 is one column: "1" gives 11, "2" gives 12, anything else 0.
            return "1".equals(displayType) ? 11 : "2".equals(displayType) ? 12 : 0;
        }
        // matches tests the whole string against one digit from 1 to 5 or 7, so parseInt only sees
        // such a digit: "7" gives 27, while "6" or "10" fall through to 0.
        if (type == 79 && displayType != null && displayType.matches("[1-57]")) {
            return 20 + Integer.parseInt(displayType);
        }
        // Code 0 becomes the empty floor in onCreateViewHolder.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Footers are tested first, by parity: an even code from 60002 up is a footer, and any
        // other code from 60001 up is a header; 60003 is odd, so it is header (60003 - 60001) / 2
        // = 1.
        if (viewType >= TYPE_FOOTER && (viewType - TYPE_FOOTER) % 2 == 0) {
            view = footerViews.get((viewType - TYPE_FOOTER) / 2);
        } else if (viewType >= TYPE_HEADER) {
            view = headerViews.get((viewType - TYPE_HEADER) / 2);
        } else if (viewType == 11) {
            view = new HomePageOneNFloorNewItemView(context);
        } else if (viewType == 12) {
            view = new NavigationListItemImageView(context);
        } else if (viewType == 21) {
            view = new HomePageNavigationItemViewChild(context);
        } else if (viewType == 22 || viewType == 32) {
            view = new Navigation2NImageView(context);
        } else if (viewType == 23 || viewType == 24 || viewType == 27) {
            view = new NavigationRecCardItemView(context);
        } else if (viewType == 25) {
            view = new NavigationSquareRecipeFloorItemView(context);
        } else if (viewType == 31) {
            view = new NavigationRecipeFloorItemView(context);
        } else {
            view = new HomePageListItemEmptyFloor(context);
        }
        // Header and footer views are the same objects each time, so one still attached to an
        // earlier parent is detached first, as a view can have only one parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // An anonymous holder is enough, since binding works on itemView and its class.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int index = position - headerViews.size();
        // Header and footer positions have nothing to bind.
        if (index < 0 || index >= dataCount()) {
            return;
        }
        View view = holder.itemView;
        if (dataFrom == 28) {
            final WareDetailRecipeItemBean recipe = recipeList.get(index);
            if (view instanceof NavigationRecipeFloorItemView) {
                final NavigationRecipeFloorItemView recipeView = (NavigationRecipeFloorItemView) view;
                recipeView.setData(recipe);
                // The overlay is hidden on every bind, so a reused row never shows it for a new
                // recipe.
                recipeView.setPressViewGone();
                recipeView.setItemClickListener(new NavigationRecipeFloorItemView.ItemClickListener() {
                    @Override
                    public void OnItemClick(String detailUrl, String cookId, String cookName) {
                        if (onItemClickListener != null) {
                            // cookImg comes from the recipe captured at bind time; the index is
                            // the data index, without headers.
                            onItemClickListener.onItemClick(cookId, recipe.cookImg, cookName, index);
                        }
                    }
                });
                recipeView.setOnLongClickListener(new NavigationRecipeFloorItemView.ItemLongClickListener() {
                    @Override
                    public void OnItemLongClick(NavigationRecipeFloorItemView itemView) {
                        // Only one row keeps its overlay: earlier pressed rows are cleared before
                        // this one is remembered.
                        reset();
                        pressedRecipe = itemView;
                    }
                });
                recipeView.setOnNotLikeClickListener(new NavigationRecipeFloorItemView.NotLikeClickListener() {
                    @Override
                    public void OnNotLikeClick() {
                        // Posted with the current store's vender and store, the user id, the
                        // business code and the recipe's cookId.
                        postDislike(ApiEndpoints.HomeRecommendUrls.recipeLikeUrl, new NavigationRecipeLikeReq(
                                StoreManager.getInstance().getBusinessOrDefault().venderId, StoreManager.getInstance().getBusinessOrDefault().storeId,
                                userId(), businessCode(), 0, recipe.cookId).toJsonString());
                        // The row leaves the list at once, without waiting for the server.
                        removeRow(recipeList, recipe);
                    }
                });
            } else if (view instanceof Navigation2NImageView) {
                ((Navigation2NImageView) view).setData(recipe, type, dataFrom);
            }
            // Recipe mode ends here; config rows are bound below.
            return;
        }
        final IndexConfigPo config = configList.get(index);
        // Dispatch follows the codes chosen in getItemViewType; the empty floor matches no branch
        // and is left unbound.
        if (view instanceof HomePageOneNFloorNewItemView) {
            ((HomePageOneNFloorNewItemView) view).setData(StoreManager.getInstance().getBusinessOrDefault(), config, 78);
        } else if (view instanceof NavigationListItemImageView) {
            ((NavigationListItemImageView) view).setData(config, type, dataFrom);
        } else if (view instanceof Navigation2NImageView) {
            ((Navigation2NImageView) view).setData(config, type, dataFrom);
        } else if (view instanceof NavigationRecCardItemView) {
            ((NavigationRecCardItemView) view).setData(config, dataFrom, position);
        } else if (view instanceof NavigationSquareRecipeFloorItemView) {
            ((NavigationSquareRecipeFloorItemView) view).setData(config.recipeInfo, config.offset, position);
        } else if (view instanceof HomePageNavigationItemViewChild) {
            HomePageNavigationItemViewChild child = (HomePageNavigationItemViewChild) view;
            child.setData(config.storeId, config, StoreManager.getInstance().getBusinessOrDefault(), dataFrom);
            // Cleared on every bind, so a reused row never starts with its overlay showing.
            child.setPressViewGone();
            child.setOnLongClickListener(new HomePageNavigationItemViewChild.LongClickListener() {
                @Override
                public void onItemLongClick(HomePageNavigationItemViewChild itemView) {
                    reset();
                    pressedItem = itemView;
                }
            });
            child.setOnFindSimilarClickListener(new HomePageNavigationItemViewChild.FindSimilarListener() {
                @Override
                public void OnFindSimilarClick() {
                    // The load-more listener hears it before the similar-goods page opens; sku and
                    // promotion text are null when the config has no additional data.
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    String sku = config.additional != null ? config.additional.sku : null;
                    String promotionText = config.additional != null ? config.additional.warePromotionText : null;
                    DMSeeSimilarityPage.enterV2(sku, config.spImgUrl, promotionText, config.storeId, config.venderId);
                }
            });
            child.setOnNotLikeClickListener(new HomePageNavigationItemViewChild.NotLikeListener() {
                @Override
                public void OnNotLikeClick() {
                    // With no additional data there is no sku to report, so nothing is posted, yet
                    // the row is still removed.
                    if (config.additional != null) {
                        postDislike(ApiEndpoints.HomeRecommendUrls.tagLikeUrl, new NavigationGoodsLikeReq(
                                config.venderId, config.storeId, userId(), businessCode(), 0, config.additional.sku).toJsonString());
                    }
                    removeRow(configList, config);
                }
            });
        }
    }

    /** A disliked row leaves the list; the page hears it (and that the list is empty, when it is). */
    private <E> void removeRow(List<E> list, E row) {
        // indexOf goes by equals, so the first equal row is the one removed; a row already gone is
        // ignored.
        int index = list.indexOf(row);
        if (index < 0) {
            return;
        }
        list.remove(index);
        // Positions are offset by the header count; the range change then rebinds every position
        // from there to the end, footers included, so later rows get new indexes in their
        // callbacks. With 1 header, 5 rows and 1 footer, removing row 2 removes position 3, and 6
        // - 1 - 2 = 3 positions, 3 to 5, are rebound.
        notifyItemRemoved(headerViews.size() + index);
        notifyItemRangeChanged(headerViews.size() + index, getItemCount() - headerViews.size() - index);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
        // onEmpty comes after onRefresh, and only once the last data row has gone.
        if (list.isEmpty() && onEmptyListener != null) {
            onEmptyListener.onEmpty();
        }
    }

    private String userId() {
        // Null when UserManager has no user info.
        return UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().id : null;
    }

    private int businessCode() {
        return StoreManager.getInstance().getBusinessOrDefault().businessCode;
    }

    private void postDislike(String url, String body) {
        // Each callback is empty, so the reply is ignored and the row stays removed whatever the
        // server answers.
        RequestManager.getInstance().post(url, body, BasePo.class, new RequestListener() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onError(String code, String desc) {
            }
        });
    }

    public void setOnEmptyListener(OnEmptyListener onEmptyListener) {
        this.onEmptyListener = onEmptyListener;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Every row has been disliked. */
    public interface OnEmptyListener {
        void onEmpty();
    }

    /** A disliked row has left the list. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /** A ware's similar goods were asked for. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** A recipe was tapped: its id, image, title and place in the list. */
    public interface OnItemClickListener {
        void onItemClick(String page, String subType, String pathName, int recipeOrder);
    }
}
