/*
 * Rewrites requests for methods marked @Encrypt. It finds the interface method through Retrofit's
 * Invocation tag and reads the body as text. It then gzips the text with GZipUtil.compress, turns
 * the result into a string with RSAUtil.encryptData, and sends that as a new JSON POST body. A
 * request with no tag, no annotation or no body passes through unchanged.
 */
package com.ixdevo.quick_http

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okhttp3.RequestBody
import okio.Buffer
import retrofit2.Invocation
import kotlin.text.Charsets

class EncryptInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val tag = request.tag(Invocation::class.java)
        try {
            if (tag != null) {
                val encrypt = tag.method().getAnnotation(Encrypt::class.java)
                val body = request.body
                if (encrypt != null && encrypt.value && body != null) {
                    val requestBuffer = Buffer()
                    body.writeTo(requestBuffer)
                    val charset =
                        body.contentType()?.charset() ?: Charsets.UTF_8
                    val dataBytes = GZipUtil.compress(requestBuffer.readString(charset))
                    val newBody =
                        RequestBody.create(
                            "application/json; charset=utf-8".toMediaTypeOrNull(),
                            RSAUtil.encryptData(dataBytes)
                        )
                    val newRequest = request.newBuilder()
                        .post(newBody)
                        .build()
                    return chain.proceed(newRequest)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return chain.proceed(request)
    }
}
