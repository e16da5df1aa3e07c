/*
 * Fetches the built URL on a new thread for each call, decodes the body as a Response and hands
 * its code, message, payload and URL to the callback; any exception goes to onFailure, also off
 * the main thread.
 */
package com.ralreza.prototype.network

import com.ralreza.prototype.data.proto.ResponseProto.Response
import java.net.URL
import kotlin.concurrent.thread

interface NetCallback {
    fun onSuccess(code: Int, msg: String?, data: ByteArray?, cacheKey: String?)
    fun onFailure(e: Exception)
}

class NetModel(private val baseUrl: String) {

    fun request(path: String, params: Map<String, Any>?, callback: NetCallback): Int {
        val url = baseUrl + path + (params?.entries?.joinToString("&", "?") { "${it.key}=${it.value}" } ?: "")
        return thread {
            try {
                val response = Response.parseFrom(URL(url).readBytes())
                callback.onSuccess(response.code, response.msg, response.data.toByteArray(), url)
            } catch (e: Exception) {
                callback.onFailure(e)
            }
        }.id.toInt()
    }
}
