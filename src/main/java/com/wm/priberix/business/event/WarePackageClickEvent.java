/*
 * BaseEvent subclass carrying one WareSellPackageVO, stored by reference in a public field after
 * an explicit no-argument super call.
 */
package com.wm.priberix.business.event;

import com.wm.priberix.waredetailapi.extendinfo.WareSellPackageVO;

public class WarePackageClickEvent extends BaseEvent {

    public   WareSellPackageVO wareSellPackageVO;

    public WarePackageClickEvent(
            WareSellPackageVO wareSellPackageVO
    ) {
        super();
        this.wareSellPackageVO = wareSellPackageVO;
    }
}
