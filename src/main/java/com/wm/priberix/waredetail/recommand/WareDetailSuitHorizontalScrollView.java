/*
 * A horizontally scrolling strip of ware thumbnails, held in one LinearLayout that is created
 * during construction. loadWares adds a WareDetailSuitItemView, in list order, for each ware with
 * a non-empty image URL. Every thumbnail tap goes to the single OnGroupListener, if one is set.
 */
package com.wm.priberix.waredetail.recommand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.priberix.framework.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.priberix.waredetailapi.extendinfo.SuitWareVo;
import com.wm.priberix.waredetail.extendinfo.WareDetailSuitItemView;

import java.util.List;

public class WareDetailSuitHorizontalScrollView extends HorizontalScrollView {
    public interface OnGroupListener {
        void onItemSelected(String barcode, int index);
    }

    private Context context;
    private LinearLayout contentLayout;
    /**
     * May be null. Taps read it at click time, so it can be set before or after loadWares.
     */
    private OnGroupListener groupListener;

    public WareDetailSuitHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public WareDetailSuitHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public WareDetailSuitHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WareDetailSuitHorizontalScrollView(Context context) {
        super(context);
        initView(context);
    }

    public void setOnGroupListener(OnGroupListener groupListener) {
        this.groupListener = groupListener;
    }

    private void initView(Context context) {
        this.context = context;
        // HorizontalScrollView can hold only one direct child, so all thumbnails go into this
        // layout.
        contentLayout = new LinearLayout(getContext());
        addView(contentLayout);

    }

    /**
     * Appends to any thumbnails already present; nothing is removed first.
     */
    public void loadWares(List<SuitWareVo> suitWareList) {
        // Scans back from the end for the index of the last ware that has an image. For example,
        // URLs [a, "", b, ""] give 2; if no ware has one, the scan ends at -1 and no thumbnail is
        // flagged.
        int lastShown = suitWareList.size() - 1;
        while (lastShown >= 0 && StringUtil.isEmpty(suitWareList.get(lastShown).wareImgUrl)) {
            lastShown--;
        }
        for (int i = 0; i < suitWareList.size(); i++) {
            if (!StringUtil.isEmpty(suitWareList.get(i).wareImgUrl)) {
                WareDetailSuitItemView wareImageView = new WareDetailSuitItemView(context, 2, false);
                // The flag is true only for the last ware that gets a thumbnail.
                wareImageView.bindImage(suitWareList.get(i).wareImgUrl, i == lastShown);
                wareImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (groupListener != null) {
                            // An empty barcode and index -1 are sent for every thumbnail, so a
                            // listener cannot tell which one was tapped.
                            groupListener.onItemSelected("", -1);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                contentLayout.addView(wareImageView);
            }
        }
    }
}
