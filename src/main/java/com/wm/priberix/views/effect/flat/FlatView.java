package com.wm.priberix.views.effect.flat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.wm.priberix.views.effect.flat.flake.FallFlake;
import com.wm.priberix.views.effect.flat.flake.FlakeEffect;
import com.wm.priberix.views.effect.flat.flake.JumpFlake;
import com.wm.priberix.views.effect.resource.EffectAssets;

import java.util.ArrayList;
import java.util.List;

/**
 * The 2D effect: the flake picture falls from the top (animation type 1) or jumps up from the
 * bottom (animation type 2) in many copies until the view goes away.
 */
public class FlatView extends View {

    public static final int TYPE_FALL = 1;
    public static final int TYPE_JUMP = 2;

    private static final int FALL_LINES = 8;
    private static final int FALL_COUNT = 24;
    private static final int JUMP_COUNT = 12;

    private final List<FlakeEffect> flakes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap flakeBitmap;
    private String fileName;
    private int animationType;

    public FlatView(Context context) {
        super(context);
    }

    /**
     * fileName names the flake picture among the effect files. The effect's duration is kept by
     * its EffectView, which hides this view when it is over.
     */
    public void setData(String fileName, int duration, int animationType) {
        this.fileName = fileName;
        this.animationType = animationType;
        flakeBitmap = EffectAssets.loadBitmap(fileName, 0, 0);
        endFlakes();
        if (getWidth() > 0 && getHeight() > 0) {
            createFlakes(getWidth(), getHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        endFlakes();
        if (w > 0 && h > 0) {
            createFlakes(w, h);
        }
    }

    private void createFlakes(int width, int height) {
        if (flakeBitmap == null) {
            return;
        }
        if (animationType == TYPE_JUMP) {
            for (int i = 0; i < JUMP_COUNT; i++) {
                flakes.add(JumpFlake.create(getContext(), width, height, paint, fileName, flakeBitmap, i));
            }
        } else {
            for (int i = 0; i < FALL_COUNT; i++) {
                flakes.add(FallFlake.create(getContext(), width, height, paint, fileName, flakeBitmap,
                        i % FALL_LINES, FALL_LINES));
            }
        }
        invalidate();
    }

    private void endFlakes() {
        for (FlakeEffect flake : flakes) {
            flake.end();
        }
        flakes.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (FlakeEffect flake : flakes) {
            flake.draw(canvas);
        }
        if (!flakes.isEmpty()) {
            // The flakes move on their own animators; drawing again picks up their new places.
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        endFlakes();
        super.onDetachedFromWindow();
    }
}
