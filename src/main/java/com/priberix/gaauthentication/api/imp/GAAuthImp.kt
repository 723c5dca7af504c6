/*
 * Keeps the client-side record of which remote APIs a host app may call and whether the current
 * user has granted them. loadApiInfoByAppVersion stores priberixAppId and fills GAAuth.appApis.
 * bindUserId sets userId. config fetches the AuthInfo for a token, caches it in
 * GAAuth.apiInfoCache under appId, and asks for consent in an AuthDialog when needed. userAuth and
 * unAuthApi send grant and revoke requests and flip isUserAuth in that cache. canNotUse,
 * isAladdinApi and invokeAladdinApi only read the caches, so they see nothing until the loads
 * above have succeeded.
 */
package com.priberix.gaauthentication.api.imp

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.priberix.gaauthentication.GAAuth
import com.priberix.gaauthentication.activity.ProtocalDetailActivity
import com.priberix.gaauthentication.api.IGAAuth
import com.priberix.gaauthentication.callback.AuthCallback
import com.priberix.gaauthentication.callback.UserOperateCallback
import com.priberix.gaauthentication.data.APIInfo
import com.priberix.gaauthentication.data.ApiType
import com.priberix.gaauthentication.data.AppApis
import com.priberix.gaauthentication.data.AuthInfo
import com.priberix.gaauthentication.network.api.Url
import com.priberix.gaauthentication.ui.AuthDialog
import com.priberix.gacommon.log.GALog
import com.priberix.ganetwork.GAHttpClient
import com.priberix.ganetwork.http.respone.GAHttpListener
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object GAAuthImp : IGAAuth {

    /**
     * Assigned only inside config's main-thread block; userAuth dismisses it on success, so
     * userAuth must not succeed before config has shown a dialog, or the lateinit access throws.
     */
    lateinit var dialog: AuthDialog
    private val gson = Gson()

    /**
     * Failure results for canNotUse and invokeAladdinApi, handed out as the same map instances
     * each time rather than as copies.
     */
    val API_NOT_EXIST = hashMapOf("code" to "2001", "result" to "api不存在")
    val API_NOT_AUTHORITY = hashMapOf("code" to "2002", "result" to "api无权使用")
    val AUTHORITY_FAILED = hashMapOf("code" to "2003", "result" to "用户授权失败")

    /**
     * Outcome results for UserOperateCallback; they are serialized with gson to a JSON string
     * before being passed on.
     */
    val USER_GRANTED = hashMapOf("code" to "8001", "result" to "用户同意授权")
    val USER_REFUSED = hashMapOf("code" to "8002", "result" to "用户拒绝授权")
    val NO_API_NEED_AUTH = hashMapOf("code" to "8000", "result" to "API无需用户授权")

    /**
     * Both start empty and are read when each request is built, so a request sent before
     * bindUserId or loadApiInfoByAppVersion carries empty values.
     */
    var userId: String = "";
    var priberixAppId: String = ""

    /**
     * Reports through userOperateCallback: success when nothing is pending, and granted, refused
     * or failed once the user has answered the dialog.
     */
    override fun config(
        token: String,
        appId: String,
        context: Context,
        userOperateCallback: UserOperateCallback
    ) {
        // appId is not sent; it only serves as the cache key for the response.
        val params = HashMap<String, String>()
        params["token"] = token
        params["userId"] = userId
        params["priberixAppId"] = priberixAppId

        GAHttpClient.getHttpClient().post(Url.getUrl("listAuthApiInfoByToken"), null, params,
            object : GAHttpListener<AuthInfo>() {
                override fun onSuccess(t: AuthInfo?) {
                    GALog.Forest.d("获取ApiInfo success")
                    // A null body is treated as there being nothing to authorize.
                    if (t == null) {
                        userOperateCallback.success(gson.toJson(NO_API_NEED_AUTH))
                        return
                    } else {

                        // The cache is filled before the user answers, so canNotUse already finds
                        // these APIs and reports AUTHORITY_FAILED for ungranted ones until a grant
                        // succeeds.
                        GAAuth.apiInfoCache[appId] = t
                        val sb = StringBuffer()
                        val apiIdList = ArrayList<String>()

                        // An alert is raised only if some API needs auth and is not yet granted,
                        // but the listed text and ids cover every API that needs auth. Example: A
                        // (needs, granted), B (needs, not granted), C (no need) gives an alert,
                        // content "  A.remark\n  B.remark" and ids [A.busiId, B.busiId].
                        var isNeedAlert = false
                        for (i in t.apis) {
                            if (i.isNeedUserAuth && !i.isUserAuth) {
                                isNeedAlert = true
                            }
                            if (i.isNeedUserAuth) {
                                sb.append("  " + i.remark)
                                sb.append("\n")
                                apiIdList.add(i.busiId)
                            }
                        }
                        //去掉最后的换行符号
                        var sbStr = sb.toString()
                        // Dropping one character removes the newline appended after the last
                        // remark.
                        if (!TextUtils.isEmpty(sbStr)) {
                            sbStr = sbStr.substring(0, sbStr.length - 1)
                        }

                        if (isNeedAlert) {
                            // The dialog is a view, so it is built and shown on the main
                            // dispatcher.
                            GlobalScope.launch(Dispatchers.Main) {
                                dialog = AuthDialog(context)
                                    .iconUrl(t.foreignAppIcon)
                                    .brandName(t.foreignAppName + " " + "申请")
                                    .content(sbStr)
                                    .setProtocalContent(t.protocols)
                                    .setAgreeClick(object : AuthDialog.AgreeClick {
                                        // The dialog calls this only once its protocol box is
                                        // ticked; the consent covers the APIs listed above.
                                        override fun agree() {
                                            userAuth(appId, apiIdList, context, userOperateCallback)
                                        }
                                    })
                                    .setRefuseClick(object : AuthDialog.RefuseClick {
                                        // Refusing leaves the cache untouched, so those APIs stay
                                        // unauthorized.
                                        override fun refuse() {
                                            GALog.Forest.d("拒绝授权")
                                            val success = gson.toJson(USER_REFUSED)
                                            userOperateCallback.refused(success)
                                        }
                                    })
                                    .setShowProtocal(object : AuthDialog.ShowPotocalClick {
                                        // The protocol title and url reach ProtocalDetailActivity
                                        // as the "title" and "url" extras.
                                        override fun showPotocal(title : String,url: String) {
                                            val intent = Intent(
                                                context,
                                                ProtocalDetailActivity::class.java
                                            )
                                            intent.putExtra("title",title)
                                            intent.putExtra("url", url)
                                            context.startActivity(intent)
                                        }
                                    })
                                dialog.show()
                            }
                        } else {
                            // Every API that needs auth is already granted, so the result is
                            // reported at once without a dialog.
                            userOperateCallback.success(gson.toJson(NO_API_NEED_AUTH))
                        }

                    }
                }

                // The raw network code and message are passed on unchanged as a map.
                override fun onError(code: String?, msg: String?) {
                    GALog.Forest.e("获取ApiInfo error:$code,$msg")
                    val hashMap = hashMapOf("code" to code, "message" to msg)
                    userOperateCallback.failed(hashMap)
                }

                override fun onLoading() {
                    GALog.Forest.d("正在获取ApiInfo")
                }
            })


    }

    /**
     * Returns null when methodName may be called, otherwise one of the failure maps. Step one runs
     * only when appApis is non-empty: methodName must exactly equal some "scope.uri" entry. Step
     * two needs a cached AuthInfo for appId. In it, the first API whose apiScope + "." + apiUri
     * equals methodName decides, since return inside the inline forEach leaves the whole function.
     * Example: "user.getInfo" matching an API that needs auth and is not granted gives
     * AUTHORITY_FAILED.
     */
    override fun canNotUse(methodName: String, appId: String): HashMap<String, String>? {

        if (GAAuth.appApis.isNotEmpty()) {
            val find = GAAuth.appApis.find {
                it.scopeAndMethod.contains(methodName)
            }
            if (find == null) {
                return API_NOT_EXIST
            }
        }

        if (GAAuth.apiInfoCache.keys.contains(appId)) {
            val api = GAAuth.apiInfoCache[appId]
            // A cached entry with a null or empty API list is treated like an app with no
            // permitted APIs.
            if (api?.apis.isNullOrEmpty()) {
                return API_NOT_AUTHORITY
            }

            api?.apis?.forEach {
                if (it.apiScope + "." + it.apiUri == methodName) {
                    if (!it.isUserAuth && it.isNeedUserAuth) {
                        return AUTHORITY_FAILED
                    } else {
                        return null
                    }
                }
            }


            // The app is cached but none of its APIs has this name.
            return API_NOT_AUTHORITY

        } else {
            return API_NOT_AUTHORITY
        }
    }

    /**
     * Only the text after the last dot is compared with apiUri, so the scope is ignored. For
     * "a.b.pay", the first cached API of the app with apiUri "pay" decides, whatever its scope.
     * Returns false when the app is not cached or nothing matches.
     */
    override fun isAladdinApi(methodName: String, appId: String): Boolean {
        val split = methodName.split(".")
        val apiName = split[split.size - 1]
        GAAuth.apiInfoCache[appId]?.apis?.forEach {
            if (apiName == it.apiUri) {
                return it.type == ApiType.ALADDIN.ordinal
            }
        }
        return false
    }

    /**
     * param must carry "appID", which is used as the cache key, and may carry "accessToken". Both
     * are removed from the caller's map. Whatever is left is forwarded as the JSON string
     * paramStr.
     */
    override fun invokeAladdinApi(
        methodName: String,
        param: HashMap<String, Any>,
        authCallback: AuthCallback<Any>
    ) {
        val token = param["accessToken"] as String?
        val paramMap = hashMapOf<String, String>()
        paramMap["priberixAppId"] = priberixAppId
        // A missing or empty token is sent as an empty string.
        paramMap["token"] = if (token.isNullOrEmpty()) "" else token

        val apiCallBackUrl = param["appID"] as? String
        val authInfo = GAAuth.apiInfoCache[apiCallBackUrl]
        val apiInfo = authInfo?.apis?.firstOrNull {
            methodName == (it.apiScope + "." + it.apiUri)
        }
        // busiId is filled before the null check. The removals below also run when no API matches,
        // so the caller's map loses both keys even when the call fails with API_NOT_EXIST and no
        // request is sent.
        paramMap["apiBusiId"] = apiInfo?.busiId ?: ""
        param.remove("appID")
        param.remove("accessToken")
        if (apiInfo == null) {
            authCallback.failed(API_NOT_EXIST)
            return
        }

        //处理dubboKey
        if (apiInfo?.dubboKey.isNullOrEmpty()) {
            paramMap["paramStr"] = gson.toJson(param)
        } else {
            val paramMapOuter = hashMapOf<String, Any>()
            paramMapOuter[apiInfo.dubboKey] = param
            paramMap["paramStr"] = gson.toJson(paramMapOuter)
        }

        //调用接口
        GAHttpClient.getHttpClient().post(apiInfo.invokeUri, null, paramMap,
            object : GAHttpListener<Any>() {
                override fun onSuccess(t: Any) {
                    GALog.Forest.d("调用Aladdin接口成功 result：$t")
                    authCallback.success(t)
                }

                override fun onError(code: String?, msg: String?) {
                    GALog.Forest.e("调用Aladdin接口出错：$code,$msg")
                    val hashMap = hashMapOf("code" to code, "message" to msg)

                    authCallback.failed(hashMap)
                }

                override fun onLoading() {
                }
            })
    }

    /**
     * Affects only requests built after this call; cached grant state is not reloaded.
     */
    override fun bindUserId(userId: String) {
        this.userId = userId
    }

    /**
     * Called from the dialog's agree handler; apiBusiIds is sent as one JSON array string.
     */
    fun userAuth(
        appId: String,
        apiBusiIds: ArrayList<String>,
        context: Context,
        userOperateCallback: UserOperateCallback
    ) {
        val params = HashMap<String, String>()
        params["appId"] = appId
        params["userId"] = userId
        params["apiBusiIds"] = gson.toJson(apiBusiIds)
        params["priberixAppId"] = priberixAppId

        GAHttpClient.getHttpClient()
            .post(Url.getUrl("userGrantAuth"), null, params, object : GAHttpListener<String>() {
                override fun onSuccess(t: String?) {
                    dialog.dismiss()
                    // Every cached API of this app is marked granted, not only the ids that were
                    // sent; this comes before granted is reported, so code run inside the callback
                    // sees the new isUserAuth values.
                    GAAuth.apiInfoCache[appId]?.apis?.forEach {
                        it.isUserAuth = true
                    }
                    GAAuth.apiInfoCache
                    val success = gson.toJson(USER_GRANTED)
                    userOperateCallback.granted(success)

                }

                // On failure the dialog stays open so the user can agree again. The toast is shown
                // on the main dispatcher, while failed is called on the listener's own thread.
                override fun onError(code: String?, msg: String?) {
                    GlobalScope.launch(Dispatchers.Main) {
                        Toast.makeText(context, "授权失败，请重试", Toast.LENGTH_LONG).show()
                    }
                    val hashMap = hashMapOf("code" to code, "message" to msg)
                    userOperateCallback.failed(hashMap)

                }

                override fun onLoading() {
                }
            })

    }

    /**
     * Revokes every API listed in authInfo, for example one entry of the list from
     * loadApiInfoByUserId, and addresses the app by its foreignAppId.
     */
    override fun unAuthApi(authInfo: AuthInfo, callback: AuthCallback<String>) {

        val params = HashMap<String, String>()
        params["appId"] = authInfo.foreignAppId
        params["priberixAppId"] = priberixAppId
        params["userId"] = userId

        val apis = authInfo.apis
        val reduce = ArrayList<String>()
        apis.forEach {
            reduce.add(it.busiId)
        }

        params["apiBusiIds"] = gson.toJson(reduce)


        GAHttpClient.getHttpClient()
            .post(Url.getUrl("userRevokeGrantAuth"), null, params, object : GAHttpListener<String>() {
                // success is reported before the cache is cleared, so code run inside the callback
                // still sees isUserAuth as true.
                override fun onSuccess(t: String?) {
                    GALog.Forest.d("拉取引用版本的ApiInfo成功")
                    callback.success(t)

                    // Every cached API of that app is marked ungranted, not only the ids sent; if
                    // the app was never cached, nothing changes.
                    GAAuth.apiInfoCache[authInfo.foreignAppId]?.apis?.forEach {
                        it.isUserAuth = false
                    }

                }

                override fun onError(code: String?, msg: String?) {
                    GALog.Forest.e("拉取引用版本的ApiInfo出错：$code,$msg")
                    val hashMap = hashMapOf("code" to code, "message" to msg)
                    callback.failed(hashMap)
                }


                override fun onLoading() {
                }
            })

    }


    override fun loadApiInfoByAppVersion(priberixAppId: String, appVersion: String) {
        // priberixAppId is stored before the request, so later requests use it even if this one
        // fails.
        this.priberixAppId = priberixAppId
        val params = HashMap<String, String>()
        params["priberixAppId"] = priberixAppId
        params["version"] = appVersion
        GAHttpClient.getHttpClient()
            .post(Url.getUrl("listApiInfoByAppVersion"), null, params,
                object : GAHttpListener<ArrayList<APIInfo>>() {
                    override fun onSuccess(t: ArrayList<APIInfo>) {
                        GALog.Forest.d("拉取引用版本的ApiInfo成功")
                        // The list is rebuilt from scratch on each success and grouped into one
                        // AppApis per apiScope. Each API goes to syncMethods when isSync is true
                        // and to methods otherwise, with a null isSync counted as not sync. Its
                        // "scope.uri" is added to scopeAndMethod. Example: (user, getInfo, sync)
                        // and (user, login, not sync) give one entry with syncMethods [getInfo],
                        // methods [login] and scopeAndMethod [user.getInfo, user.login].
                        GAAuth.appApis.clear()
                        for (i in t) {
                            GALog.Forest.d(gson.toJson(i))
                            var index = false
                            // A new AppApis is added only when no existing domain matched, so each
                            // domain appears at most once and this loop matches at most one entry.
                            for (j in GAAuth.appApis) {
                                if (j.domain == i.apiScope) {
                                    if (i.isSync == true) {
                                        j.syncMethods.add(i.apiUri)
                                    } else {
                                        j.methods.add(i.apiUri)
                                    }
                                    j.scopeAndMethod.add(i.apiScope + "." + i.apiUri)
                                    index = true
                                }
                            }
                            if (!index) {
                                if (i.isSync == true) {
                                    GAAuth.appApis.add(
                                        AppApis(
                                            i.apiScope,
                                            arrayListOf(),
                                            arrayListOf(i.apiUri),
                                            arrayListOf(i.apiScope + "." + i.apiUri)
                                        )
                                    )
                                } else {
                                    GAAuth.appApis.add(
                                        AppApis(
                                            i.apiScope,
                                            arrayListOf(i.apiUri),
                                            arrayListOf(),
                                            arrayListOf(i.apiScope + "." + i.apiUri)
                                        )
                                    )
                                }
                            }
                        }
                        GALog.Forest.d(gson.toJson(GAAuth.appApis))
                        Log.d("tag", gson.toJson(GAAuth.appApis))
                    }

                    // appApis is cleared only on success, so after an error the previous list
                    // stays in use.
                    override fun onError(code: String?, msg: String?) {
                        GALog.Forest.e("拉取引用版本的ApiInfo出错：$code,$msg")

                    }

                    override fun onLoading() {
                    }
                })
    }

    /**
     * On success GAAuth.useIdAPis is replaced wholesale with the response, and the same list is
     * passed to authCallback.
     */
    override fun loadApiInfoByUserId(authCallback: AuthCallback<ArrayList<AuthInfo>>) {
        val params = HashMap<String, String>()
        params["priberixAppId"] = priberixAppId
        params["userId"] = userId
        GAHttpClient.getHttpClient()
            .post(Url.getUrl("listAuthAppInfoByUserId"), null, params,
                object : GAHttpListener<ArrayList<AuthInfo>>() {
                    override fun onSuccess(t: ArrayList<AuthInfo>) {
                        GALog.Forest.d("拉取引用版本的ApiInfo成功")
                        GAAuth.useIdAPis.clear()
                        GAAuth.useIdAPis.addAll(t)
                        authCallback.success(t)
                    }

                    override fun onError(code: String?, msg: String?) {
                        GALog.Forest.e("拉取引用版本的ApiInfo出错：$code,$msg")
                        val hashMap = hashMapOf("code" to code, "message" to msg)
                        authCallback.failed(hashMap)
                    }

                    override fun onLoading() {

                    }
                })
    }
}
