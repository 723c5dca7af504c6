/* Stand-in for jPCT-AE (com.threed.jpct), the 3-D engine, which no registry serves: the scene objects keep what they are
   given (vectors, colours, lights, camera moves), but nothing is rendered here; a frame buffer only tells its paint listener. */
package com.threed.jpct.util;

public class MemoryHelper {
    public static void compact() {
        System.gc();
    }
}
