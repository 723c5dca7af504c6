/*
 * Shows a list of floors in a RecyclerView. Each item holds four floor views, and a non-null bind
 * shows at most one of them, chosen by the FloorInfo's floorType string. onBindViewHolder passes
 * each FloorInfo to bindFloor, which hides all four floors and then fills and shows the one
 * matching user_tag, daily_watch, cheap_grab or freq_buy. The daily check and get cheap floors
 * also get click handling that forwards to other pages.
 */
package com.wm.priberix.pages.mine.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.FloorInfo;
import com.wm.priberix.business.dto.my.TagWareBean;
import com.wm.priberix.business.dto.my.WareInfoVOBean;
import com.wm.priberix.pages.mine.DMDayMustLookPage;
import com.wm.priberix.pages.mine.DMRushCheapFloorPage;
import com.wm.priberix.pages.mine.MinePage;
import com.wm.priberix.pages.mine.user.view.floor.MineDailyCheckFloor;
import com.wm.priberix.pages.mine.user.view.floor.MineGetCheapFloor;
import com.wm.priberix.pages.mine.user.view.floor.MineShoppingListFloor;
import com.wm.priberix.pages.mine.user.view.floor.MineUserTagFloor;

import java.util.List;

public class ShoppingGuideAdatper extends RecyclerView.Adapter<ShoppingGuideAdatper.ShoppingGuideViewHolder> {
    private List<FloorInfo> floorInfos;
    private Context context;
    /**
     * Passed unchanged into the get cheap and shopping list floors' setData.
     */
    private MinePage minePage;
    @Override
    public ShoppingGuideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taken from the parent each time a holder is created, so it follows the latest
        // RecyclerView that created one.
        context = parent.getContext();
        return new ShoppingGuideViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_shopping_guide, parent, false));
    }

    @Override
    public void onBindViewHolder(ShoppingGuideViewHolder holder, int position) {
        // Hands the row's FloorInfo, possibly null, straight to bindFloor.
        holder.bindFloor(floorInfos.get(position));
    }

    @Override
    public int getItemCount() {
        // A null floor list counts as zero rows, so onBindViewHolder is not reached before a list
        // exists.
        return floorInfos == null ?0:floorInfos.size();
    }

    class ShoppingGuideViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.mine_user_tag_floor)
        MineUserTagFloor mineUserTagFloor;
        @BindView(R.id.mine_daily_check_floor)
        MineDailyCheckFloor mineDailyCheckFloor;
        @BindView(R.id.mine_get_cheap_floor)
        MineGetCheapFloor mineGetCheapFloor;
        @BindView(R.id.mine_shopping_list_floor)
        MineShoppingListFloor mineShoppingListFloor;
        private FloorInfo floorInfo;

        public ShoppingGuideViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }


        /**
         * All floors are hidden first, then a branch that applies shows one. A null floor leaves a
         * recycled holder showing whatever floor it had before.
         */
        public void bindFloor(FloorInfo floorInfo) {
            this.floorInfo = floorInfo;
            if (floorInfo != null) {
                mineUserTagFloor.setVisibility(View.GONE);
                mineDailyCheckFloor.setVisibility(View.GONE);
                mineGetCheapFloor.setVisibility(View.GONE);
                mineShoppingListFloor.setVisibility(View.GONE);
                String floorType = floorInfo.floorType;
                String mainTitle = floorInfo.mainTitle;
                String subTitle = floorInfo.subTitle;
                // TextUtils.equals accepts a null floorType. A null or unknown type matches no
                // branch and leaves every floor hidden.
                if (TextUtils.equals("user_tag", floorType)) {
                    List<TagWareBean> tagWareList = floorInfo.tagWareList;
                    // A null or empty tag list leaves all four floors hidden for this row; the
                    // daily_watch branch does the same with its ware list.
                    if (tagWareList != null && tagWareList.size() > 0) {
                        mineUserTagFloor.setVisibility(View.VISIBLE);

                        mineUserTagFloor.setData(mainTitle, subTitle, R.drawable.icon_user_tag, tagWareList);

                        mineDailyCheckFloor.setVisibility(View.GONE);
                        mineGetCheapFloor.setVisibility(View.GONE);
                        mineShoppingListFloor.setVisibility(View.GONE);
                    }

                } else if (TextUtils.equals("daily_watch", floorType)) {
                    List<WareInfoVOBean> wareInfoVOBeans = floorInfo.wareList;
                    if (wareInfoVOBeans != null && wareInfoVOBeans.size() > 0) {
                        mineUserTagFloor.setVisibility(View.GONE);

                        mineDailyCheckFloor.setVisibility(View.VISIBLE);
                        mineGetCheapFloor.setVisibility(View.GONE);
                        mineShoppingListFloor.setVisibility(View.GONE);

                        mineDailyCheckFloor.setData(mainTitle,subTitle,R.drawable.icon_daily_watch, floorInfo);

                        // The listener is replaced on every bind. It calls
                        // DMDayMustLookPage.forwardToMe between the instrumentation enter and exit
                        // calls.
                        mineDailyCheckFloor.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                DMDayMustLookPage.forwardToMe();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                } else if (TextUtils.equals("cheap_grab", floorType)) {
                    mineUserTagFloor.setVisibility(View.GONE);

                    mineDailyCheckFloor.setVisibility(View.GONE);
                    mineGetCheapFloor.setVisibility(View.VISIBLE);
                    mineShoppingListFloor.setVisibility(View.GONE);

                    List<String> tabNameList = floorInfo.tabNameArr;
                    // Copies at most the first two tab names; a missing entry stays null. Example:
                    // a one-name list fills index 0 and leaves index 1 null.
                    String[] tabNames = new String[2];
                    if (tabNameList != null && tabNameList.size() > 0) {
                        tabNames[0] = tabNameList.get(0);
                        if (tabNameList.size() > 1) {
                            tabNames[1] = tabNameList.get(1);
                        }
                    }
                    mineGetCheapFloor.setData(0,minePage, mainTitle, subTitle,R.drawable.icon_get_cheap, floorInfo);
                    // A fresh listener on each bind; a floor click calls
                    // DMRushCheapFloorPage.forwardToMe.
                    mineGetCheapFloor.setListener(new MineGetCheapFloor.CheapFloorClickListener() {
                        @Override
                        public void onFloorClick() {
                            DMRushCheapFloorPage.forwardToMe();
                        }
                    });

                } else if (TextUtils.equals("freq_buy", floorType)) {
                    mineUserTagFloor.setVisibility(View.GONE);

                    mineDailyCheckFloor.setVisibility(View.GONE);
                    mineGetCheapFloor.setVisibility(View.GONE);
                    mineShoppingListFloor.setVisibility(View.VISIBLE);
                    // Gets the same title, subtitle and FloorInfo inputs as the get cheap floor,
                    // with its own icon; no click handling is set on it here.
                    mineShoppingListFloor.setData(0,minePage,mainTitle,subTitle,R.drawable.icon_shopping_list,floorInfo);
                }
            }
        }
    }
}
