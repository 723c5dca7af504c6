/*
 * Runs a vertical, animated carousel that shows one group of kill-ware items per page. setData
 * copies the groups and resets the position, and startAutoScroll posts the first tick to a
 * handler. Each tick shows the next group on the switcher's hidden card and reposts itself every
 * intervalMs while more than one group exists. The change listener receives each group before its
 * card is filled.
 */
package com.wm.priberix.views.homepage.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.VerticalKillWareInfo;
import com.wm.priberix.business.util.ScreenDimens;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class AutoViewSwitchView extends ViewSwitcher implements ViewSwitcher.ViewFactory {

    public interface OnItemClickListener {
    }

    public interface OnItemChangeListener {
        void onItemChanged(List<VerticalKillWareInfo> warePrices);
    }

    /**
     * Ticks travel through this handler as message code 1001; startAutoScroll, stopAutoScroll and
     * the handler all use that same code.
     */
    private Handler handler;
    private boolean autoScrolling = false;
    private int intervalMs = 3300;
    private List<List<VerticalKillWareInfo>> killWareGroups;
    private OnItemClickListener itemClickListener;
    private OnItemChangeListener changeListener;

    /**
     * Starts at -1 so the first tick, which increments before use, shows group 0. setData resets
     * it, so new data restarts from the first group.
     */
    private int currentIndex = -1;

    /**
     * Static, and computed only by the first constructor that finds it at 0, so every instance
     * uses the pixel size of 1 dp from that first context.
     */
    private static int dpUnit = 0;

    private IndexConfigPo configPo;
    private BusinessInfo businessInfo;

    @Override
    public View makeView() {
        return createCard();
    }

    public AutoViewSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (dpUnit == 0) {
            dpUnit = AndroidUtil.dp2px(context, 1);
        }
        init();
    }

    public AutoViewSwitchView(Context context) {
        this(context, null);
    }

    private void init() {
        killWareGroups = new ArrayList<>();
        handler = new SwitchHandler(this);
        setFactory(this);
        // Incoming cards slide up from 86 dp below into place and outgoing cards slide 86 dp
        // upward, both over 300 ms with acceleration.
        TranslateAnimation inY = new TranslateAnimation(0, 0, 86 * dpUnit, 0);
        inY.setDuration(300);
        inY.setInterpolator(new AccelerateInterpolator());
        TranslateAnimation outY = new TranslateAnimation(0, 0, 0, -86 * dpUnit);
        outY.setDuration(300);
        outY.setInterpolator(new AccelerateInterpolator());
        setInAnimation(inY);
        setOutAnimation(outY);
    }

    public void setData(IndexConfigPo configPo, BusinessInfo businessInfo, List<List<VerticalKillWareInfo>> killWareGroups) {
        // Null or empty input is ignored, so the previous groups, index, config and business info
        // stay in place.
        if (killWareGroups == null || killWareGroups.isEmpty()) {
            return;
        }
        this.killWareGroups.clear();
        this.killWareGroups.addAll(killWareGroups);
        this.currentIndex = -1;
        this.configPo = configPo;
        this.businessInfo = businessInfo;
    }

    public void startAutoScroll() {
        // The flag keeps a second start from posting a second tick chain, which would switch pages
        // twice per interval.
        if (autoScrolling) {
            return;
        }
        autoScrolling = true;
        handler.sendEmptyMessage(1001);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        // Pending ticks are removed at once, so a start that follows keeps its own first tick.
        handler.removeMessages(1001);
    }

    public void updateCards(List<VerticalKillWareInfo> warePrices) {
        // ViewSwitcher gets its two children from makeView when setFactory runs, so this refreshes
        // both the visible card and the hidden card with the same items.
        int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child instanceof VerticalRollCard) {
                    VerticalRollCard card = (VerticalRollCard) child;
                    card.setData(configPo, businessInfo, warePrices);
                }
            }
        }
    }

    public void showNextPage(List<VerticalKillWareInfo> warePrices) {
        changeListener.onItemChanged(warePrices);
        // getNextView returns the card that is not showing, so it is sized and filled before
        // showNext animates it in.
        View card = getNextView();
        FrameLayout.LayoutParams params = (LayoutParams) card.getLayoutParams();
        params.height = ScreenDimens.getInstance().getWidthDivided(30, 4.0F);
        card.setLayoutParams(params);
        if (card instanceof VerticalRollCard) {
            VerticalRollCard rollCard = (VerticalRollCard) card;
            rollCard.setData(configPo, businessInfo, warePrices);
        }
        showNext();
    }

    public VerticalRollCard createCard() {
        return new VerticalRollCard(getContext());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.changeListener = listener;
    }

    public void onDetach() {
    }

    private static class SwitchHandler extends Handler {
        private SoftReference<AutoViewSwitchView> viewRef;

        public SwitchHandler(AutoViewSwitchView view) {
            viewRef = new SoftReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            AutoViewSwitchView view = viewRef.get();
            // The view is reached through a SoftReference. If the reference has been cleared, the
            // tick is dropped and no further tick is posted.
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case 1001:
                    if (view.killWareGroups.size() > 0) {
                        view.currentIndex++;
                        // The index wraps by modulo: with 3 groups, successive ticks show groups
                        // 0, 1, 2, 0 and so on.
                        int index = view.currentIndex % view.killWareGroups.size();
                        view.showNextPage(view.killWareGroups.get(index));
                    }
                    // A single group is shown once and scrolling stops. With no groups nothing is
                    // shown and scrolling also stops, so a later startAutoScroll is needed after
                    // new data arrives.
                    if (view.killWareGroups.size() > 1) {
                        view.handler.sendEmptyMessageDelayed(1001, view.intervalMs);
                    } else {
                        view.stopAutoScroll();
                    }
                    break;
            }
        }
    }
}
