package com.priberix.gaauthentication.network.api

import com.priberix.gaauthentication.GAAuth

object Url {
    // Release builds use the production host, others the test host.
    fun getUrl(type: String) : String {
        if (GAAuth.release) {
            // type is appended as the last path segment, so "x" gives .../auth/x.
            return "https://api.example/auth/$type"
        } else {
            return "http://test-api.example/auth/$type"
        }
    }
}
