package com.priberix.media.picker.image.extend

import android.app.Activity
import android.app.Fragment
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import com.priberix.media.picker.config.IImagePickConfig
import com.priberix.media.picker.config.impl.ImagePickConfig
import com.priberix.media.picker.model.GAMediaModel
import java.io.File

/**
 * Lets the user choose images with the system's picker (the context must be an Activity) and hands
 * listCallback, on the main thread, the images of the config's selectList followed by the chosen
 * ones, at most the config's count. Chosen images are copied into the app's cache, so each has a
 * file path and its size. A cancelled pick calls nothing.
 */
fun Context.imagePick(config: IImagePickConfig, listCallback: (List<GAMediaModel>) -> Unit) {
    val pickConfig = config as? ImagePickConfig
    val fragment = PickResultFragment()
    fragment.onPicked = { context, uris ->
        val models = ArrayList<GAMediaModel>(pickConfig?.selectList ?: emptyList())
        uris.forEachIndexed { index, uri ->
            copyToCache(context, uri, index)?.let { models.add(it) }
        }
        listCallback(models.take(pickConfig?.count ?: models.size))
    }
    (this as Activity).fragmentManager.beginTransaction().add(fragment, PickResultFragment.TAG)
        .commitAllowingStateLoss()
}

/**
 * Shows the image at position of list with the system's image viewer; nothing happens when no
 * viewer is installed.
 */
fun Context.imagePreview(position: Int, list: List<GAMediaModel>) {
    val path = list.getOrNull(position)?.path ?: return
    val uri = if (path.startsWith("/")) Uri.fromFile(File(path)) else Uri.parse(path)
    val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*")
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

private fun copyToCache(context: Context, uri: Uri, index: Int): GAMediaModel? {
    return try {
        val dir = File(context.cacheDir, "image_pick").apply { mkdirs() }
        val file = File(dir, "pick_${System.currentTimeMillis()}_$index.jpg")
        context.contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
        } ?: return null
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, options)
        PickedImage(file.absolutePath, options.outWidth, options.outHeight)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

private class PickedImage(private var path: String, private val width: Int, private val height: Int) :
    GAMediaModel {
    override fun getPath() = path

    override fun setPath(path: String) {
        this.path = path
    }

    override fun getWidth() = width

    override fun getHeight() = height
}

/**
 * Holds one pick: starts the system's picker when added and removes itself with the result.
 */
class PickResultFragment : Fragment() {
    var onPicked: ((Context, List<Uri>) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        try {
            startActivityForResult(intent, REQUEST_PICK)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PICK) return
        val activity = activity
        fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        if (resultCode != Activity.RESULT_OK || data == null || activity == null) return
        val uris = ArrayList<Uri>()
        val clip = data.clipData
        if (clip != null) {
            for (i in 0 until clip.itemCount) {
                uris.add(clip.getItemAt(i).uri)
            }
        } else {
            data.data?.let { uris.add(it) }
        }
        onPicked?.invoke(activity, uris)
    }

    companion object {
        const val TAG = "image_pick_result"
        private const val REQUEST_PICK = 823
    }
}
