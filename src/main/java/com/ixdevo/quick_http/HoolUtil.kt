package com.ixdevo.quick_http

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.Key
import java.security.KeyFactory
import java.security.PublicKey
import java.security.interfaces.RSAKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * RSA and hex helpers of the request codec: the body is RSA-encrypted in blocks with the public
 * key and sent as hex; a reply is hex, decrypted with the same public key.
 */
object HoolUtil {
    private var transformation = "RSA/ECB/PKCS1Padding"

    /**
     * Base64 text of an X.509 key to its bytes.
     */
    fun decodeKey(key: String): ByteArray {
        return Base64.decode(key, Base64.DEFAULT)
    }

    /**
     * The key algorithm is the transformation's first part ("RSA"); the cipher uses the whole
     * transformation.
     */
    fun generatePublicKey(transformation: String, keyBytes: ByteArray): PublicKey {
        this.transformation = transformation
        val keyFactory = KeyFactory.getInstance(transformation.substringBefore("/"))
        return keyFactory.generatePublic(X509EncodedKeySpec(keyBytes))
    }

    fun encrypt(data: ByteArray, key: PublicKey): ByteArray {
        // PKCS#1 v1.5 padding takes 11 bytes of each block.
        return doFinalInBlocks(Cipher.ENCRYPT_MODE, data, key, blockSize(key) - 11)
    }

    fun decrypt(data: ByteArray, key: PublicKey): ByteArray {
        return doFinalInBlocks(Cipher.DECRYPT_MODE, data, key, blockSize(key))
    }

    private fun blockSize(key: Key): Int {
        return ((key as RSAKey).modulus.bitLength() + 7) / 8
    }

    private fun doFinalInBlocks(mode: Int, data: ByteArray, key: Key, maxBlock: Int): ByteArray {
        val cipher = Cipher.getInstance(transformation)
        cipher.init(mode, key)
        val out = ByteArrayOutputStream()
        var offset = 0
        while (offset < data.size) {
            val length = minOf(maxBlock, data.size - offset)
            out.write(cipher.doFinal(data, offset, length))
            offset += length
        }
        return out.toByteArray()
    }

    fun encodeHexStr(data: ByteArray): String {
        val builder = StringBuilder(data.size * 2)
        for (b in data) {
            builder.append(String.format("%02x", b))
        }
        return builder.toString()
    }

    /**
     * Throws IllegalArgumentException for text that is not hex, such as a plain JSON reply.
     */
    fun decodeHex(hex: String): ByteArray {
        if (hex.length % 2 != 0) throw IllegalArgumentException("Odd hex length: ${hex.length}")
        val out = ByteArray(hex.length / 2)
        for (i in out.indices) {
            val high = Character.digit(hex[i * 2], 16)
            val low = Character.digit(hex[i * 2 + 1], 16)
            if (high < 0 || low < 0) throw IllegalArgumentException("Not a hex string")
            out[i] = (high * 16 + low).toByte()
        }
        return out
    }
}
