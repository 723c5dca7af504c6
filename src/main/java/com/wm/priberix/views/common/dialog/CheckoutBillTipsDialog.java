/*
 * Shows a titled list of checkout tips in a dialog fixed at 300 x 300 dp. The constructor inflates
 * the layout and keeps the title and list views. setContent fills them. The inner adapter reads
 * the tips list stored by setContent, so setContent must run with a non-null list before the list
 * is drawn.
 */
package com.wm.priberix.views.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.ui.dialog.BaseDialog;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.TipVO;

import java.util.List;

public class CheckoutBillTipsDialog extends BaseDialog {
    private TextView titleView;
    private ListView listView;

    /**
     * Shared with the adapter, which reads it for the count, the items and each row; it stays null
     * until setContent is called.
     */
    private List<TipVO> tips;

    private Context context;
    /**
     * Made once here and reused by the adapter to inflate every row.
     */
    private LayoutInflater inflater;

    public CheckoutBillTipsDialog(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        View container = View.inflate(context, R.layout.dialog_checkout_bill_tips, null);
        titleView = (TextView) container.findViewById(R.id.tv_title);
        listView = (ListView) container.findViewById(R.id.listview);
        setContainerView(container);
    }

    @Override
    public void show() {
        super.show();
        getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Both sizes go through dp2px so the dialog keeps the same physical size on screens of any
        // density.
        layoutParams.width = AndroidUtil.dp2px(context, 300);
        layoutParams.height = AndroidUtil.dp2px(context, 300);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Each call builds a new adapter, so a second call shows the new list in full.
     */
    public void setContent(String title, List<TipVO> tips) {
        titleView.setText(title);
        this.tips = tips;
        CheckoutTipListAdapter adapter = new CheckoutTipListAdapter();
        listView.setAdapter(adapter);
    }

    class CheckoutTipListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Throws if setContent has not supplied a list.
            return tips.size();
        }

        @Override
        public Object getItem(int i) {
            return tips.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id because tips carry no id of their own.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TipVO tip = tips.get(i);
            CheckoutTipViewHolder holder;
            // A recycled row already holds its view holder in its tag, so the child views are not
            // looked up again.
            if (view != null) {
                holder = (CheckoutTipViewHolder) view.getTag();
            } else {
                holder = new CheckoutTipViewHolder();
                // The parent is passed so the item layout's own layout params apply, but the row
                // is not attached, because the ListView attaches it itself.
                view = inflater.inflate(R.layout.dialog_checkout_bill_tips_item, viewGroup, false);
                holder.initViews(view);
                view.setTag(holder);
            }
            holder.bind(tip, i == getCount() - 1);
            return view;
        }

        class CheckoutTipViewHolder {
            TextView titleView;
            TextView subtitleView;

            public void initViews(View rootView) {
                titleView = (TextView) rootView.findViewById(R.id.tv_title);
                subtitleView = (TextView) rootView.findViewById(R.id.tv_subtitle);
            }

            public void bind(TipVO tip, boolean isLast) {
                titleView.setText(tip.title);
                subtitleView.setText(tip.tip);
            }
        }
    }
}
