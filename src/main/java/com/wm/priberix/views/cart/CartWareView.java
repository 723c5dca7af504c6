/*
 * A cart row view that binds one RespCartWare. init inflates the layout, finds the subviews and
 * attaches name, picture, select and count listeners, each handed this view. setData stores the
 * ware, store id, editing flag and action listener in package fields that those listeners and
 * showDetail read. It then picks which labels are visible from stockState and status, and styles
 * the row. A wareType of 1 gets a selectable checkbox, discount price and count picker; any other
 * type gets a struck-through original price and a fixed gift count. showDetail opens a mini detail
 * page only when not editing and only for the currently selected store.
 */
package com.wm.priberix.views.cart;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wm.priberix.PriberixApplication;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.cart.RespCartWare;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.util.PriceFormatter;
import com.wm.priberix.business.util.ToastUtil;
import com.wm.priberix.pages.category.waredetail.WareDetailMiniPage;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.views.homepage.HomePageManager;

public class CartWareView extends RelativeLayout {

	private static final String TAG = CartWareView.class.getSimpleName();

	Context context;
	private PriberixApplication app;
	/**
	 * Top page of the home navigator at construction; stays null if that lookup throws.
	 */
	BasePage topPage;

	private View rootLayout;
	private View selectLayout;
	CheckBox selectCheckBox;
	ImageView pictureView;
	private TextView priceView;
	private TextView nameView;
	private TextView giftIconView;
	private TextView limitView;
	ChooseCountView countView;
	private TextView giftCountView;
	private TextView msgView;
	private TextView oosView;
	private TextView invalidView;
	private View bottomDividerView;

	/**
	 * These four fields are refreshed on each setData call; they stay null or false until the
	 * first call, which showDetail checks for through ware.
	 */
	RespCartWare ware;
	String storeId;
	boolean editing;

	WareActionListener listener;

	public CartWareView(Context context) {
		super(context);
		init(context);
	}

	public CartWareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		app = PriberixApplication.getApplicationLike();

		// A failure is only printed, so the view is still inflated and usable with topPage null.
		try {
			topPage = (BasePage) HomePageManager.getInstance().getNavigator().getTopPage();
		} catch (Exception e) {
			e.printStackTrace();
		}

		inflate(this.context, R.layout.item_cart_ware_page, this);

		rootLayout = findViewById(R.id.ware_root_layout);
		selectLayout = findViewById(R.id.ware_select_layout);
		selectCheckBox = (CheckBox) findViewById(R.id.ware_select_cb);
		pictureView = (ImageView) findViewById(R.id.ware_picture_iv);
		priceView = (TextView) findViewById(R.id.ware_price_tv);
		nameView = (TextView) findViewById(R.id.ware_name_tv);
		limitView = (TextView) findViewById(R.id.ware_limit_tv);
		giftIconView = (TextView) findViewById(R.id.ware_gift_icon_tv);
		countView = (ChooseCountView) findViewById(R.id.ware_choose_count_view);
		giftCountView = (TextView) findViewById(R.id.ware_gift_count_tv);
		msgView = (TextView) findViewById(R.id.ware_msg_tv);
		oosView = (TextView) findViewById(R.id.ware_oos_tv);
		invalidView = (TextView) findViewById(R.id.ware_invalid_tv);
		bottomDividerView = findViewById(R.id.ware_bottom_divider_view);

