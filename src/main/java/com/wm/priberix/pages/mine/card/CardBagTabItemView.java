/*
 * Shows one tab of stored-value cards as a list with a rules header, or an empty placeholder when
 * there are no cards. The constructor inflates the layout and adds the header, which stays hidden
 * until setCards runs. It then installs a HolderAdapter that draws each row with
 * CardBagViewHolder. setCards stores the rules URL, shows the header and either shows the empty
 * view with an empty list or hides it and hands the cards to the adapter. Tapping a row or the
 * rules link forwards to a URL through the shared HomePageGotoManager navigator.
 */
package com.wm.priberix.pages.mine.card;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.utils.StringUtil;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.cardbag.PackCardInfo;
import com.wm.priberix.pages.mine.vip.DMCardWMDetailPage;
import com.wm.priberix.pages.web.IntroduceWebViewPage;
import com.wm.priberix.views.common.holder.HolderAdapter;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import java.util.ArrayList;
import java.util.List;

public class CardBagTabItemView extends LinearLayout {

    private GAEmptyView emptyView;

    private JazzyListView listView;

    private HolderAdapter adapter;

    private View headerView;

    /**
     * Set only by setCards and read by the rules-link click, so a tap before the first setCards
     * call does nothing.
     */
    private String rulesUrl;

    /**
     * initView must run first because initList uses the listView it assigns.
     */
    public CardBagTabItemView(Context context) {
        super(context);
        initView(context);
        initList();
    }

    private void initView(Context context) {
        inflate(context, R.layout.cardbag_tab_item_view, this);
        emptyView = (GAEmptyView) findViewById(R.id.item_emptyview);
        listView = (JazzyListView) findViewById(R.id.item_listview);
        // Inflated with no parent so it can be handed to the list as a header view rather than
        // attached to this layout.
        headerView = View.inflate(context, R.layout.cardbag_list_header, null);
        headerView.findViewById(R.id.cardbag_use_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // An empty or missing rules URL turns the link into a no-op, with no statistics
                // event logged.
                if (!StringUtil.isEmpty(rulesUrl)) {
                    ThrdStatisticsAPI.onEvent(getContext(), "add_card_rule");
                    IntroduceWebViewPage.actionToVipIntroduction(rulesUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The header is added here, before initList calls setAdapter, which older ListView
        // versions require.
        listView.addHeaderView(headerView);
        // Kept hidden so a tab that has not received data shows no rules link.
        headerView.setVisibility(View.GONE);
    }

    private void initList() {
        adapter = new HolderAdapter(getContext());
        adapter.setHolderType(CardBagViewHolder.class);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The parent's adapter wraps the header, so position 0 is the header row and
                // getItem returns null for it; the null check below makes header taps do nothing.
                PackCardInfo cardInfo = (PackCardInfo) parent.getAdapter().getItem(position);
                if (cardInfo == null) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }

                if (!StringUtil.isEmpty(cardInfo.cardUrl)) {
                    // URLs that contain the detail page's class name get a statistics event and a
                    // pushFlow call before the normal forward.
                    if (cardInfo.cardUrl.contains(DMCardWMDetailPage.class.getSimpleName())) {
                        ThrdStatisticsAPI.onEvent(getContext(), "wumart_card_view");
                        HomePageGotoManager.getInstance().getNavigator().pushFlow();
                    }
                    HomePageGotoManager.getInstance().getNavigator().forward(cardInfo.cardUrl);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * Call after construction with the card list and the rules URL; a null or empty list shows the
     * empty state.
     */
    public void setCards(List<PackCardInfo> cards, String rule) {
        rulesUrl = rule;
        headerView.setVisibility(View.VISIBLE);
        if (cards == null || cards.isEmpty()) {
            emptyView.setContentVisible(View.GONE);
            emptyView.setSubContentVisible(View.VISIBLE);
            emptyView.setImage(R.drawable.icon_empty_no_vip_card);
            emptyView.setSubContent("当前没有可以使用的储值卡哦~");
            emptyView.setButtonVisible(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // A fresh empty list replaces any earlier cards so old rows do not stay visible behind
            // the empty view.
            adapter.setItems(new ArrayList<PackCardInfo>());
            adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.GONE);
            adapter.setItems(cards);
            adapter.notifyDataSetChanged();
        }
    }
}
