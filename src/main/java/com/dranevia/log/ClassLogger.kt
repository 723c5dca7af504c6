/*
 * Logs a message tagged with the given class's simple name.
 */
package com.dranevia.log

import com.dranevia.log.dispatch.log

object ClassLogger {

    fun logClass(clazz: Class<*>, msg: String) {
        log(msg, clazz.simpleName)
    }

}
