/*
 * Renders collected wares as list rows. Each row shows an image, a name, a price or a status
 * notice, promotion tags and a quantity stepper, plus a check area in edit mode. The adapter keeps
 * no selection or cart state of its own. Check taps and +1/-1 quantity steps go to
 * CartChangeListener, row taps go to ItemClickListener, and the shown quantity is read from
 * CartManager on each bind. A row's look changes only after the caller updates its CollectionInfo
 * and refreshes the list.
 */
package com.wm.priberix.pages.mine.user.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.animation.DropBoxAnimation;
import com.priberix.image.main.TagsImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.CollectionInfo;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.PromiseTextView;
import com.wm.priberix.views.categorypage.home.NumberAddButton;
import com.wm.priberix.waredetailapi.baseinfo.PromotionInfoVO;
import com.wm.priberix.waredetailapi.baseinfo.PromotionWareVO;

import java.util.List;

public class CollectionAdapter extends BaseAdapter implements NumberAddButton.OnNumberChangeListener {

	private static final String TAG = CollectionAdapter.class.getSimpleName();
	private List<CollectionInfo> items;
	private int imageSize;
	private ItemClickListener itemClickListener;
	private CartChangeListener cartListener;
	/**
	 * Target of the drop animation that runs when a row's quantity is increased; set through
	 * setCartIconView.
	 */
	private View cartIconView;//购物车图标

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setCartIconView(View view) {
		cartIconView = view;
	}

	public void setCartListener(CartChangeListener cartListener) {
		this.cartListener = cartListener;
	}

	public CollectionAdapter(Context context, List<CollectionInfo> items) {
		this.context = context;
		this.items = items;
		// Image request size is 75 dp converted to pixels, used for both width and height; at
		// density 2 that is 150 px.
		imageSize = AndroidUtil.dp2px(context, 75);
	}

	@Override
	public int getCount() {
		// items must be non-null. The constructor keeps the caller's list reference, so edits to
		// that list show after notifyDataSetChanged.
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return i;
	}

