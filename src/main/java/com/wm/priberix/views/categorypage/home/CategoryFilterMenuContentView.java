/*
 * A dropdown panel listing Property4BS options in a ListView; tapping a row reports its property
 * to the ItemSelectListener with the fixed source string "2". setData() copies the list into the
 * items field that the inner adapter reads and fixes the list height when there are many options.
 * clear() empties the list through the same path, and the panel itself consumes clicks that land
 * outside the rows.
 */
package com.wm.priberix.views.categorypage.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.priberix.framework.utils.AndroidUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.Property4BS;

import java.util.ArrayList;
import java.util.List;

public class CategoryFilterMenuContentView extends FrameLayout {

    public static interface ItemSelectListener {
        public void onItemSelected(Property4BS prop, String categorySource);
    }

    private LayoutInflater inflater;

    private ListView listView;

    private ItemSelectListener listener;

    private List<Property4BS> items;

    private MenuContentAdapter adapter;

    public CategoryFilterMenuContentView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CategoryFilterMenuContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryFilterMenuContentView(Context context) {
        super(context);
        init();
    }

    /**
     * Views are found by id here without ButterKnife, and listView must be set before the adapter
     * is attached to it.
     */
    private void init() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_category_filter_menu_content, this);

        listView = (ListView) findViewById(R.id.listview);
        items = new ArrayList<>();
        adapter = new MenuContentAdapter();
        listView.setAdapter(adapter);

        // 消费点击，防止事件传到下层视图
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Height rule: more than 8 items fix the list at 58*6 = 348dp so that it scrolls, e.g. 9 items
     * give 348dp, while 8 or fewer let it wrap its rows. A null or empty list leaves items empty.
     */
    public void setData(List<Property4BS> data) {
        items.clear();
        if (data != null && data.size() > 0) {
            items.addAll(data);
        }
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        if (items.size() > 8) {
            lp.height = AndroidUtil.dp2px(getContext(), 58 * 6);
        } else {
            lp.height = LayoutParams.WRAP_CONTENT;
        }
        listView.setLayoutParams(lp);
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts the items copied by the last setData(), and is 0 after clear().
     */
    public int getDataSize() {
        return items.size();
    }

    /**
     * Same as setData(null): empties the list and restores the wrap-content height.
     */
    public void clear() {
        setData(null);
    }

    public void setOnItemSelectListener(ItemSelectListener l) {
        listener = l;
    }

    class MenuContentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Property4BS prop = items.get(position);
            // isLast is true only for the final row, e.g. position 2 of 3 items, so that row hides
            // its divider.
            boolean isLast = position == items.size() - 1;
            CategoryFilterMenuContentItemView view;
            if (convertView == null) {
                view = new CategoryFilterMenuContentItemView(getContext());
                convertView = view;
            } else {
                view = (CategoryFilterMenuContentItemView) convertView;
            }
            view.bind(prop, isLast);
            // A listener is set on each bind and captures this position's prop, so a recycled row
            // reports the item it now shows. listener is read at tap time, so one set later still
            // receives the taps.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onItemSelected(prop, "2");
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            return convertView;
        }

    }

}
