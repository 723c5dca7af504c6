/*
 * Cycles through a list of key/value pairs one at a time in a vertically sliding ViewSwitcher
 * whose children are ScrollHorizontalItemView instances. startScroll posts message 1001 to a
 * ScrollHandler, which advances currentIndex, fills the off-screen child through showItem, and
 * reposts itself every interval ms while more than one item exists. The items list and
 * currentIndex are shared by the setter, the handler and the click listener, which reports the
 * shown item's position modulo the list size.
 */
package com.wm.priberix.views.homepage.carousel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewSwitcher;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.business.dto.cart.KeyValue;
import com.wm.priberix.views.homepage.views.ScrollHorizontalItemView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class AutoScrollHorizontalView extends ViewSwitcher implements ViewSwitcher.ViewFactory {

    /** 自动滚动的Handler */
    private Handler handler;
    /** 自动滚动开关 */
    private boolean running = false;
    /** 切换时间间隔,默认4秒 */
    private int interval = 4000;
    /** 列表项 */
    private ArrayList<KeyValue> items;
    /** 当前列表项的位置 */
    private int currentIndex = -1;
    /** 点击事件接口 */
    private OnItemClickListener itemClickListener;


    public AutoScrollHorizontalView(Context context) {
        this(context, null);
    }

    public AutoScrollHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        items = new ArrayList<KeyValue>();
        handler = new ScrollHandler(this);
        setFactory(this);
        // The incoming child slides up from 100 px below and the outgoing one moves 100 px upward,
        // each over 300 ms.
        Animation rInAnim = new TranslateAnimation(0, 0, 100, 0);
        rInAnim.setDuration(300);
        rInAnim.setInterpolator(new AccelerateInterpolator());
        Animation rOutAnim = new TranslateAnimation(0, 0, 0, -100);
        rOutAnim.setDuration(300);
        rOutAnim.setInterpolator(new AccelerateInterpolator());
        setInAnimation(rInAnim);
        setOutAnimation(rOutAnim);
    }

    @Override
    public View makeView() {
        return createItemView();
    }

    /**
     * 设置显示文字列表
     * @param list
     */
    public void setKeyValues(List<KeyValue> list) {
        // A null or empty list is ignored and the previous items stay in place. Otherwise the
        // index resets, so the next tick shows the first new item.
        if (list == null || list.isEmpty()) return;
        items.clear();
        items.addAll(list);
        currentIndex = -1;
    }

    /**
     * 启动滚动
     */
    public void startScroll() {
        // The running flag keeps a second call from posting a duplicate message that would double
        // the switching rate.
        if(running) return;
        running = true;
        handler.sendEmptyMessage(1001);
    }

    /**
     * 停止滚动
     */
    public void stopScroll() {
        running = false;
        handler.removeMessages(1001);
    }

    /**
     * 显示项
     * @param key
     * @param value
     */
    public void showItem(String key, String value) {
        // getNextView returns the hidden child, so its text and click listener are set before
        // showNext animates it in.
        View v = getNextView();
        LayoutParams params = (LayoutParams) v.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL;
        v.setLayoutParams(params);
        if (v instanceof ScrollHorizontalItemView) {
            ((ScrollHorizontalItemView) v).setText(key, value);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // With currentIndex 4 and 3 items the listener receives 1. A value of -1 means
                    // no tick has run yet and maps to 0.
                    if (itemClickListener != null && items.size() > 0) {
                        if (currentIndex != -1) {
                            itemClickListener.onItemClick(currentIndex % items.size());
                        } else {
                            itemClickListener.onItemClick(0);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        showNext();
    }

    /**
     * 输出项视图
     * */
    public ScrollHorizontalItemView createItemView() {
        return new ScrollHorizontalItemView(getContext());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Handler,用于自动播放文字
     *
     */
    private static class ScrollHandler extends Handler {
        /**
         * handleMessage returns early once this reference has been cleared.
         */
        private SoftReference<AutoScrollHorizontalView> viewRef;

        public ScrollHandler(AutoScrollHorizontalView view) {
            viewRef = new SoftReference<AutoScrollHorizontalView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            AutoScrollHorizontalView view = viewRef.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case 1001:
                    if (view.items.size() > 0) {
                        view.currentIndex++;
                        int index = view.currentIndex % view.items.size();
                        KeyValue keyValue = view.items.get(index);
                        view.showItem(keyValue.key, keyValue.value);
                    }
                    // With one item it is shown once and scrolling stops, resetting running so
                    // startScroll can post again. An empty list stops at once without showing
                    // anything.
                    if(view.items.size() > 1) {
                        view.handler.sendEmptyMessageDelayed(1001, view.interval);
                    } else {
                        view.stopScroll();
                    }
                    break;
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
