/*
 * Shows the life-record floor: a guide title and a UserTagView filled from a list of tag wares. A
 * tap on the title, wired through the binding class, records an element click with BuryPointApi
 * and then opens DMLifeRecordFloorPage.
 */
package com.wm.priberix.pages.mine.user.view.floor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.databury.BuryPointApi;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.TagWareBean;
import com.wm.priberix.pages.mine.user.DMLifeRecordFloorPage;
import com.wm.priberix.pages.mine.user.view.MineShoppingGuideTitleItem;
import com.wm.priberix.pages.mine.user.view.UserTagView;

import java.util.List;

public class MineUserTagFloor extends FrameLayout {

    @BindView(R.id.guide_title_item)
    MineShoppingGuideTitleItem guideTitleItem;
    @BindView(R.id.user_tag_view)
    UserTagView userTagView;

    public MineUserTagFloor(Context context) {
        this(context, null);
    }

    public MineUserTagFloor(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.floor_mine_user_tag, this);
        // Binding after inflate fills both fields and attaches the title's click handler.
        ButterKnife.bind(this, this);
    }

    /**
     * The tag list is passed through to UserTagView unchanged.
     */
    public void setData(String titleName, String titleTag, int imgResId, List<TagWareBean> tagList) {
        guideTitleItem.setImgIcon(imgResId);
        guideTitleItem.setTitleName(titleName);
        guideTitleItem.setSubTitleName(titleTag);
        userTagView.setData(tagList);
    }

    @OnClick(R.id.guide_title_item)
    public void onViewClicked() {
        // The click is recorded before the page is opened.
        BuryPointApi.onElementClick("app://DMLifeRecordFloorPage", "me_shenghuozhi_more", "生活志_更多");
        DMLifeRecordFloorPage.forwardToMe();
    }
}
