/*
 * Lays out VIP welfare cells side by side in one horizontal row. init fixes the width of each cell
 * once, and bindWelfares builds one new VipWelfareCellView per entry, up to four.
 */
package com.wm.priberix.pages.mine.vip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.dto.VipWealListBean;

import java.util.List;

public class VipWelfareLineView extends LinearLayout {
    private LayoutInflater inflater;
    private int cellWidth;

    public VipWelfareLineView(Context context) {
        super(context);
        init(context);
    }

    public VipWelfareLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VipWelfareLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        setOrientation(HORIZONTAL);
        // Four cells share the screen width minus 30dp. For a 1080px screen where 30dp comes to
        // 90px, each cell is (1080 - 90) / 4 = 247px, since integer division drops the .5.
        cellWidth = (AndroidUtil.getScreenWidth(context) - AndroidUtil.dp2px(context, 30)) / 4;

    }

    /**
     * A null list throws on size(). Children are only added, never removed, so each call appends
     * up to four more cells.
     */
    public void bindWelfares(BasePage page, List<VipWealListBean> welfareList) {
        int size = welfareList.size();
        // Entries past the fourth are ignored. This matches the quarter-width cells computed in
        // init.
        if (size > 4) {
            size = 4;
        }
        for (int i = 0; i < size; i++) {
            VipWealListBean wealListBean = welfareList.get(i);
            VipWelfareCellView cellView = new VipWelfareCellView(getContext());
            cellView.bindData(page, wealListBean, i, cellWidth);
            addView(cellView);
        }
    }

}
