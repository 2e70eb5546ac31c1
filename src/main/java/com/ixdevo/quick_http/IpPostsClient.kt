/*
 * Singleton Retrofit client with a plain OkHttpClient and a base URL that API.baseUrl fixes on
 * first use; ipAddress fetches API.GET_IP resolved against that base and maps the JSON onto
 * IpBean.
 */
package com.ixdevo.quick_http

import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient

object IpPostsClient {
    private val postInterface: ApiService = Retrofit.Builder().baseUrl(API.baseUrl(API.BASE_IP_URL))
        .client(OkHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
        .create(ApiService::class.java)

    fun ipAddress(): Observable<IpBean> {
        return postInterface.getAddress(API.GET_IP)
    }
}
