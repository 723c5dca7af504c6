/*
 * Turns a list of WareDetailSummary records into RecyclerView rows: product cards, recommendation
 * titles, ads, add-on recommendations and recipe ads, each with a one-column and, except titles, a
 * two-column form. getItemViewType maps each record's resultType and the twoColumn flag to a
 * view-type code, onCreateViewHolder builds the matching view, and onBindViewHolder picks a bind
 * method by the view's class, then sets staggered-grid layout params and a row click listener.
 * Widths fixed in the constructor from screen width and layoutType are passed into the views.
 * Product cards report count changes, spec picks and ad clicks through OnItemActionListener, and
 * selectedCount, sourceType and layoutType decide whether and where a drop animation plays.
 */
package com.wm.priberix.pages.category.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.animation.DropBoxAnimation;
import com.priberix.garouter.navigator.GANavigator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dranevia.task.callback.result.OnItemResult;
import com.wm.priberix.R;
import com.wm.priberix.dto.Classify3;
import com.wm.priberix.business.dto.Property4BS;
import com.wm.priberix.business.dto.SearchChildRecipeAds;
import com.wm.priberix.business.dto.SearchRecipeAdver;
import com.wm.priberix.business.dto.SearchResultAd;
import com.wm.priberix.business.dto.WareDetailSummary;
import com.wm.priberix.business.dto.WareSearchResultStatistics;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.cart.CartDropAnimation;
import com.wm.priberix.views.categorypage.home.NumberAddButton;
import com.wm.priberix.views.categorypage.search.SearchItemAd1NView;
import com.wm.priberix.views.categorypage.search.SearchItemAd2NView;
import com.wm.priberix.views.categorypage.search.SearchItemAddRec1NView;
import com.wm.priberix.views.categorypage.search.SearchItemAddRec2NView;
import com.wm.priberix.views.categorypage.search.SearchItemRecipe1NView;
import com.wm.priberix.views.categorypage.search.SearchItemRecipe2NView;
import com.wm.priberix.views.categorypage.search.SearchItemRecomTitle1NView;
import com.wm.priberix.views.categorypage.search.SearchItemWare1NView;
import com.wm.priberix.views.categorypage.search.SearchItemWare2NView;
import com.wm.priberix.views.categorypage.search.SearchItemWareBaseView;
import com.wm.priberix.views.recyclerview.FixedViewHolder;
import com.wm.priberix.waredetail.RecipeRegistrar;
import com.priberix.waredetail.comment.SpecificationChooseDialog;
import com.wm.priberix.waredetailapi.specification.SpecPropValueVO;

import java.util.HashMap;
import java.util.List;

import kotlin.Triple;