		bindListeners();
	}

	private void bindListeners() {
		nameView.setOnClickListener(new WareNameClickListener(this));
		pictureView.setOnClickListener(new WarePictureClickListener(this));
		selectLayout.setOnClickListener(new WareSelectClickListener(this));
		countView.setOnCountListener(new CountChangeListener(this), 1);
	}

	/**
	 * delivery picks the checkbox drawable and price color, lastWare controls the bottom divider,
	 * and editable is stored as editing.
	 */
	public void setData(RespCartWare ware, final String storeId, final boolean delivery, final boolean lastWare, boolean editable, WareActionListener listener) {
		this.ware = ware;
		this.storeId = storeId;
		this.editing = editable;
		this.listener = listener;

		// Visibility treats only wareType 2 as a gift, while the styling below gives gift styling
		// to every type other than 1.
		boolean isGiftWare = ware.wareType == 2 ? true : false;

		// stockState 1 takes precedence over status: the row keeps the in-stock layout and shows
		// the understock message.
		if (ware.stockState == 1) {
			updateVisibility(true, isGiftWare, editable);
			msgView.setText(context.getString(R.string.ware_understock));
		} else {
			switch (ware.status) {
			case 0:
				updateVisibility(true, isGiftWare, editable);
				// Example: count 5 and stock 5 shows the stock message with 5; count 3 and stock 5
				// hides the message.
				if (ware.count >= ware.stock) {
					msgView.setText(String.format(context.getString(R.string.ware_stock_format), ware.stock));
				} else {
					msgView.setVisibility(GONE);
				}
				break;
			case 1:
				updateVisibility(false, isGiftWare, editable);
				oosView.setText(context.getString(R.string.ware_oos));
				oosView.setTextColor(context.getResources().getColor(R.color.color_text_main));
				break;
			// Status 2 and 5 share the under-carriage text and out-of-stock layout.
			case 2:
			case 5:
				updateVisibility(false, isGiftWare, editable);
				oosView.setText(context.getString(R.string.ware_under_carriage));
				oosView.setTextColor(context.getResources().getColor(R.color.color_text_main));
				break;
			case 3:
				updateVisibility(true, isGiftWare, editable);
				msgView.setText(String.format(context.getString(R.string.ware_stock_format), ware.stock));
				break;
			// Other status values change no visibility, so a reused view keeps whatever the
			// previous setData left.
			default:
				break;
			}
		}

		if (ware.wareType == 1) {
			if (editing) {
				rootLayout.setBackgroundColor(getResources().getColor(R.color.color_gray_fafafa));
			} else {
				rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
			}
			giftIconView.setVisibility(GONE);
			selectLayout.setVisibility(VISIBLE);
			// setFlags replaces all paint flags, which clears a strike-through left on this view
			// by an earlier gift bind.
			priceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
			// Prices are divided by 100.0 before formatting, e.g. a discountPrice of 1990 is
			// passed as 19.9.
			priceView.setText(String.format(context.getString(R.string.cart_price_format), PriceFormatter.format(ware.discountPrice / 100.0)));
			countView.setNumber(ware.stock, ware.count, ware.stock);
			ware.editCount = ware.count;// editCount默认和count相等
		} else {
			rootLayout.setBackgroundColor(getResources().getColor(R.color.color_gray_fafafa));
			giftIconView.setVisibility(VISIBLE);
			selectLayout.setVisibility(INVISIBLE);// 赠品不可选，但是需要占位
			// OR-ing keeps the existing paint flags and adds the strike-through.
			priceView.getPaint().setFlags(priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			priceView.setText(String.format(context.getString(R.string.cart_price_format), PriceFormatter.format(ware.originalPrice / 100.0)));
			giftCountView.setText(context.getString(R.string.ware_gift_count_format, ware.count));
		}

		// A limitBuyCount of 0 hides the limit label; any other value shows it, worded for common
		// or gift wares.
		if (ware.limitBuyCount != 0) {
			limitView.setVisibility(VISIBLE);
			if (ware.wareType == 1) {
				limitView.setText(context.getString(R.string.ware_common_limit_format, ware.limitBuyCount));
			} else {
				limitView.setText(context.getString(R.string.ware_gift_limit_format, ware.limitBuyCount));
			}
		} else {
			limitView.setVisibility(GONE);
		}

		nameView.setText(ware.name);
		// Editing mode shows the separate isEditChecked selection; otherwise the checkbox reflects
		// ware.checked equal to WARE_CHECKED.
		if (editing) {
			selectCheckBox.setChecked(ware.isEditChecked);
		} else {
			selectCheckBox.setChecked(ware.checked == RespCartWare.WARE_CHECKED);
		}

		// The placeholder and the URL tag are set before the request, and the callback receives
		// both this view and the ware.
		pictureView.setImageResource(R.drawable.icon_default_300);
		pictureView.setTag(ware.imgUrl);
		HttpManager.getImageLoader().get(ware.imgUrl, new ImageLoadCallback(this, ware));

		if (delivery) {
			selectCheckBox.setButtonDrawable(R.drawable.selector_cart_delivery_check);
			priceView.setTextColor(getResources().getColor(R.color.cart_delivery_color));
		} else {
			selectCheckBox.setButtonDrawable(R.drawable.selector_cart_notdelivery_check);
			priceView.setTextColor(getResources().getColor(R.color.cart_not_delivery_color));
		}

		// Non-last rows use INVISIBLE rather than GONE, so the divider still takes its space.
		if (lastWare) {
			bottomDividerView.setVisibility(View.VISIBLE);
		} else {
			bottomDividerView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * In stock, gifts hide the count picker and checkbox and show the gift count, while other
	 * wares do the reverse. Out of stock, price, count and message are hidden and the out-of-stock
	 * label shows. The checkbox then depends on editing: editable non-gifts keep it, otherwise the
	 * invalid label replaces it.
	 */
	private void updateVisibility(boolean inStock, boolean isGiftWare, boolean isEditable) {
		if (inStock) {
			priceView.setVisibility(VISIBLE);
			if (isGiftWare) {
				countView.setVisibility(INVISIBLE);
				giftCountView.setVisibility(VISIBLE);
				selectCheckBox.setVisibility(INVISIBLE);
			} else {
				countView.setVisibility(VISIBLE);
				giftCountView.setVisibility(INVISIBLE);
				selectCheckBox.setVisibility(VISIBLE);
			}
			msgView.setVisibility(VISIBLE);
			oosView.setVisibility(INVISIBLE);
			invalidView.setVisibility(INVISIBLE);
		} else {
			priceView.setVisibility(INVISIBLE);
			countView.setVisibility(INVISIBLE);
			giftCountView.setVisibility(INVISIBLE);
			msgView.setVisibility(INVISIBLE);
			oosView.setVisibility(VISIBLE);
			if (isEditable) {
				if (isGiftWare) {
					selectCheckBox.setVisibility(INVISIBLE);
				} else {
					selectCheckBox.setVisibility(VISIBLE);
				}
				invalidView.setVisibility(INVISIBLE);
			} else {
				// 库存失效是不可选的，但是要显示不可选图标，复选框透明处理
				selectCheckBox.setVisibility(INVISIBLE);
				invalidView.setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * Does nothing before setData has run or while editing.
	 */
	final void showDetail() {
		if (ware == null) {
			return;
		}
		if (editing) {
			return;
		}
		// TextUtils.equals also treats two null store ids as equal, so that case opens the detail
		// page too.
		if (TextUtils.equals(StoreManager.getInstance().getStoreId(), storeId)) {
			new WareDetailMiniPage(getContext()).show(storeId, ware.sku);
		} else {
			ToastUtil.showToast(context, context.getString(R.string.other_store_ware_tip), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Callbacks for the row; onCountChanged passes the old count as a String along with a manual
	 * flag.
	 */
	public interface WareActionListener {
		public void onTap();

		public void onCountChanged(String oldCount, boolean manual);
	}

}
