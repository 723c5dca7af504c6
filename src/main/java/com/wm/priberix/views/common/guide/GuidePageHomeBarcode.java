/*
 * Guide page that, once shown, rocks an image until it is detached, and notifies a RemoveListener
 * when tapped. show runs the parent's show, then after 200 ms starts an endless rotation held in
 * mAnimator. onDetachedFromWindow stops the rotation, and onClick runs the parent's click before
 * notifying the listener.
 */
package com.wm.priberix.views.common.guide;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class GuidePageHomeBarcode extends AutoDismissGuidePage {
    private RemoveListener removeListener;
    ImageView mIV;
    private ObjectAnimator mAnimator;
    public interface RemoveListener {
        void onRemove();
    }

    public GuidePageHomeBarcode(Context context) {
        super(context);
    }

    public GuidePageHomeBarcode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRemoveLitener(RemoveListener removeListener){
        this.removeListener = removeListener;
    }

    @Override
    public void show() {
        super.show();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The pivot sits at the horizontal centre and 80% of the height, sizes read when
                // the delayed task runs, so the image rocks about a point near its bottom.
                mIV.setPivotX(mIV.getWidth() * 0.5f);
                mIV.setPivotY(mIV.getHeight() * 0.8f);
                // Cancels the animator from an earlier show so repeated calls do not run two at
                // once.
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                ObjectAnimator animator = ObjectAnimator.ofFloat(mIV,
                        "rotation", 0.0F, -30.0F, 0.0F);
                mAnimator = animator;
                animator.setDuration(600);
                // -1 repeats forever: each 600 ms cycle goes from 0 to -30 degrees and back, then
                // starts over.
                animator.setRepeatCount(-1);
                animator.setRepeatMode(ObjectAnimator.RESTART);
                animator.setInterpolator(new LinearInterpolator());
                animator.start();
            }
        },200);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The repeat never ends on its own, so it is cancelled and dropped here.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (removeListener != null) {
            removeListener.onRemove();
        }
    }
}
