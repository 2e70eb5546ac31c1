/*
 * Holds the key used for request and response bodies. publicKey and realPublicKey are built lazily
 * from a literal, passing random + 14 and random + 1 to PtnNetLog. encryptData and decryptData run
 * values through HoolUtil with realPublicKey, adding hex encoding on the way out and removing it
 * on the way in.
 */
package com.ixdevo.quick_http

import java.security.PublicKey
import java.security.Security
import kotlin.random.Random
import org.bouncycastle.jce.provider.BouncyCastleProvider

object RSAUtil {
    /**
     * The seed is fixed, so this is the same value on every run, and both key steps depend on it.
     */
    internal val random: Int by lazy {
        Random(100).nextInt()
    }

    internal val publicKey: String by lazy {
        PtnNetLog.encryptCaesar(
            "@<:Y@4#:6Fd:F<U&7D854DH44':A4765\\D>5ZD7;c,Z;FZ_Zj]'mgef6" +
                    "gfi\\^%''\$]8+%FfJG_>fLY\\X?+ja\\`\$\\)'h(C'=%\"T=ki5+\\U94WE=f7&hd:" +
                    "<,G[\"+ThlEhJXEaTF(UM[G8IFEaY=AcHGK5++6(\$Bf>_M@i\u001E<FEif4M;l:X#46`7" +
                    "5]\\EZMa+&\u001EZ7ll54m\"kTFHA@4_%5ZD<74D45", random + 14
        )
    }

    private val realPublicKey: PublicKey by lazy {
        HoolUtil.generatePublicKey(
            "RSA/ECB/PKCS1Padding",
            HoolUtil.decodeKey(PtnNetLog.decryptCaesar(publicKey, random + 1))
        )
    }

    fun encryptData(value: ByteArray): String {
        return HoolUtil.encodeHexStr(HoolUtil.encrypt(value, realPublicKey))
    }

    fun decryptData(value: String): ByteArray {
        return HoolUtil.decrypt(HoolUtil.decodeHex(value), realPublicKey)
    }

    /**
     * Security.addProvider adds nothing and returns -1 if a provider with the same name is already
     * installed.
     */
    fun setupBouncyCastle() {
        Security.addProvider(BouncyCastleProvider())
    }
}
