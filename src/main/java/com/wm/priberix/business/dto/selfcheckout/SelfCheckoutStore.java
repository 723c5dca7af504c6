package com.wm.priberix.business.dto.selfcheckout;

import com.priberix.android.INoConfuse;

import java.util.ArrayList;
import java.util.List;

/**
 * The self-checkout cart of one store: its wares and the count of items in it. A clone gets its
 * own ware list holding the same ware objects.
 */
public class SelfCheckoutStore implements INoConfuse, Cloneable {
    public int count;
    public List<SelfCheckoutWare> wares;

    @Override
    public Object clone() throws CloneNotSupportedException {
        SelfCheckoutStore copy = (SelfCheckoutStore) super.clone();
        if (wares != null) {
            copy.wares = new ArrayList<>(wares);
        }
        return copy;
    }
}
