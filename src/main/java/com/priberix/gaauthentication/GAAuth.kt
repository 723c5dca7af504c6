package com.priberix.gaauthentication

import android.content.Context
import com.google.gson.Gson
import com.priberix.gaauthentication.api.imp.GAAuthImp
import com.priberix.gaauthentication.callback.AuthCallback
import com.priberix.gaauthentication.callback.UserOperateCallback
import com.priberix.gaauthentication.data.AppApis
import com.priberix.gaauthentication.data.AuthInfo

/**
 * The authorization module: what outside (web) apps may call for the user. Holds the APIs this
 * app version offers (appApis), each outside app's APIs and consents (apiInfoCache, by app id) and
 * the apps the user authorized (useIdAPis); GAAuthImp does the work.
 */
object GAAuth {

    /** Release builds talk to the production host (Url). */
    @JvmField
    var release: Boolean = false

    @JvmField
    val apiInfoCache = HashMap<String, AuthInfo>()

    @JvmField
    val appApis = ArrayList<AppApis>()

    @JvmField
    val useIdAPis = ArrayList<AuthInfo>()

    /**
     * Loads the APIs this app version offers; the app id is the app's key with the authorization
     * service.
     */
    fun initAuthSDK(priberixAppId: String, appVersion: String, release: Boolean) {
        this.release = release
        GAAuthImp.loadApiInfoByAppVersion(priberixAppId, appVersion)
    }

    /** The APIs this app version offers, as JSON. */
    fun getAppApis(): String = Gson().toJson(appApis)

    fun bindUserId(userId: String) = GAAuthImp.bindUserId(userId)

    fun config(token: String, appId: String, context: Context, userOperateCallback: UserOperateCallback) =
        GAAuthImp.config(token, appId, context, userOperateCallback)

    fun canNotUse(methodName: String, appId: String): HashMap<String, String>? = GAAuthImp.canNotUse(methodName, appId)

    fun isAladdinApi(methodName: String, appId: String): Boolean = GAAuthImp.isAladdinApi(methodName, appId)

    fun invokeAladdinApi(methodName: String, param: HashMap<String, Any>, authCallback: AuthCallback<Any>) =
        GAAuthImp.invokeAladdinApi(methodName, param, authCallback)

    fun loadApiInfoByUserId(authCallback: AuthCallback<ArrayList<AuthInfo>>) = GAAuthImp.loadApiInfoByUserId(authCallback)

    /** The authorized app of that id among the user's (null when it is not one). */
    fun getAppIdApis(foreignAppId: String): AuthInfo? = useIdAPis.find { it.foreignAppId == foreignAppId }

    fun unAuthApi(authInfo: AuthInfo, callback: AuthCallback<String>) = GAAuthImp.unAuthApi(authInfo, callback)
}
