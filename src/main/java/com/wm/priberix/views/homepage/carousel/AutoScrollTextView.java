/*
 * Rotates a list of text lines inside a TextSwitcher, sliding each new line up into place at a
 * fixed interval. The constructor reads sizes, padding, icon, colour, interval and animation time
 * from the AutoScrollTextView styleable. initView then installs the factory and animations, so
 * makeView builds both children with those values. startScroll posts message 1001 to
 * ScrollHandler, which advances currentIndex and shows the next text until stopScroll is called or
 * a single-item list ends the loop. Clicks report the current position modulo the list size.
 */
package com.wm.priberix.views.homepage.carousel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.priberix.garouter.view.DMViewUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class AutoScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /** 文字列表集合 */
    private ArrayList<CharSequence> texts;
    /** 自动滚动的Handler */
    private Handler handler;
    /** 自动滚动开关 */
    private boolean running = false;
    /** 切换时间间隔,默认4秒 */
    private int interval = 4000;
    /** 动画切换时间，默认300毫秒 */
    private int animDuration = 300;
    /** 字体大小 */
    private float textSize = 12f;
    /** 文字居中的上下padding */
    private int padding = 20;
    /** 文字顶部padding值 */
    private int topPadding = 0;
    /** 文字底部padding值 */
    private int bottomPadding = 0;
    /** 字颜色 */
    private int textColor = Color.BLACK;
    /** 按钮图标 */
    private Drawable icon = null;
    /** 当前的滚动文字位置 */
    private int currentIndex = -1;
    /** 点击事件接口 */
    private OnItemClickListener itemClickListener;
    /** 上下文引用 */
    private Context context;

    public AutoScrollTextView(Context context) {
        this(context, null);
        this.context = context;
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context field must be set before initView, because setFactory calls makeView, which
        // builds TextViews from it.
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoScrollTextView);
        // Each attribute falls back to the field's current default when absent. animDuration must
        // be read before initView, since the animations take it when they are created.
        textSize = ta.getDimension(7, textSize);
        padding = (int)ta.getDimension(1, padding);
        topPadding = (int)ta.getDimension(4, topPadding);
        bottomPadding = (int)ta.getDimension(2, bottomPadding);
        icon = ta.getDrawable(3);
        interval = ta.getInteger(5, interval);
        animDuration = ta.getInteger(0, 300);
        textColor = ta.getColor(6, Color.BLACK);
        ta.recycle();
        initView();
    }

    private void initView() {
        texts = new ArrayList<CharSequence>();
        handler = new ScrollHandler(this);
        setFactory(this);
        Animation rInAnim = new TranslateAnimation(0, 0, 100, 0);
        rInAnim.setDuration(animDuration);
        rInAnim.setInterpolator(new AccelerateInterpolator());
        Animation rOutAnim = new TranslateAnimation(0, 0, 0, -100);
        rOutAnim.setDuration(animDuration);
        rOutAnim.setInterpolator(new AccelerateInterpolator());
        setInAnimation(rInAnim);
        setOutAnimation(rOutAnim);
    }

    /**
     * 设置显示文字列表
     *
     * @param list
     */
    public void setTextList(List<CharSequence> list) {
        // The list must not be null, because addAll would throw. An empty list clears the texts,
        // so the next tick only resets running.
        texts.clear();
        texts.addAll(list);
        currentIndex = -1;
    }

    /**
     * 开始滚动
     */
    public void startScroll() {
        // The guard prevents two pending 1001 messages, which would double the switch rate.
        if (running) return;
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
     */
    @Override
    public View makeView() {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        t.setMaxLines(1);
        // Top and bottom padding apply only when positive, and a side left at zero uses padding
        // instead. For example, topPadding 8 and bottomPadding 0 give top 8 and bottom padding,
        // while any other combination uses padding on both sides.
        if (bottomPadding > 0 && topPadding > 0) {
            t.setPadding(0, topPadding, 0, bottomPadding);
        } else if (bottomPadding > 0 && topPadding == 0) {
            t.setPadding(0, padding, 0, bottomPadding);
        } else if (bottomPadding == 0 && topPadding > 0) {
            t.setPadding(0, topPadding, 0, padding);
        } else {
            t.setPadding(0, padding, 0, padding);
        }
        t.setTextColor(textColor);
        // textSize comes from getDimension in pixels, so it goes through DMViewUtil.px2dip before
        // being set in dip units.
        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DMViewUtil.px2dip(textSize));
        t.setSingleLine(true);
        t.setEllipsize(TextUtils.TruncateAt.END);
        // The icon, which may be null, is drawn at the right end of the line.
        t.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        t.setClickable(true);
        t.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (itemClickListener != null && texts.size() > 0) {
                    // currentIndex is -1 only before the first tick, which maps to position 0.
                    // Otherwise, for example, index 5 with 2 texts gives 1.
                    if (currentIndex != -1) {
                        itemClickListener.onItemClick(currentIndex % texts.size());
                    } else {
                        itemClickListener.onItemClick(0);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return t;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Handler,用于自动播放文字
     */
    static class ScrollHandler extends Handler {
        private SoftReference<AutoScrollTextView> viewRef;

        public ScrollHandler(AutoScrollTextView view) {
            viewRef = new SoftReference<AutoScrollTextView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AutoScrollTextView view = viewRef.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case 1001:
                    if (view.texts.size() > 0) {
                        view.currentIndex++;
                        // With several texts, setText animates the hidden child into view and the
                        // message is reposted after interval ms. A single text is placed with
                        // setCurrentText, which skips the animation, and the loop stops.
                        if (view.texts.size() > 1) {
                            view.setText(view.texts.get(view.currentIndex % view.texts.size()));
                            view.handler.sendEmptyMessageDelayed(1001, view.interval);
                        } else {
                            view.setCurrentText(view.texts.get(0));
                            view.stopScroll();
                        }
                    } else {
                        // An empty list only clears running, so a later startScroll can post
                        // again. No further message is queued.
                        view.running = false;
                    }
                    break;
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
