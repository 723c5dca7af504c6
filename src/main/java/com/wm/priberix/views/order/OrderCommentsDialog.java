package com.wm.priberix.views.order;

import android.content.Context;
import android.net.Uri;

import com.wm.priberix.views.common.dialog.CommentDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The order comment input ({@link CommentDialog}) with the photos attached to the comment: the
 * order details page hands on a photo taken with the camera (request code 0) or picked from the
 * gallery (request code 1).
 */
public class OrderCommentsDialog extends CommentDialog {

    /** Where the camera writes the photo; null while no photo is being taken. */
    protected Uri cameraImageUri;
    private final List<Uri> images = new ArrayList<Uri>();

    public OrderCommentsDialog(Context context) {
        super(context);
    }

    public void onCameraResult() {
        if (cameraImageUri != null) {
            images.add(cameraImageUri);
            cameraImageUri = null;
        }
    }

    public void onImagePicked(Uri uri) {
        if (uri != null) {
            images.add(uri);
        }
    }
}
