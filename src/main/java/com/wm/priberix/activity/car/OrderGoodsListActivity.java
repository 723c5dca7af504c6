/*
 * Shows a read-only list of the goods in an order. startAction puts an ArrayList of CartInfo2 into
 * the Intent. initData reads that list back under the same key and wraps it in OrderGoodsAdapter,
 * and initView then attaches the adapter to the JazzyListView, so the list shows only if initData
 * has already run. Each row shows the item's image, name, promotion price and count.
 */
package com.wm.priberix.activity.car;

import android.content.Context;
import android.content.Intent;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.base.BaseListAdapter;
import com.wm.priberix.dto.CartInfo2;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.XutilsImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单商品列表
 */
public class OrderGoodsListActivity extends BaseActivity {

	private JazzyListView jlv_order_goods;
	private OrderGoodsAdapter mOrderGoodsAdapter;
	private List<CartInfo2> list;

	/**
	 * The extra must be Serializable to travel in the Intent; ArrayList is, which is why the
	 * parameter is not a plain List.
	 */
	public static void startAction(Context ctx, ArrayList<CartInfo2> cartList) {
		Intent intent = new Intent(ctx, OrderGoodsListActivity.class);
		intent.putExtra("com.wm.priberix.GOODS_CART_EXTRA", cartList);
		ctx.startActivity(intent);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_order_goods_list;
	}

	@Override
	protected void setToolbar(Toolbar toolbar) {
		toolbar.setTitle("商品列表");
	}

	@Override
	protected void initData() {
		// Unchecked cast back to a List, using the same key as startAction.
		list = (List<CartInfo2>) mIntent.getSerializableExtra("com.wm.priberix.GOODS_CART_EXTRA");
		mOrderGoodsAdapter = new OrderGoodsAdapter(ctx, list);
	}

	@Override
	protected void initView() {
		jlv_order_goods = (JazzyListView) findViewById(R.id.jlv_order_goods);
		jlv_order_goods.setAdapter(mOrderGoodsAdapter);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void refreshData(int what) {
	}

	class OrderGoodsAdapter extends BaseListAdapter<CartInfo2> {

		public OrderGoodsAdapter(Context context) {
			super(context);
		}

		public OrderGoodsAdapter(Context context, List<CartInfo2> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row and looks up its child views only for new rows; recycled rows reuse
			// the holder stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ctx, R.layout.order_goods_item, null);
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CartInfo2 item = (CartInfo2) getItem(position);
			XutilsImageLoader.getInstance(ctx).display(holder.iv_pic, item.imgUrl, 1);
			holder.tv_name.setText(item.name);
			// The price goes through StringUtil.get2DecimalsWithFen and gets the yuan sign in
			// front; the count is shown as "X" plus the number, for example X3.
			holder.tv_price.setText("￥" + StringUtil.get2DecimalsWithFen(item.promotionPrice));
			holder.tv_count.setText("X" + item.count);

			return convertView;
		}

		class ViewHolder {
			ImageView iv_pic;
			TextView tv_name;
			TextView tv_price;
			TextView tv_count;
		}
	}
}
