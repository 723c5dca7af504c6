/*
 * Renders a 3D falling-objects effect with jPCT on the GL thread. setType builds the world, lights
 * and camera. setPath3ds then loads a serialized model on a background task, which builds the
 * type's fall objects and adds them to the world under worldLock. Because of that, setType must
 * come before setPath3ds. Each frame draws the world, advances every object while
 * effectEvent.bShow holds, and posts event 2001 once when showing has stopped and every object is
 * finished. finishedPainting counts frames per second and posts event 2002 once when a window
 * exceeds FPS_TRIGGER.
 */
package com.wm.priberix.views.effect.jpct;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.priberix.framework.utils.DMLog;
import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.IPaintListener;
import com.threed.jpct.Light;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.threed.jpct.util.MemoryHelper;
import com.wm.priberix.views.effect.EffectEvent;
import com.wm.priberix.views.effect.jpct.FallObjects.CornerFallObject;
import com.wm.priberix.views.effect.jpct.FallObjects.FallObject;
import com.wm.priberix.views.effect.jpct.FallObjects.LinearFallObject;
import com.wm.priberix.views.effect.jpct.FallObjects.SwingFallObject;
import com.wm.priberix.views.effect.resource.EffectAssets;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class JPCTFallRender implements GLSurfaceView.Renderer, IPaintListener {
    private static final String TAG = "JPCTFallRender";
    private Context mContext;
    private AsyncTask<Void, Void, Object3D> loadTask;

    private final int NUM_MODEL = 8;
    private final int NUM_MODEL1 = 6;
    /**
     * A one-second window must count more than this many frames before event 2002 is posted.
     */
    private final int FPS_TRIGGER = 24;
    private FrameBuffer frameBuffer = null;
    private World world = null;
    private Camera camera = null;

    //frame count
    private int fps = 0;

    private final RGBColor BACK_COLOR = new RGBColor(0, 0, 0, 0);
    private final RGBColor WORLD_LIGHT = new RGBColor(100, 100, 100);
    private final RGBColor MODEL_LIGHT = new RGBColor(50, 50, 50);
    private final RGBColor LIGHT_LIGHT = new RGBColor(200, 200, 200);

    /**
     * The origin, copied as the base for every light position and used as the model's center.
     */
    final SimpleVector centerVector = SimpleVector.ORIGIN;

    private long timeStart;
    private long timeFPS;
    /**
     * Filled by the load thread and iterated by the GL thread. It is emptied by setType and
     * release.
     */
    private List<FallObject> object3DList = new ArrayList<>();

    /**
     * Set on the main thread once a model has loaded. It gates per-frame updates and stops
     * loadModel from starting a second load.
     */
    private boolean hasLoad = false;

    /**
     * Guards world contents shared by the GL thread and the model load thread.
     */
    private final Object worldLock = new Object();

    /**
     * Bounds handed to each fall object. XBORDER / 8 also gives the spacing between linear
     * objects.
     */
    private final float XBORDER = 16;
    private final float YBORDER = -10;
    private final float ZBORDER = 12;

    /**
     * Only its bShow flag is read here, to decide whether objects keep moving.
     */
    private EffectEvent effectEvent;

    private String type;

    public JPCTFallRender(Context context) {
        mContext = context;
        effectEvent = new EffectEvent();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Destroy FrameBuffer
        if (frameBuffer != null) {
            // The old buffer is sized for the previous surface, so it is freed before a new one is
            // made for the new width and height.
            frameBuffer.dispose();
        }

        //create frame buffer
        frameBuffer = new FrameBuffer(width, height);
        //set viewport
        GLES20.glViewport(0, 0, width, height);
        // Registering this class makes jPCT call startPainting and finishedPainting around each
        // frame, which drives the fps counter.
        frameBuffer.setPaintListener(this);
        //fps manager
        timeStart = System.currentTimeMillis();
        // Both the fps window and the elapsed-time base restart whenever the surface size changes.
        timeFPS = timeStart;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0, 0, 0, 0);
    }

    private void loadModel(String path) {
        // Loads nothing for an empty path or after a model has already loaded.
        if (!TextUtils.isEmpty(path) && !hasLoad) {
            final InputStream trans = EffectAssets.openStream(path);
            if (trans != null) {
                loadTask = new ModelLoadTask(trans);
                loadTask.execute();
            }
            // Runs right after the task starts, since execute returns without waiting for the
            // load.
            MemoryHelper.compact();
        }
    }

    private void initEnvironment(String _type) {
        world = new World();
        world.setAmbientLight(WORLD_LIGHT.getRed(), WORLD_LIGHT.getGreen(), WORLD_LIGHT.getBlue());
        // Type "1" gets one light at (7, -4, -12) with intensity 160. Any other type gets two
        // lights at x = -100 and x = +100, both at z = -100.
        if (_type.equals("1")) {
            Light light = new Light(world);
            light.setIntensity(160, 160, 160);
            SimpleVector lightPosition = new SimpleVector(centerVector);
            lightPosition.x += 7;
            lightPosition.y -= 4;
            lightPosition.z -= 12;
            light.setPosition(lightPosition);
        } else {
            Light leftLight = new Light(world);
            leftLight.setIntensity(LIGHT_LIGHT.getRed(), LIGHT_LIGHT.getGreen(), LIGHT_LIGHT.getBlue());
            SimpleVector leftLightPosition = new SimpleVector(centerVector);
            leftLightPosition.x -= 100;
            leftLightPosition.z -= 100;
            leftLight.setPosition(leftLightPosition);

            Light rightLight = new Light(world);
            rightLight.setIntensity(LIGHT_LIGHT.getRed(), LIGHT_LIGHT.getGreen(), LIGHT_LIGHT.getBlue());
            SimpleVector rightLightPosition = new SimpleVector(centerVector);
            rightLightPosition.x += 100;
            rightLightPosition.z -= 100;
            rightLight.setPosition(rightLightPosition);
        }
        camera = world.getCamera();
        // The camera is moved twice by 8 units, then aimed at (8, 0, 0).
        camera.moveCamera(2, 8);
        camera.moveCamera(5, 8);

        SimpleVector pointSV = new SimpleVector(8, 0, 0);
        camera.lookAt(pointSV);

        // Re-arms the one-time fps event for every new environment.
        frameRunOnce = true;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0, 0, 0, 0);
        long s = System.currentTimeMillis();
        frameBuffer.clear(BACK_COLOR);
        synchronized (worldLock) {
            world.renderScene(frameBuffer);
            world.draw(frameBuffer);
        }
        frameBuffer.display();

        if (hasLoad) {
            if (effectEvent.bShow) {
                // Clearing the flag while showing lets the end event fire again after the next
                // show ends.
                bSendOnce = false;
                for (FallObject fallObject : object3DList) {
                    fallObject.update();
                }
            } else {
                int len = object3DList.size();
                int count = 0;
                for (int i = 0; i<len ;i ++ ) {
                    if (object3DList.get(i).isFinished()) count ++;
                }
                // All objects have finished falling: report the end once
                if (count == len && !bSendOnce) {
                    postEffectEvent(2001);
                    bSendOnce = true;
                }
            }
        }

        // Logs a warning for any frame that takes longer than 400 ms.
        if (System.currentTimeMillis() - s > 400) DMLog.w(TAG, "onDrawFrame delta > 400ms : " + (System.currentTimeMillis() - s));
    }

    /**
     * Ensures event 2001 is posted once per end of showing, not on every frame.
     */
    boolean bSendOnce = false;

    private void postEffectEvent(int event) {
        EffectEvent e = new EffectEvent();
        e.type = event;
        EventBus.getDefault().post(e);
    }

    public void release() {
        if (loadTask != null) {
            // Passing false lets a running load finish without interruption. A cancelled AsyncTask
            // skips onPostExecute, so hasLoad stays unchanged.
            loadTask.cancel(false);
            loadTask = null;
        }
        if (frameBuffer != null) {
            frameBuffer.dispose();
            frameBuffer = null;
        }
        object3DList.clear();
        world = null;
        camera = null;
        mContext = null;
    }

    /**
     * Cleared after event 2002 is sent and set again by initEnvironment.
     */
    boolean frameRunOnce = true;

    @Override
    public void startPainting() {
    }

    @Override
    public void finishedPainting() {
        // Calculate fps and send message based on that
        if (System.currentTimeMillis() - timeFPS >= 1000) {
            DMLog.d(TAG, "fps: " + fps);
            if (fps > FPS_TRIGGER) {
                if (frameRunOnce) {
                    frameRunOnce = false;
                    postEffectEvent(2002);
                }
            }
            fps = 0;
            timeFPS = System.currentTimeMillis();
        }
        fps += 1;
    }

    private long calcBaseByTime() {
        // Returns the milliseconds since the surface changed, in 50 ms steps. For example, 1000 ms
        // gives 20.
        return (System.currentTimeMillis() - timeStart) / 50;
    }

    public void setType(String type) {
        this.type = type;
        // Clears the old objects and builds a fresh world, so a later model load adds to an empty
        // scene.
        object3DList.clear();
        initEnvironment(type);
    }

    public void setPath3ds(String path) {
        loadModel(path);
    }

    public void setEffectEvent(EffectEvent event) {
        effectEvent = event;
    }

    /**
     * Parses the model and fills the world off the UI thread, then reports the result on the main
     * thread.
     */
    class ModelLoadTask extends AsyncTask<Void, Void, Object3D> {

        private InputStream stream;

        public ModelLoadTask(InputStream stream) {
            this.stream = stream;
        }

        @Override
        protected Object3D doInBackground(Void... params) {
            return parseModel(params);
        }

        @Override
        protected void onPostExecute(Object3D model3D) {
            onModelReady(model3D);
        }

        protected Object3D parseModel(Void... params) {
            Object3D model = null;
            try {
                model = Object3DLoader.loadSerialized(stream);
            } catch (Exception e) {
                DMLog.w(TAG, "load3DModelSerialZip error : ");
                DMLog.w(TAG, e.getMessage());
            }
            if (model != null) {
                model.setCenter(centerVector);
                model.setAdditionalColor(MODEL_LIGHT);
                model.compile(true, true);
                model.strip();
                model.build();

                // 16 / 8 = 2. For type "2", object i spans x from 2(i+1) to 2(i+2), so i = 0
                // covers 2 to 4 and i = 7 covers 16 to 18.
                float xStep = Math.abs(XBORDER) / 8;
                int len = 0;
                if (type.equals("1")) {
                    len = 6;
                } else {
                    len = 8;
                }
                for (int i = 0; i < len; i++) {
                    if (type.equals("2")) {
                        FallObject fallObject = new LinearFallObject(xStep * (i+1), xStep * (i+2), YBORDER, 9, 0, model, centerVector);
                        object3DList.add(fallObject);
                    } else if (type.equals("3")) {
                        // angle of 90 degrees in radians
                        SwingFallObject _fo = new SwingFallObject(0, XBORDER, YBORDER, 9, 1.5707964F, model, centerVector, i - len/2);
                        _fo.object3D.setAdditionalColor(MODEL_LIGHT);
                        object3DList.add(_fo);
                    }
                }
                // For type "1", the loop adds nothing, and this single corner object is the only
                // one.
                if (type.equals("1")) {
                    // angle of 45 degrees in radians
                    FallObject _fo = new CornerFallObject(0, XBORDER, YBORDER, ZBORDER, 0.7853982F, model, centerVector);
                    _fo.object3D.setAdditionalColor(new RGBColor(50, 50, 50));
                    object3DList.add(_fo);
                }

                // Held while adding objects because onDrawFrame renders the same world under this
                // lock.
                synchronized (worldLock) {
                    for (FallObject fallObject : object3DList) {
                        world.addObject(fallObject.object3D);
                    }
                }
            }
            return model;
        }

        protected void onModelReady(Object3D model) {
            // A failed load posts event 2001 straight away, so the end signal still arrives even
            // when nothing was drawn.
            hasLoad = model != null;
            if (!hasLoad) {
                postEffectEvent(2001);
            }
        }
    }
}
