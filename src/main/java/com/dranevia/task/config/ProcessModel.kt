package com.dranevia.task.config

import java.io.Serializable

/**
 * One item of a process task: the source it started from and, once processed, its target (null
 * while unprocessed or when processing failed).
 */
class ProcessModel<S, T>(val source: S, var target: T? = null) : Serializable
