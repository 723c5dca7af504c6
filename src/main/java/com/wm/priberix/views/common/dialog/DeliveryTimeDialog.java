/*
 * A bottom sheet with dates on the left and the time slots of the browsed date on the right.
 * Confirming reports the chosen date key, its display label and the slot. The constructor finds
 * the date flagged selected and its selected slot, copies the display labels, fills the slot list
 * for that date, builds the views and scrolls to the preselected slot. Tapping a date only changes
 * browsingDateIndex and reloads the right list, and only a tap on an enabled slot sets both the
 * date and the slot. The three indices are static, so every instance shares them, and they are
 * reset to -1 on construction and on dismiss.
 */
package com.wm.priberix.views.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.ShipTimeItemList;
import com.wm.priberix.business.dto.checkout.TimeList;
import com.wm.priberix.views.common.dialog.adapter.DeliveryTimeLeftAdapter;
import com.wm.priberix.views.common.dialog.adapter.DeliveryTimeRightAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeliveryTimeDialog extends Dialog {

    private Context context;
    /**
     * The list passed in is cast directly, so it has to be an ArrayList, or the constructor throws
     * ClassCastException.
     */
    private ArrayList<ShipTimeItemList> shipTimeItems;
    /**
     * dateDisplays holds one label per date, in the same order as shipTimeItems, so a left-list
     * position is also an index into shipTimeItems.
     */
    private ArrayList<String> dateDisplays;
    /**
     * times is the one list given to the time adapter and is refilled in place for whichever date
     * is being browsed.
     */
    private ArrayList<TimeList> times;
    private DeliveryTimeLeftAdapter dateAdapter;
    private DeliveryTimeRightAdapter timeAdapter;
    private OnDeliveryTimeSelectedListener listener;
    private ListView dateListView;
    private ListView timeListView;

    private TextView titleView;
    private TextView subtitleView;
    private ImageView closeButton;
    private View confirmButton;

    /**
     * selectedTime holds the confirmed slot and stays null until a slot has been preselected or
     * tapped.
     */
    private TimeList selectedTime;
    /**
     * selectedDateIndex is the confirmed date, browsingDateIndex is the date shown on the right,
     * and -1 means none. They are public static, so they are readable without an instance and
     * shared across all dialogs.
     */
    public static int selectedDateIndex;
    public static int browsingDateIndex;
    public static int selectedTimeIndex;

    public interface OnDeliveryTimeSelectedListener {
        public void onSelect(String date, String dateDisplay, TimeList time);
    }

    public void setListener(OnDeliveryTimeSelectedListener listener) {
        this.listener = listener;
    }

    public DeliveryTimeDialog(Context context, List<ShipTimeItemList> shipTimeItems, String type, String subtitle, ShipTimeItemList shipTimeItem) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.shipTimeItems = (ArrayList<ShipTimeItemList>) shipTimeItems;

        // The reset runs first so indices left from an earlier dialog cannot carry into this one.
        resetSelection();

        // Only the first date flagged selected counts, and its slots are searched only for the
        // first flagged one. If no date is flagged, every index stays -1 and the right list starts
        // empty.
        for(int i = 0; i < shipTimeItems.size(); i++){
            if(shipTimeItems.get(i).selected){
                selectedDateIndex = i;
                List<TimeList> timeList = shipTimeItems.get(i).timeList_;
                for(int j = 0, size = timeList.size(); j < size; j++){
                    if(timeList.get(j).selected){
                        selectedTimeIndex = j;
                        break;
                    }
                }
                break;
            }
        }

        dateDisplays = new ArrayList<>();
        times = new ArrayList<>();
        for(ShipTimeItemList shipTimeItem2 : shipTimeItems) {
            dateDisplays.add(shipTimeItem2.display);
        }

        // Browsing starts on the selected date. refreshTimes runs before initView so the slots are
        // already in times when the adapter is built, and timeAdapter is still null here, so
        // setTimes is skipped.
        browsingDateIndex = selectedDateIndex;
        refreshTimes();
        initView(type, subtitle);
        if(selectedTimeIndex >= 0){
            // The list scrolls to two rows above the selected slot so it is not pinned to the top
            // edge: slot 5 gives position 3, and slots 0 and 1 give 0.
            int position = selectedTimeIndex - 2;
            if(position < 0){
                position = 0;
            }
            timeListView.setSelection(position);
            // The preselected slot is read from the time adapter, which was built on the selected
            // date's slots.
            selectedTime = timeAdapter.getItem(selectedTimeIndex);
        }
    }

    private void initView(String type, String subtitle) {
        setContentView(R.layout.dialog_delivery_time);

        Window window = getWindow();
        if(window != null){
            WindowManager.LayoutParams windowLp = window.getAttributes();
            windowLp.width = AndroidUtil.getScreenWidth(context);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogAnim);
            window.setAttributes(windowLp);
        }

        dateListView = (ListView) findViewById(R.id.leftDataListView);
        timeListView = (ListView) findViewById(R.id.rightTimeListView);

        titleView = (TextView) findViewById(R.id.tv_title);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        confirmButton = findViewById(R.id.bt_confirm);

        ViewGroup titleContainer = (ViewGroup) findViewById(R.id.rl_title);
        ViewGroup.LayoutParams layoutParams = titleContainer.getLayoutParams();

        // The title bar is 60dp tall when there is a subtitle and 50dp without one.
        if(!StringUtil.isEmpty(subtitle)){
            layoutParams.height = AndroidUtil.dp2px(context, 60);
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitle);
        }else{
            layoutParams.height = AndroidUtil.dp2px(context, 50);
            subtitleView.setVisibility(View.GONE);
        }
        titleContainer.setLayoutParams(layoutParams);

        // A type of "1" picks the delivery title, and any other value, null included, picks the
        // pickup title.
        if("1".equals(type)){
            titleView.setText(context.getString(R.string.order_confirm_picktime_pop_delivery));
        }else{
            titleView.setText(context.getString(R.string.order_confirm_picktime_pop_pickup));
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        dateAdapter = new DeliveryTimeLeftAdapter(context, dateDisplays);
        timeAdapter = new DeliveryTimeRightAdapter(context, type, times);

        dateListView.setAdapter(dateAdapter);
        timeListView.setAdapter(timeAdapter);

        dateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Browsing a date leaves the confirmed choice alone, so the earlier slot stays
                // selected until a slot on the new date is tapped.
                browsingDateIndex = position;
                refreshTimes();
                dateAdapter.notifyDataSetChanged();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        timeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // A tap on a disabled slot is ignored and changes nothing.
                if(!timeAdapter.getItem(position).timeStatusEnable()) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                // Tapping a slot confirms the browsed date together with the tapped slot.
                selectedDateIndex = browsingDateIndex;
                selectedTimeIndex = position;
                if(selectedDateIndex >= 0 && selectedTimeIndex >= 0){
                    selectedTime = timeAdapter.getItem(selectedTimeIndex);
                    timeAdapter.notifyDataSetChanged();
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // With no listener, confirm only closes. With a listener but no complete
                // selection, it closes without a callback.
                if(listener != null){
                    if(selectedTime == null){
                        dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    if(selectedDateIndex < 0 || selectedTimeIndex < 0){
                        dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // The date key and label come from the confirmed date, which may differ from
                    // the one being browsed.
                    String date = shipTimeItems.get(selectedDateIndex).date;
                    String displayDate =  shipTimeItems.get(selectedDateIndex).display;
                    listener.onSelect(date, displayDate, selectedTime);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void refreshTimes() {
        // The list is cleared and refilled in place, and it stays empty while no date is being
        // browsed.
        times.clear();
        if(browsingDateIndex >= 0) {
            ShipTimeItemList timeItem = shipTimeItems.get(browsingDateIndex);
            times.addAll(timeItem.timeList_);
        }
        if(timeAdapter != null) {
            timeAdapter.setTimes(times);
        }
    }

    @Override
    public void dismiss() {
        // The dialog closes first and the indices are reset after, so a new dialog starts with
        // nothing selected.
        super.dismiss();
        resetSelection();
    }

    private void resetSelection() {
        selectedDateIndex = -1;
        browsingDateIndex = -1;
        selectedTimeIndex = -1;
        selectedTime = null;
    }
}
