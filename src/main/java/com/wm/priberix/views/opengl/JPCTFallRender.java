/*
 * Renders falling 3D models over the screen with jPCT on a GLSurfaceView thread. setType builds a
 * new world with lights and a camera for the effect type, then loads the matching model on a
 * background task, which creates the effect items and adds their models to the world under
 * worldLock. Each frame renders the world; while the shared EffectEvent shows, items are updated,
 * and once it does not, a hide event is posted a single time after every item reports finished.
 * setType must run before the first frame, since only it creates the world, and onSurfaceChanged
 * creates the frame buffer.
 */
package com.wm.priberix.views.opengl;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.IPaintListener;
import com.threed.jpct.Light;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.threed.jpct.util.MemoryHelper;
import com.wm.priberix.business.util.AppLogger;
import com.wm.priberix.views.opengl.effect.FallEffectItem;
import com.wm.priberix.views.opengl.effect.LinearFallEffectItem;
import com.wm.priberix.views.opengl.effect.SpinFallEffectItem;
import com.wm.priberix.views.opengl.effect.TiltedFallEffectItem;
import com.wm.priberix.views.opengl.loader.Object3DSerialLoader;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class JPCTFallRender implements GLSurfaceView.Renderer, IPaintListener {
    private long startTimeMillis;

    /**
     * Item count for types "2" and "3"; also splits a 20-unit span into steps of 20 / 8 = 2.5.
     */
    private final int effectCount = 8;
    private final int spawnCount = 6;
    private FrameBuffer frameBuffer = null;
    private World world = null;

    private Camera camera = null;

    /**
     * Frames counted since fpsWindowStart, reset about once a second in finishedPainting.
     */
    private int fpsCounter = 0;
    private long fpsWindowStart;

    private final RGBColor clearColor = new RGBColor(0, 0, 0, 0);
    private final RGBColor ambientColor = new RGBColor(100, 100, 100);
    private final RGBColor additionalColor = new RGBColor(50, 50, 50);
    private final RGBColor lightColor = new RGBColor(200, 200, 200);

    final SimpleVector origin = SimpleVector.ORIGIN;
    private List<FallEffectItem> effects = new ArrayList<FallEffectItem>();
    /**
     * Set on the UI thread once loading ends; while true, loadModel starts no new load and
     * onDrawFrame touches the effect items.
     */
    private boolean effectsLoaded = false;

    private Context context;
    private final float fallHeight = 20.0f;
    private final float fallOffsetZ = -10.0f;
    private final float fallDepth = 12.0f;

    private String effectType;

    private final String funModelPath = "3ds/fu.3ds.serial";
    private final String lanternModelPath = "3ds/lantern.3ds.serial";
    private final String mascotModelPath = "3ds/mascot.3ds.serial";

    private AsyncTask<Void, Void, Object3D> loadTask;

    /**
     * Guards world contents shared by the GL thread and the model load thread.
     */
    private final Object worldLock = new Object();

    /**
     * Replaced by setEffectEvent; bShow starts true, so items keep moving until the caller clears
     * it.
     */
    private EffectEvent effectEvent = new EffectEvent();

    public JPCTFallRender(Context context) {
        this.context = context;
    }

    /**
     * A size change disposes the old buffer before making a new one; the paint listener makes jPCT
     * call finishedPainting per frame, and the timers restart.
     */
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        if (frameBuffer != null) {
            frameBuffer.dispose();
        }
        frameBuffer = new FrameBuffer(width, height);
        GLES20.glViewport(0, 0, width, height);

        frameBuffer.setPaintListener(this);

        startTimeMillis = System.currentTimeMillis();
        fpsWindowStart = startTimeMillis;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
    }

    /**
     * Types "2", "3" and "1" pick an asset path; any other value or an empty type returns without
     * loading.
     */
    private void loadModel(String effectType) {
        if (!TextUtils.isEmpty(effectType) && !effectsLoaded) {
            String path = null;

            if (effectType.equals("2")) {
                path = funModelPath;
            } else if (effectType.equals("3")) {
                path = lanternModelPath;
            } else if (effectType.equals("1")) {
                path = mascotModelPath;
            } else {
                return;
            }

            InputStream serialFis = null;
            try {
                serialFis = context.getAssets().open(path);
            } catch (IOException e) {
                // A failed open leaves the stream null and the task is still started.
                e.printStackTrace();
            }

            loadTask = new ModelLoadTask(serialFis);
            loadTask.execute();
            MemoryHelper.compact();
        }
    }

    /**
     * Builds on a worker thread the models the GL thread draws; onPostExecute then reports the
     * result on the UI thread.
     */
    class ModelLoadTask extends AsyncTask<Void, Void, Object3D> {
        private InputStream stream;

        public ModelLoadTask(InputStream stream) {
            this.stream = stream;
        }

        @Override
        protected Object3D doInBackground(Void... params) {
            Object3D object3D = null;
            try {
                object3D = Object3DSerialLoader.load(stream);
            } catch (Exception e) {
                // Loader exceptions are logged and leave object3D null, which leads to a hide
                // event.
                AppLogger.error("JPCTFallRender", "load3DModelSerialZip error : ");
                AppLogger.error("JPCTFallRender", e.getMessage());
            }
            if (object3D != null) {
                // The single loaded mesh is prepared once and handed to every effect item.
                object3D.setCenter(origin);
                object3D.setAdditionalColor(additionalColor);
                object3D.compile(true, true);
                object3D.strip();
                object3D.build();

                float intervalZ = Math.abs(20.0f) / effectCount;
                // Type "1" uses spawnCount, but the loop adds items only for "2" and "3"; type "1"
                // gets one tilted item below.
                int count = effectType.equals("1") ? spawnCount : effectCount;
                for (int i = 0; i < count; ++i) {
                    FallEffectItem effect = null;
                    if (effectType.equals("2")) {
                        // Item i gets (i + 1) * 2.5 and (i + 2) * 2.5, so item 0 gets 2.5 and 5.0
                        // and item 7 gets 20.0 and 22.5.
                        effect = new LinearFallEffectItem((i + 1) * intervalZ, (i + 2) * intervalZ, fallOffsetZ, fallDepth, 0.0f, object3D, origin);
                        effects.add(effect);
                    } else if (effectType.equals("3")) {
                        // The last argument runs from -4 to 3 for count 8.
                        effect = new SpinFallEffectItem(0.0f, fallHeight - 0.0f, fallOffsetZ, 9.0f, (float)(Math.PI / 2), object3D, origin, i - count / 2);
                        effect.model.setAdditionalColor(additionalColor);
                        effects.add(effect);
                    }
                }

                if (effectType.equals("1")) {
                    TiltedFallEffectItem effectItem = new TiltedFallEffectItem(0.0f, 20.0f, -10.0f, 12.0f, (float)(Math.PI / 4), object3D, origin);
                    effectItem.model.setAdditionalColor(new RGBColor(50, 50, 50));
                    effects.add(effectItem);
                }

                // Adding models under the lock keeps renderScene from seeing the world mid-change;
                // the effects list itself is read by onDrawFrame only after effectsLoaded is set.
                synchronized (worldLock) {
                    for (FallEffectItem effectItem : effects) {
                        world.addObject(effectItem.model);
                    }
                }
            }
            return object3D;
        }

        @Override
        protected void onPostExecute(Object3D object3D) {
            onModelLoaded(object3D);
        }

        /**
         * A null model posts an immediate hide so the overlay does not stay up empty.
         */
        protected void onModelLoaded(Object3D object3D) {
            effectsLoaded = object3D != null;
            if (!effectsLoaded) {
                postHideEvent();
            }
        }
    }

    /**
     * Replaces any earlier world. Type "1" gets one light at origin offset (9, -4, -12); other
     * types get two lights at x -100 and +100, z -100, each at intensity 200. The camera moves out
     * 10 and up 10, then looks at (10, 0, 0).
     */
    private void setupWorld(String effectType) {
        world = new World();
        world.setAmbientLight(ambientColor.getRed(), ambientColor.getGreen(), ambientColor.getBlue());

        if (effectType.equals("1")) {
            Light light = new Light(world);
            light.setIntensity(160.0f, 160.0f, 160.0f);
            SimpleVector lightPos = new SimpleVector(origin);
            lightPos.x += 10.0f - 1.0f;
            lightPos.y -= 4.0f;
            lightPos.z -= 12.0f;
            light.setPosition(lightPos);
        } else {
            Light leftLight = new Light(world);
            leftLight.setIntensity(lightColor.getRed(), lightColor.getGreen(), lightColor.getBlue());
            SimpleVector leftLightPos = new SimpleVector(origin);
            leftLightPos.x -= 100.0f;
            leftLightPos.z -= 100.0f;
            leftLight.setPosition(leftLightPos);

            Light rightLight = new Light(world);
            rightLight.setIntensity(lightColor.getRed(), lightColor.getGreen(), lightColor.getBlue());
            SimpleVector rightLightPos = new SimpleVector(origin);
            rightLightPos.x += 100.0f;
            rightLightPos.z -= 100.0f;
            rightLight.setPosition(rightLightPos);
        }

        camera = world.getCamera();
        camera.moveCamera(Camera.CAMERA_MOVEOUT, 10.0f);
        camera.moveCamera(Camera.CAMERA_MOVEUP, 10.0f);

        SimpleVector lookAtPoint = new SimpleVector(10.0f, 0.0f, 0.0f);
        camera.lookAt(lookAtPoint);
    }

    /**
     * Renders under worldLock, then updates items or checks whether the effect has ended.
     */
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

        long start = System.currentTimeMillis();

        frameBuffer.clear(clearColor);
        synchronized (worldLock) {
            world.renderScene(frameBuffer);
            world.draw(frameBuffer);
        }
        frameBuffer.display();

        if (effectsLoaded) {
            if (effectEvent.bShow) {
                // Cleared while showing so that a later hide phase can post again.
                hideSent = false;

                for (FallEffectItem effectItem : effects) {
                    effectItem.update();
                }
            } else {
                // once every item has finished, ask for the effect to be hidden (only once)
                int effectedCount = effects.size();
                int currentFinishedCount = 0;
                for (int i = 0; i < effectedCount; ++i) {
                    FallEffectItem effectItem = effects.get(i);
                    if (effectItem.isFinished()) {
                        ++currentFinishedCount;
                    }
                }

                // For example, with 8 items and 7 finished nothing is posted; at 8 of 8 it posts
                // once.
                if (currentFinishedCount == effectedCount && !hideSent) {
                    postHideEvent();

                    hideSent = true;
                }
            }
        }

        // Logs frames whose render and bookkeeping took over 400 ms.
        if (System.currentTimeMillis() - start > 400) {
            AppLogger.error("JPCTFallRender", "onDrawFrame delta > 400ms : " + (System.currentTimeMillis() - start));
        }
    }

    boolean hideSent = false;

    /**
     * A fresh event of type HIDE_EFFECT_IMMEDIATELY goes to the default EventBus.
     */
    private void postHideEvent() {
        EffectEvent event = new EffectEvent();
        event.type = EffectEvent.HIDE_EFFECT_IMMEDIATELY;
        EventBus.getDefault().post(event);
    }

    /**
     * cancel(false) does not interrupt a running doInBackground; the buffer is disposed and the
     * world, camera and context are dropped.
     */
    public void release() {
        if (loadTask != null) {
            loadTask.cancel(false);
            loadTask = null;
        }

        if (frameBuffer != null) {
            frameBuffer.dispose();
            frameBuffer = null;
        }

        effects.clear();

        world = null;
        camera = null;
        context = null;
    }

    public void startPainting() {

    }

    /**
     * Once a window reaches 1000 ms, the count so far is logged and a new window starts; the
     * current frame is counted in the new window.
     */
    public void finishedPainting() {
        if ((System.currentTimeMillis() - fpsWindowStart) >= 1000) {
            AppLogger.info("JPCTFallRender", "fps: "+fpsCounter);
            fpsCounter = 0;
            fpsWindowStart = System.currentTimeMillis();
        }

        ++fpsCounter;
    }

    /**
     * Clears items and rebuilds the world before loading; effectsLoaded is not cleared here, and
     * loadModel loads nothing while it is true.
     */
    public void setType(String type) {
        this.effectType = type;

        effects.clear();
        setupWorld(type);
        loadModel(type);
    }

    /**
     * The renderer keeps this object and reads its bShow every frame, so later changes to it by
     * the caller take effect.
     */
    public void setEffectEvent(EffectEvent effectEvent) {
        this.effectEvent = effectEvent;
    }
}
