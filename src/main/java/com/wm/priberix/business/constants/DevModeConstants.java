/*
 * Holds a mutable global build mode, which starts as publish and can be dev, test or publish.
 */
package com.wm.priberix.business.constants;

public class DevModeConstants {
    public static  Mode mode = defaultMode();

    private static Mode defaultMode(){
        return Mode.publish;
    }

    public static enum Mode{
        dev ,
        test ,
        publish
    }
}
