/*
 * Carries a single image string for a profile photo change request.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

public class ChangePhotoParams extends ApiParam {
    public String image;

    public ChangePhotoParams(String image) {
        this.image = image;
    }
}
