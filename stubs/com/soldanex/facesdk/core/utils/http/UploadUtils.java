/* Stand-in for the rest of the Soldanex face SDK (com.soldanex.facesdk; the code holds its FaceSdk), which no registry
   serves: its callbacks and result entities, and small working HTTP helpers on HttpURLConnection that answer on the main
   thread. */
package com.soldanex.facesdk.core.utils.http;

import com.soldanex.facesdk.core.callback.UploadCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UploadUtils {
    private static final UploadUtils INSTANCE = new UploadUtils();

    public static UploadUtils getInstance() {
        return INSTANCE;
    }

    /** Uploads the data as the multipart file part fileKey, beside the params, and hands back the body text. */
    public void uploadFile(String url, byte[] data, String fileKey, Map<String, String> params, Map<String, String> headers,
                           final UploadCallback callback) {
        Map<String, byte[]> files = new HashMap<>();
        files.put(fileKey, data);
        HttpUtils.uploadMapFile(url, files, "application/octet-stream", params, headers, new CallBackUtil() {
            @Override
            public Object onParseResponse(RealResponse response) {
                try {
                    return HttpUtils.read(response.inputStream);
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                callback.onError(errorMessage);
            }

            @Override
            public void onResponse(Object response) {
                if (response == null) {
                    callback.onError("no response");
                } else {
                    callback.onSuccess((String) response);
                }
            }
        });
    }
}
