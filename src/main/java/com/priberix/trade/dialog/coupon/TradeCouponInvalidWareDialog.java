/*
 * Shows a centered, fixed-size dialog that lists coupon-ineligible wares in a grid. The
 * constructor stores the list and the inflater, then runs initView. initView sizes the window from
 * the list length, wires the dismiss button and attaches WareAdapter. The adapter reads the same
 * list for its count, items and rows, so the list must be non-null and should not change while the
 * dialog is showing.
 */
package com.priberix.trade.dialog.coupon;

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
import com.priberix.trade.R;
import com.priberix.trade.vo.coupon.TradeCouponInvalidReasonWareVO;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 【可用优惠券】指定满详情中的无效商品提示
 */

public class TradeCouponInvalidWareDialog extends Dialog {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Shared by initView for sizing and by WareAdapter for every row; it must be non-null because
     * its size is read during construction.
     */
    private List<TradeCouponInvalidReasonWareVO> invalidReasonWareVOList;

    public TradeCouponInvalidWareDialog(Context context, List<TradeCouponInvalidReasonWareVO> invalidReasonWareVOList) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.invalidReasonWareVOList = invalidReasonWareVOList;
        this.inflater = LayoutInflater.from(context);
        // Runs last so that the context, inflater and list are already set when the layout and the
        // adapter use them.
        initView();
    }

    private void initView() {
        //初始化对话框
        this.setContentView(R.layout.trade_dialog_invalid_ware);
        final Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = AndroidUtil.dp2px(context, 300);
            // Three or fewer wares get a 300dp-tall window and more get 465dp; e.g. 3 items give
            // 300dp and 4 items give 465dp. The width is 300dp either way.
            if (invalidReasonWareVOList.size() <= 3) {
                layoutParams.height = AndroidUtil.dp2px(context, 300);
            } else {
                layoutParams.height = AndroidUtil.dp2px(context, 465);
            }
            window.setGravity(Gravity.CENTER);
            // Pushes the changed attributes back to the window; changing the LayoutParams object
            // alone does not resize it.
            window.setAttributes(layoutParams);
        }

        //我知道了 以关闭对话框
        findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                TradeCouponInvalidWareDialog.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        //更新数据
        GridView invalidgGridView = (GridView) findViewById(R.id.gridview);
        invalidgGridView.setAdapter(new WareAdapter());
    }

    /**
     * Connects the ware list to the grid: the count and items come straight from the list, and the
     * item id is just the position.
     */
    class WareAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return invalidReasonWareVOList.size();
        }

        @Override
        public Object getItem(int position) {
            return invalidReasonWareVOList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TradeCouponInvalidReasonWareVO vo = invalidReasonWareVOList.get(position);
            View itemView;
            ViewHolder vh;
            // Reuses a recycled row with its cached holder, so findViewById runs only when a row
            // is first inflated.
            if (convertView != null) {
                itemView = convertView;
                vh = (ViewHolder) itemView.getTag();
            } else {
                vh = new ViewHolder();
                // Inflated against the parent for its layout params but not attached, since the
                // grid attaches the returned view itself.
                itemView = inflater.inflate(R.layout.trade_dialog_invalid_ware_item, parent, false);
                vh.init(itemView);
                itemView.setTag(vh);
            }
            // Runs for both new and recycled rows, so a reused row never shows the previous ware.
            vh.update(vo);
            return itemView;
        }

        class ViewHolder {
            //商品图片
            GAImageView niv;
            //商品标题
            TextView tvName;
            //商品价格
            TextView tvPrice;

            public void init(View itemView) {
                niv = (GAImageView) itemView.findViewById(R.id.niv);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            }

            public void update(TradeCouponInvalidReasonWareVO vo) {
                niv.setNormalImageUrl(vo.wareImgUrl);
                tvName.setText(vo.wareName);
                // Formats the raw price to a string first; the second overload then writes that
                // string into tvPrice.
                String strPrice = PriceUtil.formatPrice(vo.warePrice);
                PriceUtil.formatPrice(tvPrice, strPrice, 10, 14);
            }

            }

        }
    
}
