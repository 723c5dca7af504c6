/*
 * Describes one image to compress by its source path and the config that governs its output.
 */
package com.priberix.compress.image.model

import com.priberix.compress.image.config.CompressConfig
import java.io.Serializable

/**
 * 待压缩的图片：源文件路径和它的压缩配置
 */
interface ImageItem : Serializable {
    var sourcePath: String?
    var compressConfig: CompressConfig
}
