/*
 * Same loader as ImageLoadManager; ImageLoadUtils.getInstance() still returns the shared
 * ImageLoadManager.
 */
package com.wm.priberix.business.util;

/**
 * {@link ImageLoadManager} 的另一个名字（订单列表、商品详情用）
 */
public class ImageLoadUtils extends ImageLoadManager {

    public interface ImageLoadListener extends ImageLoadManager.ImageCallback {
    }
}
