/*
 * Singleton client for the server list. getServerList wraps a JSONObject as a JSON body, and the
 * OkHttpClient built here encrypts that body on the way out and decrypts the reply before Gson
 * maps it onto ServerBean. The base URL is taken from API.baseUrl once, when the object is first
 * used.
 */
package com.ixdevo.quick_http

import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object PostsClient {
    private val postInterface: ApiService = Retrofit.Builder().baseUrl(API.baseUrl(API.BASE_URL)).client(
        okHttpClient()
    ).addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
        .create(ApiService::class.java)

    fun getServerList(jsonObject: JSONObject): Observable<ServerBean> {
        val body =
            RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), jsonObject.toString())
        return postInterface.getServerList(body)
    }

    private fun okHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        // Interceptors run in the order they are added, so the logger sees the plain request and,
        // on return, the decrypted response; DecryptInterceptor wraps EncryptInterceptor, and only
        // EncryptInterceptor changes the outgoing body.
        builder.addInterceptor(httpLoggingInterceptor)
        builder.addInterceptor(DecryptInterceptor())
        builder.addInterceptor(EncryptInterceptor())
        return builder.build()
    }
}
