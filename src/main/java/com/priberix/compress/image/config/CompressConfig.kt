package com.priberix.compress.image.config

import java.io.File
import java.io.Serializable

/**
 * 压缩配置：输出目录、输出文件名和压缩参数
 */
class CompressConfig(val targetDir: File, val targetPath: String, val compressOption: CompressOption) : Serializable
