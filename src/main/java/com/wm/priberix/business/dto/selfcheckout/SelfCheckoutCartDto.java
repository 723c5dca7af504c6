package com.wm.priberix.business.dto.selfcheckout;

import com.wm.priberix.business.data.BasePo;

/**
 * The self-checkout cart as the server answers it. A clone has its own store (and so its own ware
 * list) holding the same ware objects, so the scan page can narrow the clone's list to one ware
 * while the cached cart keeps all of them.
 */
public class SelfCheckoutCartDto extends BasePo implements Cloneable {
    public SelfCheckoutStore store;

    @Override
    public Object clone() throws CloneNotSupportedException {
        SelfCheckoutCartDto copy = (SelfCheckoutCartDto) super.clone();
        if (store != null) {
            copy.store = (SelfCheckoutStore) store.clone();
        }
        return copy;
    }
}
