/*
 * Shows a delivery-type picker for checkout and, for type 2, a list of pickup stations.
 * `showPopup` fills it: it clears the selection, builds one switch view per `DeliverySubItem`,
 * then `refreshSelection` shows either the station list or an image loaded from the selected
 * item's url. The selection lives in `selectedType`, `selectedStationId` and
 * `selectedStationIndex`, which the type switches, the station adapter and the confirm button all
 * share. Confirm hands the selection to the `DeliveryTypeListener` and then hides the popup, and
 * hiding clears the selection again.
 */
package com.wm.priberix.pages.shopcart.orderconfirm;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.BasePopupView;
import com.priberix.image.base.OnImageStateListener;
import com.priberix.image.main.GAImageView;
import com.priberix.image.main.ImageUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.DeliverySub;
import com.wm.priberix.business.dto.checkout.DeliverySubItem;
import com.wm.priberix.business.dto.checkout.PackageStationVO;
import com.wm.priberix.pages.shopcart.orderconfirm.view.CheckoutDeliveryStationListItemView;
import com.wm.priberix.pages.shopcart.orderconfirm.view.CheckoutDeliveryTypeSwitchView;

import java.util.List;

public class DeliveryTypePopupView extends BasePopupView {
    private DeliveryTypeListener listener;

    /**
     * Compared against each item's type to decide which switch is highlighted; only the value 2
     * turns on the station list in `refreshSelection` and the station arguments on confirm.
     */
    private int selectedType; // 2-到站自提 -1-未选中
    /**
     * `stationStoreId` of the chosen station; seeded from a checked station when empty, replaced
     * by taps in the list, and used by the adapter to mark the matching row.
     */
    private String selectedStationId;
    /**
     * Position of the tapped row within `packageStationVOList`, passed on confirm; it stays -1
     * when the station came from a checked flag rather than a tap.
     */
    private int selectedStationIndex;
    
    /**
     * Context given to the constructor, reused for each new `StationAdapter`.
     */
    private Context popupContext;

    public void setDeliveryTypeListener(DeliveryTypeListener listener) {
        this.listener = listener;
    }

    View contentView;
    private TextView        titleView;
    private ImageView       closeButton;
    private LinearLayout    typeContainer;
    private ViewGroup       homeContainer;
    private GAImageView     homeImage;
    private ViewGroup       stationContainer;
    private ListView        stationList;
    private StationAdapter  stationAdapter;
    private TextView        stationHeader;
    private View            confirmButton;

    /**
     * Data from the last `showPopup` call; `pickupHint` and `pickupSubHint` are handed to every
     * station row when it is bound.
     */
    private DeliverySub deliverySub;
    private String pickupHint;
    private String pickupSubHint;

    @Override
    public View getContentView() {
        return contentView;
    }

    public DeliveryTypePopupView(Context context) {
        super(context);
        initViews(context);
    }
    
