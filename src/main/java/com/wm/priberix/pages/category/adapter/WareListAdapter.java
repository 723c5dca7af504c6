/*
 * Each getView reuses a recycled SearchItemWare1NView or creates one. It binds the ware at that
 * position with a price width derived from the screen, and attaches a new count listener that
 * captures that ware and position. A single statistics object is handed to every row's bind.
 */
package com.wm.priberix.pages.category.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wm.priberix.business.dto.WareDetailSummary;
import com.wm.priberix.business.dto.WareSearchResultStatistics;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.views.categorypage.home.NumberAddButton;
import com.wm.priberix.views.categorypage.search.SearchItemWare1NView;

import java.util.List;

/**
 * Ware list of a ListView (the older category list): one row a ware, drawn by the same row view as
 * SearchResultAdapter's one-column list; the row's add and remove buttons go to the item listener
 * (SearchResultAdapter's action listener: 1 added to the cart, 2 the count changed).
 */
public class WareListAdapter extends BaseListAdapter<WareDetailSummary> {
    private SearchResultAdapter.OnItemActionListener itemListener;
    /**
     * One instance for the whole adapter, shared by all rows rather than created per row.
     */
    private final WareSearchResultStatistics statistics = new WareSearchResultStatistics();

    public WareListAdapter(Context context, List<WareDetailSummary> list) {
        super(context, list);
    }

    public void setItemListener(SearchResultAdapter.OnItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // instanceof also rejects a null convertView, and in that case a new row is created.
        final SearchItemWare1NView view = convertView instanceof SearchItemWare1NView
                ? (SearchItemWare1NView) convertView : new SearchItemWare1NView(context);
        final WareDetailSummary summary = items.get(position);
        // Screen width less 138 dp; for example, 1080 px wide at density 3 gives 1080 − 414 = 666
        // px.
        int priceWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 138);
        // The flag is true for every row but the last; with 5 rows, rows 0–3 pass true and row 4
        // passes false.
        view.bindWareWithArrows(summary, position, "", position != items.size() - 1, false, priceWidth,
                false, 0, new NumberAddButton.OnNumberChangeListener() {
                    @Override
                    public void onAdd() {
                        // The row's number button expands first, then the listener hears code 1
                        // with this ware and position.
                        view.numberBTN.expand();
                        if (itemListener != null) {
                            itemListener.onCountChanged(1, summary, position);
                        }
                    }

                    @Override
                    public void onSub() {
                        // Removing does not touch the button; the listener hears code 2 with the
                        // same ware and position.
                        if (itemListener != null) {
                            itemListener.onCountChanged(2, summary, position);
                        }
                    }
                }, null, null, statistics);
        return view;
    }
}
