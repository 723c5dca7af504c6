package com.wm.priberix.business.dot;

/**
 * The mine tab's red dots under the name the mine assets list uses: {@link BuryDotManager}.
 */
public class DotManager {

    public static BuryDotManager getInstance() {
        return BuryDotManager.getInstance();
    }
}
