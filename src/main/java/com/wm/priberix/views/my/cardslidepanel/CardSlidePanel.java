/*
 * Shows up to four adapter items as a stack of card views, the top one offset least and scaled
 * largest, and lets the user drag or swipe it off either side. setAdapter builds the views and
 * onDataChanged binds them from adapter index isShowing. A drag goes through the ViewDragHelper
 * callback, which decides on release whether the card settles back or flies out. computeScroll
 * drives the settling; once it stops with vanishType set, onTopCardVanished moves the card view to
 * the bottom, advances isShowing and rebinds. btnLock and the do_not_relayout tag keep a moving
 * card from being grabbed again or snapped back by a layout pass.
 */
package com.wm.priberix.views.my.cardslidepanel;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.wm.priberix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of cards: the top card is dragged or swiped to the left (type 0) or to the right
 * (type 1) and flies out; the next card of the adapter comes on top. A few card views are
 * recycled from the top to the bottom of the stack.
 */
public class CardSlidePanel extends ViewGroup {

    public static final int VANISH_TYPE_LEFT = 0;
    public static final int VANISH_TYPE_RIGHT = 1;

    /**
     * Card views created by setAdapter and recycled, so at most this many items show at once.
     */
    private static final int VIEW_COUNT = 4;
    /**
     * Each card below the top shrinks by this much, capped at two steps, so the scales are 1,
     * 0.95, 0.9 and 0.9.
     */
    private static final float SCALE_STEP = 0.05f;

    /** The card views, the top card first. */
    private final List<CardItemView> viewList = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private final int touchSlop;
    /**
     * Vertical step between stacked cards, 10 dp in pixels: at density 3.0 it is 30 px.
     */
    private final int yOffsetStep;

    private CardSlideAdapter adapter;
    private CardSwitchListener cardSwitchListener;
    /** The adapter index of the top card. */
    private int isShowing;
    /**
     * Where onLayout last put the top card; drag distances are measured from it, and a released
     * card that doesn't fly out settles back here.
     */
    private int initCenterViewX;
    private int initCenterViewY;
    /**
     * Set when data changed before the panel had a height; onSizeChanged then binds again.
     */
    private boolean pendingBind;
    /** Set while a card flies out; no drag or swipe until it is gone. */
    private boolean btnLock;
    /**
     * The side the top card is flying out to, or -1 while none is; computeScroll reads it when
     * settling ends.
     */
    private int vanishType = -1;
    /**
     * Where the last touch went down, checked against the adapter's content rect before a drag can
     * start.
     */
    private float downX;
    private float downY;

    public interface CardSwitchListener {
        /** The card of this adapter index is now on top. */
        void onShow(int index);

        /** The card of this index flew out to the left (type 0) or to the right (type 1). */
        void onCardVanish(int index, int type);

        /** The top card is dragged to the right (direction > 0) or to the left. */
        void onDrag(int direction, int index);

        /** The top card was let go. */
        void onReleaseView(View releaseCard, int index);
    }

    public CardSlidePanel(Context context) {
        this(context, null);
    }

