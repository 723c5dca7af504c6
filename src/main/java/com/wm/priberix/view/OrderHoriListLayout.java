/*
 * Shows order and product data as a sideways-scrolling row of inflated item views, plus a
 * picked-image row with a trailing add tile. The constructors inflate a HorizontalScrollView whose
 * inner LinearLayout (rlContentLayout) holds every item. Each public fill method either rebuilds
 * or reuses those children, then binds names, prices and images. Taps reach OnImgClickListener
 * with the item's list index. One LayoutParams instance, mParams1, is shared by most items, and
 * the image-row methods change its margins and gravity. That change applies to every view holding
 * it, so the order of calls matters.
 */
package com.wm.priberix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wm.priberix.R;
import com.wm.priberix.dto.OrderListBean1;
import com.wm.priberix.dto.ProductDetailBean1;
import com.wm.priberix.dto.TestBean;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.XutilsImageLoader;

import java.util.ArrayList;

/**
 * 横向滑动 线性布局
 * 
 */
public class OrderHoriListLayout extends LinearLayout {
	/**
	 * 布局类型
	 */
	public interface LayoutType {
		/**
		 * Only CALLBACK_IMG_TYPE is checked in this class, by addImageLayout; any other value
		 * passed there is ignored.
		 */
		int PRO_ORDER_TYPE = 1;
		int PRO_DETIAL_TYPE = 2;
		int SEARCH_HIS_TYPE = 3;
		int SEARCH_HIS_HOT_TYPE = 4;
		int CALLBACK_IMG_TYPE = 5;
		int PRO_ORDER_DETAIL_TYPE = 6;// 订单详情
	}

	private static final String TAG = OrderHoriListLayout.class.getSimpleName();

	public static final int SINGLE_TYPE = 0x01;
	public static final int MULTI_TYPE = 0x02;
	private final int mCurrentType = SINGLE_TYPE;

	/**
	 * X position of the last ACTION_DOWN on the scroll view in multi-item mode, compared on
	 * ACTION_UP to tell a tap from a swipe.
	 */
	private float touchX = 0;
	/**
	 * Once an inserted image brings the child count to this value or more, the last child is
	 * dropped. From one image plus the add tile (2 children), a second image makes 3, and the tile
	 * at the end is removed, leaving 2 images.
	 */
	private final int MAX_ADD_IMG_COUNT = 2;
	/**
	 * True while the add tile is in the row; it keeps addTagImg from inserting a second tile.
	 */
	private boolean isAddImgAdd = false;
	/**
	 * Next view id for a picked image; the first gets 100 and the next 101, so removeImageLayout
	 * can find each one by id.
	 */
	private int tempId = 100;

	String urlString = "http://pic3.nipic.com/20090710/3041152_095100025_2.jpg";
	String urlString2 = "http://img9.3lian.com/c1/vector/10/01/152.jpg";

	private Context mContext;
	
	// 父布局
	private HorizontalScrollView mHorizontalScrollView;
	// 中布局
	private LinearLayout rlContentLayout;

	// 添加item 参数

	private LayoutParams mParams1, mParams2;
	private FrameLayout.LayoutParams mfParams1;

	private ArrayList<TestBean> mList;

	private LayoutInflater mInflater;
	/**
	 * May be null; every click path checks it before calling.
	 */
	private OnImgClickListener mImgClickListener;

	private OnGroupClickListener mGroupClickListener;

	public ArrayList<TestBean> getmList() {
		return mList;
	}

	public void setmList(ArrayList<TestBean> mList) {
		this.mList = mList;
	}

