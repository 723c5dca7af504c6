/*
 * Response wrapper: string code, nullable result, message and msg, untyped data.
 */
package com.priberix.gadns.model

data class HttpModel(var code: String, var result: String?,
                     var message: String?, var msg: String?, var data: Any)