    public CardSlidePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardSlidePanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A sensitivity of 10 makes the helper's touch slop a tenth of the platform's, so drags
        // start sooner.
        dragHelper = ViewDragHelper.create(this, 10f, new DragHelperCallback());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        yOffsetStep = (int) (10 * context.getResources().getDisplayMetrics().density);
    }

    public void setCardSwitchListener(CardSwitchListener cardSwitchListener) {
        this.cardSwitchListener = cardSwitchListener;
    }

    public void setAdapter(CardSlideAdapter adapter) {
        this.adapter = adapter;
        adapter.attachPanel(this);
        // Old card views are dropped, so calling this again doesn't stack more than four.
        removeAllViews();
        viewList.clear();
        for (int i = 0; i < VIEW_COUNT; i++) {
            CardItemView view = new CardItemView(getContext(), adapter.getItemLayoutId());
            view.setVisibility(INVISIBLE);
            // The top card is drawn last.
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            viewList.add(view);
        }
        onDataChanged();
    }

    public CardSlideAdapter getAdapter() {
        return adapter;
    }

    /** The card on top, or null when no card is left. */
    public CardItemView getTopCard() {
        // The top card is hidden once the adapter has no item at isShowing, so its visibility
        // tells whether a card is left.
        if (viewList.isEmpty() || viewList.get(0).getVisibility() != VISIBLE) {
            return null;
        }
        return viewList.get(0);
    }

    /** Swipes the top card out to the left (type 0) or to the right (type 1). */
    public void swipeTo(int type) {
        CardItemView top = getTopCard();
        if (btnLock || top == null) {
            return;
        }
        btnLock = true;
        vanishType = type;
        // Tagged so that layout passes during the slide leave the card where the animation has put
        // it.
        top.setTag(R.id.do_not_relayout_card_view, true);
        // y stays at the top card's laid-out top, so a swipe moves straight sideways; finalLeft
        // puts the card past the edge.
        dragHelper.smoothSlideViewTo(top, finalLeft(top, type), initCenterViewY);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    void onDataChanged() {
        // Any data change restarts the stack at the first item.
        isShowing = 0;
        if (getHeight() == 0) {
            // The cards size themselves by the panel's height: bind once it is laid out.
            pendingBind = true;
            return;
        }
        bindCards(true);
        if (adapter != null && adapter.getCount() > 0 && cardSwitchListener != null) {
            cardSwitchListener.onShow(isShowing);
        }
    }

    private void bindCards(boolean forceAll) {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < viewList.size(); i++) {
            CardItemView view = viewList.get(i);
            int index = isShowing + i;
            if (index < count) {
                // The flag handed to bindView is true for every view on a full bind, but after a
                // vanish only for the last view, the one just moved to the bottom: with isShowing
                // 5 it gets index 8, while views 0 to 2 get 5 to 7, the items they already showed.
                adapter.bindView(forceAll || i == viewList.size() - 1, view, index);
                view.setVisibility(VISIBLE);
            } else {
                // Views past the last item are hidden, which makes getTopCard return null when
                // isShowing reaches the count.
                view.setVisibility(INVISIBLE);
            }
        }
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pendingBind && h > 0) {
            pendingBind = false;
            // Posted rather than run here, so binding and requestLayout happen after the current
            // layout pass.
            post(new Runnable() {
                @Override
                public void run() {
                    onDataChanged();
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Without an exact height the panel asks for its tallest card plus padding plus three
        // offset steps, capped by an AT_MOST limit: a 600 px card, no padding and a 30 px step
        // give 690.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int max = 0;
            for (int i = 0; i < getChildCount(); i++) {
                max = Math.max(max, getChildAt(i).getMeasuredHeight());
            }
            max += getPaddingTop() + getPaddingBottom() + yOffsetStep * (VIEW_COUNT - 1);
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(max, height) : max;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < viewList.size(); i++) {
            CardItemView view = viewList.get(i);
            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();
            int left = (getWidth() - childWidth) / 2;
            // Cards from index 2 on share one offset and scale, so the bottom card sits hidden
            // behind the third and needs no jump when the stack moves up.
            int top = getPaddingTop() + Math.min(i, VIEW_COUNT - 2) * yOffsetStep;
            // initCenterViewX and initCenterViewY are refreshed even when the top card is skipped,
            // so settling back aims at the current slot; a card whose measured size changed is
            // laid out anyway.
            if (i == 0) {
                initCenterViewX = left;
                initCenterViewY = top;
                // A card being dragged or flying out keeps where it is.
                if ((Boolean.TRUE.equals(view.getTag(R.id.do_not_relayout_card_view))
                        || dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE)
                        && view.getWidth() == childWidth && view.getHeight() == childHeight) {
                    continue;
                }
            }
            view.layout(left, top, left + childWidth, top + childHeight);
            float scale = 1 - Math.min(i, VIEW_COUNT - 2) * SCALE_STEP;
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down point is kept before the helper decides, because tryCaptureView checks it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Always consumes, so the helper sees the whole gesture after the down.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling advances the slide by one frame; true means the card is still moving.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            if (vanishType >= 0) {
                onTopCardVanished();
            } else if (!viewList.isEmpty()) {
                // Settled back, or a drag ended without a fly-out: onLayout may place the top card
                // again.
                viewList.get(0).setTag(R.id.do_not_relayout_card_view, false);
            }
        }
    }

    private void onTopCardVanished() {
        int type = vanishType;
        vanishType = -1;
        CardItemView top = viewList.remove(0);
        top.setTag(R.id.do_not_relayout_card_view, false);
        int vanished = isShowing;
        isShowing++;
        // The card goes to the bottom of the stack and shows the next item there.
        removeView(top);
        // Child index 0 is drawn first, so the recycled card now lies beneath the others.
        addView(top, 0);
        viewList.add(top);
        // Unlocked before the listeners run, so a new drag or swipeTo is possible from then on.
        btnLock = false;
        if (cardSwitchListener != null) {
            cardSwitchListener.onCardVanish(vanished, type);
        }
        bindCards(false);
        if (adapter != null && isShowing < adapter.getCount() && cardSwitchListener != null) {
            cardSwitchListener.onShow(isShowing);
        }
    }

    private int finalLeft(View card, int type) {
        // Right: the panel width plus a quarter of the card, 1080 + 250 = 1330 for a 1000 px card;
        // left: -1000 - 250 = -1250. Either way the card ends a quarter of its width past the
        // edge.
        return type == VANISH_TYPE_RIGHT ? getWidth() + card.getWidth() / 4 : -card.getWidth() - card.getWidth() / 4;
    }

    private boolean isInContent(View child) {
        Rect rect = adapter == null ? null : adapter.getContentRect(child);
        // Without a content rect from the adapter, a drag may start anywhere on the card.
        return rect == null || rect.contains((int) downX, (int) downY);
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return !btnLock && !viewList.isEmpty() && child == viewList.get(0)
                    && child.getVisibility() == VISIBLE && isInContent(child);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int moved = left - initCenterViewX;
            // Moves within the touch slop are not reported; once one is, the card is tagged so
            // layout keeps it under the finger.
            if (cardSwitchListener != null && Math.abs(moved) > touchSlop) {
                changedView.setTag(R.id.do_not_relayout_card_view, true);
                cardSwitchListener.onDrag(moved > 0 ? 1 : -1, isShowing);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int moved = releasedChild.getLeft() - initCenterViewX;
            int threshold = getWidth() / 4;
            int type = -1;
            // Flies out past a quarter of the panel width, or on a fling faster than 1000 px/s
            // toward the side it has moved to: width 1080 gives a threshold of 270, so a move of
            // 300 goes right, and so does a move of 40 at xvel 1500.
            if (moved > threshold || (xvel > 1000 && moved > 0)) {
                type = VANISH_TYPE_RIGHT;
            } else if (moved < -threshold || (xvel < -1000 && moved < 0)) {
                type = VANISH_TYPE_LEFT;
            }
            if (cardSwitchListener != null) {
                cardSwitchListener.onReleaseView(releasedChild, isShowing);
            }
            if (type >= 0) {
                btnLock = true;
                vanishType = type;
                // Keeps the release height; computeScroll finishes the fly-out.
                dragHelper.settleCapturedViewAt(finalLeft(releasedChild, type), releasedChild.getTop());
            } else {
                // vanishType stays -1, so when settling ends computeScroll only clears the tag.
                dragHelper.settleCapturedViewAt(initCenterViewX, initCenterViewY);
            }
            ViewCompat.postInvalidateOnAnimation(CardSlidePanel.this);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // No clamping on either axis: the card follows the finger anywhere, even off the
            // panel.
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return top;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Nonzero ranges let the helper capture the card even when a child view takes the
            // touches.
            return getWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getHeight();
        }
    }
}
