package com.priberix.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priberix.framework.module.MainRunService;
import com.priberix.framework.service.ModuleName;
import com.priberix.module.ModuleLifeCycle;
import com.priberix.run.annotation.ServiceMethod;

import org.junit.Test;

/**
 * A module registered with GAServices is set up (its init registers its services), and a
 * RunService call of another module reaches that service through GARun.
 */
public class GAServicesTest {

    public static class CoverService {
        @ServiceMethod
        public int getCoverViewHeight() {
            return 120;
        }
    }

    static class MainModule implements ModuleLifeCycle {
        boolean initialized;

        @Override
        public void init() {
            initialized = true;
            GAServices.registService(ModuleName.MAIN, "MainMethodService", CoverService.class, new CoverService());
        }

        @Override
        public void onDestroy() {
        }
    }

    @Test
    public void registeredModuleIsSetUpAndAnswersRunServiceCalls() {
        MainModule module = new MainModule();
        GAServices.registerModule(ModuleName.MAIN, module);

        assertTrue(module.initialized);
        assertEquals(module, GAServices.getModule(ModuleName.MAIN));
        assertEquals(120, MainRunService.getInstance().getCoverViewHeight());
        // a method the service does not offer answers the default
        assertEquals(false, MainRunService.getInstance().checkLoginState());
    }
}