	/**
	 * item 点击回调接口
	 * 
	 * @param onImgClickListener
	 */
	public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
		this.mImgClickListener = onImgClickListener;
	}

	public void setOnGroupListener(OnGroupClickListener clickListener) {
		this.mGroupClickListener = clickListener;
	}

	public interface OnGroupClickListener {
		void onGroupClick(int parentPosition, int childPosition);
	}

	/**
	 * Receives the item's position in the list passed to the fill method; taps caught on the
	 * scroll view itself always report 0.
	 */
	public interface OnImgClickListener {
		void onImgClick(int position);
	}

	/**
	 * Each constructor must run initVivew before initData, and both before any fill method. The
	 * four-argument super constructor needs API 21, which the lint suppression covers.
	 */
	@SuppressLint("NewApi")
	public OrderHoriListLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initVivew(context);
		initData(context);
	}

	public OrderHoriListLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initVivew(context);
		initData(context);
	}

	public OrderHoriListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initVivew(context);
		initData(context);
	}

	public OrderHoriListLayout(Context context) {
		super(context);
		initVivew(context);
		initData(context);
	}

	private void initVivew(Context context) {
		mContext = context;
		// Inflating with a null parent means the layout_ attributes on the resource's root are not
		// applied. The cast also requires that root to be a HorizontalScrollView.
		mHorizontalScrollView = (HorizontalScrollView) View.inflate(context, R.layout.oder_hori_list_layout, null);
		rlContentLayout = (LinearLayout) mHorizontalScrollView.findViewById(R.id.order_list_content_layout);

		addView(mHorizontalScrollView);
	}

	private void initData(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Margins here are raw pixels. mParams1 starts as wrap-content with a 10 px left margin
		// until the image-row methods overwrite it.
		mParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mfParams1 = new android.widget.FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mParams1.leftMargin = 10;
	}

	/**
	 * 加载商品列表（名称、价格、图片）
	 * 
	 * @param pProductsBean
	 */
	public void addProDetialLayout(ArrayList<ProductDetailBean1> pProductsBean) {
		// A null or empty list returns before clearing, so whatever was shown before stays.
		if (pProductsBean == null || pProductsBean.size() == 0) {
			return;
		}

		clearChildView();

		for (int i = 0; i < pProductsBean.size(); i++) {
			// Null entries are skipped but still use up an index, so the click index matches the
			// list position rather than the on-screen position.
			if (pProductsBean.get(i) != null) {
				final int index = i;
				View detailView = View.inflate(mContext, R.layout.pro_add_car_item_layout, null);
				TextView tvName = (TextView) detailView.findViewById(R.id.add_car_proname);
				TextView tvPrice = (TextView) detailView.findViewById(R.id.add_car_proprice);
				ImageView ivProImg = (ImageView) detailView.findViewById(R.id.add_car_pro_img);
				XutilsImageLoader.getInstance(mContext).display(ivProImg, pProductsBean.get(i).wareImg, 1);
				tvName.setText(pProductsBean.get(i).wareName);
				// Status 1 and 2 show a fixed text label instead of a price. Every other status
				// shows the price. Without a promotion, warePrice is divided by 100.0 before
				// formatting, so 1999 is passed as 19.99. With a promotion, promotionPrice is
				// passed as-is to the fen formatter.
				switch (pProductsBean.get(i).wareStatus) {
				case 0:
					tvPrice.setText("¥" + (pProductsBean.get(i).promotionWare == null ? StringUtil
							.get2Decimals(pProductsBean.get(i).warePrice / 100.0) : StringUtil
							.get2DecimalsWithFen(pProductsBean.get(i).promotionWare.promotionPrice)));
					break;
				case 1:
					tvPrice.setText("缺货");
					break;
				case 2:
					tvPrice.setText("已下架");
					break;
				case 3:
					tvPrice.setText("¥" + (pProductsBean.get(i).promotionWare == null ? StringUtil
							.get2Decimals(pProductsBean.get(i).warePrice / 100.0) : StringUtil
							.get2DecimalsWithFen(pProductsBean.get(i).promotionWare.promotionPrice)));
					break;

				default:
					tvPrice.setText("¥" + (pProductsBean.get(i).promotionWare == null ? StringUtil
							.get2Decimals(pProductsBean.get(i).warePrice / 100.0) : StringUtil
							.get2DecimalsWithFen(pProductsBean.get(i).promotionWare.promotionPrice)));
					break;
				}
				detailView.setLayoutParams(mParams1);
				// Only the image is clickable in this mode, not the whole item.
				ivProImg.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mImgClickListener != null) {
							mImgClickListener.onImgClick(index);
						}

					}
				});
				rlContentLayout.addView(detailView);
			}
		}

	}

	private void clearChildView() {
		if (rlContentLayout.getChildCount() != 0) {
			rlContentLayout.removeAllViews();
		}
	}

	/**
	 * 显示单个商品，已有子布局时复用
	 * 
	 * @param mListBean1
	 */
	public void addOrderSingleView(OrderListBean1 mListBean1) {
		// The first call inflates the single item. Later calls rebind only the name and image of
		// child 0, which must have come from order_item_single_layout. Click listeners set by the
		// first call are kept.
		if (rlContentLayout.getChildCount() == 0) {
			View single = View.inflate(mContext, R.layout.order_item_single_layout, null);
			ImageView sImgeView = (ImageView) single.findViewById(R.id.pro_item_img);
			TextView tvNam = (TextView) single.findViewById(R.id.order_single_pro_name);
			tvNam.setText(mListBean1.wareName);

			XutilsImageLoader.getInstance(mContext).display(sImgeView, mListBean1.wareImg, false, 1);
			single.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mImgClickListener != null) {
						mImgClickListener.onImgClick(0);
					}
				}
			});
			// Returning false leaves scrolling to the scroll view. Every ACTION_UP, even after a
			// drag, reports index 0.
			mHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {

				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_UP && mImgClickListener != null) {

						mImgClickListener.onImgClick(0);

					}
					return false;
				}
			});
			single.setLayoutParams(mParams1);
			rlContentLayout.addView(single);
		} else {
			View chilView = rlContentLayout.getChildAt(0);

			if (chilView != null) {
				ImageView sImgeView = (ImageView) chilView.findViewById(R.id.pro_item_img);
				TextView tvNam = (TextView) chilView.findViewById(R.id.order_single_pro_name);
				DMLog.i(TAG, "childCOunt: ______________________3: " + chilView);
				DMLog.i(TAG, "tvNam______________________1: " + tvNam);
				DMLog.i(TAG, "sImgeView______________________2: " + sImgeView);
				tvNam.setText(mListBean1.wareName);

				XutilsImageLoader.getInstance(mContext).display(sImgeView, mListBean1.wareImg, false, 1);
			}

		}

	}

	/**
	 * 1. 组合图片显示 商品预览等图标信息 2. 可组合文字和图片展示 ，但是顺序图在前，文字在后显示
	 * 
	 * @param mOrderListBeans
	 * @param position
	 */
	public void addOrderMultiView(ArrayList<OrderListBean1> mOrderListBeans, int position) {
		// With no children yet, one item is inflated per bean, and a touch listener is installed
		// once for the whole row.
		if (rlContentLayout.getChildCount() == 0) {
			for (int i = 0; i < mOrderListBeans.size(); i++) {
				final int index = i;

				View view = View.inflate(mContext, R.layout.order_item_single_layout, null);
				ImageView imageView = (ImageView) view.findViewById(R.id.pro_item_img);
				TextView tvNam = (TextView) view.findViewById(R.id.order_single_pro_name);
				// The name is shown only when the list holds exactly one bean; with several beans
				// only images are shown.
				if (mOrderListBeans.size() == 1) {
					tvNam.setVisibility(View.VISIBLE);
					tvNam.setText(mOrderListBeans.get(0).wareName);
				} else {
					tvNam.setVisibility(View.GONE);
					tvNam.setText("");
				}
				DMLog.i(TAG, "ImageURL: " + mOrderListBeans.get(i).wareImg);
				XutilsImageLoader.getInstance(mContext).display(imageView,mOrderListBeans.get(i).wareImg, false, 1);

				imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mImgClickListener != null) {
							mImgClickListener.onImgClick(index);
						}
					}
				});
				tvNam.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mImgClickListener != null) {
							mImgClickListener.onImgClick(index);
						}
					}
				});

				view.setLayoutParams(mParams1);
				rlContentLayout.addView(view);
				requestLayout();
			}

			mHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {

				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touchX = event.getX();
						DMLog.i(TAG, "ActionDOWN: " + touchX);
						break;

					case MotionEvent.ACTION_UP:
						DMLog.i(TAG, "ACTION_UP: " + event.getX());
						DMLog.i(TAG, "ACTION_UP: " + Math.abs(touchX - event.getX()));
						// A release within 20 px of the press counts as a tap: down at 100 and up
						// at 112 gives 12, which reports index 0, while up at 150 gives 50 and is
						// treated as a scroll.
						if (Math.abs(touchX - event.getX()) < 20 && mImgClickListener != null) {// 点击事件

							mImgClickListener.onImgClick(0);
						}

						break;

					default:
						break;
					}
					return false;
				}
			});
		} else {// 当前布局中已经存在

			DMLog.e(TAG, "item重用第一次~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~2: " + position);

			// Reuse first matches the child count to the list, trimming from the end or appending
			// blank items. For example, 3 children and 2 beans removes one, and 1 child with 4
			// beans appends three. All children are then rebound, so this branch expects the list
			// to be non-null.
			int newCount = mOrderListBeans.size();
			int currCount = rlContentLayout.getChildCount();

			if (newCount < currCount) {

				while (rlContentLayout.getChildCount() > newCount) {
					rlContentLayout.removeViewAt(rlContentLayout.getChildCount() - 1);
					requestLayout();
				}

			}

			if (newCount > currCount) {
				while (rlContentLayout.getChildCount() < newCount) {

					View view = View.inflate(mContext, R.layout.order_item_single_layout, null);
					view.setLayoutParams(mParams1);
					rlContentLayout.addView(view);
					requestLayout();

				}
			}

			// Listeners are replaced on each pass so each captured index matches the current
			// position. The scroll-view touch listener from the first build is left in place.
			for (int i = 0; i < rlContentLayout.getChildCount(); i++) {

				final int index = i;
				View view = rlContentLayout.getChildAt(i);
				ImageView imageView = (ImageView) view.findViewById(R.id.pro_item_img);
				TextView tvNam = (TextView) view.findViewById(R.id.order_single_pro_name);
				if (rlContentLayout.getChildCount() == 1) {

					tvNam.setText(mOrderListBeans.get(i).wareName);
					tvNam.setVisibility(View.VISIBLE);
				} else {
					tvNam.setText("");
					tvNam.setVisibility(View.GONE);
				}
				XutilsImageLoader.getInstance(mContext).display(imageView,mOrderListBeans.get(i).wareImg, false, 1);

				imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mImgClickListener != null) {
							mImgClickListener.onImgClick(index);
						}
					}
				});
				tvNam.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mImgClickListener != null) {
							mImgClickListener.onImgClick(index);
						}
					}
				});

			}

		}
		// Resets the scroll so a reused row starts at its left edge.
		mHorizontalScrollView.scrollTo(0, 0);
	}

	/**
	 * 订单详情页显示数据
	 * 
	 * @param mOrderListBeans
	 * @param isOffline
	 */
	public void addOrderDetialView(ArrayList<OrderListBean1> mOrderListBeans, boolean isOffline) {

		if (rlContentLayout.getChildCount() != 0) {
			rlContentLayout.removeAllViews();
		}
		// The inner layout is switched to vertical and nothing here switches it back, so later
		// fills of this instance also stack vertically.
		rlContentLayout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < mOrderListBeans.size(); i++) {
			final int index = i;

			OrderListBean1 olb = mOrderListBeans.get(i);
			if (olb != null) {

				View single = View.inflate(mContext, R.layout.order_item_single_layout, null);
				ImageView sImgeView = (ImageView) single.findViewById(R.id.pro_item_img);
				TextView tvNam = (TextView) single.findViewById(R.id.order_single_pro_name);
				tvNam.setVisibility(View.VISIBLE);
				// The text has three lines: the name, the promotion price, and "x" with the count.
				// Online counts are cast to long, which drops any fraction; offline counts print
				// the raw value.
				tvNam.setText(mOrderListBeans.get(i).wareName + "\n" + "¥"
						+ StringUtil.get2DecimalsWithFen(mOrderListBeans.get(i).warePromotionPrice) + "\n" + "x"
						+ (isOffline ? String.valueOf(olb.wareCount) : String.valueOf((long) olb.wareCount)));

				XutilsImageLoader.getInstance(mContext).display(sImgeView, mOrderListBeans.get(i).wareImg, 1);
				single.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mImgClickListener != null) {
							mImgClickListener.onImgClick(index);
						}
					}
				});

				// A copy of mParams1 is used so the 10 px top margin between rows does not leak
				// into the shared params.
				LayoutParams itemParams = new LayoutParams(mParams1);
				if (i != 0) {
					itemParams.topMargin = 10;
				}

				single.setLayoutParams(itemParams);
				rlContentLayout.addView(single);
				mHorizontalScrollView.scrollTo(0, 0);
			}

		}

	}

	/* 售后反馈图片显示 */
	public void addImageLayout(Bitmap bitmap, int type) {

		switch (type) {

		// Each picked image is inserted at index 0, so the newest image comes first and the add
		// tile stays last.
		case LayoutType.CALLBACK_IMG_TYPE:
			final View imgView = View.inflate(mContext, R.layout.callback_add_img_item_layout, null);
			ImageView delImg = (ImageView) imgView.findViewById(R.id.callback_delete);
			delImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The id is read at click time, so the view's own id assigned below is the one
					// removed.
					Toast.makeText(mContext, "delImgz: >>>>> " + imgView.getId(), Toast.LENGTH_SHORT).show();
					removeImageLayout(imgView.getId());
				}
			});

			// These margins are set on the shared mParams1, so they also apply to every other view
			// already using it.
			mParams1.leftMargin = 0;
			mParams1.rightMargin = 10;
			imgView.setId(tempId++);
			imgView.setLayoutParams(mParams1);
			rlContentLayout.addView(imgView, 0);

			// 判断是否为最后一张
			if (rlContentLayout.getChildCount() >= MAX_ADD_IMG_COUNT) {
				rlContentLayout.removeViewAt(rlContentLayout.getChildCount() - 1);
				isAddImgAdd = false;

			} else {
				addTagImg();
			}

			break;

		default:
			break;
		}

	}

	/**
	 * 添加图片戳
	 */
	public void addTagImg() {
		if (!isAddImgAdd) {
			View addView = View.inflate(mContext, R.layout.callback_add_tag_img_layout, null);
			mParams1.leftMargin = 0;
			mParams1.rightMargin = 10;

			addView.setLayoutParams(mParams1);
			// Gravity is set after setLayoutParams, but it is the same object, so the tile and
			// every other view sharing mParams1 pick it up on the next layout.
			mParams1.gravity = Gravity.BOTTOM;
			addView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(mContext, "add img", Toast.LENGTH_SHORT).show();
				}
			});
			rlContentLayout.addView(addView);
			isAddImgAdd = true;
		}
	}

	/**
	 * 删除指定id的图片
	 * 
	 * @param id
	 */
	public void removeImageLayout(int id) {
		// Children whose id matches are removed. If the add tile is absent afterwards, it is
		// appended again, so deleting from a full row brings the tile back.
		if (rlContentLayout.getChildCount() != 0) {

			int tempCount = rlContentLayout.getChildCount();

			DMLog.i(TAG, "当前view数目: " + tempCount);

			for (int i = 0; i < rlContentLayout.getChildCount(); i++) {
				DMLog.i(TAG, "Child id: " + rlContentLayout.getChildAt(i).getId());
				int tempid = rlContentLayout.getChildAt(i).getId();

				if (tempid == id) {

					rlContentLayout.removeViewAt(i);
				}
			}

			if (!isAddImgAdd) {
				addTagImg();
			}

		}
	}

}
