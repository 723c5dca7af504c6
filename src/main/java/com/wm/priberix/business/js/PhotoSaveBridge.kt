/*
 * Exposes saveToPhoto to page JavaScript so the page can save a list of images to the device. It
 * first asks for storage read and write permission. Once permission is granted, it parses the
 * JSON, reads the imageList array and the toast text, and hands each entry to a downloader chosen
 * by the entry's prefix. If permission is denied, it shows an alert toast instead.
 */
package com.wm.priberix.business.js

import android.Manifest
import android.content.Context
import android.webkit.JavascriptInterface

import com.priberix.framework.BasePage
import com.priberix.framework.utils.PermissionUtil
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import com.tencent.smtt.sdk.WebView
import com.wm.priberix.dealpicture.downloadpicture.DownloadPicture
import com.wm.priberix.dealpicture.downloadpicture.impl.Base64DownloadPicture
import com.wm.priberix.dealpicture.downloadpicture.impl.GlideDownloadPicture

class PhotoSaveBridge(private val mContext: Context, private val page: BasePage, private val mWebView: WebView) : DMWebBridge(mContext, page, mWebView) {
    @JavascriptInterface
    fun saveToPhoto(json: String) {
        // The JSON is parsed only after permission is granted, so a denied request never touches
        // the payload.
        PermissionUtil.requestPermission(mContext, object : PermissionUtil.IPermission {
            override fun onPermissionSuccess(permissions: MutableList<String>) {
                val jsonObj = NBSJSONObjectInstrumentation.init(json)
                val jsonArr = jsonObj.optJSONArray("imageList")
                val toast = jsonObj.optString("toast")
                // post queues the loop onto the WebView's thread, so the downloads start there
                // rather than on the thread that called this bridge method.
                mWebView.post {
                    (0 until jsonArr.length()).forEach {
                        // Each entry is cast to String, so a non-string entry in the array throws
                        // ClassCastException.
                        val url = jsonArr.get(it) as String
                        // Web URLs go to the Glide downloader. Each image that saves shows the
                        // same toast, so three saved images give three toasts.
                        if (url.startsWith("http") or url.startsWith("https")) {
                            GlideDownloadPicture().download(mContext, url, null, object:DownloadPicture.MessageCallback{
                                override fun onSuccess() {
                                   super.onSuccess()
                                   page.showSuccessToast(toast)
                                }
                            })
                        }
                        // Data URIs go to the Base64 downloader; an entry that matches neither
                        // prefix is skipped without notice.
                        if (url.startsWith("data:image")) {
                            Base64DownloadPicture().download(mContext, url, null, object:DownloadPicture.MessageCallback{
                                override fun onSuccess() {
                                    super.onSuccess()
                                    page.showSuccessToast(toast)
                                }
                            })
                        }
                    }
                }
            }

            override fun onPermissionFali() {
                page.showAlertToast("权限获取失败")
            }

        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
