/*
 * Holds one welcome-page entry as nullable, mutable fields that stay null until set. Equality and
 * hashing look only at type, sort, wid, action and welcomeImageReal, while toJson serializes every
 * field.
 */
package com.wm.priberix.startcompat

import com.priberix.framework.other.INoConfuse
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation

import java.io.Serializable
import java.util.Objects

class NewWelcomePage : INoConfuse, Serializable {
    var inProgress: Boolean? = null
    var welcomeImageReal: String? = null
    var wid: Int? = null
    var welcomeSubject: String? = null
    var action: String? = null
    var type: Int? = null
    var sort: Int? = null
    var clickTrackUrl: String? = null
    var showTrackUrl: String? = null
    var throwType: Int? = null
    var source: Int? = null

    var frequency: String? = null

    var modifiedDate: Long? = null

    var offlineTime: Long? = null
    var onlineTime: Long? = null

    /**
     * Equal only if type, sort, wid, action and welcomeImageReal all match.
     */
    override fun equals(other: Any?): Boolean {
        // A null value or any value that is not a NewWelcomePage is unequal; after the is-check,
        // the other object is smart-cast so its fields can be compared.
        other ?: return false
        if (other !is NewWelcomePage) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (sort != other.sort) {
            return false
        }
        if (wid != other.wid) {
            return false
        }
        if (action != other.action) {
            return false
        }
        if (welcomeImageReal != other.welcomeImageReal) {
            return false
        }
        return true
    }

    /**
     * Hashes the same five fields that equals compares, so equal entries share a hash; these are
     * vars, so changing one after insertion into a hash set changes its hash.
     */
    override fun hashCode(): Int {
        return Objects.hash(type, sort, wid, action, welcomeImageReal)
    }

    fun toJson(): String {
        val gson = Gson()
        return NBSGsonInstrumentation.toJson(gson, this)
    }


}
