/*
 * Mutable record of a foreign app's authorization: identity, APIs, protocols, and start and end
 * times as strings.
 */
package com.priberix.gaauthentication.data

data class AuthInfo (
    var foreignAppId: String,
    var foreignAppName: String,
    var foreignAppIcon: String,
    var apis: ArrayList<APIInfo>,
    var protocols: ArrayList<ProtocalInfo>,
    var authStartTime: String,
    var authEndTime: String
)
