/*
 * Shows a list of content sections, one row per AppLayoutModule supplied through setItems. Each
 * module's layout value is the row's view type: 5 inflates a full-width banner image, and any
 * other value inflates a row with a title bar, an inner grid RecyclerView and a newest-order view.
 * onBindViewHolder picks the inner adapter by layout (4 uses MineVipServiceAdapter, 1 uses
 * MineOrderAdapter with the order summary, any other value uses MineFuncAdapter) and sets columns
 * and padding. Every click path reports the element through BuryPointApi with the section title,
 * then forwards the button's action to GANavigator.
 */
package com.wm.priberix.pages.mine.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.AppActionBtn;
import com.wm.priberix.business.dto.my.AppLayoutModule;
import com.wm.priberix.business.dto.my.MineOrderStatusInfo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.mine.MineFuncAdapter;
import com.wm.priberix.pages.mine.MineNewestOrderDisplay;
import com.wm.priberix.pages.mine.MineOrderAdapter;
import com.wm.priberix.pages.mine.MineVipServiceAdapter;
import com.wm.priberix.pages.mine.user.view.MineContentTitleView;

import java.util.HashMap;
import java.util.List;

public class CenterContentAdatper extends RecyclerView.Adapter {
    /**
     * Inner padding in pixels for the grids of layouts 1 and 4, converted from 15 dp once when the
     * class loads.
     */
    private static final int itemPadding = DMViewUtil.dip2px(15);
    /**
     * Modules in display order. A null list makes the adapter empty, and a null entry renders
     * nothing.
     */
    private List<AppLayoutModule> items;
    /**
     * Summary handed to the newest-order view for layout 1 when the user is logged in; this class
     * only reads it.
     */
    private MineOrderStatusInfo orderStatusInfo;
    /**
     * Taken from the parent each time a holder is created and passed on to ListViewHolder.
     */
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int layout) {
        this.context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        //Banner广告位
        if (5 == layout) {
            View itemView = inflater.inflate(R.layout.item_mine_banner, parent, false);
            return new BannerViewHolder(itemView);
        }
        // Every other type, including 0 for a null module, shares the normal row.
        View itemView = inflater.inflate(R.layout.item_mine_normal, parent, false);
        return new ListViewHolder(context, itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // A null module reports type 0 so that it still gets a normal row; onBindViewHolder then
        // leaves that row untouched.
        AppLayoutModule item = items.get(position);
        if (null == item) {
            return 0;
        }
        return item.layout;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder myHolder, int position) {
        AppLayoutModule item = items.get(position);
        if(null == item){
            return;
        }
        if(myHolder instanceof BannerViewHolder){
            BannerViewHolder holder = (BannerViewHolder) myHolder;
            List<AppActionBtn> appActionBtns = item.actionGroup;
            if(null == appActionBtns || appActionBtns.size() <= 0){
                return;
            }
            final AppActionBtn actionBtn = appActionBtns.get(0);
            // A zero ratio is skipped, so the height below is never computed by dividing by zero.
            if(null == actionBtn || actionBtn.ratio == 0){
                return;
            }
            // The banner is sized to the width from ScreenDimens minus 20, and its height comes
            // from the width-to-height ratio. For example, width 1000 with ratio 2.5 gives height
            // 400, and the cast drops any fraction.
            int width = ScreenDimens.getInstance().getWidthMinus(20);
            int height = (int) (width/actionBtn.ratio);
            ViewGroup.LayoutParams layoutParams = holder.bannerImage.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            holder.bannerImage.setLayoutParams(layoutParams);
            holder.bannerImage.setCornerImageUrl(actionBtn.image, width, height, ScreenDimens.getInstance().dp8);
            // The listener captures the current module and button, so each bind of a recycled
            // holder replaces it.
            holder.bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    HashMap<String, String> param = new HashMap<>();
                    param.put("title", item.title);
                    BuryPointApi.onElementClick(actionBtn.action, actionBtn.label, actionBtn.label, param);
                    GANavigator.getInstance().forward(actionBtn.action);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return;
        }
        if(!(myHolder instanceof ListViewHolder)){
            return;
        }
        // Because item is non-null here, this equals item.layout.
        int layout = getItemViewType(position);
        final ListViewHolder holder = (ListViewHolder) myHolder;
        List<AppActionBtn> appActionBtns = item.actionGroup;
        // Column count of the inner grid; an unset value of 0 falls back to 4 columns.
        int numline = item.actionNumOfLine;
        if (0 == numline) {
            numline = 4;
        }
        // The inner list must already carry a GridLayoutManager. The cast fails for any other
        // manager, and a null one fails on setSpanCount.
        GridLayoutManager layoutManager = (GridLayoutManager) holder.recyclerView.getLayoutManager();
        layoutManager.setSpanCount(numline);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        //更多
        bindTitle(item, holder, item.title, item.content);

        // Each branch builds a fresh inner adapter for the current module, so a recycled row shows
        // only this module's buttons.
        if (4 == layout) {
            holder.mineNewestOrderDisplay.setVisibility(View.GONE);
            MineVipServiceAdapter adapter = new MineVipServiceAdapter(appActionBtns);
            adapter.setOnItemClickListener(new MineVipServiceAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, AppActionBtn button) {
                    if (null == button) {
                        return;
                    }
                    HashMap<String, String> param = new HashMap<>();
                    param.put("title", item.title);
                    BuryPointApi.onElementClick(button.action, button.label, button.label, param);

                    GANavigator.getInstance().forward(button.action);
                }
            });
            holder.recyclerView.setPadding(itemPadding, 0, itemPadding, itemPadding);
            holder.recyclerView.setAdapter(adapter);
        } else if (1 == layout) {
            holder.recyclerView.setPadding(itemPadding, 0, itemPadding, itemPadding);
            //订单内容主体
            MineOrderAdapter adapter = new MineOrderAdapter(appActionBtns);
            adapter.setClickListener(new MineOrderAdapter.OrderClickListener() {
                @Override
                public void onItemClick(View view, AppActionBtn button) {
                    if (null == button) {
                        return;
                    }
                    HashMap<String, String> param = new HashMap<>();
                    param.put("title", item.title);
                    BuryPointApi.onElementClick(button.action, button.label, button.label, param);
                    GANavigator.getInstance().forward(button.action);
                }
            });
            holder.recyclerView.setAdapter(adapter);
            // The newest-order summary is hidden for users who are not logged in normally;
            // otherwise it receives orderStatusInfo.
            if(!UserManager.getInstance().isLoggedInNormally()){
                //未登录状态下隐藏最新订单
                holder.mineNewestOrderDisplay.setVisibility(View.GONE);
            }else{
                holder.mineNewestOrderDisplay.setData(orderStatusInfo);
            }
        } else {
            // Function grids draw edge to edge, which also resets padding left over from an
            // earlier layout 1 or 4 bind.
            holder.recyclerView.setPadding(0, 0, 0, 0);
            holder.mineNewestOrderDisplay.setVisibility(View.GONE);
            MineFuncAdapter adapter = new MineFuncAdapter();
            adapter.setItems(appActionBtns);
            // Layout 3 is the only value that turns on the adapter's red-dot mode.
            adapter.setRedDotMode(3 == layout);
            adapter.setClickListener(new MineFuncAdapter.FuncClickListener() {
                @Override
                public void onItemClick(View view, int position, AppActionBtn button) {
                    if (button != null) {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("title", item.title);
                        BuryPointApi.onElementClick(button.action, button.label, button.label, param);
                        GANavigator.getInstance().forward(button.action);
                    }
                }
            });
            holder.recyclerView.setAdapter(adapter);

        }
    }

    private void bindTitle(final AppLayoutModule item, ListViewHolder holder, String title, String more) {
            // The title bar is hidden only when both title and content are empty. Its text comes
            // from item.title, and the content string becomes the "more" label.
            if (StringUtil.isEmpty(title) && StringUtil.isEmpty(more)) {
                holder.mineContentTitleView.setVisibility(View.GONE);
            } else {
                holder.mineContentTitleView.setVisibility(View.VISIBLE);
                holder.mineContentTitleView.setTitle(item.title);
                if (StringUtil.isEmpty(more)) {
                    holder.mineContentTitleView.hideMore();
                } else {
                    // The more link builds its report keys from the module, then navigates to the
                    // module's own action. For example, key order, title Orders and content All
                    // give element key minepage-order-more and name minepage-Orders-All.
                    holder.mineContentTitleView.showMore(more, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            String elementKey = String.format("minepage-%s-more", item.key);
                            String name = String.format("minepage-%s-%s", item.title, item.content);
                            BuryPointApi.onElementClick(item.action, elementKey, name, null);
                            GANavigator.getInstance().forward(item.action);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is created or bound before setItems.
        return items == null ? 0 : items.size();
    }

    /**
     * Keeps the given list itself and does not notify observers, so callers must refresh the
     * adapter after calling this.
     */
    public void setItems(List<AppLayoutModule> items) {
        this.items = items;
    }

    /**
     * Holder for the normal row. ButterKnife.bind fills its three fields through the matching
     * ViewBinding class, which throws if any view is missing.
     */
    static class ListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mine_cotent_title_view)
        MineContentTitleView mineContentTitleView;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        @BindView(R.id.mine_newest_order_display)
        MineNewestOrderDisplay mineNewestOrderDisplay;

        public ListViewHolder(Context context, View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Holder for the banner row. It looks up its image view directly by id rather than through
     * ButterKnife.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {

        public GAImageView bannerImage;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.image);
        }
    }

}
