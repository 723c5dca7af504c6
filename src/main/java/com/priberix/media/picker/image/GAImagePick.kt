/*
 * Opens the picker's screens for multi-image selection, image preview and photo capture, each by
 * starting an activity for result from the given context, which must be an Activity because of the
 * cast. Pick and preview settings travel as Serializable intent extras, with defaults read from
 * GAMediaPick's shared instance. One lazily created instance also holds a capture file and
 * listener fields that callers can set.
 */
package com.priberix.media.picker.image

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.priberix.media.picker.GAMediaPick
import com.priberix.media.picker.config.IImagePickConfig
import com.priberix.media.picker.config.IPreviewImageConfig
import com.priberix.media.picker.config.MediaThemeConfig
import com.priberix.media.picker.image.activity.GAImagePickerActivity
import com.priberix.media.picker.image.activity.GAPreviewImageActivity
import com.priberix.media.picker.image.activity.GATakePhotoAgencyActivity
import com.priberix.media.picker.image.listener.DeleteImageListListener
import com.priberix.media.picker.image.listener.SelectImageListListener
import com.priberix.media.picker.image.listener.TakePhotoListener

import java.io.File
import java.io.Serializable

/**
 * Description:图片选择与拍照
 */
class GAImagePick private constructor() {

    var takePictureFile: File? = null

    var selectImageListListener: SelectImageListListener? = null

    var deleteImageListListener: DeleteImageListListener? = null

    var takePhotoListener: TakePhotoListener? = null

    //选择图片
    @JvmOverloads
    fun imagePickForMulti(
        context: Context,
        requestCode: Int = 823,
        config: IImagePickConfig = GAMediaPick.getInstance().imagePickConfig,
        themeConfig: MediaThemeConfig = GAMediaPick.getInstance().themeConfig
    ) {
        // Empties the shared image list held by GAMediaPick before the picker opens, so any
        // earlier selection is dropped.
        GAMediaPick.getInstance().imageList.clear()
        val data = Intent(context, GAImagePickerActivity::class.java)
        // The cast throws ClassCastException at runtime if the supplied config implementation is
        // not Serializable; the same holds for the theme config below.
        data.putExtra("item_image_pick_config", config as Serializable)
        data.putExtra("item_image_theme_config", themeConfig as Serializable)
        (context as Activity).startActivityForResult(data, requestCode)
    }

    //预览图片
    @JvmOverloads
    fun imagePreview(
        context: Context,
        config: IPreviewImageConfig,
        requestCode: Int = 1003,
        themeConfig: MediaThemeConfig = GAMediaPick.getInstance().themeConfig
    ) {
        val data = Intent(context, GAPreviewImageActivity::class.java)
        data.putExtra("preview_image_config", config as Serializable)
        data.putExtra("item_image_theme_config", themeConfig as Serializable)
        (context as Activity).startActivityForResult(data, requestCode)
    }

    //拍照
    @JvmOverloads
    fun takePhoto(
        context: Context,
        requestCode: Int = 518
    ) {
        // Unlike the other two launchers, no config or theme extras are attached to this intent.
        val takePhotoIntent = Intent(context, GATakePhotoAgencyActivity::class.java)
        (context as Activity).startActivityForResult(takePhotoIntent, requestCode)
    }

    companion object {
        const val RESULT_IMG_LIST = "result_img_list"
        const val RESULT_DEL_IMG_LIST = "result_del_img_list"

        @Volatile
        private var instance: GAImagePick? = null

        @JvmStatic
        fun getInstance(): GAImagePick {
            // Double-checked locking: the outer check skips the lock once the instance exists, and
            // the inner check stops two threads that both saw null from each creating one;
            // @Volatile makes the assignment visible across threads.
            if (instance == null) {
                synchronized(GAImagePick::class) {
                    if (instance == null)
                        instance = GAImagePick()
                }
            }
            return instance!!
        }
    }
}
