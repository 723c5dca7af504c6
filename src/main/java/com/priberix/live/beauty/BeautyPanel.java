/*
 * Builds a vertical column of label and slider pairs at construction, one pair per level, each
 * starting at BeautyParams' defaults. A slider moved by the user calls apply with its kind, and
 * apply maps the kind to the matching proxy setter. With no proxy set, a move changes only the
 * slider. The proxy can be set at any time after construction.
 */
package com.priberix.live.beauty;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The anchor's beauty panel: one slider (0 to 9) for each level of the beauty filter; a moved
 * slider hands its level to the proxy, which sets it on the camera.
 */
public class BeautyPanel extends LinearLayout {

    /** Sets the levels on the camera. */
    public interface BeautyProxy {
        void setBeautyLevel(int level);

        void setWhitenessLevel(int level);

        void setRuddyLevel(int level);

        void setFaceSlimLevel(int level);

        void setEyeScaleLevel(int level);
    }

    /**
     * Kind ids that each slider's listener passes to apply; they only select a proxy method.
     */
    private static final int BEAUTY = 0;
    private static final int WHITENESS = 1;
    private static final int RUDDY = 2;
    private static final int FACE_SLIM = 3;
    private static final int EYE_SCALE = 4;

    private BeautyProxy proxy;

    public BeautyPanel(Context context) {
        super(context);
        init(context);
    }

    public BeautyPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // A fresh BeautyParams gives the starting positions: beauty 4, whiteness 1, the rest 0.
        BeautyParams defaults = new BeautyParams();
        addSlider(context, "磨皮", BEAUTY, defaults.mBeautyLevel);
        addSlider(context, "美白", WHITENESS, defaults.mWhiteLevel);
        addSlider(context, "红润", RUDDY, defaults.mRuddyLevel);
        addSlider(context, "瘦脸", FACE_SLIM, defaults.mFaceSlimLevel);
        addSlider(context, "大眼", EYE_SCALE, defaults.mBigEyeLevel);
    }

    private void addSlider(Context context, String name, final int kind, int level) {
        TextView label = new TextView(context);
        label.setText(name);
        addView(label);
        SeekBar seekBar = new SeekBar(context);
        // SeekBar runs from 0, so this gives the levels 0 to 9.
        seekBar.setMax(9);
        // Set before the listener is attached, and the listener also ignores changes not made by
        // the user, so starting levels never reach the proxy.
        seekBar.setProgress(level);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    apply(kind, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(seekBar);
    }

    private void apply(int kind, int level) {
        // Moves made before setProxy are not kept: a proxy set later doesn't hear the levels
        // already on the sliders.
        if (proxy == null) {
            return;
        }
        switch (kind) {
            case BEAUTY:
                proxy.setBeautyLevel(level);
                break;
            case WHITENESS:
                proxy.setWhitenessLevel(level);
                break;
            case RUDDY:
                proxy.setRuddyLevel(level);
                break;
            case FACE_SLIM:
                proxy.setFaceSlimLevel(level);
                break;
            // EYE_SCALE lands here, as would any unknown kind.
            default:
                proxy.setEyeScaleLevel(level);
                break;
        }
    }

    public void setProxy(BeautyProxy proxy) {
        this.proxy = proxy;
    }
}
