/*
 * Renders one pre-buy ware as a list row with a name, a select checkbox, a count picker and
 * out-of-stock and understock labels. The constructor inflates the layout and wires the listeners
 * once, and setData later fills the row from a ware. Both listeners receive this view, so they act
 * on whichever ware, source and edit mode setData stored last.
 */
package com.wm.priberix.views.homepage.scan;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.scan.smartgo.db.PreBuyWare;
import com.wm.priberix.cart.view.ChooseCountView;

public class PreBuyWareView extends RelativeLayout {
    private Activity activity;

    /**
     * Null until setData is first called with a non-null ware.
     */
    PreBuyWare ware;
    String source;
    boolean editMode;

    SelectClickListener selectListener;

    private View selectLayout;
    CheckBox selectCb;
    private TextView nameTv, oosTv, understockTv;
    ChooseCountView countView;

    public PreBuyWareView(Activity activity) {
        super(activity.getApplicationContext());
        initView(activity);
    }

    private void initView(Activity activity) {
        inflate(activity, R.layout.item_smartgo_prebuy_ware, this);
        this.activity = activity;

        // The click target is the surrounding select layout rather than the checkbox, so a tap
        // anywhere in that area goes to the select listener.
        selectLayout = findViewById(R.id.prebuy_ware_select_layout);
        selectCb = (CheckBox) findViewById(R.id.prebuy_ware_select_cb);
        nameTv = (TextView) findViewById(R.id.prebuy_ware_name_tv);
        oosTv = (TextView) findViewById(R.id.prebuy_ware_oos_tv);
        understockTv = (TextView) findViewById(R.id.prebuy_ware_understock_tv);
        countView = (ChooseCountView) findViewById(R.id.prebuy_ware_choose_count_view);
        countView.setOnCountListener(new PreBuyWareCountListener(this));

        selectLayout.setOnClickListener(new PreBuyWareSelectClickListener(this));
    }

    public void setData(PreBuyWare ware, String source, boolean editMode) {
        // A null ware returns at once, so the row keeps whatever it showed before.
        if (ware == null) {
            return;
        }
        this.ware = ware;
        this.source = source;
        this.editMode = editMode;

        nameTv.setText(this.ware.getName());
        countView.setNumber(10000, this.ware.getCount());
        // The checkbox shows a different flag in each mode: with editMode true, isEditSelect true
        // and isShowSelect false, the box is checked, and with editMode false it would be
        // unchecked.
        if (editMode) {
            selectCb.setChecked(this.ware.isEditSelect());
        } else {
            selectCb.setChecked(this.ware.isShowSelect());
        }

        // Each label is shown or hidden on every call, so a reused row never keeps a stale label
        // from an earlier ware.
        if (this.ware.isOos()) {
            oosTv.setVisibility(VISIBLE);
        } else {
            oosTv.setVisibility(GONE);
        }

        if (this.ware.isUnderStock()) {
            understockTv.setVisibility(VISIBLE);
            understockTv.setText("库存不足");
        } else {
            understockTv.setVisibility(GONE);
        }
    }

    /**
     * Only changes the checkbox and leaves the ware's selection flags as they are.
     */
    public void setSelectChecked(boolean selectChecked) {
        selectCb.setChecked(selectChecked);
    }

    public void setOnSelectClickListener(SelectClickListener listener) {
        this.selectListener = listener;
    }

    public interface SelectClickListener {
        void onClick();
    }
}
