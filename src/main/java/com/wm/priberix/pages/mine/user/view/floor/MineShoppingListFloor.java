/*
 * Shows the frequently bought list floor: a guide title over a two-page ViewPager, each page a
 * MineShoppingListView, with two indicator views that mark the current page. initViews builds both
 * pages once, at construction. setData then splits the ware list between them, giving the first
 * page up to three wares and the second the rest, and hides the floor when there are none. A click
 * on the title sends a tracking event with the floor index and opens moreLink through GANavigator
 * when it is set.
 */
package com.wm.priberix.pages.mine.user.view.floor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.FloorInfo;
import com.wm.priberix.business.dto.my.WareInfoVOBean;
import com.wm.priberix.business.tracking.UserCenterTracker;
import com.wm.priberix.pages.mine.MinePage;
import com.wm.priberix.pages.mine.user.adapter.ViewPagerAdapter;
import com.wm.priberix.pages.mine.user.view.MineShoppingGuideTitleItem;
import com.wm.priberix.pages.mine.user.view.MineShoppingListView;

import java.util.ArrayList;
import java.util.List;

public class MineShoppingListFloor extends FrameLayout implements View.OnClickListener {

    private Context context;

    @BindView(R.id.shopping_guide_title_item)
    MineShoppingGuideTitleItem shoppingGuideTitleItem;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.pager_indicator_first)
    View pagerIndicatorFirst;
    @BindView(R.id.pager_indicator_second)
    View pagerIndicatorSecond;

    /**
     * Holds the two list views in page order; the indicator logic relies on positions 0 and 1.
     */
    private List<View> pages;

    private MineShoppingListView firstListView;
    private MineShoppingListView secondListView;

    private String moreLink;
    private String floorIndex;
    private MinePage minePage;

    public MineShoppingListFloor(Context context) {
        this(context, null);
    }

    public MineShoppingListFloor(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.floor_mine_shopping_list, this);
        this.context = context;
        ButterKnife.bind(this, this);

        // initViews uses the bound viewPager and title, so it must run after ButterKnife.bind.
        initViews();
    }

    private void initViews() {
        pages = new ArrayList<>();
        firstListView = new MineShoppingListView(context);
        secondListView = new MineShoppingListView(context);
        pages.add(firstListView);
        pages.add(secondListView);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(pages);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                super.onPageSelected(position);
                // The selected page's indicator gets the ff680a drawable and the other gets the
                // eeeeee one; positions other than 0 and 1 leave both unchanged.
                if (position == 0) {
                    pagerIndicatorFirst.setBackgroundResource(R.drawable.shape_mine_indicator_ff680a);
                    pagerIndicatorSecond.setBackgroundResource(R.drawable.shape_mine_indicator_eeeeee);
                } else if (1 == position) {
                    pagerIndicatorFirst.setBackgroundResource(R.drawable.shape_mine_indicator_eeeeee);
                    pagerIndicatorSecond.setBackgroundResource(R.drawable.shape_mine_indicator_ff680a);
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });

        shoppingGuideTitleItem.setOnClickListener(this);
    }

    public void setData(int floorIndex, MinePage minePage, String titleName, String titleTag,
                        int imgResId, FloorInfo floorInfo) {
        // The string field is used for tracking, while the int parameter goes to the list views.
        this.floorIndex = String.valueOf(floorIndex);
        this.minePage = minePage;
        shoppingGuideTitleItem.setTitleName(titleName);
        shoppingGuideTitleItem.setSubTitleName(titleTag);
        shoppingGuideTitleItem.setImgIcon(imgResId);
        List<WareInfoVOBean> wareList = floorInfo.wareList;
        // moreLink is replaced on every call, even when the list is empty and the floor is hidden.
        moreLink = floorInfo.moreLink;
        if (wareList != null && wareList.size() > 0) {
            setVisibility(VISIBLE);
            int size = wareList.size();
            // For five wares, the first page gets indices 0 to 2 and the second gets 3 and 4; for
            // two wares, the first page gets both.
            if (size < 4) {
                // With fewer than four wares, secondListView is given an empty list.
                firstListView.setData(minePage, floorIndex, wareList.subList(0, size));
                secondListView.setData(minePage, floorIndex, new ArrayList<WareInfoVOBean>());
            } else {
                firstListView.setData(minePage, floorIndex, wareList.subList(0, 3));
                // subList returns views backed by wareList, so the pages see later changes to that
                // list.
                secondListView.setData(minePage, floorIndex, wareList.subList(3, wareList.size()));
            }
        } else {
            // Hiding the floor leaves both pages holding their previous wares.
            setVisibility(GONE);
        }
    }

    private void openMoreLink() {
        // Navigation happens only when StringUtil.isEmpty reports the link as non-empty.
        if (!StringUtil.isEmpty(moreLink)) {
            GANavigator.getInstance().forward(moreLink);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The tracking event is sent before navigation and uses the floor index and minePage from
        // the latest setData, both of which are null before the first call.
        new UserCenterTracker(getContext(), minePage, floorIndex, "常购清单").send();
        openMoreLink();
        NBSActionInstrumentation.onClickEventExit();
    }
}
