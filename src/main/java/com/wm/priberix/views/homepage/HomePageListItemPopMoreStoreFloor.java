/*
 * Shows up to ten store items in a group view. When a config has more than ten sub-configs, it
 * periodically swaps random shown items with the remaining ones. setData splits the list into
 * topItems (the first ten) and extraItems (the rest). refreshItems then builds one item view per
 * top entry and starts the rotation loop on a Handler. Every six seconds rotateItems moves one or
 * two random slots' entries to the back of extraItems and flips those slots to entries taken from
 * its front, so extraItems acts as a queue. stopAutoRotate, pause and stop clear all pending
 * rotations, and reload re-runs setData on the stored config.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.views.homepage.adapter.PopMoreStoreItemView;
import com.wm.priberix.views.homepage.views.PopMoreStoreGroupView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomePageListItemPopMoreStoreFloor extends HomePageListItemView {

    public static final String TAG = HomePageListItemPopMoreStoreFloor.class.getSimpleName();

    View shadowView;

    PopMoreStoreGroupView groupView;

    private IndexConfigPo configPo;
    private List<IndexConfigPo> allConfigs;
    private List<IndexConfigPo> topItems;
    private List<IndexConfigPo> extraItems;

    private Handler handler;

    private int randomIndexA, randomIndexB;
    private List<Integer> pendingIndexes = new ArrayList<Integer>();
    private List<Integer> shownIndexes = new ArrayList<Integer>();

    public HomePageListItemPopMoreStoreFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        inflate(context, R.layout.homepage_listview_pop_more_store_floor, contentLayout);
        shadowView = findViewById(R.id.pop_more_store_shadow_view);
        groupView = (PopMoreStoreGroupView) findViewById(R.id.pop_more_store_group_view);

        topItems = new ArrayList<>();
        extraItems = new ArrayList<>();
        initShadow();
    }

    private void initShadow(){
        FrameLayout.LayoutParams shadowParams = (FrameLayout.LayoutParams)shadowView.getLayoutParams();
        shadowParams.leftMargin = AndroidUtil.dp2px(getContext(), 5);
        shadowParams.rightMargin = AndroidUtil.dp2px(getContext(), 6);
        shadowView.setLayoutParams(shadowParams);

        shadowView.setBackground(getResources().getDrawable(R.drawable.pop_floor_bg));
    }

    public void setData(IndexConfigPo configPo){
        this.configPo = configPo;

        if(this.configPo == null){
            return;
        }

        // A null or empty config returns without clearing anything, so the earlier items and any
        // running rotation stay as they are.
        if(this.configPo.subConfigList == null || this.configPo.subConfigList.size() <= 0) {
            return;
        }

        allConfigs = configPo.subConfigList;

        if(topItems != null) {
            topItems.clear();
        }
        if(extraItems != null) {
            extraItems.clear();
        }
        // For example, 13 sub-configs put indexes 0–9 in topItems and 10–12 in extraItems.
        for(int i = 0; i < allConfigs.size(); i++){
            if(i <= 9){
                topItems.add(allConfigs.get(i));
            }
            if(i > 9){
                extraItems.add(allConfigs.get(i));
            }
        }
        Log.i(TAG, "-----" + allConfigs.size());
        refreshItems();

    }

    private void refreshItems(){
        groupView.removeAllViews();
        for (int i = 0; i < topItems.size(); i++) {
            // Each item view is also given its slot index.
            PopMoreStoreItemView itemView = new PopMoreStoreItemView(getContext(), i);
            itemView.setData(topItems.get(i));
            groupView.addView(itemView,i);
        }

        // The Handler is created on the first refresh, bound to the calling thread's looper. Later
        // refreshes first clear the pending loop, so only one rotation loop runs at a time.
        if(handler == null){
            handler = new Handler();
        }
        else{
            stopAutoRotate();
        }

        if(allConfigs.size()>10){
            startAutoRotate();
        }

    }

    private void startAutoRotate(){
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // Reposting before rotating keeps the loop firing every 6000 ms until
                // stopAutoRotate removes it.
                handler.postDelayed(this, 6000);
                if(allConfigs.size()>10){
                    rotateItems();
                }
            }
        };
        handler.postDelayed(runnable, 6000);
    }

    private void rotateItems(){

        Random rand = new Random();
        // The slot is drawn from 0–9, which matches the ten entries refreshItems shows once more
        // than ten configs exist.
        randomIndexA = rand.nextInt(10);

        // With exactly one extra entry, only one slot swaps: slot A's entry goes to the back of
        // extraItems, and the front entry takes its place.
        if(allConfigs.size() == 11){
            extraItems.add(topItems.get(randomIndexA));
            topItems.set(randomIndexA, extraItems.get(0));
            updateItem(randomIndexA, topItems.get(randomIndexA));
            extraItems.remove(0);
        }

        else{
            // Redraws until the two slots differ, so that two distinct slots swap.
            do{
                randomIndexB = rand.nextInt(10);
            }
            while(randomIndexA == randomIndexB);

            // Trace with 13 configs, extras [10, 11, 12], A = 3 and B = 7: extras become [10, 11,
            // 12, 3, 7], slot 3 gets 10 and slot 7 gets 11, and removing the front two leaves [12,
            // 3, 7].
            extraItems.add(topItems.get(randomIndexA));
            extraItems.add(topItems.get(randomIndexB));

            topItems.set(randomIndexA, extraItems.get(0));
            topItems.set(randomIndexB, extraItems.get(1));

            updateItem(randomIndexA, topItems.get(randomIndexA));
            updateItem(randomIndexB, topItems.get(randomIndexB));

            extraItems.remove(0);
            extraItems.remove(0);
        }
    }

    private void updateItem(int index, IndexConfigPo configPo){
        // Child order matches topItems because refreshItems added each view at its own index.
        PopMoreStoreItemView itemView = (PopMoreStoreItemView) groupView.getChildAt(index);
        itemView.flipToData(configPo);
    }

    public void stopAutoRotate(){
        if(handler != null) {
            // A null token removes every callback and message on this handler, including the
            // self-reposting rotation.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void reload(){
        // Re-splits from subConfigList, which the rotation never modifies, so the original first
        // ten return and the rotation restarts.
        if (configPo!=null){
            setData(configPo);
        }
    }

    public void pause() {
        stopAutoRotate();
    }

    public void stop() {
        stopAutoRotate();
    }
}
