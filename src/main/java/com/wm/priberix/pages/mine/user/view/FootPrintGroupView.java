/*
 * Date header row of the footprint list. It shows the date and, in edit mode, a checkbox to select
 * every item of that date. A click on the checkbox area toggles the box only in edit mode, but the
 * listener gets the checked state in every mode.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.DMLog;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.TrackWareInfo;

public class FootPrintGroupView extends FrameLayout {
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.check_box_layout)
    RelativeLayout checkBoxLayout;

    private GroupClickListener groupListener;
    private boolean editMode;
    public FootPrintGroupView(Context context) {
        super(context);
        inflate(context, R.layout.item_want_to_buy_time_view,this);
        ButterKnife.bind(this,this);
    }

    /**
     * Outside edit mode the listener still fires, carrying the unchanged checked state.
     */
    @OnClick(R.id.check_box_layout)
    public void onGroupViewClicked() {
        if(editMode){
            checkBox.setChecked(!checkBox.isChecked());
        }
        if (groupListener != null){
            groupListener.onCheckChanged(checkBox.isChecked());
        }
    }

    public void setOnGroupClickListener(GroupClickListener listener){
        this.groupListener = listener;
    }

    /**
     * 设置数据
     */
    public void setData(boolean editMode, TrackWareInfo wareItem) {
        this.editMode = editMode;
        tvTime.setText(wareItem.date);
        if(editMode){
            checkBoxLayout.setVisibility(VISIBLE);
            checkBox.setChecked(wareItem.isAllCheckByDate);
        }else{
            checkBoxLayout.setVisibility(GONE);
        }
    }


    public interface GroupClickListener{
        void onCheckChanged(boolean isChecked);
    }
    /**
     * Logs the text at error level under the myfootprintview tag, then shows it as the date text.
     */
    public void setText(String s) {
        DMLog.e("myfootprintview",s);
        tvTime.setText(s);
    }
}
