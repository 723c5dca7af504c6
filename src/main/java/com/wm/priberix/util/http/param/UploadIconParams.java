/*
 * Carries a File to upload and a path string. The constructor stores the File reference it
 * receives.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

import java.io.File;

public class UploadIconParams extends ApiParam {
   public File uploadFile;
   public String path;
   public UploadIconParams(File mFile, String path) {
      uploadFile = mFile;
      this.path = path;
   }
}
