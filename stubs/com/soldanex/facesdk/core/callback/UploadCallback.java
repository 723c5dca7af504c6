package com.soldanex.facesdk.core.callback;

public class UploadCallback {
}
