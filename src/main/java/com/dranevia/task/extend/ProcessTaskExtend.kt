package com.dranevia.task.extend

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import com.dranevia.task.config.ProcessModel
import com.dranevia.task.config.ProcessSource
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * One run over a list of image sources (a ProcessSource, a File or a path String): each image is
 * scaled down to at most MAX_SIDE pixels on its longer side and written as a JPEG into a temporary
 * file. When all are done, the finish callback gets, on the main thread, the processed items (with
 * their target file) and the failed ones, each in the order of the sources.
 */
class ProcessTask<S> internal constructor(private val sources: List<S>) {
    private var finish: ((List<ProcessModel<S, File>>?, List<ProcessModel<S, File>>?) -> Unit)? = null

    fun onFinish(block: (List<ProcessModel<S, File>>?, List<ProcessModel<S, File>>?) -> Unit) {
        finish = block
    }

    fun onComplete(block: (List<ProcessModel<S, File>>?, List<ProcessModel<S, File>>?) -> Unit) {
        finish = block
    }

    internal fun start() {
        executor.execute {
            val success = ArrayList<ProcessModel<S, File>>()
            val failed = ArrayList<ProcessModel<S, File>>()
            for (source in sources) {
                val model = ProcessModel<S, File>(source)
                model.target = process(pathOf(source))
                if (model.target != null) success.add(model) else failed.add(model)
            }
            mainHandler.post { finish?.invoke(success, failed) }
        }
    }

    private fun pathOf(source: S): String? = when (source) {
        is ProcessSource -> source.sourcePath
        is File -> source.absolutePath
        is String -> source
        else -> null
    }

    private fun process(path: String?): File? {
        if (path == null || !File(path).exists()) return null
        return try {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, bounds)
            var sampleSize = 1
            while (maxOf(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) {
                sampleSize *= 2
            }
            val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
                ?: return null
            val target = File.createTempFile("process_", ".jpg")
            target.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
            bitmap.recycle()
            target
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    companion object {
        private const val MAX_SIDE = 1280
        private const val QUALITY = 80
        private val executor: ExecutorService = Executors.newSingleThreadExecutor()
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}

/**
 * Starts processing sources; init sets the finish callback.
 */
fun <S> startProcessTask(sources: List<S>, init: ProcessTask<S>.() -> Unit) {
    ProcessTask(sources).apply(init).start()
}

fun <S> List<S>.processTask(init: ProcessTask<S>.() -> Unit) {
    startProcessTask(this, init)
}
