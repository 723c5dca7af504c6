/*
 * Mutable pair of a protocol's name and URL, listed in AuthInfo.protocols.
 */
package com.priberix.gaauthentication.data

data class ProtocalInfo (
    var proName: String,
    var proUrl: String
)
