package com.wm.priberix.data;

/**
 * Whether the chosen store differs from the saved one, so that the goods pages reload. The flag is
 * {@link LocalDataManager}'s needReloadCategory; this class hands on to it.
 */
public final class StoreChangeState {

    private StoreChangeState() {
    }

    public static void setChanged(boolean changed) {
        LocalDataManager.setNeedReloadCategory(changed);
    }
}
