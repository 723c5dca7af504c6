package com.priberix.gaauthentication.callback;

import java.util.HashMap;

/**
 * What the user did with an app's request for his consent: nothing was needed (success), he
 * agreed (granted) or refused (refused); or the request failed. The texts are JSON with "code"
 * and "result".
 */
public interface UserOperateCallback {
    void success(Object data);

    void failed(HashMap<String, String> map);

    void granted(String data);

    void refused(String data);
}
