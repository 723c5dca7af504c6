/*
 * Pairs one main ware with a list of similar wares, both held as WareListVO, on a BasePo subclass.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.framework.network.http.BasePo;

import java.util.List;

public class SimilaryListBean extends BasePo {
    public WareListVO mainWareInfo;
    public List<WareListVO> simiWareInfoList;
    
    @Override
    public String toString() {
        // Each nested value prints through its own toString, and a null list prints as null.
        return "SimilaryListBean{" +
                "mainWareInfo=" + mainWareInfo +
                ", simiWareInfoList=" + simiWareInfoList +
                '}';
    }
}