/**
 * Setters only store values and never notify, so callers must refresh the adapter after changing
 * items, mode or keywords for bound rows to pick them up.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<WareDetailSummary> items;
    private boolean twoColumn;
    // 1: category page, 2: search result page
    private int layoutType = 0;
    /**
     * 1 sends the add-to-cart drop animation to anchorView whatever layoutType is; any other value
     * lets layoutType choose the target.
     */
    private int sourceType = 0;

    /**
     * Pixel widths computed once in the constructor, so a later screen-width change is not
     * reflected until a new adapter is built.
     */
    private int wareItemWidth;
    private int halfItemWidth;
    private int adItemWidth1;
    private int adItemWidth2;
    private int fullItemWidth;
    private Classify3 category;
    private Property4BS property;
    private String keyword;
    private String searchKeyword;
    /**
     * Passed to every ware view, and dereferenced directly by the spec button handler, so it must
     * be non-null before a spec button is tapped.
     */
    WareSearchResultStatistics statistics;

    /**
     * Supplied by the caller; zero means nothing is selected yet, which is when an add plays the
     * drop animation.
     */
    private int selectedCount = 0;
    private View anchorView;

    private OnItemActionListener actionListener;
    private OnItemClickListener itemClickListener;

    /**
     * Delegates with sourceType 0, so drop targets are chosen by layoutType alone.
     */
    public SearchResultAdapter(Context context, List<WareDetailSummary> items, int layoutType, WareSearchResultStatistics statistics) {
        this(context, items, layoutType, 0, statistics);
    }

    public SearchResultAdapter(Context context, List<WareDetailSummary> items, int layoutType, int sourceType, WareSearchResultStatistics statistics) {
        this.context = context;
        this.items = items;
        this.layoutType = layoutType;
        this.sourceType = sourceType;
        this.statistics = statistics;

        // Worked example at density 3 on a 1080px screen with layoutType 2: wareItemWidth = 1080 -
        // 414 = 666 and halfItemWidth = (1080 - 180) / 2 = 450.
        int totalWidth = AndroidUtil.getScreenWidth(context);
        wareItemWidth = totalWidth - AndroidUtil.dp2px(context, 138);
        halfItemWidth = (totalWidth - AndroidUtil.dp2px(context, 60)) / 2;
        int menuWidth = context.getResources().getDimensionPixelSize(R.dimen.category_menu_layout_width);
        // Any layoutType other than 2 is treated as the category layout and loses the side menu
        // width.
        if (layoutType != 2) {
            wareItemWidth -= menuWidth;
            fullItemWidth = totalWidth - menuWidth;
            // Only the category branch sets adItemWidth1 here; adItemWidth2 stays 0 in this
            // branch.
            adItemWidth1 = (int) ((fullItemWidth - AndroidUtil.dp2px(context, 24)) * 82f / 268f);
        } else {
            fullItemWidth = totalWidth;
            // Same example: (1080 - 72) * 107 / 351 = 307.28, truncated to 307.
            adItemWidth1 = (int) ((fullItemWidth - AndroidUtil.dp2px(context, 24)) * 107f / 351f);
            // The division by 2 is integer division before the float scaling: (1080 - 78) / 2 =
            // 501, then 501 * 534 / 345 = 775.46, truncated to 775.
            adItemWidth2 = (int) ((fullItemWidth - AndroidUtil.dp2px(context, 26)) / 2 *534f /345f);
        }

        // Runs on every construction, so each new adapter calls registerCallback again.
        RecipeRegistrar.INSTANCE.registerCallback();
    }

    public void setTwoColumn(boolean twoColumn) {
        this.twoColumn = twoColumn;
    }

    /**
     * Swaps the list reference only; getItemCount and binding read the new list after the caller
     * triggers a refresh.
     */
    public void setItems(List<WareDetailSummary> items) {
        this.items = items;
    }

    public void setCategory(Classify3 category, Property4BS property) {
        this.category = category;
        this.property = property;
    }

    public void setKeywordAndProperty(String searchKeyword, Property4BS property) {
        this.searchKeyword = searchKeyword;
        this.property = property;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setDropAnchor(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setActionListener(OnItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Title (resultType 3) has a single code 101 in both modes; the other kinds use 1xx for one
     * column and the same code plus 100 for two columns. Example: resultType 4 with twoColumn true
     * gives 202, which becomes SearchItemAd2NView. Unlisted resultTypes, including 1, fall through
     * to the product card codes 100 or 200.
     */
    @Override
    public int getItemViewType(int position) {
        int resultType = items.get(position).resultType;
        if (resultType == 3) {
            return 101;
        } else if (resultType == 4) {
            return twoColumn ? 202 : 102;
        } else if (resultType == -101) {
            return twoColumn ? 203 : 103;
        } else if (resultType == 5) {
            return twoColumn ? 204 : 104;
        }
        return twoColumn ? 200 : 100;
    }

    /**
     * Covers exactly the nine codes getItemViewType can return; any other code would yield a null
     * holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FixedViewHolder holder = null;
        if (viewType == 100) {
            SearchItemWare1NView wareView = new SearchItemWare1NView(parent.getContext());
            holder = new FixedViewHolder(wareView);
        } else if (viewType == 200) {
            SearchItemWare2NView wareView = new SearchItemWare2NView(parent.getContext());
            holder = new FixedViewHolder(wareView);
        } else if(viewType == 101){
            SearchItemRecomTitle1NView titleView = new SearchItemRecomTitle1NView(parent.getContext());
            holder = new FixedViewHolder(titleView);
        } else if (viewType == 102) {
            SearchItemAd1NView adView = new SearchItemAd1NView(parent.getContext());
            holder = new FixedViewHolder(adView);
        } else if (viewType == 202) {
            SearchItemAd2NView adView = new SearchItemAd2NView(parent.getContext());
            holder = new FixedViewHolder(adView);
        }else if (viewType == 103) {
            SearchItemAddRec1NView addView = new SearchItemAddRec1NView(context);
            holder = new FixedViewHolder(addView);
        } else if (viewType == 203) {
            SearchItemAddRec2NView addView = new SearchItemAddRec2NView(context);
            holder = new FixedViewHolder(addView);
        } else if (viewType == 104) {
            SearchItemRecipe1NView recipView = new SearchItemRecipe1NView(context);
            holder = new FixedViewHolder(recipView);
        } else if (viewType == 204) {
            SearchItemRecipe2NView recipView = new SearchItemRecipe2NView(context);
            holder = new FixedViewHolder(recipView);
        }
        return holder;
    }

    /**
     * Dispatches on the view's class rather than the view type, so each bind method gets a view
     * already cast to the type it fills.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final View view = holder.itemView;
        if (view instanceof SearchItemWare1NView) {
            bindWareBase((SearchItemWare1NView) view, position);
        } else if (view instanceof SearchItemWare2NView) {
            bindWareBase((SearchItemWare2NView) view, position);
        } else if (view instanceof SearchItemRecomTitle1NView) {
            bindRecomTitle((SearchItemRecomTitle1NView) view, position);
        } else if (view instanceof SearchItemAd1NView) {
            bindAd1((SearchItemAd1NView) view, position);
        } else if (view instanceof SearchItemAd2NView) {
            bindAd2((SearchItemAd2NView) view, position);
        } else if (view instanceof SearchItemAddRec1NView) {
            bindAddRec1((SearchItemAddRec1NView) view, position);
        } else if (view instanceof SearchItemAddRec2NView) {
            bindAddRec2((SearchItemAddRec2NView) view, position);
        } else if (view instanceof SearchItemRecipe1NView) {
            bindRecipe1((SearchItemRecipe1NView) view, position);
        } else if (view instanceof SearchItemRecipe2NView) {
            bindRecipe2((SearchItemRecipe2NView) view, position);
        }
        // Layout params are rebuilt on every bind, so a recycled view's span always matches its
        // current row.
        holder.itemView.setLayoutParams(createLayoutParams(position));

        // The listener captures the position at bind time; if items shift without a rebind, the
        // reported position is the old one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Only the title row spans both columns of a staggered grid; every other row takes one column.
     * The parent must use StaggeredGridLayoutManager for these params to apply.
     */
    private StaggeredGridLayoutManager.LayoutParams createLayoutParams(int position){
        StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        boolean isRank = isRecomTitleType(getItemViewType(position));
        layoutParams.setFullSpan(isRank);
        return layoutParams;
    }

    private void bindRecipe1(SearchItemRecipe1NView view, int position) {
        final WareDetailSummary summary = items.get(position);
        view.setData(summary.venderId, summary.storeId, summary.recipeAdvertisement, buildRecipeParams(summary.recipeAdvertisement));
    }

    private void bindRecipe2(SearchItemRecipe2NView view, int position) {
        final WareDetailSummary summary = items.get(position);
        view.setData(summary.venderId, summary.storeId, summary.recipeAdvertisement, buildRecipeParams(summary.recipeAdvertisement));
    }

    /**
     * Returns an empty map when the ad or its child list is null, so no cook_list or search key is
     * sent; otherwise both keys are always present, with search set to "" for a null or empty
     * keyword.
     */
    private HashMap<String, String> buildRecipeParams(SearchRecipeAdver searchRecipeAdver) {
        HashMap<String, String> params = new HashMap<>();
        if (searchRecipeAdver != null && searchRecipeAdver.childRecipeAds != null) {
            List<SearchChildRecipeAds> childRecipeAds = searchRecipeAdver.childRecipeAds;
            StringBuilder cookIdBuilder = new StringBuilder();
            // Joins non-empty cookIds with commas; null entries and empty ids are skipped.
            for (int i = 0; i < childRecipeAds.size(); i++) {
                if (childRecipeAds.get(i) != null && !TextUtils.isEmpty(childRecipeAds.get(i).cookId)) {
                    if (cookIdBuilder.length() > 0) {
                        cookIdBuilder.append(",");
                    }
                    cookIdBuilder.append(childRecipeAds.get(i).cookId);
                }
            }
            params.put("cook_list", cookIdBuilder.toString());
            params.put("search", TextUtils.isEmpty(searchKeyword) ? "" : searchKeyword);
        }
        return params;
    }

    private boolean hasSelectedItems() {
        return selectedCount > 0;
    }

    private boolean isRecomTitleType(int viewType) {
        return viewType == 101;
    }

    /**
     * Arrow flags end up as follows: top is true only when a next item exists and has resultType
     * 1; bottom is true only when the next item is an add-on recommendation (-101). Example with
     * types [1, 1, -101]: position 0 gets top only, position 1 gets bottom only, position 2 gets
     * neither. Only the one-column card uses these flags.
     */
    private void bindWareBase(final SearchItemWareBaseView view, final int position) {
        final WareDetailSummary summary = items.get(position);
        boolean top = false;
        boolean bottom = false;
        if (position != this.items.size() - 1) {
            top = true;
        }
        if (position + 1 < this.items.size()) {
            WareDetailSummary nextSummary = this.items.get(position + 1);
            if (nextSummary.resultType != 1) {
                top = false;
            }
            if (nextSummary.resultType == -101) {
                bottom = true;
            }
        }

        final boolean showArrowTop = top;
        final boolean showArrowBottom = bottom;

        NumberAddButton.OnNumberChangeListener onNumberChangeListener = new NumberAddButton.OnNumberChangeListener() {
            @Override
            public void onAdd() {
                // Expands the button before reporting delta 1, so the stepper shows even before
                // the listener updates counts.
                view.numberBTN.expand();
                if (actionListener != null) {
                    actionListener.onCountChanged(1, summary, position);
                }
                // selectedCount is read when the button is tapped, not at bind time, so a later
                // setSelectedCount affects the animation without a rebind.
                if (selectedCount == 0) {
                    if (sourceType == 1) {
                        DropBoxAnimation.animate(view.pictureIV, anchorView);
                    } else {
                        if (layoutType == 1) {
                            // The category layout drops toward the cart icon in the main screen's
                            // nav bar, so Main.getInstance() must be available here.
                            CartDropAnimation.startDrop(view.pictureIV, Main.getInstance().getNavBarView().getShopcartIcon());
                        } else {
                            DropBoxAnimation.animate(view.pictureIV, anchorView);
                        }
                    }
                }
            }

            @Override
            public void onSub() {
                if (actionListener != null) {
                    actionListener.onCountChanged(2, summary, position);
                }
            }
        };

        View.OnClickListener popStoreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // An empty store link makes the tap do nothing; layoutTypes other than 1 and 2
                // still navigate but record no click event.
                if (!StringUtil.isEmpty(summary.popVenderStoreLink)) {
                    if (layoutType == 1) {
                        trackPopStoreClick(summary);
                    } else if (layoutType == 2) {
                        trackSearchPopClick(summary);
                    }
                    GANavigator.getInstance().forward(summary.popVenderStoreLink);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        View.OnClickListener specClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The tracking extras are built from the sku and the position bound with this
                // card.
                BuryPointApi.onElementClick("", "popup", "多规格弹窗",
                        statistics.getExtraParams4StatisticsClick(summary.sku, position));
                // The store and vendor ids come from the tapped card, and -1L is passed as the
                // third id; of the callbacks only onItemFinish acts.
                SpecificationChooseDialog specSelectDialog = new SpecificationChooseDialog(context, summary.storeId, summary.venderId, -1L, new OnItemResult<Triple<String, Long, List<SpecPropValueVO>>>() {
                    @Override
                    public void onItemStart(Triple<String, Long, List<SpecPropValueVO>> stringLongListTriple) {

                    }

                    @Override
                    public void onItemDoing(Triple<String, Long, List<SpecPropValueVO>> stringLongListTriple) {

                    }

                    @Override
                    public void onItemFailed(Triple<String, Long, List<SpecPropValueVO>> stringLongListTriple) {

                    }

                    @Override
                    public void onItemSuccess(Triple<String, Long, List<SpecPropValueVO>> stringLongListTriple) {

                    }

                    @Override
                    public void onItemInterrupted(Triple<String, Long, List<SpecPropValueVO>> stringLongListTriple) {

                    }

                    @Override
                    public void onItemFinish(Triple<String, Long, List<SpecPropValueVO>> stringLongListTriple) {
                        // Acts only when the result carries a non-empty spec string and a non-null
                        // count; otherwise the selection is dropped silently.
                        if (null != stringLongListTriple && !TextUtils.isEmpty(stringLongListTriple.getFirst()) && null != stringLongListTriple.getSecond()) {
                            String specInfo = stringLongListTriple.getFirst();
                            // Defaults to one unit if the conversion throws; intValue keeps the
                            // low 32 bits, so a count beyond int range would wrap.
                            int cartCount = 1;
                            try {
                                cartCount = new Long(stringLongListTriple.getSecond()).intValue();
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            // Uses the same animation choice as onAdd, so a spec pick and a plain
                            // add look alike.
                            if (selectedCount == 0) {
                                if (sourceType == 1) {
                                    DropBoxAnimation.animate(view.pictureIV, anchorView);
                                } else {
                                    if (layoutType == 1) {
                                        CartDropAnimation.startDrop(view.pictureIV, Main.getInstance().getNavBarView().getShopcartIcon());
                                    } else {
                                        DropBoxAnimation.animate(view.pictureIV, anchorView);
                                    }
                                }
                            }
                            if (actionListener != null) {
                                actionListener.onSpecSelected(summary, position, specInfo, cartCount);
                            }
                        }
                    }
                });
                // The current top page is cast to BasePage, and the dialog fetches spec data for
                // this sku through it.
                BasePage basePage = (BasePage) GANavigator.getInstance().getTopPage();
                specSelectDialog.getSpecificationData(basePage, summary.sku);
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        // The one-column card gets arrows and wareItemWidth, the two-column card gets
        // halfItemWidth; both get the selection flag as of this bind.
        if (view instanceof SearchItemWare1NView) {
            ((SearchItemWare1NView) view).bindWareWithArrows(summary, position, keyword, showArrowTop, showArrowBottom, this.wareItemWidth, hasSelectedItems(), layoutType, onNumberChangeListener, popStoreClickListener, specClickListener, statistics);
        } else if (view instanceof SearchItemWare2NView) {
            ((SearchItemWare2NView) view).bindData(summary, position, keyword, this.halfItemWidth, hasSelectedItems(), layoutType, onNumberChangeListener, popStoreClickListener, specClickListener, statistics);
        }
    }

    private void bindRecomTitle(SearchItemRecomTitle1NView view, int position) {
        WareDetailSummary searchResult = this.items.get(position);
        SearchItemRecomTitle1NView titleRank1NView = view;
        titleRank1NView.setTitle(searchResult.searchRecTitle);
    }

    /**
     * The ad is drawn at adItemWidth1, and a tap reports the record's searchAdvertisement with the
     * bound position.
     */
    private void bindAd1(SearchItemAd1NView view, final int position) {
        final WareDetailSummary summary = items.get(position);
        SearchItemAd1NView adView = view;
        adView.bindData(summary, this.adItemWidth1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (actionListener != null) {
                    actionListener.onAdClick(summary.searchAdvertisement, position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        
    }

    /**
     * Drawn at adItemWidth2, which the constructor computes only for layoutType 2 and leaves at 0
     * otherwise.
     */
    private void bindAd2(SearchItemAd2NView view, final int position) {
        final WareDetailSummary summary = items.get(position);
        SearchItemAd2NView adView = view;
        adView.bindData(summary, this.adItemWidth2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (actionListener != null) {
                    actionListener.onAdClick(summary.searchAdvertisement, position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * The flag passed is true for every layoutType except 2, and the row is given the full content
     * width.
     */
    private void bindAddRec1(SearchItemAddRec1NView view, int position) {
        WareDetailSummary searchResult = this.items.get(position);
        SearchItemAddRec1NView addRec1NView = view;
        addRec1NView.bindData(searchResult.wareAddRecResult, layoutType != 2, this.fullItemWidth, anchorView);
    }

    /**
     * The two-column form gets no width, only the record and the drop anchor.
     */
    private void bindAddRec2(SearchItemAddRec2NView view, int position) {
        WareDetailSummary searchResult = this.items.get(position);
        SearchItemAddRec2NView addRec2NView = view;
        addRec2NView.setData(searchResult.wareAddRecResult, anchorView);
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Read by listeners at tap time for the animation, but hasSelectedItems is passed to cards at
     * bind time, so those cards need a rebind to show the new state.
     */
    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    /**
     * Example: categoryId "12" and propertyId "34" give element id "category_12_34_popenter"; a
     * null category or property leaves an empty segment, such as "category___popenter". Scene is
     * fixed to "4".
     */
    private void trackPopStoreClick(WareDetailSummary summary) {
        String category2Id = category == null ? "" : category.categoryId;
        String category2Name = category == null ? "" : category.categoryName;
        String category3Id = property == null ? "" : property.propertyId;
        String category3Name = property == null ? "" : property.propertyName;

        HashMap<String, String> params = new HashMap<>();
        params.put("category_2_id", category2Id);
        params.put("category_3_id", category3Id);
        params.put("element_vender_id", summary.venderId);
        params.put("element_store_id", summary.storeId);
        params.put("scene", "4");

        BuryPointApi.onElementClick(summary.popVenderStoreLink, "category_" + category2Id + "_" + category3Id + "_popenter", "分类页_"+ category2Name + "_" + category3Name + "_商品卡片pop入口", params);
    }

    /**
     * Element id is "search_" plus the property id plus "_popenter"; the keyword and property id
     * fall back to "" when unset, and scene is "4".
     */
    private void trackSearchPopClick(WareDetailSummary summary) {
        String category3Id = property == null ? "" : property.propertyId;
        String category3Name = property == null ? "" : property.propertyName;

        HashMap<String, String> params = new HashMap<>();

        params.put("keyword", TextUtils.isEmpty(searchKeyword) ? "" : searchKeyword);
        params.put("category_3_id", property == null ? "" : property.propertyId);
        params.put("scene", "4");

        BuryPointApi.onElementClick(summary.popVenderStoreLink, "search_" + category3Id + "_popenter", "搜索结果页_"+ category3Name + "_商品卡片pop门店入口", params);
    }

    /**
     * Implemented by the hosting page; every call site checks for a null listener first.
     */
    public interface OnItemActionListener {
        /**
         * @param deltaCount 1 for add, 2 for subtract
         */
        void onCountChanged(int deltaCount, WareDetailSummary summary, int index);

        /**
         * The ad passed is the record's searchAdvertisement, taken from the row bound at that
         * position.
         */
        void onAdClick(SearchResultAd ad, int index);

        /**
         * purchaseCount is the count from the spec dialog, defaulting to 1 if it cannot be
         * converted.
         */
        void onSpecSelected(WareDetailSummary summary, int index, String selectedSpec, int purchaseCount);
    }

    /**
     * Fired for taps on the row itself, with the position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
