/*
 * Shows a list of WareDetailSummary rows in a RecyclerView as product cards, recommendation
 * titles, ads, add-to-cart recommendations and recipe cards, each in a one-column (1N) or
 * two-column (2N) style. getItemViewType turns each row's resultType and the is2N flag into a view
 * type, and onCreateViewHolder builds the matching view. onBindViewHolder then picks a bind method
 * by the view's class and sets staggered-grid layout params and a row click. Widths and ad heights
 * are worked out once in the constructor from the screen width and pageType. Cart, spec and ad
 * events go to WareAction, and pop-store clicks record analytics before navigating.
 */
package com.priberix.category.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.priberix.category.R;
import com.priberix.category.bean.WareSearchResultStatistics;
import com.wm.priberix.dto.Classify3;
import com.wm.priberix.business.dto.Property4BS;
import com.wm.priberix.business.dto.SearchChildRecipeAds;
import com.wm.priberix.business.dto.SearchRecipeAdver;
import com.wm.priberix.business.dto.SearchResultAd;
import com.wm.priberix.business.dto.WareDetailSummary;
import com.priberix.category.views.NumberAddButton;
import com.priberix.category.views.SearchItemAd1NView;
import com.priberix.category.views.SearchItemAd2NView;
import com.priberix.category.views.SearchItemAddRec1NView;
import com.priberix.category.views.SearchItemAddRec2NView;
import com.priberix.category.views.SearchItemRecipe1NView;
import com.priberix.category.views.SearchItemRecipe2NView;
import com.priberix.category.views.SearchItemRecomTitle1NView;
import com.priberix.category.views.SearchItemWare1NView;
import com.priberix.category.views.SearchItemWare2NView;
import com.priberix.category.views.SearchItemWareBaseView;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.module.MainRunService;
import com.priberix.framework.module.WareDetailRunService;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.views.recyclerview.FixedViewHolder;
import com.priberix.garouter.animation.DropBoxAnimation;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.run.IResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.HashMap;
import java.util.List;

