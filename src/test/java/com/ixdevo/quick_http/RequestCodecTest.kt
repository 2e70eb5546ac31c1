package com.ixdevo.quick_http

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.UUID

/**
 * The request codec as PostsClient joins it: ApiService.getServerList (@Encrypt) through DecryptInterceptor and
 * EncryptInterceptor. A last interceptor stands where the server would be (nothing is sent) and answers plain JSON.
 * The app holds only the public key, so the request is checked by its shape; no private-side decode is needed.
 */
@RunWith(RobolectricTestRunner::class)
class RequestCodecTest {
    private val json = "application/json; charset=utf-8".toMediaType()
    private val sent = ArrayList<Request>()
    private val api = Retrofit.Builder().baseUrl("http://127.0.0.1/")
        .client(OkHttpClient.Builder().addInterceptor(DecryptInterceptor()).addInterceptor(EncryptInterceptor())
            .addInterceptor { chain ->
                sent.add(chain.request())
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body("""{"data":{"freeServers":[{"name":"Japan 1"}]}}""".toResponseBody(json)).build()
            }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
        .create(ApiService::class.java)

    /** Posts [body]; returns the body the server would receive. */
    private fun post(body: String): String {
        val reply = api.getServerList(body.toRequestBody(json)).blockingFirst()
        // a reply that is not encrypted passes DecryptInterceptor unchanged (not consumed, not dropped)
        assertEquals("Japan 1", reply.data.freeServers[0].name)
        return Buffer().also { sent.last().body!!.writeTo(it) }.readUtf8()
    }

    @Test
    fun requestIsHexOfRsaBlocksOfGzip() {
        // a short body is one RSA block: hex, and as long as the key's modulus
        val small = post("{}")
        assertTrue(small, small.matches(Regex("([0-9a-f]{2})+")))
        val block = small.length / 2
        // PKCS#1 padding is random: the same body twice gives other blocks (hex of gzip alone would not)
        assertNotEquals(small, post("{}"))
        // a long body is gzipped, cut into (block - 11)-byte pieces, each encrypted to one block
        val long = """{"ids":"${(1..60).joinToString { UUID.randomUUID().toString() }}","pad":"${"a".repeat(5000)}"}"""
        val blocks = (GZipUtil.compress(long).size + block - 12) / (block - 11)
        assertTrue(blocks > 1)
        assertEquals(2 * block * blocks, post(long).length)
    }
}
