package com.priberix.live.zhibo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets the viewer swipe the live room's control layer (title, chat, buttons) out to the right to
 * see the clean video, and back in with a swipe to the left. processEvent takes the touches of the
 * container; a swipe past a third of the width moves the layer out or in, a shorter one snaps
 * back.
 */
public class LiveSwipeAnimationController {
    private final int touchSlop;
    private View animationView;
    private float downX;
    private float startTranslation;
    private boolean dragging;
    private boolean moving;

    public LiveSwipeAnimationController(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAnimationView(View view) {
        animationView = view;
    }

    /** Whether the layer is being dragged or is still settling. */
    public boolean isMoving() {
        return moving;
    }

    public boolean processEvent(MotionEvent event) {
        if (animationView == null) {
            return false;
        }
        int width = animationView.getWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                startTranslation = animationView.getTranslationX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                    moving = true;
                }
                if (dragging) {
                    float target = Math.max(0, Math.min(width, startTranslation + dx));
                    animationView.setTranslationX(target);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!dragging) {
                    return false;
                }
                dragging = false;
                float moved = animationView.getTranslationX() - startTranslation;
                float end = startTranslation;
                if (Math.abs(moved) > width / 3f) {
                    end = moved > 0 ? width : 0;
                }
                ObjectAnimator animator = ObjectAnimator.ofFloat(animationView, "translationX", animationView.getTranslationX(), end);
                animator.setDuration(200);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        moving = false;
                    }
                });
                animator.start();
                return true;
            }
            default:
                return false;
        }
    }
}
