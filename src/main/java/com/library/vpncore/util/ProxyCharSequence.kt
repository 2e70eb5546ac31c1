/*
 * An open CharSequence that forwards every member to the wrapped String, so subclasses can
 * override single members.
 */
package com.library.vpncore.util

open class ProxyCharSequence(private val text: String) : CharSequence {
    override fun get(index: Int) = text[index]

    override val length: Int get() = text.length

    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
        return text.subSequence(startIndex, endIndex)
    }

    override fun toString(): String {
        return text
    }
}
