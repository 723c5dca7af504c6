/*
 * Fills five tiles from a list of TagWareBean: the tile at index i takes list entry i, with up to
 * two ware images and the tag name. Tapping a tile whose tag code is non-empty records a click
 * through BuryPointApi and opens the tag-details page. Entries after the fifth are ignored. Null
 * entries, or a list shorter than five, leave the matching tiles as they were.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.TagWareBean;
import com.wm.priberix.business.dto.my.UserTagBean;
import com.wm.priberix.business.dto.my.WareInfoBean;
import com.wm.priberix.pages.mine.DMLifeRecordTagsDetailsPage;

import java.util.List;

/**
 * 用户标签布局
 */
public class UserTagView extends FrameLayout {
    @BindView(R.id.mtw_tl)
    MineTwoWareView mtwTl;
    @BindView(R.id.mtw_tr)
    MineTwoWareView mtwTr;
    @BindView(R.id.mtw_bl)
    MineTwoWareView mtwBl;
    @BindView(R.id.mtw_bc)
    MineTwoWareView mtwBc;
    @BindView(R.id.mtw_br)
    MineTwoWareView mtwBr;
    /**
     * The array order mtwTl, mtwTr, mtwBl, mtwBc, mtwBr decides which tile takes which list index;
     * for example, wareList.get(3) goes to mtwBc.
     */
    private MineTwoWareView[] wareViews;

    public UserTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_user_tag, this);
        ButterKnife.bind(this, this);
        // Must come after ButterKnife.bind, or the array would hold nulls.
        wareViews = new MineTwoWareView[]{mtwTl, mtwTr, mtwBl, mtwBc, mtwBr};
        // The first two tiles get left-aligned titles; the other three get centred titles.
        mtwTl.setTitleGravity(Gravity.LEFT);
        mtwTr.setTitleGravity(Gravity.LEFT);
        mtwBl.setTitleGravity(Gravity.CENTER_HORIZONTAL);
        mtwBc.setTitleGravity(Gravity.CENTER_HORIZONTAL);
        mtwBr.setTitleGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setData(List<TagWareBean> wareList) {
        if (wareList != null) {
            if (wareList.size() > 0) {
                // count caps at five; a list of seven fills five tiles, and a list of two fills
                // only mtwTl and mtwTr.
                for (int i = 0, count = Math.min(wareList.size(), wareViews.length); i < count; i++) {
                    TagWareBean tagWareBean = wareList.get(i);
                    if (tagWareBean != null) {
                        bindWares(i, tagWareBean);
                        bindTag(i, tagWareBean);
                    }
                }
            }
        }
    }

    private void bindWares(int index, TagWareBean tagWareBean) {
        List<WareInfoBean> wareInfoList = tagWareBean.wareInfoList;
        if (wareInfoList != null) {
            if (wareInfoList.size() > 0) {
                // Only the first two wares are used, each by the first URL in its imgUrlList. The
                // first URL always goes to nivLeft, even if it is empty. The second is shown in
                // nivRight only when it is non-empty.
                for (int i = 0, count = Math.min(2, wareInfoList.size()); i < count; i++) {
                    WareInfoBean wareInfoBean = wareInfoList.get(i);
                    if (wareInfoBean != null && wareInfoBean.imgUrlList != null && !wareInfoBean.imgUrlList.isEmpty()) {
                        String imgUrlList = wareInfoBean.imgUrlList.get(0);
                        if (i == 0) {
                            wareViews[index].nivLeft.setNormalImageUrl(imgUrlList);
                        } else if (i == 1) {
                            if (!StringUtil.isEmpty(imgUrlList)) {
                                wareViews[index].nivRight.setVisibility(VISIBLE);
                                wareViews[index].nivRight.setNormalImageUrl(imgUrlList);
                            }
                        }
                    }
                }
            }
        }
    }

    private void bindTag(int index, TagWareBean tagWareBean) {
        UserTagBean userTag = tagWareBean.userTag;
        if (userTag != null) {
            wareViews[index].tvWareName.setText(userTag.tagName);
            // Copied into final locals so the anonymous click listener captures the values from
            // this bind.
            final String tagCode = userTag.tagCode;
            final String tagName = userTag.tagName;
            wareViews[index].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // With an empty tag code, a tap does nothing beyond the instrumentation calls.
                    if (!StringUtil.isEmpty(tagCode)) {
                        // The click is recorded with the same forward URL the page builds for this
                        // tag, before the app navigates there.
                        BuryPointApi.onElementClick(DMLifeRecordTagsDetailsPage.getForwardUrl(tagCode, true), tagCode, tagName);
                        DMLifeRecordTagsDetailsPage.forwardToMe(tagCode, true);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
