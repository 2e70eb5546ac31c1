/*
 * Retrofit interface behind the three clients: getServerList posts a JSON body to GET_VPN_LIST and
 * is marked for EncryptInterceptor, getAddress fetches the URL it is given, and getIpInfo fills
 * the ip path segment and the lang query.
 */
package com.ixdevo.quick_http

import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {
    @Encrypt
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST(API.GET_VPN_LIST)
    fun getServerList(@Body body: RequestBody): Observable<ServerBean>

    @GET
    fun getAddress(@Url url: String): Observable<IpBean>


    @GET(API.GET_IP_INFO)
    fun getIpInfo(@Path("ip") ip: String, @Query("lang") lang: String): Observable<IpInfoBean>
}
