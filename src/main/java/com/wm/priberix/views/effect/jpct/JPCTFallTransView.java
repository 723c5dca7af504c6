/*
 * Hosts a translucent OpenGL ES 2.0 surface above the window and drives it continuously with a
 * JPCTFallRender. Each setter stores its value and forwards it to the renderer while one exists.
 * Detaching from the window releases the renderer and drops it, after which the setters only store
 * their values.
 */
package com.wm.priberix.views.effect.jpct;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wm.priberix.views.effect.EffectEvent;

public class JPCTFallTransView extends FrameLayout {
    private JPCTFallRender renderer;
    private GLSurfaceView glView;
    private EffectEvent effectEvent;
    private String type;
    private String path3ds;
    public JPCTFallTransView(Context context) {
        super(context);
        effectEvent = new EffectEvent();
        initView(context);
    }

    public JPCTFallTransView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        effectEvent = new EffectEvent();
        initView(context);
    }

    public JPCTFallTransView(Context context, AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);
        effectEvent = new EffectEvent();
        initView(context);
    }

    public void setType(String _type) {
        type = _type;
        if (renderer != null) renderer.setType(_type);
    }

    public void setPath3ds(String _path) {
        path3ds = _path;
        if (renderer != null)  renderer.setPath3ds(_path);
    }

    public void setEffectEvent(EffectEvent event) {
        effectEvent = event;
        if (renderer != null) renderer.setEffectEvent(event);
    }

    private void initView(Context context) {
        glView = new GLSurfaceView(context);
        glView.setEGLContextClientVersion(2);
        // Places the GL surface above the window, so the effect draws over other views.
        glView.setZOrderOnTop(true);
        // RGBA at 8 bits each with a 16-bit depth buffer and no stencil. The alpha channel and
        // translucent format let the renderer's fully transparent clear color show what lies
        // beneath.
        glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        renderer = new JPCTFallRender(context);
        // Applies any type and path already stored, so the scene setup is passed to the new
        // renderer.
        if (!TextUtils.isEmpty(type)) renderer.setType(type);
        if (!TextUtils.isEmpty(path3ds)) renderer.setPath3ds(path3ds);
        glView.setRenderer(renderer);
        glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        addView(glView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (renderer!=null) {
            // Frees the frame buffer and cancels any pending load, since the surface is no longer
            // shown.
            renderer.release();
            renderer=null;
        }

        glView = null;
    }
}
