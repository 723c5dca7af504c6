/*
 * Builds a vertical list of product rows from a list of wares. Each setData call drops all
 * existing rows and then adds one MineShoppingListItemView per non-null ware. Each row gets its
 * own click listener, which sends a click-tracking event for the given page and frame id and then
 * opens that ware's detail page through the row.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.WareInfoVOBean;
import com.wm.priberix.business.tracking.event.MineFrameClickTracker;
import com.wm.priberix.pages.mine.MinePage;


import java.util.List;

public class MineShoppingListView extends FrameLayout {
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    /**
     * Set in the two-argument constructor, which both constructors reach, so it is non-null by the
     * time setData runs.
     */
    private Context context;

    public MineShoppingListView(Context context) {
        this(context, null);
    }

    public MineShoppingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.item_mine_shopping_list, this);
        ButterKnife.bind(this, MineShoppingListView.this);
        this.context = context;
    }

    public void setData(MinePage page, int frameId, List<WareInfoVOBean> listWare) {
        // A null or empty list clears the current rows.
        if (listWare == null || listWare.size() <= 0) {
            rootLayout.removeAllViews();
            return;
        }

        // Old rows are removed before adding, so repeat calls replace the list instead of
        // appending; calling twice with three wares leaves three rows.
        if (rootLayout.getChildCount() > 0) {
            rootLayout.removeAllViews();
        }

        for (final WareInfoVOBean wareInfo : listWare) {
            // Null entries are skipped, so a list of a, null, b yields two rows.
            if (wareInfo == null) {
                continue;
            }

            final MineShoppingListItemView itemView = new MineShoppingListItemView(context);
            itemView.setData(wareInfo);
            // The listener sends the tracking event first and then opens the detail page; the
            // frame id is sent as its string form.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    new MineFrameClickTracker(getContext(), page, String.valueOf(frameId),
                            "\u5e38\u8d2d\u6e05\u5355").send();
                    itemView.openWareDetail();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            rootLayout.addView(itemView);
        }
    }
}
