package com.ixdevo.quick_http

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import java.nio.charset.Charset
import kotlin.text.Charsets

class DecryptInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var copy = chain.proceed(request)
        if (copy.isSuccessful) {
            val responseBody = copy.body
            if (responseBody != null) {
                try {
                    val source = responseBody.source()
                    // buffer the entire body
                    source.request(Long.MAX_VALUE)
                    val buffer = source.buffer
                    // clone buffer before reading from it
                    var charset: Charset? = responseBody.contentType()?.charset()
                    if (charset == null) charset = Charsets.UTF_8
                    val proceed = buffer.clone().readString(charset)
                    var decryptData = RSAUtil.decryptData(proceed)
                    val uncompressed = GZipUtil.unCompressToString(decryptData)
                    val body = ResponseBody.create(null, uncompressed)
                    return copy.newBuilder().body(body).build()
                } catch (_: Exception) {
                }
            }
        }
        return copy
    }

}
