/*
 * Gzips UTF-8 text to bytes and back; the two methods are inverses.
 */
package com.ixdevo.quick_http

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

object GZipUtil {
    fun compress(str: String): ByteArray {
        val out = ByteArrayOutputStream()
        // Closing via use writes the gzip trailer, so out is read only after that.
        GZIPOutputStream(out).use { it.write(str.toByteArray(Charsets.UTF_8)) }
        return out.toByteArray()
    }

    fun unCompressToString(bytes: ByteArray): String {
        return GZIPInputStream(ByteArrayInputStream(bytes)).use {
            String(it.readBytes(), Charsets.UTF_8)
        }
    }
}
