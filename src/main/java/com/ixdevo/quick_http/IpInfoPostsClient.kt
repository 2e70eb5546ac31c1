/*
 * Singleton Retrofit client for the IP details lookup, using a plain OkHttpClient and a base URL
 * fixed by API.baseUrl when the object is first used.
 */
package com.ixdevo.quick_http

import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient

object IpInfoPostsClient {
    private val postInterface: ApiService =
        Retrofit.Builder().baseUrl(API.baseUrl(API.BASE_IP_INFO_URL)).client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
            .create(ApiService::class.java)

    /**
     * A null ip or lang throws NullPointerException here, before any request is made.
     */
    fun getIPInfo(ip: String?, lang: String?): Observable<IpInfoBean> {
        return postInterface.getIpInfo(ip!!, lang!!)
    }
}
