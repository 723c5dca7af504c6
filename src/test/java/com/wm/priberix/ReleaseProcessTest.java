package com.wm.priberix;

import static org.junit.Assert.assertNotNull;

import com.facebook.soloader.SoLoader;
import com.priberix.framework.ContextHelper;
import com.tencent.mmkv.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** A release build's main process is named after its package, and the Application sets up in it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class ReleaseProcessTest {

    @Test
    public void applicationSetsUpInTheReleaseProcess() {
        StartEnv.process("com.wm.priberix");
        SoLoader.setInTestMode(); // Fresco's native libraries are built for devices only
        RuntimeEnvironment.getApplication();
        assertNotNull(ContextHelper.getInstance().getApplicationContext());
    }
}
