/*
 * Waits for a Glide bitmap, writes it as a JPEG to the file, has the media scanner index it and
 * reports the result through the callback.
 */
package com.wm.priberix.dealpicture.downloadpicture.impl

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.request.FutureTarget
import com.wm.priberix.dealpicture.downloadpicture.DownloadPicture
import com.wm.priberix.dealpicture.util.PictureMediaUtil
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref

internal class PictureSaveTask(
    private val target: FutureTarget<Bitmap>,
    private val ref: Ref.ObjectRef<FileOutputStream?>,
    private val file: File,
    private val context: Context,
    private val onResultCallBack: DownloadPicture.DownloadCallback
) : Runnable {
    override fun run() {
        try {
            // get blocks this thread until Glide finishes loading and rethrows a load failure, so
            // the catch below reports it.
            val bitmap = target.get()
            val out = FileOutputStream(file)
            ref.element = out
            try {
                // Quality 100 is the highest JPEG setting; the finally closes the stream even if
                // compression throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                ref.element?.flush()
            } finally {
                out.close()
            }
            PictureMediaUtil.MediaScanner.scanFile(context, file)
        } catch (e: Exception) {
            // A failed load or write is reported, not thrown on this thread.
            onResultCallBack.onError(e.toString())
            return
        }
        onResultCallBack.onSuccess()
    }
}
