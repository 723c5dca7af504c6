/*
 * Shows the wares for which a coupon does not apply as a grid of image, name and price in a
 * fixed-size centered dialog. The constructor keeps the ware list and builds the views at once, so
 * the list must be non-null. The window height is chosen from the number of wares. One button
 * dismisses the dialog, and the inner adapter binds each ware to a recycled grid cell.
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
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.CouponInvalidReasonWareVO;

import java.util.List;

public class InvalidWareDialog extends Dialog {
    /**
     * Read by initViews to pick the height, and by the adapter for every cell.
     */
    private List<CouponInvalidReasonWareVO> wares;

    private Context context;
    private LayoutInflater inflater;

    public InvalidWareDialog(Context context, List<CouponInvalidReasonWareVO> wares) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.wares = wares;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_invalid_ware);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = AndroidUtil.dp2px(context, 300);
            // The height is picked by ware count: up to 3 wares get 300 dp, so 3 give 300 dp; 4 or
            // more get 465 dp, and the grid scrolls inside it.
            if (wares.size() <= 3) {
                layoutParams.height = AndroidUtil.dp2px(context, 300);
            } else {
                layoutParams.height = AndroidUtil.dp2px(context, 465);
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

        // The number of columns comes from the layout, not from this code.
        GridView gridView = (GridView) findViewById(R.id.gridview);
        InvalidWareListAdapter adapter = new InvalidWareListAdapter();
        gridView.setAdapter(adapter);
    }

    class InvalidWareListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return wares.size();
        }

        @Override
        public Object getItem(int position) {
            return wares.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CouponInvalidReasonWareVO ware = wares.get(position);
            InvalidWareViewHolder holder;
            // A recycled cell keeps its holder in the tag, so its child views are found only once.
            if (convertView != null) {
                holder = (InvalidWareViewHolder) convertView.getTag();
            } else {
                holder = new InvalidWareViewHolder();
                convertView = inflater.inflate(R.layout.dialog_invalid_ware_item, parent, false);
                holder.initViews(convertView);
                convertView.setTag(holder);
            }
            // Cells have no last-item handling, unlike the store list's divider.
            holder.bind(ware);
            return convertView;
        }

        class InvalidWareViewHolder {
            GAImageView wareImage;
            TextView wareName;
            TextView warePrice;

            public void initViews(View rootView) {
                wareImage = (GAImageView) rootView.findViewById(R.id.niv);
                wareName = (TextView) rootView.findViewById(R.id.tv_name);
                warePrice = (TextView) rootView.findViewById(R.id.tv_price);
            }

            public void bind(CouponInvalidReasonWareVO ware) {
                wareImage.setNormalImageUrl(ware.wareImgUrl);
                wareName.setText(ware.wareName);
                // The raw price is first turned into a string by PriceUtil, then written into the
                // price view by PriceUtil's other overload, which takes two more numeric
                // arguments.
                String price = PriceUtil.formatPrice(ware.warePrice);
                PriceUtil.formatPrice(warePrice, price, 10, 14);
            }
        }
    }
}