public class WareListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * 页面类型:1-分类页 2-搜索结果页
     */
    private int pageType = 0;
    /**
     * Rows shown by the adapter. setData swaps the reference and addData appends into it, and
     * neither calls a notify method, so the caller must notify the RecyclerView after changing
     * data.
     */
    private List<WareDetailSummary> mWareList;
    private Context mContext;
    /**
     * adHeight is used for 1N ad cards and adHeight2N for 2N ad cards. adHeight2N is only set when
     * pageType is 2; on any other page it stays 0.
     */
    private int adHeight, adHeight2N;
    /**
     * Current category and property selection, read only by the pop-entry analytics. A null
     * selection is reported as empty strings.
     */
    private Classify3 currentSeletedMenu2;
    private Property4BS currentSeletedMenu3;
    /**
     * Supplies the base click parameters for every analytics map built here. It is called without
     * a null check, so it must be non-null before any card binds.
     */
    WareSearchResultStatistics wareSearchResultStatistics;
    /**
     * The 2N view types are the 1N types plus 100 for ware, ad, add-rec and recipe rows.
     * Recommendation titles have only one style.
     */
    private static final int ITEM_TYPE_WARE = 100;
    private static final int ITEM_TYPE_RECOMMEND = 101;
    private static final int ITEM_TYPE_AD = 102;
    private static final int ITEM_TYPE_ADD_REC = 103;//加购推荐
    private static final int ITEM_TYPE_RECIPE = 104;//菜谱
    private static final int ITEM_TYPE_WARE_2N = 200;//双列样式的商品布局
    private static final int ITEM_TYPE_AD_2N = 202;//双列样式的广告布局
    private static final int ITEM_TYPE_ADD_REC_2N = 203;//加购推荐
    private static final int ITEM_TYPE_RECIPE_2N = 204;//菜谱
    /**
     * A value of 1 makes the add-to-cart animation a drop-box animation on every page type.
     */
    private int queryType = 0;
    /**
     * Any non-zero value turns off the add-to-cart animations, and a value above zero marks cards
     * as group-buy.
     */
    private int groupBuyType = 0;
    private int wareListWidth;
    private boolean is2N;
    private View mDropAnimTargetView;
    /**
     * 促销区域最大宽度(1n）
     */
    private int maxPromLayoutWidth1n;
    /**
     * 促销区域最大宽度(2n）
     */
    private int maxPromLayoutWidth2n;
    private String keyword;

    /**
     * Worked example for a 1080px screen at 3x density: maxPromLayoutWidth1n = 1080 - 444 = 636
     * and maxPromLayoutWidth2n = (1080 - 240) / 2 = 420. On a category page with a 270px menu, the
     * 1N width drops to 366, adHeight = (1080 - 270 - 72) * 82 / 268 = 225 and wareListWidth =
     * 810. On a search page, adHeight = 1008 * 107 / 351 = 307. adHeight2N = 501 * 534 / 345 =
     * 775, because (1080 - 78) / 2 is integer-divided first.
     */
    public WareListAdapter(Context mContext, List<WareDetailSummary> mWareList, int pageType, int queryType, WareSearchResultStatistics wareSearchResultStatistics) {
        this.mContext = mContext;
        this.mWareList = mWareList;
        this.pageType = pageType;
        this.queryType = queryType;
        this.wareSearchResultStatistics = wareSearchResultStatistics;
        int screenWidth = AndroidUtil.getScreenWidth(mContext);
        maxPromLayoutWidth1n = screenWidth - AndroidUtil.dp2px(mContext, 148);
        maxPromLayoutWidth2n = (screenWidth - AndroidUtil.dp2px(mContext, 80)) / 2;
        int category_menu_layout_width = mContext.getResources().getDimensionPixelSize(R.dimen.category_menu_layout_width);
        // Every pageType other than 2, including the default 0, is laid out as a page with the
        // category menu beside the list.
        if (this.pageType != 2) {
            maxPromLayoutWidth1n = maxPromLayoutWidth1n - category_menu_layout_width;
            adHeight = (int) ((screenWidth - category_menu_layout_width - AndroidUtil.dp2px(mContext, 24)) * 82f / 268f);
            wareListWidth = screenWidth - category_menu_layout_width;
        } else {
            adHeight = (int) ((screenWidth - AndroidUtil.dp2px(mContext, 24)) * 107f / 351f);
            adHeight2N = (int) (((screenWidth - AndroidUtil.dp2px(mContext, 26)) / 2 * 534f / 345f));
            wareListWidth = screenWidth;
        }
        // Runs on every construction, so each new adapter repeats this call.
        WareDetailRunService.getInstance().installWareDetailRecipe();
    }


    /**
     * Uses queryType 0, so until setQueryType is called the add-to-cart animation depends only on
     * pageType.
     */
    public WareListAdapter(Context mContext, List<WareDetailSummary> mWareList, int pageType, WareSearchResultStatistics wareSearchResultStatistics) {
        this(mContext, mWareList, pageType, 0, wareSearchResultStatistics);
    }

    /**
     * Read in getItemViewType, so changing it affects only rows whose view type is asked for
     * again, usually after a full data-set change.
     */
    public void setIs2N(boolean is2N) {
        this.is2N = is2N;
    }


    /**
     * With a null list, getItemCount returns 0, and a later addData call throws
     * NullPointerException.
     */
    public void setData(List<WareDetailSummary> list) {
        this.mWareList = list;
    }

    public void setCurrentSeletedMenu2(Classify3 category, Property4BS menu3) {
        currentSeletedMenu2 = category;
        currentSeletedMenu3 = menu3;
    }

    public void setSearchKeyword(String keyword, Property4BS menu3){
        this.keyword = keyword;
        currentSeletedMenu3 = menu3;
    }

    /**
     * Appends into the same list object the adapter holds, so a list passed in by the caller grows
     * as well.
     */
    public void addData(List<WareDetailSummary> list) {
        mWareList.addAll(list);
    }

    public List<WareDetailSummary> getData() {
        return mWareList;
    }

    public void setDropAnimTargetView(View targetView) {
        mDropAnimTargetView = targetView;
    }

    private WareAction mWareAction;

    /**
     * bindViewWare sends action 1 for an add and action 2 for a subtract.
     */
    public interface WareAction {

        void onCartAction(int action, WareDetailSummary wareDetailSummary, int position);

        void onSpecConfirmClick(WareDetailSummary wareDetailSummary, int position, String specId, int quantity);

        void onAdClick(SearchResultAd wareDetailSummary, int position);
    }

    public void setWareAction(WareAction mWareAction) {
        this.mWareAction = mWareAction;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Receives the adapter position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        if (mWareList != null) {
            return mWareList.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Mapping from resultType: 3 gives a recommendation title, 4 an ad, -101 an add-to-cart
        // recommendation and 5 a recipe. Any other value, such as 1, falls through to a product
        // card, and each of these except the title takes the 2N variant when is2N is set.
        WareDetailSummary wareDetailSummary = mWareList.get(position);
        if (wareDetailSummary.resultType == 3) {
            return ITEM_TYPE_RECOMMEND;
        } else if (wareDetailSummary.resultType == 4) {
            return is2N ? ITEM_TYPE_AD_2N : ITEM_TYPE_AD;
        } else if (wareDetailSummary.resultType == -101) {
            return is2N ? ITEM_TYPE_ADD_REC_2N : ITEM_TYPE_ADD_REC;
        } else if (wareDetailSummary.resultType == 5) {
            return is2N ? ITEM_TYPE_RECIPE_2N : ITEM_TYPE_RECIPE;
        }
        return is2N ? ITEM_TYPE_WARE_2N : ITEM_TYPE_WARE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each of the nine types getItemViewType can produce has a branch below, so a null holder
        // comes back only for a type it never produces.
        FixedViewHolder itemViewHolder = null;
        if (viewType == ITEM_TYPE_WARE) {
            SearchItemWare1NView searchItemWare1NView = new SearchItemWare1NView(parent.getContext());
            itemViewHolder = new FixedViewHolder(searchItemWare1NView);
        } else if (viewType == ITEM_TYPE_WARE_2N) {
            SearchItemWare2NView searchItemWare2NView = new SearchItemWare2NView(parent.getContext());
            itemViewHolder = new FixedViewHolder(searchItemWare2NView);
        } else if (viewType == ITEM_TYPE_RECOMMEND) {
            SearchItemRecomTitle1NView searchItemRecomTitleView1 = new SearchItemRecomTitle1NView(parent.getContext());
            itemViewHolder = new FixedViewHolder(searchItemRecomTitleView1);
        } else if (viewType == ITEM_TYPE_AD) {
            SearchItemAd1NView searchItemAdView = new SearchItemAd1NView(parent.getContext());
            itemViewHolder = new FixedViewHolder(searchItemAdView);
        } else if (viewType == ITEM_TYPE_AD_2N) {
            SearchItemAd2NView searchItemAdView = new SearchItemAd2NView(parent.getContext());
            itemViewHolder = new FixedViewHolder(searchItemAdView);
        } else if (viewType == ITEM_TYPE_ADD_REC) {
            // Add-rec and recipe views are built with the adapter's context, while the other views
            // use the parent's context.
            SearchItemAddRec1NView searchItemAdView = new SearchItemAddRec1NView(mContext);
            itemViewHolder = new FixedViewHolder(searchItemAdView);
        } else if (viewType == ITEM_TYPE_ADD_REC_2N) {
            SearchItemAddRec2NView searchItemAdView = new SearchItemAddRec2NView(mContext);
            itemViewHolder = new FixedViewHolder(searchItemAdView);
        }else if(viewType == ITEM_TYPE_RECIPE) {
            SearchItemRecipe1NView searchItemAdView = new SearchItemRecipe1NView(mContext);
            itemViewHolder = new FixedViewHolder(searchItemAdView);
        }else if(viewType == ITEM_TYPE_RECIPE_2N) {
            SearchItemRecipe2NView searchItemAdView = new SearchItemRecipe2NView(mContext);
            itemViewHolder = new FixedViewHolder(searchItemAdView);
        }

        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        // The view class stands for the view type chosen in onCreateViewHolder, so these checks
        // route each holder to its bind method.
        View itemView = vh.itemView;
        if (itemView instanceof SearchItemWare1NView) {
            SearchItemWare1NView iiw = (SearchItemWare1NView) itemView;
            bindViewWare(iiw, position);
        } else if (itemView instanceof SearchItemWare2NView) {
            SearchItemWare2NView iiw = (SearchItemWare2NView) itemView;
            bindViewWare(iiw, position);
        } else if (itemView instanceof SearchItemRecomTitle1NView) {
            SearchItemRecomTitle1NView iiw = (SearchItemRecomTitle1NView) itemView;
            bindViewRecommendTitle(iiw, position);
        } else if (itemView instanceof SearchItemAd1NView) {
            SearchItemAd1NView iiw = (SearchItemAd1NView) itemView;
            bindAd1N(iiw, position);
        } else if (itemView instanceof SearchItemAd2NView) {
            SearchItemAd2NView iiw = (SearchItemAd2NView) itemView;
            bindAd2N(iiw, position);
        } else if (itemView instanceof SearchItemAddRec1NView) {
            SearchItemAddRec1NView iiw = (SearchItemAddRec1NView) itemView;
            bindAddRec1N(iiw, position);
        } else if (itemView instanceof SearchItemAddRec2NView) {
            SearchItemAddRec2NView iiw = (SearchItemAddRec2NView) itemView;
            bindAddRec2N(iiw, position);
        } else if (itemView instanceof SearchItemRecipe1NView) {
            SearchItemRecipe1NView iiw = (SearchItemRecipe1NView) itemView;
            bindRecipe1NView(iiw, position);
        }else if(itemView instanceof SearchItemRecipe2NView) {
            SearchItemRecipe2NView iiw = (SearchItemRecipe2NView) itemView;
            bindRecipe2NView(iiw, position);
        }

        // Params are replaced on every bind so the staggered-grid manager reads the current
        // full-span flag for this row's type.
        itemView.setLayoutParams(getLayoutParams(position));

        // A new listener is made on each bind, and it reports the position this row had at bind
        // time.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The instrumentation enter and exit calls wrap the click handling.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private StaggeredGridLayoutManager.LayoutParams getLayoutParams(int position) {
        StaggeredGridLayoutManager.LayoutParams layoutParams =
                new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        boolean fullSpanType = isFullSpanType(getItemViewType(position));
        layoutParams.setFullSpan(fullSpanType);
        return layoutParams;
    }

    /**
     * 绑定菜谱
     */
    private void bindRecipe1NView(SearchItemRecipe1NView view, int position){
        WareDetailSummary ware = mWareList.get(position);
        // Both recipe styles get the same vender, store, recipe ad and analytics map; only the
        // view class differs.
        view.setData(ware.venderId,ware.storeId,ware.recipeAdvertisement,getBurypointMap(ware.recipeAdvertisement,ware.sku,position));

    }

    /**
     * 绑定左右菜谱
     */
    private void bindRecipe2NView(SearchItemRecipe2NView view, int position){
        WareDetailSummary ware = mWareList.get(position);
        view.setData(ware.venderId,ware.storeId,ware.recipeAdvertisement,getBurypointMap(ware.recipeAdvertisement,ware.sku,position));
    }

    /**
     * 菜谱上报埋点
     */
    private HashMap<String,String> getBurypointMap(SearchRecipeAdver searchRecipeAdver, String sku ,int position){
        // Starts from the base click map and, when child recipes exist, adds cook_list and search.
        // Null children and empty cookIds are skipped, and a comma goes only between kept ids, so
        // ids "11", "", "12" give "11,12". Without child recipes, neither key is added.
        HashMap<String,String> data=wareSearchResultStatistics.getExtraParams4StatisticsClick(sku,position);
        if(searchRecipeAdver!=null&&searchRecipeAdver.childRecipeAds!=null){
            List<SearchChildRecipeAds> searchChildRecipeAds = searchRecipeAdver.childRecipeAds;
            StringBuilder sb = new StringBuilder();
            for (int i=0;i<searchChildRecipeAds.size();i++){
                if(searchChildRecipeAds.get(i)!=null&&!TextUtils.isEmpty(searchChildRecipeAds.get(i).cookId)){
                    if(sb.length()>0){
                        sb.append(",");
                    }
                    sb.append(searchChildRecipeAds.get(i).cookId);
                }
            }
            data.put("cook_list",sb.toString());
            data.put("search",TextUtils.isEmpty(keyword)?"":keyword);
        }
        return data;
    }

    private boolean isGroupBuy() {
        return groupBuyType > 0;
    }

    private void bindViewWare(final SearchItemWareBaseView searchItemWareBaseView, final int position) {
        final WareDetailSummary ware = mWareList.get(position);
        // hasLine1 draws a divider unless this is the last row or the next row is not a plain
        // product (resultType 1). hasLine2 is set when the next row is an add-rec row. For rows
        // [ware, ware, add-rec], row 0 gets (true, false), row 1 gets (false, true) and a ware in
        // last place gets (false, false).
        boolean hasLine1 = position != mWareList.size() - 1;
        boolean hasLine2 = false;
        if (position + 1 < mWareList.size()) {
            WareDetailSummary next = mWareList.get(position + 1);
            if (next.resultType != 1) {
                hasLine1 = false;
            }
            if (next.resultType == -101) {
                hasLine2 = true;
            }
        }
        // The listeners read groupBuyType, queryType and pageType when clicked, not when bound, so
        // setter changes apply at once to cards already on screen.
        NumberAddButton.OnNumberChangeListener numberChangeListener = new NumberAddButton.OnNumberChangeListener() {
            @Override
            public void onAdd() {
                // Expands the button, reports action 1, then animates only when groupBuyType is 0.
                // With queryType 1 it uses the drop-box animation, on category pages (pageType 1)
                // it uses the nav-bar animation, and otherwise it uses the drop-box animation
                // again.
                searchItemWareBaseView.numberBTN.expandAnimation();
                if (mWareAction != null) {
                    mWareAction.onCartAction(1, ware, position);
                }

                if (groupBuyType == 0) {
                    if (queryType == 1) {
                        DropBoxAnimation.animate(searchItemWareBaseView.pictureIV, mDropAnimTargetView);
                    } else {
                        if (pageType == 1) {
                            MainRunService.getInstance().addCartAnimationNavBar(searchItemWareBaseView.pictureIV);
                        } else {
                            DropBoxAnimation.animate(searchItemWareBaseView.pictureIV, mDropAnimTargetView);
                        }
                    }
                }

            }

            @Override
            public void onSubtract() {
                // Subtracting reports action 2 and plays no animation.
                if (mWareAction != null) {
                    mWareAction.onCartAction(2, ware, position);
                }
            }
        };
        // Does nothing when the ware has no pop store link. Otherwise it records category or
        // search analytics by pageType, with none for other page types, and navigates.
        View.OnClickListener popClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!StringUtil.isEmpty(ware.popVenderStoreLink)) {
                    if (pageType == 1) {
                        categoryPopEnterBuryPoint(ware);
                    } else if (pageType == 2) {
                        searchPopEnterBuryPoint(ware);
                    }

                    GANavigator.getInstance().forward(ware.popVenderStoreLink);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        // Records the popup click first, then opens the specification dialog. Its result picks the
        // animation by the same rules as onAdd and forwards the sku id chosen in the dialog, which
        // can differ from ware.sku.
        View.OnClickListener specClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                BuryPointApi.onElementClick("", "popup", "多规格弹窗",wareSearchResultStatistics.getExtraParams4StatisticsClick(ware.sku,position));
                WareDetailRunService.getInstance().
                        searchShowSpecificationChooseDialog(ware.venderId, ware.storeId, ware.sku, new IResult() {
                            @Override
                            public void result(Object data) {
                                // Results of any other type are ignored. The cast of pair.second to int
                                // unboxes, so it needs an Integer there.
                                if (data instanceof Pair) {
                                    Pair pair = (Pair) data;
                                    String skuId = (String) pair.first;
                                    int qty = (int) pair.second;

                                    if (groupBuyType == 0) {

                                        if (queryType == 1) {
                                            DropBoxAnimation.animate(searchItemWareBaseView.pictureIV, mDropAnimTargetView);
                                        } else {
                                            if (pageType == 1) {
                                                MainRunService.getInstance().addCartAnimationNavBar(searchItemWareBaseView.pictureIV);
                                            } else {
                                                DropBoxAnimation.animate(searchItemWareBaseView.pictureIV, mDropAnimTargetView);
                                            }
                                        }
                                    }
                                    if (mWareAction != null) {
                                        mWareAction.onSpecConfirmClick(ware, position, skuId, qty);
                                    }
                                }
                            }
                        });
                NBSActionInstrumentation.onClickEventExit();
            }
        };


        // Only the 1N card receives the divider flags and the 1N width. The 2N card gets the 2N
        // width, and any other subclass of SearchItemWareBaseView is left unbound.
        if (searchItemWareBaseView instanceof SearchItemWare1NView) {
            ((SearchItemWare1NView) searchItemWareBaseView).
                    update(ware, position, hasLine1, hasLine2, maxPromLayoutWidth1n, isGroupBuy(), pageType,
                            numberChangeListener, popClickListener, specClickListener, wareSearchResultStatistics);
        } else if (searchItemWareBaseView instanceof SearchItemWare2NView) {
            ((SearchItemWare2NView) searchItemWareBaseView).
                    update(ware, position, maxPromLayoutWidth2n, isGroupBuy(), pageType,
                            numberChangeListener, popClickListener, specClickListener, wareSearchResultStatistics);
        }


    }

    /**
     * Only recommendation titles span every column of the staggered grid.
     */
    private boolean isFullSpanType(int type) {
        return type == ITEM_TYPE_RECOMMEND;
    }

    private void bindViewRecommendTitle(SearchItemRecomTitle1NView searchItemRecomTitleView1N, int position) {
        WareDetailSummary ware = mWareList.get(position);
        searchItemRecomTitleView1N.update(ware.searchRecTitle);
    }

    private void bindAd1N(SearchItemAd1NView searchItemAdView, final int position) {
        final WareDetailSummary ware = mWareList.get(position);
        // The click forwards the row's searchAdvertisement and the bind-time position to
        // WareAction.
        searchItemAdView.update(ware, adHeight, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mWareAction != null) {
                    mWareAction.onAdClick(ware.searchAdvertisement, position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    private void bindAd2N(SearchItemAd2NView searchItemAdView2N, final int position) {
        final WareDetailSummary ware = mWareList.get(position);

        // Uses adHeight2N, which is 0 unless the adapter was built with pageType 2.
        searchItemAdView2N.update(ware, adHeight2N, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mWareAction != null) {
                    mWareAction.onAdClick(ware.searchAdvertisement, position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * 加购推荐1N样式
     */
    private void bindAddRec1N(SearchItemAddRec1NView holder, final int position) {
        WareDetailSummary ware = mWareList.get(position);
        // The boolean is true on every page except search, and wareListWidth already leaves out
        // the category menu on those pages.
        holder.update(ware.wareAddRecResult,pageType!=2,wareListWidth,mDropAnimTargetView,wareSearchResultStatistics.getExtraParams4StatisticsClick(ware.sku,position));
    }
    /**
     * 加购推荐2N样式
     */
    private void bindAddRec2N(SearchItemAddRec2NView holder, final int position) {
        WareDetailSummary ware = mWareList.get(position);
        holder.update(ware.wareAddRecResult,mDropAnimTargetView,wareSearchResultStatistics.getExtraParams4StatisticsClick(ware.sku,position));
    }

    /**
     * Takes effect on the next add or spec confirmation, because the listeners read this field at
     * click time.
     */
    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }


    /**
     * The animation check uses the new value at once, but isGroupBuy is passed to cards only when
     * they bind, so a card's group-buy look changes only after a rebind.
     */
    public void setGroupBuyType(int groupBuyType) {
        this.groupBuyType = groupBuyType;
    }

    //分类页埋点
    private void categoryPopEnterBuryPoint(WareDetailSummary wareDetailSummary) {
        // With category 12 and property 34, the element id is "category_12_34_popenter". Without a
        // selection, the parts are empty, giving "category___popenter".
        String categoryId = currentSeletedMenu2 == null ? "" : currentSeletedMenu2.categoryId;
        String categoryName = currentSeletedMenu2 == null ? "" : currentSeletedMenu2.categoryName;
        String categoryId2 = currentSeletedMenu3 == null ? "" : currentSeletedMenu3.propertyId;
        String categoryName2 = currentSeletedMenu3 == null ? "" : currentSeletedMenu3.propertyName;

        HashMap<String, String> data = new HashMap<>();
        data.put("category_2_id", categoryId);
        data.put("category_3_id", categoryId2);
        data.put("element_vender_id", wareDetailSummary.venderId);
        data.put("element_store_id", wareDetailSummary.storeId);
        data.put("scene", "4");

        BuryPointApi.onElementClick(wareDetailSummary.popVenderStoreLink,
                "category_" + categoryId + "_" + categoryId2 + "_popenter",
                "分类页_" + categoryName + "_" + categoryName2 + "_商品卡片pop入口", data);
    }

    //搜索结果埋点
    private void searchPopEnterBuryPoint(WareDetailSummary wareDetailSummary) {
        // With property 34, the element id is "search_34_popenter", and with no property it is
        // "search__popenter". category_3_id repeats the property id.
        String categoryId2 = currentSeletedMenu3 == null ? "" : currentSeletedMenu3.propertyId;
        String categoryName2 = currentSeletedMenu3 == null ? "" : currentSeletedMenu3.propertyName;
        HashMap<String, String> data = new HashMap<>();
        data.put("keyword", TextUtils.isEmpty(keyword) ? "" : keyword);
        data.put("category_3_id", currentSeletedMenu3 == null ? "" : currentSeletedMenu3.propertyId);
        data.put("scene", "4");
        BuryPointApi.onElementClick(wareDetailSummary.popVenderStoreLink,
                "search_" + categoryId2 + "_popenter",
                "搜索结果页_" + categoryName2 + "_商品卡片pop门店入口", data);
    }
}
