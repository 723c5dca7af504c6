/*
 * Holds a source path, and after parse runs, the file's Base64 text in target. parse returns that
 * text and also stores it, so getTargetPath reads it afterwards.
 */
package com.priberix.media.picker.image.deal

import android.util.Base64
import com.priberix.handle.task.config.ProcessModel
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

data class ProcessSimpleModel(var source: String, private var target: String? = null): ProcessModel {
    override fun getSourcePath() = source

    override fun getTargetPath() = target

    override fun setTargetPath(target: String) {
        this.target = target
    }

    @Throws(IOException::class)
    override fun parse(sourcePath: String, targetPath: String?): String {
        var inputStream: InputStream? = null
        try {
            inputStream = FileInputStream(sourcePath)
            // The buffer is sized from available() and filled by a single read call.
            val sizeOri = inputStream.available()
            val bufferOri = ByteArray(sizeOri)
            inputStream.read(bufferOri)
            target = Base64.encodeToString(bufferOri, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            inputStream?.close()
        }

        // If reading fails, target keeps its earlier value, or an empty string is returned if it
        // was never set.
        return target ?: ""
    }
}
