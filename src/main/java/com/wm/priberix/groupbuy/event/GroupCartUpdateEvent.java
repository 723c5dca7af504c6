/*
 * Event that carries a RespCart after a cart operation. The constructor sets an operation code
 * from the TYPE_ values and an updateCart flag. needForward and the two causeBy fields keep their
 * default values unless a caller assigns them afterwards.
 */
package com.wm.priberix.groupbuy.event;

import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.groupbuy.resultbean.RespCart;

public class GroupCartUpdateEvent extends BaseEvent {

    public static int TYPE_GET = 0;
    public static int TYPE_ADD = 1;
    public static int TYPE_UPDATE = 2;
    public static int TYPE_DELETE = 3;

    public RespCart respCart;
    public int type;
    public boolean updateCart;
    public boolean needForward;

    public int causeByBusinessCode;
    public String causeByStoreId;

    public GroupCartUpdateEvent(RespCart respCart, int type, boolean updateCart) {
        super();
        this.respCart = respCart;
        this.type = type;
        this.updateCart = updateCart;
    }
}
