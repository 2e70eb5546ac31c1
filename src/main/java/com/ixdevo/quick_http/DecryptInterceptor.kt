/*
 * Replaces the body of each successful response with plain text: the whole body is read as a
 * string, then passed through RSAUtil.decryptData and GZipUtil.unCompressToString. If any step
 * throws, the response is returned untouched, so bodies not in that form still reach the caller.
 */
package com.ixdevo.quick_http

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import java.nio.charset.Charset
import kotlin.text.Charsets

class DecryptInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (response.isSuccessful) {
            val responseBody = response.body
            if (responseBody != null) {
                try {
                    val source = responseBody.source()
                    // buffer the entire body
                    source.request(Long.MAX_VALUE)
                    val buffer = source.buffer
                    // clone buffer before reading from it
                    var charset: Charset? = responseBody.contentType()?.charset()
                    if (charset == null) charset = Charsets.UTF_8
                    // Reading the clone leaves the bytes in the source buffer, so the untouched
                    // response returned after a failure can still be read.
                    val encrypted = buffer.clone().readString(charset)
                    val decrypted = RSAUtil.decryptData(encrypted)
                    val uncompressed = GZipUtil.unCompressToString(decrypted)
                    // With a null media type, OkHttp encodes the string as UTF-8.
                    val body = ResponseBody.create(null, uncompressed)
                    return response.newBuilder().body(body).build()
                } catch (_: Exception) {
                }
            }
        }
        return response
    }

}
