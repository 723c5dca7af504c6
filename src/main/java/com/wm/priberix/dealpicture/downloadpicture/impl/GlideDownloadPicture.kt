/*
 * Saves a picture loaded through Glide as a JPEG file. download picks a folder, names the file
 * through createFile and requests the full-size bitmap as a future. It then hands that future to a
 * PictureSaveTask on a new thread. So download returns before the file is written, and the
 * callback fires later from that thread.
 */
package com.wm.priberix.dealpicture.downloadpicture.impl

import android.content.Context
import android.os.Environment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.wm.priberix.dealpicture.downloadpicture.DownloadPicture
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.jvm.internal.Ref

class GlideDownloadPicture : DownloadPicture {
    @Throws(IOException::class)
    override fun download(
        context: Context,
        sourcePath: String, savePath: String?,
        onResultCallBack: DownloadPicture.DownloadCallback
    ) {
        // Falls back to the app's files directory when external storage is not mounted.
        val folder = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            File(Environment.getExternalStorageDirectory(), "/DCIM/camera/")
        } else {
            context.filesDir
        }
        // A non-null savePath replaces the folder chosen above.
        val picturePath = if (savePath != null) File(savePath) else folder;
        val file = createFile(picturePath, "IMG_", ".jpg")
        // SIZE_ORIGINAL on both axes asks Glide for the unscaled bitmap; the returned future
        // blocks only when the save task calls get.
        val target = Glide.with(context)
            .asBitmap()
            .load(sourcePath)
            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        // Shared with the save task, which opens the stream on its own thread
        val ref = Ref.ObjectRef<FileOutputStream?>()
        ref.element = null
        try {
            var task = PictureSaveTask(target, ref, file, context, onResultCallBack);
            Thread(task).apply {
                start()
            };
        } catch (e: Exception) {
            ref.element?.close()
            onResultCallBack.onError(e.toString())
        }
    }
}
