/*
 * Renders the mine page as a list of layout modules, each either a banner image or a titled
 * section with its own grid RecyclerView. getItemViewType returns each module's layout number.
 * onCreateViewHolder inflates the banner layout for 5 and the section layout for every other
 * value, and onBindViewHolder fills whichever holder it gets. Sections pick an inner adapter by
 * layout: 4 for VIP services, 1 for orders, and any other value for function icons, with red dots
 * only for 3. Clicks report an element-click event through BuryPointApi and then forward the
 * action through GANavigator.
 */
package com.priberix.mine.view.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;
import com.wm.priberix.business.dto.my.AppActionBtn;
import com.wm.priberix.business.dto.my.AppLayoutModule;
import com.wm.priberix.business.dto.my.MineOrderStatusInfo;
import com.wm.priberix.business.util.ScreenDimens;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.wm.priberix.pages.mine.MineFuncAdapter;
import com.wm.priberix.pages.mine.MineOrderAdapter;
import com.wm.priberix.pages.mine.user.view.MineContentTitleView;

public class CenterContentAdatper extends RecyclerView.Adapter {

    /**
     * Modules in display order. When the list is null the item count is 0, but single entries may
     * also be null and are then left unbound.
     */
    private List<AppLayoutModule> actionLayout;
    private MineOrderStatusInfo mineOrderStatusInfo;
    /**
     * Taken from the parent in every onCreateViewHolder call, so it stays null until the first
     * holder is created.
     */
    private Context context;
    /**
     * Used in updateSubTitleView: the id takes the module key and the name takes the title and
     * then the content, e.g. key "order" gives "minepage-order-more".
     */
    private static final String SUBTITILE_CLICK_ELEMENT_ID_FORMATTER = "minepage-%s-more";
    private static final String SUBTITILE_CLICK_ELEMENT_NAME_FORMATTER = "minepage-%s-%s";
    /**
     * Converts 15 dip to pixels once, when the class loads. Used as the left, right and bottom
     * padding of the order and VIP grids.
     */
    private static final int COMMON_PADDING = DMViewUtil.dip2px(15);
    /**
     * Compared against AppLayoutModule.layout, the value that getItemViewType returns.
     */
    private static final int MINE_MY_ORDERS = 1;
    private static final int MINE_FUNC_VIEW_TYPE = 3;
    private static final int VIP_SERVICE_VIEW_TYPE = 4;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        RecyclerView.ViewHolder contentViewHolder;
        LayoutInflater inflater = LayoutInflater.from(context);
        //轮播图
        if (5 == viewType) {
            // Only layout 5 gets the banner. Every other value, including 0 for a null module,
            // gets the section layout with a header and an inner grid.
            View normalView = inflater.inflate(R.layout.mine_layout_item_mine_banner, parent, false);
            contentViewHolder = new BannerViewHolder(normalView);
            return contentViewHolder;
        }
        View normalView = inflater.inflate(R.layout.mine_layout_item_mine_normal, parent, false);
        contentViewHolder = new ListViewHolder(parent.getContext(), normalView);
        return contentViewHolder;

    }

    @Override
    public int getItemViewType(int position) {
        // A null entry maps to 0, which matches neither the banner nor any constant. It gets a
        // section holder, and binding then skips it.
        AppLayoutModule appLayoutModule = actionLayout.get(position);
        //5他是顶部图片广告
        if (appLayoutModule == null) {
            return 0;
        }
        return appLayoutModule.layout;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AppLayoutModule appLayoutModule = actionLayout.get(position);
        if (appLayoutModule == null) {
            return;
        }

        if (holder instanceof BannerViewHolder) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            final List<AppActionBtn> actionGroup = appLayoutModule.actionGroup;
            // A banner shows only the first button of its group. An empty group, a null button or
            // a zero ratio leaves the image as it is, and the zero check keeps the height division
            // off zero.
            if (null == actionGroup || actionGroup.size() <= 0) {
                return;
            }
            final AppActionBtn appActionBtn = actionGroup.get(0);
            if (appActionBtn == null || appActionBtn.ratio == 0) {
                return;
            }
            // Example: a width of 1000 px and a ratio of 2.5 size the image to 1000 x 400. The
            // same size goes to the image loader with the dp8 corner radius.
            int width = ScreenDimens.getInstance().getWidthMinus(20);
            int height = (int) (width / appActionBtn.ratio);
            ViewGroup.LayoutParams layoutParams = bannerViewHolder.netImageView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            bannerViewHolder.netImageView.setLayoutParams(layoutParams);
            bannerViewHolder.netImageView.setCornerImageUrl(appActionBtn.image, width, height, ScreenDimens.getInstance().dp8);
            bannerViewHolder.netImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> customData = new HashMap<>();
                    customData.put("title", appLayoutModule.title);
                    BuryPointApi.onElementClick(appActionBtn.action, appActionBtn.label, appActionBtn.label, customData);
                    GANavigator.getInstance().forward(appActionBtn.action);
                }
            });
        } else if (holder instanceof ListViewHolder) {
            // Read again from the module, so the branch chosen below matches the layout that
            // picked this holder.
            int viewType = getItemViewType(position);
            ListViewHolder listViewHolder = (ListViewHolder) holder;
            final List<AppActionBtn> actionGroup = appLayoutModule.actionGroup;
            //判断actionNumOfLine是否为0，为0默认4个
            int spanCount = appLayoutModule.actionNumOfLine == 0 ? 4 : appLayoutModule.actionNumOfLine;
            // The cast is unchecked, so the section layout's inner RecyclerView must already have
            // a GridLayoutManager. With none set this throws NullPointerException, and with
            // another kind it throws ClassCastException.
            GridLayoutManager layoutManager = (GridLayoutManager) listViewHolder.recyclerView.getLayoutManager();
            layoutManager.setSpanCount(spanCount);
            // GridLayoutManager.HORIZONTAL ：横向
            // GridLayoutManager.VERTICAL ：纵向
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            updateSubTitleView(appLayoutModule, listViewHolder, appLayoutModule.title, appLayoutModule.content);


            // Each bind builds a new inner adapter and replaces the old one, so no items from a
            // recycled holder's previous module remain.
            RecyclerView.Adapter adapter = null;
            //服务权益
            if (VIP_SERVICE_VIEW_TYPE == viewType) {
                //servicePromise  服务权益
                MineVipServiceAdapter mineVipServiceAdapter = new MineVipServiceAdapter(actionGroup);
                mineVipServiceAdapter.setOnClickListener(new MineVipServiceAdapter.OnItemClickLister() {
                    @Override
                    public void onClick(View view, AppActionBtn actionBtn) {
                        if (null == actionBtn) {
                            return;
                        }
                        Map<String, String> customData = new HashMap<>();
                        customData.put("title", appLayoutModule.title);
                        BuryPointApi.onElementClick(actionBtn.action, actionBtn.label, actionBtn.label, customData);
                        GANavigator.getInstance().forward(actionBtn.action);
                    }
                });
                // VIP and order grids are inset by COMMON_PADDING on the left, right and bottom,
                // with no top padding under the header.
                listViewHolder.recyclerView.setPadding(COMMON_PADDING, 0, COMMON_PADDING, COMMON_PADDING);
                adapter = mineVipServiceAdapter;

            } else if (MINE_MY_ORDERS == viewType) {
                listViewHolder.recyclerView.setPadding(COMMON_PADDING, 0, COMMON_PADDING, COMMON_PADDING);
                //订单部分
                MineOrderAdapter myOrderAdapter = new MineOrderAdapter(actionGroup);
                myOrderAdapter.setClickListener(new MineOrderAdapter.OrderClickListener() {
                    @Override
                    public void onItemClick(View view, AppActionBtn actionBtn) {
                        if (null == actionBtn) {
                            return;
                        }
                        Map<String, String> customData = new HashMap<>();
                        customData.put("title", appLayoutModule.title);
                        BuryPointApi.onElementClick(actionBtn.action, actionBtn.label, actionBtn.label, customData);
                        GANavigator.getInstance().forward(actionBtn.action);
                    }
                });
                adapter = myOrderAdapter;
            } else {
                // Function grids clear all padding and run edge to edge.
                listViewHolder.recyclerView.setPadding(0, 0, 0, 0);

                MineFuncAdapter mineFuncAdapter = new MineFuncAdapter();
                mineFuncAdapter.setItems(actionGroup);
                // Red dots appear only for layout 3. Other values that reach this branch show
                // none.
                mineFuncAdapter.setRedDotMode(MINE_FUNC_VIEW_TYPE == viewType);
                mineFuncAdapter.setClickListener(new MineFuncAdapter.FuncClickListener() {
                    @Override
                    public void onItemClick(View view, int position, AppActionBtn appActionBtn) {
                        if (appActionBtn != null) {
                            Map<String, String> customData = new HashMap<>();
                            customData.put("title", appLayoutModule.title);
                            BuryPointApi.onElementClick(appActionBtn.action, appActionBtn.label, appActionBtn.label, customData);
                            // The click is always reported, but navigation happens only when the
                            // button has a non-empty label.
                            if (!TextUtils.isEmpty(appActionBtn.label)) {
                                GANavigator.getInstance().forward(appActionBtn.action);
                            }
                        }
                    }
                });
                adapter = mineFuncAdapter;
            }
            listViewHolder.recyclerView.setAdapter(adapter);
        }
    }

    /**
     * 更新中部的标题栏
     *
     * @param appLayoutModule
     * @param listViewHolder
     * @param title
     * @param more
     */
    private void updateSubTitleView(final AppLayoutModule appLayoutModule, ListViewHolder listViewHolder, String title, String more) {
        // The header is hidden only when both texts are empty. A title alone shows it without the
        // more link, and more text alone shows it with an empty title.
        if (StringUtil.isEmpty(title) && StringUtil.isEmpty(more)) {
            listViewHolder.mineContentTitleView.setVisibility(View.GONE);
        } else {
            listViewHolder.mineContentTitleView.setVisibility(View.VISIBLE);
            listViewHolder.mineContentTitleView.setTitle(appLayoutModule.title);
            if (StringUtil.isEmpty(more)) {
                listViewHolder.mineContentTitleView.hideMore();
            } else {
                listViewHolder.mineContentTitleView.showMore(more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // E.g. key "vip", title "Services" and content "All" give the id
                        // "minepage-vip-more" and the name "minepage-Services-All". The click goes
                        // to the module's own action, not to a button's action.
                        String elementId = String.format(SUBTITILE_CLICK_ELEMENT_ID_FORMATTER, appLayoutModule.key);
                        String elementName = String.format(SUBTITILE_CLICK_ELEMENT_NAME_FORMATTER, appLayoutModule.title, appLayoutModule.content);
                        BuryPointApi.onElementClick(appLayoutModule.action, elementId, elementName, null);
                        GANavigator.getInstance().forward(appLayoutModule.action);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return actionLayout == null ? 0 : actionLayout.size();
    }

    /**
     * Only stores the reference and does not notify. The caller must signal a change before new
     * data is shown.
     */
    public void setData(List<AppLayoutModule> actionLayout) {
        this.actionLayout = actionLayout;
    }

    /**
     * Holder for non-banner modules. ButterKnife.bind fills recyclerView and mineContentTitleView
     * from the inflated item view.
     */
    static class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        //标题
        @BindView(R.id.mine_cotent_title_view)
        MineContentTitleView mineContentTitleView;

        public ListViewHolder(@NonNull Context context, @NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Holder for layout 5. It finds its image view by id and keeps it for sizing and click
     * handling in onBindViewHolder.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        public GAImageView netImageView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            netImageView = itemView.findViewById(R.id.net_image_view);
        }
    }
}
