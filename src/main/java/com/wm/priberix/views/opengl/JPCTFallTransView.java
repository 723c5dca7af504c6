/*
 * Hosts a translucent GLSurfaceView that draws JPCTFallRender on top of other windows and fills
 * this layout. The effect type and EffectEvent are kept here and passed to the renderer while it
 * exists. Detaching from the window releases the renderer and drops the GL view. Touches go to a
 * gesture detector whose listener accepts every press.
 */
package com.wm.priberix.views.opengl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class JPCTFallTransView extends FrameLayout {
    private JPCTFallRender renderer;

    private GLSurfaceView glView;

    private GestureDetector gestureDetector;

    private String type;

    private EffectEvent effectEvent = new EffectEvent();

    public JPCTFallTransView(Context context) {
        super(context);

        initView(context);
    }

    public JPCTFallTransView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public JPCTFallTransView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    /**
     * Passes the type on only while a renderer exists; after detach it is only stored.
     */
    public void setType(String type) {
        this.type = type;

        if (renderer != null) {
            renderer.setType(type);
        }
    }

    public void setEffectEvent(EffectEvent event) {
        this.effectEvent = event;

        if (renderer != null) {
            renderer.setEffectEvent(effectEvent);
        }
    }

    /**
     * Runs from each constructor while type is still null, so the renderer gets a type only
     * through setType. An RGBA 8888 config with a 16-bit depth buffer, a translucent surface and a
     * transparent clear colour let the views behind show through. Continuous mode calls
     * onDrawFrame every frame.
     */
    private void initView(Context context) {
        glView = new GLSurfaceView(context);
        glView.setEGLContextClientVersion(2);
        glView.setZOrderOnTop(true);
        glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        renderer = new JPCTFallRender(context);
        if (!TextUtils.isEmpty(type)) {
            renderer.setType(type);
        }
        glView.setRenderer(renderer);
        glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

       gestureDetector = new GestureDetector(context, new GestureListener());

        addView(glView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Releases the renderer's frame buffer, load task and world, then drops the view references.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        glView = null;
        gestureDetector = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return gestureDetector.onTouchEvent(e);
    }



    /**
     * Claims each press with onDown; scrolling uses the default handling.
     */
    private class GestureListener extends
            GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }
}
