/*
 * Concrete ImageItem; compressConfig is lateinit, so reading it before assignment throws
 * UninitializedPropertyAccessException.
 */
package com.priberix.compress.image.model.impl

import com.priberix.compress.image.config.CompressConfig
import com.priberix.compress.image.model.ImageItem

/**
 * 一张待压缩的本地图片：压缩配置由压缩前设置
 */
class ImageModel(override var sourcePath: String?) : ImageItem {
    override lateinit var compressConfig: CompressConfig
}
