/*
 * Turns picked media and compressed image items into ProcessModel jobs, each a ProcessSimpleModel
 * whose source is a file to be Base64-encoded later. ImageItem conversion reads its compress
 * config, so the compressed output location must be set first. GAMediaModel conversion uses the
 * model's own path directly.
 */
package com.priberix.media.picker.image.deal

import android.util.Log
import com.priberix.compress.image.model.ImageItem
import com.priberix.compress.image.model.impl.ImageModel
import com.priberix.handle.task.config.ProcessModel
import com.priberix.media.picker.model.GAMediaModel

fun ImageItem.toBase64Model(): ProcessModel {
    // The source is the compressed output, not the picked original; for example, a target dir
    // /cache and a target path a.jpg give /cache/a.jpg.
    val fileTarget= "${compressConfig.targetDir.absolutePath}/${compressConfig.targetPath}"
    Log.d("目标路径：",fileTarget)
    return ProcessSimpleModel(fileTarget)
}

fun List<ImageItem>.imageItemToBase64ModelList(): List<ProcessModel> {
    val modelList = arrayListOf<ProcessModel>()
    forEach {
        Log.d("target的path",it.compressConfig.targetPath)
        modelList.add(it.toBase64Model())
    }
    return modelList
}

/**
 * Only the path carries over into the ImageModel.
 */
fun GAMediaModel.toImageItem() : ImageItem{
    return ImageModel(this.path)
}

fun List<GAMediaModel>.toImageItemList(): List<ImageItem>{
    val imageItemList = arrayListOf<ImageItem>()
    forEach {
        imageItemList.add(it.toImageItem())
    }
    return imageItemList
}

fun GAMediaModel.toBase64Model(): ProcessModel{
    return ProcessSimpleModel(this.path)
}

fun List<GAMediaModel>.toBase64ModelList(): List<ProcessModel>{
    val modelList = arrayListOf<ProcessModel>()
    forEach {
        modelList.add(it.toBase64Model())
    }
    return modelList
}