	private Context context;

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflates the row with no parent. Its child views are looked up once here and cached
			// in the holder stored as the tag.
			convertView = View.inflate(context, R.layout.collectons_item_layout, null);
			holder.productImage = (TagsImageView) convertView.findViewById(R.id.collection_image);
			holder.productName = (PromiseTextView) convertView.findViewById(R.id.collect_product_name);
			holder.productPrice = (TextView) convertView.findViewById(R.id.collect_product_price);
			holder.grayPrice = (TextView) convertView.findViewById(R.id.collect_gray_price);
			// The strike-through is set once when the row is created and again whenever the line
			// price is shown.
			holder.grayPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.outOfStockText = (TextView) convertView.findViewById(R.id.collect_product_oos);
			holder.numberButton = (NumberAddButton) convertView.findViewById(R.id.collection_choose_count);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.collection_edit_check);
			holder.contentLayout = convertView.findViewById(R.id.collection_content_layout);
			holder.tagsLayout = (LinearLayout) convertView.findViewById(R.id.collection_pro_tags);
			holder.outerDivider = convertView.findViewById(R.id.collection_out_divided_line);
			holder.innerDivider = convertView.findViewById(R.id.collection_innner_line);
			holder.editLayout = (RelativeLayout) convertView.findViewById(R.id.collection_edit_layout);
			holder.invalidLayout = (RelativeLayout) convertView.findViewById(R.id.rl_ware_invalid);
			holder.invalidText = (TextView) convertView.findViewById(R.id.tv_ware_invalid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the last row shows the outer divider; every other row shows the inner one. With 3
		// items, position 2 gets the outer line. INVISIBLE keeps each divider's space, so rows
		// keep the same height.
		if (holder != null && holder.outerDivider != null && holder.innerDivider != null) {
			if (position == getCount() - 1) {
				holder.outerDivider.setVisibility(View.VISIBLE);
				holder.innerDivider.setVisibility(View.INVISIBLE);
			} else {
				holder.outerDivider.setVisibility(View.INVISIBLE);
				holder.innerDivider.setVisibility(View.VISIBLE);
			}
		}

		final CollectionInfo collectionInfo = (CollectionInfo) getItem(position);

		// A null item skips all data binding, so a recycled view keeps what it last showed; only
		// the row click listener is still set.
		if (collectionInfo != null) {
			int wareStatus = collectionInfo.getWareStatus();
			// Statuses 2 and 5 share one notice text and status 1 uses another. All three hide the
			// stepper and show the invalid overlay. Any other status shows the stepper unless the
			// row is in edit mode.
			if (wareStatus == 2 || wareStatus == 5) {
				holder.outOfStockText.setVisibility(View.VISIBLE);
				holder.outOfStockText.setText(this.context.getString(R.string.waredetail_status_undercarriage));
				holder.numberButton.setVisibility(View.GONE);
				holder.invalidLayout.setVisibility(View.VISIBLE);
				holder.invalidText.setText(this.context.getString(R.string.waredetail_status_undercarriage));
			} else if (wareStatus == 1) {
				holder.outOfStockText.setVisibility(View.VISIBLE);
				holder.outOfStockText.setText(this.context.getString(R.string.collection_pro_soal_complete));
				holder.numberButton.setVisibility(View.GONE);
				holder.invalidLayout.setVisibility(View.VISIBLE);
				holder.invalidText.setText(this.context.getString(R.string.collection_pro_soal_complete));
			} else {
				holder.outOfStockText.setVisibility(View.GONE);
				holder.numberButton.setVisibility(collectionInfo.isShown ? View.GONE : View.VISIBLE);
				holder.invalidLayout.setVisibility(View.GONE);
			}

			// The same three statuses also hide both prices.
			if (wareStatus == 1 || wareStatus == 2 || wareStatus == 5) {
				holder.productPrice.setVisibility(View.GONE);
				holder.grayPrice.setVisibility(View.GONE);
			} else {
				holder.productPrice.setVisibility(View.VISIBLE);

				//判断价格显示内容
				if (TextUtils.isEmpty(collectionInfo.priceDisplay)) {//无动态价格
					// Requires prmoPromotionWareVO whenever priceDisplay is empty. Prices are held
					// in hundredths: a unitProPrice of 1299 times 0.01 gives 12.99 before
					// two-decimal formatting. The first character of the text gets the
					// text_price_laber style and the rest gets collection_text_price.
					String priceText = context.getString(R.string.collection_product_price,
							StringUtil.get2Decimals((collectionInfo.prmoPromotionWareVO.unitProPrice * 0.01)));
					SpannableString ssText = new SpannableString(priceText);
					TextAppearanceSpan ss1 = new TextAppearanceSpan(context, R.style.text_price_laber);
					ssText.setSpan(ss1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					TextAppearanceSpan ss2 = new TextAppearanceSpan(context,
							R.style.collection_text_price);
					ssText.setSpan(ss2, 1, priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.productPrice.setText(ssText);
					// The struck-through market price appears only when showLinePrice is set, and
					// it is scaled the same way.
					if (collectionInfo.prmoPromotionWareVO.showLinePrice) {
						String priceTextCross = context.getString(R.string.collection_product_price,
								StringUtil.get2Decimals((collectionInfo.prmoPromotionWareVO.marketPrice * 0.01)));
						holder.grayPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
						holder.grayPrice.setText(priceTextCross);
						holder.grayPrice.setVisibility(View.VISIBLE);
					} else {
						holder.grayPrice.setVisibility(View.GONE);
					}
				} else {//使用动态值
					// A display string from the data is shown as-is, with no spans and no line
					// price.
					holder.productPrice.setText(collectionInfo.priceDisplay);
					holder.grayPrice.setVisibility(View.GONE);
				}
			}

			// Loads at the fixed square size, with the default icon as placeholder.
			holder.productImage.setImageUrl(collectionInfo.getImageUrl(), imageSize, imageSize,
					R.drawable.framework_icon_default);
			holder.productImage.setImageTags(collectionInfo.cornerMarkImgList);

			//时间角标
			if (!StringUtil.isEmpty(collectionInfo.timeLabel)) {
				// With a time label, PromiseTextView gets the label together with the name. In
				// both branches a null or empty name becomes an empty string.
				holder.productName.setText(collectionInfo.timeLabel,
						StringUtil.isEmpty(collectionInfo.wareName) ? "" : collectionInfo.wareName);
			} else {
				holder.productName.setText(StringUtil.isEmpty(collectionInfo.wareName) ? ""
						: collectionInfo.wareName);
			}

			// isShown marks edit mode. It reveals the check area here and hides the stepper in the
			// status branch above.
			if (collectionInfo.isShown) {
				holder.editLayout.setVisibility(View.VISIBLE);
			} else {
				holder.editLayout.setVisibility(View.GONE);
			}

			if (collectionInfo.isChecked()) {
				holder.checkIcon.setBackgroundResource(R.drawable.cart_check_delivery_select);
			} else {
				holder.checkIcon.setBackgroundResource(R.drawable.cart_check_unselect);
			}

			// Tags are cleared here and again inside addPromotionTags, then rebuilt from scratch
			// on each bind.
			holder.tagsLayout.removeAllViews();
			addPromotionTags(collectionInfo.getPrmoPromotionWareVO(), holder.tagsLayout);

			//手动处理复用View残留显示的数据
			int wareNum = CartManager.getInstance(context).getWareCount(collectionInfo.storeId, String.valueOf(collectionInfo.sku));
			holder.numberButton.setNumber(wareNum);

			final ViewHolder itemHolder = holder;
			// A new listener is attached on each bind so that it captures this row's position and
			// item, not those of the view's earlier use.
			holder.numberButton.setNumberChangeListener(new NumberAddButton.OnNumberChangeListener() {

				@Override
				public void onAdd() {
					// Animates from the product image to the cart icon, then reports +1; onSub
					// reports -1 without any animation.
					DropBoxAnimation.animate(itemHolder.productImage, cartIconView);
					if (cartListener != null) {
						cartListener.addShipingCar(position, collectionInfo.storeId, collectionInfo.sku, 1);
					}
				}

				@Override
				public void onSub() {
					if (cartListener != null) {
						cartListener.addShipingCar(position, collectionInfo.storeId, collectionInfo.sku, -1);
					}
				}
			});

			// A tap asks the listener to flip the selection: a checked item requests false and an
			// unchecked one requests true. The adapter itself never changes isChecked.
			holder.editLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Instrumentation enter and exit calls bracket the handler body.
					NBSActionInstrumentation.onClickEventEnter(v, this);
					if (collectionInfo.isChecked()) {
						if (cartListener != null) {
							DMLog.d(TAG, "取消选中商品的sku: " + collectionInfo.getSku());
							cartListener.chooseState(false, collectionInfo.getSku());
						}
					} else {
						if (cartListener != null) {
							DMLog.d(TAG, "选中商品的sku: " + collectionInfo.getSku());
							cartListener.chooseState(true, collectionInfo.getSku());
						}
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

		// Set even for null items, so each row reports taps with its position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				if (itemClickListener != null) {
					itemClickListener.onItemClick(view, position);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		return convertView;
	}

	/**
	 * Does nothing if the promotion object or the layout is null. Otherwise it clears old tags and
	 * adds one tag for each promotion with a non-empty proTag, in list order.
	 */
	private void addPromotionTags(PromotionWareVO promotionWareVO, LinearLayout rightTagsLayout) {
		if (null == promotionWareVO) {
			return;
		}

		if (null == rightTagsLayout) {
			return;
		}

		// 防止复用时，界面残留
		if (rightTagsLayout.getChildCount() != 0) {
			rightTagsLayout.removeAllViews();
		}

		List<PromotionInfoVO> promotionInfoList = promotionWareVO.promotionInfoList;
		if (promotionInfoList == null || promotionInfoList.size() == 0) {
			return;
		}


		for (PromotionInfoVO promotionInfoVO : promotionInfoList) {
			// Each entry's displayInfo must be non-null here.
			if (!StringUtil.isEmpty(promotionInfoVO.displayInfo.proTag)) {
				addPromotionTag(promotionInfoVO.proType, promotionInfoVO.displayInfo.proTag, rightTagsLayout);
			}
		}
	}

	/**
	 * Builds a single-line red bordered tag, ellipsized at the end, with 10 dp text. Its padding
	 * and margin are given in raw pixels.
	 */
	private void addPromotionTag(String proType, String tagText, LinearLayout rightTagsLayoutLayout) {
		TextView tagView = new TextView(context);

		tagView.setText(tagText);
		tagView.setSingleLine(true);
		tagView.setEllipsize(TextUtils.TruncateAt.END);

		tagView.setTextColor(context.getResources().getColor(R.color.color_ff4444));
		tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		tagView.setGravity(Gravity.CENTER);

		tagView.setBackground(context.getResources().getDrawable(R.drawable.border_ff4444_radius_1));

		tagView.setPadding(10, 2, 10, 2);

		// 设置左边距
		if (rightTagsLayoutLayout.getChildCount() != 0) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 10;
			tagView.setLayoutParams(params);
		}
		rightTagsLayoutLayout.addView(tagView);
	}

	/**
	 * Interface methods with empty bodies; each row's stepper gets its own listener in getView.
	 */
	@Override
	public void onAdd() {

	}

	@Override
	public void onSub() {
	}

	/**
	 * Holds row views that are looked up once per inflated layout.
	 */
	static class ViewHolder {
		TagsImageView productImage;
		PromiseTextView productName;
		TextView productPrice;
		TextView grayPrice;
		TextView outOfStockText;
		NumberAddButton numberButton;
		ImageView checkIcon;
		View contentLayout;
		LinearLayout tagsLayout;
		View outerDivider;
		View innerDivider;
		RelativeLayout editLayout;
		RelativeLayout invalidLayout;
		TextView invalidText;
	}

	public interface ItemClickListener {

		void onItemClick(View view, int index);
	}

	/**
	 * chooseState receives the requested new checked state and the sku. addShipingCar receives the
	 * row position, the store id, the sku and a delta of 1 or -1.
	 */
	public interface CartChangeListener {
		void chooseState(boolean isChange, long sku);

		void addShipingCar(int pos, String storeId, long sku, int num);
	}

}
