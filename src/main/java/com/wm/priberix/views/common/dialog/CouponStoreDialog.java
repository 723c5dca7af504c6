/*
 * Lists the stores that accept a coupon, each with name, optional distance and address, in a
 * fixed-size centered dialog. The constructor keeps the store list and title and builds everything
 * at once, so the list must be non-null when passed in. The window height is chosen from the
 * number of stores. A single button dismisses the dialog. The inner adapter recycles rows and
 * hides the divider under the last store.
 */
package com.wm.priberix.views.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.CouponInfoStoreDistance;

import java.util.List;

public class CouponStoreDialog extends Dialog {

    /**
     * Read by initViews to pick the height, and by the adapter for every row.
     */
    private List<CouponInfoStoreDistance> stores;
    private String title;

    private Context context;
    private LayoutInflater inflater;

    public CouponStoreDialog(Context context, List<CouponInfoStoreDistance> stores, String title) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.stores = stores;
        this.title = title;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_coupon_notify_store);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = AndroidUtil.dp2px(context, 300);
            // The height is picked by store count: 0 to 2 stores get 245 dp, so 2 stores give 245
            // dp; 3 or more get 430 dp, and the list scrolls inside it.
            if (stores.size() <= 2) {
                layoutParams.height = AndroidUtil.dp2px(context, 245);
            } else {
                layoutParams.height = AndroidUtil.dp2px(context, 430);
            }
            window.setGravity(Gravity.CENTER);
            window.setAttributes(layoutParams);
        }
        findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(title);

        ListView listView = (ListView) findViewById(R.id.listview);
        View footerView = new View(getContext());
        // A 10 dp blank footer adds space below the last store.
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(getContext(), 10)));
        // The footer is added before setAdapter, which older platform versions require for
        // ListView footers.
        listView.addFooterView(footerView);
        CouponStoreListAdapter adapter = new CouponStoreListAdapter();
        listView.setAdapter(adapter);
    }

    class CouponStoreListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts only the stores; the footer is not part of this adapter.
            return stores.size();
        }

        @Override
        public Object getItem(int position) {
            return stores.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CouponInfoStoreDistance store = stores.get(position);
            CouponStoreViewHolder holder;
            // A recycled row brings back its holder from the tag.
            if (convertView != null) {
                holder = (CouponStoreViewHolder) convertView.getTag();
            } else {
                holder = new CouponStoreViewHolder();
                convertView = inflater.inflate(R.layout.dialog_coupon_notify_store_item, parent, false);
                holder.initViews(convertView);
                convertView.setTag(holder);
            }
            // With 3 stores, rows 0 and 1 show a divider and row 2 does not.
            holder.bind(store, position == getCount() - 1);
            return convertView;
        }

        class CouponStoreViewHolder {
            TextView storeNameView;
            TextView distanceView;
            TextView addressView;
            View divider;

            public void initViews(View rootView) {
                storeNameView = (TextView) rootView.findViewById(R.id.tv_store);
                distanceView = (TextView) rootView.findViewById(R.id.tv_distance);
                addressView = (TextView) rootView.findViewById(R.id.tv_address);
                divider = rootView.findViewById(R.id.v_divider);
            }

            public void bind(CouponInfoStoreDistance store, boolean isLast) {
                storeNameView.setText(store.name);
                // Visibility is set on both branches because a recycled row may have been hidden
                // for an earlier store.
                if (!StringUtil.isEmpty(store.distance)) {
                    distanceView.setText(store.distance);
                    distanceView.setVisibility(View.VISIBLE);
                } else {
                    distanceView.setVisibility(View.GONE);
                }
                addressView.setText(store.address);
                // Set on every bind for the same reason: a recycled last row must show its divider
                // again when reused at another position.
                divider.setVisibility(isLast ? View.GONE : View.VISIBLE);
            }
        }
    }
}