    public DeliveryTypePopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        popupContext = context;
        // Inflated without a parent; `getContentView` returns this view to `BasePopupView`.
        contentView = inflater.inflate(R.layout.dialog_delivery_type, null);
        setFromBottomOrTop(true);
        setBgColor(getResources().getColor(R.color.bg_translucent_home));
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        typeContainer = (LinearLayout)contentView.findViewById(R.id.ll_type_container);
        homeContainer = (ViewGroup) contentView.findViewById(R.id.rl_delivery_home);
        homeImage = (GAImageView) contentView.findViewById(R.id.iv_home);
        stationContainer = (ViewGroup) contentView.findViewById(R.id.rl_delivery_station);
        stationList = (ListView) contentView.findViewById(R.id.lv_station);
        confirmButton = contentView.findViewById(R.id.bt_confirm);
        // The header is added once, before any adapter is set, and its text is filled later in
        // `refreshSelection`. `ListView` passes `StationAdapter` positions that do not count this
        // header, so they line up with `packageStationVOList`.
        stationHeader = getStationHeader();
        stationList.addHeaderView(stationHeader);
    }

    /**
     * Fills and shows the popup for one `DeliverySub`, which must be non-null because its
     * `deliveryText` is read straight away.
     */
    public void showPopup(BasePage page, DeliverySub deliverySub, String pickupHint, String pickupSubHint) {
        super.show(page);
        // Clears any selection left from before, so only the new data's checked flags decide the
        // starting choice.
        resetSelection();

        this.deliverySub = deliverySub;
        this.pickupHint = pickupHint;
        this.pickupSubHint = pickupSubHint;

        titleView.setText(deliverySub.deliveryText);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                hide();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Removes switches from an earlier showing so repeated calls don't stack them.
        typeContainer.removeAllViews();
        if (deliverySub.deliveryList != null && deliverySub.deliveryList.size() > 0) {
        	for (int i=0, size=deliverySub.deliveryList.size(); i<size; i++) {
        		DeliverySubItem item = deliverySub.deliveryList.get(i);
                // When several items are checked the last one wins; if none is, `selectedType`
                // stays -1 and no switch is highlighted.
                if (item.checked) {
                    selectedType = item.type;
                }
                CheckoutDeliveryTypeSwitchView view = new CheckoutDeliveryTypeSwitchView(getContext());
                // This first highlight uses `selectedType` as known so far, so a switch built
                // before a later checked item can be drawn wrongly; the `refreshSelection` call
                // after the loop redraws all of them.
                view.setData(item, selectedType == item.type);
                view.setTag(item);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        DeliverySubItem tag = (DeliverySubItem) v.getTag();
                        // Tapping the type already chosen does nothing, so the station list and
                        // image are not rebuilt.
                        if (tag.type != selectedType) {
                            selectedType = tag.type;
                            refreshSelection();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = AndroidUtil.dp2px(getContext(), 15);
                typeContainer.addView(view, layoutParams);
	        }
        }
        refreshSelection();

        // With nothing chosen the listener receives the string "-1". `hide()` runs after the
        // listener, so the listener sees the selection before it is reset.
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                	if(selectedType == 2) { // 到站自提，需要传站点ID
                		listener.onDeliveryTypeSelected(selectedType + "", selectedStationId, selectedStationIndex);
                	} else {
                		// For every type but 2 the station arguments are an empty id and -1.
                		listener.onDeliveryTypeSelected(selectedType + "", "", -1);
                	}
                }
                hide();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Redraws every switch against `selectedType` and shows at most one of the two panels, for the
     * selected item; with no match both stay hidden.
     */
    private void refreshSelection() {
        int size = typeContainer.getChildCount();
        
        // Both panels are hidden first so changing type never leaves the previous panel showing.
        homeContainer.setVisibility(View.GONE);
        stationContainer.setVisibility(View.GONE);
        
        if (size>0) {
        	for (int i=0; i<size; i++) {
            	CheckoutDeliveryTypeSwitchView view = (CheckoutDeliveryTypeSwitchView) typeContainer.getChildAt(i);
            	DeliverySubItem item = (DeliverySubItem) view.getTag();
            	boolean isSelected = (selectedType == item.type);
                view.setData(item, isSelected);
                if (isSelected) {
                	if(selectedType == 2) { // 到站自提
                		stationContainer.setVisibility(View.VISIBLE);
                		if(item.pickupStationDeliveryVO != null && item.pickupStationDeliveryVO.packageStationVOList != null) {
                			// A checked station is a default only while no station is chosen, so a
                			// station tapped earlier in this showing survives switching type away
                			// and back; only show and hide clear it. If several are checked the
                			// last wins.
                			if(StringUtil.isEmpty(selectedStationId)) {
                				for(int j = 0; j < item.pickupStationDeliveryVO.packageStationVOList.size(); j ++) {
                    				PackageStationVO pkg = item.pickupStationDeliveryVO.packageStationVOList.get(j);
                    				if(pkg.checked) {
                    					selectedStationId = pkg.stationStoreId;
                    				}
                				}
                			}
                			stationHeader.setText(item.pickupStationDeliveryVO.title);
                			// A new adapter is built on each refresh for type 2, loading the
                			// current item's stations.
                			stationAdapter = new StationAdapter(popupContext, item.pickupStationDeliveryVO.packageStationVOList);
            				stationList.setAdapter(stationAdapter);
                		}
                	} else { // 送货上门，展示配送说明图
                		homeContainer.setVisibility(View.VISIBLE);
                        // Loads asynchronously; `onError` leaves `homeImage` as it was.
                        ImageUtils.loadBitmap(getContext(), item.url, new OnImageStateListener() {
                            @Override
                            public void onSuccess(Object bitmap) {
                                setBitmap((Bitmap) bitmap);
                            }

							public void setBitmap(Bitmap bitmap) {
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    int width = bitmap.getWidth();
                                    int height = bitmap.getHeight();
                                    // Guards the division below against a zero width.
                                    if (width > 0 && height > 0) {
                                        ViewGroup.LayoutParams params = homeImage.getLayoutParams();
                                        // Width is the screen width minus 20dp, and height keeps
                                        // the bitmap's ratio: on a 1080px screen at density 3 the
                                        // width is 1080 − 60 = 1020, and a 500×250 bitmap gives
                                        // 1020 × 250 / 500 = 510.
                                        params.width = AndroidUtil.getScreenWidth(getContext()) - AndroidUtil.dp2px(getContext(), 20);
                                        params.height = (int) (params.width * height * 1.0f / width);
                                        homeImage.setLayoutParams(params);
                                        homeImage.setImageBitmap(bitmap);
                                    }
                                }
                            }

                            @Override
                            public void onError() {
                            }
                        });
                	}
                }
        	}
        }
    	
    }
    
    /**
     * Builds the station list header in code: centered 14sp text with 12dp top padding and list
     * layout params.
     */
    private TextView getStationHeader() {
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView stationHeader = new TextView(getContext());
        stationHeader.setLayoutParams(params);
        stationHeader.setGravity(Gravity.CENTER);
        stationHeader.setTextSize(14);
        stationHeader.setPadding(0, AndroidUtil.dp2px(getContext(), 12), 0, 0);
        stationHeader.setTextColor(getContext().getResources()
                .getColor(R.color.color_222222));
        return stationHeader;
    }

    @Override
    public void hide() {
        // The selection is cleared after the popup hides, so the next `showPopup` starts from the
        // data's checked flags.
        super.hide();
        resetSelection();
    }

    /**
     * Back to nothing chosen: type -1, no station id, index -1.
     */
    private void resetSelection() {
        selectedType = -1;
        selectedStationId = null;
        selectedStationIndex = -1;
    }
    
    /**
     * Adapter over one item's stations; highlighting reads the outer `selectedStationId`, so a tap
     * only sets that field and calls `notifyDataSetChanged`.
     */
    class StationAdapter extends BaseAdapter{
    	
    	private List<PackageStationVO> stations;
    	
    	
    	public StationAdapter(Context context, List<PackageStationVO> stations) {
			this.stations = stations;
    	}
    	

		@Override
		public int getCount() {
			// A null list is reported as zero rows, so `getView` is never asked for a position.
			return stations == null ? 0 : stations.size();
		}

		@Override
		public Object getItem(int position) {
			return stations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final PackageStationVO station = stations.get(position);
            CheckoutDeliveryStationListItemView view;
            if (null == convertView) {
            	// Rows are only ever created as `CheckoutDeliveryStationListItemView`, so the cast
            	// of a recycled row holds.
            	view = new CheckoutDeliveryStationListItemView(getContext());
            	convertView = view;
            } else {
                view = (CheckoutDeliveryStationListItemView) convertView;
            }
            // A row is highlighted only when a station id is set and equals this station's
            // `stationStoreId`.
            view.setData(station, !StringUtil.isEmpty(selectedStationId) && selectedStationId.equals(station.stationStoreId), pickupHint, pickupSubHint);
            // The listener is set on every bind because a recycled row moves to new positions; the
            // captured position and station must be this row's.
            convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					// Records the tapped row; `notifyDataSetChanged` then rebinds visible rows so
					// the highlight moves.
					selectedStationIndex = position;
					selectedStationId = station.stationStoreId;
					stationAdapter.notifyDataSetChanged();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			return convertView;
		}
    	
    }

    /**
     * Called by the confirm button; `type` is `selectedType` written as a decimal string.
     */
    public static interface DeliveryTypeListener {
        public void onDeliveryTypeSelected(String type, String stationId, int index);
    }
}
