package com.soldanex.facesdk.core.utils.http;

public class CallBackUtil {
}
