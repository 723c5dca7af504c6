/*
 * Shows one floor of the personal page: a guide title, the solar and lunar calendar labels from a
 * FloorInfo, and a row of ware images built from its ware list. The constructor inflates the
 * layout and binds the views before setData can run, since setData writes to the bound fields.
 * setData then fills the title and the two labels and rebuilds the ware items from scratch.
 */
package com.wm.priberix.pages.mine.user.view.floor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.FloorInfo;
import com.wm.priberix.business.dto.my.WareInfoVOBean;
import com.wm.priberix.pages.mine.user.view.MineShoppingGuideTitleItem;
import com.wm.priberix.pages.mine.user.view.MineSingleImageViewWithMarkItem;

import java.util.List;

/**
 * 我的个人页- 每天清单
 */
public class MineDailyCheckFloor extends FrameLayout {

    /**
     * Kept so setData can create item views after construction.
     */
    private final Context context;

    @BindView(R.id.guide_title_item)
    MineShoppingGuideTitleItem guideTitleItem;
    @BindView(R.id.tv_solarcalendar_label)
    TextView tvSolarcalendarLabel;
    @BindView(R.id.tv_lunarcalendar_label)
    TextView tvLunarcalendarLabel;
    @BindView(R.id.ll_ware_dialy_check_container)
    LinearLayout llWareDialyCheckContainer;

    /**
     * One instance is passed for every ware item added; weight 1 gives each item an equal share of
     * leftover space along the container's orientation.
     */
    private LinearLayout.LayoutParams itemLayoutParams;

    public MineDailyCheckFloor(Context context) {
        this(context, null);
    }

    public MineDailyCheckFloor(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.floor_mine_daily_check, this);
        // Binding must follow inflate, because it looks up the fields' views inside the layout
        // that was just inflated.
        ButterKnife.bind(this, this);

        itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemLayoutParams.weight = 1.0f;
    }

    /**
     * floorInfo must not be null, since its calendar strings and ware list are read directly.
     */
    public void setData(String titleName, String titleTag, int imgResId,
                        FloorInfo floorInfo) {
        guideTitleItem.setTitleName(titleName);
        guideTitleItem.setSubTitleName(titleTag);
        guideTitleItem.setImgIcon(imgResId);
        tvSolarcalendarLabel.setText(floorInfo.solarCalendar);
        tvLunarcalendarLabel.setText(floorInfo.lunarCalendar);


        List<WareInfoVOBean> wareList = floorInfo.wareList;
        // Only a non-empty list replaces the current items; with a null or empty list the
        // container keeps whatever children it already had.
        if (wareList != null && wareList.size() > 0) {
            if (llWareDialyCheckContainer.getChildCount() > 0) {
                llWareDialyCheckContainer.removeAllViews();
            }
            for (WareInfoVOBean wareInfoVOBean : wareList) {
                if (wareInfoVOBean != null) {
                    MineSingleImageViewWithMarkItem mineSimpleImageViewWithMark = new MineSingleImageViewWithMarkItem(context);
                    List<String> imgUrlList = wareInfoVOBean.imgUrlList;
                    // A ware is shown only if it has at least one image URL, and only the first
                    // URL is used; for example, three wares where the second has no URLs yield two
                    // items.
                    if (imgUrlList != null && imgUrlList.size() > 0) {
                        String wareTypeTag = wareInfoVOBean.wareTypeTag;
                        mineSimpleImageViewWithMark.setData(imgUrlList.get(0), wareTypeTag);
                        llWareDialyCheckContainer.addView(mineSimpleImageViewWithMark, itemLayoutParams);
                    }
                }
            }

        }

    }

}
